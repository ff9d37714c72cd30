package com.ads.control;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad service, which is not rebuilt here: it loads and shows no ad, and every
 * interstitial counts as closed at once, so the action behind it runs.
 */
public class AdmobHelp {
    private static final AdmobHelp INSTANCE = new AdmobHelp();

    public static AdmobHelp getInstance() {
        return INSTANCE;
    }

    public void loadNative(Activity activity) {
    }

    public void loadBannerFragment(Activity activity, View rootView) {
    }

    public void showInterstitialAd(Activity activity, AdCloseListener listener) {
        listener.onAdClosed();
    }

    public interface AdCloseListener {
        void onAdClosed();
    }
}
