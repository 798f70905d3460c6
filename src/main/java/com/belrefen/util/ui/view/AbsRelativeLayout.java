/*
 * Base for item views inflated from XML. Inflation triggers initViews, bind fills the views, and
 * detaching from the window calls releaseData. Actions inside the item go to a DialogListener set
 * by the host.
 */
package com.belrefen.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 由布局生成的条目控件：填充完后 initViews，bind 时 bindData，从窗口移除时 releaseData
 */
public abstract class AbsRelativeLayout extends RelativeLayout {

    protected Context context;
    /** 条目里的操作交给它（如直播课的预约） */
    protected com.belrefen.util.ui.listener.DialogListener listener;

    public AbsRelativeLayout(Context context) {
        // A view made in code with this constructor is not inflated, so onFinishInflate, and
        // therefore initViews, never runs for it.
        this(context, null);
    }

    public AbsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AbsRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        // releaseData runs on every detach, before the superclass's own detach handling.
        releaseData();
        super.onDetachedFromWindow();
    }

    public void setListener(com.belrefen.util.ui.listener.DialogListener listener) {
        this.listener = listener;
    }

    public final void bind(Object data) {
        bindData(data);
    }

    protected abstract void initViews();

    protected abstract void bindData(Object data);

    protected abstract void releaseData();
}
