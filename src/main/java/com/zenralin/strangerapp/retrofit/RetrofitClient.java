/*
 * Builds one shared ApiService lazily on the first call and returns that same instance on every
 * later call. The method is synchronized so two threads cannot build it twice. Retrofit's callback
 * executor posts to a main-looper Handler, so callbacks of enqueued calls can touch views
 * directly.
 */
package com.zenralin.strangerapp.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static ApiService service;

    public static synchronized ApiService getService() {
        if (service == null) {
            Handler handler = new Handler(Looper.getMainLooper());
            service = new Retrofit.Builder()
                    .baseUrl(Const.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(handler::post)
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
