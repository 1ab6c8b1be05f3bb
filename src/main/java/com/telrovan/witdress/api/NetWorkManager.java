package com.telrovan.witdress.api;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * One Retrofit service for the app. The client goes through RetrofitUrlManager, which swaps the
 * base url for the host of each call's Domain-Name header.
 */
public class NetWorkManager {

    private static ApiService apiService;

    public static ApiService getInstance() {
        if (apiService == null) {
            synchronized (NetWorkManager.class) {
                if (apiService == null) {
                    OkHttpClient client = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder()).build();
                    apiService = new Retrofit.Builder()
                            .baseUrl("http://203.0.113.10/")
                            .client(client)
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build()
                            .create(ApiService.class);
                }
            }
        }
        return apiService;
    }

    public static ApiService getApi() {
        return getInstance();
    }
}
