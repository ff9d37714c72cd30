/*
 * Builds a new DNSPresenter on every get from the view, event bus and context taken from three
 * providers, passed in that constructor order. Unlike the module factories it adds no null check,
 * so whatever a provider returns goes straight into the constructor. DaggerDNSComponent constructs
 * its presenter directly with the same three arguments rather than through this class.
 */
package com.privozo.netoptimize.ping.dnschanger;

import android.content.Context;

import com.privozo.netoptimize.ping.utils.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DNSPresenter_Factory implements Factory<DNSPresenter> {
    private final Provider<IDNSView> viewProvider;
    private final Provider<RxBus> rxBusProvider;
    private final Provider<Context> contextProvider;

    public DNSPresenter_Factory(
            Provider<IDNSView> viewProvider,
            Provider<RxBus> rxBusProvider,
            Provider<Context> contextProvider) {
        this.viewProvider = viewProvider;
        this.rxBusProvider = rxBusProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public DNSPresenter get() {
        return new DNSPresenter(viewProvider.get(), rxBusProvider.get(), contextProvider.get());
    }

    public static Factory<DNSPresenter> create(
            Provider<IDNSView> viewProvider,
            Provider<RxBus> rxBusProvider,
            Provider<Context> contextProvider) {
        return new DNSPresenter_Factory(viewProvider, rxBusProvider, contextProvider);
    }
}
