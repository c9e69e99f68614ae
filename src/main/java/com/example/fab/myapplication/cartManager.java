/*
 * Packs cart and IMEI requests and hands most of them to `MainActivityPage.executorService` as
 * `S_net_handler` tasks, named by a task string such as "add2cart" or "defaultNet". URLs are built
 * from the shared static `MainActivityPage.domain` and `curentCartID`, and `setClientID` also
 * checks `u_UID`. One listing call goes through the `VolleySingleton` queue instead. A main-looper
 * `Handler` lets background code post toast text back onto the UI thread.
 */
package com.example.fab.myapplication;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class cartManager {
    Context context;
    String cl="cartManager";

    /**
     * Bound to the main looper, so messages posted from executor threads are shown as toasts on
     * the UI thread. `obj` must be a `String`, because it is cast directly.
     */
    public final Handler h = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msgA) {
            String msg = (String) msgA.obj;
            Toast.makeText(context, cl + " " + msg, Toast.LENGTH_SHORT).show();
        }
    };

    public cartManager(Context con){
        context=con;
    }

    public void dostartService(){
        Intent i = new Intent(context, MyTestService.class);
        i.putExtra("foo", "bar");
        // Hands the test receiver held in `MainActivityPage` to the service through the intent.
        i.putExtra("receiver", MainActivityPage.receiverForTest);
        context.startService(i);
    }

    public void show(String msg){
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public void add2cart(String productID,String quantity,String options,String lay,IMEIfull imf,String code){
        // Arguments are packed by position in this order: quantity, productID, options, lay, imf,
        // code. Note that quantity comes first even though productID is the first parameter.
        ArrayList xar=new ArrayList();
        xar.add(quantity);
        xar.add(productID);
        xar.add(options);
        xar.add(lay);
        xar.add(imf);
        xar.add(code);
        MainActivityPage.executorService.submit(new S_net_handler(context, "add2cart", xar));
    }

    public void setClientID(){
        // Skipped entirely when `u_UID` is empty, so no request is queued before a user id exists.
        if (!MainActivityPage.u_UID.equals("")) {
            ArrayList in = new ArrayList();
            String url = "http://" + MainActivityPage.domain + "/e2cSet?ac=sid&r=" + MainActivityPage.curentCartID;
            Map<String, String> Tparams = null;
            in.add(url);
            in.add(Tparams);
            ArrayList ar = new ArrayList();
            // "defaultNet" receives a list of requests, each an inner list of URL and parameter
            // map. Here there is one request, with a null map.
            ar.add(in);
            MainActivityPage.executorService.submit(new S_net_handler(context, "defaultNet", ar));
        }
    }

    public void getCartID(){
        MainActivityPage.executorService.submit(new S_net_handler(context, "getCartID", null));

    }


    public void imeisubmit(){
        ArrayList in = new ArrayList();
        // Built like the request in `setClientID` but without the `u_UID` check, so it is sent
        // whatever the login state.
        String url = "http://" + MainActivityPage.domain + "/e2cUtils?ac=imeisubmit&ref="+MainActivityPage.curentCartID;
        Map<String, String> Tparams = null;
        in.add(url);
        in.add(Tparams);
        ArrayList ar = new ArrayList();
        ar.add(in);
        MainActivityPage.executorService.submit(new S_net_handler(context, "defaultNet", ar));

    }

    public void imeigetpid(String lay,String mod){
        ArrayList xar=new ArrayList();
        xar.add(lay);
        xar.add(mod);
        MainActivityPage.executorService.submit(new S_net_handler(context, "imeigetpid", xar));
    }


    public void listcart(){
        String url = "http://" + MainActivityPage.domain + "/cart?ac=li";
        // Both listeners are empty, so the response and any error are dropped once Volley delivers
        // them.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        VolleySingleton.getInstance(context).addToRequestQueue(jsObjRequest);
    }

    public void basicProcessImeis(List<IMEIfull> imeis){
        for (int i=0;i<imeis.size();i++) {
            IMEIfull imf = imeis.get(i);
            String dat = imf.getImei();
        }
    }

    public List<IMEIfull> listUnprocessedImeis(){
        imeifullGeneral igf=new imeifullGeneral(context);
        String selection = "status=?";
        String[] selectionArgs = {""};
        List<IMEIfull> imeis=igf.listWhere(selection,selectionArgs);
        return imeis;
    }


}
