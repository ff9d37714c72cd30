/*
 * Robolectric tests of DNSService together with DNSPresenter. The presenter sends a start or stop
 * intent; the test takes that intent from the shadow application and delivers it to a service
 * built by Robolectric. The tests check that presenters on the app's rx bus learn the running
 * state and the DNS pair, that a presenter made later receives them, and that stopping or
 * destroying the service reports not working. They also check that loopback addresses start
 * nothing.
 */
package com.privozo.netoptimize.ping.dnschanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.privozo.netoptimize.App;
import com.privozo.netoptimize.ping.model.DNSModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DNSServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Records what a presenter tells its view. */
    private static class View implements IDNSView {
        /**
         * Stays null until the presenter calls changeStatus, which lets a test prove that no
         * status was reported.
         */
        Integer status;
        DNSModel model;

        @Override
        public void changeStatus(int status) {
            this.status = status;
        }

        @Override
        public void setServiceInfo(DNSModel dnsModel) {
            model = dnsModel;
        }
    }

    /** A presenter on the app's bus, as DaggerDNSComponent makes one for a screen. */
    private DNSPresenter presenter(View view) {
        // Every presenter uses the bus from the application component, the same bus the running
        // service's state is seen through.
        return new DNSPresenter(view, App.getApplicationComponent().rxBus(), app);
    }

    /** Starts the service through the presenter, as Android would deliver the presenter's intent. */
    private ServiceController<DNSService> start(DNSPresenter presenter, String firstDns, String secondDns) {
        DNSModel model = new DNSModel();
        model.setFirstDns(firstDns);
        model.setSecondDns(secondDns);
        presenter.startService(model);
        // Takes the intent the presenter just sent, since Robolectric records started services
        // rather than running them.
        Intent intent = shadowOf(app).getNextStartedService();
        // The first command goes in with start id 1; a later stop is delivered with id 2.
        return Robolectric.buildService(DNSService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void serviceReportsItsStateAndModelToPresenters() {
        View view = new View();
        DNSPresenter presenter = presenter(view);
        assertFalse(presenter.isWorking());

        ServiceController<DNSService> service = start(presenter, "1.1.1.1", "1.0.0.1");
        assertTrue(presenter.isWorking());
        assertEquals(Integer.valueOf(DNSPresenter.SERVICE_RUNNING), view.status);
        assertEquals("1.1.1.1", view.model.getFirstDns());
        assertEquals("1.0.0.1", view.model.getSecondDns());

        // A presenter created while the service runs asks for its model.
        View later = new View();
        // The new presenter reports working at once and receives the model without any start call
        // of its own.
        assertTrue(presenter(later).isWorking());
        assertEquals("1.1.1.1", later.model.getFirstDns());

        presenter.stopService();
        // The stop arrives as a second intent to the same service instance, with start id 2, and
        // the service stops itself in response.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertFalse(presenter.isWorking());
        assertEquals(Integer.valueOf(DNSPresenter.SERVICE_STOPPED), view.status);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // After the stop, a fresh presenter finds nothing running.
        assertFalse(presenter(new View()).isWorking());
    }

    @Test
    public void destroyedServiceReportsTheStop() {
        DNSPresenter presenter = presenter(new View());
        // Destroying without a stop intent must still leave presenters seeing the service as not
        // working.
        start(presenter, "9.9.9.9", "149.112.112.112").destroy();
        assertFalse(presenter.isWorking());
    }

    @Test
    public void refusedDnsAddressStartsNothing() {
        View view = new View();
        DNSPresenter presenter = presenter(view);
        // Loopback addresses are refused: the service stops itself and the view never receives a
        // status.
        ServiceController<DNSService> service = start(presenter, "127.0.0.1", "127.0.0.2");
        assertFalse(presenter.isWorking());
        assertNull(view.status);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
