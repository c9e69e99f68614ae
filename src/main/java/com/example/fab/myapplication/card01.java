/*
 * Shows the locally collected IMEIs held in `imeiGeneral` as a list, and lets the user delete rows
 * or sync them all. On sync, each entry that `imeifullGeneral` does not yet hold is copied there
 * and dropped from the local prefs and the list. Entries it already holds are marked registered in
 * place. The rows chosen for the cart are then handed to a background `S_net_handler` task.
 * `imeis` is the same list given to the adapter, so list positions and indices into `imeis` must
 * stay aligned.
 */
package com.example.fab.myapplication;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class card01 extends AppCompatActivity {
    public List<IMEI> imeis;
    public imeiGeneral ig;
    private ListView mListView;
    private imeiprefsAdapter adapter;
    private Button syncButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card01);
        mListView = findViewById(R.id.listView);
        syncButton = findViewById(R.id.button7);
    }

    @Override
    protected void onStart(){
        super.onStart();
        ig= new imeiGeneral(getApplicationContext());
        // The list is rebuilt each time the activity becomes visible, so deletions made elsewhere
        // show up on return.
        imeis=ig.list(MainActivityPage.maxCollectedList);
        adapter = new imeiprefsAdapter(this, imeis);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                deleteThis(view,position);

            }
        });
    }

    public void syncOnly(){

    }

    public void cleanOnly(){

    }

    /**
     * The button is hidden first, so the sync cannot be started again from the same screen.
     */
    public void dosomeSyncro(View view){
        syncButton.setVisibility(View.INVISIBLE);
        imeifullGeneral igf =new imeifullGeneral(this);
        ArrayList ar=new ArrayList();
        for(int i=0;i<imeis.size();i++){
            IMEIfull imf=igf.IMEI2IMEIfull(imeis.get(i));
            // `isExist` is asked about the IMEI string. The reply "no" takes the insert branch,
            // and any other reply is treated as already present.
            String st=igf.isExist(0,imf.getImei());
            imeiPrefs prefs=new imeiPrefs(this);
            if(st.equals("no")){
                igf.insertNew(imf,null);
                prefs.deleteImei(imeis.get(i));
                // Indices are recorded rather than removed immediately, so the loop's positions
                // into `imeis` stay valid until it ends.
                ar.add(i);
            }
            else{
                imeis.get(i).setRegistered(true);
                prefs.setImei(imeis.get(i));

            }

        }
        removeViews(ar);
        setAsExist();
        doAdd2cart();
    }

    /**
     * Collects the IMEI strings of rows picked by `get_forCart`. It chooses the task by login
     * state: an empty `u_UID` submits "carted_tocart", otherwise "carted_setCIDthenSubmit".
     * Exceptions thrown while submitting are swallowed.
     */
    public void doAdd2cart(){
        ArrayList carted=new ArrayList();
        List<IMEIfull> iml=get_forCart();
        for(int i=0;i<iml.size();i++){
            IMEIfull imf=iml.get(i);
            carted.add(imf.getImei());
        }
        try {
        if (!MainActivityPage.u_UID.equals("")) {
            MainActivityPage.executorService.submit(new S_net_handler(getApplicationContext(), "carted_setCIDthenSubmit", carted));
        }
        else{
            MainActivityPage.executorService.submit(new S_net_handler(getApplicationContext(), "carted_tocart", carted));
        }
        }
        catch(Exception e){}
    }

    public List<IMEIfull> get_forCart(){
        // Selects rows whose status column holds the literal text "status", the value
        // `creditsActivity.resetDB` writes back into every row.
        String selection = "(status = ?)";
        String[] selectionArgs = {"status"};
        imeifullGeneral igf=new imeifullGeneral(getApplicationContext());
        List<IMEIfull> imeis=igf.listWhere(selection,selectionArgs);
        return imeis;
    }

    public void deleteThis(View view, final int position){
        choiceDialog md =new choiceDialog();
        md.Alert(this, "Remove", "Delete "+imeis.get(position).getImeinum() + " ?", "ok", "cancel",new OnChoice(){
            @Override
            public void theChoice(String text){
                // Only the reply "yes" deletes. The entry is removed both from prefs and from the
                // adapter at the position captured when the row was tapped.
                if(text.equals("yes")) {
                    imeiPrefs prefs = new imeiPrefs(card01.this);
                    prefs.deleteImei(imeis.get(position));
                    adapter.remove(adapter.getItem(position));
                }
            }});
    }

    public void removeViews(ArrayList ar){
        // Removes from the highest recorded index down. For recorded indices [1, 3], removing 3
        // and then 1 hits both intended rows, whereas removing 1 first would shift the old row 3
        // to index 2.
        for (int i=ar.size()-1;i>=0;i--){
            adapter.remove(adapter.getItem((int)ar.get(i)));
        }
    }

    public void setAsExist(){
        // the adapter marks each row from its IMEI's registered flag when it is laid out
        adapter.notifyDataSetChanged();
    }






}
