/*
 * Declares raw requests whose @Url argument replaces the service's base url. The return type is
 * ResponseBody, so the envelope converter passes the body through unparsed.
 */
package com.belrefen.http.service;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Raw requests to absolute URLs; the body is handed over as it came.
 */
public interface FaqHttpService {

    @GET
    Observable<ResponseBody> get(@Url String url, @QueryMap Map<String, String> params);

    /**
     * Same GET as get, under another name.
     */
    @GET
    Observable<ResponseBody> request(@Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> post(@Url String url, @FieldMap Map<String, String> params);
}
