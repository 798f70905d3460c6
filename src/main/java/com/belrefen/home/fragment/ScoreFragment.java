/*
 * A rating prompt screen that shows the user's nickname, avatar, number of questions done and
 * total study time, with buttons to rate in the app market or leave. onInit starts a DoneCountTask
 * with id 104 and a LearnTimeTask with id 103. onTaskBack splits each returned short code with
 * TaskCodec into a status and a task id, and fills the matching text when the status is OK. Rating
 * opens the market and then starts an AppCommentTask with id 528, whose callback marks the user as
 * having commented and finishes the screen. onRelease cancels the three tasks.
 */
package com.belrefen.home.fragment;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.account.model.User;
import com.belrefen.common.framework.BaseFragment;
import com.belrefen.common.framework.TaskCodec;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.util.UserFileUtil;
import com.belrefen.home.task.AppCommentTask;
import com.belrefen.option.task.DoneCountTask;
import com.belrefen.option.task.LearnTimeTask;
import com.belrefen.util.task.RequestListener;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

public class ScoreFragment extends BaseFragment implements OnClickListener, RequestListener {

    private TextView doProblemsText;
    private TextView studyTimeText;
    private ImageView avatarView;
    private TextView nameText;

    private LearnTimeTask learnTimeTask;
    private AppCommentTask appCommentTask;
    private DoneCountTask doneCountTask;

    /**
     * 把时间转换成xx分钟或xx小时xx分钟<br/>
     * 不大于0时显示"- -"
     */
    private final String formatStudyTime(long second, Context context) {
        StringBuilder sb = new StringBuilder();
        String[] str = context.getResources().getStringArray(R.array.op_learn_total_time);
        // Example: 3725 s gives 1, str[0], 2, str[1], because 3725 / 3600 = 1 and 125 / 60 = 2.
        // Exactly 3600 takes the minutes branch and shows 60, and 59 s shows 0 minutes. Leftover
        // seconds are dropped.
        if (second > 0) {
            if (second > 3600) {
                sb.append(second / 3600);
                sb.append(str[0]);
                sb.append(second % 3600 / 60);
                sb.append(str[1]);
            } else {
                sb.append(second / 60);
                sb.append(str[1]);
            }
        } else {
            sb.append("- -");
        }
        return sb.toString();
    }

    private void startTasks() {
        // These task ids must match the cases in onTaskBack. The fields are kept so results can be
        // read there and the tasks cancelled in onRelease.
        doneCountTask = new DoneCountTask(this, (short) 104);
        doneCountTask.start();

        learnTimeTask = new LearnTimeTask(this, (short) 103);
        learnTimeTask.start();
    }

    // 跳转到应用市场评分
    private void openMarket() {
        // The details page is addressed by this app's own package name.
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // The comment task starts only once the market has opened; without a market the
            // exception is caught first. Its callback (528) finishes this fragment.
            startActivity(it);
            appCommentTask = new AppCommentTask(2, this, (short) 528);
            appCommentTask.start();
        } catch (ActivityNotFoundException e) {
            showToast(R.string.please_to_install_app_market);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_to_score;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the back button and the decline button close the screen without rating.
            case R.id.to_score_back_btn:
                finish();
                break;
            case R.id.btn_to_score:
                openMarket();
                break;
            case R.id.btn_no_to_score:
                finish();
                break;
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Cancels all three tasks; appCommentTask is set only after the market opened.
        CommonUtil.cancelTasks(learnTimeTask, appCommentTask, doneCountTask);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onInit() {
        super.onInit();
        doProblemsText = (TextView) rootView.findViewById(R.id.mine_tv_do_problems_num);
        studyTimeText = (TextView) rootView.findViewById(R.id.mine_tv_study_time);
        startTasks();

        nameText = (TextView) rootView.findViewById(R.id.usernameText);
        avatarView = (ImageView) rootView.findViewById(R.id.civHead);
        nameText.setText(User.me().getNickname());
        Glide.with(this).load(User.me().getAvatar())
                .placeholder(com.belrefen.media.R.drawable.ac_default_avatar)
                .error(com.belrefen.media.R.drawable.ac_default_avatar)
                .into(avatarView);
        ImageView backBtn = (ImageView) rootView.findViewById(R.id.to_score_back_btn);
        backBtn.setOnClickListener(this);

        rootView.findViewById(R.id.btn_to_score).setOnClickListener(this);
        rootView.findViewById(R.id.btn_no_to_score).setOnClickListener(this);

    }

    @Override
    public void onTaskBack(short taskCode) {
        // Both parts come from the one short passed back by the task.
        short state = TaskCodec.getStatus(taskCode);
        short taskId = TaskCodec.getTaskId(taskCode);

        switch (taskId) {
            case 528:
                if (state == TaskCodec.OK) {
                    // On OK, the user is marked as having commented and saved. The screen finishes
                    // whatever the status.
                    User.me().hadCommectApp = 1;
                    User.me().save(activity);
                }
                finish();
                break;
            case 104:  // 做题数量
                // Ignores a callback for a task this fragment never started.
                if (doneCountTask == null) {
                    return;
                }
                if (state == TaskCodec.OK) {
                    doProblemsText.setText("" + doneCountTask.getDoneCount());
                }
                break;
            case 103:  // 学习时间
                if (learnTimeTask == null) {
                    return;
                }
                if (state == TaskCodec.OK) {
                    int localTime = 0;
                    long currentTime = 0;
                    List<UserFileUtil> fileList = UserFileUtil.records;
                    if (fileList != null && fileList.size() > 0) {
                        for (int i = 0; i < fileList.size(); i++) {
                            // Each local record's duration is divided by 1000 and truncated on its
                            // own. Example: 90500 and 30900 add 90 + 30 = 120.
                            localTime += fileList.get(i).getDuration() / 1000;
                        }
                    }
                    // The server learn time and the summed local time are added before formatting;
                    // a total of 0 or less shows "- -".
                    currentTime = learnTimeTask.getLearnTime() + localTime;
                    studyTimeText.setText(formatStudyTime(currentTime, activity));
                }
                break;
        }

    }

}
