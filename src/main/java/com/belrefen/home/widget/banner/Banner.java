/*
 * ViewPager that shows one image per banner item, loaded with Glide, and advances every
 * shufflingMillis. setBannerData and setShufflingTime only store values; build creates the adapter
 * and starts the timer, so it must be called after them. Clicks pass the item's url to the
 * listener.
 */
package com.belrefen.home.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的图片广告位，点击回调该项的跳转地址
 */
public class Banner extends ViewPager implements Runnable {
    /**
     * Replaced by reference in setBannerData, so the adapter reads the caller's list directly; it
     * must not be null, because getCount calls size on it.
     */
    private List<BannerBean.DataBean> data = new ArrayList<>();
    private long shufflingMillis = 3000;
    private OnBannerClickListener clickListener;

    public interface OnBannerClickListener {
        void onBannerClick(String route);
    }

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setBannerData(List<BannerBean.DataBean> data) {
        this.data = data;
        return this;
    }

    public Banner setShufflingTime(int seconds) {
        // Seconds are multiplied as a long, so 5 gives 5000 ms.
        shufflingMillis = seconds * 1000L;
        return this;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
    }

    public void build() {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final BannerBean.DataBean item = data.get(position);
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(container.getContext()).load(item.getPic_url()).into(image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // The listener is read at click time, so one set after build still
                            // receives clicks.
                            clickListener.onBannerClick(item.getUrl());
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Clearing pending posts first keeps a repeated build from running two timers.
        removeCallbacks(this);
        postDelayed(this, shufflingMillis);
    }

    @Override
    public void run() {
        if (data.size() > 1) {
            setCurrentItem((getCurrentItem() + 1) % data.size(), true);
        }
        // Reposts on every tick even with one item, so the loop keeps running until detach removes
        // it.
        postDelayed(this, shufflingMillis);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
