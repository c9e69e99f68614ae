/*
 * Provides button handlers for the user table and the local IMEI stores. The user table is reached
 * through `crudHelper`, and each operation is keyed by the "login" extra read in `onCreate`.
 * Results and exceptions are written into the Credits text view. Other handlers empty the
 * collected IMEI list or the full IMEI store, or reset every full record's status and its data1
 * and data2 fields.
 */
package com.example.fab.myapplication;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class creditsActivity extends AppCompatActivity {

    public crudHelper mycrudHelper;
    public String login="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
        // Read before any handler runs; every user-table query below filters on this value.
        login=getIntent().getStringExtra("login");
        mycrudHelper = new crudHelper(getApplicationContext());
    }

    public void clearCollectedList(View view){
        imeiGeneral ig=new imeiGeneral(getApplicationContext());
        // Uses the same `maxCollectedList` limit that `card01` passes when listing this store.
        ig.clearAll(MainActivityPage.maxCollectedList);
    }

    public void clearStockDB(View view){
        imeifullGeneral igf=new imeifullGeneral(getApplicationContext());
        igf.clearAll();
    }


    public void setCredits(View view){
        try {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("login", login);
            values.put("pwd", "123");
            values.put("ustatus", "ok");
            values.put("logedin", "no");
            values.put("credits", "100");

            long lo = mycrudHelper.put("user", values);
            TextView Vcredits = findViewById(R.id.Credits);
            // Shows the login next to the row id from `put`, which is -1 when the insert fails.
            Vcredits.setText(login + " | " + lo);
        } catch (Exception e) {
            TextView Vcredits = findViewById(R.id.Credits);
            Vcredits.setText(e + "");
        }
    }

    public void updateCredits(View view){
        ContentValues values = new ContentValues();
        values.put("credits", "500");
        // LIKE with no wildcard in the argument compares the whole login, case-insensitively for
        // ASCII in SQLite.
        String selection =  "login LIKE ?";
        String[] selectionArgs = {login};
        mycrudHelper.update("user",values,selection,selectionArgs);
    }


    public void getCredits(View view){
        try {
            String[] projection = {
                    "login", "credits", "logedin"
            };

            String selection =  "login LIKE ?";
            String[] selectionArgs = {login};

            String sortOrder ="";

            List list= mycrudHelper.read(
                    "user",
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
            );

            TextView Vcredits = findViewById(R.id.Credits);
            String st = "";
            // `read` flattens all rows into one list of column strings in projection order. A user
            // row created by `setCredits` therefore shows as " u1 100 no".
            for (int i = 0; i < list.size(); i++) {
                String item = (String) list.get(i);
                st += " " + item;
            }

            Vcredits.setText(st);
        } catch (Exception e) {
            TextView Vcredits = findViewById(R.id.Credits);
            Vcredits.setText(e + "");
        }
    }

    public void deluser(View view){
        String selection =  "";
        String[] selectionArgs = {};
        mycrudHelper.delete("user",selection,selectionArgs);
    }


    public void resetDB(View view){
        imeifullGeneral igf=new imeifullGeneral(getApplicationContext());
        List<IMEIfull> imeis=igf.list(0);
        for(int i = 0;i<imeis.size();i++){
            ContentValues values=new ContentValues();
            // Writes back "status", the value `card01.get_forCart` selects, so every record
            // becomes a cart candidate again.
            values.put("status", "status");
            values.put("data1", "");
            values.put("data2", "");
            igf.updateIMEIfull(imeis.get(i).getImei(),values);
        }

    }


}
