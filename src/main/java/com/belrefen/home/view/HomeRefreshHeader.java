/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a rounded pill with a spinner and a
 * slogan, centered horizontally. The layout drives it through the RefreshHeader callbacks.
 * onInitialized hands over the kernel that paints the background, onStateChanged shows or hides
 * the spinner, onStartAnimator spins it, and onFinish stops it and returns how long to hold before
 * closing. Colors are set explicitly through the fluent setters or taken from the layout's theme
 * via setPrimaryColors, which never overrides explicit ones.
 */
package com.belrefen.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrefen.common.util.CommonUtil;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

/**
 * 代表: 刷新header
 */
public class HomeRefreshHeader extends RelativeLayout implements RefreshHeader {
    private ImageView loadingImage;
    private TextView titleText;
    /**
     * Color the kernel paints behind the header; kept so onInitialized can apply a value set
     * before the kernel was known.
     */
    private int backgroundColor;
    /**
     * Non-null only once set explicitly; setPrimaryColors leaves theme colors alone when these
     * hold a value.
     */
    private Integer primaryColor;
    private Integer accentColor;
    /**
     * Padding used when the height is not fixed; the constructor replaces these with 20dp or with
     * padding given from XML.
     */
    private int paddingTopPx = 20;
    private int paddingBottomPx = 20;
    private ProgressDrawable progressDrawable;
    private String slogan = "坚持就是胜利!";
    private int finishDelay = 1000;
    private RefreshKernel refreshKernel;

    public HomeRefreshHeader(Context context) {
        this(context, null);
    }

    public HomeRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int dp8 = CommonUtil.dp2px(context, 8f);

        LinearLayout layout = new LinearLayout(context);
        layout.setId(android.R.id.widget_frame);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(dp8, dp8, dp8, dp8);

        this.loadingImage = new ImageView(context);
        this.loadingImage.animate().setInterpolator(new LinearInterpolator());
        // The spinner is 20dp square at the start of the pill, with the title after it.
        layout.addView(loadingImage, new LayoutParams(CommonUtil.dp2px(context, 20f), CommonUtil.dp2px(context, 20f)));

        LayoutParams lpTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView titleText = this.titleText = new TextView(context);
        titleText.setText(slogan);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        titleText.setPadding(CommonUtil.dp2px(context, 6f), 0, 0, 0);
        layout.addView(titleText, lpTitle);


        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xfffc6167);
        drawable.setCornerRadius(15);
        layout.setBackground(drawable);

        LayoutParams lpLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpLayout.addRule(CENTER_HORIZONTAL);
        addView(layout, lpLayout);

        progressDrawable = new ProgressDrawable();
        progressDrawable.setColor(0xffffffff);
        loadingImage.setImageDrawable(progressDrawable);

        // Each side left at 0 gets 20dp and each side set from XML is kept; either way the values
        // are stored so onMeasure can restore them.
        if (getPaddingTop() == 0) {
            if (getPaddingBottom() == 0) {
                setPadding(getPaddingLeft(), paddingTopPx = CommonUtil.dp2px(context, 20f), getPaddingRight(), paddingBottomPx = CommonUtil.dp2px(context, 20f));
            } else {
                setPadding(getPaddingLeft(), paddingTopPx = CommonUtil.dp2px(context, 20f), getPaddingRight(), paddingBottomPx = getPaddingBottom());
            }
        } else {
            if (getPaddingBottom() == 0) {
                setPadding(getPaddingLeft(), paddingTopPx = getPaddingTop(), getPaddingRight(), paddingBottomPx = CommonUtil.dp2px(context, 20f));
            } else {
                paddingTopPx = getPaddingTop();
                paddingBottomPx = getPaddingBottom();
            }
        }

    }

    /**
     * Stops the spinner, hides it and restores the slogan on success; the returned value is the
     * delay in milliseconds, 1000 by default, before the layout closes the header.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (progressDrawable != null) {
            progressDrawable.stop();
        } else {
            // Fallback when there is no ProgressDrawable: stop an animatable drawable, or rotate
            // the image back to 0 over 300ms.
            Drawable drawable = loadingImage.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            } else {
                loadingImage.animate().rotation(0).setDuration(300);
            }
        }
        loadingImage.setVisibility(GONE);

        if (success) {
            titleText.setText(slogan);
        }
        return finishDelay;
    }

    /**
     * Tints both the spinner and the title, and marks the accent as explicit.
     */
    public HomeRefreshHeader setHeaderColor(int color) {
        accentColor = color;
        if (progressDrawable != null) {
            progressDrawable.setColor(color);
        }
        titleText.setTextColor(color);
        return this;
    }

    /**
     * Marking the color explicit here stops setPrimaryColors from replacing it later.
     */
    public HomeRefreshHeader setPrimaryColor(int color) {
        primaryColor = color;
        return setBackColor(color);
    }

    public HomeRefreshHeader setSlogan(String slogan) {
        this.slogan = slogan;
        titleText.setText(slogan);
        return this;
    }

    @Override
    public void onHorizontalDrag(float v, int i, int height) {

    }

    @Override
    public void onPulling(float v, int i, int height, int height1) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel refreshKernel, int height, int height1) {
        // Kept so later setBackColor calls can repaint through it.
        this.refreshKernel = refreshKernel;
        this.refreshKernel.requestDrawBackgroundForHeader(backgroundColor);
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int height1) {
        if (progressDrawable != null) {
            progressDrawable.start();
        } else {
            Drawable drawable = loadingImage.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            } else {
                // 36000 degrees over 100000ms is 360 degrees a second, one full turn per second.
                loadingImage.animate().rotation(36000).setDuration(100000);
            }
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // The spinner shows only once the user releases or refreshing starts; idle and pulling
        // states hide it, other states leave it as it is.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                loadingImage.setVisibility(GONE);
                break;
            case Refreshing:
            case RefreshReleased:
                loadingImage.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    public HomeRefreshHeader setBackColor(int color) {
        backgroundColor = color;
        // Before onInitialized there is no kernel, so the color is only stored and applied there.
        if (refreshKernel != null) {
            refreshKernel.requestDrawBackgroundForHeader(backgroundColor);
        }
        return this;
    }

    @Override
    public void onReleasing(float v, int i, int height, int height1) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int percentX, int offsetX) {

    }

    public HomeRefreshHeader setFinishDuration(int finishDuration) {
        this.finishDelay = finishDuration;
        return this;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // Translate style moves the header down together with the content instead of resizing it.
        return SpinnerStyle.Translate;
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed height from the parent drops the vertical padding so the content fits; otherwise
        // the stored padding is put back.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        } else {
            setPadding(getPaddingLeft(), paddingTopPx, getPaddingRight(), paddingBottomPx);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            // A theme background applies only when no explicit primary color exists and the
            // background is not a bitmap; primaryColor stays null so later theme calls still
            // apply.
            if (!(getBackground() instanceof BitmapDrawable) && primaryColor == null) {
                setBackColor(colors[0]);
                primaryColor = null;
            }
            // With one theme color the accent contrasts with it: white 0xffffffff gives gray
            // 0xff666666, anything else gives white; resetting accentColor afterwards lets the
            // next theme call change it again.
            if (accentColor == null) {
                if (colors.length > 1) {
                    setHeaderColor(colors[1]);
                } else {
                    setHeaderColor(colors[0] == 0xffffffff ? 0xff666666 : 0xffffffff);
                }
                accentColor = null;
            }
        }
    }
}
