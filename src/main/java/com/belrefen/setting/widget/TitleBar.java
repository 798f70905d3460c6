/*
 * Title bar view group that builds four children in code: a back button on the left, a center
 * block holding a title and an optional subtitle, a right-hand action container, and a bottom
 * divider. onMeasure sizes the center block by reserving the width of the wider side item on both
 * sides, and onLayout places it between them, so the title stays centered on screen. In immersive
 * mode, statusBarOffset pushes every child down by the status bar height and adds that height to
 * the bar. The setters mostly forward to the child views; height changes take effect through
 * barHeight and statusBarOffset on the next measure pass.
 */
package com.belrefen.setting.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrefen.tiku.R;

/**
 * APP 标题栏动态生成
 */
public class TitleBar extends ViewGroup implements View.OnClickListener {

    /**
     * onClick calls this interface when a clicked view carries an implementation of it as its tag.
     */
    public interface TagClickListener {
        void onTagClick(View v);
    }

    private View divider;
    private LinearLayout rightContainer;
    private LinearLayout centerContainer;
    private TextView titleView;
    private TextView subtitleView;
    private View customTitleView;
    private ImageView backButton;
    private boolean immersive;

    private int actionTextColor;
    private int smallPadding;
    private int padding;
    /**
     * Pixels added above the bar's content: the status bar height when immersive, otherwise 0.
     */
    private int statusBarOffset;
    /**
     * Set in onMeasure and reused by onLayout to pin the right container and bound the center
     * block.
     */
    private int width;
    /**
     * Height of the content area in pixels, 48dp by default; it is used only when the parent does
     * not impose an exact height.
     */
    private int barHeight;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Uses the system display density and adds 0.5 before truncating, so the result is rounded.
     * Example: 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25, which becomes 14.
     */
    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    private static int getDimenFromResource(Resources resources, String resName) {
        // getIdentifier returns 0 for an unknown name, so a missing framework dimen yields 0.
        int id = resources.getIdentifier(resName, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    private void init(Context context) {
        if (immersive) {
            statusBarOffset = getStatusBarHeight();
        }
        // The paddings must be set before initViews, which applies them to the back button and the
        // right container.
        smallPadding = dp2px(5);
        padding = dp2px(8);
        barHeight = dp2px(48);
        initViews(context);
    }

    /**
     * Makes the subtitle visible; a vertical orientation puts it under the title, a horizontal one
     * puts it beside the title.
     */
    private void setTitleParts(CharSequence title, CharSequence subtitle, int orientation) {
        centerContainer.setOrientation(orientation);
        titleView.setText(title);
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(View.VISIBLE);
    }

    private void initViews(Context context) {
        backButton = new ImageView(context);
        centerContainer = new LinearLayout(context);
        rightContainer = new LinearLayout(context);
        divider = new View(context);

        // Shared by the back button and the right container: they wrap their width and fill the
        // bar's height.
        LayoutParams buttonParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backButton.setImageResource(R.drawable.icon_back_black);

        // The left padding is 5dp + 8dp. The vertical padding of 10 is raw pixels, not dp.
        backButton.setPadding(smallPadding + padding, 10, padding, 10);

        titleView = new TextView(context);
        centerContainer.addView(titleView);
        centerContainer.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        titleView.setSingleLine();
        titleView.setGravity(Gravity.CENTER);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.parseColor("#333333"));

        // Shown only for a title split by setTitle.
        subtitleView = new TextView(context);
        centerContainer.addView(subtitleView);
        subtitleView.setTextSize(12);
        subtitleView.setSingleLine();
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setVisibility(View.GONE);

        rightContainer.setPadding(padding, 0, padding, 0);

        // These ids let layouts and lookups address the back button and the right container.
        backButton.setId(com.ixberix.tiku.kjzc.R.id.item_back);
        rightContainer.setId(com.ixberix.tiku.kjzc.R.id.item_right);

        addView(backButton, buttonParams);
        addView(centerContainer);
        addView(rightContainer, buttonParams);
        // The divider starts one pixel tall and full width.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public static int getStatusBarHeight() {
        return getDimenFromResource(Resources.getSystem(), "status_bar_height");
    }

    public int getActionCount() {
        // Counts whatever children the right container currently holds.
        return rightContainer.getChildCount();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views without such a tag are ignored.
        if (tag instanceof TagClickListener) {
            ((TagClickListener) tag).onTagClick(v);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child starts at statusBarOffset so it sits below the status bar in immersive mode.
        backButton.layout(0, statusBarOffset,
                backButton.getMeasuredWidth(),
                backButton.getMeasuredHeight() + statusBarOffset);

        rightContainer.layout(width - rightContainer.getMeasuredWidth(),
                statusBarOffset, width,
                rightContainer.getMeasuredHeight() + statusBarOffset);

        // Example: width 1080, back 120 and right 200 wide; the center block runs from 200 to 880,
        // matching the 680 width from onMeasure.
        if (backButton.getMeasuredWidth() > rightContainer.getMeasuredWidth()) {
            centerContainer.layout(backButton.getMeasuredWidth(), statusBarOffset,
                    width - backButton.getMeasuredWidth(), getMeasuredHeight());
        } else {
            centerContainer.layout(rightContainer.getMeasuredWidth(), statusBarOffset,
                    width - rightContainer.getMeasuredWidth(), getMeasuredHeight());
        }

        // The divider hugs the bottom of the full measured height, offset included.
        divider.layout(0, getMeasuredHeight() - divider.getMeasuredHeight(),
                getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredHeight = 0;
        // Example: at density 3, barHeight is 144; with a 72 offset the bar measures 216, while
        // the children are measured 144 tall.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            measuredHeight = barHeight + statusBarOffset;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        } else {
            // With an exact spec, the offset is still added, so the bar ends up taller than the
            // height the parent gave.
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec) + statusBarOffset;
        }
        width = MeasureSpec.getSize(widthMeasureSpec);
        measureChild(backButton, widthMeasureSpec, heightMeasureSpec);
        measureChild(rightContainer, widthMeasureSpec, heightMeasureSpec);
        if (backButton.getMeasuredWidth() > rightContainer.getMeasuredWidth()) {
            // The center width is the total width minus twice the wider side, matching the span
            // that onLayout gives it.
            centerContainer.measure(MeasureSpec.makeMeasureSpec(
                    width - backButton.getMeasuredWidth() * 2, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        } else {
            centerContainer.measure(MeasureSpec.makeMeasureSpec(
                    width - rightContainer.getMeasuredWidth() * 2, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
        measureChild(divider, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeight);
    }

    /**
     * 设置右上角的 文字颜色;
     */
    public void setActionTextColor(int color) {
        actionTextColor = color;
    }

    /**
     * 设置返回按钮的回调;
     */
    public void setBackClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setCenterClickListener(OnClickListener listener) {
        centerContainer.setOnClickListener(listener);
    }

    /**
     * Null removes the current custom view and shows the text title again; a non-null view
     * replaces any earlier one, fills the center block and hides the title text.
     */
    public void setCustomTitle(View customTitle) {
        if (customTitle == null) {
            titleView.setVisibility(View.VISIBLE);
            if (customTitleView != null) {
                centerContainer.removeView(customTitleView);
            }
            return;
        }
        if (customTitleView != null) {
            centerContainer.removeView(customTitleView);
        }
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        customTitleView = customTitle;
        centerContainer.addView(customTitle, lp);
        titleView.setVisibility(View.GONE);
    }

    public void setDivider(Drawable dividerDrawable) {
        divider.setBackgroundDrawable(dividerDrawable);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public void setDividerHeight(int height) {
        // Edits the existing params in place; measureChild reads them on the next measure pass,
        // and this method asks for none.
        divider.getLayoutParams().height = height;
    }

    /**
     * 设置控件的高度;
     */
    public void setHeight(int height) {
        // barHeight matters only when the parent's height spec is not exact; requestLayout
        // triggers the new measure.
        barHeight = height;
        setMeasuredDimension(getMeasuredWidth(), barHeight);
        requestLayout();
    }

    /**
     * 适应状态栏
     */
    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
        // The new offset applies on the next measure and layout; this method requests neither.
        statusBarOffset = this.immersive ? getStatusBarHeight() : 0;
    }

    /**
     * 设置左边的按钮图标;
     */
    public void setLeftImageResource(int resid) {
        backButton.setImageResource(resid);
    }

    /**
     * 设置左边按钮是否显示;
     */
    public void setLeftVisible(boolean visible) {
        backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    public void setRightStyle(int backgroundResource) {
        // Only the first action is styled, and only if it is a TextView; with no actions nothing
        // happens. It gets a fixed 60x25dp size, white centered text and a 7dp right margin, and
        // the margin is set on a copy of its current params.
        View child = rightContainer.getChildAt(0);
        if (child != null && child instanceof TextView) {
            child.setBackgroundResource(backgroundResource);
            TextView textView = (TextView) child;
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setWidth(dp2px(60));
            textView.setHeight(dp2px(25));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(child.getLayoutParams());
            params.setMargins(0, 0, dp2px(7), 0);
            child.setLayoutParams(params);
        }
    }

    /**
     * 设置标题;
     */
    public void setTitle(int resid) {
        setTitle(getResources().getString(resid));
    }

    /**
     * 设置标题;
     */
    public void setTitle(CharSequence title) {
        // Null or empty text leaves the current title and subtitle as they are.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // Example: "Math\nChapter 1" gives the title "Math" with "Chapter 1" underneath.
        int index = title.toString().indexOf("\n");
        // The index must be above 0, so a leading newline does not split the text and it is shown
        // whole.
        if (index > 0) {
            setTitleParts(title.subSequence(0, index),
                    title.subSequence(index + 1, title.length()),
                    LinearLayout.VERTICAL);
            return;
        }
        // Example: "A\tB" gives "A" with "  B" beside it; the two spaces keep the parts apart.
        index = title.toString().indexOf("\t");
        if (index > 0) {
            setTitleParts(title.subSequence(0, index),
                    "  " + title.subSequence(index + 1, title.length()),
                    LinearLayout.HORIZONTAL);
            return;
        }
        // Plain text hides any subtitle left over from an earlier split title.
        titleView.setText(title);
        subtitleView.setVisibility(View.GONE);
    }

    /**
     * 设置标题背景;
     */
    public void setTitleBackground(int backgroundResid) {
        titleView.setBackgroundResource(backgroundResid);
    }

    /**
     * 设置标题的颜色;
     */
    public void setTitleColor(int titleColor) {
        titleView.setTextColor(titleColor);
    }

    /**
     * 设置标题的文字大小
     */
    public void setTitleSize(float size) {
        titleView.setTextSize(size);
    }
}
