/*
 * Sets the two injected fields of a HomeFragment, its Gson and its DNSPresenter. injectMembers
 * pulls one value from each held provider, while the static setters assign values the caller
 * already has. DaggerDNSComponent uses the static setters. Both paths write the fields directly,
 * so those fields must stay reachable from this package.
 */
package com.privozo.netoptimize.fragment;

import com.privozo.netoptimize.ping.dnschanger.DNSPresenter;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<Gson> gsonProvider;

  private final Provider<DNSPresenter> presenterProvider;

  public HomeFragment_MembersInjector(
      Provider<Gson> gsonProvider, Provider<DNSPresenter> presenterProvider) {
    this.gsonProvider = gsonProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<Gson> gsonProvider, Provider<DNSPresenter> presenterProvider) {
    return new HomeFragment_MembersInjector(gsonProvider, presenterProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    instance.gson = gsonProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static void injectGson(HomeFragment instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectPresenter(HomeFragment instance, DNSPresenter presenter) {
    instance.presenter = presenter;
  }
}
