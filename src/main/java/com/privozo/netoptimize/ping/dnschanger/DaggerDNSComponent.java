/*
 * Implements DNSComponent on top of an ApplicationComponent. The view comes from DNSModule and is
 * cached per component, while Gson, the event bus and the context are fetched from the parent on
 * each injection. Builder requires both the module and the parent before build. Each HomeFragment
 * injection creates a new DNSPresenter, so fragments get separate presenters that all share one
 * view.
 */
package com.privozo.netoptimize.ping.dnschanger;

import com.privozo.netoptimize.fragment.HomeFragment;
import com.privozo.netoptimize.fragment.HomeFragment_MembersInjector;
import com.privozo.netoptimize.ping.di.component.ApplicationComponent;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDNSComponent implements DNSComponent {
    private ApplicationComponent applicationComponent;
    private Provider<IDNSView> idnsViewProvider;

    private DaggerDNSComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // With DoubleCheck, view() and every presenter built here receive the same IDNSView for
        // this component's life.
        this.idnsViewProvider = DoubleCheck.provider(DNSModule_IdnsViewFactory.create(builder.dNSModule));

        this.applicationComponent = builder.applicationComponent;
    }

    @Override
    public IDNSView view() {
        return idnsViewProvider.get();
    }

    @Override
    public void inject(HomeFragment homeFragment) {
        injectHomeFragment(homeFragment);
    }

    private HomeFragment injectHomeFragment(HomeFragment instance) {
        // The parent's result is checked here, so a null Gson from an ApplicationComponent
        // implementation fails at injection with a NullPointerException rather than later inside
        // the fragment.
        HomeFragment_MembersInjector.injectGson(
                instance,
                Preconditions.checkNotNull(
                        applicationComponent.gson(),
                        "Cannot return null from a non-@Nullable component method"));
        // This presenter is unscoped and built fresh on each call from the cached view and the
        // parent's bus and context. Injecting the same fragment twice replaces its presenter with
        // a new one.
        HomeFragment_MembersInjector.injectPresenter(
                instance,
                new DNSPresenter(
                        idnsViewProvider.get(),
                        Preconditions.checkNotNull(
                                applicationComponent.rxBus(),
                                "Cannot return null from a non-@Nullable component method"),
                        Preconditions.checkNotNull(
                                applicationComponent.appContext(),
                                "Cannot return null from a non-@Nullable component method")));
        return instance;
    }

    public static final class Builder {
        private DNSModule dNSModule;
        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        /**
         * Both inputs are mandatory and are checked in order, so when neither was set the
         * exception names DNSModule.
         */
        public DNSComponent build() {
            if (dNSModule == null) {
                throw new IllegalStateException(DNSModule.class.getCanonicalName() + " must be set");
            }
            if (applicationComponent == null) {
                throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerDNSComponent(this);
        }

        public Builder dNSModule(DNSModule dNSModule) {
            this.dNSModule = Preconditions.checkNotNull(dNSModule);
            return this;
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }
    }
}
