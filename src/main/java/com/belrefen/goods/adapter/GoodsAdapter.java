/*
 * Binds a list of goods into rows built from the layout id given to the constructor, setting only
 * each row's title.
 */
package com.belrefen.goods.adapter;

import android.widget.TextView;

import com.belrefen.common.adapter.BaseRecyclerAdapter;
import com.belrefen.goods.model.Goods;
import com.belrefen.goods.model.SpecialColumn;
import com.belrefen.util.recycler.CommonViewHolder;
import com.belrefen.util.ui.listener.ActionListener;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

/**
 * 商品列表（按传入的布局显示商品名称）
 */
public class GoodsAdapter extends BaseRecyclerAdapter<Goods> {

    private SpecialColumn column;

    public GoodsAdapter(ActionListener l, List<Goods> data, int layoutItemId) {
        super(l, data, layoutItemId);
    }

    /** 商品所在的专栏 */
    public void setColumn(SpecialColumn column) {
        // The column is stored and every row is redrawn.
        this.column = column;
        notifyDataSetChanged();
    }

    /**
     * The row layout must contain goods_item_title, and position indexes the data list passed in
     * by the base adapter.
     */
    @Override
    protected void bindItem(CommonViewHolder holder, int position, List<Goods> data) {
        ((TextView) holder.findView(R.id.goods_item_title)).setText(data.get(position).getTitle());
    }
}
