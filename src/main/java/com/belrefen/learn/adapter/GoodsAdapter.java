/*
 * Shows a goods list after a single fixed leading row. Position 0 is view type 0 and inflates a
 * header layout; every later position is type 1 and maps to goods index position minus one.
 * onCreateViewHolder and onBindViewHolder forward to createHolder and bindHolder. When the adapter
 * is attached to a grid, a span lookup makes the header take 4 spans and each goods item 2.
 */
package com.belrefen.learn.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrefen.arouter.RouterHelper;
import com.belrefen.goods.model.Goods;
import com.belrefen.goods.view.GoodsChargeItemView;
import com.belrefen.home.adapter.HomeConfigManager;
import com.belrefen.home.model.AppSystemConfig;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter {
    private List<Goods> goods;

    public GoodsAdapter(List<Goods> goods) {
        this.goods = goods;
    }

    @NonNull
    public GoodsHolder createHolder(@NonNull ViewGroup viewGroup, int type) {
        View view;

        // The type comes from getItemViewType, so only position 0 gets the header layout.
        if (type == 0) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_boutique_course, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.goods_item_charge, viewGroup, false);
        }

        return new GoodsHolder(view);
    }

    public void bindHolder(@NonNull GoodsHolder holder, int position) {
        int type = getItemViewType(position);
        // Position 0 is never bound. For position 3 the item is goods.get(2) and setData receives
        // index 2. Binding happens only when the inflated root is a GoodsChargeItemView.
        if (type == 1 && holder.itemView instanceof GoodsChargeItemView) {
            final Goods item = this.goods.get(position - 1);
            ((GoodsChargeItemView) holder.itemView).setData(item, position - 1);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("goods", item);

                    AppSystemConfig config = HomeConfigManager.getInstance().getConfig();
                    // A fixed default shop base is used when no config is loaded or its goods URL
                    // is empty. The goods id is then appended directly, with no separator added.
                    String baseUrl = config == null || TextUtils.isEmpty(config.mGoodsUrl)?"https://shop.example/goods/":config.mGoodsUrl;
                    RouterHelper.openWebPage(baseUrl + item.getGoodsId());
                }
            });
        }
    }

    /**
     * Replaces the list reference and redraws every row; passing null leaves only the header row.
     */
    public void setGoods(List<Goods> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list still counts one row, so the header always shows.
        if (goods == null) return 1;
        return 1 + goods.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        return 1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // The lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches; any other layout manager gets no span rules.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) layoutManager;
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == 0 ? 4 : 2;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((GoodsHolder) viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    class GoodsHolder extends RecyclerView.ViewHolder {
        public GoodsHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
