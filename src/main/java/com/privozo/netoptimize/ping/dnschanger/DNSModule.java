/*
 * Supplies DNSComponent with the single IDNSView given at construction. Its provider hands back
 * that same reference on every call and creates nothing.
 */
package com.privozo.netoptimize.ping.dnschanger;

import com.privozo.netoptimize.ping.di.scope.ActivityScope;

import dagger.Provides;

@ActivityScope
@dagger.Module
public class DNSModule {
    private IDNSView idnsView;

    public DNSModule(final IDNSView idnsView) {
        this.idnsView = idnsView;
    }

    @Provides
    @ActivityScope
    public IDNSView idnsView() {
        return idnsView;
    }
}
