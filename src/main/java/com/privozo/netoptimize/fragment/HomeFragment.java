/*
 * Shows live latency to a fixed host, lets the user set the ping timeout and the look of a
 * floating ping monitor, and finds the fastest DNS server from a bundled list to start a DNS
 * service with it. While the fragment is resumed, a chain of BackgroundTask instances pings the
 * host each cycle and refreshes the latency, network-type and start/stop button views. Tapping the
 * start button either stops the presenter's service or runs TaskDoPing. TaskDoPing loads servers
 * with getDNSItems, pings each one in a progress dialog, then calls startDNS; startDNS gets VPN
 * consent and ends in onActivityResult, which passes getDnsModel's fastest pair to the presenter.
 * State is shared through four parallel lists indexed by server position and through preference
 * keys for timeout, theme, monitor status and the last DNS result.
 */
package com.privozo.netoptimize.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.ads.control.AdmobHelp;
import com.privozo.netoptimize.App;
import com.privozo.netoptimize.R;
import com.privozo.netoptimize.ping.dnschanger.DNSModule;
import com.privozo.netoptimize.ping.dnschanger.DNSPresenter;
import com.privozo.netoptimize.ping.dnschanger.DaggerDNSComponent;
import com.privozo.netoptimize.ping.dnschanger.IDNSView;
import com.privozo.netoptimize.ping.model.DNSModel;
import com.privozo.netoptimize.ping.model.DNSModelJSON;
import com.privozo.netoptimize.service.PingService;
import com.privozo.netoptimize.utils.Connect;
import com.privozo.netoptimize.utils.SharedPreferencesUtils;
import com.privozo.netoptimize.utils.Utils;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.stealthcopter.networktools.Ping;
import com.stealthcopter.networktools.ping.PingResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Also acts as the click listener for the twelve colour swatches, and as the view for the injected
 * DNS presenter, whose callbacks here are empty.
 */
public class HomeFragment extends Fragment implements IDNSView, DialogInterface.OnClickListener, View.OnClickListener {
    /**
     * Request code for the VPN consent screen; startDNS also passes it when it calls
     * onActivityResult directly because consent is already granted.
     */
    private static final int REQUEST_CONNECT = 21;

    /**
     * Labels for the network type, the name of the chosen DNS server and the connection label;
     * they read "N/A" when the service stops.
     */
    private TextView mNetworkName, mConnectedDns, mConnectionName;
    /**
     * Latest latency reading from BackgroundTask, or "N/A" when offline.
     */
    private TextView mCurrentPingTextView;

    private TextView mConnectedMs;
    private LinearLayout lrSec1, lrSec5, lrSec10, lrSec30;
    private LinearLayout lrStartOptimizer;
    /**
     * Icon and caption of the start/stop button, switched by vpnWorking and vpnNotWorking.
     */
    private ImageView mButtonIV, mInfoImageView;
    private TextView mButtonTV;

    /**
     * Always the newest link of the self-rescheduling ping chain, so cancelling this one field
     * stops the whole chain.
     */
    BackgroundTask backgroundTask;
    /**
     * The running server scan, cancelled by the dialog's stop button or by onDestroy.
     */
    TaskDoPing taskDoPing;

    /**
     * Parallel lists: index i of dnsName, dns1 and dns2 describe one server, in file order. For
     * example, server 3's name, first address and second address are dnsName.get(3), dns1.get(3)
     * and dns2.get(3).
     */
    ArrayList<String> dns1 = new ArrayList<>();
    ArrayList<String> dns2 = new ArrayList<>();
    ArrayList<String> dnsName = new ArrayList<>();
    /**
     * Filled by TaskDoPing with one entry per server it reaches, so index i matches index i of the
     * lists above.
     */
    ArrayList<Integer> dnsPing = new ArrayList<>();

    /**
     * dialog is the scan progress dialog built by startDialog; dialogNoConnection is built by
     * noConnectionDialog.
     */
    Dialog dialog, dialogNoConnection;

    AppCompatButton stopPingSearch;
    private TextView sec1, sec5, sec10, sec30;
    private ShimmerTextView tvShScanDns;
    ProgressBar progressBar;
    TextView dnsTitleTextView;
    TextView dnsPingTextView;

    /**
     * Injected in onCreate; isWorking decides between start and stop and which button state is
     * drawn.
     */
    @Inject
    DNSPresenter presenter;
    @Inject
    Gson gson;

    /**
     * Animates the caption of the scan dialog while it is open.
     */
    private Shimmer shScan = new Shimmer();

    /**
     * Server models parsed from the asset; set to null before each load.
     */
    private List<DNSModel> dnsList;

    protected SharedPreferencesUtils sharedPreferencesUtils;


    /**
     * Controls for the floating ping monitor: on/off switch, apply button, text-size slider and
     * its label.
     */
    SwitchCompat mPingSwitch;
    AppCompatButton mApplyPingTheme;
    SeekBar mTextSizeSeekBarPing;
    TextView mTextSizeTextPing;
    /**
     * Colour swatches; each one routes its click to onClick(View).
     */
    ShapeableImageView p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12;
    /**
     * Hex colour picked but not yet applied; only the apply button writes it to preferences.
     */
    String mSelectedTextColorPing;
    ShapeableImageView mCurrentPingColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection has to happen here, before onCreateView and onResume use presenter or gson.
        super.onCreate(savedInstanceState);

        DaggerDNSComponent.builder()
                .applicationComponent(App.getApplicationComponent())
                .dNSModule(new DNSModule(this))
                .build()
                .inject(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews must run before anything below, because every view field is null until it
        // does.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initViews(view);
        // Created here and read later by BackgroundTask; onCreateView runs before onResume, so it
        // exists when the ping chain starts.
        sharedPreferencesUtils = new SharedPreferencesUtils(getContext());
        AdmobHelp.getInstance().loadBannerFragment(getActivity(), view);
        // The saved state is restored before the listener is attached, so restoring it does not
        // start or stop the service or show an ad.
        mPingSwitch.setChecked(sharedPreferencesUtils.getBoolean(Connect.PING_STATUS_MNTR, false));
        // A saved size is restored, or 14 if none is saved; the label shows the same value with "
        // sp" after it.
        mTextSizeSeekBarPing.setProgress(sharedPreferencesUtils.getInteger(Connect.CURRENT_PING_THEME_TEXT_SIZE, 14));
        mTextSizeTextPing.setText(sharedPreferencesUtils.getInteger(Connect.CURRENT_PING_THEME_TEXT_SIZE, 14) + " sp");
        // The saved colour is also the pending one, so applying only a new size keeps it.
        mSelectedTextColorPing = sharedPreferencesUtils.getString(Connect.CURRENT_PING_THEME_COLOR, "#F73829");
        // Color.parseColor throws IllegalArgumentException for a malformed string, so the saved
        // value has to be a valid hex colour.
        mCurrentPingColor.setBackgroundColor(Color.parseColor(mSelectedTextColorPing));
        // Turning the switch on or off starts or stops PingService and saves the new state. The
        // change only happens after an interstitial ad closes.
        mPingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Settings.canDrawOverlays exists only from API 23, so older devices skip the
                // overlay check and go straight to the ad and the service change.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Nothing changes until the ad's close callback runs.
                    AdmobHelp.getInstance().showInterstitialAd(getActivity(), new AdmobHelp.AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            if (isChecked) {
                                getActivity().startService(new Intent(getActivity(), PingService.class));
                                sharedPreferencesUtils.getBoolean(Connect.RATE_APP_KEY, true);
                            } else {
                                getActivity().stopService(new Intent(getActivity(), PingService.class));
                            }
                            // The saved status follows the switch in both directions.
                            sharedPreferencesUtils.setBoolean(Connect.PING_STATUS_MNTR, isChecked);
                        }
                    });
                } else {
                    // Without overlay permission the service is never started: the status is saved
                    // as false and the switch is forced back off.
                    if (!Settings.canDrawOverlays(getActivity())) {
                        // setChecked(false) below calls this listener again; the prompt is shown
                        // once, for the switch turned on.
                        if (isChecked) dialogDrawOtherScreens();
                        sharedPreferencesUtils.setBoolean(Connect.PING_STATUS_MNTR, false);
                        mPingSwitch.setChecked(false);

                    } else {

                        // With permission granted, this follows the same path as the pre-API-23
                        // branch.
                        AdmobHelp.getInstance().showInterstitialAd(getActivity(), new AdmobHelp.AdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                if (isChecked) {
                                    getActivity().startService(new Intent(getActivity(), PingService.class));
                                    sharedPreferencesUtils.getBoolean(Connect.RATE_APP_KEY, true);
                                } else {
                                    getActivity().stopService(new Intent(getActivity(), PingService.class));
                                }
                                sharedPreferencesUtils.setBoolean(Connect.PING_STATUS_MNTR, isChecked);
                            }
                        });

                    }
                }
            }
        });


        // Dragging only updates the label; the size is saved when apply is pressed.
        mTextSizeSeekBarPing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTextSizeTextPing.setText(progress + " sp");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // After the ad closes, the slider's current value and the pending colour are saved
        // together and a toast confirms it.
        mApplyPingTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdmobHelp.getInstance().showInterstitialAd(getActivity(), new AdmobHelp.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        sharedPreferencesUtils.setInteger(Connect.CURRENT_PING_THEME_TEXT_SIZE, mTextSizeSeekBarPing.getProgress());
                        sharedPreferencesUtils.setString(Connect.CURRENT_PING_THEME_COLOR, mSelectedTextColorPing);
                        Toast.makeText(getContext(), "Theme Applied", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        // Highlights the chip for the saved timeout, which is 1 when nothing is saved. A stored
        // value other than 1, 5, 10 or 30 leaves all four chips in their layout styling.
        if (sharedPreferencesUtils.getInteger(Connect.KEY_CURRENT_PING_TIME, 1) == 1) {
            sec1.setTypeface(null, Typeface.BOLD);
            sec5.setTypeface(null, Typeface.NORMAL);
            sec10.setTypeface(null, Typeface.NORMAL);
            sec30.setTypeface(null, Typeface.NORMAL);

            sec1.setBackgroundResource(R.drawable.bg_ping_time_on);
            sec1.setTextColor(getContext().getResources().getColor(R.color.white));

            sec5.setBackgroundResource(R.drawable.bg_ping_time_off);
            sec5.setTextColor(getContext().getResources().getColor(R.color.grey_600));

            sec10.setBackgroundResource(R.drawable.bg_ping_time_off);
            sec10.setTextColor(getContext().getResources().getColor(R.color.grey_600));

            sec30.setBackgroundResource(R.drawable.bg_ping_time_off);
            sec30.setTextColor(getContext().getResources().getColor(R.color.grey_600));

        } else if (sharedPreferencesUtils.getInteger(Connect.KEY_CURRENT_PING_TIME, 1) == 5) {
            sec5.setTypeface(null, Typeface.BOLD);
            sec1.setTypeface(null, Typeface.NORMAL);
            sec10.setTypeface(null, Typeface.NORMAL);
            sec30.setTypeface(null, Typeface.NORMAL);


            sec5.setBackgroundResource(R.drawable.bg_ping_time_on);
            sec5.setTextColor(getContext().getResources().getColor(R.color.white));

            sec1.setBackgroundResource(R.drawable.bg_ping_time_off);
            sec1.setTextColor(getContext().getResources().getColor(R.color.grey_600));


            sec10.setBackgroundResource(R.drawable.bg_ping_time_off);
            sec10.setTextColor(getContext().getResources().getColor(R.color.grey_600));

            sec30.setBackgroundResource(R.drawable.bg_ping_time_off);
            sec30.setTextColor(getContext().getResources().getColor(R.color.grey_600));

        } else if (sharedPreferencesUtils.getInteger(Connect.KEY_CURRENT_PING_TIME, 1) == 10) {
            sec10.setTypeface(null, Typeface.BOLD);
            sec5.setTypeface(null, Typeface.NORMAL);
            sec1.setTypeface(null, Typeface.NORMAL);
            sec30.setTypeface(null, Typeface.NORMAL);


            sec10.setBackgroundResource(R.drawable.bg_ping_time_on);
            sec10.setTextColor(getContext().getResources().getColor(R.color.white));

            sec5.setBackgroundResource(R.drawable.bg_ping_time_off);
            sec5.setTextColor(getContext().getResources().getColor(R.color.grey_600));

            sec1.setBackgroundResource(R.drawable.bg_ping_time_off);
            sec1.setTextColor(getContext().getResources().getColor(R.color.grey_600));

            sec30.setBackgroundResource(R.drawable.bg_ping_time_off);
            sec30.setTextColor(getContext().getResources().getColor(R.color.grey_600));

        } else if (sharedPreferencesUtils.getInteger(Connect.KEY_CURRENT_PING_TIME, 1) == 30) {
            sec30.setTypeface(null, Typeface.BOLD);
            sec5.setTypeface(null, Typeface.NORMAL);
            sec10.setTypeface(null, Typeface.NORMAL);
            sec1.setTypeface(null, Typeface.NORMAL);


            sec30.setBackgroundResource(R.drawable.bg_ping_time_on);
            sec30.setTextColor(getContext().getResources().getColor(R.color.white));

            sec5.setBackgroundResource(R.drawable.bg_ping_time_off);
            sec5.setTextColor(getContext().getResources().getColor(R.color.grey_600));

            sec10.setBackgroundResource(R.drawable.bg_ping_time_off);
            sec10.setTextColor(getContext().getResources().getColor(R.color.grey_600));

            sec1.setBackgroundResource(R.drawable.bg_ping_time_off);
            sec1.setTextColor(getContext().getResources().getColor(R.color.grey_600));

        }

        // Each chip saves its number of seconds and restyles all four chips, so exactly one looks
        // selected. The next BackgroundTask turns the value into a timeout: 5 becomes
        // setTimeOutMillis(5000).
        sec1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sec1.setTypeface(null, Typeface.BOLD);
                sec5.setTypeface(null, Typeface.NORMAL);
                sec10.setTypeface(null, Typeface.NORMAL);
                sec30.setTypeface(null, Typeface.NORMAL);

                sharedPreferencesUtils.setInteger(Connect.KEY_CURRENT_PING_TIME, 1);

                sec1.setBackgroundResource(R.drawable.bg_ping_time_on);
                sec1.setTextColor(getContext().getResources().getColor(R.color.white));

                sec5.setBackgroundResource(R.drawable.bg_ping_time_off);
                sec5.setTextColor(getContext().getResources().getColor(R.color.grey_600));

                sec10.setBackgroundResource(R.drawable.bg_ping_time_off);
                sec10.setTextColor(getContext().getResources().getColor(R.color.grey_600));

                sec30.setBackgroundResource(R.drawable.bg_ping_time_off);
                sec30.setTextColor(getContext().getResources().getColor(R.color.grey_600));


            }
        });
        // Selects the 5-second timeout.
        sec5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sec5.setTypeface(null, Typeface.BOLD);
                sec1.setTypeface(null, Typeface.NORMAL);
                sec10.setTypeface(null, Typeface.NORMAL);
                sec30.setTypeface(null, Typeface.NORMAL);

                sharedPreferencesUtils.setInteger(Connect.KEY_CURRENT_PING_TIME, 5);


                sec5.setBackgroundResource(R.drawable.bg_ping_time_on);
                sec5.setTextColor(getContext().getResources().getColor(R.color.white));

                sec1.setBackgroundResource(R.drawable.bg_ping_time_off);
                sec1.setTextColor(getContext().getResources().getColor(R.color.grey_600));

                sec10.setBackgroundResource(R.drawable.bg_ping_time_off);
                sec10.setTextColor(getContext().getResources().getColor(R.color.grey_600));

                sec30.setBackgroundResource(R.drawable.bg_ping_time_off);
                sec30.setTextColor(getContext().getResources().getColor(R.color.grey_600));

            }
        });
        // Selects the 10-second timeout.
        sec10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sec10.setTypeface(null, Typeface.BOLD);
                sec5.setTypeface(null, Typeface.NORMAL);
                sec1.setTypeface(null, Typeface.NORMAL);
                sec30.setTypeface(null, Typeface.NORMAL);

                sharedPreferencesUtils.setInteger(Connect.KEY_CURRENT_PING_TIME, 10);

                sec10.setBackgroundResource(R.drawable.bg_ping_time_on);
                sec10.setTextColor(getContext().getResources().getColor(R.color.white));

                sec5.setBackgroundResource(R.drawable.bg_ping_time_off);
                sec5.setTextColor(getContext().getResources().getColor(R.color.grey_600));

                sec1.setBackgroundResource(R.drawable.bg_ping_time_off);
                sec1.setTextColor(getContext().getResources().getColor(R.color.grey_600));

                sec30.setBackgroundResource(R.drawable.bg_ping_time_off);
                sec30.setTextColor(getContext().getResources().getColor(R.color.grey_600));


            }
        });
        // Selects the 30-second timeout.
        sec30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sec30.setTypeface(null, Typeface.BOLD);
                sec5.setTypeface(null, Typeface.NORMAL);
                sec10.setTypeface(null, Typeface.NORMAL);
                sec1.setTypeface(null, Typeface.NORMAL);

                sharedPreferencesUtils.setInteger(Connect.KEY_CURRENT_PING_TIME, 30);


                sec30.setBackgroundResource(R.drawable.bg_ping_time_on);
                sec30.setTextColor(getContext().getResources().getColor(R.color.white));

                sec5.setBackgroundResource(R.drawable.bg_ping_time_off);
                sec5.setTextColor(getContext().getResources().getColor(R.color.grey_600));

                sec10.setBackgroundResource(R.drawable.bg_ping_time_off);
                sec10.setTextColor(getContext().getResources().getColor(R.color.grey_600));

                sec1.setBackgroundResource(R.drawable.bg_ping_time_off);
                sec1.setTextColor(getContext().getResources().getColor(R.color.grey_600));

            }
        });

        // After the ad closes, this either stops the running DNS service and resets its labels, or
        // starts a scan when online; when offline it shows the retry dialog instead.
        lrStartOptimizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdmobHelp.getInstance().showInterstitialAd(getActivity(), new AdmobHelp.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        if (presenter.isWorking()) {
                            presenter.stopService();
                            mConnectedMs.setText("N/A");
                            mConnectedDns.setText("N/A");

                            mConnectionName.setText("N/A");
                            vpnNotWorking();
                        } else {
                            if (isInternetAvailable()) {
                                taskDoPing = new TaskDoPing();
                                taskDoPing.execute();
                            } else {
                                noConnectionDialog();
                            }
                        }
                    }
                });
            }
        });


        // Built once for each view creation and reused every time the info icon is tapped.
        Dialog infoDialog = new Dialog(getContext());
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.setContentView(R.layout.info_dialog);

        AppCompatButton infoExitButton = infoDialog.findViewById(R.id.infoex);
        infoExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                infoDialog.cancel();

            }
        });

        mInfoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.show();
            }
        });
        return view;
    }

    /**
     * Builds the rating prompt. Only the rate button clears RATE_APP_KEY, which stops
     * onPostExecute from showing the prompt again. The feedback and close buttons leave the key
     * set, so the prompt comes back after the next scan.
     */
    private void rateDialog() {

        Dialog rateDialog = new Dialog(getActivity());
        rateDialog.setContentView(R.layout.dialog_rate);
        rateDialog.setCancelable(true);

        final SharedPreferencesUtils preferences = new SharedPreferencesUtils(rateDialog.getContext());

        Button rateButton = rateDialog.findViewById(R.id.rate_button);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is cleared before the store is opened, so it is cleared even if both
                // launches fail.
                preferences.setBoolean(Connect.RATE_APP_KEY,false);
                final String appPackageName = getActivity().getPackageName();
                try {
                    // Tries the market: URI first; if no app handles it, ActivityNotFoundException
                    // falls back to the web URL.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                rateDialog.cancel();
            }
        });

        Button sendFeedBackButton = rateDialog.findViewById(R.id.feedback_button);
        sendFeedBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.cancel();
                final String appPackageName = getActivity().getPackageName();
                Utils.getFeedback(getActivity(), appPackageName);
            }
        });

        Button notShowButton = rateDialog.findViewById(R.id.not_show_button);
        notShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.cancel();
            }
        });

        rateDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The one-per-second ping loop is started from here, and onPause stops it.
        backgroundTask = new BackgroundTask();
        backgroundTask.execute();

        // Redraws the button and shows the last saved ping and DNS name, because these views are
        // rebuilt when the fragment returns.
        if (presenter.isWorking()) {
            vpnWorking();

            mConnectedMs.setText(sharedPreferencesUtils.getString(Connect.CURRENT_PING, "N/A"));
            mConnectedDns.setText(sharedPreferencesUtils.getString(Connect.CURRENT_DNS, "N/A"));
            mConnectionName.setText("DNS");

        } else {
            vpnNotWorking();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ping chain; onPause has usually done this already.
        if (backgroundTask != null)
            backgroundTask.cancel(true);
        // A scan still running must not deliver its result to a detached fragment.
        if (taskDoPing != null)
            taskDoPing.cancel(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the newest link; cancelled tasks skip onPostExecute, so no new link is created.
        if (backgroundTask != null)
            backgroundTask.cancel(true);
    }

    /**
     * One ping cycle: doInBackground measures latency, onProgressUpdate shows it together with the
     * network type, and onPostExecute starts the next cycle and redraws the button state.
     */
    @SuppressLint("SetTextI18n")
    public class BackgroundTask extends AsyncTask<Void, String, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Each run pings once, waits one second, and onPostExecute starts the next task, so this
         * works as a loop of one measurement per second or slower while the fragment is resumed.
         */
        @Override
        public Void doInBackground(Void... voids) {

            // When offline no ping and no one-second wait happen; the label is set to N/A.
            if (isInternetAvailable()) {

                try {
                    // Uses the saved seconds as the ping timeout in milliseconds: 1 gives 1000 and
                    // 30 gives 30000. Any other stored value publishes nothing but still waits.
                    if (sharedPreferencesUtils.getInteger(Connect.KEY_CURRENT_PING_TIME, 1) == 1) {
                        PingResult pingResult = Ping.onAddress("google.com").setTimeOutMillis(1000).doPing();
                        // "%.0f" rounds the time to a whole number, so 23.6 is shown as "24".
                        publishProgress(String.format("%.0f", pingResult.getTimeTaken()));
                    } else if (sharedPreferencesUtils.getInteger(Connect.KEY_CURRENT_PING_TIME, 1) == 5) {
                        PingResult pingResult = Ping.onAddress("google.com").setTimeOutMillis(5000).doPing();
                        publishProgress(String.format("%.0f", pingResult.getTimeTaken()));
                    } else if (sharedPreferencesUtils.getInteger(Connect.KEY_CURRENT_PING_TIME, 1) == 10) {
                        PingResult pingResult = Ping.onAddress("google.com").setTimeOutMillis(10000).doPing();
                        publishProgress(String.format("%.0f", pingResult.getTimeTaken()));
                    } else if (sharedPreferencesUtils.getInteger(Connect.KEY_CURRENT_PING_TIME, 1) == 30) {
                        PingResult pingResult = Ping.onAddress("google.com").setTimeOutMillis(30000).doPing();
                        publishProgress(String.format("%.0f", pingResult.getTimeTaken()));
                    }


                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                try {
                    // Spaces cycles at least one second apart, on top of however long the ping
                    // took.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                publishProgress("Unavailable");
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The task reschedules itself here. Because the field always holds the newest
            // instance, cancelling it in onPause stops the chain: a cancelled AsyncTask never
            // reaches onPostExecute.
            backgroundTask = new BackgroundTask();
            backgroundTask.execute();
            // getContext is checked because vpnWorking and vpnNotWorking call
            // getContext().getDrawable, and a cycle can end after the fragment detaches.
            if (presenter.isWorking()) {
                if (getContext() != null) {
                    vpnWorking();
                }
            } else {
                if (getContext() != null) {
                    vpnNotWorking();
                }
            }
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The offline marker is shown as N/A; anything else is the rounded latency.
            if (values[0].contains("Unavailable")) {
                mCurrentPingTextView.setText("N/A");
            } else {
                mCurrentPingTextView.setText(values[0]);
            }
            // Relabels the network type on every update. Active types other than Wi-Fi and mobile
            // leave the previous text. Any exception, for example from a null context after
            // detach, is ignored.
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null) {
                    mNetworkName.setText("Not connected");

                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    mNetworkName.setText("WI-FI");

                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    mNetworkName.setText("Mobile Network");
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onCancelled(final Void result) {
            super.onCancelled(result);
        }
    }

    /**
     * Binds every view field and registers this fragment as the click listener for the twelve
     * swatches.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews(View view) {
        mCurrentPingTextView = view.findViewById(R.id.current_ping);
        lrSec1 = view.findViewById(R.id.lrSec1);
        lrSec5 = view.findViewById(R.id.lrSec5);
        lrSec10 = view.findViewById(R.id.lrSec10);
        lrSec30 = view.findViewById(R.id.lrSec30);

        sec1 = view.findViewById(R.id.sec1);
        sec5 = view.findViewById(R.id.sec5);
        sec10 = view.findViewById(R.id.sec10);
        sec30 = view.findViewById(R.id.sec30);

        mNetworkName = view.findViewById(R.id.current_network);
        mConnectedDns = view.findViewById(R.id.connected_dns);
        mConnectionName = view.findViewById(R.id.connection_name);
        mConnectedMs = view.findViewById(R.id.connected_ms);
        lrStartOptimizer = view.findViewById(R.id.lrStartOptimizer);
        mButtonIV = view.findViewById(R.id.button_iv);
        mButtonTV = view.findViewById(R.id.button_tv);
        mInfoImageView = view.findViewById(R.id.info_network);
        mPingSwitch = view.findViewById(R.id.swtch_png_montor);
        mApplyPingTheme = view.findViewById(R.id.apply_theme_ping);
        mTextSizeSeekBarPing = view.findViewById(R.id.textsize_current_seekbar_ping);
        mCurrentPingColor = view.findViewById(R.id.currnet_color_ping);
        mTextSizeTextPing = view.findViewById(R.id.textsize_current_text_ping);
        p1 = view.findViewById(R.id.p1);
        p2 = view.findViewById(R.id.p2);
        p3 = view.findViewById(R.id.p3);
        p4 = view.findViewById(R.id.p4);
        p5 = view.findViewById(R.id.p5);
        p6 = view.findViewById(R.id.p6);
        p7 = view.findViewById(R.id.p7);
        p8 = view.findViewById(R.id.p8);
        p9 = view.findViewById(R.id.p9);
        p10 = view.findViewById(R.id.p10);
        p11 = view.findViewById(R.id.p11);
        p12 = view.findViewById(R.id.p12);

        p1.setOnClickListener(this);
        p2.setOnClickListener(this);
        p3.setOnClickListener(this);
        p4.setOnClickListener(this);
        p5.setOnClickListener(this);
        p6.setOnClickListener(this);
        p7.setOnClickListener(this);
        p8.setOnClickListener(this);
        p9.setOnClickListener(this);
        p10.setOnClickListener(this);
        p11.setOnClickListener(this);
        p12.setOnClickListener(this);
    }

    /**
     * The null checks cover calls made before initViews has run. getContext must be non-null,
     * which is why callers check it first.
     */
    public void vpnWorking() {
        if (lrStartOptimizer != null)
            lrStartOptimizer.setBackground(getContext().getDrawable(R.drawable.btn_stop_dns));
        if (mButtonIV != null)
            mButtonIV.setImageDrawable(getContext().getDrawable(R.drawable.ic_success_20));
        if (mButtonTV != null) mButtonTV.setText(getString(R.string.stop_dns));
    }

    /**
     * Mirrors vpnWorking with the start drawables and caption.
     */
    public void vpnNotWorking() {
        if (lrStartOptimizer != null)
            lrStartOptimizer.setBackground(getContext().getDrawable(R.drawable.btn_start_dns));
        if (mButtonIV != null)
            mButtonIV.setImageDrawable(getContext().getDrawable(R.drawable.ic_start_20));
        if (mButtonTV != null) mButtonTV.setText(getString(R.string.start_dns));
    }

    /**
     * Runs on both the main and background threads. Any failure, such as getActivity returning
     * null after detach, is reported as no connection.
     */
    public boolean isInternetAvailable() {
        try {
            NetworkInfo info = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception ex) {
            Log.e("isInternetAvailable:", ex.toString());
            return false;
        }
    }

    /**
     * Builds the scan progress dialog and binds the views TaskDoPing writes to, so it must run
     * before the first onProgressUpdate.
     */
    public void startDialog() {
        dialog = new Dialog(getActivity(), R.style.VPNDIALOG);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_mode_start);
        dialog.setCancelable(true);
        tvShScanDns = dialog.findViewById(R.id.tvShScanDns);
        shScan.start(tvShScanDns);
        progressBar = dialog.findViewById(R.id.progress);
        dnsTitleTextView = dialog.findViewById(R.id.dns_task_name);
        dnsPingTextView = dialog.findViewById(R.id.dns_task_ping);
        stopPingSearch = dialog.findViewById(R.id.btnStopScanning);
        // This later call overrides the setCancelable(true) above, so back presses do not close
        // the dialog; only the stop button does.
        dialog.setCancelable(false);
        stopPingSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Cancelling leads to TaskDoPing.onCancelled, which resets the button; the try
                    // guards against taskDoPing being null.
                    taskDoPing.cancel(true);
                } catch (Exception ignored) {
                }
                dialog.cancel();
            }
        });
        dialog.show();

    }

    /**
     * Pings the first address of each server, shows each result, then starts the DNS service with
     * the lowest ping.
     */
    public class TaskDoPing extends AsyncTask<Void, String, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The lists are cleared and refilled on the main thread before doInBackground reads
            // them; startDialog then supplies the views for progress updates.
            getDNSItems();
            startDialog();
            progressBar.setProgress(0);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Always checks 17 entries, so dns1.get(i) and dnsName.get(i) throw if the asset lists
            // fewer servers.
            for (int i = 0; i < 17; i++) {
                if (!isCancelled()) {

                    // A lost connection cancels the scan, so onCancelled runs instead of
                    // onPostExecute.
                    if (isInternetAvailable()) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // An unknown host keeps the default 1000. A result below 1 after the int
                        // cast is recorded as 206: 0.4 becomes 206, while 37.8 becomes 37.
                        int ping = 1000;
                        try {

                            PingResult pingResult = Ping.onAddress(dns1.get(i)).setTimeOutMillis(1000).doPing();
                            if ((int) pingResult.getTimeTaken() < 1)
                                ping = 206;
                            else
                                ping = (int) pingResult.getTimeTaken();
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        }
                        // Exactly one entry per iteration keeps dnsPing.get(i) aligned with
                        // dnsName.get(i).
                        dnsPing.add(ping);
                        publishProgress(dnsName.get(i), String.valueOf(dnsPing.get(i)));
                    } else {
                        cancel(true);
                        break;
                    }
                } else {
                    break;
                }
            }
            return null;
        }


        @SuppressLint("SetTextI18n")
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dnsPingTextView.setText("");
            dnsTitleTextView.setText("");
            // indexOf returns the first match, so ties go to the earlier server: for pings [40,
            // 25, 25] index 1 is chosen.
            Integer smallestPing = Collections.min(dnsPing);
            try {
                dnsTitleTextView.setText(dnsName.get(dnsPing.indexOf(smallestPing)));
            } catch (IndexOutOfBoundsException ignored) {

            }
            // May open the VPN consent screen or call onActivityResult at once; either way the
            // labels below are filled immediately.
            startDNS();

            // These same values are saved below, so onResume can show them again later.
            mConnectedMs.setText(Collections.min(dnsPing) + "ms");
            mConnectedDns.setText(dnsName.get(dnsPing.indexOf(Collections.min(dnsPing))));
            mConnectionName.setText("DNS");
            vpnWorking();

            dialog.cancel();
            SharedPreferencesUtils preferences = new SharedPreferencesUtils(getContext());
            preferences.setString(Connect.CURRENT_DNS, dnsName.get(dnsPing.indexOf(Collections.min(dnsPing))));
            preferences.setString(Connect.CURRENT_PING, Collections.min(dnsPing) + "ms");

            // The key defaults to true, so the prompt follows every completed scan until the rate
            // button clears it.
            if (preferences.getBoolean(Connect.RATE_APP_KEY,true)){
                rateDialog();
            }

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            dnsPingTextView.setText(values[1] + "ms");
            dnsTitleTextView.setText(values[0]);
            // Adds 5 for each server, capped at 100; 17 updates bring the bar to 85.
            if (progressBar.getProgress() < 95) {
                progressBar.setProgress(progressBar.getProgress() + 5);
            } else {
                progressBar.setProgress(100);
            }
        }

        /**
         * Shows "Disconnected" when offline, resets the button and closes the dialog. Exceptions
         * are swallowed because the fragment may already be detached.
         */
        @Override
        public void onCancelled(final Void result) {
            try {
                if (!isInternetAvailable()) {
                    Toast.makeText(getContext(), "Disconnected", Toast.LENGTH_SHORT).show();
                }
                vpnNotWorking();
                dialog.cancel();
            } catch (Exception ignored) {
            }
            super.onCancelled(result);
        }
    }

    /**
     * Reads the whole asset into a buffer, parses it with Gson into DNSModelJSON, and appends each
     * model's name and two addresses to the parallel lists in file order. On IOException the lists
     * stay empty.
     */
    private void getDNSItems() {
        // clear item
        dnsList = null;
        dnsName.clear();
        dns1.clear();
        dns2.clear();
        dnsPing.clear();

        try {
            InputStream is = getActivity().getAssets().open("dns_servers.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The asset bytes are decoded as UTF-8 before parsing.
            String json = new String(buffer, "UTF-8");
            DNSModelJSON item = gson.fromJson(json, DNSModelJSON.class);
            dnsList = item.getModelList();

            for (DNSModel model : dnsList) {
                dnsName.add(model.getName());
                dns1.add(model.getFirstDns());
                dns2.add(model.getSecondDns());
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * VpnService.prepare returns an Intent when the user still has to consent, and null when
     * consent already exists. The null case calls onActivityResult directly with RESULT_OK, so
     * both paths end in presenter.startService.
     */
    private void startDNS() {
        try {
            Intent i = VpnService.prepare(getActivity());
            if (i != null) {
                // The button shows the running state before the consent screen is answered.
                vpnWorking();
                startActivityForResult(i, REQUEST_CONNECT);
            } else onActivityResult(REQUEST_CONNECT, Activity.RESULT_OK, null);
        } catch (Exception e) {
            // Retries the same steps with getContext if the first attempt threw.
            Intent i = VpnService.prepare(getContext());
            if (i != null) {
                vpnWorking();
                startActivityForResult(i, REQUEST_CONNECT);
            } else onActivityResult(REQUEST_CONNECT, Activity.RESULT_OK, null);
        }
    }

    /**
     * Presenter callbacks are empty; the button state is driven by presenter.isWorking instead.
     */
    @Override
    public void setServiceInfo(DNSModel model) {

    }

    @Override
    public void changeStatus(int status) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    /**
     * requestCode is not checked; any RESULT_OK result starts the service with the fastest
     * server's address pair.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            presenter.startService(getDnsModel());
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finds the index of the lowest ping and copies both addresses at that index. For pings [30,
     * 12, 50], dns1.get(1) and dns2.get(1) are used.
     */
    @SuppressLint("SetTextI18n")
    private DNSModel getDnsModel() throws IndexOutOfBoundsException {
        DNSModel model = new DNSModel();
        model.setFirstDns(dns1.get(dnsPing.indexOf(Collections.min(dnsPing))));
        model.setSecondDns(dns2.get(dnsPing.indexOf(Collections.min(dnsPing))));
        return model;
    }

    /**
     * Try again checks connectivity once more; when online it closes the dialog and starts a new
     * scan, otherwise it shows a toast and the dialog stays open.
     */
    public void noConnectionDialog() {
        dialogNoConnection = new Dialog(getActivity());
        dialogNoConnection.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNoConnection.setContentView(R.layout.dialog_no_connection);

        Button exitButton = dialogNoConnection.findViewById(R.id.dialogex);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogNoConnection.cancel();
            }
        });

        Button tryAgainButton = dialogNoConnection.findViewById(R.id.trycnn);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInternetAvailable()) {
                    dialogNoConnection.cancel();
                    taskDoPing = new TaskDoPing();
                    taskDoPing.execute();

                } else {
                    Toast.makeText(dialogNoConnection.getContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialogNoConnection.show();
    }
    /**
     * Opens this package's overlay permission screen under request code 1234. The switch stays
     * off, so the user turns it on again after granting permission.
     */
    private void dialogDrawOtherScreens() {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_draw_other_screens);
        dialog.setCancelable(true);

        dialog.findViewById(R.id.ok_go_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(i, 1234);
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.btnClos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Maps each swatch id to its hex string, stores it as the pending colour and previews it. The
     * colour is saved only through the apply button; ids that match no swatch are ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.p1) {
            mSelectedTextColorPing = "#F73829";
            mCurrentPingColor.setBackgroundColor(Color.parseColor("#F73829"));

        } else if (id == R.id.p2) {
            mSelectedTextColorPing = "#e91e63";
            mCurrentPingColor.setBackgroundColor(Color.parseColor("#e91e63"));

        } else if (id == R.id.p3) {
            mSelectedTextColorPing = "#9c27b0";
            mCurrentPingColor.setBackgroundColor(Color.parseColor("#9c27b0"));

        } else if (id == R.id.p4) {
            mSelectedTextColorPing = "#673ab7";
            mCurrentPingColor.setBackgroundColor(Color.parseColor("#673ab7"));

        } else if (id == R.id.p5) {
            mSelectedTextColorPing = "#3f51b5";
            mCurrentPingColor.setBackgroundColor(Color.parseColor("#3f51b5"));

        } else if (id == R.id.p6) {
            mSelectedTextColorPing = "#2196f3";
            mCurrentPingColor.setBackgroundColor(Color.parseColor("#2196f3"));

        } else if (id == R.id.p7) {
            mSelectedTextColorPing = "#009688";
            mCurrentPingColor.setBackgroundColor(Color.parseColor("#009688"));

        } else if (id == R.id.p8) {
            mSelectedTextColorPing = "#4caf50";
            mCurrentPingColor.setBackgroundColor(Color.parseColor("#4caf50"));

        } else if (id == R.id.p9) {
            mSelectedTextColorPing = "#ff5722";
            mCurrentPingColor.setBackgroundColor(Color.parseColor("#ff5722"));

        } else if (id == R.id.p10) {
            mSelectedTextColorPing = "#79DAE8";
            mCurrentPingColor.setBackgroundColor(Color.parseColor("#79DAE8"));

        } else if (id == R.id.p11) {
            mSelectedTextColorPing = "#E8F9FD";
            mCurrentPingColor.setBackgroundColor(Color.parseColor("#E8F9FD"));

        } else if (id == R.id.p12) {
            mSelectedTextColorPing = "#827397";
            mCurrentPingColor.setBackgroundColor(Color.parseColor("#827397"));
        }
    }
}
