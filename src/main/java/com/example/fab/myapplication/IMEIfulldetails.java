/*
 * Shows one device record, looked up by the IMEI string in the launching intent, and lets the user
 * rename it or send it to the cart. onCreate builds an imeifullGeneral on the application context,
 * fetches the IMEIfull, fills the views through renderIMEIfull, hides four collapsible sections
 * and calls renderCollapsables. That order matters because renderCollapsables copies text from
 * views that renderIMEIfull looked up and filled. The igf and imf fields are shared with doBasic
 * and editname, which act on the same record. The View parameter on the toggle and button handlers
 * matches the signature Android requires for layout onClick methods.
 */
package com.example.fab.myapplication;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class IMEIfulldetails extends AppCompatActivity {
    public imeifullGeneral igf;
    public IMEIfull imf;
    /**
     * Intent key whose string extra is the IMEI looked up in onCreate.
     */
    public static final String EXTRA_MESSAGE = "com.example.myfirstapp.MESSAGE";
    private ConstraintLayout devinfo;
    private TextView imeiID;
    private TextView headinfo_imeinum;
    private TextView imeinum;
    private TextView unlock;
    private TextView financed;
    private TextView warranty;
    private TextView captureMode;
    private EditText name;
    private Button goName;
    private TextView sessionID;
    private TextView sessionTimestamp;
    private TextView imeiTimestamp;
    private TextView Date_Captured;
    private TextView status;
    private Button goBasic;
    private TextView data1;
    private TextView data2;
    private ConstraintLayout cl1B;
    private ConstraintLayout cl2B;
    private ConstraintLayout cl3B;
    private ConstraintLayout cl4B;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imeifulldetails);

        // devinfo is looked up in both branches; only its visibility depends on DEV_MODE.
        if (MainActivityPage.DEV_MODE) {
            devinfo = findViewById(R.id.devinfo);
            devinfo.setVisibility(View.VISIBLE);
        } else {
            devinfo = findViewById(R.id.devinfo);
            devinfo.setVisibility(View.GONE);
        }


        igf = new imeifullGeneral(getApplicationContext());
        String imeiN = getIntent().getStringExtra(EXTRA_MESSAGE);

        // Kept in imf so doBasic and editname work on the same object that was rendered.
        imf = igf.getIMEIfull(imeiN);
        renderIMEIfull(imf);


        // Collapsables
        cl1B = findViewById(R.id.cl1B);
        cl2B = findViewById(R.id.cl2B);
        cl3B = findViewById(R.id.cl3B);
        cl4B = findViewById(R.id.cl4B);
        // All four sections start hidden, so the first tap on any header opens it.
        cl1B.setVisibility(View.GONE);
        cl2B.setVisibility(View.GONE);
        cl3B.setVisibility(View.GONE);
        cl4B.setVisibility(View.GONE);


        renderCollapsables();

    }

    public void renderCollapsables() {
        //General
        Date_Captured = findViewById(R.id.Date_Captured);
        // Strips the label renderIMEIfull added, so Date_Captured shows the same formatted time
        // without the "Captured on: " prefix.
        String dc = imeiTimestamp.getText().toString().replace("Captured on: ", "");
        Date_Captured.setText(dc);
        headinfo_imeinum = findViewById(R.id.headinfo_imeinum);
        headinfo_imeinum.setText(imeinum.getText());
    }

    // show or hide the collapsible sections
    public void toggle_contents_1A(View v) {
        toggle_contents(1);
    }

    public void toggle_contents_2A(View v) {
        toggle_contents(2);
    }

    public void toggle_contents_3A(View v) {
        toggle_contents(3);
    }

    public void toggle_contents_4A(View v) {
        toggle_contents(4);
    }

    /**
     * Flips one section by number; isShown is false when the section or any ancestor is not
     * visible, so while a parent is hidden every tap sets VISIBLE. Numbers outside 1 to 4 change
     * nothing.
     */
    public void toggle_contents(int cl) {
        if (cl == 1) {
            cl1B.setVisibility(cl1B.isShown()
                    ? View.GONE
                    : View.VISIBLE);
        }
        if (cl == 2) {
            cl2B.setVisibility(cl2B.isShown()
                    ? View.GONE
                    : View.VISIBLE);
        }
        if (cl == 3) {
            cl3B.setVisibility(cl3B.isShown()
                    ? View.GONE
                    : View.VISIBLE);
        }
        if (cl == 4) {
            cl4B.setVisibility(cl4B.isShown()
                    ? View.GONE
                    : View.VISIBLE);
        }
    }

    /**
     * Looks up every view before writing any text; the view fields set here are reused by
     * renderCollapsables, doBasic and editname.
     */
    public void renderIMEIfull(IMEIfull imf) {
        imeinum = findViewById(R.id.imeinum);
        imeiID = findViewById(R.id.imeiID);
        unlock = findViewById(R.id.unlock);
        financed = findViewById(R.id.financed);
        warranty = findViewById(R.id.warranty);
        captureMode = findViewById(R.id.captureMode);
        name = findViewById(R.id.name);
        goName = findViewById(R.id.goName);
        sessionID = findViewById(R.id.sessionID);
        sessionTimestamp = findViewById(R.id.sessionTimestamp);
        imeiTimestamp = findViewById(R.id.imeiTimestamp);
        status = findViewById(R.id.status);
        goBasic = findViewById(R.id.goBasic);
        data1 = findViewById(R.id.data1);
        data2 = findViewById(R.id.data2);


        imeinum.setText(imf.getImei());
        imeiID.setText("" + imf.get_ID());
        unlock.setText("Unlock status: " + imf.getUnlock());
        financed.setText("Finance status: " + imf.getFinanced());
        // An empty warranty shows none; otherwise the value is read as milliseconds and formatted
        // with the pattern below, where aa gives the AM or PM marker.
        if (imf.getWarranty().equals("")) {
            warranty.setText("Warranty status: none");
        } else {
            warranty.setText("Warranty status: " + DateFormat.format("MMM dd, yyyy h:mmaa", Long.parseLong(imf.getWarranty())));
        }
        captureMode.setText("Capture mode was: " + imf.getCaptureMode());
        name.setText(imf.getName());
        // No empty check here, so a non-numeric imeiTimestamp or sessionTimestamp throws
        // NumberFormatException and stops rendering.
        imeiTimestamp.setText("Captured on: " + DateFormat.format("MMM dd, yyyy h:mmaa", Long.parseLong(imf.getImeiTimestamp())));
        sessionID.setText("Capture session was: " + imf.getSessionID());
        sessionTimestamp.setText("Session of: " + DateFormat.format("MMM dd, yyyy h:mmaa", Long.parseLong(imf.getSessionTimestamp())));
        // Only "status" and "cart" leave goBasic visible; the "cart" branch and the final branch
        // show the same text and differ only in hiding the button.
        if (imf.getStatus().equals("status")) // ready to be processed
        {
            status.setText("Status: ready to be processed");
        } else if (imf.getStatus().equals("cart"))
        {
            status.setText("Status: " + imf.getStatus());
        } else {
            status.setText("Status: " + imf.getStatus());
            goBasic.setVisibility(View.INVISIBLE);
        }
        data1.setText("data1:" + imf.getData1());
        data2.setText("data2:" + imf.getData2());
    }// render

    public void doBasic(View view) {
        // An empty u_UID means no logged-in user; the button then stays visible and only a toast
        // appears.
        if (!MainActivityPage.u_UID.equals("")) {
            goBasic.setVisibility(View.INVISIBLE);
            // show that handling is in progress
            status.setText("Status: handling ...");
            // Now do the actual work
            cartManager cm = new cartManager(getApplicationContext());
            // The button is already hidden and the status text changed; when the record is not in
            // "status" state, for example "cart", nothing is added.
            if (imf.getStatus().equals("status")) // if it is still "ready to be processed"
            {
                cm.add2cart("500009", "1", imf.getImei(), "data1", imf, "");
            }
        } else {
            Toast.makeText(getBaseContext(), "You need to be loged in !", Toast.LENGTH_LONG).show();
        }
    }

    public void editname(View view) {
        // Saves the text as typed, even when empty; the object is updated first, then only the
        // name column is written, keyed by IMEI.
        String xname = name.getText().toString();
        imf.setName(xname); // update object
        ContentValues values = new ContentValues();// update db
        values.put("name", xname);
        igf.updateIMEIfull(imf.getImei(), values);
        // The label stays "saved" until the activity is recreated, since nothing here resets it.
        goName.setText("saved");
    }

}
