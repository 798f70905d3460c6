/*
 * Builds Retrofit services and runs plain requests over one shared OkHttp client, held by a single
 * instance. Each service gets a call adapter that subscribes Observables on the io scheduler and
 * observes them on the main thread. It also gets a converter that unwraps gateway envelopes before
 * Gson parsing. The form and multipart post methods block the calling thread, so pair them with
 * execute for background work and postToMain for delivering results. Services, posts and
 * converters all share the same client and Gson instance.
 */
package com.belrefen.http;

import com.belrefen.common.config.ApiConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services on one OkHttp client. Observables subscribe on the io scheduler and deliver on the main
 * thread; gateway answers {"code":0,"msg":"ok","data":...} are unwrapped into the declared type (ResponseBody
 * gets the raw body), a non-zero code ends in ApiException; an answer without "code" is parsed whole.
 */
public class HttpClientFactory {

    /**
     * Single instance returned by getInstance; every caller shares its client, Gson, thread pool
     * and handler.
     */
    private static final HttpClientFactory INSTANCE = new HttpClientFactory();

    /**
     * Shared by every Retrofit service and both post methods, so they use the same connection pool
     * and timeouts: 15 seconds to connect, 30 to read.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Used both by the envelope converter and by GsonConverterFactory, so both parse with the same
     * settings.
     */
    private final Gson gson = new Gson();
    /**
     * Cached pool: idle threads are reused and new ones are created on demand, so two submissions
     * may run at the same time and in either order; threads are named http and are daemons.
     */
    private final ExecutorService background = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "http");
            t.setDaemon(true);
            return t;
        }
    });
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpClientFactory getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public <T> T create(Class<T> service) {
        // Reads the base url from ApiConfig at the moment of each call.
        return create(service, ApiConfig.getBaseUrl());
    }

    public <T> T create(Class<T> service, String baseUrl) {
        // Builds a new Retrofit on each call. Retrofit tries its built-in converters first, then
        // the factories in the order added. The envelope converter therefore handles every
        // response type except ResponseBody, and GsonConverterFactory supplies the request body
        // converters that the envelope factory does not provide.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(new MainThreadCallAdapterFactory())
                .addConverterFactory(new EnvelopeConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(service);
    }

    /**
     * Returns a Builder bound to the given base url; withBaseUrl does the same.
     */
    public Builder baseUrl(String baseUrl) {
        return new Builder(baseUrl);
    }

    public Builder withBaseUrl(String baseUrl) {
        return new Builder(baseUrl);
    }

    /**
     * Remembers one base url so several services can be created against it through the enclosing
     * factory's create.
     */
    public class Builder {
        private final String baseUrl;

        Builder(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public <T> T create(Class<T> service) {
            return HttpClientFactory.this.create(service, baseUrl);
        }
    }

    /** Runs the work on a background thread. */
    public void execute(Runnable work) {
        background.execute(work);
    }

    /** Runs the work on the main thread. */
    public void postToMain(Runnable work) {
        // Queues the work on the main looper; it runs later even when called from the main thread.
        mainHandler.post(work);
    }

    /**
     * A form POST on the calling thread; returns the answer's text or throws on a network/HTTP failure.
     */
    public String post(String url, Map<String, String> params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // Entries with a null key or value are dropped, and a null map sends an empty form.
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
        }
        // execute blocks until the answer arrives, so call this from a background thread such as
        // one started by execute. try-with-resources closes the response after its body is read.
        // Any status outside 200 to 299 throws, e.g. a 404 gives an IOException with the message
        // HTTP 404.
        try (Response response = client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }

    /** A multipart POST on the calling thread: the params, then each file as a part named "file". */
    public String post(String url, Map<String, String> params, java.util.List<java.io.File> files) throws IOException {
        okhttp3.MultipartBody.Builder body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                body.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        for (java.io.File file : files) {
            body.addFormDataPart("file", file.getName(), okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/*"), file));
        }
        try (Response response = client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }

    /**
     * Wraps RxJava2CallAdapterFactory created with the io scheduler, so every Rx call subscribes
     * on io; only a raw Observable return type also gets observeOn the main thread.
     */
    private static final class MainThreadCallAdapterFactory extends CallAdapter.Factory {
        private final RxJava2CallAdapterFactory rx = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Object> delegate = (CallAdapter<Object, Object>) rx.get(returnType, annotations, retrofit);
            // A null delegate means the return type is not an Rx type, which lets Retrofit try its
            // other adapters. Single, Flowable and other Rx types are returned as the delegate
            // made them, so they deliver on the io thread.
            if (delegate == null || getRawType(returnType) != Observable.class) {
                return delegate;
            }
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    // Reports the delegate's body type, which Retrofit uses to pick the response
                    // converter.
                    return delegate.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    // observeOn comes after the delegate's subscribeOn, so subscribers get onNext
                    // and onError on the main thread.
                    return ((Observable<?>) delegate.adapt(call)).observeOn(AndroidSchedulers.mainThread());
                }
            };
        }
    }

    /**
     * An inner class, not static, so it can use the factory's shared Gson.
     */
    private final class EnvelopeConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type == ResponseBody.class) {
                // Returning null passes ResponseBody on, so the caller gets the raw body with no
                // envelope handling.
                return null;
            }
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody body) throws IOException {
                    // The whole body is read and must be a JSON object; an array or plain text
                    // fails here and reaches the subscriber as an error.
                    JsonObject envelope = new JsonParser().parse(body.string()).getAsJsonObject();
                    if (!envelope.has("code")) {
                        // An answer with no code field is treated as the value itself, e.g.
                        // {"id":1} is parsed straight into the declared type.
                        return gson.fromJson(envelope, type);
                    }
                    int code = envelope.get("code").getAsInt();
                    // Any non-zero code throws, e.g. {"code":5,"msg":"x"} gives ApiException(5,
                    // "x"); a missing or JSON null msg becomes an empty message.
                    if (code != 0) {
                        JsonElement msg = envelope.get("msg");
                        throw new ApiException(code, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                    }
                    // For code 0 only the data field is parsed, so {"code":0,"data":{"id":1}}
                    // yields the object built from {"id":1}.
                    return gson.fromJson(envelope.get("data"), type);
                }
            };
        }
    }
}
