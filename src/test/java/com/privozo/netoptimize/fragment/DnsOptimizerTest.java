/*
 * Tests HomeFragment's scan-and-connect flow in Robolectric. Start pings every server in a
 * background AsyncTask behind a progress dialog, the fastest is picked, VPN consent is asked and
 * DNSService is started with that model. Other tests cover stopping a running service, a scan
 * cancelled by button, by closing or by losing the network, the no-connection dialog and the rate
 * prompt. Started intents are only recorded, never delivered, so they are checked through the
 * shadow application's queues. closeScreens ends every opened screen's ping loop after each test.
 */
package com.privozo.netoptimize.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privozo.netoptimize.HomeScreen;
import com.privozo.netoptimize.R;
import com.privozo.netoptimize.ping.dnschanger.DNSService;
import com.privozo.netoptimize.ping.model.DNSModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DnsOptimizerTest {
    /**
     * Robolectric's application for the test; the shadow queues of started services and activities
     * are read from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts a scan with the Start button and waits for it to end. */
    private static void scan(HomeFragment fragment) {
        fragment.getView().findViewById(R.id.lrStartOptimizer).performClick();
        // An AsyncTask runs only once, so each click makes a new taskDoPing; the lambda reads the
        // field afresh on each poll.
        HomeScreen.waitUntil(() -> fragment.taskDoPing.getStatus() == AsyncTask.Status.FINISHED);
    }

    private static DNSModel startedModel(Intent service) {
        // Also fails the test if the recorded intent is not for DNSService; a null intent throws
        // NullPointerException.
        assertEquals(DNSService.class.getName(), service.getComponent().getClassName());
        return (DNSModel) service.getSerializableExtra(DNSService.DNS_MODEL);
    }

    private ServiceController<DNSService> runService(String firstDns, String secondDns) {
        DNSModel model = new DNSModel();
        model.setFirstDns(firstDns);
        model.setSecondDns(secondDns);
        Intent intent = new Intent(app, DNSService.class).putExtra(DNSService.DNS_MODEL, model);
        // create runs onCreate, which injects and subscribes to the bus. startCommand then builds
        // the interface and sends StartEvent and the model, which any presenter already on the bus
        // sees at once.
        return Robolectric.buildService(DNSService.class, intent).create().startCommand(0, 1);
    }

    @After
    public void closeScreens() {
        HomeScreen.closeAll();
    }

    @Test
    public void scanPicksTheFastestServerAndConnectsAfterConsent() {
        HomeFragment fragment = HomeScreen.open();
        fragment.getView().findViewById(R.id.lrStartOptimizer).performClick();
        Dialog scanDialog = ShadowDialog.getLatestDialog();
        assertTrue(scanDialog.isShowing());
        HomeScreen.waitUntil(() -> fragment.taskDoPing.getStatus() == AsyncTask.Status.FINISHED);

        // The dialog closes when the task finishes, and its progress bar and task name keep the
        // last values the scan set.
        assertFalse(scanDialog.isShowing());
        assertEquals(85, ((ProgressBar) scanDialog.findViewById(R.id.progress)).getProgress());
        assertEquals("Loopback", ((TextView) scanDialog.findViewById(R.id.dns_task_name)).getText().toString());
        assertEquals(Integer.valueOf(1000), fragment.dnsPing.get(0));
        assertEquals(17, fragment.dnsPing.size());

        // VPN consent is asked first; the service starts with the fastest server once it is given.
        ShadowActivity activity = shadowOf(fragment.getActivity());
        // VpnService.prepare returned a consent intent, so the fragment started it for a result
        // and holds back the service.
        ShadowActivity.IntentForResult consent = activity.getNextStartedActivityForResult();
        assertNotNull(consent);
        // Nothing starts before the consent result arrives.
        assertNull(shadowOf(app).getNextStartedService());
        // Sends the RESULT_OK back, after which the fragment starts the service with the fastest
        // model.
        activity.receiveResult(consent.intent, Activity.RESULT_OK, null);
        DNSModel model = startedModel(shadowOf(app).getNextStartedService());
        // The scan found the Loopback entry fastest, and both its addresses reach the service
        // unchanged.
        assertEquals("127.0.0.1", model.getFirstDns());
        assertEquals("127.0.0.2", model.getSecondDns());

        String ms = HomeScreen.text(fragment, R.id.connected_ms);
        // The ping time is measured for real, so only its form, digits then ms, is checked.
        assertTrue(ms, ms.matches("\\d+ms"));
        assertEquals("Loopback", HomeScreen.text(fragment, R.id.connected_dns));
        assertEquals("DNS", HomeScreen.text(fragment, R.id.connection_name));
        assertEquals(fragment.getString(R.string.stop_dns), HomeScreen.text(fragment, R.id.button_tv));

        // While the service runs, a new screen shows what the scan saved.
        runService("8.8.8.8", "8.8.4.4");
        HomeFragment reopened = HomeScreen.open();
        assertEquals(ms, HomeScreen.text(reopened, R.id.connected_ms));
        assertEquals("Loopback", HomeScreen.text(reopened, R.id.connected_dns));
        assertEquals(fragment.getString(R.string.stop_dns), HomeScreen.text(reopened, R.id.button_tv));
    }

    @Test
    public void fastestServerWinsAndTheFirstWinsATie() {
        // A null prepare result means consent is already given, so onPostExecute starts the
        // service directly without asking.
        ShadowVpnService.setPrepareResult(null);
        HomeFragment fragment = HomeScreen.open();
        // The dialog is shown and the four parallel lists are filled by hand, so onPostExecute
        // runs on known data instead of real pings.
        fragment.startDialog();
        fragment.dnsName.addAll(Arrays.asList("A", "B", "C"));
        fragment.dns1.addAll(Arrays.asList("1.1.1.1", "2.2.2.2", "3.3.3.3"));
        fragment.dns2.addAll(Arrays.asList("1.0.0.1", "2.0.0.2", "3.0.0.3"));
        fragment.dnsPing.addAll(Arrays.asList(300, 120, 120));
        // Worked case: times 300, 120, 120 have the minimum 120 at B and again at C; B is chosen
        // because a tie keeps the earlier entry.
        fragment.new TaskDoPing().onPostExecute(null);

        assertEquals("2.2.2.2", startedModel(shadowOf(app).getNextStartedService()).getFirstDns());
        assertEquals("120ms", HomeScreen.text(fragment, R.id.connected_ms));
        assertEquals("B", HomeScreen.text(fragment, R.id.connected_dns));
        // The chosen name and time are also saved as CURRENT_DNS and CURRENT_PING, the values a
        // later screen shows.
        assertEquals("B", PreferenceManager.getDefaultSharedPreferences(app).getString("CURRENT_DNS", null));
        assertEquals("120ms", PreferenceManager.getDefaultSharedPreferences(app).getString("CURRENT_PING", null));
    }

    @Test
    public void startWhileRunningStopsTheService() {
        HomeFragment fragment = HomeScreen.open();
        ServiceController<DNSService> service = runService("8.8.8.8", "8.8.4.4");
        // The presenter saw the StartEvent from the service's startCommand, delivered
        // synchronously on this thread.
        assertTrue(fragment.presenter.isWorking());

        // With the presenter working, Start sends ACTION_STOP instead of scanning.
        fragment.getView().findViewById(R.id.lrStartOptimizer).performClick();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(DNSService.ACTION_STOP, stop.getAction());
        // The recorded intent is handed to the service by hand, which closes the interface, sends
        // StopEvent and calls stopSelf.
        service.withIntent(stop).startCommand(0, 2);

        assertFalse(fragment.presenter.isWorking());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // StopEvent resets the screen to N/A and to the start label.
        assertEquals("N/A", HomeScreen.text(fragment, R.id.connected_ms));
        assertEquals("N/A", HomeScreen.text(fragment, R.id.connected_dns));
        assertEquals("N/A", HomeScreen.text(fragment, R.id.connection_name));
        assertEquals(fragment.getString(R.string.start_dns), HomeScreen.text(fragment, R.id.button_tv));
    }

    @Test
    public void stoppedScanAppliesNothing() {
        HomeFragment fragment = HomeScreen.open();
        fragment.getView().findViewById(R.id.lrStartOptimizer).performClick();
        Dialog scanDialog = ShadowDialog.getLatestDialog();
        // Stop scanning closes the dialog at once; the wait then lets the cancelled task reach
        // FINISHED.
        scanDialog.findViewById(R.id.btnStopScanning).performClick();
        assertFalse(scanDialog.isShowing());
        HomeScreen.waitUntil(() -> fragment.taskDoPing.getStatus() == AsyncTask.Status.FINISHED);

        assertTrue(fragment.taskDoPing.isCancelled());
        // A cancelled scan shows no toast, asks no consent and starts no service.
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivityForResult());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("N/A", HomeScreen.text(fragment, R.id.connected_dns));
        assertEquals(fragment.getString(R.string.start_dns), HomeScreen.text(fragment, R.id.button_tv));
    }

    @Test
    public void closingTheScreenMidScanAppliesNothing() throws Exception {
        HomeFragment fragment = HomeScreen.open();
        fragment.getView().findViewById(R.id.lrStartOptimizer).performClick();
        // The pings are done, but the result has not reached the main thread yet.
        fragment.taskDoPing.get();
        // Closing cancels the task before its queued result runs; AsyncTask then calls onCancelled
        // instead of onPostExecute, so nothing is applied when the looper drains.
        HomeScreen.close(fragment);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fragment.taskDoPing.isCancelled());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void noConnectionDialogRetriesOnceOnline() {
        // With no active network, Start opens the no-connection dialog instead of scanning.
        HomeScreen.network(-1);
        HomeFragment fragment = HomeScreen.open();
        fragment.getView().findViewById(R.id.lrStartOptimizer).performClick();
        Dialog noConnection = ShadowDialog.getLatestDialog();
        // Try again while still offline keeps the dialog and shows the no-internet toast.
        noConnection.findViewById(R.id.trycnn).performClick();
        assertTrue(noConnection.isShowing());
        assertEquals(fragment.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        // dialogex dismisses the dialog without retrying.
        noConnection.findViewById(R.id.dialogex).performClick();
        assertFalse(noConnection.isShowing());

        fragment.getView().findViewById(R.id.lrStartOptimizer).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // Going online before Try again lets the retry close this dialog and open the scan dialog.
        HomeScreen.network(ConnectivityManager.TYPE_MOBILE);
        again.findViewById(R.id.trycnn).performClick();
        assertFalse(again.isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnStopScanning));
        // Stopping the scan keeps its task from running on into the next test.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnStopScanning).performClick();
    }

    @Test
    public void losingTheNetworkCancelsTheScan() {
        HomeFragment fragment = HomeScreen.open();
        fragment.getView().findViewById(R.id.lrStartOptimizer).performClick();
        // The network drops while the scan runs; the task cancels itself and shows a Disconnected
        // toast instead of applying a result.
        HomeScreen.network(-1);
        HomeScreen.waitUntil(() -> fragment.taskDoPing.getStatus() == AsyncTask.Status.FINISHED);

        assertTrue(fragment.taskDoPing.isCancelled());
        assertEquals("Disconnected", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivityForResult());
        assertEquals(fragment.getString(R.string.start_dns), HomeScreen.text(fragment, R.id.button_tv));
    }

    @Test
    public void ratePromptFollowsEachScanUntilRated() {
        HomeFragment fragment = HomeScreen.open();
        scan(fragment);
        // not_show_button only closes the prompt; RATE_APP_KEY stays true, so the next scan
        // prompts again.
        ShadowDialog.getLatestDialog().findViewById(R.id.not_show_button).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        scan(fragment);
        // Feedback opens the mail intent that Utils.getFeedback builds and also leaves
        // RATE_APP_KEY true.
        ShadowDialog.getLatestDialog().findViewById(R.id.feedback_button).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + fragment.getString(R.string.developer_email_feedback), mail.getDataString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("RATE_APP_KEY", true));

        scan(fragment);
        Dialog rate = ShadowDialog.getLatestDialog();
        // Rate opens the store app's details page for this package and sets RATE_APP_KEY to false.
        rate.findViewById(R.id.rate_button).performClick();
        assertEquals("market://details?id=com.privozo.netoptimize",
                shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("RATE_APP_KEY", true));

        // After rating, a scan shows no prompt, so the latest dialog is the scan's own, now
        // closed.
        scan(fragment);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Without a store app, Rate opens the store's web page.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("RATE_APP_KEY", true).commit();
        ShadowVpnService.setPrepareResult(null);
        // checkActivities makes startActivity throw for intents no activity resolves. The
        // store-app intent then fails, and only the web page, resolved to a made-up browser, can
        // open.
        shadowOf(app).checkActivities(true);
        Intent page = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.privozo.netoptimize"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(page, browser);
        scan(fragment);
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_button).performClick();
        assertEquals(page.getDataString(), shadowOf(app).getNextStartedActivity().getDataString());
    }
}
