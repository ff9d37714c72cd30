/*
 * Fills the bus, context and Gson fields of a DNSService, either from three providers in
 * injectMembers or one field at a time through the static setters. DaggerApplicationComponent uses
 * the static setters with values from its cached providers, so the service shares those instances
 * with the rest of the application graph. The fields are assigned directly, so they must stay
 * visible to this package; renaming or removing one breaks these assignments at compile time.
 */
package com.privozo.netoptimize.ping.dnschanger;

import android.content.Context;

import com.privozo.netoptimize.ping.utils.RxBus;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DNSService_MembersInjector implements MembersInjector<DNSService> {
    private final Provider<RxBus> rxBusProvider;

    private final Provider<Context> contextProvider;

    private final Provider<Gson> gsonProvider;

    public DNSService_MembersInjector(
            Provider<RxBus> rxBusProvider,
            Provider<Context> contextProvider,
            Provider<Gson> gsonProvider) {
        this.rxBusProvider = rxBusProvider;
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
    }

    public static MembersInjector<DNSService> create(
            Provider<RxBus> rxBusProvider,
            Provider<Context> contextProvider,
            Provider<Gson> gsonProvider) {
        return new DNSService_MembersInjector(rxBusProvider, contextProvider, gsonProvider);
    }

    @Override
    public void injectMembers(DNSService instance) {
        instance.rxBus = rxBusProvider.get();
        instance.context = contextProvider.get();
        instance.gson = gsonProvider.get();
    }

    public static void injectRxBus(DNSService instance, RxBus rxBus) {
        instance.rxBus = rxBus;
    }

    public static void injectContext(DNSService instance, Context context) {
        instance.context = context;
    }

    public static void injectGson(DNSService instance, Gson gson) {
        instance.gson = gson;
    }
}
