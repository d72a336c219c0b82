/*
 * Robolectric tests of whole sessions. Each test presses Start on a fresh MainActivity, builds the
 * screen that it opened with App.next, and advances the paused main looper's clock with idleFor,
 * so the breathing and sunrise frames run as if real time had passed. Finished screens hand their
 * results back through returnResult, which shows what MainActivity opens or does next. Preferences
 * committed during a test carry over to each later launch within that same test.
 */
package com.bradetia.respiro;

import static com.bradetia.respiro.App.launch;
import static com.bradetia.respiro.App.next;
import static com.bradetia.respiro.App.prefs;
import static com.bradetia.respiro.App.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private static void idleFor(long millis) {
        // Runs every message that falls due within the span and moves the uptime clock that both
        // session screens time themselves by.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static MainActivity start() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.start_button).performClick();
        return main;
    }

    @Test
    public void startOpensBreathingElseSunriseElseNothing() throws Exception {
        // Each start() is a new launch that reads the preferences committed just before it.
        next(start(), BreatheActivity.class);
        prefs().edit().putInt(MainActivity.durationPref, 0).commit();
        next(start(), SunriseActivity.class);
        prefs().edit().putInt(MainActivity.sunriseDurationPref, 0).commit();
        assertNull(shadowOf(start()).getNextStartedActivity());
    }

    @Test
    public void breathingLightFollowsTheSlowingRateThenEnds() throws Exception {
        prefs().edit().putInt(MainActivity.brightnessPref, 50).putBoolean(MainActivity.showRatePref, true)
                .putInt(MainActivity.backgroundColourPref, 0xFF0000FF).commit();
        BreatheActivity breathe = next(start(), BreatheActivity.class);
        View light = breathe.findViewById(R.id.light);
        TextView rate = breathe.findViewById(R.id.rate);
        assertEquals(0xFF0000FF, ((ColorDrawable) light.getBackground()).getColor());
        assertEquals(0, light.getAlpha(), 0.01);
        // Half a breath at 12 a minute: the peak, at half brightness; then dark again
        idleFor(2500);
        // At 12 a minute a breath takes 5 s; after 2.5 s about 0.4997 breaths have passed, so
        // alpha is close to 1 × 0.5.
        assertEquals(0.5, light.getAlpha(), 0.01);
        idleFor(2500);
        assertEquals(0, light.getAlpha(), 0.01);
        // Halfway from 12 to 6 over 20 minutes
        idleFor(595000);
        // 2500 + 2500 + 595000 = 600000 ms, half of the 20 minutes, so the rate is 12 − 6 / 2 = 9.
        assertEquals("9", rate.getText().toString());
        idleFor(599000);
        // Now at 1199000 ms, one second short of 1200000, so the screen is still running.
        assertFalse(breathe.isFinishing());
        idleFor(1000);
        assertEquals(MainActivity.RESULT_CLOSE_DONE, shadowOf(breathe).getResultCode());
        assertTrue(breathe.isFinishing());
    }

    @Test
    public void rateHiddenWhenShowRateIsOff() throws Exception {
        assertEquals(View.INVISIBLE, next(start(), BreatheActivity.class).findViewById(R.id.rate).getVisibility());
    }

    @Test
    public void afterBreathingSunriseElseDoneWhichClosesTheApp() throws Exception {
        // Ten minutes of breathing, so idling for 600000 ms reaches the end exactly.
        prefs().edit().putInt(MainActivity.durationPref, 10).commit();
        MainActivity main = start();
        BreatheActivity breathe = next(main, BreatheActivity.class);
        idleFor(600000);
        // MainActivity answers RESULT_CLOSE_DONE by opening sunrise, which is still on at its
        // 30-minute default.
        returnResult(main, breathe);
        next(main, SunriseActivity.class);

        prefs().edit().putInt(MainActivity.sunriseDurationPref, 0).commit();
        main = start();
        breathe = next(main, BreatheActivity.class);
        idleFor(600000);
        returnResult(main, breathe);
        // With sunrise off, the same result opens the done screen instead.
        DoneActivity done = next(main, DoneActivity.class);
        done.findViewById(R.id.close_button).performClick();
        returnResult(main, done);
        assertTrue(main.isFinishing());
        // MainActivity finishes and passes on the same code as its own result.
        assertEquals(MainActivity.RESULT_CLOSE_ALL, shadowOf(main).getResultCode());
    }

    // Sunrise alone, over 10 minutes, to an alarm 29 to 30 minutes from now
    private static SunriseActivity startSunrise(String tone) throws Exception {
        Calendar alarm = Calendar.getInstance();
        alarm.add(Calendar.MINUTE, 30);
        // SunriseActivity zeroes the seconds, so the alarm lies 29 to 30 minutes ahead, and the
        // 10-minute rise starts 19 to 20 minutes in.
        prefs().edit().putInt(MainActivity.durationPref, 0).putInt(MainActivity.sunriseDurationPref, 10)
                .putInt(MainActivity.hourPref, alarm.get(Calendar.HOUR_OF_DAY)).putInt(MainActivity.minPref, alarm.get(Calendar.MINUTE))
                .putString(MainActivity.alarmUriPref, tone).commit();
        return next(start(), SunriseActivity.class);
    }

    @Test
    public void sunriseRisesToTheAlarmAndATouchClosesTheApp() throws Exception {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        SunriseActivity sunrise = startSunrise(App.tone("file:///alarms/Birds.ogg").toString());
        View light = sunrise.findViewById(R.id.light);
        assertEquals(MainActivity.defaultColour, ((ColorDrawable) light.getBackground()).getColor());
        idleFor(19 * 60000);
        // After 19 minutes, at least 10 minutes remain, so the light is still off.
        assertEquals(0, light.getAlpha(), 0.001);
        idleFor(6 * 60000);
        // At 25 minutes, 4 to 5 minutes remain, which gives alpha 0.5 to 0.6; the check is 0.55 ±
        // 0.051 because frames land only once a second.
        assertEquals(0.55, light.getAlpha(), 0.051);
        assertNull(sunrise.ringtone);
        idleFor(5 * 60000 + 1000);
        // One second past 30 minutes the alarm has passed whatever the seconds were, so the light
        // is full and the tone has started.
        assertEquals(1, light.getAlpha(), 0.001);
        assertTrue(sunrise.ringtone.isPlaying());
        light.performClick();
        assertFalse(sunrise.ringtone.isPlaying());
        // Hands the touch's RESULT_CLOSE_ALL to the instance held in MainActivity.mainActivity,
        // which then finishes.
        returnResult(MainActivity.mainActivity, sunrise);
        assertTrue(MainActivity.mainActivity.isFinishing());
    }

    @Test
    public void sunriseWithoutSoundWakesWithLightAlone() throws Exception {
        // An empty URI skips the tone, yet the light still reaches full.
        SunriseActivity sunrise = startSunrise("");
        idleFor(30 * 60000 + 1000);
        assertEquals(1, sunrise.findViewById(R.id.light).getAlpha(), 0.001);
        assertNull(sunrise.ringtone);
    }
}
