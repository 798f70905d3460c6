/*
 * Loads a column and its goods through Gateway and hands both to the listener. Every load first
 * disposes the request still in flight, so only the latest load can call back. release cancels a
 * pending request without starting a new one.
 */
package com.belrefen.goods.column;

import com.belrefen.goods.model.SpecialColumn;
import com.belrefen.home.api.Gateway;
import com.belrefen.http.callback.HttpResponseCallback;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

/**
 * 专栏（如VIP专栏）及其商品
 */
public class SpecialColumnPresenter {
    private Disposable request;

    public void load(final SpecialColumnListener view, long columnId) {
        release();
        Gateway.post("v1/junior/column/goods/list", "column_id", String.valueOf(columnId))
                .subscribe(new HttpResponseCallback<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that a later load or release can cancel this request.
                        request = d;
                    }

                    @Override
                    protected void onSuccess(JsonObject data) {
                        SpecialColumn column;
                        try {
                            // The column is built from data.info. Any parse error drops the result
                            // without calling the view.
                            column = new SpecialColumn(new JSONObject(data.toString()).optJSONObject("info"));
                        } catch (Exception e) {
                            return;
                        }
                        view.onSpecialColumn(column, column.getGoodsList());
                    }
                });
    }

    public void release() {
        // With no request pending this does nothing, so it can be called repeatedly.
        if (request != null) {
            request.dispose();
            request = null;
        }
    }
}
