/*
 * Opens or resumes a capture session and shows its ID and start time. The session lives in two
 * static fields, so it outlasts this activity and is shared by every instance while the process
 * runs; goCapture then moves to the camera screen.
 */
package com.example.fab.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import java.util.Date;
import java.util.UUID;

/**
 * A capture session: mk_session "new" (or no session yet) starts one, else the current goes on.
 */
public class IMEIcollectActivity extends AppCompatActivity {
    public static String sessionID = "";
    public static String sessionTimestamp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imeicollect);
        // An empty sessionID means no session has been started yet. Here both fields are set
        // together, so the parseLong below reads the epoch-millisecond digits written with the ID.
        if ("new".equals(getIntent().getStringExtra("mk_session")) || sessionID.equals("")) {
            sessionTimestamp = "" + new Date().getTime();
            sessionID = UUID.randomUUID().toString();
        }
        ((TextView) findViewById(R.id.session)).setText("Session " + sessionID + " of "
                + DateFormat.format("MMM dd, yyyy h:mmaa", Long.parseLong(sessionTimestamp)));
    }

    public void goCapture(View view) {
        startActivity(new Intent(this, OcrCaptureActivity.class));
    }
}
