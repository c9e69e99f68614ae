/*
 * The app's main screen. On create it wires a navigation drawer, a login banner, four dashboard
 * cards and a camera button, applies the custom preferences, and schedules a periodic
 * synchronization job. Each onStart checks connectivity, fills the cards with counts read through
 * Card, and redraws the banner from static login fields. Those static fields act as a session for
 * the whole process: logout clears them and getLoginInfo fills them from the server. Menu items
 * and view clicks each open another activity, and a test path starts MyTestService with a receiver
 * that toasts the value it sends back.
 */
package com.example.fab.myapplication;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.fab.myapplication.v1.V1GamePlayActivity;
import com.example.fab.myapplication.v2.v2BaseGamePlayActivity;
import com.example.fab.myapplication.v3.v3MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class MainActivityPage extends AppCompatActivity {
    /**
     * Set to null after a successful logout in dogoLogout.
     */
    public static sessionKeep SK;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    public static  String cl="MainActivityPage";//to get classname
    public static int maxCollectedList=1000;//max 1000
    public static boolean PREF_USE_LUHN=true;
    public static boolean PREF_CUSTOM_IMEI_LENGTH=false;
    public static int PREF_IMEI_MIN_LENGTH=15;
    public static int PREF_IMEI_MAX_LENGTH=15;
    public static boolean DEV_MODE=false;
    /**
     * 180000 ms is three minutes. It is passed to setPeriodic in onCreate as the job's period.
     */
    public static int DB_SYNCRO_MLS = 180000;
    public static boolean DATA2_AUTO_SUBMIT = true;


    /**
     * Key put with an empty string on most navigation intents built here.
     */
    public static final String EXTRA_MESSAGE = "com.example.myfirstapp.MESSAGE";
    private TextView loginv;
    private TextView loginstatus;
    private TextView loginlink;
    private LinearLayout linear1;
    private LinearLayout linear2;
    /**
     * These static session fields outlive any one activity instance in the process. A successful
     * logout resets them to empty strings, except login_status, which becomes "no".
     */
    public static String login_code="";//used
    public static String domain="phonetrade.example";
    public static String userID="";//used
    public static String login_status="";//used
    public static String login_name="";//used
    public static String login_mode="";

    /**
     * Never reassigned in this class, so dogoCreds always passes "x" as the "login" extra.
     */
    public String login="x";
    /**
     * The u_ fields are filled from the server's JSON by getLoginInfo. showLoginUser treats an
     * empty u_UID as logged out.
     */
    public static String u_login="";
    public static String u_UID="";
    public static String u_rights="";
    public static String u_email="";
    public static String u_group="";
    public static String u_eugroup="";
    /**
     * Logout does not reset this. showCredits displays it whenever it is non-empty, so it starts
     * out showing "0.00".
     */
    public static String u_credits="0.00";

    private TextView awaiting1;
    private TextView awaiting2;
    private TextView awaiting3;
    private TextView awaiting4;
    public crudHelper mycrudHelper;
    private CardView card01;
    private CardView card02;
    private CardView card03;
    private CardView card04;
    public static int sknum=0;
    public static int skloop=1200000;
    /**
     * Shown only in the dev-mode banner of showLoginUser.
     */
    public static String curentCartID="";
    /**
     * Shared cached pool. MyTestService submits work here and blocks on its result.
     */
    public static ExecutorService executorService = Executors.newCachedThreadPool();
    public static int NOTIFICATION_ID = 0;
    public static String DATA_NOTIFY= "all";

    /**
     * Static and recreated on every onCreate. onStartService hands it to MyTestService so results
     * come back to this screen.
     */
    public static MyTestReceiver receiverForTest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so the receiver exists before anything can start the test service.
        setupServiceReceiver();
        // With readAgain false, preference defaults are written only if they were never applied
        // before, so user changes survive restarts.
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
        // Must precede initToolbars and every findViewById below, which read this layout.
        setContentView(R.layout.activity_mainpage);
        initToolbars();
        // Uses the application context. Its mDbHelper is closed in onDestroy.
        mycrudHelper = new crudHelper(getApplicationContext());
        awaiting1 = findViewById(R.id.awaiting1);
        awaiting2 = findViewById(R.id.awaiting2);
        awaiting3 = findViewById(R.id.awaiting3);
        awaiting4 = findViewById(R.id.awaiting4);
        card01=findViewById(R.id.card_view01);
        card02=findViewById(R.id.card_view02);
        card03=findViewById(R.id.card_view03);
        card04=findViewById(R.id.card_view04);
        loginv = findViewById(R.id.login);
        loginstatus = findViewById(R.id.loginstatus);
        loginlink = findViewById(R.id.loginlink);
        linear1 = findViewById(R.id.linear1);
        linear2 = findViewById(R.id.linear2);
        linear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dogoLogin();
            }
        });
        set_fab_cam_button();

        // Applied on every create, after the XML defaults above, so the custom values come last.
        settingsCustom nsc=new settingsCustom();//always custom settings
        nsc.setMainPrefs(this);

        JobScheduler mJobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);

        // periodic synchronization job
        JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName( getPackageName(), JobSchedulerService.class.getName() ));
        builder.setPeriodic(DB_SYNCRO_MLS); // period in milliseconds
        try {
            mJobScheduler.schedule(builder.build());
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),"error "+e,Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Opens the search activity directly, without going through the search dialog.
     */
    public void doSearch(View v){
        Intent i = new Intent(this, SearchableActivity.class);
        startActivity(i);
        return;
    }

    @Override
    public boolean onSearchRequested() {
        return super.onSearchRequested();
    }
    //  this is for test of service to update gui by resultreceiver from service
    public void startTheService(View view){
        onStartService();
    }

    //  this is for test of service to update gui by resultreceiver from service
    public void onStartService() {

        Intent i = new Intent(this, MyTestService.class);
        i.putExtra("procnum","test");
        i.putExtra("obj","");
        i.putExtra("receiver", receiverForTest);
        startService(i);
    }
    public void doThatService (Intent i){
        doStartService(i);
    }


    /**
     * Starts whatever intent the caller built; doThatService simply forwards to it.
     */
    public void doStartService (Intent i){
        startService(i);
    }

    //  this is for test of service to update gui by resultreceiver from service
    public void setupServiceReceiver() {
        // The Handler is created on the main thread, so onReceiveResult runs there and may show a
        // Toast.
        receiverForTest = new MyTestReceiver(new Handler());
        // This is where we specify what happens when data is received from the
        // IntentService
        receiverForTest.setReceiver(new MyTestReceiver.Receiver() {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                // Only RESULT_OK is handled; MyTestService sends that code on every path.
                if (resultCode == RESULT_OK) {
                    String resultValue = resultData.getString("resultValue");
                    Toast.makeText(getApplicationContext(),resultValue,Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // options_menu is inflated first to supply the search item. Then either the dev or the
        // normal item set is appended to the same menu.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.options_menu, menu);
        SearchManager sManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView sView = (SearchView) menu.findItem(R.id.search).getActionView();
        // Binds the action-bar search view to this activity's searchable configuration.
        sView.setSearchableInfo(sManager.getSearchableInfo(getComponentName()));
        if (DEV_MODE) {
            inflater.inflate(R.menu.optionsdev, menu);
        } else {inflater.inflate(R.menu.options, menu);}
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets first chance, so the home icon opens the drawer instead of
        // reaching the switch.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
          case R.id.login:
              dogoLogin();
              return true;
          case R.id.detect:
              dogoDetect("new");
              return true;
          // An empty argument adds no mk_session extra, so the collect screen starts without the
          // "new" flag.
          case R.id.detectresume:
              dogoDetect("");//empty mk_session will maintain existing
              return true;
            case R.id.stock:
                dogoStock();
                return true;
            case R.id.settings:
                dogoSettings();
                return true;

            case R.id.creds:
                dogoCreds();
                return true;
            case R.id.network:
                dogoNetwork();
                return true;
            case R.id.logout:
                dogoLogout();
                return true;
            case R.id.quit:
                finish();
                return true;
            case R.id.search:
                onSearchRequested();
                return true;
            case R.id.action_search:
                onSearchRequested();
                return true;
            // Returning false lets the framework handle items not listed here.
            default:
                return false;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        WebRequest wr=new WebRequest();
        // The returned status string is matched against "0" (no internet), "1" (connected) and "3"
        // (no network). Any other value, e.g. "2", leaves ch false and is shown raw in an Error
        // dialog.
        String st=wr.checkInternetConnection(getApplicationContext(), this);//needed to get context here
        boolean ch=false;
        if (st=="0") {
            MyDialog md=new MyDialog();
            md.Alert(this,"No Internet","Internet connection is needed for synchronization.","dismiss","");
            ch=true;
        }
        if (st=="1"){ch=true;}
        if (st=="3") {
            MyDialog md=new MyDialog();
            md.Alert(this,"No Network","Could not get access to network.","dismiss","");
            ch=true;
        }
        if (ch==false){
            MyDialog md=new MyDialog();
            md.Alert(this,"Error",st,"dismiss","");
        }
        // The cards are refreshed on every start, so counts follow changes made in other screens.
        // Each call also re-sets that card's click listener.
        showAwaitingImeis();
        showWarranties();
        showUnlocks();
        showFinanceStatus();

        // Any exception from the banner update is dropped so the start can complete.
        try {
            showLoginUser();
        } catch (Exception e) {
        }
    }

    /**
     * Looks the text up inside drawerLayout. For example, u_credits "12.50" shows "(12.50) Credits
     * Available"; an empty value leaves the text unchanged.
     */
    public void showCredits(){
        if (!u_credits.equals("")) {
            TextView tv=drawerLayout.findViewById(R.id.drawer_text2);//force find the drawer
            tv.setText("(" + u_credits + ") Credits Available");
        }
    }

    /**
     * Dev mode adds a dump of the session fields. The logged-in state depends only on u_UID, and
     * the name shown is login_name, not u_login.
     */
    public void showLoginUser(){
            if (DEV_MODE) {
                loginv.setText("cartID: " + curentCartID + "sknum: "+sknum+" userID: " + userID + " login_name: " + login_name + " login_status: " + login_status + " u_login: " + u_login + " u_UID: " + u_UID + " u_email: " + u_email);
                linear2.setBackgroundColor(getResources().getColor(R.color.lightbgrey));
            }
            if (u_UID.equals("")) {
                loginstatus.setText("You are not logged in.");
                loginlink.setText("Go login");
                linear1.setBackgroundColor(getResources().getColor(R.color.bgrey));
            } else {
                loginstatus.setText("Logged in as ");
                loginlink.setText("" + login_name);
                linear1.setBackgroundColor(getResources().getColor(R.color.lightbrown));

            }
        showCredits();
    }

    /**
     * Unlike the other cards, this uses the no-argument Card and passes the context to the query.
     * The count shown is the size of the returned list.
     */
    public void showAwaitingImeis(){
        Card ca=new Card();
        List<IMEI> imeis=ca.get_awaitingIMEIs(getApplicationContext());
        String st="You have " + imeis.size() + " collected imeis awaiting your action.";
        awaiting1.setText(st);
        card01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goCard01();
            }
        });
    }

    public void showWarranties(){
        Card ca=new Card(getApplicationContext());
        int ex=ca.get_expiring_warranties();
        // The 30-day wording is fixed text here; only the count comes from Card, e.g. 3 gives "3
        // phones have warranties that expire within 30 days."
        String st=""+ ex +" phones have warranties that expire within 30 days.";
        awaiting2.setText(st);
        card02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goCard02();
            }
        });
    }

    public void showUnlocks(){
        Card ca=new Card(getApplicationContext());
        int ex=ca.get_avalaible_unlocks();
        String st= "You have " + ex + " phones you can unlock to work on any carrier.";
        awaiting3.setText(st);
        card03.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goCard03();
            }
        });
    }

    public void showFinanceStatus(){
        Card ca=new Card(getApplicationContext());
        int ex=ca.get_financed_phones();
        String st= "You have " + ex + " phones that are financed that could become blacklisted.";
        awaiting4.setText(st);
        card04.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goCard04();
            }
        });
    }

    public void goCard01(){
        // card01.class names a class called card01, not the CardView field of the same name. The
        // same holds for goCard02 through goCard04.
        Intent intent = new Intent(this, card01.class);
        intent.putExtra(EXTRA_MESSAGE, "");
        startActivity(intent);
    }


    public void goCard02(){
        Intent intent = new Intent(this, card02.class);
        intent.putExtra(EXTRA_MESSAGE, "");
        startActivity(intent);
    }

    public void goCard03(){
        Intent intent = new Intent(this, card03.class);
        intent.putExtra(EXTRA_MESSAGE, "");
        startActivity(intent);
    }

    public void goCard04(){
        Intent intent = new Intent(this, card04.class);
        intent.putExtra(EXTRA_MESSAGE, "");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Closes the database helper opened in onCreate before the activity is torn down.
        mycrudHelper.mDbHelper.close();
        super.onDestroy();
    }

    public void goSettings(View view){
        dogoSettings();}
    public void dogoSettings() {
        Intent intent = new Intent(this, settingsActivity.class);
        intent.putExtra(EXTRA_MESSAGE, "");
        startActivity(intent);
    }
    public void goLogout(View view){
        dogoLogout();
    }

    public void dogoLogout() {
        // The indeterminate dialog blocks the screen until one of the two Volley callbacks
        // dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.Theme_AppCompat_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Logout...");
        progressDialog.show();//show loading ipindicator
        String url = "http://" + domain + "/logout";
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                jsonUtils ju=new jsonUtils();
                ArrayList ar=new ArrayList();
                ar.add("rcode");
                // jsonUtils pulls the "rcode" value from the "login" part of the response; the
                // first element is taken.
                String rcode=ju.ParseJSON(response.toString(), "login", ar).get(0);
            // Only rcode "510" counts as success. Any other code is shown in a toast, and the
            // session stays as it was.
            if (rcode.equals("510")) {
                Toast.makeText(getBaseContext(), "Logout sucess", Toast.LENGTH_LONG).show();
                //set user loggedin flag no

                    updateUserLoginStatus(login_name,"no");
                    u_login = "";
                    u_UID = "";
                    u_rights = "";
                    u_email = "";
                    u_group = "";
                    u_eugroup = "";
                    login_status = "no";//used
                    login_mode = "";
                    login_name = "";
                    userID = "";//used
                    login_code = "";//used
                    // Redraws the banner now that u_UID is empty, so it shows the not-logged-in
                    // prompt.
                    showLoginUser();
                    SK=null;
            } else {
                Toast.makeText(getBaseContext(), "Logout: "+rcode, Toast.LENGTH_LONG).show();
            }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                 Toast.makeText(getBaseContext(), "Logout: "+error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // Volley delivers both callbacks on the main thread, which lets them touch views and show
        // toasts.
        VolleySingleton.getInstance(this).addToRequestQueue(jsObjRequest);
    }

    /**
     * Writes loginstatus into the logedin column of the user table, for rows whose login matches
     * by LIKE.
     */
    public void updateUserLoginStatus(String login,String loginstatus){
        ContentValues values = new ContentValues();
        values.put("logedin", loginstatus);
        // Which row to update, based on the login
        String selection = "login" + " LIKE ?";
        String[] selectionArgs = {login};
        mycrudHelper.update("user", values, selection, selectionArgs);
    }

    public void goNetwork(View view){
        dogoNetwork();
    }

    public void dogoNetwork() {
        Intent intent = new Intent(this, networkActivity.class);
        intent.putExtra(EXTRA_MESSAGE, "");
        startActivity(intent);
    }
    public void goDetect(View view){
        dogoDetect("");
    }

    /**
     * Only the exact value "new" adds the mk_session extra. Any other value, including "", opens
     * the collect screen without it. The camera button and the detect menu item pass "new";
     * goDetect passes "".
     */
    public void dogoDetect(String mk_session) {
        Intent intent = new Intent(this, IMEIcollectActivity.class);
        intent.putExtra(EXTRA_MESSAGE, "");
        if (mk_session.equals("new")) {
            intent.putExtra("mk_session", "new");
        }
        startActivity(intent);
    }

    public void goStock(View view){
        dogoStock();
    }

    public void dogoStock() {
        Intent intent = new Intent(this, stockActivity.class);
        intent.putExtra(EXTRA_MESSAGE, "");
        startActivity(intent);
    }

    public void goLogin(View view){
        dogoLogin();
    }

    public void dogoLogin() {

        Intent intent = new Intent(this, loginActivity.class);
        intent.putExtra(EXTRA_MESSAGE, "");
        startActivity(intent);
    }

    public void goCreds(View view){
        dogoCreds();}
    /**
     * Unlike the other navigation methods, this one sends the login field under "login" instead of
     * EXTRA_MESSAGE.
     */
    public void dogoCreds() {
        Intent intent = new Intent(this, creditsActivity.class);
        intent.putExtra("login", login);
        startActivity(intent);
    }

    public Context getActivity(){
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            showLoginUser();
        } catch (Exception e) {}

    };


    /**
     * Fetches the login info with a GET and copies six JSON keys into the static u_ fields. It
     * does not redraw the banner; that happens on the next onResume or onStart.
     */
    public void getLoginInfo(){
        String utilsurl="http://" + domain + "/e2cUtils?ac=gls";
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, utilsurl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Fields are assigned in order, and JSONObject.get throws on a missing key.
                    // For example, without "email" the login, UID and rights fields are updated,
                    // while email, group and eugroup keep their old values.
                    u_login = response.get("login").toString();
                    u_UID = response.get("UID").toString();
                    u_rights = response.get("rights").toString();
                    u_email = response.get("email").toString();
                    u_group = response.get("group").toString();
                    u_eugroup = response.get("eugroup").toString();
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "Error: " + e, Toast.LENGTH_LONG).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getBaseContext(), "Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });  VolleySingleton.getInstance(this).addToRequestQueue(jsObjRequest);

    }

    public static Object prodsID;
    public void createbillingListener(){
    }
    /**
     * Static. It only logs at error level, using the class-name tag cl.
     */
    public static void onBillingManagerSetupFinished() {
        Log.e(cl,"Billing Manager Started");
    }

    /**
     * The three purchase buttons each open a different activity, passing an empty message.
     */
    public void v1onPurchaseButtonClicked(View view) {
        Intent intent = new Intent(this, V1GamePlayActivity.class);
        intent.putExtra(EXTRA_MESSAGE, "");
        startActivity(intent);

    }
    public void v2onPurchaseButtonClicked(View view) {
        Intent intent = new Intent(this, v2BaseGamePlayActivity.class);
        intent.putExtra(EXTRA_MESSAGE, "");
        startActivity(intent);
    }

    public void v3onPurchaseButtonClicked(View view) {
        Intent intent = new Intent(this, v3MainActivity.class);
        intent.putExtra(EXTRA_MESSAGE, "");
        startActivity(intent);
    }

    /**
     * Takes a View, so it overloads the final no-argument Object.notify rather than overriding it,
     * and a layout onClick can reference it.
     */
    public void notify(View view) {
        notification no=new notification(this);
        no.go(MainActivityPage.class,"SME has data","some data is available");
    }


    private void initToolbars(){
        Toolbar toolbarTop = findViewById(R.id.toolbar_top);
        // The toolbar must become the support action bar before getSupportActionBar is called
        // below.
        setSupportActionBar(toolbarTop);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawerLayout = findViewById(R.id.drawerLayout);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, 0, 0) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Rebuilds the options menu through onCreateOptionsMenu whenever the drawer opens
                // or closes.
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }
        };

        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced again after the state is restored, so the indicator matches whether the drawer is
        // open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle adjusts to the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    public void set_fab_cam_button(){
        FloatingActionButton fab = findViewById(R.id.fab_cam_button);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera button always starts a new collection session.
                dogoDetect("new");
                return;
            }
        });
    }

}
