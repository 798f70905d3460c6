/*
 * Pager over the home ad items. Each page is an ImageView created on demand, loaded by Glide with
 * a placeholder, and removed again when the pager drops it. Clicks are forwarded, with their item,
 * to the DialogListener set through setEventListener.
 */
package com.belrefen.home.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrefen.home.fragment.DrawerContainerFragment;
import com.belrefen.home.model.CountdownInfo;
import com.belrefen.util.ui.listener.DialogListener;
import com.bumptech.glide.Glide;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

/**
 * 首页广告栏：每条广告一张图片，点击时以事件 256 通知
 */
public class AdPagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<CountdownInfo.AdItem> items;
    private DialogListener listener;

    public AdPagerAdapter(Activity activity, List<CountdownInfo.AdItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setEventListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list means no pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key returned by instantiateItem, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final CountdownInfo.AdItem item = items.get(position);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(activity).load(item.getImageUrl()).placeholder(R.drawable.info_default_cover).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so one set after the pages exist still
                // receives clicks. With none set, clicks do nothing.
                if (listener != null) {
                    listener.onEvent(DrawerContainerFragment.EVENT_OPEN_WEB_OR_ZHIBO, item);
                }
            }
        });
        // The image must be added to the container here; destroyItem removes this same view.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
