/*
 * Sends a batch of captured IMEIs to a remote cart when MainActivityPage.DATA2_AUTO_SUBMIT is set,
 * running on an executor as a Callable. Each IMEI in carted is paired with the model string at the
 * same index in datas. For each pair, an S_net_handler task looks up a product id, the stored
 * IMEIfull row is loaded, and an add2cart task is submitted. Every future is awaited in turn. Once
 * the count of added items equals carted.size(), one setCIDthenSubmit task is sent. Errors are
 * shown as toasts through a Handler on the main looper.
 */
package com.example.fab.myapplication;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class data2autosubmit implements  Callable<String> {

    boolean hasInCart = false;
    ArrayList carted = new ArrayList();
    ArrayList datas = new ArrayList();
    String cl = "data2autosubmit";
    Context context;
    /**
     * Counts successful add2cart calls on this instance and is never reset; it is compared with
     * carted.size() to decide when the final submit runs.
     */
    int carteddone=0;

    /**
     * carted and datas are read by the same index, so datas must be at least as long as carted or
     * doCarted throws IndexOutOfBoundsException.
     */
    public data2autosubmit(Context con, ArrayList car, ArrayList dat){

        context = con;
        carted  = car;
        datas   = dat;

    }

    @Override
    public String call() throws Exception {
        String rv="";
        doCarted();
        return rv;
    }

    public String doCarted(){
        String rv="";

        for (int i = 0; i < carted.size(); i++) {

            data2autosubmit((String) carted.get(i),(String)datas.get(i));

        }

        return rv;

    }

    public String data2autosubmit(String imei, String mod){
        String rv="";
        if(MainActivityPage.DATA2_AUTO_SUBMIT ){

            try{

                String prodID="";
                ArrayList xar = new ArrayList();
                xar.add("data2");
                xar.add(mod);
                // Blocks this worker thread until the imeigetpid lookup returns; the request list
                // is "data2" followed by the model.
                Object x = MainActivityPage.executorService.submit(new S_net_handler(context, "imeigetpid", xar)).get();
                if(x!=null){
                    try{
                        prodID = (String) x;
                    }catch(Exception e_){}
                }

                Log.e(cl,"prodID:"+prodID);
                // An empty product id skips the add, so carteddone stays below carted.size() and
                // the final submit never fires for this batch.
                if(!prodID.equals("")) {
                    imeifullGeneral igf = new imeifullGeneral(context);
                    // getIMEIfull takes the first row matching this IMEI and throws when none
                    // exists, which lands in the catch below as a toast.
                    IMEIfull imf = igf.getIMEIfull(imei);

                    ArrayList xar1 = new ArrayList();
                    xar1.add("1");
                    xar1.add(prodID);
                    xar1.add(imf.getImei());
                    xar1.add("data2");
                    xar1.add(imf);
                    xar1.add("");

                    MainActivityPage.executorService.submit(new S_net_handler(context, "add2cart", xar1)).get();

                    carteddone++;
                }

                // Checked after every item: with three carted IMEIs and all lookups succeeding,
                // the submit fires only after the third add.
                if(carteddone==carted.size()){
                    Log.e(cl,"carteddone: "+carteddone);
                    //every carted item is in the cart, now set the cid and submit
                    setCIDthenSubmit();

                }

            } catch (Exception e) {
                messageString("error: "+e);
            }

        }

        return rv;
    }

    public void setCIDthenSubmit(){

        try{

            // Runs only when a user id is set; the returned future is not awaited, so this method
            // returns before the submit finishes.
            if(!MainActivityPage.u_UID.equals("")) {

                MainActivityPage.executorService.submit(new S_net_handler(context, "setCIDthenSubmit", carted));
            }


        }catch(Exception e_){}

    }

    /**
     * Bound to the main looper so the Toast is shown on the UI thread even though call() runs on
     * an executor thread.
     */
    public final Handler h = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            String strInfo = (String) msg.obj;
            Toast.makeText(context, cl + " "+strInfo, Toast.LENGTH_LONG).show();
        }

    };

    public  void messageString(String st) {

        Message msg = Message.obtain();
        msg.obj = st;
        msg.setTarget(h);

        msg.sendToTarget();
    }

}
