/*
 * Fetches two statistics for the current user's project in independent requests and hands each one
 * to a MineCallback. load checks its arguments and starts both requests without waiting for
 * either. As a result, onDoTotal and onLearnTime can arrive in either order, and either may never
 * arrive if its request fails or returns nothing. Each request is bound to the given lifecycle
 * through RxUtil.
 */
package com.belrefen.home.data.mine;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.util.RxUtil;
import com.belrefen.home.api.MineApi;
import com.belrefen.home.model.MineDataBean;
import com.belrefen.http.HttpClientFactory;
import com.belrefen.http.callback.HttpResponseCallback;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.Map;

public class MineLoader {
    private void loadDoItemNum(final MineCallback callback, LifecycleProvider<?> lifecycle) {
        String url = ApiConfig.DO_ITEM_NUM_URL;
        Map<String, String> params = new ArrayMap<>();
        params.put("project_id", User.me().getProjectId());
        ApiConfig.appendAction(params, "getStudentDoItemNum");
        HttpClientFactory.getInstance().create(MineApi.class)
                .request(url, params)
                .compose(RxUtil.bindLifecycle(lifecycle))
                .subscribe(new HttpResponseCallback() {
                    @Override
                    protected void onSuccess(Object o) {
                        // The reply is cast to MineDataBean; there is no onFailure override here,
                        // so a failed request never calls onDoTotal.
                        handleDoItemNum((MineDataBean) o);
                    }

                    protected void handleDoItemNum(MineDataBean datas) {
                        if(datas !=null ){
                            callback.onDoTotal(datas.getDoTotalNum());
                        }
                    }
                });
    }

    private void loadLearnTime(final MineCallback callback, LifecycleProvider<?> lifecycle) {
        String url = ApiConfig.LEARN_TIME_URL;
        Map<String, String> params = new ArrayMap<>();
        params.put("project_id", User.me().getProjectId());
        ApiConfig.appendAction(params, "getStudentDoTimeInfo");
        HttpClientFactory.getInstance()
                .create(MineApi.class)
                .request(url, params)
                .compose(RxUtil.bindLifecycle(lifecycle))
                .subscribe(new HttpResponseCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // Only failure code -11 becomes a learn time of 0; any other failure
                        // leaves the callback uncalled.
                        if (code == -11) {
                            callback.onLearnTime(0);
                        }
                    }

                    @Override
                    protected void onSuccess(Object o) {
                        handleLearnTime((MineDataBean) o);
                    }

                    protected void handleLearnTime(MineDataBean datas) {
                        if (datas != null) {
                            // Both the bean and its learn time object must be present; the value
                            // reported is the learn max time.
                            if (datas.getLearnTime() != null) {
                                callback.onLearnTime(datas.getLearnTime().getLearnMaxTime());
                            }
                        }
                    }
                });
    }

    public void load(MineCallback callback, LifecycleProvider<?> lifecycle) {
        // A null callback or lifecycle makes load do nothing, since both requests use them.
        if (callback == null) {
            return;
        }
        if (lifecycle == null) {
            return;
        }
        loadDoItemNum(callback, lifecycle);
        loadLearnTime(callback, lifecycle);
    }
}
