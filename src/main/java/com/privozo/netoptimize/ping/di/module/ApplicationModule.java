/*
 * Keeps the App given at construction and supplies to the graph that app, its application context,
 * a new RxBus, a default Gson and the app's default SharedPreferences. Every method is marked
 * singleton, and DaggerApplicationComponent caches each result, so each method runs once per
 * component. The preferences method receives the App from the graph rather than reading the field,
 * which ties its input to provideApplication.
 */
package com.privozo.netoptimize.ping.di.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.privozo.netoptimize.App;
import com.privozo.netoptimize.ping.utils.RxBus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
@Singleton
public class ApplicationModule {
    private App application;

    public ApplicationModule(App app) {
        this.application = app;
    }

    @Provides
    @Singleton
    public App provideApplication() {
        return application;
    }

    @Provides
    @Singleton
    public RxBus rxBus() {
        return new RxBus();
    }

    @Provides
    @Singleton
    public SharedPreferences providesSharedPreferences(App application) {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Provides
    @Singleton
    public Gson gson() {
        return new GsonBuilder().create();
    }

    @Provides
    @Singleton
    public Context provideApplicationContext() {
        return application.getApplicationContext();
    }

}
