/*
 * Builds a mailto SENDTO intent from string resources, with a subject made of the feedback title,
 * app name and package name, and starts it from the given activity.
 */
package com.privozo.netoptimize.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.privozo.netoptimize.R;

public class Utils {

    /**
     * Opens an e-mail to the developer about this app.
     */
    public static void getFeedback(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.developer_email_feedback)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_title) + ": "
                + activity.getString(R.string.app_name) + " (" + packageName + ")");
        activity.startActivity(intent);
    }
}
