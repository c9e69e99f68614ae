/*
 * Sends the typed email and password as a form-encoded POST to the server's /signup path and reads
 * a code from the JSON reply. The request goes through the shared Volley queue, so the reply
 * arrives on the main thread and can update the views directly. The code "500" closes the screen
 * with RESULT_OK; any other code, or a network error, is shown in the text view.
 */
package com.example.fab.myapplication;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class signupActivity extends AppCompatActivity {
    private EditText _emailText;
    private EditText _passwordText;
    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        _emailText = findViewById(R.id.input_email);
        _passwordText = findViewById(R.id.input_password);
        mTextView = findViewById(R.id.textView2);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                signup();
            }
        });
    }

    public void signup() {
        String signupurl = "http://" + MainActivityPage.domain + "/signup";
        String signupbody = "";
        try {
            signupbody = "e2clog=" + URLEncoder.encode(_emailText.getText().toString(), "UTF-8")
                    + "&e2cpwd=" + URLEncoder.encode(_passwordText.getText().toString(), "UTF-8");
        } catch (Exception e) {}
        // The anonymous request class can only read a final copy.
        final String body = signupbody;
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, signupurl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ArrayList<String> ar = new ArrayList<String>();
                ar.add("rcode");
                // Only the first value of the list ParseJSON returns for the key "rcode" is used.
                String rcode = new jsonUtils().ParseJSON(response.toString(), "login", ar).get(0);
                if (rcode.equals("500")) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    mTextView.setText("Sign-up failed: " + rcode);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mTextView.setText("Sign-up failed: " + error.getMessage());
            }
        }) {
            // the password goes in the form body, as at login
            @Override
            public String getBodyContentType() {
                // This content type makes the server read the getBody bytes as form fields rather
                // than as JSON.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public byte[] getBody() {
                return body.getBytes();
            }
        };
        VolleySingleton.getInstance(this).addToRequestQueue(jsObjRequest);
    }
}
