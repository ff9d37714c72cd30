/*
 * Adapts ApplicationModule.rxBus() to Dagger's Factory interface. get calls the module on every
 * call and turns a null result into a NullPointerException, while proxyRxBus calls it with no
 * check. Caching is left to the DoubleCheck wrapper in DaggerApplicationComponent.
 */
package com.privozo.netoptimize.ping.di.module;

import com.privozo.netoptimize.ping.utils.RxBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_RxBusFactory implements Factory<RxBus> {
    private final ApplicationModule module;

    public ApplicationModule_RxBusFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public RxBus get() {
        return Preconditions.checkNotNull(module.rxBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RxBus> create(ApplicationModule module) {
        return new ApplicationModule_RxBusFactory(module);
    }

    public static RxBus proxyRxBus(ApplicationModule instance) {
        return instance.rxBus();
    }
}
