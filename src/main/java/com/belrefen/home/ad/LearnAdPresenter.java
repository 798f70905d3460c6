/*
 * Requests api/ad/adverts for the given slot ids plus the user's project and subject, parses the
 * data field into AdInfo objects and reports to an AdCallback. It hands back the same paIds
 * string, so the caller can tell responses apart. Clicking an ad opens its link in
 * WebViewActivity.
 */
package com.belrefen.home.ad;

import android.app.Activity;
import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.home.ad.contract.AdCallback;
import com.belrefen.home.model.AdInfo;
import com.belrefen.http.HttpClientFactory;
import com.belrefen.http.callback.HttpResponseCallback;
import com.belrefen.http.service.FaqHttpService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixberix.tiku.kjzc.WebViewActivity;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 学习页广告位：按广告位编号（如 "6-" 浮窗、"12-" 横幅）加载广告，点击打开广告链接
 */
public class LearnAdPresenter {

    public void load(final AdCallback callback, final String paIds) {
        Map<String, String> map = new ArrayMap<>();
        map.put("pa_ids", paIds);
        map.put("project_id", User.me().getProjectId());
        map.put("subject_id", User.me().getSubjectId());
        ApiConfig.addCommonParams(map);
        HttpClientFactory.getInstance().create(FaqHttpService.class)
                .get(ApiConfig.getBaseUrl() + "api/ad/adverts", map)
                .subscribe(new HttpResponseCallback<ResponseBody>() {
                    @Override
                    protected void onSuccess(ResponseBody body) {
                        List<AdInfo> ads;
                        try {
                            // A missing data field gives an empty string, which Gson turns into
                            // null, so onAdsLoaded can receive null. Errors while reading or
                            // parsing go to onAdError instead.
                            ads = new Gson().fromJson(new JSONObject(body.string()).optString("data"),
                                    new TypeToken<List<AdInfo>>() { }.getType());
                        } catch (Exception e) {
                            callback.onAdError(e.getMessage());
                            // The return keeps a failed parse from also reporting a load.
                            return;
                        }
                        callback.onAdsLoaded(ads, paIds);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Transport failures pass on only the message; the code is dropped.
                        callback.onAdError(msg);
                    }
                });
    }

    public void onAdClick(AdInfo ad, Activity activity) {
        // Null ads and ads without a link are ignored.
        if (ad != null && !CommonUtil.isEmpty(ad.getLinkUrl())) {
            WebViewActivity.open(ad.getLinkUrl(), ad.getTitle(), activity);
        }
    }
}
