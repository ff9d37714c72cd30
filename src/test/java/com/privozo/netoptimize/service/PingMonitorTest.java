/*
 * Robolectric tests of the ping monitor. This covers the home screen switch, which needs overlay
 * permission, and PingService, which holds a foreground notification and draws the live ping as a
 * window overlay. When overlays are not allowed the switch shows a permission dialog; otherwise it
 * starts or stops PingService and saves PING_STATUS_MNTR. For the service, the overlay view is
 * read back from Robolectric's window manager shadow to check its placement, text, default and
 * changed theme, no-network text and cleanup on destroy.
 */
package com.privozo.netoptimize.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.privozo.netoptimize.HomeScreen;
import com.privozo.netoptimize.R;
import com.privozo.netoptimize.activity.MainActivity;
import com.privozo.netoptimize.fragment.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PingMonitorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static SwitchCompat monitorSwitch(HomeFragment fragment) {
        return fragment.getView().findViewById(R.id.swtch_png_montor);
    }

    /**
     * Reads false when never written, so a test that saves nothing sees false.
     */
    private boolean savedStatus() {
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("PING_STATUS_MNTR", false);
    }

    /**
     * Robolectric's window manager shadow lists the views added to the window manager, which is
     * how the service's overlay is found.
     */
    private static List<View> overlays(Context context) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    @After
    public void closeScreens() {
        HomeScreen.closeAll();
    }

    @Test
    public void withoutOverlayPermissionTheSwitchAsksForIt() {
        HomeFragment fragment = HomeScreen.open();
        // Without overlay permission, the click must leave the switch off, save nothing and start
        // no service.
        monitorSwitch(fragment).performClick();
        assertFalse(monitorSwitch(fragment).isChecked());
        assertFalse(savedStatus());
        assertNull(shadowOf(app).getNextStartedService());

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's OK button closes it and opens the system overlay permission screen for this
        // package.
        dialog.findViewById(R.id.ok_go_button).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.privozo.netoptimize", settings.getDataString());

        // A second click shows the dialog again, and btnClos closes it.
        monitorSwitch(fragment).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.btnClos).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void withOverlayPermissionTheSwitchStartsAndStopsTheMonitor() {
        // Grants overlay permission so that the switch skips the dialog.
        ShadowSettings.setCanDrawOverlays(true);
        HomeFragment fragment = HomeScreen.open();
        monitorSwitch(fragment).performClick();
        assertEquals(PingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(savedStatus());

        // A new screen reads the saved status, so its switch starts checked; clicking it then
        // stops the service and clears the status.
        HomeFragment reopened = HomeScreen.open();
        assertTrue(monitorSwitch(reopened).isChecked());
        monitorSwitch(reopened).performClick();
        assertEquals(PingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(savedStatus());
    }

    @Test
    public void overlayShowsTheLivePingInTheSavedTheme() {
        // Starts the service directly with start id 1, with no switch or screen involved.
        ServiceController<PingService> controller = Robolectric.buildService(PingService.class).create().startCommand(0, 1);
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        // The service runs in the foreground with notification id 122, and tapping the
        // notification leads to MainActivity.
        assertEquals(122, shadowOf(controller.get()).getLastForegroundNotificationId());
        assertEquals("Ping Monitor", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // The first view added to the window manager is the overlay TextView, pinned to the
        // top-left corner.
        TextView overlay = (TextView) overlays(controller.get()).get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
        // The text is the ping in whole milliseconds with an ms suffix.
        HomeScreen.waitUntil(() -> overlay.getText().toString().matches("\\d+ms"));
        // With no saved theme, the overlay uses #F73829 at 14 sp. TextView reports its size in
        // pixels, so dividing by scaledDensity gives sp.
        assertEquals(Color.parseColor("#F73829"), overlay.getCurrentTextColor());
        assertEquals(14f, overlay.getTextSize() / app.getResources().getDisplayMetrics().scaledDensity, 0.01);

        // Theme values saved while the service runs reach the overlay without a restart.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("CURRENT_PING_THEME_COLOR", "#2196f3")
                .putInt("CURRENT_PING_THEME_TEXT_SIZE", 20).commit();
        HomeScreen.waitUntil(() -> overlay.getCurrentTextColor() == Color.parseColor("#2196f3"));
        assertEquals(20f, overlay.getTextSize() / app.getResources().getDisplayMetrics().scaledDensity, 0.01);

        // With no network, the overlay shows N/A.
        HomeScreen.network(-1);
        HomeScreen.waitUntil(() -> overlay.getText().toString().equals("N/A"));

        // The status is set to true first, so the checks after destroy show that destroy clears it
        // as well as removing the overlay.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PING_STATUS_MNTR", true).commit();
        controller.destroy();
        assertTrue(overlays(controller.get()).isEmpty());
        assertFalse(savedStatus());

        // Once destroyed, the service pings no more: back online, its overlay text stays N/A.
        HomeScreen.network(ConnectivityManager.TYPE_WIFI);
        long end = System.currentTimeMillis() + 2500;
        HomeScreen.waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals("N/A", overlay.getText().toString());
    }
}
