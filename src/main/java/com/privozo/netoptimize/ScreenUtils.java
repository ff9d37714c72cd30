/*
 * Reads system bar sizes in pixels from the platform's own dimension resources and from display
 * measurements. getNavigationBarHeight takes the gap between the full physical display height and
 * the usable height, and subtracts the status bar height when that gap does not match the
 * platform's navigation bar dimension.
 */
package com.privozo.netoptimize;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {
    public static int getStatusBarHeight() {
        int result = 0;
        int resourceId = Resources.getSystem()
                .getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so the method then returns 0.
        if (resourceId > 0) {
            result = Resources.getSystem()
                    .getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        int resourceId = Resources.getSystem()
                .getIdentifier("navigation_bar_height", "dimen", "android");
        // This resource value is used only in the comparison below, never returned directly.
        if (resourceId > 0) {
            result = Resources.getSystem()
                    .getDimensionPixelSize(resourceId);
        }
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point realDisplaySize = new Point();
        display.getRealSize(realDisplaySize);
        Point displaySize = new Point();
        display.getSize(displaySize);
        int navBarHeight = 0;
        // Example: real height 2340, usable 2151, gap 189, resource 126, status bar 63; the gap
        // differs from 126 and is at least 63, so 189 - 63 = 126. If the gap already equals 126,
        // the else branch returns 126 unchanged.
        if (realDisplaySize.y - displaySize.y != result
                && realDisplaySize.y - displaySize.y >= getStatusBarHeight()) {
            navBarHeight = realDisplaySize.y - displaySize.y - getStatusBarHeight();
        } else {
            navBarHeight = realDisplaySize.y - displaySize.y;
        }
        return navBarHeight;
    }
}
