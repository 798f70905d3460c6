/*
 * Shows one advertisement tile: bindData loads the ad's image with rounded corners into a view
 * found in initViews, and a tap on that image passes the bound ad to the action listener.
 */
package com.belrefen.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.home.model.AdInfo;
import com.belrefen.lib.glide.RoundTransformation;
import com.belrefen.util.ui.listener.ActionListener;
import com.belrefen.util.ui.view.AbsRelativeLayout;
import com.ixberix.tiku.kjzc.R;

public class ADItemView extends AbsRelativeLayout implements View.OnClickListener {
    private ImageView itemImage, liveTagImage;
    private TextView titleView;
    private AdInfo adData;
    private ActionListener listener;

    public ADItemView(Context context) {
        super(context);
    }

    public ADItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        itemImage = (ImageView) findViewById(R.id.ad_item_img);
        itemImage.setOnClickListener(this);
        liveTagImage = (ImageView) findViewById(R.id.ad_live_tag_img);
        titleView = (TextView) findViewById(R.id.ad_title);
    }

    @Override
    public void bindData(Object data) {
        // The cast fails with ClassCastException if anything other than an AdInfo is bound.
        adData = (AdInfo) data;
        // Corner radius 10 is applied by the transformation; the same placeholder shows while
        // loading and when the load fails.
        Glide.with(context)
                .load(adData.getImageUrl())
                .transform(new RoundTransformation(context, 10))
                .placeholder(com.belrefen.faq.R.drawable.bg_placeholder_big)
                .error(com.belrefen.faq.R.drawable.bg_placeholder_big)
                .into(itemImage);
    }

    @Override
    public void releaseData() {
        // After this a click passes null as the ad.
        adData = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ad_item_img) {
            // Clicks are ignored while no listener is set; otherwise it gets code 254 together
            // with the current ad.
            if (listener != null) {
                listener.update((short) 254, adData);
            }
        }
    }

}
