/*
 * Stores IMEI records in one private SharedPreferences file, keeping each field under its own key
 * built from the record id and a field name. setImei writes seven fields and commits, getImei
 * rebuilds a record from them with defaults for absent keys, and deleteImei removes the same seven
 * keys. The SharedPreferences and its Editor are static, so all instances share them and each new
 * instance replaces the shared editor.
 */
package com.example.fab.myapplication;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IMEI SharedPreferences DAO
 */

public class imeiPrefs {

    private static final String PREFS_NAME               = "com.example.fab.myapplication.imeiPrefs";
    public  static final String KEY_PREFIX               = "com.example.fab.myapplication.KEY";
    private static final String KEY_NAME                 = KEY_PREFIX + "_NAME";
    private static final String KEY_IMEINUM              = KEY_PREFIX + "_IMEINUM";
    private static final String KEY_REGISTERED           = KEY_PREFIX + "_REGISTERED";
    private static final String KEY_SESSIONID            = KEY_PREFIX + "_SESSIONID";
    private static final String KEY_SESSIONTIMESTAMP     = KEY_PREFIX + "_SESSIONTIMESTAMP";
    private static final String KEY_IMEITIMESTAMP        = KEY_PREFIX + "_IMEITIMESTAMP";
    private static final String KEY_CAPTUREMODE          = KEY_PREFIX + "_CAPTUREMODE";

    private static SharedPreferences settings;
    private static SharedPreferences.Editor editor;

    public imeiPrefs(Context ctx){
        // The preferences are opened once, from whichever context reaches here first, and reused
        // by every later instance.
        if (settings == null) {
            settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        editor = settings.edit();
    }

    private String getFieldKey(int id, String fieldKey){
        // Example: id 3 with KEY_NAME gives KEY_PREFIX + "3_" + KEY_PREFIX + "_NAME", so each id
        // gets its own set of keys.
        return KEY_PREFIX + id + "_" + fieldKey;
    }

    public void setImei(IMEI p){
        if (p != null){
            int id = p.getId();

            editor.putString(getFieldKey(id, KEY_NAME), p.getName());
            editor.putString(getFieldKey(id, KEY_IMEINUM), p.getImeinum());
            editor.putBoolean(getFieldKey(id, KEY_REGISTERED), p.isRegistered());
            editor.putString(getFieldKey(id, KEY_SESSIONID), p.getSessionID());
            editor.putString(getFieldKey(id, KEY_SESSIONTIMESTAMP), p.getSessionTimestamp());
            editor.putString(getFieldKey(id, KEY_IMEITIMESTAMP), p.getImeiTimestamp());
            editor.putString(getFieldKey(id, KEY_CAPTUREMODE), p.getCaptureMode());

            // commit writes synchronously and blocks the caller until the file is saved.
            editor.commit();
        }
    }

    /**
     * Never returns null: an unknown id yields a record with empty strings and registered false,
     * which imeiGeneral treats as an empty slot.
     */
    public IMEI getImei(int id){
        String name             = settings.getString(getFieldKey(id, KEY_NAME), "");
        String imeinum          = settings.getString(getFieldKey(id, KEY_IMEINUM), "");
        boolean registered      = settings.getBoolean(getFieldKey(id, KEY_REGISTERED), false);
        String sessionID        = settings.getString(getFieldKey(id, KEY_SESSIONID), "");
        String sessionTimestamp = settings.getString(getFieldKey(id, KEY_SESSIONTIMESTAMP), "");
        String imeiTimestamp    = settings.getString(getFieldKey(id, KEY_IMEITIMESTAMP), "");
        String captureMode      = settings.getString(getFieldKey(id, KEY_CAPTUREMODE), "");

        IMEI p = new IMEI(id, name, imeinum, registered, sessionID, sessionTimestamp, imeiTimestamp, captureMode);
        return p;
    }

    public void deleteImei(IMEI p){
        if (p != null){
            int id = p.getId();

            editor.remove(getFieldKey(id, KEY_NAME));
            editor.remove(getFieldKey(id, KEY_IMEINUM));
            editor.remove(getFieldKey(id, KEY_REGISTERED));
            editor.remove(getFieldKey(id, KEY_SESSIONID));
            editor.remove(getFieldKey(id, KEY_SESSIONTIMESTAMP));
            editor.remove(getFieldKey(id, KEY_IMEITIMESTAMP));
            editor.remove(getFieldKey(id, KEY_CAPTUREMODE));

            editor.commit();
        }
    }

}
