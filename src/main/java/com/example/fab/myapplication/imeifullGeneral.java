/*
 * Reads and writes IMEIfull records in the imeis table through crudHelper. Rows come back as JSON
 * strings, and imeifullSQLconvertor turns them into IMEIfull objects with Gson. Inserts go the
 * other way, serialising a record to JSON for putAsJSON. Lookups, deletes and updates by IMEI all
 * match the imei column through a bound ? argument. IMEI2IMEIfull builds a full record from a
 * preference-stored IMEI.
 */
package com.example.fab.myapplication;

import android.content.ContentValues;
import android.content.Context;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

public class imeifullGeneral {

    public Context context;
    public crudHelper mycrudHelper;

    public imeifullGeneral(Context givencontext){
        context = givencontext;
        mycrudHelper = new crudHelper(context);
    }



    public IMEIfull getIMEIfull(String imeinum){
        List<String> selected = new ArrayList<>();
        String[] projection = {};

        //Filter results WHERE x =
        String selection = "imei"
                + " = ?";
        String[] selectionArgs = { imeinum };

        // The empty projection and sort string are passed as they are; the first converted row
        // becomes the result.
        List rows = mycrudHelper.readAsJSON("imeis", projection,selection,selectionArgs,"");

        IMEIfull imf;

        imeifullSQLconvertor ic = new imeifullSQLconvertor();
        // Throws IndexOutOfBoundsException when no row has this IMEI; callers such as
        // data2autosubmit catch it.
        imf = ic.json2imeifull(rows).get(0);

        return imf;

    }

    /**
     * Any failure while reading or converting is swallowed and yields an empty list, so callers
     * cannot tell an error from no match.
     */
    public List<IMEIfull> listWhere(String selection, String[] selectionArgs){

        List<IMEIfull> imeis = new ArrayList<>();

        try{

            String[] projection = {};

            String sortOrder = BaseColumns._ID + " DESC";

            List rows = mycrudHelper.readAsJSON("imeis", projection,selection,selectionArgs,sortOrder);

            imeifullSQLconvertor ic = new imeifullSQLconvertor();
            imeis = ic.json2imeifull(rows);

        }catch(Exception e){
        }

        return imeis;

    }

    public List<IMEIfull> list(int n){

        List<IMEIfull> imeis = new ArrayList<>();

        try{

            String[] projection = {};

            String selection = "";
            String[] selectionArgs = {};

            // Rows come back newest first by _ID.
            String sortOrder = BaseColumns._ID + " DESC";

            List rows = mycrudHelper.readAsJSON("imeis", projection,selection,selectionArgs,sortOrder);

            imeifullSQLconvertor ic = new imeifullSQLconvertor();
            imeis = ic.json2imeifull(rows);

        }catch(Exception e){
        }

        return imeis;

    }

    public String insertNew(IMEIfull imei, ArrayList ar){
        imeifullSQLconvertor ic = new imeifullSQLconvertor();
        String json = ic.imeifull2json(imei, ar);
        // Returns whatever putAsJSON yields, turned into a string.
        return ""+mycrudHelper.putAsJSON("imeis", json);

    }


    public IMEIfull IMEI2IMEIfull(IMEI imei){
        // Example: timestamp T, id 7 and capture mode M give uid "T_7" and captureID "M_T_7";
        // status is the literal "status", which imeifullAdapter shows in green.
        IMEIfull imF = new IMEIfull(0,
                imei.getImeiTimestamp()+"_"+imei.getId(),     //uid,
                "exid",  //xid,
                imei.getImeinum(), //imei,
                "status",  //status,
                "submitdate",
                "none",
                "none",
                "",
                "data",
                imei.getCaptureMode()+"_"+imei.getImeiTimestamp()+"_"+imei.getId(),  //captureID,
                imei.getSessionID(),  //sessionID
                imei.getSessionTimestamp(),    //sessionTimestamp
                imei.getImeiTimestamp(),    //imeiTimestamp
                imei.getCaptureMode(),    //captureMode,
                "",
                "",
                "",
                "",
                "",
                ""
        );

        return imF;

    }

    public String isExist(int n, String imeinum){
        String eX="no";
        String[] projection = {
                "imei"
        };


        //Filter results WHERE x =
        String selection = "imei"
                + " = ?";
        String[] selectionArgs = { imeinum };


        List rows = mycrudHelper.read("imeis", projection,selection,selectionArgs,"");

        // Returns only "yes" or "no"; unlike imeiGeneral.isExist, it never returns a row id.
        if(rows.size()>0){
            eX = "yes";
        }


        return eX;
    }

    public void delete(String imeinum){

        String selection = "imei"
                + " = ?";
        String[] selectionArgs = { imeinum };
        mycrudHelper.delete("imeis", selection, selectionArgs);
    }

    public void clearAll(){

        String selection = "";

        String[] selectionArgs = {  };
        mycrudHelper.delete("imeis", selection, selectionArgs);
    }

    public void updateIMEIfull(String imeinum, ContentValues contentValues){
            String selection = "imei"
                + " = ?";
            String[] selectionArgs = { imeinum };

            // Only the columns present in contentValues are changed, on every row whose imei
            // matches.
            mycrudHelper.update("imeis", contentValues, selection, selectionArgs);
    }


}
