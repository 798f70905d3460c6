package com.belrefen.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.i_2;
import com.bumptech.glide.load.resource.bitmap.d_2;
import com.belrefen.home.model.HomeADBean;
import com.belrefen.util.image.CornerTransform;
import com.belrefen.util.ui.view.AbsRelativeLayout;
import com.ixberix.tiku.kjzc.R;

public class ADItemView extends AbsRelativeLayout implements View.OnClickListener {
    private ImageView itemImage, liveTagImage;
    private TextView titleView;
    private HomeADBean adData;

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
    public void bind(Object data) {
        adData = (HomeADBean) data;
        i_2.b(context)
                .a(adData.getPic_url())
                .a(new d_2[]{new CornerTransform(context, 10)})
                .a(com.belrefen.faq.R.drawable.bg_placeholder_big)
                .b(com.belrefen.faq.R.drawable.bg_placeholder_big)
                .a(itemImage);
    }

    @Override
    public void reset() {
        adData = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ad_item_img) {
            if (listener != null) {
                listener.update((short) 254, adData);
            }
        }
    }

}
