/*
 * Declares a scoped graph that draws shared objects from ApplicationComponent and the view from
 * DNSModule. It exposes that view and injects HomeFragment.
 */
package com.privozo.netoptimize.ping.dnschanger;

import com.privozo.netoptimize.fragment.HomeFragment;
import com.privozo.netoptimize.ping.di.component.ApplicationComponent;
import com.privozo.netoptimize.ping.di.scope.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class,modules = DNSModule.class)
public interface DNSComponent {
    IDNSView view();
    void inject(HomeFragment homeFragment);
}
