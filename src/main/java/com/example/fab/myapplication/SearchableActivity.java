/*
 * Runs a search when the activity is opened or reopened with a search intent. The query is passed
 * to `Card.get_search_imeis`, and what happens next depends on the result. If any records match,
 * `card_search` is launched with the raw query, and that activity runs the same search again to
 * show the list. If none match, or no list comes back, a message is written into `textView5`
 * instead.
 */
package com.example.fab.myapplication;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import java.util.List;

public class SearchableActivity extends AppCompatActivity {

    // Déclaration variable globale searchView
    public static SearchView searchView;
    public crudHelper mycrudHelper;
    /**
     * Static, and assigned in `onCreate`, so `handlequery` can write to it when a later search
     * arrives through `onNewIntent`.
     */
    public static TextView textView5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchable);

        mycrudHelper = new crudHelper(getApplicationContext());
        textView5 = findViewById(R.id.textView5);
        //Get the intent, verify the action and get the query
        handleIntent(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    /**
     * Only `ACTION_SEARCH` intents are handled; any other action leaves the screen as it is.
     */
    private void handleIntent(Intent intent) {

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            //use the query to search data
            handlequery(query);
        }
    }

    public void handlequery(String query){
        // The query is wrapped in % on each side, for example "123" becomes "%123%". `card_search`
        // builds the same argument from the forwarded query.
        String[] selectionArgs={"%"+query+"%"};
        Card ca= new Card(getApplicationContext());
        List<IMEIfull> lim=ca.get_search_imeis(selectionArgs);
        // A null list and an empty list lead to different messages: null means the lookup itself
        // gave nothing back, and empty means nothing matched.
        if(lim!=null) {
            if (lim.size()>0){
                Intent i = new Intent(getApplicationContext(), card_search.class);
                i.putExtra("query",query);
                startActivity(i);
            }
            else textView5.setText("Found no matching record.");
        }
        else textView5.setText("Could not get results.");


    }

}
