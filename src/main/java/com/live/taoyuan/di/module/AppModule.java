/*
 * Supplies the singletons Dagger injects: the App instance as Context, one OkHttpClient, a
 * Retrofit built on both, and the APIService proxy generated from that Retrofit. Dagger resolves
 * them in dependency order (context and client, then Retrofit, then the service), and @Singleton
 * makes each one once per component. Responses pass through HttpResultConverterFactory, which
 * decodes with Gson and turns a non-success HttpResult envelope into an IOException. Requests are
 * encoded by Gson unchanged.
 */
package com.live.taoyuan.di.module;

import android.content.Context;

import com.live.taoyuan.App;
import com.live.taoyuan.R;
import com.live.taoyuan.http.APIService;
import com.live.taoyuan.http.HttpResult;
import com.live.taoyuan.http.exception.ErrorType;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides the application context and the HTTP stack; the server address is the string resource
 * api_base_url.
 */
@Module
public class AppModule {

    private final App app;

    public AppModule(App app) {
        this.app = app;
    }

    @Provides
    @Singleton
    Context provideContext() {
        return app;
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient() {
        // A client with OkHttp defaults and no interceptors. As a singleton, its connection pool
        // is shared by every API call.
        return new OkHttpClient();
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(Context context, OkHttpClient okHttpClient) {
        // Retrofit rejects a base URL whose path does not end in '/', so the resource value must
        // keep its trailing slash. The wrapping factory is the only converter registered, so it
        // handles every request and response body.
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .client(okHttpClient)
                .addConverterFactory(new HttpResultConverterFactory(GsonConverterFactory.create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    APIService provideAPIService(Retrofit retrofit) {
        // Retrofit builds the implementation from APIService's annotations, adapting return types
        // through the RxJava call adapter registered above.
        return retrofit.create(APIService.class);
    }

    /**
     * Decodes with Gson; an HttpResult whose code is not SUCCESS becomes an error whose message is
     * the server's msg, so it reaches the presenter's onError.
     */
    static class HttpResultConverterFactory extends Converter.Factory {
        private final GsonConverterFactory gson;

        HttpResultConverterFactory(GsonConverterFactory gson) {
            this.gson = gson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                Retrofit retrofit) {
            // The Gson converter is fetched first for every type, so types that are not envelopes
            // decode exactly as with plain Gson.
            final Converter<ResponseBody, ?> delegate =
                    gson.responseBodyConverter(type, annotations, retrofit);
            // Only a parameterized HttpResult<...> gets the code check. A raw HttpResult or any
            // other type falls through unchanged.
            if (!(type instanceof ParameterizedType)
                    || ((ParameterizedType) type).getRawType() != HttpResult.class) {
                return delegate;
            }
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    HttpResult<?> result = (HttpResult<?>) delegate.convert(value);
                    // A null result passes through as null. Any code other than SUCCESS throws, so
                    // the caller gets an error instead of a value. For example, an envelope with a
                    // failing code and msg "token failed" becomes IOException("token failed"), the
                    // exact text BaseFragment.showTokenFailed matches.
                    if (result != null && result.getCode() != ErrorType.SUCCESS) {
                        throw new IOException(result.getMsg());
                    }
                    return result;
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type,
                Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            // Request bodies are not wrapped and go straight to Gson.
            return gson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }
    }
}
