/*
 * Converts IMEIfull records to and from JSON with Gson, one string per record. Fields are matched
 * by name in both directions.
 */
package com.example.fab.myapplication;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class imeifullSQLconvertor {

    public List<IMEIfull> json2imeifull(List ar){
        List<IMEIfull> imeis = new ArrayList<>();
        IMEIfull imei;

        Gson gson = new Gson();

        for(int i=0;i<ar.size();i++){
            // Every list element must be a String, or the cast throws ClassCastException.
            imei = gson.fromJson((String)ar.get(i),IMEIfull.class);
            imeis.add(imei);
        }

        return imeis;
    }

    public String imeifull2json(IMEIfull imei, ArrayList ar){
        Gson gson = new Gson();
        String imef = gson.toJson(imei);

        if(ar!=null){
            for(int i=0;i<ar.size();i++){

            }

        }

        return imef;
    }


}
