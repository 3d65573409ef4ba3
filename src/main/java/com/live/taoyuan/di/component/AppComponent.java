/*
 * Dagger component, singleton-scoped and built from AppModule, exposing the shared Retrofit,
 * OkHttpClient, Context and APIService, and injecting members into App.
 */
package com.live.taoyuan.di.component;

import android.content.Context;

import com.live.taoyuan.App;
import com.live.taoyuan.di.module.AppModule;
import com.live.taoyuan.http.APIService;

import dagger.Component;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * application dagger2转向组建的引入
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
    Retrofit getRetrofit();

    OkHttpClient getOkHttpClient();

    Context getContext();

    APIService getAPIService();

    void inject(App app);

}
