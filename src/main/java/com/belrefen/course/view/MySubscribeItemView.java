/*
 * Binds one subscription row: it loads the cover through Glide with a rounded corner
 * transformation and a placeholder, and shows the name, summary, formatted subscriber count and an
 * update badge. The badge depends on both the bean's update flag and the updateViewed flag on the
 * shared SubscribeManager instance, so one flag controls the badge on every row. Tapping the row
 * container sends code 4083 with the bound SubscribeBean to the listener.
 */
package com.belrefen.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.course.R;
import com.belrefen.course.manager.SubscribeManager;
import com.belrefen.course.model.SubscribeBean;
import com.belrefen.lib.glide.RoundTransformation;
import com.belrefen.util.ui.view.AbsLinearLayout;

/**
 * 我的订阅
 */
public class MySubscribeItemView extends AbsLinearLayout implements View.OnClickListener {

    private ImageView coverView;
    private TextView titleView;
    private TextView contentView;
    private TextView peopleView;
    private TextView updateView;
    /**
     * Holds the last bound bean and is sent with clicks. It is null until a SubscribeBean is
     * bound.
     */
    private SubscribeBean subscribeBean;


    public MySubscribeItemView(Context context) {
        super(context, null);
    }

    public MySubscribeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySubscribeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void findViews() {
        coverView = (ImageView) findViewById(R.id.my_subscribe_item_img);
        titleView = (TextView) findViewById(R.id.my_subscribe_item_title);
        contentView = (TextView) findViewById(R.id.my_subscribe_item_content);
        peopleView = (TextView) findViewById(R.id.my_subscribe_item_people_num);
        updateView = (TextView) findViewById(R.id.my_subscribe_item_update);
        findViewById(R.id.my_subscribe_item_rl).setOnClickListener(this);

    }

    @Override
    protected void bindData(Object object) {
        if (object == null || !(object instanceof SubscribeBean)) {
            return;
        }
        subscribeBean = (SubscribeBean) object;
        titleView.setText(subscribeBean.getName());
        contentView.setText(subscribeBean.getSummary());
        // The count is turned into a string before formatting, so it fills a string placeholder.
        // For example, 12 becomes "12".
        peopleView.setText(String.format(getResources().getString(R.string.subscribe_people), subscribeBean.getSubNum() + ""));
        Glide.with(coverView.getContext()).load(subscribeBean.getCoverThumb())
                .transform(new RoundTransformation(coverView.getContext(), 8))
                .placeholder(R.drawable.subscribe_details_top_img).into(coverView);
        // The badge shows only when this subscription has an update and the manager's updateViewed
        // flag is false. Once that flag is true, every row hides it.
        if (subscribeBean.getIsUpdate() && !SubscribeManager.getInstance().updateViewed) {
            updateView.setVisibility(View.VISIBLE);
        } else {
            updateView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        // If the row is clicked before any bind, the listener receives a null bean.
        if (mUIEventListener != null) {
            mUIEventListener.update((short) 4083, subscribeBean);
        }

    }
}
