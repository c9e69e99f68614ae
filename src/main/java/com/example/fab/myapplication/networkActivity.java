/*
 * Shows the WebRequest network state as a sentence, along with the server name from
 * MainActivityPage.domain. The check runs once in onCreate, so the text does not follow later
 * changes.
 */
package com.example.fab.myapplication;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class networkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);
        String st = new WebRequest().checkInternetConnection(getApplicationContext(), this);
        String state;
        if (st.equals("1")) {
            state = "Connected to the Internet.";
        } else if (st.equals("0")) {
            state = "A network is there, but not connected.";
        } else if (st.equals("3")) {
            state = "No network.";
        } else {
            // Any other code is the exception text from checkInternetConnection.
            state = "Error: " + st;
        }
        ((TextView) findViewById(R.id.networkState)).setText(state);
        ((TextView) findViewById(R.id.networkDomain)).setText("Server: " + MainActivityPage.domain);
    }
}
