/*
 * Retrofit form POST to a full URL given on each call, with all fields taken from the map,
 * answered as a MineDataBean Observable.
 */
package com.belrefen.home.api;

import com.belrefen.home.model.MineDataBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 我的：统计接口
 */
public interface MineApi {

    @FormUrlEncoded
    @POST
    Observable<MineDataBean> request(@Url String url, @FieldMap Map<String, String> params);
}
