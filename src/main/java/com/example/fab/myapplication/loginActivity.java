/*
 * Runs the login screen. Manual login checks the form, sends the credentials to the server's
 * /login as a form POST through Volley, and passes the returned rcode to doRcode. The OAuth path
 * opens the browser at /loginOauth with the provider; loginOauth stores the rcode and login name
 * in MainActivityPage, and onActivityResult reads them from there. Success marks the local user
 * row, sets the shared MainActivityPage status fields and branches on the static login_mode. For
 * manual login it then loads the user info. For OAuth it runs appLogin, which also ends in
 * getLoginInfo. getLoginInfo starts the session keep-alive and finishes the screen.
 */
package com.example.fab.myapplication;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class loginActivity extends AppCompatActivity  {
    public static final String EXTRA_MESSAGE = "com.example.myfirstapp.MESSAGE";
    /**
     * Email of the manual attempt, set only when the server answers, or the OAuth login name after
     * appLogin; it is the row key used by updateUserLoginStatus.
     */
    public String login="";
    /**
     * Static and set to "manual" or "oauth" just before doRcode runs, because onLoginSuccess
     * chooses its next step from this value.
     */
    public static String login_mode="";

    public crudHelper mycrudHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mycrudHelper = new crudHelper(getApplicationContext());

        _emailText = findViewById(R.id.input_email);
        _passwordText = findViewById(R.id.input_password);
        _loginButton = findViewById(R.id.btn_login);
        _signupLink = findViewById(R.id.link_signup);

        _loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                login();
            }
        });
        _signupLink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                signup();
            }
        });


        mTextView = findViewById(R.id.textView2);
        // An extra "socialprov" of "fb" or "gp" starts that OAuth flow at once; a missing or other
        // value does nothing, and any exception here is ignored.
        checkForInstagramData();

        Intent intent = getIntent();
        try {
            String prov = intent.getStringExtra("socialprov");
            if (prov != null) {
                if (prov.equals("fb")) {
                    do_startSignInFB();
                }
                if (prov.equals("gp")) {
                    do_startSignInGP();
                }

            }
        } catch (Exception e) {}
        }



    private static final String TAG = "LoginActivity";
    /**
     * REQUEST_SIGNUP (0) and OAUTH (1) tell the two started activities apart in onActivityResult.
     */
    private static final int REQUEST_SIGNUP = 0;
    TextView mTextView;
    /**
     * Holds the last OAuth browser intent. onResume reads it; before any OAuth start it is null,
     * and the resulting exception is caught.
     */
    Intent intent;

    private static final int OAUTH= 1;
    private EditText _emailText;
    private EditText _passwordText;
    private Button _loginButton;
    private TextView _signupLink;


    public void goSignup(View view) {
        signup();
    }
    public void fromSignup() {
    }
    public void signup() {
        Intent intent = new Intent(getApplicationContext(), signupActivity.class);
        // Started for a result so onActivityResult can close this screen when signup returns,
        // whatever its result code.
        startActivityForResult(intent, REQUEST_SIGNUP);
    }


    public void login() {
        Log.d(TAG, "Login");
        // validate sets the field errors itself; the failure path also writes "no" for the current
        // login value.
        if (!validate()) {
            onLoginFailed();
            return;
        }
        // Disabled while the request is in flight and re-enabled only by onLoginSuccess or
        // onLoginFailed; an rcode doRcode does not list calls neither, so the button stays
        // disabled.
        _loginButton.setEnabled(false);

        final ProgressDialog progressDialog = new ProgressDialog(loginActivity.this,
                R.style.Theme_AppCompat_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Authenticating...");
        progressDialog.show();

        final String e2clog = _emailText.getText().toString();
        final String e2cpwd = _passwordText.getText().toString();

        String loginurl = "http://"+MainActivityPage.domain+"/login";
        String loginbody = "";
        try {
            loginbody = "e2clog="+URLEncoder.encode(e2clog,"UTF-8")
                    +"&e2cpwd="+URLEncoder.encode(e2cpwd,"UTF-8");
        }
        catch(Exception e) {}
        final String body = loginbody;
        // The JSON body is null; the getBody override below sends the form body instead.
        final  JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, loginurl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                login = e2clog;
                jsonUtils ju = new jsonUtils();
                ArrayList<String> ar = new ArrayList<String>();
                ar.add("rcode");
                // Takes the first value that jsonUtils returns for the key list ["rcode"] under
                // "login" and uses it as the result code.
                String rcode = ju.ParseJSON(response.toString(),"login",ar).get(0);
                login_mode = "manual";
                doRcode(rcode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Any network or HTTP error counts as a failed login.
                onLoginFailed();
            }
        }) {
            // the password goes in the form body, not in the URL
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public byte[] getBody() {
                // URLEncoder output is plain ASCII, so the default charset gives the same bytes as
                // UTF-8.
                return body.getBytes();
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(jsObjRequest);

    }
    /**
     * "500" means success; "300", "510", "520", "5200", "600" and "100" mean failure. Any other
     * string, including "", calls neither path, and a null rcode throws NullPointerException.
     */
    public void doRcode(String rcode) {
            if (rcode.equals("500")) {
                onLoginSuccess();
            }
            if (rcode.equals("300")) {
                onLoginFailed();
            }

            if (rcode.equals("510")) {
                onLoginFailed();
            }

            if (rcode.equals("520")) {
                onLoginFailed();
            }

            if (rcode.equals("5200")) {
                onLoginFailed();
            }

            if (rcode.equals("600")) {
                onLoginFailed();
            }

            if (rcode.equals("100")) {
                onLoginFailed();
            }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returning signup closes the login screen regardless of resultCode.
        if (requestCode == REQUEST_SIGNUP) {
            this.finish();
        }

        // The returned "result" extra is only displayed; the code passed to doRcode comes from
        // MainActivityPage.login_code, which loginOauth.doneit sets.
        if (requestCode == OAUTH) {// oauth
            mTextView.setText("oauth");
            if(data!=null) {
                String rc = data.getStringExtra("result");
                mTextView.setText("Response result: " + rc);
            }
            else {mTextView.setText("data is null");}
            String rc_lc = MainActivityPage.login_code;
            login_mode="oauth";
            // Replaces the earlier texts, so only the rcode stays on screen.
            mTextView.setText("rcode: "+rc_lc);
            doRcode(rc_lc);
        }
    }


    /**
     * Records success locally and in MainActivityPage. Manual login then stores the email as
     * login_name and loads the user info; OAuth calls appLogin, which reuses the login_name that
     * loginOauth stored.
     */
    public void onLoginSuccess() {
        Toast.makeText(getBaseContext(), "Login success", Toast.LENGTH_LONG).show();
        updateUserLoginStatus(login,"yes");
        MainActivityPage.login_status="yes";
        MainActivityPage.login_mode=login_mode;
        _loginButton.setEnabled(true);
        if (login_mode.equals("manual")) {
            MainActivityPage.login_name=login;
            getLoginInfo();
        }
        if (login_mode.equals("oauth")) {
            appLogin();
        }
    }

    /**
     * Leaves login_mode and login_name unchanged; only the status becomes "no".
     */
    public void onLoginFailed() {
        Toast.makeText(getBaseContext(), "Login failed", Toast.LENGTH_LONG).show();
        updateUserLoginStatus(login,"no");
        MainActivityPage.login_status="no";
        _loginButton.setEnabled(true);
    }

    public boolean validate() {
        boolean valid = true;

        String email = _emailText.getText().toString();
        String password = _passwordText.getText().toString();

        // Both fields are always checked, so both errors can show at once.
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _emailText.setError("enter a valid email address");
            valid = false;
        } else {
            _emailText.setError(null);
        }

        // Only the length is checked, 4 to 10 inclusive: "abc" fails, "abcd" passes.
        if (password.isEmpty() || password.length() < 4 || password.length() > 10) {
            _passwordText.setError("between 4 and 10 alphanumeric characters");
            valid = false;
        } else {
            _passwordText.setError(null);
        }

        return valid;
    }

    public void updateUserLoginStatus(String login, String loginstatus ) {
        ContentValues values = new ContentValues();
        values.put("logedin", loginstatus);

        // Which row to update, based on the login
        String selection = "login LIKE ?";
        // The login is used as a LIKE pattern, so '%' or '_' in it act as wildcards.
        String[] selectionArgs = { login };

        mycrudHelper.update(
                "user",
                values,
                selection,
                selectionArgs);
    }

    public void startSignInFB(View view) {
            do_startSignInFB();
    }
    public void do_startSignInFB() {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("http").encodedAuthority(MainActivityPage.domain).appendPath("loginOauth").appendQueryParameter("p","fb");
        intent = new Intent(Intent.ACTION_VIEW, uriBuilder.build());
        startActivityForResult(intent,OAUTH);
    }

    public void startSignInGP(View view) {
            do_startSignInGP();
    }
    public void do_startSignInGP() {
        Uri.Builder uriBuilder = new Uri.Builder();
        // Same as the Facebook flow with p=gp; both use request code OAUTH and share one result
        // path.
        uriBuilder.scheme("http").encodedAuthority(MainActivityPage.domain).appendPath("loginOauth").appendQueryParameter("p","gp");
        intent = new Intent(Intent.ACTION_VIEW, uriBuilder.build());
        startActivityForResult(intent,OAUTH);
    }
    @Override protected void onNewIntent(Intent intent){
        try {
            if (getIntent().getData() != null) {
                Uri uri = getIntent().getData();
            }
        } catch (Exception e) {}

    }
    private void checkForInstagramData(){
        try {
            if (getIntent().getData() != null) {
                Uri uri = getIntent().getData();
            }
        } catch (Exception e) {}

    }
    @Override protected void onResume(){
        super.onResume();
        try {
            if (intent.getData() != null) {
                Uri uri = intent.getData();
            }
        } catch (Exception e) {}
    }

    /**
     * Loads the logged-in user's details with a GET to e2cUtils?ac=gls. A missing key throws,
     * which shows a toast and keeps the screen open. Otherwise it copies six fields into
     * MainActivityPage, replaces the session keeper, asks cartManager for the cart ID, and only
     * then finishes.
     */
    public void getLoginInfo() {

        final String utilsurl = "http://"+MainActivityPage.domain+"/e2cUtils?ac=gls";


        final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, utilsurl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    MainActivityPage.u_login = response.get("login").toString();
                    MainActivityPage.u_UID = response.get("UID").toString();
                    MainActivityPage.u_rights = response.get("rights").toString();
                    MainActivityPage.u_email = response.get("email").toString();
                    MainActivityPage.u_group = response.get("group").toString();
                    MainActivityPage.u_eugroup = response.get("eugroup").toString();

                    MainActivityPage.SK = null;
                    MainActivityPage.SK = new sessionKeep(getApplicationContext(),MainActivityPage.skloop);
                    // The first run sends a keep-alive now and schedules the next one skloop ms
                    // later.
                    MainActivityPage.SK.runnable.run();
                    cartManager cm = new cartManager(getApplicationContext());
                    cm.getCartID();

                    finish();
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "Error: " + e, Toast.LENGTH_LONG).show();}
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getBaseContext(), "Error: " + error.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(jsObjRequest);
    }

    /**
     * Second step of the OAuth login: a GET to /login with the stored login name and an empty
     * password in the query string. If encoding throws, the URL stays "". An rcode of "500" leads
     * to getLoginInfo; anything else shows a toast with the code and name.
     */
    public void appLogin() {

        final String e2clogme=MainActivityPage.login_name;
        final String e2cpwd="";

        String loginurl="";
        try {
            final String e2clog = URLEncoder.encode(e2clogme,"UTF-8");
            final String e2cpwdEnc = URLEncoder.encode(e2cpwd,"UTF-8");
            loginurl = "http://"+MainActivityPage.domain+"/login?e2clog=" + e2clog + "&e2cpwd=" + e2cpwdEnc;
        }
        catch(Exception e) {}

        final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, loginurl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                login = e2clogme;
                jsonUtils ju = new jsonUtils();
                ArrayList<String> ar = new ArrayList<String>();
                ar.add("rcode");
                String rcode = ju.ParseJSON(response.toString(),"login",ar).get(0);
                if(rcode.equals("500")) {
                    getLoginInfo();
                }
                else {
                    Toast.makeText(getBaseContext(), "Login error: "+rcode+" e2clogme: "+e2clogme, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getBaseContext(), "Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(jsObjRequest);
    }


}
