package com.belrefen.home.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrefen.arouter.RouterHelper;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.home.adapter.LivePagerAdapterBase;
import com.belrefen.home.model.HomePagesBean;
import com.belrefen.home.model.LearnLiveBean;
import com.belrefen.home.widget.ActivityBeginHelper;
import com.belrefen.home.widget.CarouselViewPager;
import com.belrefen.util.AppStateManager;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

public class LiveViewHolder extends RecyclerView.ViewHolder {

    private View rootView;
    private TextView titleText, actionText;
    private CarouselViewPager livePager;

    public LiveViewHolder(@NonNull View view) {
        super(view);
        rootView = view;
        titleText = (TextView)view.findViewById(R.id.learn_live_item_title);
        actionText = (TextView)view.findViewById(R.id.learn_live_item_action_name);
        livePager = (CarouselViewPager)view.findViewById(R.id.learn_live_view_pager);
    }


    public void bind(final HomePagesBean.ListBean bean, LearnLiveBean.LearnLiveData.LearnLiveDatas data) {
        // If either argument is null, the whole item is hidden and nothing else is bound.
        if(data==null||bean==null){
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        titleText.setText(bean.moduleName);
        actionText.setText("查看更多");
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty route makes "查看更多" do nothing. Only a non-empty route clears flag 3 and
                // opens the link.
                if(!TextUtils.isEmpty(bean.route)) {
                    AppStateManager.getInstance().setState(3, false);
                    RouterHelper.openSchemeUrl(bean.route);
                }
            }
        });
        if(livePager!=null){
            // A new looping adapter is built on every bind, and pager positions beyond the list
            // wrap back into it.
            LiveCardPagerAdapter adapter = new LiveCardPagerAdapter(data.list);
            adapter.setLoop(true);
            livePager.setAdapter(adapter);
            livePager.setIsCirculationRoll(true);
        }
    }

    /**
     * Caches one page view per item id. destroyItem removes a page from the pager, and a cached
     * view still shown on another page (one or two items) is not reused.
     */
    private class LiveCardPagerAdapter extends LivePagerAdapterBase {

        private SparseArray<View> viewCache = new SparseArray<>();
        private List<LearnLiveBean.LearnLiveData.LearnLiveDatas.RecentListItemBean> recentItems;

        public LiveCardPagerAdapter(List<LearnLiveBean.LearnLiveData.LearnLiveDatas.RecentListItemBean> recentItems) {
            this.recentItems = recentItems;
        }

        @Override
        public int getRealCount() {
            // A null list counts as zero items.
            return null==recentItems ? 0 : recentItems.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup view, int position, @NonNull Object obj) {
            view.removeView((View) obj);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup view, int position) {
            // Positions from the looping pager can exceed the list size, and the modulo maps them
            // back. For example, position 7 with 3 items shows item 1. Requires a non-empty list.
            position %= recentItems.size();
            LearnLiveBean.LearnLiveData.LearnLiveDatas.RecentListItemBean itemBean = recentItems.get(position);
            int id = itemBean.getId();

            View itemRoot;
            // Views are keyed by item id, so a page that comes round again reuses its view instead
            // of building a new one, unless that view is still shown on another page.
            if(position< viewCache.size()) {
                itemRoot = viewCache.get(id);
                if(itemRoot==null || itemRoot.getParent()!=null){
                    ActivityBeginHelper helper = new ActivityBeginHelper(rootView.getContext(), itemBean);
                    itemRoot = helper.getItemView();
                    viewCache.put(id,itemRoot);
                }
            } else {
                ActivityBeginHelper helper = new ActivityBeginHelper(rootView.getContext(), itemBean);
                itemRoot = helper.getItemView();
                viewCache.put(id,itemRoot);
            }
            // addView throws for a child that already has a parent, so such a view is detached
            // first.
            if (itemRoot.getParent()!=null){
                ((ViewGroup)itemRoot.getParent()).removeView(itemRoot);
            }
            view.addView(itemRoot);
            // 按内容高度上移指示器
            RelativeLayout contentLayout = itemRoot.findViewById(R.id.learn_live_content_container);
            int realHeight = CommonUtil.px2dip(rootView.getContext(), contentLayout.getHeight());
            // Before layout the content height reads 0, so 38 is used instead.
            if(realHeight==0){
                realHeight = 38;
            }
            // The indicator is shifted up by the content height from its place at the bottom.
            livePager.setIndicatorTopMargin(-(realHeight));
            return itemRoot;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == obj;
        }
    }
}
