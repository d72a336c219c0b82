package com.bradetia.respiro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Drives the app as its host does: the launcher entry, then each screen that is started. */
final class App {
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static MainActivity launch() throws Exception {
        // The launcher entry comes from the manifest; the cast below fails if it is not
        // MainActivity.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.bradetia.respiro");
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume.
        return (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** A tone that the host's media player can play. */
    static Uri tone(String uri) {
        Uri tone = Uri.parse(uri);
        // Registers 60,000 ms of media with no preparation delay; Robolectric's media player
        // cannot prepare an unregistered source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), tone), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return tone;
    }

    /** Opens the screen that the activity started last, which must be the expected one. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Consumes the started intent, so each screen can be taken only once. If nothing was
        // started this is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Hands a finished screen's result back to the activity that started it. */
    static void returnResult(Activity to, Activity from) {
        // The started screen's own intent identifies the request it answers.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
