/*
 * Bridges the home screen and DNSService: start and stop go to the service as intents, and state
 * comes back as RxBus events that set the working flag and update the view. The constructor
 * subscribes before it sends GetServiceInfo, so the model a running service sends back
 * synchronously is already caught.
 */
package com.privozo.netoptimize.ping.dnschanger;

import android.content.Context;
import android.content.Intent;

import com.privozo.netoptimize.ping.model.DNSModel;
import com.privozo.netoptimize.ping.utils.RxBus;
import com.privozo.netoptimize.ping.utils.event.GetServiceInfo;
import com.privozo.netoptimize.ping.utils.event.StartEvent;
import com.privozo.netoptimize.ping.utils.event.StopEvent;

import io.reactivex.functions.Consumer;

/**
 * Starts and stops DNSService and follows its state over the RxBus. On creation it asks a running
 * service for its model, so a presenter made after the service started knows it works.
 */
public class DNSPresenter {
    /**
     * Status codes passed to IDNSView.changeStatus.
     */
    public static final int SERVICE_STOPPED = 0;
    public static final int SERVICE_RUNNING = 1;

    private final IDNSView view;
    private final Context context;
    /**
     * Set true by StartEvent or a DNSModel event, false by StopEvent; other events leave it
     * unchanged.
     */
    private boolean working;

    public DNSPresenter(IDNSView view, RxBus rxBus, Context context) {
        this.view = view;
        this.context = context;
        rxBus.toObservable().subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) {
                if (event instanceof StartEvent) {
                    working = true;
                    DNSPresenter.this.view.changeStatus(SERVICE_RUNNING);
                } else if (event instanceof StopEvent) {
                    working = false;
                    DNSPresenter.this.view.changeStatus(SERVICE_STOPPED);
                } else if (event instanceof DNSModel) {
                    working = true;
                    DNSPresenter.this.view.setServiceInfo((DNSModel) event);
                }
            }
        });
        rxBus.send(new GetServiceInfo());
    }

    public void startService(DNSModel model) {
        Intent intent = new Intent(context, DNSService.class);
        // DNSModel is Serializable, so it travels as a serializable extra that DNSService reads
        // back under the same key.
        intent.putExtra(DNSService.DNS_MODEL, model);
        context.startService(intent);
    }

    /**
     * The system keeps a running VPN service bound, so it is told to stop itself.
     */
    public void stopService() {
        context.startService(new Intent(context, DNSService.class).setAction(DNSService.ACTION_STOP));
    }

    public boolean isWorking() {
        return working;
    }
}
