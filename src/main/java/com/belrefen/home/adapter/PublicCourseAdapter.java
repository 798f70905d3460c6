/*
 * Binds one course cover per row. On a tap it opens the item's route, reports the tap with its
 * position, and logs a stat event for the first three positions.
 */
package com.belrefen.home.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belrefen.arouter.RouterHelper;
import com.belrefen.base.BaseApplication;
import com.belrefen.common.adapter.BaseRecyclerAdapter;
import com.belrefen.common.util.StatUtil;
import com.belrefen.event.EventReporter;
import com.belrefen.home.model.HomePagesBean;
import com.belrefen.util.recycler.CommonViewHolder;
import com.belrefen.util.ui.listener.ActionListener;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

/**
 * 我的学习区域列表
 */

public class PublicCourseAdapter extends BaseRecyclerAdapter<HomePagesBean.ListBean.GoodsListBean> {

    public PublicCourseAdapter(ActionListener mActionListener, List<HomePagesBean.ListBean.GoodsListBean> list, int layoutItemId) {
        super(mActionListener, list, layoutItemId);
    }

    @Override
    protected void bindItem(CommonViewHolder holder, final int position, List<HomePagesBean.ListBean.GoodsListBean> data) {
        // Null data, a position greater than the list size or a null item leave the row unbound.
        if (null != data) {
            if (data.size() < position) return;
            final HomePagesBean.ListBean.GoodsListBean dataSpace = data.get(position);
            if (dataSpace == null) return;
            ImageView iv_space = (ImageView) holder.findView(R.id.learn_iv_space_cover);

            // Loaded with the application context, so the request is tied to the application's
            // lifecycle rather than to the row's screen.
            Glide.with(BaseApplication.getInstance().getApplicationContext())
                    .load(dataSpace.img)
                    .placeholder(R.drawable.book_ic_vertical_default)
                    .into(iv_space);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation runs before the event report and the stat; all three use the
                    // position captured at bind time.
                    RouterHelper.openSchemeUrl(dataSpace.route);
                    EventReporter.sendLearnspaceEvent(position, dataSpace.route);
                    // Positions 0, 1 and 2 map to the left, middle and right stat keys; later
                    // positions log no stat event.
                    switch (position) {
                        case 0:
                            StatUtil.onEvent(context, "study_space_left");
                            break;
                        case 1:
                            StatUtil.onEvent(context, "study_space_middle");
                            break;
                        case 2:
                            StatUtil.onEvent(context, "study_space_right");
                            break;
                    }
                }
            });
        }
    }
}
