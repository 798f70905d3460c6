/*
 * Shows paper orders in an expandable list where each group row is one order's title and info line
 * and its single child row holds that order's action buttons. Both rows read the same PaperOrder
 * from the list passed in, which the adapter keeps as the same reference. Button clicks come back
 * to this adapter, which maps the button id to an action code and passes the clicked view, whose
 * tag names the order, to the listener.
 */
package com.belrefen.order.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.belrefen.order.fragment.MyOrderFragment;
import com.belrefen.order.model.OrderItemTag;
import com.belrefen.order.model.PaperOrder;
import com.belrefen.util.ui.listener.OnOrderActionListener;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

/**
 * 试卷订单：组 = 订单（标题、单号、价格、状态），子项 = 按状态可用的操作
 */
public class PaperOrderAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * ACTION_IDS and ACTIONS are parallel: the button at index i triggers the action at index i,
     * so both arrays must keep the same length and order, and the visibility rule in getChildView
     * relies on pay and cancel being the first two.
     */
    private static final int[] ACTION_IDS = {R.id.od_btn_pay, R.id.od_btn_cancel, R.id.od_btn_detail, R.id.od_btn_refund};
    private static final int[] ACTIONS = {MyOrderFragment.ACTION_PAY, MyOrderFragment.ACTION_CANCEL,
            MyOrderFragment.ACTION_OPEN_DETAIL, MyOrderFragment.ACTION_REFUND};

    private final Activity activity;
    private final List<PaperOrder> orders;
    private final OnOrderActionListener listener;

    public PaperOrderAdapter(Activity activity, List<PaperOrder> orders, OnOrderActionListener listener) {
        this.activity = activity;
        this.orders = orders;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return orders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every order has exactly one child, the row of action buttons.
        return 1;
    }

    @Override
    public PaperOrder getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public PaperOrder getChild(int groupPosition, int childPosition) {
        // The child is the order itself, because the action row needs the same goods id and order
        // number as the group row.
        return orders.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so an id changes whenever the list
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.od_item_paper, parent, false);
        }
        PaperOrder order = getGroup(groupPosition);
        // Status indexes the od_order_status array; a status outside it, such as -1 or one past
        // the last entry, shows an empty label instead of throwing.
        String[] states = activity.getResources().getStringArray(R.array.od_order_status);
        ((TextView) convertView.findViewById(R.id.od_title_text)).setText(order.title);
        ((TextView) convertView.findViewById(R.id.od_info_text)).setText(activity.getString(R.string.od_paper_info,
                order.orderNo, order.price, order.status >= 0 && order.status < states.length ? states[order.status] : ""));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.od_item_paper_actions, parent, false);
        }
        PaperOrder order = getChild(groupPosition, childPosition);
        // A new tag is set on every bind because a recycled row may have shown another order; the
        // listener reads the goods id and order number back from the clicked view's tag.
        OrderItemTag tag = new OrderItemTag(order.goodsId, order.orderNo);
        for (int i = 0; i < ACTION_IDS.length; i++) {
            View button = convertView.findViewById(ACTION_IDS[i]);
            // 待支付：支付、取消；已支付：查看试卷、退款
            button.setVisibility((order.status == 0 ? i < 2 : order.status == 1 && i >= 2) ? View.VISIBLE : View.GONE);
            button.setTag(tag);
            button.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The action row cannot be picked as an item; only its buttons react to taps.
        return false;
    }

    @Override
    public void onClick(View v) {
        // The clicked id is compared with each entry and the matching action is reported; an id
        // matching none is ignored.
        for (int i = 0; i < ACTION_IDS.length; i++) {
            if (v.getId() == ACTION_IDS[i]) {
                listener.onOrderAction(v, ACTIONS[i]);
            }
        }
    }
}
