package com.live.taoyuan;

import android.app.Application;

import com.live.taoyuan.di.component.AppComponent;
import com.live.taoyuan.di.component.DaggerAppComponent;
import com.live.taoyuan.di.module.AppModule;
import com.live.taoyuan.util.SpSingleInstance;

/**
 * The application: builds the Dagger component once and hands it to the presenters, and gives the
 * user store its context.
 */
public class App extends Application {

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built here, before any activity is created, so presenters that ask for the component
        // find it set.
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
        appComponent.inject(this);
        // Runs after the component is built and injected, so the user store has its context before
        // any screen uses it.
        SpSingleInstance.init(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public AppComponent getAppComponent() {
        return appComponent;
    }
}
