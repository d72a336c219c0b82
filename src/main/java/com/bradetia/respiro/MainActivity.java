/*
 * Main settings screen for a breathing session followed by a sunrise session. onCreate loads saved
 * values from the default SharedPreferences into the seek bars, toggle, colour button, sunrise
 * time and alarm sound button. Each listener writes its change back at once with commit. The
 * breathingDuration and sunriseDuration fields are shared state: the duration bars write them, and
 * start and onActivityResult read them. start launches the first enabled session, and
 * onActivityResult chains breathing to sunrise to the done screen, finishing this screen when a
 * child returns RESULT_CLOSE_ALL.
 */
package com.bradetia.respiro;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Also receives permission results through onRequestPermissionsResult, which matches only
 * MY_PERMISSIONS_REQUEST_WRITE_SETTINGS.
 */
public class MainActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Request code checked in onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_WRITE_SETTINGS = 1;

    /**
     * Keys into the default SharedPreferences. They are public static so other classes can read
     * the same settings by the same names.
     */
    public static String backgroundColourPref = "backgroundColour";
    public static String startRatePref = "startRate";
    public static String endRatePref = "endRate";
    public static String durationPref = "duration";
    public static String sunriseDurationPref = "sunriseDuration";
    public static String brightnessPref = "brightness";
    public static String showRatePref = "showRate";
    public static String showSunrisePref = "showSunrise";
    public static String hourPref = "hours";
    public static String minPref = "minutes";
    public static String alarmUriPref = "alarmUri";
    public static String alarmNamePref = "alarmName";

    // Offsets starting from zero
    private int startOffset = 6;
    /**
     * A rate bar's progress plus its offset gives the rate. For example, start progress 6 gives 6
     * + 6 = 12, the default, and end progress 2 gives 2 + 4 = 6.
     */
    private int endOffset = 4;
    /**
     * Both duration bars use this mapping. Progress 0 means off, and progress p of 1 or more means
     * (p - 1) * 5 + 10. For example, p = 3 gives 20 and p = 5 gives 30.
     */
    private int durationOffset = 10;
    private int durationStep = 5;
    /**
     * brightness = 10 * progress + 10, so the default 100 sits at progress 9 and progress 0 gives
     * 10.
     */
    private int brightnessOffset = 10;
    private int brightnessStep = 10;

    /**
     * Colour int used when no background colour has been saved, both for the button and as the
     * picker's starting colour.
     */
    public static int defaultColour = -788529000;

    /**
     * Zero means the breathing session is off. It is loaded in onCreate and then kept in step with
     * the duration seek bar.
     */
    private int breathingDuration = 0;
    /**
     * Zero means the sunrise is off. start and the RESULT_CLOSE_DONE branch use it to decide
     * whether SunriseActivity runs.
     */
    private int sunriseDuration = 0;
    private View mLayout;
    private AdView mAdView;

    /**
     * Shown on the alarm sound button. It is cut to at most 10 characters when set from a picked
     * tone.
     */
    private String chosenRingtoneName;
    /**
     * An empty string or null means no tone is chosen. Otherwise it holds the URI string passed
     * back to the picker as the existing selection.
     */
    private String chosenRingtoneUri;

    /**
     * Set in onCreate and used as the Context inside anonymous listeners and intents. It must be
     * assigned before any of them run.
     */
    static MainActivity mainActivity;

    /**
     * RESULT_CLOSE_ALL serves both as the request code when launching session screens and as a
     * result code meaning close everything. RESULT_RINGTONE is only a request code.
     */
    public static final int RESULT_CLOSE_ALL = 1;
    public static final int RESULT_CLOSE_DONE = 2;
    public static final int RESULT_RINGTONE = 3;

    /**
     * The id that onCreateDialog maps to the sunrise time picker.
     */
    static final int TIME_DIALOG_ID=1111;
    /**
     * Sunrise hour and minute, defaulting to 08:00. They seed the TimePickerDialog and are
     * replaced whenever the user sets a time.
     */
    private int hr;
    private int min;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Kept as the anchor view for the Snackbar in onRequestPermissionsResult.
        mLayout = findViewById(R.id.main_layout);

        // Assigned before any listener is attached, so every listener sees a non-null reference.
        mainActivity = this;

        // Start button
        Button startButton = findViewById(R.id.start_button);
        startButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                start();
            }
        });

        // Saved settings
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The default values below match the seek bar mappings, so a fresh install lands on whole
        // steps.
        int backgroundColour = sharedPref.getInt(backgroundColourPref, defaultColour);

        int startRate = sharedPref.getInt(startRatePref, 12);
        int endRate = sharedPref.getInt(endRatePref, 6);
        int brightness = sharedPref.getInt(brightnessPref, 100);
        boolean showRate = sharedPref.getBoolean(showRatePref, false);

        hr = sharedPref.getInt(hourPref,8);
        min = sharedPref.getInt(minPref,0);

        // Text views
        ((TextView)findViewById(R.id.startRate)).setText(getString(R.string.startRate).replace("%R%",Integer.toString(startRate)));
        ((TextView)findViewById(R.id.endRate)).setText(getString(R.string.endRate).replace("%R%",Integer.toString(endRate)));
        ((TextView)findViewById(R.id.brightness)).setText(getString(R.string.brightness).replace("%B%",Integer.toString(brightness)));
        ((TextView)findViewById(R.id.sunriseTime)).setText(String.format("%02d", hr) + ":"+String.format("%02d", min));

        // Rate start seek bar
        SeekBar startRateSeek = findViewById(R.id.startSeekBar);
        // Progress is restored before the listener is attached, so this call does not trigger a
        // redundant write.
        startRateSeek.setProgress(startRate - startOffset);
        startRateSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                SharedPreferences.Editor editor = sharedPref.edit();
                // Reverses the restore above: progress 6 gives back 12.
                int startRate = progress + startOffset;
                editor.putInt(startRatePref, startRate);
                // commit writes synchronously on the UI thread, so the value is stored before the
                // next event.
                editor.commit();
                ((TextView)findViewById(R.id.startRate)).setText(getString(R.string.startRate).replace("%R%",Integer.toString(startRate)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Rate end seek bar
        SeekBar endRateSeek = findViewById(R.id.endSeekBar);
        // A saved end rate of 6 gives progress 6 - 4 = 2.
        endRateSeek.setProgress(endRate - endOffset);
        endRateSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                SharedPreferences.Editor editor = sharedPref.edit();
                int endRate = progress + endOffset;
                editor.putInt(endRatePref, endRate);
                editor.commit();
                ((TextView)findViewById(R.id.endRate)).setText(getString(R.string.endRate).replace("%R%",Integer.toString(endRate)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Duration seek bar
        SeekBar durationSeek = findViewById(R.id.durationSeekBar);
        breathingDuration = sharedPref.getInt(durationPref, 20);
        // While breathing is off, the rate and brightness bars are disabled. The duration listener
        // enables them again for any non-zero progress.
        if (breathingDuration == 0) {
            ((TextView)findViewById(R.id.duration)).setText(getString(R.string.duration).replace("%D%",getString(R.string.off)));
            findViewById(R.id.startSeekBar).setEnabled(false);
            findViewById(R.id.endSeekBar).setEnabled(false);
            findViewById(R.id.brightnessSeekBar).setEnabled(false);
            durationSeek.setProgress(0);
        }
        else {
            ((TextView)findViewById(R.id.duration)).setText(getString(R.string.duration).replace("%D%",Integer.toString(breathingDuration)));
            // Inverse of the listener mapping: 20 gives (20 - 10) / 5 + 1 = 3. Integer division
            // rounds a value between steps down, for example 22 gives progress 3.
            durationSeek.setProgress((breathingDuration-durationOffset)/durationStep + 1);
        }
        durationSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                SharedPreferences.Editor editor = sharedPref.edit();
                // Progress 0 is the off position, so the stored duration is 0 rather than an
                // offset value.
                if (progress == 0) {
                    breathingDuration = 0;
                    ((TextView)findViewById(R.id.duration)).setText(getString(R.string.duration).replace("%D%",getString(R.string.off)));
                    findViewById(R.id.startSeekBar).setEnabled(false);
                    findViewById(R.id.endSeekBar).setEnabled(false);
                    findViewById(R.id.brightnessSeekBar).setEnabled(false);
                } else {
                    // Progress 4 gives (4 - 1) * 5 + 10 = 25 minutes shown.
                    breathingDuration = (progress-1)*durationStep + durationOffset;
                    ((TextView)findViewById(R.id.duration)).setText(getString(R.string.duration).replace("%D%",Integer.toString(breathingDuration)));
                    findViewById(R.id.startSeekBar).setEnabled(true);
                    findViewById(R.id.endSeekBar).setEnabled(true);
                    findViewById(R.id.brightnessSeekBar).setEnabled(true);
                }
                // Written in both branches, so 0 is persisted for off and onCreate takes the off
                // path on the next launch.
                editor.putInt(durationPref, breathingDuration);
                editor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Brightness seek bar
        SeekBar brightnessSeek = findViewById(R.id.brightnessSeekBar);
        // A saved 100 gives (100 - 10) / 10 = 9.
        brightnessSeek.setProgress((brightness-brightnessOffset)/brightnessStep);
        brightnessSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                SharedPreferences.Editor editor = sharedPref.edit();
                // Progress 5 gives 10 * 5 + 10 = 60.
                int brightness = brightnessStep * progress + brightnessOffset;
                editor.putInt(brightnessPref, brightness);
                editor.commit();
                ((TextView)findViewById(R.id.brightness)).setText(getString(R.string.brightness).replace("%B%",Integer.toString(brightness)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Colour picker
        Button colourButton = findViewById(R.id.colour_picker);
        // The button face doubles as a preview of the saved colour.
        colourButton.setBackgroundColor(backgroundColour);
        colourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                // Read fresh on each click, so the picker opens on the most recently saved colour,
                // not the one loaded in onCreate.
                int backgroundColour = sharedPref.getInt(backgroundColourPref, defaultColour);

                ColorPickerDialogBuilder
                        .with(mainActivity)
                        .setTitle("Choose colour")
                        .initialColor(backgroundColour)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int selectedColour, Integer[] selectedColours) {
                                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                // Saved and applied to the button so the button always shows the
                                // current background colour.
                                editor.putInt(backgroundColourPref, selectedColour);
                                editor.commit();
                                // Looked up again here because the outer colourButton local is not
                                // in scope inside this nested listener.
                                Button colourButton = findViewById(R.id.colour_picker);
                                colourButton.setBackgroundColor(selectedColour);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                        .build()
                        .show();
            }
        });

        // Instructions
        findViewById(R.id.instructions).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainActivity, InstructionsActivity.class);
                startActivity(intent);
            }
        });

        // "showRate" toggle
        ToggleButton breathingRateToggle = findViewById(R.id.showRateToggle);
        // Set before the listener is attached, so restoring the state does not write it back.
        breathingRateToggle.setChecked(showRate);
        breathingRateToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean(showRatePref, isChecked);
                editor.commit();
            }
        });

        // Sunrise duration seek bar
        SeekBar sunriseDurationSeek = findViewById(R.id.sunriseDurationSeekBar);
        // Default 30 maps to progress (30 - 10) / 5 + 1 = 5 on the sunrise bar.
        sunriseDuration = sharedPref.getInt(sunriseDurationPref, 30);
        if (sunriseDuration == 0) {
            ((TextView)findViewById(R.id.sunriseDuration)).setText(getString(R.string.sunriseDuration).replace("%D%",getString(R.string.off)));
            // The sunrise time label is disabled while the sunrise is off. Its click listener
            // opens the time picker.
            findViewById(R.id.sunriseTime).setEnabled(false);
            sunriseDurationSeek.setProgress(0);
        }
        else {
            ((TextView)findViewById(R.id.sunriseDuration)).setText(getString(R.string.sunriseDuration).replace("%D%",Integer.toString(sunriseDuration)));
            // Same inverse mapping as the breathing duration bar.
            sunriseDurationSeek.setProgress((sunriseDuration-durationOffset)/durationStep + 1);
        }
        sunriseDurationSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                SharedPreferences.Editor editor = sharedPref.edit();
                if (progress == 0) {
                    sunriseDuration = 0;
                    ((TextView)findViewById(R.id.sunriseDuration)).setText(getString(R.string.sunriseDuration).replace("%D%",getString(R.string.off)));
                    findViewById(R.id.sunriseTime).setEnabled(false);
                } else {
                    // Uses the same offset and step as the breathing duration, so progress 1 means
                    // 10 minutes.
                    sunriseDuration = (progress-1)*durationStep + durationOffset;
                    ((TextView)findViewById(R.id.sunriseDuration)).setText(getString(R.string.sunriseDuration).replace("%D%",Integer.toString(sunriseDuration)));
                    findViewById(R.id.sunriseTime).setEnabled(true);
                }
                // Like the breathing bar, 0 is stored for off.
                editor.putInt(sunriseDurationPref, sunriseDuration);
                editor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        TextView sunriseTime = findViewById(R.id.sunriseTime);

        sunriseTime.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // onCreateDialog is called directly instead of through showDialog, so each click
                // builds a new dialog seeded with the current hr and min.
                onCreateDialog(TIME_DIALOG_ID).show();
            }
        });

        // Alarm sound
        chosenRingtoneUri = sharedPref.getString(alarmUriPref, "");
        // With no saved name, the button shows the "none" string.
        chosenRingtoneName = sharedPref.getString(alarmNamePref, getString(R.string.none));

        Button soundButton = findViewById(R.id.alarmSound);
        soundButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Alarm Tone");
                // Preselects the current tone only when a non-empty URI is stored.
                if (chosenRingtoneUri != null && chosenRingtoneUri.length() > 0) {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(chosenRingtoneUri));
                }
                // The picker's answer arrives in onActivityResult under RESULT_RINGTONE.
                startActivityForResult(intent, RESULT_RINGTONE);
            }
        });
        soundButton.setText(chosenRingtoneName);

        // Initialises the ads SDK before the banner in the layout loads its first request.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Stores the chosen time in the fields, so the next dialog opens on it, and in the
     * preferences, then refreshes the zero-padded label. For example, 7 and 5 show as 07:05.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener = new
            TimePickerDialog.OnTimeSetListener(){
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minutes) {
                hr = hourOfDay;
                min = minutes;

                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mainActivity);
                SharedPreferences.Editor editor = sharedPref.edit();
                // hourOfDay comes from the picker in 0 to 23 form, even though the dialog shows
                // 12-hour mode.
                editor.putInt(hourPref,hr);
                editor.putInt(minPref,min);
                editor.commit();

                ((TextView)findViewById(R.id.sunriseTime)).setText(String.format("%02d", hr) + ":"+String.format("%02d", min));
            }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only TIME_DIALOG_ID builds a dialog. The final argument false selects a 12-hour picker,
        // and any other id returns null.
        switch (id) {
            case TIME_DIALOG_ID:
                return new TimePickerDialog(this, timePickerListener, hr, min, false);
        }
        return null;
    }

    // Breathing first if enabled, otherwise go straight to the sunrise
  public void start() {
      // Breathing takes priority, and the sunrise follows through RESULT_CLOSE_DONE in
      // onActivityResult. If both durations are 0, nothing starts.
      if (breathingDuration > 0) {
          Intent intent = new Intent(mainActivity, BreatheActivity.class);
          // Launched for result so that its close or done code comes back to onActivityResult.
          startActivityForResult(intent, RESULT_CLOSE_ALL);
      } else if (sunriseDuration > 0) {
          Intent intent = new Intent(mainActivity, SunriseActivity.class);
          startActivityForResult(intent, RESULT_CLOSE_ALL);
      }
  }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // The picker's result is told apart from the session screens by request code. Session
      // screens are always requested with RESULT_CLOSE_ALL.
      if (requestCode == RESULT_RINGTONE) {
          // No data when the picker was cancelled
          if (data != null) {
              // A null URI here means the picker returned no tone, as when a silent option is
              // picked.
              Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
              SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
              SharedPreferences.Editor editor = sharedPref.edit();
              Button soundButton = findViewById(R.id.alarmSound);
              if (uri != null) {
                  chosenRingtoneUri = uri.toString();
                  // Asks the ringtone manager for the tone at this URI and takes its display
                  // title.
                  Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
                  chosenRingtoneName = ringtone.getTitle(this);
                  // Keeps the button label short: a 14-character title becomes its first 10
                  // characters.
                  if (chosenRingtoneName.length() > 10) {
                      chosenRingtoneName = chosenRingtoneName.substring(0, 10);
                  }
              } else {
                  // Storing null through putString removes the key, so the next onCreate reads the
                  // empty-string default and the "none" name.
                  chosenRingtoneUri = null;
                  chosenRingtoneName = getString(R.string.none);
              }
              soundButton.setText(chosenRingtoneName);
              editor.putString(alarmUriPref, chosenRingtoneUri);
              editor.putString(alarmNamePref, chosenRingtoneName);
              // URI and name are committed together, so the button text and the picker
              // preselection stay matched.
              editor.commit();
          }
      } else {
          // Result codes from session screens. Any other code, including a plain back press,
          // leaves this screen showing.
          switch (resultCode) {
              case RESULT_CLOSE_ALL:
                  // Passes the close request on to whatever started this screen before finishing.
                  setResult(RESULT_CLOSE_ALL);
                  finish();
                  break;

              case RESULT_CLOSE_DONE:
                  // After breathing reports done, the sunrise runs if enabled. Otherwise the done
                  // screen is shown directly.
                  if (sunriseDuration > 0) {
                      Intent sunriseIntent = new Intent(mainActivity, SunriseActivity.class);
                      startActivityForResult(sunriseIntent, RESULT_CLOSE_ALL);
                      // Breaks out here so the done screen is not also started.
                      break;
                  }
                  Intent intent = new Intent(mainActivity, DoneActivity.class);
                  startActivityForResult(intent, RESULT_CLOSE_ALL);
                  break;
          }
      }
      // Called for every request code after the handling above.
      super.onActivityResult(requestCode, resultCode, data);
    }

    // Received response for Write Settings permission request.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_SETTINGS:
                // Check if the only required permission has been granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Started without a result code, so this BreatheActivity's outcome never
                    // reaches the chaining in onActivityResult.
                    Intent intent = new Intent(mainActivity, BreatheActivity.class);
                    startActivity(intent);
                } else {
                    // Permission request was denied.
                    Snackbar.make(mLayout, "Permission is not available. Requesting camera permission.",
                            Snackbar.LENGTH_SHORT)
                            .show();
                }

                // No other request codes are handled.
                break;
        }
    }



}
