/*
 * When onInit runs, reads the selected course from ZhiboSession and fills the intro text view with
 * its HTML summary, parsed by Html.fromHtml.
 */
package com.belrefen.zhibo.fragment;

import android.text.Html;
import android.widget.TextView;

import com.belrefen.common.framework.BaseFragment;
import com.belrefen.zhibo.R;
import com.belrefen.zhibo.data.ZhiboSession;
import com.belrefen.zhibo.model.LiveCourseInfo;

/**
 * 课程页的“简介”标签：当前课程的讲师与简介
 */
public class CourseIntroductionFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.zb_fm_course_intro;
    }

    @Override
    public void onInit() {
        LiveCourseInfo course = ZhiboSession.getInstance().currentCourse;
        // With no selected course or no summary, the text view keeps whatever its layout gave it.
        if (course != null && course.summary != null) {
            ((TextView) rootView.findViewById(R.id.zb_intro_text)).setText(Html.fromHtml(course.summary));
        }
    }
}
