/*
 * Binds the study-space card. When the card has goods, it lays them out in a three-column grid
 * with a new adapter and sets the title and a 'more' button. Otherwise it hides the whole item.
 * The button carries the card's route as its tag and hands the tapped view to the listener's
 * study-click callback.
 */
package com.belrefen.home.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrefen.home.adapter.LearnHomeAdapter.HomeActionListener;
import com.belrefen.home.adapter.PublicCourseAdapter;
import com.belrefen.home.model.HomePagesBean;
import com.ixberix.tiku.kjzc.R;

/**
 * 学习空间
 */
public class StudyZoneViewHolder extends RecyclerView.ViewHolder {

    private TextView spaceTitle, moreButton;
    private RecyclerView zoneList;

    public StudyZoneViewHolder(@NonNull View view) {
        super(view);
        spaceTitle = (TextView)view.findViewById(R.id.learn_tv_space_title);
        moreButton = (TextView)view.findViewById(R.id.learn_tv_study_zone_all);
        zoneList = (RecyclerView)view.findViewById(R.id.learn_rlv_study_zone);
    }

    public void bind(HomePagesBean.ListBean bean, Context context, final HomeActionListener listener){
        itemView.setVisibility(View.VISIBLE);
        // With no goods the item is hidden, so a reused holder shows none of its previous content.
        if(bean.goodsList!=null&&bean.goodsList.size()>0) {
            // Seven goods fill three rows of 3, 3 and 1.
            zoneList.setLayoutManager(new GridLayoutManager(context, 3));
            PublicCourseAdapter adapter = new PublicCourseAdapter(null,bean.goodsList,R.layout.learn_item_space);
            zoneList.setAdapter(adapter);
            // A null module name falls back to the default title 学习空间.
            spaceTitle.setText(bean.moduleName==null?"学习空间":bean.moduleName);
            moreButton.setText(bean.moreInfo);
            // The route is stored as the tag because onStudyClick receives only the view.
            moreButton.setTag(bean.route);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null!=listener){
                        // With a null listener, the 'more' tap does nothing.
                        listener.onStudyClick(view);
                    }
                }
            });
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

}
