/*
 * Wakes the user with light and then sound. onCreate works out how long it is until the next time
 * the clock reads the saved hour and minute, and stores that moment on the uptime clock. A frame
 * runnable checks once a second on a main-looper handler. It keeps the light transparent until the
 * sunrise window before that moment, raises its alpha evenly to full at the alarm, and then plays
 * the saved tone, if there is one, and stops re-posting. A touch on the light stops the tone and
 * finishes with RESULT_CLOSE_ALL, and onDestroy also stops it and removes any pending frame.
 */
package com.bradetia.respiro;

import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import java.util.Calendar;

public class SunriseActivity extends AppCompatActivity {
    private static final int FRAME_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private View light;
    private long sunriseMs;
    private long alarmTime;
    private String alarmUri;
    /**
     * Package-private and read directly by SessionTest; it stays null until the alarm passes with
     * a URI that RingtoneManager resolves to a tone.
     */
    Ringtone ringtone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sunrise);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Saved settings, with MainActivity's defaults
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        sunriseMs = sharedPref.getInt(MainActivity.sunriseDurationPref, 30) * 60000L;
        alarmUri = sharedPref.getString(MainActivity.alarmUriPref, "");

        // The next time the clock reads the alarm time: today if still ahead, else tomorrow
        Calendar now = Calendar.getInstance();
        Calendar alarm = (Calendar) now.clone();
        alarm.set(Calendar.HOUR_OF_DAY, sharedPref.getInt(MainActivity.hourPref, 8));
        alarm.set(Calendar.MINUTE, sharedPref.getInt(MainActivity.minPref, 0));
        alarm.set(Calendar.SECOND, 0);
        alarm.set(Calendar.MILLISECOND, 0);
        // An alarm time equal to now counts as past, so it rolls over to the same time tomorrow.
        if (!alarm.after(now)) {
            alarm.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The wall-clock gap is moved onto uptimeMillis, the clock the frames compare against. For
        // example, at 07:50:20 with an 08:00 alarm, alarmTime is 580000 ms past the current
        // uptime.
        alarmTime = SystemClock.uptimeMillis() + alarm.getTimeInMillis() - now.getTimeInMillis();

        light = findViewById(R.id.light);
        light.setBackgroundColor(sharedPref.getInt(MainActivity.backgroundColourPref, MainActivity.defaultColour));
        // A touch stops the alarm and closes the app
        light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ringtone != null) {
                    ringtone.stop();
                }
                setResult(MainActivity.RESULT_CLOSE_ALL);
                finish();
            }
        });
        frame.run();
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long remaining = alarmTime - SystemClock.uptimeMillis();
            // A sunrise length of 0 never reaches the division: the light stays at 0 until the
            // alarm and then jumps to 1.
            if (remaining > sunriseMs) {
                light.setAlpha(0);
            } else if (remaining > 0) {
                // Rises evenly to full at the alarm time
                light.setAlpha(1 - (float) remaining / sunriseMs);
            } else {
                light.setAlpha(1);
                if (alarmUri != null && alarmUri.length() > 0) {
                    ringtone = RingtoneManager.getRingtone(SunriseActivity.this, Uri.parse(alarmUri));
                    if (ringtone != null) {
                        // On the alarm volume
                        ringtone.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
                        ringtone.play();
                    }
                }
                // No re-post after the alarm, so the tone is started once and the light stays at
                // full.
                return;
            }
            handler.postDelayed(this, FRAME_MS);
        }
    };

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(frame);
        if (ringtone != null) {
            ringtone.stop();
        }
        super.onDestroy();
    }
}
