/*
 * Binds the function-entry item by showing the entries in a nested list laid out as a four-column
 * grid. A new layout manager and adapter replace the old ones on each bind, so a reused holder
 * shows only the current entries.
 */
package com.belrefen.home.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrefen.home.adapter.HomeFuncAdapter;
import com.belrefen.home.model.HomeFuncEntra;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

/**
 * 功能入口，4列网格
 */
public class FuncEntraViewHolder extends RecyclerView.ViewHolder {

    private RecyclerView funcList;

    public FuncEntraViewHolder(@NonNull View view) {
        super(view);
        funcList = (RecyclerView)view.findViewById(R.id.learn_rlv_func_entra);
    }

    public void bind(Context context,List<HomeFuncEntra> data){
        itemView.setVisibility(View.VISIBLE);
        // With 4 columns, 10 entries fill three rows of 4, 4 and 2.
        funcList.setLayoutManager(new GridLayoutManager(context, 4));
        HomeFuncAdapter adapter = new HomeFuncAdapter(null,data,R.layout.learn_func_entra_item);
        funcList.setAdapter(adapter);
    }

}
