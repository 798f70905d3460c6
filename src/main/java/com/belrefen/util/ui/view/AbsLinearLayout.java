/*
 * Base for item views inflated from XML. After inflation it finds the child views and then sets
 * listeners, and bindData fills the views for each data item.
 */
package com.belrefen.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 由布局生成的条目控件：填充完后 findViews、initListeners，bind 时 bindData
 */
public abstract class AbsLinearLayout extends LinearLayout {

    protected Context context;

    public AbsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViews runs first so initListeners can use the views it found. onFinishInflate is
        // only called for views built by a layout inflater.
        findViews();
        initListeners();
    }

    /**
     * bind leaves mPosition unchanged, so list items should use setData instead.
     */
    public final void bind(Object data) {
        bindData(data);
    }

    /**
     * Set by the host to receive UI events; it stays null if never set.
     */
    protected com.belrefen.util.ui.listener.ActionListener mUIEventListener;
    protected int mPosition;

    public void setUIEventListener(com.belrefen.util.ui.listener.ActionListener listener) {
        mUIEventListener = listener;
    }

    /** 列表中的条目：记下位置再绑定 */
    public void setData(Object data, int position) {
        mPosition = position;
        bindData(data);
    }

    protected abstract void findViews();

    protected abstract void initListeners();

    protected abstract void bindData(Object data);
}
