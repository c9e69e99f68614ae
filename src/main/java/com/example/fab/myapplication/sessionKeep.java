/*
 * Keeps the server session alive with a self-rescheduling task. Each run sends a GET to
 * /forcesession through Volley if a user UID is set, and counts it in MainActivityPage.sknum. It
 * then posts itself again on the handler after milli ms. Nothing runs until a caller invokes
 * runnable.run() once; loginActivity does so after login. Responses and errors are only logged.
 */
package com.example.fab.myapplication;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class sessionKeep {

    /**
     * Delay between runs in milliseconds; 0 reposts immediately.
     */
    Context context; int milli=0;// in millisec
    public sessionKeep(Context con, int mil) {
        context = con;
        milli = mil;
    }

    String cl="sessionKeep";
    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, so it
     * must be built on a thread that has one.
     */
    final Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // An empty UID skips the request but keeps the loop running; a null UID throws, is
                // caught, and still reschedules.
                if(!MainActivityPage.u_UID.equals("")) {
                    MainActivityPage.sknum++;
                    final String loginurl = "http://"+MainActivityPage.domain+"/forcesession";
                    JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, loginurl, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e(cl,"session keep response done");
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e(cl,"session keep error: "+error.getMessage());
                        }
                    });
                    VolleySingleton.getInstance(context).addToRequestQueue(jsObjRequest);
                }
            } catch (Exception e) {}
            finally {
                // Always reschedule, even if the request setup throws
                handler.postDelayed(this, milli);
            }
        }
    };
}
