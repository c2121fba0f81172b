/*
 * Builds one Retrofit client lazily and shares its Service with every presenter. The client has no
 * converter factory, so endpoints use raw RequestBody and ResponseBody, and the RxJava2 adapter
 * turns each call into an Observable.
 */
package com.example.android_youth.model;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Holds the one Retrofit Service. The base URL is read when the singleton is first built.
 */
public class RetrofitUtils {
    private static RetrofitUtils retrofitUtils;
    private final Service service;

    /**
     * RetrofitUrl.BASE_URL is read only here, so changing it after the first getRetrofitUtils call
     * has no effect on requests.
     */
    private RetrofitUtils() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitUrl.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        service = retrofit.create(Service.class);
    }

    /**
     * synchronized keeps two threads from building two clients on first use.
     */
    public static synchronized RetrofitUtils getRetrofitUtils() {
        if (retrofitUtils == null) {
            retrofitUtils = new RetrofitUtils();
        }
        return retrofitUtils;
    }

    public Service getService() {
        return service;
    }
}
