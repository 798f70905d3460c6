/*
 * Builds a column from its JSON: the style number and the goods array parsed by Gson.
 */
package com.belrefen.goods.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 专栏：样式与商品列表
 */
public class SpecialColumn {
    private int style;
    private List<Goods> goodsList = new ArrayList<>();

    public SpecialColumn(JSONObject info) {
        if (info == null) {
            return;
        }
        style = info.optInt("style");
        // A missing "goods" key falls back to "[]", which gives an empty list. A null parse result
        // keeps the initial empty list, so getGoodsList never returns null.
        List<Goods> goods = new Gson().fromJson(info.optString("goods", "[]"), new TypeToken<List<Goods>>() { }.getType());
        if (goods != null) {
            goodsList = goods;
        }
    }

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public boolean isStyle5() {
        return style == 5;
    }
}
