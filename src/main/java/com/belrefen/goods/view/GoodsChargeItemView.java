/*
 * List card for a goods, bound through the findViews and bindData hooks of AbsLinearLayout.
 */
package com.belrefen.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrefen.goods.model.Goods;
import com.belrefen.util.ui.view.AbsLinearLayout;
import com.ixberix.tiku.kjzc.R;

/**
 * 商品卡片：名称与价格
 */
public class GoodsChargeItemView extends AbsLinearLayout {

    private TextView titleView, priceView;

    public GoodsChargeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findViews() {
        titleView = (TextView) findViewById(R.id.goods_item_title);
        priceView = (TextView) findViewById(R.id.goods_item_price);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void bindData(Object data) {
        // data must be a Goods, or the cast throws.
        Goods goods = (Goods) data;
        titleView.setText(goods.getTitle());
        // Whether price is above zero picks the text, but the amount shown is showPrice truncated
        // to int, so 49.9 shows 49. A zero or negative price shows the free label.
        priceView.setText(goods.getPrice() > 0 ? context.getString(R.string.ke_need_bonus_cash, (int) goods.getShowPrice()) : context.getString(R.string.goods_free));
    }
}
