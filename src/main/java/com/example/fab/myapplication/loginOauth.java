/*
 * Receives the browser redirect that ends the OAuth login. The data URI is read in onCreate, and
 * rcode and login are pulled out by string search. They go to MainActivityPage.login_code and
 * login_name, and the activity finishes with RESULT_OK, where loginActivity reads them. A URI
 * without an rcode leaves the activity open.
 */
package com.example.fab.myapplication;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class loginOauth extends AppCompatActivity  {

    TextView mTextView;
    Intent intent;
    String pro="";
    String url = "";
    int REQUEST_CODE_1=1;
    static final String ACTION_TIMETRAVEL = "com.example.fab.myapplication.action.TIMETRAVEL";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_oauth);
        mTextView = findViewById(R.id.textView2);
        checkForInstagramData();

    }

    public void startSignInFB(View  view) {}
    public void startSignInGP(View  view) {}

    private void checkForInstagramData(){
        try {
            pro+=" CI ";
            if (getIntent().getData() != null) {
                Uri uri = getIntent().getData();
                mTextView.setText("Response: CI "+uri.toString() + pro);

                String rc = getRcodeFromUrl(uri.toString());
                String log = getLoginFromUrl(uri.toString());

                doneit(rc,log);
            }
        } catch (Exception e) {}
    }

    /**
     * Finds "&rcode=" and takes the value up to the next '&'. For "...?p=fb&rcode=500&login=bob"
     * it gives "500". An rcode directly after '?' is not found and gives "". Values are not
     * URL-decoded.
     */
    public String getRcodeFromUrl(String url) {
       String rcode="";
       int index = url.indexOf("&rcode=");
       if(index == -1){}
       else {
           index+=7;
           rcode = url.substring(index);
           index = rcode.indexOf("&");
           // The value may be the last parameter of the URL
           if (index != -1) rcode = rcode.substring(0,index);
       }
       return rcode;
    }

    /**
     * Uses the first "login=" anywhere in the string, so a name ending in "login" would also
     * match. For "&rcode=500&login=bob" it gives "bob". The value is not decoded.
     */
    public String getLoginFromUrl(String url) {
        String log="";
        int index = url.indexOf("login=");
        if(index == -1){}
        else {
            index+=6;
            log = url.substring(index);
            index = log.indexOf("&");
            // The value may be the last parameter of the URL
            if (index != -1) log = log.substring(0, index);
        }
        return log;
    }

    /**
     * An empty result changes nothing and keeps the activity open; otherwise the values are stored
     * before finishing so the caller can read them.
     */
    public void doneit(String result, String log) {

        if(!result.equals("")) {
            MainActivityPage.login_code = result;
            MainActivityPage.login_name = log;
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result",result);
            setResult(RESULT_OK,returnIntent);
            if(returnIntent!=null) finish();
        }
    }

}
