/*
 * Implements ApplicationComponent by wrapping each ApplicationModule factory in DoubleCheck, so
 * each getter returns the same instance for the life of this component. Construction goes through
 * Builder, which requires a module before build, and initialize then creates the providers in
 * dependency order. inject hands the shared bus, context and Gson to a DNSService through its
 * static setters, so the service shares those objects with everything else that reads this graph.
 */
package com.privozo.netoptimize.ping.di.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.privozo.netoptimize.App;
import com.privozo.netoptimize.ping.di.module.ApplicationModule;
import com.privozo.netoptimize.ping.di.module.ApplicationModule_GsonFactory;
import com.privozo.netoptimize.ping.di.module.ApplicationModule_ProvideApplicationContextFactory;
import com.privozo.netoptimize.ping.di.module.ApplicationModule_ProvideApplicationFactory;
import com.privozo.netoptimize.ping.di.module.ApplicationModule_ProvidesSharedPreferencesFactory;
import com.privozo.netoptimize.ping.di.module.ApplicationModule_RxBusFactory;
import com.privozo.netoptimize.ping.dnschanger.DNSService;
import com.privozo.netoptimize.ping.dnschanger.DNSService_MembersInjector;
import com.privozo.netoptimize.ping.utils.RxBus;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
    private Provider<App> provideApplicationProvider;
    private Provider<RxBus> rxBusProvider;
    private Provider<Context> provideApplicationContextProvider;
    private Provider<SharedPreferences> providesSharedPreferencesProvider;
    private Provider<Gson> gsonProvider;

    private DaggerApplicationComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // DoubleCheck caches the first result of the wrapped factory, so each module method runs
        // at most once per component, even with concurrent callers.
        this.provideApplicationProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule));

        this.rxBusProvider = DoubleCheck.provider(ApplicationModule_RxBusFactory.create(builder.applicationModule));

        this.provideApplicationContextProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule));

        // The preferences factory takes provideApplicationProvider as its App input, so that field
        // must be assigned first; if the order were swapped, the factory would receive null.
        this.providesSharedPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvidesSharedPreferencesFactory.create(builder.applicationModule, provideApplicationProvider));

        this.gsonProvider = DoubleCheck.provider(ApplicationModule_GsonFactory.create(builder.applicationModule));
    }

    @Override
    public App dnsChangerApp() {
        return provideApplicationProvider.get();
    }

    @Override
    public RxBus rxBus() {
        return rxBusProvider.get();
    }

    @Override
    public Context appContext() {
        return provideApplicationContextProvider.get();
    }

    @Override
    public SharedPreferences pref() {
        return providesSharedPreferencesProvider.get();
    }

    @Override
    public Gson gson() {
        return gsonProvider.get();
    }

    @Override
    public void inject(DNSService dnsService) {
        injectDNSService(dnsService);
    }

    /**
     * Only the service's three fields are set, each from a cached provider, so every injected
     * DNSService gets the same bus, context and Gson; inject ignores the returned instance.
     */
    private DNSService injectDNSService(DNSService instance) {
        DNSService_MembersInjector.injectRxBus(instance, rxBusProvider.get());
        DNSService_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        DNSService_MembersInjector.injectGson(instance, gsonProvider.get());
        return instance;
    }


    public static final class Builder {
        private ApplicationModule applicationModule;

        private Builder() {
        }

        /**
         * Each provider reads builder.applicationModule during initialize, so build fails at once
         * with IllegalStateException when no module was supplied.
         */
        public ApplicationComponent build() {
            if (applicationModule == null) {
                throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerApplicationComponent(this);
        }

        public Builder applicationModule(ApplicationModule applicationModule) {
            // A null argument is rejected here with a NullPointerException, so the check in build
            // only catches a setter that was never called.
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }
    }
}
