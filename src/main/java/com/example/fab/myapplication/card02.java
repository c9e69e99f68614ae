/*
 * Lists the IMEI records that `Card.get_expiring_warranties_imeis` returns. Tapping a row opens
 * `IMEIfulldetails` for that IMEI. The list is fetched again in each `onStart`, so it reflects
 * changes made on the details screen.
 */
package com.example.fab.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

public class card02 extends AppCompatActivity {
    /**
     * This key is used for the IMEI extra that `IMEIfulldetails` receives, and the other card
     * activities use the same string.
     */
    public static final String EXTRA_MESSAGE = "com.example.myfirstapp.MESSAGE";
    public List<IMEIfull> imeis;
    public crudHelper mycrudHelper;
    private ListView mListView;
    imeifullAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card02);
        mListView = findViewById(R.id.listView);

    }

    @Override
    protected void onStart(){
        super.onStart();
        Card ca= new Card(getApplicationContext());
        imeis=ca.get_expiring_warranties_imeis();
        adapter = new imeifullAdapter(this, imeis);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goDetails(position);

            }
        });
    }


    public void goDetails(int position){
        Intent intent = new Intent(this, IMEIfulldetails.class);
        // `position` indexes `imeis` directly; this is valid because the same list backs the
        // adapter, so rows and list entries line up.
        intent.putExtra(EXTRA_MESSAGE, imeis.get(position).getImei());
        startActivity(intent);

    }
}
