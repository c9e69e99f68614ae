/*
 * Runs a named S_procedure against the server as a Callable. Constructing the procedure runs its
 * step 0, which fills its list of [url, params] requests. handle sends each request in order as a
 * POST through VolleyHelper and passes every response back to the procedure with its 1-based
 * index. call returns whatever the procedure accumulated in finalresult.
 */
package com.example.fab.myapplication;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

public class S_net_handler implements Callable<Object> {
    Context context;
    String procnum = "";
    Object obj;
    S_procedure pr;
    String cl = "S_net_handler";

    public S_net_handler(Context con, String procn, Object ob) {
        context = con;
        procnum = procn;
        obj = ob;

        // Building the procedure runs its loop-0 step, which fills pr.ar before handle reads it.
        pr = new S_procedure(con, procn, ob);



    }



    @Override
    public Object call() throws Exception {
        handle();
        try{
            // finalresult stays null for procedures that never assign it, so the toString call is
            // guarded.
            Log.e(cl, pr.finalresult.toString());
        }catch(Exception e){
        }
        return pr.finalresult;

    }

    public void handle() {
        // The count is read once. Each entry is fetched only when its turn comes, so an entry
        // replaced through ar.set during an earlier response is the one that gets sent.
        int praS = pr.ar.size();

        // each request entry is [url, params]; the response is passed back with its 1-based index
        for (int loop = 1; loop <= praS; loop++) {
            try{

                ArrayList ab = (ArrayList) pr.ar.get(loop -1);
                String url = (String) ab.get(0);
                Map<String, String> params = (Map<String, String>) ab.get(1);
                String response = ret_doTstring(url, "S_net_handler", Request.Method.POST, params);

                pr.do_something(response, loop);

            }catch(Exception e){ Log.e(cl, procnum+" "+loop+": "+e); }
        }

    }

    /**
     * Bound to the main looper, so toasts requested from the worker thread that runs call are
     * shown on the UI thread.
     */
    public final Handler h = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msgA) {
            String msg = (String) msgA.obj;
            Toast.makeText(context, cl + " " + msg, Toast.LENGTH_LONG).show();
        }
    };



    /**
     * Any failure, including a null response, is swallowed and yields an empty string, which the
     * procedure then receives as its data.
     */
    public String ret_doTstring(String Turl, String Ttag, int Tmethod, Map<String , String> Tparams){
        Log.e(cl, Turl);
        String response = "";
        try {
            VolleyHelper vh = new VolleyHelper(context);
            VolleyHelper.VolleyResponse<String> vhr = vh.loadFutureStringObject(Turl, Ttag, Tmethod, Tparams);
            response =  vhr.getResponse().toString();
        }catch(Exception e){ }
        Log.e(cl, response);
        return response;
    }



    public void messageString(String st) {

        Message msg = Message.obtain();
        msg.obj = st;
        msg.setTarget(h);
        msg.sendToTarget();

    }
}
