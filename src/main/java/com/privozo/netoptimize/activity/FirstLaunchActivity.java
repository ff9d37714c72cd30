/*
 * Shows a one-time welcome screen that opens either the main screen or the splash screen. The
 * WELCOME preference, true by default, decides the path: while it is set, the window goes
 * fullscreen, the privacy and terms texts open URLs from string resources, and the get-started
 * button clears the flag and opens MainActivity. Once cleared, every later launch forwards
 * straight to SplashActivity. Either way this activity finishes itself, so Back does not return to
 * it.
 */
package com.privozo.netoptimize.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.AdmobHelp;
import com.privozo.netoptimize.R;
import com.privozo.netoptimize.utils.Connect;
import com.privozo.netoptimize.utils.SharedPreferencesUtils;

public class FirstLaunchActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_launch);

        // Both the framework and support action bars are hidden, each guarded because either
        // getter can return null.
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Requested before the welcome check, so a native ad load starts on both paths.
        AdmobHelp.getInstance().loadNative(this);
        final SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(
                getApplicationContext());

        // The default of true means a fresh install, with nothing stored yet, sees the welcome
        // screen.
        if (sharedPreferencesUtils.getBoolean(Connect.WELCOME, true)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.activity_first_launch);

            TextView tvPrivacy = findViewById(R.id.tvPrivacy);

            tvPrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getResources().getString(R.string.privacyPolicyUrl)));
                    startActivity(i);
                }
            });

            TextView tvTerms = findViewById(R.id.tvTerms);

            tvTerms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getResources().getString(R.string.link_terms)));
                    startActivity(i);
                }
            });

            Button getStartedButton = findViewById(R.id.getstarted_button);

            getStartedButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Cleared before navigating so the next launch takes the else branch to
                    // SplashActivity.
                    sharedPreferencesUtils.setBoolean(Connect.WELCOME, false);

                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                }
            });

        } else {
            startActivity(new Intent(getApplicationContext(), SplashActivity.class));
            finish();
        }
    }

}
