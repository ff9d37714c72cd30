/*
 * Declares the application-wide singleton graph built from ApplicationModule. Its getters expose
 * the app, event bus, context, preferences and Gson to dependent components such as DNSComponent,
 * and inject fills a DNSService's fields.
 */
package com.privozo.netoptimize.ping.di.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.privozo.netoptimize.App;
import com.privozo.netoptimize.ping.di.module.ApplicationModule;
import com.privozo.netoptimize.ping.dnschanger.DNSService;
import com.privozo.netoptimize.ping.utils.RxBus;
import com.google.gson.Gson;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
    App dnsChangerApp();
    RxBus rxBus();
    Context appContext();
    SharedPreferences pref();
    Gson gson();
    void inject(DNSService dnsService);

}
