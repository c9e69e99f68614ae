/*
 * Flattens one array inside a JSON object into a list of strings: for each element of the array
 * named dataname, it appends the value of each key in ar, in ar's order.
 */
package com.example.fab.myapplication;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class jsonUtils {

    /**
     * Example: keys [id, name] over two elements give [id0, name0, id1, name1]. A null input, bad
     * JSON, a missing array or a missing key returns null, so callers must check for null.
     */
    public ArrayList<String> ParseJSON(String json, String dataname, ArrayList ar) {
        if (json != null) {
            try {
                ArrayList<String> ar1 = new ArrayList<>();
                JSONObject jsonObj = new JSONObject(json);
                JSONArray items = jsonObj.getJSONArray(dataname);

                for (int i = 0; i < items.length(); i++) {
                    JSONObject c = items.getJSONObject(i);
                    for (int k=0;k<ar.size();k++){
                        String x = c.getString((String) ar.get(k));
                        ar1.add(x);
                    }
                }
                return ar1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("ServiceHandler", "No data received from HTTP request");
        }

        return null;
    }


}
