/*
 * Checks ScreenUtils' bar heights against the platform dimens of the same names. The navigation
 * bar test sets the display's real height so that the gap above the usable height takes known
 * values.
 */
package com.privozo.netoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.view.Display;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilsTest {

    /**
     * Reads an android system dimen by name, in pixels.
     */
    private static int systemDimen(String name) {
        return Resources.getSystem().getDimensionPixelSize(
                Resources.getSystem().getIdentifier(name, "dimen", "android"));
    }

    @Test
    public void statusBarHeightIsThePlatformDimen() {
        assertTrue(ScreenUtils.getStatusBarHeight() > 0);
        assertEquals(systemDimen("status_bar_height"), ScreenUtils.getStatusBarHeight());
    }

    @Test
    public void navigationBarHeightIsTheScreenGapLessAnyStatusBarInIt() {
        Context context = RuntimeEnvironment.getApplication();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // getHeight is the usable height; the shadow's real height is set above it to make the
        // gap.
        int usable = display.getHeight();
        int status = ScreenUtils.getStatusBarHeight();
        int navigation = systemDimen("navigation_bar_height");

        // The gap is the nav bar dimen: it is the nav bar.
        shadowOf(display).setRealHeight(usable + navigation);
        assertEquals(navigation, ScreenUtils.getNavigationBarHeight(context));

        // A larger gap holds the status bar too, which is taken out.
        shadowOf(display).setRealHeight(usable + navigation + status);
        // Worked case, with say usable 1000, navigation 48 and status 24: real 1072 gives a gap of
        // 72, and taking out the 24 of the status bar leaves the expected 48.
        assertEquals(navigation, ScreenUtils.getNavigationBarHeight(context));

        // No gap, no nav bar.
        shadowOf(display).setRealHeight(usable);
        assertEquals(0, ScreenUtils.getNavigationBarHeight(context));
    }
}
