/*
 * A dialog screen keyed like AccountActivity. launch puts the type in "KEY" and an optional Bundle
 * in "args". createFragment builds the fragment for the type and gives it that Bundle as its
 * arguments.
 */
package com.ixberix.tiku.kjzc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belrefen.common.framework.AbsFragmentActivity;
import com.belrefen.home.fragment.FloatAdFragment;
import com.belrefen.home.fragment.ScoreFragment;
import com.belrefen.home.fragment.SelectSubjectFragment;
import com.belrefen.home.fragment.SubjectSelectFragment;

/**
 * A dialog-styled screen hosting the fragment of its type key ("KEY"); the Bundle of launch
 * becomes the fragment's arguments.
 */
@Route(path = "/dialog/")
public class CustomDialogActivity extends AbsFragmentActivity {

    public static void launch(Activity activity, short type) {
        // Passes no arguments; for type 1, this picks SelectSubjectFragment.
        launch(activity, type, null);
    }

    public static void launch(Activity activity, short type, Bundle args) {
        Intent intent = new Intent(activity, CustomDialogActivity.class);
        intent.putExtra("KEY", type);
        intent.putExtra("args", args);
        activity.startActivity(intent);
    }

    @Override
    protected Fragment createFragment(short type) {
        Fragment fragment = newFragment(type);
        if (fragment != null) {
            // Set on every fragment, even when args is null.
            fragment.setArguments(getIntent().getBundleExtra("args"));
        }
        return fragment;
    }

    private Fragment newFragment(short type) {
        switch (type) {
            case 8: return new com.belrefen.tiku.fragment.QuestionFloatFragment();
            // Type 1 is chosen by whether any args Bundle was passed, not by what it contains.
            case 1: // 科目选择：带 PARAM_POSITION 的为题库页的列表，否则为首页的分组列表
                return getIntent().getBundleExtra("args") != null ? new SubjectSelectFragment() : new SelectSubjectFragment();
            case 4:
                return new FloatAdFragment();
            case 37:
                return new ScoreFragment();
            case 80:
                return new com.belrefen.goods.fragment.TeacherQrFragment();
            default:
                // Unknown types give null and get no arguments.
                return null;
        }
    }
}
