/*
 * Shows a charged goods' title and price in the goods_fm_charge layout, reading the goods from the
 * fragment arguments once the view exists. setGoods can also be called from outside. Before the
 * view is created it only stores the value, and onViewCreated then fills the views.
 */
package com.belrefen.goods.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrefen.course.R;
import com.belrefen.goods.model.Goods;

/**
 * 收费商品：名称与价格（参数 "goods"）
 */
public class ChargeFragment extends Fragment {

    private Goods goods;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.goods_fm_charge, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces any goods given earlier with the argument value, which is null when there are
        // no arguments.
        setGoods(getArguments() == null ? null : (Goods) getArguments().getParcelable("goods"));
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
        View root = getView();
        // With null goods or no view yet, the field is kept and the views are left unchanged.
        if (root == null || goods == null) {
            return;
        }
        ((TextView) root.findViewById(R.id.goods_charge_title)).setText(goods.getTitle());
        ((TextView) root.findViewById(R.id.goods_charge_price)).setText(getString(R.string.ke_need_bonus_cash, (int) goods.getShowPrice()));
    }
}
