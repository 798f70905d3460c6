package com.belrefen.home.api;

import io.reactivex.Observable;

import com.belrefen.home.model.HomePagesBean;
import com.belrefen.home.model.MessageNotificationBean;
import com.belrefen.home.widget.banner.BannerBean;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 首页接口
 */
public interface HomeApi {

    // 首页
    @GET
    Observable<HomePagesBean> request(@Url String url, @QueryMap Map<String, String> params);

    // 流数据
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url, @Header("Range") String range);

    // 学习曲线
    @FormUrlEncoded
    @POST("v1/cpa/get-study-curve")
    Observable<ResponseBody> getLearnRecord(@FieldMap Map<String, String> params);

    // 广告
    @GET("api/ad/adverts")
    Observable<BannerBean> getBanners(@QueryMap Map<String, String> params);

    // 公共接口
    @FormUrlEncoded
    @POST("v1/common/post")
    Observable<Integer> readMessage(@FieldMap Map<String, Object> params);

    /**
     * Same path as getMessageList, just as readMessage, deleteMessage and post share
     * v1/common/post. Only the params map tells the calls apart, and each call decodes the same
     * endpoint into its own type (Integer here).
     */
    @GET("v1/common/get")
    Observable<Integer> getCommonCount(@QueryMap Map<String, String> params);

    // 获取公共信息
    @FormUrlEncoded
    @POST("v1/common/post")
    Observable<Integer> deleteMessage(@FieldMap Map<String, Object> params);

    // 网关公共接口（uri 区分业务），返回 data
    @FormUrlEncoded
    @POST("v1/common/post")
    Observable<JsonObject> post(@FieldMap Map<String, String> params);

    // 获取消息通知
    @GET("v1/common/get")
    Observable<MessageNotificationBean> getMessageList(@QueryMap Map<String, Object> params);
}
