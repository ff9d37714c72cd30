/*
 * Marks bindings that live as long as one DNSComponent instance; the annotation is kept at
 * runtime.
 */
package com.privozo.netoptimize.ping.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {

}
