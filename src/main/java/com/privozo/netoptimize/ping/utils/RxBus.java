/*
 * Thin wrapper over a PublishSubject: a subscriber gets only events sent after it subscribes, with
 * nothing replayed, which is why DNSPresenter subscribes before asking for service info.
 */
package com.privozo.netoptimize.ping.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's event bus, one instance from ApplicationModule. Events reach every subscriber at once,
 * on the thread that sends them.
 */
public class RxBus {
    private final Subject<Object> bus = PublishSubject.create();

    public void send(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }
}
