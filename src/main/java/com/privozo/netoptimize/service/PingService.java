/*
 * Runs a foreground service that draws a small text overlay near the top-left of the screen and
 * refreshes it with a ping time to google.com about once a second. onCreate builds and attaches
 * the overlay and starts the first BackgroundTask. Each task pings off the main thread, pushes its
 * text through onProgressUpdate, and on completion starts the next task in the shared
 * backgroundTask field. onStartCommand posts the notification that keeps the service in the
 * foreground. onDestroy detaches the overlay, cancels the current task and clears the monitor flag
 * in preferences.
 */
package com.privozo.netoptimize.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.privozo.netoptimize.R;
import com.privozo.netoptimize.activity.MainActivity;
import com.privozo.netoptimize.utils.Connect;
import com.privozo.netoptimize.utils.SharedPreferencesUtils;
import com.stealthcopter.networktools.Ping;

import java.net.UnknownHostException;

public class PingService extends Service {

    /**
     * Notification channel id, used both to create the channel and to build the notification on
     * API 26 and up.
     */
    private static final String NOTIFICATION_SERVICE_CHANNEL_ID = "serv_id_23";
    private WindowManager wm;
    private TextView textPing;
    /**
     * Holds whichever task in the polling chain is current; each task's onPostExecute replaces it,
     * and onDestroy reads it to cancel.
     */
    private AsyncTask backgroundTask;

    @Override
    public void onCreate() {
        super.onCreate();
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        textPing = new TextView(this);
        textPing.setTextSize(14);
        textPing.setText("N/A");
        textPing.setTypeface(null, Typeface.BOLD);
        textPing.setTextColor(Color.parseColor("#F73829"));

        WindowManager.LayoutParams params;

        // From API 26 on, overlay windows must use TYPE_APPLICATION_OVERLAY; older releases use
        // the system error window type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);
        }

        // Plain assignment drops the FLAG_FULLSCREEN passed to the constructor. The next line adds
        // flags so the overlay never takes focus, taps pass through to what lies beneath, and it
        // is laid out against the whole screen.
        params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP | Gravity.LEFT;

        // Pixel offsets from the top-left corner chosen by gravity.
        params.x = 20;
        params.y = 40;

        // Adding an overlay window of this type needs the draw-over-other-apps permission.
        wm.addView(textPing, params);

        // Starts the first measurement; each task starts the next one when it finishes, into the
        // same field, so cancelling it in onDestroy ends the chain.
        backgroundTask = new BackgroundTask().execute();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addView from onCreate, and records the ping monitor as off.
        wm.removeView(textPing);
        // cancel(true) interrupts the worker thread, which ends the one-second sleep early. A
        // cancelled task goes to onCancelled instead of onPostExecute, so no further task is
        // started.
        backgroundTask.cancel(true);
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(this);
        sharedPreferencesUtils.setBoolean(Connect.PING_STATUS_MNTR, false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Intent notificationIntent = new Intent(this, MainActivity.class);

        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        // This builder has no channel id and supplies the notification only below API 26; on newer
        // releases its result is replaced below.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_small_notifi)
                .setContentIntent(pendingIntent)
                .setColor(Color.parseColor("#F73829"))
                .setContentTitle("Ping Monitor")
                .setSound(null)
                .setContentText("Ping Monitor running. Tap to info");

        Notification notification = mBuilder.build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and up the channel must exist before a notification on it can be posted;
            // re-creating it with the same id on later starts does not make a second channel.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_SERVICE_CHANNEL_ID,
                    "app_service_ping_hypbst",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("GamesGO - PING");
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification.Builder notificationBuilder = new Notification.Builder(this, NOTIFICATION_SERVICE_CHANNEL_ID)
                    .setContentTitle("Ping Monitor")
                    .setContentText("Ping Monitor running. Tap to info")
                    .setSmallIcon(R.drawable.ic_small_notifi)
                    .setColor(Color.parseColor("#00FFFFFF"))
                    .setSound(null)
                    .setContentIntent(pendingIntent);

            notification = notificationBuilder.build();
        }

        startForeground(122, notification);

        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and so re-adds the overlay.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients can only start and stop the service.
        return null;
    }


    /**
     * One measurement cycle: check connectivity, ping once, publish the text, sleep one second,
     * then hand off to a new task.
     */
    public class BackgroundTask extends AsyncTask<Void, String, Void> {

        SharedPreferencesUtils sharedPreferencesUtils;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the preferences helper is ready
            // when onProgressUpdate needs it.
            sharedPreferencesUtils = new SharedPreferencesUtils(getApplicationContext());
        }

        @Override
        public Void doInBackground(Void... voids) {

            if (isInternetAvailable()) {

                try {

                    // Gives up after 1000 ms. The time is formatted with no decimals and suffixed
                    // "ms", so 23.6 becomes "24ms".
                    float pingTime = Ping.onAddress("google.com").setTimeOutMillis(1000).doPing().getTimeTaken();

                    String timeConverted = String.format("%.0f", pingTime);
                    timeConverted += "ms";

                    publishProgress(timeConverted);

                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            } else {
                // With no connected network, shows N/A without attempting a ping.
                publishProgress("N/A");
            }

            // Wait before the next measurement is started
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Keep polling by starting the next task
            backgroundTask = new BackgroundTask().execute();
        }

        @Override
        public void onProgressUpdate(String... pingMS) {
            super.onProgressUpdate(pingMS);
            textPing.setText(pingMS[0]);
            textPing.setTextColor(Color.parseColor(sharedPreferencesUtils.getString(Connect.CURRENT_PING_THEME_COLOR, "#F73829")));
            textPing.setTextSize(sharedPreferencesUtils.getInteger(Connect.CURRENT_PING_THEME_TEXT_SIZE, 14));

        }

        @Override
        public void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);

        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. Any exception
     * from the lookup is logged and counts as offline.
     */
    public boolean isInternetAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();

        } catch (Exception e) {
            Log.e("isInternetAvailable:", e.toString());
            return false;
        }
    }
}
