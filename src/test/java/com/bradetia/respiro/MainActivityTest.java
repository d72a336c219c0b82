/*
 * Robolectric tests of the settings screen. Each test launches MainActivity through App, then
 * checks what the seek bars, the toggle, the dialogs and the picker screens show, and what they
 * write to the default shared preferences. The expected values also pin down how bar positions map
 * to settings, for example start-rate progress 14 shows 20 breaths a minute, and duration progress
 * 0 means off. Robolectric gives each test fresh preferences, so any test that commits values
 * before launching sees only those values on top of the first-run defaults.
 */
package com.bradetia.respiro;

import static com.bradetia.respiro.App.launch;
import static com.bradetia.respiro.App.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static String text(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static SeekBar bar(Activity main, int id) {
        return main.findViewById(id);
    }

    /**
     * The colour box shows the chosen colour as its background, which must be a ColorDrawable for
     * this cast to work.
     */
    private static int colour(Activity main) {
        return ((ColorDrawable) main.findViewById(R.id.colour_picker).getBackground()).getColor();
    }

    @Test
    public void firstRunShowsDefaults() throws Exception {
        MainActivity main = launch();
        assertEquals("Start rate: 12 breaths/min", text(main, R.id.startRate));
        assertEquals("End rate: 6 breaths/min", text(main, R.id.endRate));
        assertEquals("Breathing minutes: 20", text(main, R.id.duration));
        assertEquals("Brightness: 100%", text(main, R.id.brightness));
        assertEquals(MainActivity.defaultColour, colour(main));
        assertEquals("Sunrise minutes: 30", text(main, R.id.sunriseDuration));
        assertEquals("08:00", text(main, R.id.sunriseTime));
        assertEquals("none", text(main, R.id.alarmSound));
        // The default of 30 minutes sits at progress 5, and progress 11 gives 60 below, so the
        // sunrise bar moves in 5-minute steps with 0 meaning off.
        assertEquals(5, bar(main, R.id.sunriseDurationSeekBar).getProgress());
    }

    @Test
    public void restoresSavedSettingsWithBothDurationsOff() throws Exception {
        prefs().edit().putInt(MainActivity.startRatePref, 15).putInt(MainActivity.endRatePref, 5).putInt(MainActivity.durationPref, 0)
                .putInt(MainActivity.brightnessPref, 40).putInt(MainActivity.sunriseDurationPref, 0)
                .putBoolean(MainActivity.showRatePref, true).commit();
        MainActivity main = launch();
        // Saved rates of 15 and 5 sit at progress 9 and 1, so the start bar counts up from 6 and
        // the end bar counts up from 4.
        assertEquals(9, bar(main, R.id.startSeekBar).getProgress());
        assertEquals(1, bar(main, R.id.endSeekBar).getProgress());
        // 40 % sits at progress 3; with 50 % at progress 4 below, brightness moves in steps of 10
        // from 10 % at progress 0.
        assertEquals(3, bar(main, R.id.brightnessSeekBar).getProgress());
        assertEquals("Breathing minutes: off", text(main, R.id.duration));
        // With breathing off, none of the three breathing bars can be moved.
        assertFalse(bar(main, R.id.startSeekBar).isEnabled() || bar(main, R.id.endSeekBar).isEnabled()
                || bar(main, R.id.brightnessSeekBar).isEnabled());
        assertTrue(((CompoundButton) main.findViewById(R.id.showRateToggle)).isChecked());
        assertEquals("Sunrise minutes: off", text(main, R.id.sunriseDuration));
        assertFalse(main.findViewById(R.id.sunriseTime).isEnabled());
    }

    @Test
    public void startAndEndRateBars() throws Exception {
        MainActivity main = launch();
        bar(main, R.id.startSeekBar).setProgress(14);
        // Moving a bar saves the new value at once; no button press is needed.
        assertEquals(20, prefs().getInt(MainActivity.startRatePref, 0));
        assertEquals("Start rate: 20 breaths/min", text(main, R.id.startRate));
        bar(main, R.id.endSeekBar).setProgress(0);
        assertEquals(4, prefs().getInt(MainActivity.endRatePref, 0));
        assertEquals("End rate: 4 breaths/min", text(main, R.id.endRate));
    }

    @Test
    public void durationBarTurnsBreathingOffAndOn() throws Exception {
        MainActivity main = launch();
        // Off is saved as 0 minutes; using -1 as the default tells a saved 0 apart from a missing
        // key.
        bar(main, R.id.durationSeekBar).setProgress(0);
        assertEquals(0, prefs().getInt(MainActivity.durationPref, -1));
        assertFalse(bar(main, R.id.brightnessSeekBar).isEnabled());
        bar(main, R.id.durationSeekBar).setProgress(7);
        // Progress 7 gives 40 minutes, five minutes per step above the off position.
        assertEquals(40, prefs().getInt(MainActivity.durationPref, -1));
        assertEquals("Breathing minutes: 40", text(main, R.id.duration));
        assertTrue(bar(main, R.id.brightnessSeekBar).isEnabled());
    }

    @Test
    public void brightnessBar() throws Exception {
        MainActivity main = launch();
        bar(main, R.id.brightnessSeekBar).setProgress(4);
        assertEquals(50, prefs().getInt(MainActivity.brightnessPref, 0));
        assertEquals("Brightness: 50%", text(main, R.id.brightness));
    }

    @Test
    public void sunriseBarTurnsSunriseOffAndOn() throws Exception {
        MainActivity main = launch();
        bar(main, R.id.sunriseDurationSeekBar).setProgress(0);
        assertEquals(0, prefs().getInt(MainActivity.sunriseDurationPref, -1));
        assertFalse(main.findViewById(R.id.sunriseTime).isEnabled());
        bar(main, R.id.sunriseDurationSeekBar).setProgress(11);
        assertEquals(60, prefs().getInt(MainActivity.sunriseDurationPref, -1));
        assertEquals("Sunrise minutes: 60", text(main, R.id.sunriseDuration));
        assertTrue(main.findViewById(R.id.sunriseTime).isEnabled());
    }

    // Opens the picker on the saved colour, touches its outermost dot at angle 0 (pure red), and presses a button
    private static void pickRed(MainActivity main, int button) {
        main.findViewById(R.id.colour_picker).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView picker = (ColorPickerView) shadowOf(dialog).getView();
        assertEquals(prefs().getInt(MainActivity.backgroundColourPref, MainActivity.defaultColour), picker.getSelectedColor());
        // At 400 by 400 the wheel radius is 0.45 × 400 = 180 around the centre (200, 200), and the
        // outermost ring lies at the full radius, so its angle-0 dot is at (380, 200).
        picker.layout(0, 0, 400, 400);
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 380, 200, 0));
        dialog.getButton(button).performClick();
        // Dialog buttons hand their click listener and the dismissal to a handler on the main
        // looper, so these run only once the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void colourPickerSavesOkAndIgnoresCancel() throws Exception {
        MainActivity main = launch();
        pickRed(main, AlertDialog.BUTTON_NEGATIVE);
        // Cancel leaves the colour box on the default.
        assertEquals(MainActivity.defaultColour, colour(main));
        pickRed(main, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0xFFFF0000, prefs().getInt(MainActivity.backgroundColourPref, 0));
        assertEquals(0xFFFF0000, colour(main));
        // Reopening after the save checks, inside pickRed, that the picker now starts on red;
        // Cancel then leaves red saved.
        pickRed(main, AlertDialog.BUTTON_NEGATIVE);
    }

    @Test
    public void showRateToggleIsSavedAndRestored() throws Exception {
        launch().findViewById(R.id.showRateToggle).performClick();
        assertTrue(prefs().getBoolean(MainActivity.showRatePref, false));
        // Each launch builds a new MainActivity, so this toggle state is read back from the
        // preferences.
        assertTrue(((CompoundButton) launch().findViewById(R.id.showRateToggle)).isChecked());
    }

    @Test
    public void timePickerSetsTheAlarmTime() throws Exception {
        // Committed before launch so the screen builds its dialog from 7:30.
        prefs().edit().putInt(MainActivity.hourPref, 7).putInt(MainActivity.minPref, 30).commit();
        MainActivity main = launch();
        main.findViewById(R.id.sunriseTime).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(7, shadowOf(dialog).getHourOfDay());
        assertEquals(30, shadowOf(dialog).getMinute());
        dialog.updateTime(6, 5);
        dialog.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals(6, prefs().getInt(MainActivity.hourPref, 0));
        assertEquals(5, prefs().getInt(MainActivity.minPref, 0));
        // Single-digit hours and minutes are shown zero-padded.
        assertEquals("06:05", text(main, R.id.sunriseTime));
    }

    // Opens the tone picker and answers it; returns the tone it had preselected
    private static Uri answerTonePicker(MainActivity main, int resultCode, Intent data) {
        main.findViewById(R.id.alarmSound).performClick();
        // The tone picker is a system screen, so its intent is answered directly and no screen is
        // built for it.
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        shadowOf(main).receiveResult(picker, resultCode, data);
        return picker.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI);
    }

    @Test
    public void alarmSoundPickedCancelledOrSilenced() throws Exception {
        MainActivity main = launch();
        Uri tone = App.tone("file:///alarms/Morning_Birds.ogg");
        assertNull(answerTonePicker(main, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone)));
        // The expected label, Morning_Bi, is ten characters long and is both shown and saved as
        // the name.
        assertEquals("Morning_Bi", text(main, R.id.alarmSound));
        assertEquals(tone.toString(), prefs().getString(MainActivity.alarmUriPref, ""));
        assertEquals("Morning_Bi", prefs().getString(MainActivity.alarmNamePref, ""));
        // Cancel keeps the previous choice, and the picker now preselects the saved tone.
        assertEquals(tone, answerTonePicker(main, Activity.RESULT_CANCELED, null));
        assertEquals("Morning_Bi", text(main, R.id.alarmSound));
        // OK without a picked URI means silence: the label goes back to none and the URI key is
        // removed rather than set to empty.
        answerTonePicker(main, Activity.RESULT_OK, new Intent());
        assertEquals("none", text(main, R.id.alarmSound));
        assertFalse(prefs().contains(MainActivity.alarmUriPref));
    }

    @Test
    public void instructionsShowHowToUseTheApp() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.instructions).performClick();
        ArrayList<View> shown = new ArrayList<>();
        App.next(main, InstructionsActivity.class).getWindow().getDecorView()
                .findViewsWithText(shown, main.getString(R.string.instructionsText), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the instructions window must show the full instructions string.
        assertEquals(1, shown.size());
    }

    @Test
    public void permissionGrantedOpensBreathingElseSaysSo() throws Exception {
        MainActivity main = launch();
        // The test passes request code 1 with only a grant result; a denial must start nothing and
        // must show a message that is read here as the latest toast.
        main.onRequestPermissionsResult(1, new String[0], new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission is not available"));
        main.onRequestPermissionsResult(1, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
        // next fails unless the screen that was started is the breathing one.
        App.next(main, BreatheActivity.class);
    }
}
