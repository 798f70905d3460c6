/*
 * Binds each ModuleItem row with its title, description and icon, and reports a row tap to the
 * inherited listener with action code 18 and the item. Rows with no icon URL get a transparent
 * image; others load the URL through Glide.
 */
package com.belrefen.learn.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.common.adapter.BaseRecyclerAdapter;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.course.R;
import com.belrefen.learn.model.ModuleItem;
import com.belrefen.util.holder.CommonViewHolder;
import com.belrefen.util.ui.listener.ActionListener;

import java.util.List;

public class ModuleAdapter extends BaseRecyclerAdapter<ModuleItem> {

    public ModuleAdapter(ActionListener listener, List<ModuleItem> moduleItems, int layout) {
        super(listener, moduleItems, layout);
    }

    @Override
    protected void bindData(CommonViewHolder holder, int position, List<ModuleItem> items) {
        // A null list, a position past the end or a null item leaves the row unbound.
        if (items == null) {
            return;
        }
        if (items.size() > position) {
            final ModuleItem item = items.get(position);
            if (item == null) {
                return;
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.update((short) 18, item);
                    }
                }
            });

            TextView title = holder.getView(R.id.learn_tv_module_title);
            title.setText(item.getTitle());
            TextView desc = holder.getView(R.id.learn_tv_desc);
            desc.setText(item.getDesc());

            ImageView icon = holder.getView(com.belrefen.tiku.R.id.learn_iv_module_free);
            // Setting the transparent colour replaces any image a recycled row received from an
            // earlier Glide load.
            if (CommonUtil.isEmpty(item.getIconUrl())){
                icon.setImageResource(com.belrefen.faq.R.color.transparent);
            }else {
                Glide.with(icon.getContext())
                        .load(item.getIconUrl())
                        .into(icon);
            }
        }
    }
}
