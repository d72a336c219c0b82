/*
 * Ends a session with a single close button that finishes this screen with
 * MainActivity.RESULT_CLOSE_ALL, for the activity that started it to act on.
 */
package com.bradetia.respiro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class DoneActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);

        // Closing here closes the app
        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(MainActivity.RESULT_CLOSE_ALL);
                finish();
            }
        });
    }
}
