/*
 * Sends locally stored IMEI records that are still marked submitted to the server, in two layers
 * named data1 and data2, and writes back whatever results the server reports as completed. call()
 * runs doSyncro(), which queries each layer, joins the IMEIs into one dash-separated string and
 * posts it with imeisyncro(). Each Volley response updates the rows, raises notifications and, for
 * data1, can queue auto-submitted data2 work. The flags and the carted/datas lists are shared by
 * both layers' responses and are reset after each response is handled.
 */
package com.example.fab.myapplication;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class syncroDB implements Callable<String> {

    /**
     * Set by xdata2autosubmit once carted holds at least one IMEI, and read at the end of a
     * response.
     */
    boolean hasInCart=false;
    /**
     * carted and datas are parallel lists: the IMEI at an index in carted matches the encoded
     * model text at the same index in datas.
     */
    ArrayList carted = new ArrayList();
    ArrayList datas = new ArrayList();
    String cl = "syncroDB";
    Context context;
    boolean hasNewdata1 = false;
    boolean hasNewdata2 = false;

    public syncroDB(Context con){
        this.context = con;
    }

    /**
     * Returns an empty string at once. The server results arrive later through the Volley
     * callbacks, so the return value says nothing about how the sync went.
     */
    @Override
    public String call() throws Exception {
        String st = "";
        doSyncro();
        return st;
    }

    public void doSyncro(){
        // Each layer has its own try block, so a failure in data1 does not stop data2 from being
        // sent.
        try {
            Log.e(cl, "handling data1");
            List<IMEIfull> iml_1 = get_data1();
            if(iml_1.size()>0) {
                String st = prepForSyncro(iml_1);
                imeisyncro(st, "data1");
            }
        } catch (Exception e){Log.e(cl, ""+e);}
        try {
            Log.e(cl, "handling data2");
            List<IMEIfull> iml_2 = get_data2();
            if(iml_2.size()>0) {
                String st2 = prepForSyncro(iml_2);
                imeisyncro(st2, "data2");
            }
        } catch (Exception e){Log.e(cl, ""+e);}
    }

    public List<IMEIfull> get_data1(){
        // Matches submitted rows whose data1 equals the single bound argument.
        String selection = "(status = 'submitted') and data1 = ?";
        String [] selectionArgs = { "" };
        imeifullGeneral igf = new imeifullGeneral(context);
        List<IMEIfull> imeis = igf.listWhere(selection, selectionArgs);
        return imeis;
    }

    public List<IMEIfull> get_data2(){
        // Matches submitted rows whose data1 differs from the bound argument and whose data2
        // equals it.
        String selection = "(status = 'submitted') and data1 != ? and data2= ?";
        String [] selectionArgs = { "", "" };
        imeifullGeneral igf = new imeifullGeneral(context);
        List<IMEIfull> imeis = igf.listWhere(selection, selectionArgs);
        return imeis;
    }

    /**
     * Joins the IMEIs with "-" and cuts off the final dash, so 111 and 222 become "111-222-" and
     * then "111-222". An empty list would reach substring(0,-1), so doSyncro calls this only when
     * the size is above zero.
     */
    public String prepForSyncro(List<IMEIfull> imeis){
        String st = "";
        for(int i=0;i<imeis.size();i++){
            IMEIfull imf = imeis.get(i);
            st=st+imf.getImei()+"-";
        }

        return st.substring(0,st.length()-1);
    }




    /**
     * Posts ac=imeisyncro with the IMEI list and the layer name. lay is also the column that a
     * completed result is written into.
     */
    public void imeisyncro(final String iml, final String lay){
      String url = "http://"+MainActivityPage.domain+"/e2cUtils";

      StringRequest stringRequest = new StringRequest(
        Request.Method.POST,
        url,
        new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
              imeifullGeneral igf = new imeifullGeneral(context);
              jsonUtils ju = new jsonUtils();
              ArrayList ar = new ArrayList();
              ar.add("options");
              ar.add("data");
              ar.add("status");
              ArrayList<String> are = ju.ParseJSON(response, "orders", ar);
              // Results come in triples: imei, data, order status
              for (int i = 0; i + 2 < are.size(); i++) {
                String imei = are.get(i);
                i++;
                String data = are.get(i);
                i++;
                String orderstatus = are.get(i);
                if(!data.equals("") && orderstatus.equals("completed")){
                    cleanData cd = new cleanData(context);
                    data = cd.clean(lay, data);
                    ContentValues values = new ContentValues();
                    values.put(lay, data);
                    values.put("status", "completed");
                    igf.updateIMEIfull(imei, values);
                    if(lay.equals("data1"))
                      hasNewdata1 = true;
                    if(lay.equals("data2"))
                      hasNewdata2 = true;
                }
                if(!data.equals("") && lay.equals("data1") && orderstatus.equals("completed") && MainActivityPage.DATA2_AUTO_SUBMIT){
                  Log.e(cl, "got for autosubmit: "+imei);
                  xdata2autosubmit(imei, data);
                }
              }
              if(hasNewdata1 || hasNewdata2)
                doNotify();
              if(hasInCart)
                MainActivityPage.executorService.submit(new data2autosubmit(context, carted, datas));
              // the other layer's answer of this sync starts afresh: nothing notified or carted twice
              hasNewdata1 = hasNewdata2 = hasInCart = false;
              carted = new ArrayList();
              datas = new ArrayList();
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(cl, lay+" "+error);
            }
        })
        {
            @Override
            protected Map<String, String> getParams(){
                Map<String,String> params = new HashMap<>();
                params.put("ac","imeisyncro");
                params.put("iml",iml);
                params.put("lay",lay);
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Picks the S_net_handler action by whether u_UID is non-empty, and passes the carted IMEIs in
     * either case.
     */
    public void doCarted(){
        Log.e(cl, "carted: "+carted.size());
        try {
            if (!MainActivityPage.u_UID.equals(""))
                MainActivityPage.executorService.submit(new S_net_handler(context, "carted_setCIDthenSubmit", carted));
            else
                MainActivityPage.executorService.submit(new S_net_handler(context, "carted_tocart", carted));
        } catch (Exception e){}
    }

    /**
     * Takes the text from just after "Model:" up to "Blacklist". For "Model: X Blacklist" that is
     * substring(6,9) = " X ", which encodes to "+X+". If either marker is missing, the exception
     * is caught and shown as a toast. Always returns an empty string.
     */
    public String xdata2autosubmit(String imei, String data){
      String st = "";
      if(MainActivityPage.DATA2_AUTO_SUBMIT){
        try{
          // Take the model text between "Model:" and "Blacklist"
          int a = data.indexOf("Model:");
          int b = data.indexOf("Blacklist");
          String mod = URLEncoder.encode(data.substring(a+6, b));
          carted.add(imei);
          datas.add(mod);
          Log.e(cl, "added to carted: "+imei);
          hasInCart = true;
        } catch (Exception e){
          messageString("error: "+e);
        }
      }
      return st;
    }

    public void setCIDthenSubmit(){
        try{
            if (!MainActivityPage.u_UID.equals(""))
                MainActivityPage.executorService.submit(new S_net_handler(context, "setCIDthenSubmit", carted));
        } catch(Exception e){}
    }

    /**
     * Sends the text to h, which is bound to the main looper, so the Toast is shown on the main
     * thread whichever thread calls this.
     */
    public void messageString(String st){
        Message msg = Message.obtain();
        msg.obj = st;
        msg.setTarget(h);
        msg.sendToTarget();
    }
    public final Handler h = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message message) {
            String msg = (String) message.obj;
            Toast.makeText(context, cl+" "+msg, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * For "data1" or "data2" a notification needs that layer's new-data flag. For "all" it is sent
     * without checking either flag.
     */
    public void doNotify(){
      if(MainActivityPage.DATA_NOTIFY.equals("data1") && hasNewdata1){
        notification no = new notification(context);
        no.go(stockActivity.class, "SME has data for you", "Some data is available for your IMEIs in stock");
      }
      if(MainActivityPage.DATA_NOTIFY.equals("data2") && hasNewdata2){
        notification no = new notification(context);
        no.go(stockActivity.class, "SME has data for you", "Some data is available for your IMEIs in stock");
      }
      if(MainActivityPage.DATA_NOTIFY.equals("all")){
        notification no = new notification(context);
        no.go(stockActivity.class, "SME has data for you", "Some data is available for your IMEIs in stock");
      }
    }
}
