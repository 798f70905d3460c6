/*
 * Binds the banner item of the home list. It sizes the banner to the full screen width at a fixed
 * aspect ratio, gives it the ad entries with a 3-unit shuffling time, and forwards the route of a
 * tapped banner to the home action listener as a category click.
 */
package com.belrefen.home.holder;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrefen.common.util.CommonUtil;
import com.belrefen.home.adapter.LearnHomeAdapter.HomeActionListener;
import com.belrefen.home.widget.banner.Banner;
import com.belrefen.home.widget.banner.BannerBean;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    private final Banner banner;

    public BannerViewHolder(@NonNull View itemView) {
        super(itemView);
        banner = (Banner)itemView.findViewById(R.id.learn_ad_banner);
    }

    public void bind(List<BannerBean.DataBean> data, Context context, final HomeActionListener listener){
        itemView.setVisibility(View.VISIBLE);
        //设置宽高比
        final RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)banner.getLayoutParams();
        Point screenSize = CommonUtil.getScreenSize(context);
        param.width = screenSize.x;
        // The height is width * 100 / 375 in integer arithmetic, so a screen 1080 px wide gives a
        // banner 288 px tall.
        param.height = param.width * 100 / 375;
        banner.setLayoutParams(param);
        //设置数据
        banner.setBannerData(data).setShufflingTime(3).build();
        banner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
            @Override
            public void onBannerClick(String route) {
                // With a null listener, banner taps do nothing.
                if(null!=listener){
                    listener.onCategoryClick(route);
                }
            }
        });
    }
}
