/*
 * Extracts the text between the `<CODE>` and `</CODE>` tags of a fetched page and turns its
 * escaped HTML into plain text. Only the layouts "data1" and "data2" are processed, each stripping
 * its own set of span tags. Any other `lay` value returns the data unchanged.
 */
package com.example.fab.myapplication;

import android.content.Context;
import android.util.Log;

public class cleanData {
    Context context;
    String cl="cleanData";

    public cleanData(Context con){
        context=con;
    }

    public String clean(String lay,String data){
        if (lay.equals("data1")) {
            try {
                int a = data.indexOf("<CODE>");
                // Skips the six characters of "<CODE>", so "x<CODE>ab</CODE>" gives a=7 and b=9,
                // and the extracted text is "ab".
                a = a + 6;
                int b = data.indexOf("</CODE>");
                String t1 = data.substring(a, b).replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&#34", "'").replaceAll("</SPAN>", "").replaceAll("<SPAN STYLE='COLOR:GREEN '>", "").replaceAll("<br />", "\n");
                data = t1;
            } catch (Exception e) {
                Log.e(cl,""+e);
            }
        }
        if (lay.equals("data2")) {
            try {
                int a = data.indexOf("<CODE>");
                a = a + 6;
                int b = data.indexOf("</CODE>");
                // Each plain "<br>" is deleted, while each "<br />" becomes a newline.
                String t1=data.substring(a,b).replaceAll("&lt;","<").replaceAll("&gt;",">").replaceAll("&#34","'").replaceAll("</span>","").replaceAll("<span style='color:#06c909 !important '>","").replaceAll("<span style='color:#1c699f !important '>","").replaceAll("<br>","").replaceAll("<br />","\n");
                data=t1;
            } catch (Exception e) {
                Log.e(cl,""+e);
            }
        }
        return data;
    }



}
