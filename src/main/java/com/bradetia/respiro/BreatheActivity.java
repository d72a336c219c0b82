/*
 * Runs a timed breathing session in which a light view fades in and out once per breath while the
 * rate slides evenly from the start rate to the end rate. onCreate reads the settings from the
 * default shared preferences, sets up the colour, the rate label and the start time, then runs the
 * first frame by hand. From then on the frame runnable re-posts itself every 50 ms on a
 * main-looper handler until the duration has passed, when it finishes with RESULT_CLOSE_DONE, or
 * until onDestroy removes it.
 */
package com.bradetia.respiro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class BreatheActivity extends AppCompatActivity {
    private static final int FRAME_MS = 50;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View light;
    private TextView rateText;
    private int startRate;
    private int endRate;
    private long durationMs;
    private float brightness;
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breathe);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Saved settings, with MainActivity's defaults
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        startRate = sharedPref.getInt(MainActivity.startRatePref, 12);
        endRate = sharedPref.getInt(MainActivity.endRatePref, 6);
        // Minutes to milliseconds; the long literal makes the product a long, so large minute
        // counts do not overflow an int.
        durationMs = sharedPref.getInt(MainActivity.durationPref, 20) * 60000L;
        brightness = sharedPref.getInt(MainActivity.brightnessPref, 100) / 100f;

        light = findViewById(R.id.light);
        light.setBackgroundColor(sharedPref.getInt(MainActivity.backgroundColourPref, MainActivity.defaultColour));
        rateText = findViewById(R.id.rate);
        rateText.setVisibility(sharedPref.getBoolean(MainActivity.showRatePref, false) ? View.VISIBLE : View.INVISIBLE);

        startTime = SystemClock.uptimeMillis();
        frame.run();
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long t = SystemClock.uptimeMillis() - startTime;
            // A duration of 0 ends on the very first frame, before durationMs is ever used as a
            // divisor below.
            if (t >= durationMs) {
                setResult(MainActivity.RESULT_CLOSE_DONE);
                finish();
                return;
            }
            // The rate moves evenly from start to end; breaths so far is its integral over time
            double rate = startRate + (endRate - startRate) * (double) t / durationMs;
            // Example with 12 to 6 over 20 minutes (1200000 ms): at t = 2500 this is (30000 − 6 ×
            // 2500² / 2400000) / 60000 = (30000 − 15.6) / 60000 ≈ 0.4997 breaths, so the level
            // below is close to its peak of 1.
            double breaths = (startRate * t + (endRate - startRate) * (double) t * t / (2 * durationMs)) / 60000;
            // Dark at the start of each breath, at the chosen brightness halfway through it
            double level = (1 - Math.cos(2 * Math.PI * breaths)) / 2;
            light.setAlpha((float) level * brightness);
            rateText.setText(Long.toString(Math.round(rate)));
            handler.postDelayed(this, FRAME_MS);
        }
    };

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(frame);
        super.onDestroy();
    }
}
