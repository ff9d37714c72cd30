/*
 * Shows activity_main and, on a fresh start only, places a new HomeFragment in its
 * frame_container.
 */
package com.privozo.netoptimize.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.privozo.netoptimize.R;
import com.privozo.netoptimize.fragment.HomeFragment;

/**
 * Hosts HomeFragment, the app's one screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // replace rather than add keeps one HomeFragment in the container, and the test
            // helpers look it up by this container id.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new HomeFragment())
                    .commit();
        }
    }
}
