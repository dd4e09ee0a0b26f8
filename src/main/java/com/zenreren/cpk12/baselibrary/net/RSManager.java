/*
 * Builds Retrofit instances and services whose calls go through OkHttp with 15 s connect, read and
 * write timeouts and return RxJava 2 types. Each public method picks a reply converter (Gson JSON,
 * plain string or non-strict Simple XML) and whether HeaderIntercept is added. The service
 * variants go on to create the requested interface from that Retrofit.
 */
package com.zenreren.cpk12.baselibrary.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Retrofit factories for the platform's servers: JSON (Gson), plain text or XML replies, with or
 * without the user's token (HeaderIntercept adds it to each request).
 */
public class RSManager {
    /**
     * Seconds, applied separately to connecting, reading and writing.
     */
    private static final int TIME_OUT = 15;

    /**
     * A new client is built on each call, so every Retrofit instance gets its own client.
     */
    private static OkHttpClient client(boolean withToken) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS);
        if (withToken) {
            builder.addInterceptor(new HeaderIntercept());
        }
        return builder.build();
    }

    /**
     * Retrofit rejects a base URL whose path does not end with '/', throwing
     * IllegalArgumentException here. The RxJava 2 adapter lets service methods return Observable
     * and similar types.
     */
    private static Retrofit retrofit(String baseUrl, Converter.Factory factory, boolean withToken) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client(withToken))
                .addConverterFactory(factory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static Retrofit getGsonRetrofit(String baseUrl) {
        return retrofit(baseUrl, GsonConverterFactory.create(), false);
    }

    /**
     * The token is the signed-in user's, which HeaderIntercept sends.
     */
    public static Retrofit getGsonTokenRetrofit(String baseUrl, String token) {
        return retrofit(baseUrl, GsonConverterFactory.create(), true);
    }

    public static Retrofit getStringRetrofit(String baseUrl) {
        // Replies arrive as raw text, e.g. for a String return type.
        return retrofit(baseUrl, ScalarsConverterFactory.create(), false);
    }

    public static Retrofit getStringTokenRetrofit(String baseUrl, String token) {
        return retrofit(baseUrl, ScalarsConverterFactory.create(), true);
    }

    public static <T> T getStringTokenRetrofit(Class<T> service, String baseUrl) {
        return getStringTokenRetrofit(baseUrl, null).create(service);
    }

    public static Retrofit getXmlRetrofit(String baseUrl) {
        // Non-strict mode skips XML elements and attributes that the target class does not map,
        // instead of failing.
        return retrofit(baseUrl, SimpleXmlConverterFactory.createNonStrict(), false);
    }

    public static <T> T getXmlRetrofit(Class<T> service, String baseUrl) {
        return getXmlRetrofit(baseUrl).create(service);
    }

    /**
     * Each service built this way comes with a new Retrofit and a new client.
     */
    public static <T> T getGsonService(Class<T> service, String baseUrl) {
        return getGsonRetrofit(baseUrl).create(service);
    }

    public static <T> T getGsonTokenService(Class<T> service, String baseUrl, String token) {
        return getGsonTokenRetrofit(baseUrl, token).create(service);
    }
}
