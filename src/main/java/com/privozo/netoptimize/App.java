/*
 * Builds the app's dependency graph once, in onCreate, and keeps it in a static field that other
 * classes read through getApplicationComponent.
 */
package com.privozo.netoptimize;

import android.app.Application;

import com.privozo.netoptimize.ping.di.component.ApplicationComponent;
import com.privozo.netoptimize.ping.di.component.DaggerApplicationComponent;
import com.privozo.netoptimize.ping.di.module.ApplicationModule;

/**
 * The Application from the manifest. Builds the root component once, for HomeFragment and
 * DNSService to inject from.
 */
public class App extends Application {

    /**
     * Null until onCreate has run, so the getter returns null if it is called before that.
     */
    private static ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
    }

    public static ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }
}
