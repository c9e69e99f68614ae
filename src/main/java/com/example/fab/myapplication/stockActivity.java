/*
 * Shows the stored IMEI records in a list, reloaded from imeifullGeneral on every onStart so the
 * list is fresh after returning from details. Tapping a row opens IMEIfulldetails with that IMEI;
 * a long press asks for confirmation, then deletes the record from storage and the adapter. The
 * sync button runs syncroDB on the shared executor.
 */
package com.example.fab.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

public class stockActivity extends AppCompatActivity  {
    public static final String EXTRA_MESSAGE = "com.example.myfirstapp.MESSAGE";
    private ListView mListView;
    public imeifullGeneral igf;
    public List<IMEIfull> imeis;
    imeifullAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);
        mListView = findViewById(R.id.listView);
    }

    public void syncroDB(View view) {
        // Runs in the background; the list is not reloaded until the next onStart.
        MainActivityPage.executorService.submit(new syncroDB(getApplicationContext()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        igf = new imeifullGeneral(getApplicationContext());
        imeis = igf.list(0);
        adapter = new imeifullAdapter(stockActivity.this, imeis);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goDetails(position);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                deleteThis(view, position);
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });
    }

    public void goDetails(int position) {
        Intent intent = new Intent(this, IMEIfulldetails.class);
        // Only the IMEI string is passed, under the EXTRA_MESSAGE key.
        intent.putExtra(EXTRA_MESSAGE, imeis.get(position).getImei());
        startActivity(intent);
    }

    public void  deleteThis(final View view, final int position) {
        choiceDialog md= new choiceDialog();
        md.Alert(stockActivity.this,"Remove","Delete "+imeis.get(position).getImei()+" ?","ok","cancel", new OnChoice() {
            @Override public void theChoice(String text) {
                // The record is deleted only when choiceDialog reports "yes". It is removed by
                // IMEI from storage first, then the row at the captured position is dropped from
                // the adapter.
                if (text.equals("yes")) {
                    igf.delete(imeis.get(position).getImei());
                    adapter.remove(adapter.getItem(position));
                }
            }
        });
    }
}
