/*
 * A catalog row that shows a class hour's name after its 1-based position.
 */
package com.belrefen.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrefen.course.R;
import com.belrefen.course.model.ClassHour;
import com.belrefen.util.ui.view.AbsLinearLayout;

/**
 * 目录中的一个课时
 */
public class CourseCatalogThreeChildView extends AbsLinearLayout {

    private TextView nameView;

    public CourseCatalogThreeChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findViews() {
        // nameView stays null until this runs, so binding has to come after it.
        nameView = (TextView) findViewById(R.id.ke_tv_class_hour);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void bindData(Object data) {
        // mPosition counts from 0, so position 2 with the name Intro shows "3. Intro". Data that
        // is not a ClassHour throws ClassCastException.
        nameView.setText((mPosition + 1) + ". " + ((ClassHour) data).getName());
    }
}
