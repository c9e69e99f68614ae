/*
 * Describes multi-step server exchanges as a small state machine keyed by procnum. The constructor
 * runs step 0, which appends [url, params] request pairs to ar. S_net_handler then sends them in
 * order and calls do_something with each response and its 1-based index, so step n handles the nth
 * response. Handlers append responses to finalresult, parse JSON fields, update IMEI status in the
 * local database and report outcomes as toasts through a main-thread Handler. URLs read the static
 * MainActivityPage.domain and curentCartID at construction, so getCartID must have finished before
 * procedures that use the cart ID are created.
 */
package com.example.fab.myapplication;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class S_procedure {
    String procnum = "";
    /**
     * Input of the procedure. Its expected shape depends on procnum, usually a list of strings.
     */
    Object obj;
    /**
     * Ordered request list. Each element is a two-item list of URL string and parameter map, and
     * the map is null in every request built here.
     */
    ArrayList ar = new ArrayList();
    ArrayList arb = new ArrayList();
    /**
     * Value handed back by S_net_handler.call. It stays null unless a procedure assigns it, and
     * most steps append responses to it with a leading space.
     */
    Object finalresult;
    String cl = "S_procedure";
    ArrayList trans = new ArrayList(); //transactions
    Context context;

    public S_procedure(Context con, String procn, Object ob) {

        context = con;
        procnum = procn;
        obj = ob;

        // Step 0 only builds requests. Data is empty because no response exists yet.
        do_something("", 0);

    }

    /**
     * Replaces the whole request list. Only entries present when S_net_handler starts its loop are
     * counted.
     */
    public void setArray(ArrayList gar) {
        ar = gar;
    }

    public ArrayList getArray() {
        return ar;
    }

    public Object getArrayAtIndex(int a) {
        return ar.get(a);
    }

    public int getArraySize() {
        return ar.size();
    }

    public String do_something(String data, int loop) {
        String st = "";
        // An empty or unknown procnum leaves ar empty, so the handler sends nothing and returns
        // null. Every branch shown returns an empty string.
        switch (procnum) {

            case "":

                break;

            case "test":

                st = doThisKindOfProcedure(data, loop);

                break;

            case "defaultNet":

                st = doDefaultNetProcedure(data, loop);

                break;

            case "add2cart":

                st = add2cart(data, loop);

            break;


            case "getCartID":

                st = getCartID(data, loop);

                break;


            case "imeigetpid":

                st = imeigetpid(data, loop);

                break;


            case "setClientID":

                st = setClientID(data, loop);

                break;


            case "imeisubmit":

                st = imeisubmit(data, loop);

                break;


            case "setCIDthenSubmit":

                st = setCIDthenSubmit(data, loop);

                break;


            case "carted_setCIDthenSubmit":

                st = carted_setCIDthenSubmit(data, loop);

                break;


            case "carted_tocart":

                st = carted_tocart(data, loop);

                break;


            case "pidthendata2":

                st = pidthendata2(data, loop);

                break;


            case "getpids":

                st = getpids(data, loop);

                break;


            default:

                break;
        }

        return st;
    }

    public String x(String data, int loop) {
        String st = "";
        switch (loop) {

            case 2:


                break;

        }

        return st;

    }

    public String getpids(String data, int loop) {

        String st = "";
        ArrayList obj = (ArrayList) this.obj;
        switch (loop) {

            case 0: {


                // Resetting to empty text keeps a literal "null" out of the concatenation. One
                // response "x" gives " x".
                finalresult = "";


                ArrayList in = new ArrayList();
                String url = "http://" + MainActivityPage.domain + "/e2cUtils?ac=imeigetpids";
                Map<String, String> Tparams = null;
                in.add(url);
                in.add(Tparams);
                ar.add(in);




            }
            break;
            case 1:
                finalresult = finalresult + " " + data;

                break;

        }

        return st;


    }

    public String add2cart(String data, int loop) {

        String st = "";
        // obj must be [quantity, productID, options, layer, IMEIfull or null]. Index 4 is read on
        // the response step outside the try, so a shorter list throws there and the handler only
        // logs it.
        ArrayList xar = (ArrayList) obj;
        switch (loop) {

            case 0: {


                finalresult = "";


                String quantity = (String) xar.get(0);
                String productID = (String) xar.get(1);
                String options = (String) xar.get(2);
                String lay = (String) xar.get(3);


                ArrayList in = new ArrayList();
                String url = "http://" + MainActivityPage.domain + "/cart?e2ccartquantity=" + quantity + "&e2ccartproductID=" + productID+ "&e2ccartoptions=" + options+ "&e2ccartlayer=" + lay;
                Map<String, String> Tparams = null;
                in.add(url);
                in.add(Tparams);
                ar.add(in);




            }
            break;
            case 1:
                finalresult = finalresult + " " + data;
                //check its imeifull to set status to in cart
                if (xar.get(4) != null){
                    try {

                        IMEIfull imf = (IMEIfull) xar.get(4);
                        //update on local database


                        imeifullGeneral igf = new imeifullGeneral(context);
                        ContentValues values = new ContentValues();
                        values.put("status", "cart");
                        igf.updateIMEIfull(imf.getImei(), values);

                    }catch (Exception ee){ }

                }


                break;

        }

        return st;


    }

    public String getCartID(String data, int loop) {

        String st = "";

        switch (loop) {

            case 0: {


                finalresult = "";


                ArrayList in = new ArrayList();
                String url = "http://" + MainActivityPage.domain + "/cart?ac=gid";
                Map<String, String> Tparams = null;
                in.add(url);
                in.add(Tparams);
                ar.add(in);




            }
            break;
            case 1:
                finalresult = finalresult + " " + data;

                try{

                    //parse json
                    jsonUtils ju = new jsonUtils();

                    ArrayList arb = new ArrayList();
                    arb.add("cartID");

                    // Asks jsonUtils for the cartID field and takes the first value. A missing
                    // field or a parse failure leaves the previous cart ID in place.
                    ArrayList<String> are = ju.ParseJSON(data, "cartID", arb);
                    String result = are.get(0);

                    // Static so that setClientID, imeisubmit and the submit procedures embed this
                    // ID when they are later constructed.
                    MainActivityPage.curentCartID = result;


                }catch(Exception ee){

                }

                break;

        }

        return st;


    }

    public String imeigetpid(String data, int loop) {

        String st = "";
        // obj is [layer, model].
        ArrayList xar = (ArrayList) obj;
        switch (loop) {

            case 0: {


                finalresult = "";


                String lay = (String) xar.get(0);
                String mod = (String) xar.get(1);


                ArrayList in = new ArrayList();
                String url = "http://" + MainActivityPage.domain + "/e2cUtils?ac=imeigetpid&lay="+lay+"&mod="+mod;
                Map<String, String> Tparams = null;
                in.add(url);
                in.add(Tparams);
                ar.add(in);




            }
            break;
            case 1:
                finalresult = finalresult + " " + data;

                try{

                    //parse json
                    jsonUtils ju = new jsonUtils();

                    ArrayList arb = new ArrayList();
                    arb.add("productID");

                    ArrayList<String> are = ju.ParseJSON(data, "productID", arb);
                    String result = are.get(0);

                    // Unlike the other procedures, the answer replaces finalresult instead of
                    // being appended, so the caller receives the bare product ID.
                    finalresult = result;


                }catch(Exception ee){
                    finalresult = ""; // no product id, not the raw answer
                }

                break;

        }

        return st;


    }

    public String pidthendata2(String data, int loop) {

        String st = "";
        // obj is [layer, model, imei].
        ArrayList xar = (ArrayList) obj;
        switch (loop) {

            case 0: {


                finalresult = "";


                String lay = (String) xar.get(0);
                String mod = (String) xar.get(1);


                ArrayList in = new ArrayList();
                String url = "http://" + MainActivityPage.domain + "/e2cUtils?ac=imeigetpid&lay="+lay+"&mod="+mod;
                Map<String, String> Tparams = null;
                in.add(url);
                in.add(Tparams);
                ar.add(in);

                // placeholder request, replaced once the product id is known

                ArrayList in2 = new ArrayList();
                String url2 = "http://";
                Map<String, String> Tparams2 = null;
                in2.add(url2);
                in2.add(Tparams2);
                ar.add(in2);





            }
            break;
            case 1:
                finalresult = finalresult + " " + data;


                try{

                    //parse json
                    jsonUtils ju = new jsonUtils();

                    ArrayList arb = new ArrayList();
                    arb.add("productID");

                    ArrayList<String> are = ju.ParseJSON(data, "productID", arb);
                    // The first response's productID feeds the cart request. Quantity is fixed at
                    // 1 and the IMEI goes in the options field.
                    String productID = are.get(0);
                    String layer = (String) xar.get(0);
                    String imei = (String) xar.get(2);
                    String xurl = "http://" + MainActivityPage.domain + "/cart?e2ccartquantity=1&e2ccartproductID="+productID+"&e2ccartoptions=" + imei + "&e2ccartlayer="+layer;

                    ArrayList in2 = new ArrayList();
                    Map<String, String> Tparams2 = null;
                    in2.add(xurl);
                    in2.add(Tparams2);
                    // The handler fetches each entry only when it reaches it, so this rebuilt URL
                    // is what goes out as the second request.
                    ar.set(1, in2);

                }catch(Exception ee){
                    // The handler had already counted two entries, so its second fetch fails and
                    // is logged, and step 2 does not run.
                    ar.remove(1); // no product id: the placeholder is not sent
                }

                break;

            case 2:
                finalresult = finalresult + " " + data;

                try{

                    //update on local database
                    imeifullGeneral igf = new imeifullGeneral(context);
                    // Looks the row up by IMEI and marks it cart once the add-to-cart response has
                    // arrived.
                    IMEIfull imf = igf.getIMEIfull((String) xar.get(2));
                    ContentValues values = new ContentValues();
                    values.put("status", "cart");
                    igf.updateIMEIfull(imf.getImei(), values);

                }catch(Exception ee){

                }

                break;

        }

        return st;


    }

    public String setClientID(String data, int loop) {

        String st = "";

        switch (loop) {

            case 0: {



                ArrayList in = new ArrayList();
                // curentCartID is read here, at construction, not when the request is sent.
                String url = "http://"+MainActivityPage.domain+"/e2cSet?ac=sid&r="+MainActivityPage.curentCartID;
                Map<String, String> Tparams = null;
                in.add(url);
                in.add(Tparams);
                ar.add(in);




            }
            break;
            case 1:
                finalresult = finalresult + " " + data;



                break;

        }

        return st;


    }

    public String imeisubmit(String data, int loop) {

        String st = "";
        // obj is the list of IMEI strings being submitted. onImeisSubmitted marks them after a
        // successful answer.
        ArrayList xar = (ArrayList) obj;
        switch (loop) {

            case 0: {



                ArrayList in = new ArrayList();
                String url = "http://"+MainActivityPage.domain+"/e2cUtils?ac=imeisubmit&ref="+MainActivityPage.curentCartID;
                Map<String, String> Tparams = null;
                in.add(url);
                in.add(Tparams);
                ar.add(in);




            }
            break;
            case 1:
                finalresult = finalresult + " " + data;
                onImeisSubmitted(data, xar);

                break;

        }

        return st;


    }

    public String setCIDthenSubmit(String data, int loop) {

        //set client then submit
        String st = "";
        ArrayList xar = (ArrayList) obj;
        switch (loop) {

            case 0: {

                ArrayList in = new ArrayList();
                String url = "http://"+MainActivityPage.domain+"/e2cSet?ac=sid&r="+MainActivityPage.curentCartID;
                Map<String, String> Tparams = null;
                in.add(url);
                in.add(Tparams);
                ar.add(in);

                // The client is set on the cart before the cart is submitted. Their responses
                // arrive as steps 1 and 2.
                ArrayList in1 = new ArrayList();
                String url1 = "http://"+MainActivityPage.domain+"/e2cUtils?ac=imeisubmit&ref="+MainActivityPage.curentCartID;
                Map<String, String> Tparams1 = null;
                in1.add(url1);
                in1.add(Tparams1);
                ar.add(in1);


            }
            break;
            case 1:
                finalresult = finalresult + " " + data;



                break;

            case 2:
                finalresult = finalresult + " " + data;
                onImeisSubmitted(data, xar);

                break;

        }

        return st;


    }

    public String carted_setCIDthenSubmit(String data, int loop) {

        //add to cart, set client, then submit
        String st = "";
        // obj is a list of IMEI strings, one per cart entry.
        ArrayList xar = (ArrayList) obj;

        //add to cart
        if (loop == 0) {

            // With n IMEIs the requests are n cart additions, then set client, then submit. For
            // two IMEIs, responses 1 and 2 are cart adds, 3 sets the client and 4 is the submit.
            for(int a = 0; a < xar.size(); a++) {

                String quantity = "1";
                String productID = "500009";
                String options = (String) xar.get(a);
                String lay = "data1"; //is default layer always



                ArrayList ina = new ArrayList();
                String urla = "http://" + MainActivityPage.domain + "/cart?e2ccartquantity="+quantity+"&e2ccartproductID="+productID+"&e2ccartoptions="+options+"&e2ccartlayer="+lay;
                Map<String, String> Tparamsa = null;
                ina.add(urla);
                ina.add(Tparamsa);
                ar.add(ina);


            }

            //set client

            ArrayList in = new ArrayList();
            // Both this URL and the submit URL take curentCartID now, before any cart addition has
            // been sent.
            String url = "http://"+MainActivityPage.domain+"/e2cSet?ac=sid&r="+MainActivityPage.curentCartID;
            Map<String, String> Tparams = null;
            in.add(url);
            in.add(Tparams);
            ar.add(in);

            //submit

            ArrayList in1 = new ArrayList();
            String url1 = "http://"+MainActivityPage.domain+"/e2cUtils?ac=imeisubmit&ref="+MainActivityPage.curentCartID;
            Map<String, String> Tparams1 = null;
            in1.add(url1);
            in1.add(Tparams1);
            ar.add(in1);


        }

        //response from the last add to cart
        if(loop == xar.size())
        {


            // Earlier cart responses are ignored and only the nth is recorded. With an empty list
            // this also matches step 0, so it runs at construction with empty data and updates no
            // rows.
            finalresult = finalresult + " " + data;
            //set status to in cart
            for (int i = 0; i < xar.size(); i++){

                //update on local database
                ContentValues values = new ContentValues();
                values.put("status", "cart");

                imeifullGeneral igf = new imeifullGeneral(context);
                // Rows are keyed by the IMEI string itself and updated regardless of what the
                // server answered.
                igf.updateIMEIfull((String) xar.get(i), values);

            }


        }

        //set client
        if (loop == xar.size() + 1) {
            finalresult = finalresult + " " + data;
        }

        //submit
        if (loop == xar.size() + 2) {
            finalresult = finalresult + " " + data;
            onImeisSubmitted(data, xar);
        }

        return st;


    }

    /**
     * Parses the submit response and reports it. Results other than OK and NO show nothing.
     */
    public void onImeisSubmitted(String data, ArrayList xar) {
        try{

            //parse json
            jsonUtils ju = new jsonUtils();

            // This local list shadows the request-list field, so ar is left untouched.
            ArrayList ar = new ArrayList();
            ar.add("result");
            ar.add("credits");
            ar.add("cost");
            ar.add("rest");

            // Values come back in the requested order: result, credits, cost, rest. A missing
            // value makes get throw, which ends in the error toast.
            ArrayList<String> are = ju.ParseJSON(data, "imeisubmit", ar);
            String result = are.get(0);
            String credits = are.get(1);
            String cost = are.get(2);
            String rest = are.get(3);

            if (result.equals("OK")) {
                //set on local database all imeis in cart to submitted

                for (int i = 0; i < xar.size(); i++){

                    //update on local database
                    ContentValues values = new ContentValues();
                    values.put("status", "submitted");

                    imeifullGeneral igf = new imeifullGeneral(context);
                    igf.updateIMEIfull((String) xar.get(i), values);

                }
                // After the listed IMEIs, every other row still marked cart that matches the
                // data1/data2 filter is also moved to submitted.
                do_fromCart();

                messageString("OK : Your imeis were submitted for processing. Cost "+cost+" was applied to your account. Rest: "+rest+ " credits.");
            }
            if (result.equals("NO")) {
                // a negative cost means there was nothing to submit
                if (Double.parseDouble(cost) >= 0.00){
                    messageString("Could not submit your imeis. Cost "+cost+" but you have only "+credits +" credits.");
                }else{
                    messageString("Seems there was nothing to submit.");
                }
            }

        }catch(Exception e){
            messageString("Error: "+e);
            Log.e(cl, (procnum+" "+"imeisubmit error: "+e));
        }
    }


    public void do_fromCart() {

        // Selects rows with status cart whose data1 or data2 equals the corresponding argument.
        String selection = "(status = ?) and (data1 = ? or data2 = ?)";

        String[] selectionArgs = {"cart", "", ""};

        imeifullGeneral igf = new imeifullGeneral(context);
        List<IMEIfull> imeis = igf.listWhere(selection, selectionArgs);

        for (int i = 0; i < imeis.size(); i++){

            //update on local database
            ContentValues values = new ContentValues();
            values.put("status", "submitted");

            imeifullGeneral igfa = new imeifullGeneral(context);
            // Each row is updated by its IMEI through a fresh helper instance.
            igfa.updateIMEIfull(imeis.get(i).getImei(), values);

        }

    }


    public String carted_tocart(String data, int loop) {

        //add to cart
        String st = "";
        // Same cart additions as carted_setCIDthenSubmit, without the client and submit steps.
        // Here finalresult is not reset at step 0.
        ArrayList xar = (ArrayList) obj;

        if (loop == 0) {

            for(int a = 0; a < xar.size(); a++) {

                String quantity = "1";
                String productID = "500009";
                String options = (String) xar.get(a);
                String lay = "data1"; //is default layer always



                ArrayList ina = new ArrayList();
                String urla = "http://" + MainActivityPage.domain + "/cart?e2ccartquantity="+quantity+"&e2ccartproductID="+productID+"&e2ccartoptions="+options+"&e2ccartlayer="+lay;
                Map<String, String> Tparamsa = null;
                ina.add(urla);
                ina.add(Tparamsa);
                ar.add(ina);


            }

        }

        //response from the last add to cart
        if(loop == xar.size())
        {


            // Only the nth response is recorded. Then every listed IMEI is marked cart locally.
            finalresult = finalresult + " " + data;
            //set status to in cart
            for (int i = 0; i < xar.size(); i++){

                //update on local database
                ContentValues values = new ContentValues();
                values.put("status", "cart");

                imeifullGeneral igf = new imeifullGeneral(context);
                igf.updateIMEIfull((String) xar.get(i), values);

            }


        }

        return st;


    }

    public String doDefaultNetProcedure(String data, int loop) {
        String st = "";

        switch (loop) {

            case 0:
                // The caller supplies the request list directly. No step handles the responses, so
                // finalresult stays null and call returns null.
                ar = (ArrayList) obj;

                break;

        }

        return st;
    }

    public String doThisKindOfProcedure(String data, int loop) {

        String st = "";

        switch (loop) {

            case 0: {

                // Two fixed requests. For responses r1 and r2, finalresult ends as " r1 r2".
                finalresult = "";


                ArrayList in = new ArrayList();
                String url = "http://" + MainActivityPage.domain + "/e2cUtils?ac=e2cxmllist";
                Map<String, String> Tparams = null;
                in.add(url);
                in.add(Tparams);
                ar.add(in);

                ArrayList ir = new ArrayList();
                String urlr = "http://" + MainActivityPage.domain + "/e2cUtils?ac=gls";
                Map<String, String> Tparamsr = null;
                ir.add(urlr);
                ir.add(Tparamsr);
                ar.add(ir);


            }
            break;
            case 1:
                finalresult = finalresult + " " + data;
                break;
            case 2:
                finalresult = finalresult + " " + data;
                break;

        }

        return st;

    }


    /**
     * Safe to call from the worker thread running the procedure, because the message is delivered
     * to h on the main looper.
     */
    public void messageString(String st) {

        Message msg = Message.obtain();
        msg.obj = st;
        msg.setTarget(h);
        msg.sendToTarget();

    }

    /**
     * Toasts use the constructor's context and prefix the text with the class tag.
     */
    public final Handler h = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msgA) {
            String msg = (String) msgA.obj;
            Toast.makeText(context, cl + " " + msg, Toast.LENGTH_LONG).show();
        }
    };
}
