/*
 * VpnService that applies one DNSModel at a time. Each start command first closes the interface of
 * the last one. It then either stops, for a null intent or ACTION_STOP, or builds a new interface
 * from the intent's model and sends StartEvent and the model on the RxBus. closeInterface sends
 * StopEvent, but only while a model is held, so stopping an idle service reports no stop.
 */
package com.privozo.netoptimize.ping.dnschanger;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.google.gson.Gson;
import com.privozo.netoptimize.App;
import com.privozo.netoptimize.R;
import com.privozo.netoptimize.ping.model.DNSModel;
import com.privozo.netoptimize.ping.utils.RxBus;
import com.privozo.netoptimize.ping.utils.event.GetServiceInfo;
import com.privozo.netoptimize.ping.utils.event.StartEvent;
import com.privozo.netoptimize.ping.utils.event.StopEvent;

import java.io.IOException;
import java.net.InetAddress;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Local VPN whose only job is to give the device the chosen DNS servers. It adds no route, so no
 * traffic passes through the interface; DNS queries go straight to the model's two servers.
 */
public class DNSService extends VpnService {
    public static final String DNS_MODEL = "DNSModelIntent";
    public static final String ACTION_STOP = "com.privozo.netoptimize.STOP_DNS";

    @Inject
    RxBus rxBus;
    @Inject
    Context context;
    @Inject
    Gson gson;

    /**
     * Set from the start intent and cleared on failure or close; closeInterface and the
     * GetServiceInfo reply both depend on it.
     */
    private DNSModel dnsModel;
    private ParcelFileDescriptor vpnInterface;
    private Disposable subscription;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the subscription, which uses the injected rxBus.
        App.getApplicationComponent().inject(this);
        // A presenter created while the service runs asks for its model and so learns it works.
        subscription = rxBus.toObservable().subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) {
                if (event instanceof GetServiceInfo && dnsModel != null) {
                    rxBus.send(dnsModel);
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs before the stop check, so both ACTION_STOP and a new model end the current session
        // and send StopEvent.
        closeInterface();
        if (intent == null || ACTION_STOP.equals(intent.getAction())) {
            stopSelf();
            // START_NOT_STICKY on every path means the system does not restart the service with a
            // null intent after killing it.
            return START_NOT_STICKY;
        }
        dnsModel = (DNSModel) intent.getSerializableExtra(DNS_MODEL);
        try {
            // An unresolvable server string throws UnknownHostException, an IOException caught
            // below; Builder rejections surface as the other two caught types.
            vpnInterface = new Builder()
                    .setSession(getString(R.string.app_name))
                    .addAddress(InetAddress.getByName("10.0.0.2"), 32)
                    .addDnsServer(InetAddress.getByName(dnsModel.getFirstDns()))
                    .addDnsServer(InetAddress.getByName(dnsModel.getSecondDns()))
                    .establish();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.e("DNSService", e.toString());
            // Clearing the model before stopSelf keeps onDestroy's closeInterface from sending a
            // StopEvent for a session that never started.
            dnsModel = null;
            stopSelf();
            return START_NOT_STICKY;
        }
        // StartEvent sets the presenter's status first; the model then fills in the server
        // details.
        rxBus.send(new StartEvent());
        rxBus.send(dnsModel);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        closeInterface();
        subscription.dispose();
        super.onDestroy();
    }

    /**
     * Closes the VPN interface, if one is open, and reports the stop.
     */
    private void closeInterface() {
        if (dnsModel == null) {
            return;
        }
        try {
            if (vpnInterface != null) {
                vpnInterface.close();
            }
        } catch (IOException e) {
            Log.e("DNSService", e.toString());
        }
        vpnInterface = null;
        dnsModel = null;
        rxBus.send(new StopEvent());
    }
}
