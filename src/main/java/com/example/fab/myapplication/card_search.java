/*
 * Shows the search results for the query that `SearchableActivity` forwards in its "query" extra.
 * The search is run again through `Card.get_search_imeis` on each `onStart`. Tapping a row opens
 * `IMEIfulldetails` for that row's IMEI.
 */
package com.example.fab.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

public class card_search extends AppCompatActivity {
    public static final String EXTRA_MESSAGE = "com.example.myfirstapp.MESSAGE";
    public List<IMEIfull> imeis;
    public crudHelper mycrudHelper;
    private ListView mListView;
    imeifullAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_search);
        mListView = findViewById(R.id.listView);

    }

    @Override
    protected void onStart(){
        super.onStart();
        //Stocker valeur query dans String
        String query = getIntent().getStringExtra("query");
        // This is the same "%query%" form `SearchableActivity` used to decide whether to open this
        // screen. If the extra is absent, string concatenation turns it into "%null%".
        String[] selectionArgs={"%"+query+"%"};
        Card ca= new Card(getApplicationContext());
        imeis=ca.get_search_imeis(selectionArgs);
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
        // `position` indexes `imeis`, the list also handed to the adapter, so the tapped row and
        // the IMEI sent match.
        intent.putExtra(EXTRA_MESSAGE, imeis.get(position).getImei());
        startActivity(intent);

    }
}
