/*
 * Binds one chapter row per item with its title, question count, exam share and a progress state
 * chosen from already_rate, and forwards row taps with position and item to an optional
 * StudyZoneItemListener. An already_rate of 100 shows a finished icon with a done label, 0 hides
 * all progress views, and any other value shows a progress ring with a percentage.
 */
package com.belrefen.home.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrefen.common.adapter.BaseRecyclerAdapter;
import com.belrefen.home.model.HomePagesBean;
import com.belrefen.util.recycler.CommonViewHolder;
import com.belrefen.util.ui.listener.ActionListener;
import com.belrefen.util.ui.view.StrokeCircleView;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

/**
 * 章节并列题库列表
 */

public class StudyZoneAdapter extends BaseRecyclerAdapter<HomePagesBean.ListBean.DataBean> {

    private StudyZoneItemListener listener;

    public StudyZoneAdapter(ActionListener mActionListener, List<HomePagesBean.ListBean.DataBean> list, int layoutItemId) {
        super(mActionListener, list, layoutItemId);
    }

    public void setListener(StudyZoneItemListener listener) {
        this.listener = listener;
    }

    /**
     * String.format is called without a Locale, which this lint suppression covers.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void bindItem(CommonViewHolder holder, final int position, List<HomePagesBean.ListBean.DataBean> data) {
        // A null or empty list leaves the row unbound.
        if (null == data || data.size() <= 0) {
            return;
        }
        final HomePagesBean.ListBean.DataBean item = data.get(position);

        TextView tvName = (TextView) holder.findView(R.id.item_learn_tv_question_name);
        TextView tvDetail = (TextView) holder.findView(R.id.item_learn_tv_question_detail);
        TextView tvProgress = (TextView) holder.findView(com.belrefen.tiku.R.id.item_learn_tv_question_progress);
        StrokeCircleView circleView = (StrokeCircleView) holder.findView(com.belrefen.tiku.R.id.item_learn_pb_question_progress);
        ImageView ivFinish = (ImageView) holder.findView(com.belrefen.tiku.R.id.item_learn_iv_question_finish);

        tvName.setText(item.getTitle());
        // The doubled percent sign prints a literal percent, e.g. num 30 and exam_rate 12 give a
        // count of 30 and a share of 12%.
        tvDetail.setText(String.format("本章题数：%s题   " + "考试占比：%s%%", item.getNum(), item.getExam_rate()));
        // Each branch sets all three progress views, so a recycled row never keeps the visibility
        // left by its previous item.
        if (item.getAlready_rate() == 100) {
            ivFinish.setVisibility(View.VISIBLE);
            circleView.setVisibility(View.GONE);
            tvProgress.setVisibility(View.VISIBLE);
            tvProgress.setText("已完成");
        } else if (item.getAlready_rate() == 0) {
            ivFinish.setVisibility(View.GONE);
            circleView.setVisibility(View.GONE);
            tvProgress.setVisibility(View.GONE);
        } else {
            ivFinish.setVisibility(View.GONE);
            circleView.setVisibility(View.VISIBLE);
            tvProgress.setVisibility(View.VISIBLE);
            // The ring's maximum is 100 and its current value is the percentage already_rate.
            // The text below uses alread_do_rate, e.g. 40 shows "40%".
            circleView.setMax(100);
            circleView.setNow(item.getAlready_rate());
            tvProgress.setText(String.format("%d%%", item.getAlread_do_rate()));
        }
        // The position and item are captured at bind time; without a listener, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
            }
        });
    }

    /**
     * Receives row taps; it is set through setListener and may stay unset.
     */
    public interface StudyZoneItemListener {
        void onItemClick(int position, HomePagesBean.ListBean.DataBean bean);
    }
}
