/*
 * Shows the data URI of the launching intent in a single text view, tagging the text with the step
 * that wrote it: CI from onCreate, OR from onResume and ONI from onNewIntent. Since onResume runs
 * after both of the others, its OR text is what remains on screen.
 */
package com.example.fab.myapplication;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class empty extends AppCompatActivity {
    TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);

        mTextView = findViewById(R.id.textViewAA);
        checkForInstagramData();

    }


    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent replaces the stored intent so the onResume that follows reads this new URI
        // instead of the one that first launched the activity.
        setIntent(intent);
        try {

            if(getIntent().getData() != null){
                final Uri uri = getIntent().getData();
                mTextView.setText("Response: ONI"+uri.toString());
            }
        }catch(Exception e_){}

    }



    private void checkForInstagramData(){
        try {

            if (getIntent().getData() != null) {
                final Uri uri = getIntent().getData();
                mTextView.setText("Response: CI" + uri.toString());
            }
        }catch(Exception e_){}
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {

            if (getIntent().getData() != null) {
                final Uri uri = getIntent().getData();
                mTextView.setText("Response OR: " + uri.toString());
            }
        }catch(Exception e_){}

    }


}
