/*
 * Binds one home-page function entry per row: the entry's image is loaded with a default icon, and
 * a tap reports an event and opens the entry's route.
 */
package com.belrefen.home.adapter;

import android.view.View;
import android.widget.ImageView;

import com.belrefen.arouter.RouterHelper;
import com.belrefen.common.adapter.BaseRecyclerAdapter;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.event.EventReporter;
import com.belrefen.home.model.HomeFuncEntra;
import com.belrefen.util.ImageLoader;
import com.belrefen.util.recycler.CommonViewHolder;
import com.belrefen.util.ui.listener.ActionListener;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

/**
 * 首页功能区入口列表
 */

public class HomeFuncAdapter extends BaseRecyclerAdapter<HomeFuncEntra> {
    public HomeFuncAdapter(ActionListener l, List<HomeFuncEntra> data, int layoutItemId) {
        super(l, data, layoutItemId);
    }

    @Override
    protected void bindItem(CommonViewHolder holder, int i, List<HomeFuncEntra> data) {
        // Null data, an index greater than the list size or a null entry leave the row unbound.
        if (null != data) {
            if (data.size() < i) return;
            final HomeFuncEntra entra = data.get(i);
            if (entra == null) return;

            ImageView ivEntra = (ImageView) holder.findView(R.id.learn_iv_func_entra);
            ImageLoader.loadImage(ivEntra, entra.img, R.drawable.icon_home_func_entra);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two steps are independent: an entry with a key but no route only
                    // reports, and one with a route but no key only navigates.
                    if (!CommonUtil.isEmpty(entra.key)) {
                        EventReporter.sendTypeUrlEvent(entra.key, entra.route);
                    }
                    if (!CommonUtil.isEmpty(entra.route)) {
                        RouterHelper.openSchemeUrl(entra.route);
                    }
                }
            });
        }
    }
}
