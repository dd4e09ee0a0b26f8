/*
 * Runs GET requests off the calling thread through one OkHttpClient held by a single shared
 * instance, and hands each outcome to a MyNetCall. getDataAsynFromNet builds the request and
 * enqueues it; OkHttp then calls onFailure or onResponse, which forward to failed or success.
 */
package com.zenreren.cpbase.authentication.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous GETs with one shared OkHttp client.
 */
public class NetUtils {
    private static final NetUtils INSTANCE = new NetUtils();
    /**
     * Ten seconds each for connecting and reading; one client lets all requests share its
     * connection pool and threads.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * Both methods run on an OkHttp worker thread, so UI work has to be posted to the main thread.
     */
    public interface MyNetCall {
        void success(Call call, Response response) throws IOException;

        void failed(Call call, IOException e);
    }

    public static NetUtils getInstance() {
        return INSTANCE;
    }

    /**
     * A malformed url makes Request.Builder.url throw IllegalArgumentException here, before
     * anything is enqueued.
     */
    public void getDataAsynFromNet(String url, MyNetCall myNetCall) {
        mClient.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                myNetCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // success receives the open response and reads its body itself.
                myNetCall.success(call, response);
            }
        });
    }
}
