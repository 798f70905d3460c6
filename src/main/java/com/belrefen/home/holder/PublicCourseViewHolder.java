/*
 * Binds the public-course card of the home list. It fills the title, time range, sign-up count and
 * images from the card's activity, colours the action button from a colour string, and runs a
 * countdown to the activity's end time. When the countdown ends, the card switches to its ended
 * look in place. Both the button and the image area carry the activity route as their tag and pass
 * the tapped view to the listener's public-click callback.
 */
package com.belrefen.home.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.app.AppConfig;
import com.belrefen.home.adapter.LearnHomeAdapter.HomeActionListener;
import com.belrefen.home.model.HomePagesBean;
import com.belrefen.util.ui.view.RoundRectImageView;
import com.ixberix.tiku.kjzc.R;

import java.util.concurrent.TimeUnit;

public class PublicCourseViewHolder extends RecyclerView.ViewHolder{

    private ImageView typeImage, liveImage;
    private RoundRectImageView courseImage;
    private CountdownView countdownView;
    private TextView titleText, nameText, detailText, actionButton;
    private RelativeLayout imageContainer;

    public PublicCourseViewHolder(@NonNull View view) {
        super(view);
        titleText = (TextView)view.findViewById(R.id.learn_tv_public_course);
        countdownView = (CountdownView)view.findViewById(R.id.learn_cv_public_course);
        typeImage = view.findViewById(R.id.learn_iv_public_course_type);
        imageContainer = view.findViewById(R.id.learn_rl_public_course_img);
        liveImage = view.findViewById(R.id.learn_iv_public_course_live);
        courseImage = view.findViewById(R.id.learn_iv_public_course);
        nameText = view.findViewById(R.id.learn_tv_public_course_name);
        detailText = view.findViewById(R.id.learn_tv_public_course_detail);
        actionButton = view.findViewById(R.id.learn_btn_public_course);
    }

    /**
     * 显示公共课绑定
     * @param bean
     * @param context
     * @param listener
     */
    @SuppressLint("DefaultLocale")
    public void bind(HomePagesBean.ListBean bean, final Context context, final HomeActionListener listener){
        itemView.setVisibility(View.VISIBLE);
        titleText.setText(bean.moduleName);
        final HomePagesBean.ListBean.ActivityBean activityBean = bean.getActivity();
        // Without an activity only the title changes, and the rest of the card keeps whatever an
        // earlier bind set on it.
        if(null==activityBean){
            return;
        }
        long startTime = activityBean.start_time, endTime = activityBean.end_time;
        nameText.setText(activityBean.name);
        // The start shows month, day and time but the end shows only hour and minute, and the
        // count is printed with %d.
        detailText.setText(String.format("%s-%s %d位学员已报名",
                CommonUtil.formatTime(startTime, "MM-dd HH:mm"), CommonUtil.formatTime(endTime,"HH:mm"), activityBean.student_num));
        actionButton.setText(activityBean.button_info);
        Glide.with(context).load(activityBean.type_img).placeholder(R.drawable.learn_public_course_seckill_img).into(typeImage);
        Glide.with(context).load(activityBean.img).into(courseImage);

        GradientDrawable background = new GradientDrawable();
        // A colour without '#' gets one in front, so "ff0000" becomes "#ff0000". The bean's own
        // field is rewritten, so a later bind finds the '#' already there and adds no second one.
        if(!CommonUtil.isEmpty(activityBean.mbuttonColor) && !activityBean.mbuttonColor.contains("#")){
            activityBean.mbuttonColor = "#"+activityBean.mbuttonColor;
        }
        // If parseColor cannot read the string, it throws, and the button falls back to the
        // rounded red drawable.
        try{
            background.setColor(Color.parseColor(activityBean.mbuttonColor));
            // The corner radius is 17 scaled by the screen density, so at density 3 it is 51 px.
            background.setCornerRadius(AppConfig.density*17);
            actionButton.setBackground(background);
        } catch (Exception e){
            e.printStackTrace();
            actionButton.setBackgroundResource(com.belrefen.faq.R.drawable.corner_round_red_btn_bg);
        }

        Long currentTime = CommonUtil.getCurrentTime();
        // The difference from the current time is converted to milliseconds as seconds, so both
        // values are taken in seconds. An end 90 seconds away starts the countdown at 90000 ms.
        if(currentTime>=activityBean.activity_end_time){
            countdownView.setVisibility(View.GONE);
            // Once the activity has ended, the gif is loaded as a still bitmap. While it is
            // running, the gif animates and its source is kept in the disk cache.
            Glide.with(context).load(activityBean.gif).asBitmap().into(liveImage);
        } else {
            Glide.with(context).load(activityBean.gif).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(liveImage);
            countdownView.setVisibility(View.VISIBLE);
            countdownView.start(TimeUnit.SECONDS.toMillis(activityBean.activity_end_time - currentTime));
            // When the countdown reaches zero, the card switches itself to the ended button, text
            // and still image without waiting for a rebind.
            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    countdownView.setVisibility(View.GONE);
                    actionButton.setBackgroundResource(R.drawable.learn_public_course_end_btn_bg);
                    actionButton.setText("活动已结束，查看详情");
                    Glide.with(context).load(activityBean.gif).asBitmap().into(liveImage);
                }
            });
        }

        // The route is stored as the tag because onPublicClick receives only the view.
        actionButton.setTag(activityBean.route);
        imageContainer.setTag(activityBean.route);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null!=listener){
                    listener.onPublicClick(view);
                }
            }
        });
        imageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null!=listener){
                    listener.onPublicClick(view);
                }
            }
        });
    }
}
