/*
 * Dagger factory for SharedPreferences: on each get() it first asks the App provider for the
 * application, then passes it to ApplicationModule.providesSharedPreferences, and rejects a null
 * result.
 */
package com.privozo.netoptimize.ping.di.module;

import android.content.SharedPreferences;

import com.privozo.netoptimize.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
    private final ApplicationModule module;
    /**
     * Resolved lazily in get(), not at construction, so the App is looked up only when preferences
     * are requested.
     */
    private final Provider<App> applicationProvider;

    public ApplicationModule_ProvidesSharedPreferencesFactory(ApplicationModule module, Provider<App> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public SharedPreferences get() {
        return Preconditions.checkNotNull(module.providesSharedPreferences(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SharedPreferences> create(ApplicationModule module, Provider<App> applicationProvider) {
        return new ApplicationModule_ProvidesSharedPreferencesFactory(module, applicationProvider);
    }
}
