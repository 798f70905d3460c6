/*
 * The bottom bar, whose children are tabs. One child is marked selected at a time, starting with
 * the first after inflation, and taps are passed on with 1-based ids.
 */
package com.belrefen.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.belrefen.util.ui.listener.OnTabClickListener;

/**
 * The bottom tab bar: each child is a tab. A tap selects the child and reports it with its
 * 1-based tab id; selectItem takes the 0-based tab index.
 */
public class CategoryBarLayout extends LinearLayout implements View.OnClickListener {

    private OnTabClickListener listener;

    public CategoryBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation finishes, so the first tab is selected here rather
        // than in the constructor.
        selectItem(0);
    }

    public void setEventListener(OnTabClickListener listener) {
        this.listener = listener;
        // Only children present at this call get the click listener, so tabs added later will not
        // report taps.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    public void selectItem(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        // A view that is not a child gives -1, which deselects every tab and reports id 0. The
        // third tab (index 2) reports 3.
        int index = indexOfChild(v);
        selectItem(index);
        if (listener != null) {
            listener.onTabClick(v, index + 1);
        }
    }
}
