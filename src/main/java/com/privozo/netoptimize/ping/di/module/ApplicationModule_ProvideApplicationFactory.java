/*
 * Dagger factory that returns ApplicationModule.provideApplication() on every get(), turning a
 * null result into a NullPointerException.
 */
package com.privozo.netoptimize.ping.di.module;

import com.privozo.netoptimize.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplicationFactory implements Factory<App> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public App get() {
        return Preconditions.checkNotNull(module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static creator, same as the constructor; both only wrap the module.
     */
    public static Factory<App> create(ApplicationModule module) {
        return new ApplicationModule_ProvideApplicationFactory(module);
    }
}
