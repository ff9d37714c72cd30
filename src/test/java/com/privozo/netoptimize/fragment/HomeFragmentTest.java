/*
 * Robolectric tests of the home screen fragment, run through HomeScreen helpers that open a
 * fragment, switch the simulated network, wait until a condition holds and close screens. The
 * tests check several behaviours: the live ping and network labels follow network changes, and
 * pinging halts while the host activity is paused and restarts on resume. They also check that the
 * chosen ping interval is highlighted and stored under KEY_CURRENT_PING_TIME, that the ping theme
 * is previewed, saved and reloaded, and that the info dialog opens and closes. Tests leave their
 * screens open for the After hook to close.
 */
package com.privozo.netoptimize.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privozo.netoptimize.HomeScreen;
import com.privozo.netoptimize.R;
import com.privozo.netoptimize.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Parallel to SECONDS: the label at each index stands for the interval at the same index, so
     * sec10 pairs with 10 seconds.
     */
    private static final int[] LABELS = {R.id.sec1, R.id.sec5, R.id.sec10, R.id.sec30};
    private static final int[] SECONDS = {1, 5, 10, 30};

    /**
     * Asserts that only the label with the given id is bold and white, while every other interval
     * label is not bold and uses the other colour constant; a label with no typeface counts as not
     * bold.
     */
    private static void assertChosen(HomeFragment fragment, int chosen) {
        for (int id : LABELS) {
            TextView label = fragment.getView().findViewById(id);
            boolean on = id == chosen;
            assertEquals(on, label.getTypeface() != null && label.getTypeface().getStyle() == Typeface.BOLD);
            assertEquals(on ? Color.WHITE : 0xFF757575, label.getCurrentTextColor());
        }
    }

    /**
     * Runs after every test so that screens opened by one test do not carry over into the next.
     */
    @After
    public void closeScreens() {
        HomeScreen.closeAll();
    }

    @Test
    public void livePingFollowsTheNetwork() {
        HomeFragment fragment = HomeScreen.open();
        // The first readings, before the test changes the network type: a numeric ping and the
        // mobile network label.
        HomeScreen.waitUntil(() -> HomeScreen.text(fragment, R.id.current_ping).matches("\\d+")
                && HomeScreen.text(fragment, R.id.current_network).equals("Mobile Network"));

        HomeScreen.network(ConnectivityManager.TYPE_WIFI);
        HomeScreen.waitUntil(() -> HomeScreen.text(fragment, R.id.current_network).equals("WI-FI"));

        // Type -1 means no connection, which the fragment shows as N/A for the ping and Not
        // connected for the network.
        HomeScreen.network(-1);
        HomeScreen.waitUntil(() -> HomeScreen.text(fragment, R.id.current_ping).equals("N/A")
                && HomeScreen.text(fragment, R.id.current_network).equals("Not connected"));

        // Closing the screen must cancel the fragment's background task.
        HomeScreen.close(fragment);
        assertTrue(fragment.backgroundTask.isCancelled());
    }

    @Test
    public void livePingStopsWhilePausedAndRestartsOnResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment fragment = HomeScreen.open(controller);
        HomeScreen.waitUntil(() -> HomeScreen.text(fragment, R.id.current_ping).matches("\\d+"));
        // Pausing, resuming and pausing again checks that a resume restarts pinging and that the
        // final pause still stops it; the activity is left paused.
        controller.pause().resume().pause();

        HomeScreen.network(-1);
        // The network goes away while the activity is paused. After 2.5 seconds the label must
        // still hold the old number, which shows that no ping result reached it.
        long end = System.currentTimeMillis() + 2500;
        HomeScreen.waitUntil(() -> System.currentTimeMillis() > end);
        assertTrue(HomeScreen.text(fragment, R.id.current_ping).matches("\\d+"));

        // Resuming restarts pinging, which now finds no network and shows N/A.
        controller.resume();
        HomeScreen.waitUntil(() -> HomeScreen.text(fragment, R.id.current_ping).equals("N/A"));
    }

    @Test
    public void chosenIntervalIsHighlightedAndSaved() {
        HomeFragment fragment = HomeScreen.open();
        // With no stored interval, the 1 second label is the chosen one.
        assertChosen(fragment, R.id.sec1);
        // Clicking from the last label back to the first makes every click change the selection.
        // The loop ends on sec1 through a click rather than through the default.
        for (int i = LABELS.length - 1; i >= 0; i--) {
            fragment.getView().findViewById(LABELS[i]).performClick();
            assertChosen(fragment, LABELS[i]);
            // The default of 0 matches no interval, so a missing save fails the check.
            assertEquals(SECONDS[i], PreferenceManager.getDefaultSharedPreferences(fragment.getContext())
                    .getInt("KEY_CURRENT_PING_TIME", 0));
        }
    }

    @Test
    public void eachStoredIntervalIsShownAndPingedWith() {
        for (int i = 0; i < LABELS.length; i++) {
            // Committed before the screen opens so that the fragment reads the value when it is
            // built.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putInt("KEY_CURRENT_PING_TIME", SECONDS[i]).commit();
            HomeFragment fragment = HomeScreen.open();
            assertChosen(fragment, LABELS[i]);
            HomeScreen.waitUntil(() -> HomeScreen.text(fragment, R.id.current_ping).matches("\\d+"));
            // Each pass closes its screen, so the next pass opens a fresh fragment that reads the
            // next stored value.
            HomeScreen.close(fragment);
        }
    }

    @Test
    public void pingThemeIsPreviewedAppliedAndRestored() {
        HomeFragment fragment = HomeScreen.open();
        // Clicking p3 shows its colour on the preview view.
        fragment.getView().findViewById(R.id.p3).performClick();
        assertEquals(Color.parseColor("#9c27b0"), ((ColorDrawable) fragment.getView()
                .findViewById(R.id.currnet_color_ping).getBackground()).getColor());
        ((SeekBar) fragment.getView().findViewById(R.id.textsize_current_seekbar_ping)).setProgress(20);
        // The seek bar's progress is echoed in the size label with an sp suffix.
        assertEquals("20 sp", HomeScreen.text(fragment, R.id.textsize_current_text_ping));
        fragment.getView().findViewById(R.id.apply_theme_ping).performClick();
        assertEquals("Theme Applied", ShadowToast.getTextOfLatestToast());

        // Reopened, the screen shows the saved theme, and applying a new size keeps the colour.
        HomeFragment reopened = HomeScreen.open();
        assertEquals(Color.parseColor("#9c27b0"), ((ColorDrawable) reopened.getView()
                .findViewById(R.id.currnet_color_ping).getBackground()).getColor());
        SeekBar seekBar = reopened.getView().findViewById(R.id.textsize_current_seekbar_ping);
        assertEquals(20, seekBar.getProgress());
        assertEquals("20 sp", HomeScreen.text(reopened, R.id.textsize_current_text_ping));
        seekBar.setProgress(18);
        reopened.getView().findViewById(R.id.apply_theme_ping).performClick();
        // Applying only a new size still stores the colour loaded from the saved theme, #9c27b0,
        // alongside size 18.
        assertEquals("#9c27b0", PreferenceManager.getDefaultSharedPreferences(reopened.getContext())
                .getString("CURRENT_PING_THEME_COLOR", null));
        assertEquals(18, PreferenceManager.getDefaultSharedPreferences(reopened.getContext())
                .getInt("CURRENT_PING_THEME_TEXT_SIZE", 0));
    }

    @Test
    public void infoIconOpensTheInfoDialogAndItsButtonClosesIt() {
        HomeFragment fragment = HomeScreen.open();
        fragment.getView().findViewById(R.id.info_network).performClick();
        // The latest dialog is the info dialog, and its infoex button dismisses it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.infoex).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
