/*
 * Drives the launcher activity in Robolectric for a fresh install and for a returning user,
 * checking that the WELCOME preference chooses between the welcome screen and the splash path. It
 * also checks that the welcome screen's links open their pages. The fresh-install test relies on
 * WELCOME being unset at its start.
 */
package com.privozo.netoptimize.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.privozo.netoptimize.HomeScreen;
import com.privozo.netoptimize.R;
import com.privozo.netoptimize.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchActivityTest {

    private FirstLaunchActivity launch() {
        // Asserting the class name also checks that the manifest still marks FirstLaunchActivity
        // as the launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.privozo.netoptimize");
        assertEquals(FirstLaunchActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(FirstLaunchActivity.class, launcher).setup().get();
    }

    @Test
    public void freshInstallShowsWelcomeAndGetStartedOpensHome() {
        FirstLaunchActivity activity = launch();
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.getstarted_button).getVisibility());

        activity.findViewById(R.id.getstarted_button).performClick();

        // WELCOME is read with a default of true, so false proves Get Started stored it.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("WELCOME", true));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records started intents, so MainActivity is built by hand from the
        // recorded one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the fragment commit before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(home instanceof HomeFragment);
        // Closed directly because this fragment did not come from HomeScreen.open and so is not in
        // the list closeAll ends; closing it also ends its ping loop.
        HomeScreen.close((HomeFragment) home);
    }

    @Test
    public void returningLaunchGoesThroughSplashToHome() {
        // commit writes synchronously, so the value is in place before the launch reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("WELCOME", false).commit();
        FirstLaunchActivity activity = launch();
        assertTrue(activity.isFinishing());
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // SplashActivity finishes inside onCreate, so it is already finishing when setup returns.
        assertTrue(splashActivity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splashActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyAndTermsLinksOpenTheirPages() {
        FirstLaunchActivity activity = launch();
        activity.findViewById(R.id.tvPrivacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // Each click starts an ACTION_VIEW whose data is the URL string resource;
        // getNextStartedActivity takes the recorded intents in order.
        assertEquals(activity.getString(R.string.privacyPolicyUrl), privacy.getDataString());

        activity.findViewById(R.id.tvTerms).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(activity.getString(R.string.link_terms), terms.getDataString());
    }
}
