package com.valrivik.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit on Constants.BASE_URL. Requests carry Constants.LANGUAGE and Constants.TOKEN
 * when they are set, and callbacks run on the main thread.
 */
public class ApiClient {

    public static Retrofit getClient() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request.Builder request = chain.request().newBuilder();
                if (!Constants.LANGUAGE.isEmpty()) {
                    request.header("Accept-Language", Constants.LANGUAGE);
                }
                if (!Constants.TOKEN.isEmpty()) {
                    request.header("Authorization", Constants.TOKEN);
                }
                return chain.proceed(request.build());
            }
        }).build();
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .client(client)
                .callbackExecutor(handler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
