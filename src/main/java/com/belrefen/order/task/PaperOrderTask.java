/*
 * Fetches one page of paper orders and turns the orders array of the reply into PaperOrder objects
 * with the shared Gson.
 */
package com.belrefen.order.task;

import com.belrefen.order.model.PaperOrder;
import com.belrefen.util.task.LoadStateListener;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 试卷订单列表
 */
public class PaperOrderTask extends OrderTask {

    public List<PaperOrder> orders;

    public PaperOrderTask(LoadStateListener listener, short code, int page) {
        super(listener, code, "paper/list");
        put("page", page);
    }

    @Override
    protected void parseData(String data) {
        // With no orders key Gson receives null and orders stays null rather than empty; payInfo
        // is never set because the parent parser is not called.
        orders = GSON.fromJson(GSON.fromJson(data, JsonObject.class).get("orders"), new TypeToken<List<PaperOrder>>() {
        }.getType());
    }
}
