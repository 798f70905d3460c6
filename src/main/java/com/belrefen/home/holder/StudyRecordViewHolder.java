/*
 * Binds the study-record card, which shows total study hours, a sign button, a one-line suggestion
 * and a collapsible line chart of daily study time. On the first bind the chart container is
 * measured after layout, its height is saved in expandedHeight, and the container is hidden. Later
 * taps on the title animate the chart open to that height or closed to zero. The title stays
 * unclickable while an animation runs, so taps cannot overlap. The sign button reports the signed
 * state from the latest bind to the listener.
 */
package com.belrefen.home.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrefen.common.util.StatUtil;
import com.belrefen.home.adapter.LearnHomeAdapter.HomeActionListener;
import com.belrefen.home.model.LearnRecordBean;
import com.belrefen.util.ui.view.chart.LineChartData;
import com.belrefen.util.ui.view.chart.LineChartNewView;
import com.ixberix.tiku.kjzc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习记录
 */
public class StudyRecordViewHolder extends RecyclerView.ViewHolder{
    private TextView timeText, suggestionText, emptyText;
    private ImageView expandIcon;
    private LineChartNewView chartView;
    private Button signButton;
    private final RelativeLayout titleLayout;
    private RelativeLayout chartContainer;

    /**
     * expanded flips on every title tap. isSigned is read by the sign button's handler when it is
     * tapped, so it reflects the latest bind.
     */
    private boolean expanded, isSigned;//是否是展开状态
    /**
     * This stays 0 until the post queued by the first bind measures the container, and expandChart
     * animates up to this value.
     */
    private int expandedHeight;//展开时的高度
    /**
     * The same list is cleared and refilled on each bind and then handed to the chart header.
     */
    private List<LineChartData> chartItems = new ArrayList<>();
    private Context context;

    public StudyRecordViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        titleLayout = itemView.findViewById(R.id.learn_rl_title);
        timeText = (TextView)itemView.findViewById(R.id.learn_tv_study_record_time);
        chartView = (LineChartNewView)itemView.findViewById(R.id.learn_line_study_record);
        signButton = (Button)itemView.findViewById(R.id.learn_btn_study_record);
        emptyText = (TextView)itemView.findViewById(R.id.learn_tv_study_record_empty);
        suggestionText = (TextView)itemView.findViewById(R.id.learn_tv_suggestion);

        expandIcon = (ImageView)itemView.findViewById(R.id.learn_iv_expand);
        chartContainer = (RelativeLayout)itemView.findViewById(R.id.learn_rl_record_chart);
    }

    /**
     * Shows the container, then grows it from 0 to expandedHeight while the icon turns to 180°
     * over 400 ms. The title becomes clickable again only at the end.
     */
    private void expandChart(){
        // The container must be made visible before its height grows, because collapseChart leaves
        // it GONE.
        chartContainer.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, expandedHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated height into the layout params and applies them
                // again. With the linear interpolator, a run to 400 px is at 200 px after 200 ms.
                int value = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chartContainer.getLayoutParams();
                params.height = value;
                chartContainer.setLayoutParams(params);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The title's tap handler disables clicking before it starts this animation, and
                // turning clicking back on only here blocks a second tap mid-run.
                titleLayout.setClickable(true);
            }
        });

        ObjectAnimator iconAnim = ObjectAnimator.ofFloat(expandIcon, "rotation", 0f, 180f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, iconAnim);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(400).start();
    }

    private void collapseChart(){
        // The shrink starts from the height currently on screen rather than from expandedHeight.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(chartContainer.getHeight(), 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chartContainer.getLayoutParams();
                params.height = value;
                chartContainer.setLayoutParams(params);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The container is hidden only once its height reaches 0, so the whole shrink
                // stays visible.
                chartContainer.setVisibility(View.GONE);
                titleLayout.setClickable(true);
            }
        });

        ObjectAnimator iconAnim = ObjectAnimator.ofFloat(expandIcon, "rotation", 180f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, iconAnim);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(400).start();
    }

    @SuppressLint("DefaultLocale")
    public void bind(LearnRecordBean bean, Context context, final HomeActionListener listener){
        if(null!=bean){
            if(null!=chartItems){
                chartItems.clear();
            }
            LineChartData header = new LineChartData(bean.getMaxtime(), bean.getAdvisetime(), bean.getAveragetime());
            if(!TextUtils.isEmpty(bean.getTotalTime())){
                String temp = bean.getTotalTime();
                // The total is taken as seconds, and integer division gives whole hours, so 9000
                // shows as 2.
                long totalTime = Long.parseLong(temp);
                timeText.setText(String.format("累计%d小时", totalTime/3600));
            }
            // Only the string "1" counts as signed.
            isSigned = bean.getIs_sign().equals("1");
            signButton.setText(isSigned?"已打卡":"打卡");
            signButton.setTextColor(isSigned?context.getResources().getColor(com.belrefen.faq.R.color.txt_color4):context.getResources().getColor(com.belrefen.faq.R.color.white));
            signButton.setBackgroundResource(isSigned?com.belrefen.faq.R.drawable.learn_study_record_btn_finish_bg:com.belrefen.faq.R.drawable.corner_round_red_btn_bg);

            if(TextUtils.isEmpty(bean.getOne_world())){
                suggestionText.setVisibility(View.GONE);
            } else {
                suggestionText.setVisibility(View.VISIBLE);
                suggestionText.setText(bean.getOne_world());
            }
            boolean flag = true;
            // The chart is rebuilt only when there is day data. Otherwise the chart and the empty
            // label keep what they showed before.
            if(bean.getDo_list()!=null && bean.getDo_list().size()>0){
                List<LearnRecordBean> temp = bean.getDo_list();
                for(int ii=0;ii<temp.size();ii++){
                    LearnRecordBean itemData = temp.get(ii);
                    String tempDate = itemData.getDate();
                    tempDate = tempDate.replaceAll("-", ".");
                    // Dashes become dots and the first five characters are dropped, so a
                    // yyyy-MM-dd date shows as MM.dd.
                    tempDate = tempDate.substring(5);
                    // flag stays true only while every day seen so far has zero time, and one
                    // positive day clears it for the rest of the loop.
                    if (itemData.getTimes() > 0 && flag) {
                        flag = false;
                    }
                    // The time is divided by 60 in integer arithmetic, so 150 becomes 2. A clock
                    // status of 1 marks the point as clocked.
                    LineChartData child = new LineChartData(tempDate, itemData.getTimes()/60, itemData.getClock_status()==1);
                    chartItems.add(child);
                }
                if(flag){
                    // When no day has any time, each point gets the fixed value at its position in
                    // this array, and header.empty marks the chart as empty.
                    float[] defaultValues = {27, 40, 53, 15, 33, 27, 0};
                    for (int ii=0;ii<chartItems.size();ii++){
                        chartItems.get(ii).setValue(defaultValues[ii]);
                    }
                }
                header.empty = flag;
                if(flag){
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.GONE);
                }
                if(null!=chartView){
                    header.setItems(chartItems);
                    chartView.setChartBean(header);
                }

            }

            // 首次绑定时记录图表高度后折叠
            if(expandedHeight==0){

                chartContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        expandedHeight = chartContainer.getHeight();
                        chartContainer.setVisibility(View.GONE);
                    }
                });
            }
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The end listener of whichever animation starts next turns clicking back on.
                    titleLayout.setClickable(false);
                    if(expanded){
                        collapseChart();
                    } else {
                        expandChart();
                    }
                    // The flag flips at tap time, before the animation finishes, so it already
                    // names the state being animated towards.
                    expanded = !expanded;
                    StatUtil.onEvent(StudyRecordViewHolder.this.context, "learn_record");
                }
            });

            signButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null!=listener){
                        // This passes the isSigned value set by the latest bind.
                        listener.onSignClick(isSigned);
                    }
                }
            });
        }
    }
}
