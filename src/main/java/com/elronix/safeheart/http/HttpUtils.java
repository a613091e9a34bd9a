/*
 * Two cached Retrofit clients, one for the main API and one for the device server, each rebuilt
 * when its URL property changes; both share one OkHttpClient and are built by create.
 */
package com.elronix.safeheart.http;

import com.elronix.safeheart.constant.URLConstant;
import com.elronix.safeheart.retrofitinterface.RetrofitInterface;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The API clients. The base URLs come from the system properties safeheart.baseUrl and
 * safeheart.deviceUrl, defaulting to the addresses in URLConstant.
 */
public class HttpUtils {
    private static RetrofitInterface api;
    private static String apiUrl;
    private static RetrofitInterface device;
    private static String deviceUrl;
    private static OkHttpClient client;

    /**
     * Synchronized so concurrent callers cannot build two clients or see api and apiUrl out of
     * step.
     */
    public static synchronized RetrofitInterface getRetrofit() {
        String url = System.getProperty("safeheart.baseUrl", URLConstant.BASE_URL);
        // The property is read on every call, so setting it later makes the next call build a new
        // client; holders of the old one keep using the old URL.
        if (api == null || !url.equals(apiUrl)) {
            api = create(url);
            apiUrl = url;
        }
        return api;
    }

    public static synchronized RetrofitInterface getRetrofit2() {
        String url = System.getProperty("safeheart.deviceUrl", URLConstant.DEVICE_SIGNALING_URL);
        if (device == null || !url.equals(deviceUrl)) {
            device = create(url);
            deviceUrl = url;
        }
        return device;
    }

    public static Observable<String> login(Map<String, String> map) {
        return getRetrofit().login(map);
    }

    private static RetrofitInterface create(String baseUrl) {
        // Only reached from the synchronized getters, so the shared client is built once and its
        // timeouts apply to both APIs.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        // Converters are tried in order: the scalars one turns String results into the raw body
        // text, which the presenters parse with Gson, and Gson handles other types. baseUrl
        // rejects a URL whose path lacks a trailing slash.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RetrofitInterface.class);
    }
}
