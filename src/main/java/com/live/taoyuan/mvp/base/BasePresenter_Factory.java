/*
 * Dagger factory that builds a BasePresenter: get() constructs a new presenter from the App
 * supplied by the provider, then runs the members injector on it and returns that instance. Each
 * get() call yields a new presenter, while the injector and provider are held once and shared
 * across calls.
 */
package com.live.taoyuan.mvp.base;

import com.live.taoyuan.App;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class BasePresenter_Factory<V extends BaseView> implements Factory<BasePresenter<V>> {
    private final MembersInjector<BasePresenter<V>> basePresenterMembersInjector;
    private final Provider<App> appProvider;

    public BasePresenter_Factory(
            MembersInjector<BasePresenter<V>> basePresenterMembersInjector,
            Provider<App> appProvider) {
        // These asserts only run when assertions are enabled in the JVM; otherwise null arguments
        // are stored unchecked.
        assert basePresenterMembersInjector != null;
        this.basePresenterMembersInjector = basePresenterMembersInjector;
        assert appProvider != null;
        this.appProvider = appProvider;
    }

    @Override
    public BasePresenter<V> get() {
        return MembersInjectors.injectMembers(
        		basePresenterMembersInjector, new BasePresenter<V>(appProvider.get()));
    }

    public static <V extends BaseView> Factory<BasePresenter<V>> create(
    		MembersInjector<BasePresenter<V>> basePresenterMembersInjector,
            Provider<App> appProvider) {
        return new BasePresenter_Factory<V>(basePresenterMembersInjector, appProvider);
    }
}
