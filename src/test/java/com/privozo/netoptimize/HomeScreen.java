/*
 * Test helpers around HomeFragment. open() records every fragment it returns in a static list, so
 * a test's @After can call closeAll, and close removes a fragment at once with commitNow. network
 * swaps the shadow ConnectivityManager's active network. waitUntil polls a condition, draining the
 * main looper each time, because AsyncTask results are posted there from background threads.
 */
package com.privozo.netoptimize;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.privozo.netoptimize.activity.MainActivity;
import com.privozo.netoptimize.fragment.HomeFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: opens the home screen as the app does (MainActivity hosting HomeFragment), sets the
 * active network and runs the main looper until the background tasks have done what is awaited.
 */
public final class HomeScreen {
    /**
     * Static, so it spans the tests run in this JVM; closeAll empties it.
     */
    private static final List<HomeFragment> OPENED = new ArrayList<>();

    private HomeScreen() {
    }

    public static HomeFragment open() {
        return open(Robolectric.buildActivity(MainActivity.class).setup());
    }

    /**
     * The home screen of an activity that the caller set up, to drive its lifecycle.
     */
    public static HomeFragment open(ActivityController<MainActivity> controller) {
        // Drains pending main-thread work, such as a fragment commit not yet run, before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment fragment = (HomeFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.frame_container);
        OPENED.add(fragment);
        return fragment;
    }

    /**
     * Removes the screen's fragment, which ends its ping loop.
     */
    public static void close(HomeFragment fragment) {
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
    }

    /**
     * Ends the ping loops of all screens still open, so that none outlives its test and holds up
     * the AsyncTasks of the next one.
     */
    public static void closeAll() {
        for (HomeFragment fragment : OPENED) {
            // Skips fragments a test already closed; getParentFragmentManager throws for a
            // fragment no longer attached.
            if (fragment.isAdded()) {
                close(fragment);
            }
        }
        OPENED.clear();
    }

    public static String text(HomeFragment fragment, int id) {
        // Throws NullPointerException once the fragment has no view, as after close.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * A connected network of the given ConnectivityManager type, or none for a negative type.
     */
    public static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Example: network(-1) leaves no active network, and
        // network(ConnectivityManager.TYPE_MOBILE) gives a connected mobile one.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is real wall-clock time, 15 s from now, because the scan tasks run on real
        // background threads.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Draining first lets results the background threads have already posted reach the
            // fragment before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // Gives the background threads time to post before the next drain.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
