/*
 * Wraps DNSModule.idnsView() as a Factory. get throws a NullPointerException when the module was
 * built with a null view, while proxyIdnsView returns the raw value unchecked. DaggerDNSComponent
 * caches get through DoubleCheck.
 */
package com.privozo.netoptimize.ping.dnschanger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DNSModule_IdnsViewFactory implements Factory<IDNSView> {
    private final DNSModule module;

    public DNSModule_IdnsViewFactory(DNSModule module) {
        this.module = module;
    }

    @Override
    public IDNSView get() {
        return Preconditions.checkNotNull(module.idnsView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IDNSView> create(DNSModule module) {
        return new DNSModule_IdnsViewFactory(module);
    }

    public static IDNSView proxyIdnsView(DNSModule instance) {
        return instance.idnsView();
    }
}
