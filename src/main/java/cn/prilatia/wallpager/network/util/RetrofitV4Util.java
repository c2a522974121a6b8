package cn.prilatia.wallpager.network.util;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds Retrofit instances for any base URL. Every instance sends its requests through one shared
 * OkHttp client.
 */
public class RetrofitV4Util {

    /**
     * Shared, so all instances use one connection pool and one dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Services made by this Retrofit return the response body as Observable&lt;String&gt;.
     */
    public static Retrofit initRetrofit(String baseUrl) {
        // Retrofit requires baseUrl to end in "/" and throws otherwise.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
