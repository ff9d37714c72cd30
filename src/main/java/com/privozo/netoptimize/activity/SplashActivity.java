/*
 * Shows the splash layout, starts MainActivity and finishes itself at once, so Back from
 * MainActivity does not return here.
 */
package com.privozo.netoptimize.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.privozo.netoptimize.R;

/**
 * Shown on launches after the welcome screen; forwards to MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
