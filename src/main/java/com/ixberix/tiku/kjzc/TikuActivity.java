/*
 * Hosts the question-bank screens, each selected by a numeric type, and routes fragment events to
 * other screens. createFragment maps types such as notes, chapters, practice, reports, mock lists
 * and VIP to fragments, and returns null for unlisted types. A static field remembers the instance
 * that opened the question-doing screen (type 103), so that event 6, raised from any instance, can
 * finish it. releaseResources clears that field when its own instance goes. launch passes the type
 * under the "KEY" extra.
 */
package com.ixberix.tiku.kjzc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.belrefen.common.framework.AbsFragmentActivity;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.fragment.AbilityFragment;
import com.belrefen.tiku.fragment.AnswerPreviewFragment;
import com.belrefen.tiku.fragment.AnswerSheetFragment;
import com.belrefen.tiku.fragment.CategoryFragment;
import com.belrefen.tiku.fragment.ChapterDocDownloadFragment;
import com.belrefen.tiku.fragment.DoQuestionFragment;
import com.belrefen.tiku.fragment.MockDetailFragment;
import com.belrefen.tiku.fragment.MockListFragment;
import com.belrefen.tiku.fragment.MyNoteFragment;
import com.belrefen.tiku.fragment.NoteEditFragment;
import com.belrefen.tiku.fragment.NoteFragment;
import com.belrefen.tiku.fragment.NotePermissionFragment;
import com.belrefen.tiku.fragment.PickChapterFragment;
import com.belrefen.tiku.fragment.PickPointFragment;
import com.belrefen.tiku.fragment.RecordFragment;
import com.belrefen.tiku.fragment.ReportFragment;
import com.belrefen.tiku.fragment.ScanQuestionFragment;
import com.belrefen.tiku.fragment.SubmitErrorFragment;
import com.belrefen.tiku.fragment.VipFragment;
import com.belrefen.util.ui.listener.DialogListener;

/**
 * Registered with the ARouter router under "/tiku/", so it can be opened by path as well as by
 * launch.
 */
@Route(path = "/tiku/")
public final class TikuActivity extends AbsFragmentActivity implements
        DialogListener {

    /**
     * Static, so it outlives the instance that set it until releaseResources or event 6 clears it.
     */
    private static TikuActivity questionActivity; // 专攻做题

    @Override
    protected final Fragment createFragment(short type) {

        Fragment fg = null;

        switch (type) {
            // 笔记
            case 200:
                fg = new NoteFragment();
                break;
            case 203:
                fg = new MyNoteFragment();
                break;
            case 202:
                fg = new NotePermissionFragment();
                break;
            case 201:
                // Note editing (201) and error submission (104) resize the window for the soft
                // keyboard; other types leave the mode unchanged.
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                fg = new NoteEditFragment();
                break;

            // 章节
            case 101:
                fg = new CategoryFragment();
                break;

            // 勾选题目
            case 102:
                fg = new PickChapterFragment();
                break;
            // 勾选知识点
            case 2:
                fg = new PickPointFragment();
                break;
            // 做题
            case 103:
                // Registers this instance so that a later event 6 can close the practice screen.
                questionActivity = this;
                fg = new DoQuestionFragment();
                break;

            // 报告
            case 7:
                fg = new ReportFragment();
                break;
            // submit error
            case 104:
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                fg = new SubmitErrorFragment();
                break;
            // 答案预览
            case 105:
                fg = new AnswerPreviewFragment();
                break;
            // 答题卡
            case 106:
                fg = new AnswerSheetFragment();
                break;
            // Types 3 and 4 share MockListFragment, which receives the type as its argument.
            case 3:
                fg = MockListFragment.newInstance(3);
                break;
            case 4:
                fg = MockListFragment.newInstance(4);
                break;
            case 6:
                fg = new MockDetailFragment();
                break;
            // 我的记录
            case 151:
                fg = new RecordFragment();
                break;
            // 扫描
            case 8:
                fg = new ScanQuestionFragment();
                break;

            // VIP
            case 5:
                fg = new VipFragment();
                break;
            case 152:
                fg = new AbilityFragment();
                break;
            case 100:
                fg = new ChapterDocDownloadFragment();
                break;

        }

        return fg;
    }

    @Override
    protected void releaseResources() {
        // Cleared only by the instance that set it, so a newer question screen stays registered.
        if (questionActivity == this)
            questionActivity = null;

    }

    @Override
    public final void onEvent(short which, Object... args) {

        // Event codes not listed below are ignored.
        switch (which) {
            case 6:
                // Finishes the registered practice screen, whichever instance it is, and clears
                // the field so that a repeated event 6 does nothing.
                if (questionActivity != null) {
                    questionActivity.finish();
                    questionActivity = null;
                }
                break;
            case 5:
                // Opens another instance with the type stored in AppState.nextAction.
                TikuActivity.launch(this, AppState.nextAction);
                break;
            // Event 100 opens login, event 131 opens my orders and event 103 opens order
            // confirmation.
            case 100:
                AccountActivity.launch(this,
                        AccountActivity.KEY_LOGIN);
                break;
            case 131:
                OrderSubmitActivity.launch(this,
                        OrderSubmitActivity.TYPE_MY_ORDER);
                break;
            case 104:
                CustomDialogActivity.launch(this, (short) 2);
                break;

            // Dialog type 1 receives PARAM_POSITION 2 in its bundle; events 104 and 106 open
            // dialog types 2 and 8 without extras.
            case 105: {
                Bundle bundle = new Bundle();
                bundle.putInt("PARAM_POSITION", 2);
                CustomDialogActivity.launch(this, (short) 1, bundle);
                break;
            }

            case 106:
                CustomDialogActivity.launch(this,
                        (short) 8);
                break;

            case 101:
            	// Opens the live screen with type 3.
            	ZhiboActivity.launch(this, (short) 3);
            	break;

            case 103:
                OrderSubmitActivity.launch(this,
                        OrderSubmitActivity.TYPE_CONFIRM_ORDER);
                break;
        }
    }

    public static final void launch(Activity activity, short menuId) {
        Intent intent = new Intent();
        intent.putExtra("KEY", menuId);
        intent.setClass(activity, TikuActivity.class);
        activity.startActivity(intent);
    }

}
