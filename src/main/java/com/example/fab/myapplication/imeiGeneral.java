/*
 * Keeps numbered IMEI records in imeiPrefs, with record 0 acting as a counter whose imeinum holds
 * the highest id issued. insertNew gets the next id from makeID, stores the record under it and
 * writes the id back to record 0. list walks ids downward from that counter and drops slots whose
 * number is blank. clearAll deletes the listed records and resets the counter to "0".
 */
package com.example.fab.myapplication;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class imeiGeneral {

    public Context context;
    public imeiPrefs prefs;

    public imeiGeneral(Context givencontext){
        context = givencontext;
        prefs = new imeiPrefs(context);
    }

    public void makeFirst(){
        //make new first
        IMEI first = new IMEI(0, "base", "0", true, "", "", "", "");
        prefs.setImei(first);
    }

    public void updateFirst(String num){
        IMEI first = prefs.getImei(0);
        first.setImeinum(num);
        prefs.setImei(first);
    }

    public String getFirst(){
        IMEI first = prefs.getImei(0);
        //the zeroth element holds the latest id
        String result = first.getImeinum();
        // A blank counter means nothing has been stored yet; the base record is rewritten and the
        // latest id is taken as 0.
        if(result==null || result.equals("")){
            makeFirst();
            result = "0";
        }

        return result;
    }

    public String makeID(){
        String result = "";
        try{
            result = getFirst();
            // If the counter text is not a number, the parse throws and the unparsed counter text
            // is returned unchanged.
            int number = Integer.parseInt(result);
            number++;
            result = ""+number;

        }catch(Exception e){}

        return result;
    }

    public List<IMEI> list(int n){
        List<IMEI> imeis = new ArrayList<>();

        String result = getFirst();
        int latest = Integer.parseInt(result);
        // Example: latest 5 and n 3 give to = 2, so ids 5, 4 and 3 are read, newest first; id 0,
        // the counter, is never returned.
        int to  = latest - n;
        if(to<0){
            to = 0;
        }
        for(int i=latest;i>to;i--){
            IMEI found = prefs.getImei(i);
            // Deleted or never-written ids come back from imeiPrefs with an empty number, so they
            // are skipped here.
            if(!found.getImeinum().equals("")) {
                imeis.add(found);
            }
        }

        return imeis;
    }

    public String isExist(int n, String imeinum){
        String eX="no";
        List<IMEI> imeis = list(n);
        for(int i=0;i<imeis.size();i++){
            if(imeinum.equals(imeis.get(i).getImeinum())){
                // The last match wins, and since the list runs newest first, this yields the
                // oldest matching id among the n scanned.
                eX=""+imeis.get(i).getId();
            }
        }

        return eX;
    }

    public String insertNew(String ca, String sid, String sti, String iti, String cap){
        imeiGeneral ig = new imeiGeneral(context);
        String newId = ig.makeID();
        int id = Integer.parseInt(newId);
        IMEI imei = new IMEI(id, "capturedIMEI", ca, false, sid, sti, iti, cap);
        imeiPrefs prefs = new imeiPrefs(context);
        prefs.setImei(imei);
        ig.updateFirst(""+id);
        return newId;
    }

    public void clearAll(int n){
        List<IMEI> imeis = list(n);

        imeiPrefs prefs = new imeiPrefs(context);
        for(int i=0;i<imeis.size();i++){
            try{
                prefs.deleteImei(imeis.get(i));
            }catch (Exception e){}
        }

        // Resets the counter to "0", so the next insertNew gets id 1.
        makeFirst();

    }

    public void storeCaptureSession(ArrayList ar){

        for(int i=0;i<ar.size();i++){
            String[] capture   = (String[]) ar.get(i);
            String[]capturedI = capture;
        }

    }


}
