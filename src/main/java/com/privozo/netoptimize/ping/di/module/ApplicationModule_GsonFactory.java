/*
 * Dagger factory that calls ApplicationModule.gson() on every get() and returns its result.
 */
package com.privozo.netoptimize.ping.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_GsonFactory implements Factory<Gson> {
    private final ApplicationModule module;

    public ApplicationModule_GsonFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        // A null from the module throws a NullPointerException with this message instead of being
        // injected.
        return Preconditions.checkNotNull(module.gson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Gson> create(ApplicationModule module) {
        return new ApplicationModule_GsonFactory(module);
    }
}
