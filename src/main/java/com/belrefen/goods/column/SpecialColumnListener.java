/*
 * Callback that receives a loaded column together with its goods.
 */
package com.belrefen.goods.column;

import com.belrefen.goods.model.Goods;
import com.belrefen.goods.model.SpecialColumn;

import java.util.List;

/**
 * 专栏及其商品回调
 */
public interface SpecialColumnListener {
    void onSpecialColumn(SpecialColumn column, List<Goods> goods);
}
