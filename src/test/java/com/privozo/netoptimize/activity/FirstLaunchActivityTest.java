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

import org.robolectric.RuntimeEnvironment;

import com.privozo.netoptimize.R;
import com.privozo.netoptimize.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchActivityTest {

    private FirstLaunchActivity launch() {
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

        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("WELCOME", true));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragment);
    }
}
