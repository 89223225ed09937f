package com.melnezo.app.remote.rest;

import com.google.android.gms.tasks.Task;
import com.melnezo.app.remote.configs.RemoteConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds two cached Retrofit clients. The remote one takes its base URL from remote config and is
 * rebuilt when that URL changes. The functions one uses a fixed base URL and is built once.
 */
public class ApiClient {

    private static String currentUrl;
    private static Retrofit remoteRetrofit;
    private static Retrofit functionsRetrofit;

    public static Retrofit getRemoteRetrofit() {

        // fetch remote config asynchronously and update Api URL
        RemoteConfig.INSTANCE.addAsyncListener(task -> { onConfigFetched(task); return kotlin.Unit.INSTANCE; });
        // Activates values already fetched before the base URL is read. The listener activates
        // again when the async fetch completes, so a new URL takes effect on the next call.
        RemoteConfig.INSTANCE.activateFetched();

        /*
         * Remote Config may/should not have been established and updated
         * during the first load of the app
         */
        currentUrl = RemoteConfig.INSTANCE.getBaseUrl();

        // rebuild the client whenever the configured base URL changes
        if (remoteRetrofit == null || !remoteRetrofit.baseUrl().toString().equals(currentUrl)) {
            // Retrofit requires the configured URL to end in "/", otherwise build() throws.
            Interceptor interceptor = chain -> forwardRemoteRequest(chain);

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.interceptors().add(interceptor); // <-- this is the important line

            remoteRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(currentUrl)
                    .client(httpClient.build())
                    .build();
        }

        // Returned as is while the configured URL matches the cached client's base URL.
        return remoteRetrofit;
    }

    private static void onConfigFetched(Task task) {
        // handle Task if needed
        RemoteConfig.INSTANCE.activateFetched();
    }

    /**
     * Passes the request on unchanged. Headers would be added through requestBuilder.
     */
    private static Response forwardRemoteRequest(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        // can add headers and other data to the original request here if needed

        Request.Builder requestBuilder = original.newBuilder();

        Request request = requestBuilder.build();

        return chain.proceed(request);
    }

    public static Retrofit getFunctionsRetrofit() {
        // Built only on first use, since its base URL never changes.
        if (functionsRetrofit == null) {
            Interceptor interceptor = chain -> forwardRequest(chain);

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.interceptors().add(interceptor); // <-- this is the important line!

            String baseUrl = ApiConstants.getBaseUrl();

            functionsRetrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .client(httpClient.build())
                    .build();
        }

        return functionsRetrofit;
    }

    private static Response forwardRequest(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        // can add headers and other data to the original request here if needed

        Request.Builder requestBuilder = original.newBuilder();

        Request request = requestBuilder.build();

        return chain.proceed(request);
    }

    /**
     * Null until getRemoteRetrofit has run at least once.
     */
    public static String getCurrentUrl() {
        return currentUrl;
    }
}
