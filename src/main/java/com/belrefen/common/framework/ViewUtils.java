/*
 * Adds text or icon buttons to a RelativeLayout title bar and sizes views from the screen width.
 * Every add goes through addButton, which gives the view the left or right id and full-height,
 * wrap-width params pinned to that side and centred vertically, then returns it so the caller can
 * attach a click listener.
 */
package com.belrefen.common.framework;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrefen.common.R;
import com.belrefen.common.util.CommonUtil;

/**
 * 标题栏按钮（左 gen_btn_topleft，右 gen_btn_topright）与按宽高比设置视图高度
 */
public final class ViewUtils {

    public static View addTextButton(Activity activity, RelativeLayout titleLayout, String text) {
        TextView button = new TextView(activity);
        button.setText(text);
        // Padding is in raw pixels, so the tap area varies with screen density.
        button.setPadding(30, 0, 30, 0);
        return addButton(titleLayout, button, R.id.gen_btn_topright, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    /** A text on the right of the title bar (id gen_btn_topright). */
    public static TextView addMoreText(android.content.Context context, RelativeLayout titleLayout, String text) {
        TextView more = new TextView(context);
        more.setText(text);
        more.setPadding(30, 0, 30, 0);
        return (TextView) addButton(titleLayout, more, R.id.gen_btn_topright, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    public static View addLeftIconButton(Activity activity, RelativeLayout titleLayout, Drawable icon) {
        return addButton(titleLayout, icon(activity, icon), R.id.gen_btn_topleft, RelativeLayout.ALIGN_PARENT_LEFT);
    }

    public static View addRightIconButton(Activity activity, RelativeLayout titleLayout, Drawable icon) {
        return addButton(titleLayout, icon(activity, icon), R.id.gen_btn_topright, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    /** Height = the view's width (the screen width) / ratio. */
    public static void setAspectRatio(Activity activity, View view, float ratio) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Example: on a 1080 px wide screen with ratio 1.5 the height becomes 720, and the cast
        // drops any fraction. The view must already have layout params, as one from an inflated
        // layout does.
        lp.height = (int) (CommonUtil.getScreenSize(activity).x / ratio);
        view.setLayoutParams(lp);
    }

    private static ImageView icon(Activity activity, Drawable icon) {
        ImageView button = new ImageView(activity);
        button.setImageDrawable(icon);
        button.setScaleType(ImageView.ScaleType.CENTER);
        button.setPadding(30, 0, 30, 0);
        return button;
    }

    private static View addButton(RelativeLayout titleLayout, View button, int id, int align) {
        // The fixed id lets the button be found again by findViewById; adding two right buttons
        // gives both the same id.
        button.setId(id);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(align);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // Centring the text matters because the view fills the bar's full height.
        if (button instanceof TextView) {
            ((TextView) button).setGravity(android.view.Gravity.CENTER);
        }
        titleLayout.addView(button, lp);
        return button;
    }
}
