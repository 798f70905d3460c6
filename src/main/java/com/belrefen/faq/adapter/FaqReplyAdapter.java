/*
 * Lists FaqReply items by handing each one, with its position, to the FaqDetailCommLinearLayout
 * that is the item's root view.
 */
package com.belrefen.faq.adapter;

import com.belrefen.base.adapter.BaseListAdapter;
import com.belrefen.base.adapter.BaseViewHolder;
import com.belrefen.bean.FaqReply;
import com.belrefen.faq.R;
import com.belrefen.faq.view.FaqDetailCommLinearLayout;

import java.util.List;

/**
 * 答疑回复列表适配器
 */
public class FaqReplyAdapter extends BaseListAdapter<FaqReply> {
    public FaqReplyAdapter(List<FaqReply> datas) {
        super(datas);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.faq_item_comm_details;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, FaqReply item) {
        if (item == null) return;
        FaqDetailCommLinearLayout layout = (FaqDetailCommLinearLayout) holder.itemView;
        // The position comes from indexOf on dataList, which compares with equals and returns the
        // first match.
        layout.setData(item, dataList.indexOf(item));
    }
}
