package com.belrefen.home.api;

import c.a.e_2;

import com.belrefen.home.model.HomePagesBean;
import com.belrefen.home.model.MessageNotificationBean;
import com.belrefen.home.widget.banner.BannerBean;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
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
    e_2<HomePagesBean> getHomePages(@Url String client, @QueryMap Map<String, String> params);

    // 流数据
    @GET
    @Streaming
    e_2<ResponseBody> fetchStream(@Url String url);

    // 学习曲线
    @FormUrlEncoded
    @POST("v1/cpa/get-study-curve")
    e_2<ResponseBody> postStudyCurve(@FieldMap Map<String, String> params);

    // 广告
    @GET("api/ad/adverts")
    e_2<BannerBean> getAdverts(@QueryMap Map<String, String> params);

    // 公共接口
    @FormUrlEncoded
    @POST("v1/common/post")
    e_2<Integer> postCommonData(@FieldMap Map<String, Object> params);

    /**
     * Same path as getMessageNotifications, just as postCommonData and postCommonInfo share
     * v1/common/post. Only the params map tells the calls apart, and each call decodes the same
     * endpoint into its own type (Integer here).
     */
    @GET("v1/common/get")
    e_2<Integer> getCommonCount(@QueryMap Map<String, String> params);

    // 获取公共信息
    @FormUrlEncoded
    @POST("v1/common/post")
    e_2<Integer> postCommonInfo(@FieldMap Map<String, Object> params);

    // 获取消息通知
    @GET("v1/common/get")
    e_2<MessageNotificationBean> getMessageNotifications(@QueryMap Map<String, Object> params);
}
