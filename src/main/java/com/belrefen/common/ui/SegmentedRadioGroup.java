/*
 * A RadioGroup laid out as one horizontal row; the constructor sets this after super has read the
 * XML attributes, so any orientation given in XML is overridden.
 */
package com.belrefen.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 分段选择（横排的单选按钮）
 */
public class SegmentedRadioGroup extends RadioGroup {

    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
