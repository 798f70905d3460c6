/*
 * A GridView that never scrolls itself and leaves scrolling to an enclosing ScrollView.
 */
package com.belrefen.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的 GridView：按全部内容的高度测量，放在 ScrollView 中使用
 */
public class ScrollLessGridView extends GridView {

    public ScrollLessGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a size far beyond any content, yet within the measure spec's size bits,
        // lets every row be measured at full height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
