/*
 * Supplies the pages of an ad carousel by mapping each pager position onto the ad list modulo its
 * size, so positions past the end wrap to the start. instantiateItem first looks in the container
 * for a page tagged with the index and image URL, and inflates a new one only if none is found. It
 * then sets the corner radius, loads the image through loadImageSelect and attaches a click
 * listener. One LearnAdPresenter, created on the first click, handles clicks for every page.
 */
package com.belrefen.home.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belrefen.common.util.ImageUtil;
import com.belrefen.faq.R;
import com.belrefen.home.ad.LearnAdPresenter;
import com.belrefen.home.model.AdInfo;
import com.belrefen.home.adapter.LivePagerAdapterBase;
import com.belrefen.home.view.ADItemView;
import com.belrefen.home.widget.ADBarView;
import com.belrefen.util.ui.listener.ActionListener;
import com.belrefen.util.ui.view.RoundRectImageView;

import java.util.List;

public class AdBannerAdapter extends LivePagerAdapterBase implements ActionListener {

    /**
     * Set in the constructor; gives every page image a corner radius of 5 when true and 0 when
     * false.
     */
    private boolean roundCorners;
    private List<AdInfo> ads;
    /**
     * Created lazily on the first click and then reused for all pages.
     */
    private LearnAdPresenter clickHandler;

    public AdBannerAdapter(List<AdInfo> data, ADBarView v, boolean roundCorners) {
        this.ads = data;
        this.roundCorners = roundCorners;
        // The bar view may be null; only a given one gets a transparent background.
        if (null != v) {
            v.setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public void update(short type, Object... values) {
    }

    @Override
    public int getRealCount() {
        // A null list counts as zero ads.
        return null == ads ? 0 : ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Wraps the pager position, e.g. position 7 with 3 ads gives index 1.
        int index = position % ads.size();
        final AdInfo adData = ads.get(index);
        String url = adData.getImageUrl();
        // The tag is the index followed by the URL, e.g. index 1 and "a.png" give "1a.png"; a page
        // already added to the container under that tag is reused instead of inflated again.
        ADItemView item = (ADItemView) container.findViewWithTag(index + url);
        if (null == item) {
            item = (ADItemView) View.inflate(container.getContext(), com.ixberix.tiku.kjzc.R.layout.home_item_ad, null);
            item.setTag(index + url);
            container.addView(item);
        }
        RoundRectImageView mImgAd = (RoundRectImageView) item.findViewById(com.ixberix.tiku.kjzc.R.id.ad_item_img);
        mImgAd.setCornerRadius(roundCorners ? 5 : 0);
        loadImageSelect(item.getContext(), url, mImgAd, ImageUtil.isGif(url));
        // A final copy lets the click listener read the page's context.
        final ADItemView finalItem = item;
        mImgAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickHandler == null) {
                    clickHandler = new LearnAdPresenter();
                }
                // The page context is cast to Activity, so the pager must be inflated with an
                // Activity context or the cast throws.
                clickHandler.onAdClick(adData, (Activity) finalItem.getContext());
            }
        });
        return item;
    }

    /**
     * GIF URLs go through loadImageSource and all others through loadImage. Only the GIF chain
     * passes DiskCacheStrategy.SOURCE.
     */
    private void loadImageSelect(Context context, String imageUrl, ImageView imageView, boolean isGif){
        if (isGif){
            loadImageSource(context,imageUrl,imageView);
        }else{
            loadImage(context,imageUrl,imageView);
        }
    }

    /**
     * 内部加载图片方法 如需更换图片加载框架 修改此处即可
     *
     * @param url         ：图片的网络路径
     * @param imageView   ：需要显示图片的控件
     */
    private void loadImage(Context context, String url, ImageView imageView) {
        // Static images use the same drawable as placeholder and error image, are center-cropped
        // and fade in.
        Glide.with(context).
                load(url).
                placeholder(R.drawable.bg_placeholder_big).
                error(R.drawable.bg_placeholder_big).centerCrop().crossFade().
                into(imageView);
    }

    /**
     * Decodes the URL as an animated GIF; apart from that and the disk cache strategy it matches
     * loadImage.
     */
    private void loadImageSource(Context context, String url, ImageView imageView) {
        Glide.with(context).
                load(url).asGif().
                placeholder(R.drawable.bg_placeholder_big).
                error(R.drawable.bg_placeholder_big).
                centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }
}
