/*
 * Connects the settings screen to the static settings in MainActivityPage. The two-argument
 * constructor does its work on creation: it enables or disables the preferences that depend on a
 * switch. setMainPrefs copies the default shared preferences into MainActivityPage. Number
 * settings are stored as strings and parsed to int.
 */
package com.example.fab.myapplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

public class settingsCustom {

    public settingsCustom(){}
    /**
     * PREF_CUSTOM_IMEI_LENGTH controls the min/max length fields, and DEV_MODE controls the four
     * dev settings; any other key does nothing. A dependent key missing from the screen makes
     * findPreference return null and throws.
     */
    public settingsCustom(PreferenceFragment pf, SwitchPreference pref) {
        if (pref.getKey().equals("PREF_CUSTOM_IMEI_LENGTH")){
            if(!pref.isChecked()) {
                pf.getPreferenceScreen().findPreference("PREF_IMEI_MIN_LENGTH").setEnabled(false);
                pf.getPreferenceScreen().findPreference("PREF_IMEI_MAX_LENGTH").setEnabled(false);
            }
            if(pref.isChecked()) {
                pf.getPreferenceScreen().findPreference("PREF_IMEI_MIN_LENGTH").setEnabled(true);
                pf.getPreferenceScreen().findPreference("PREF_IMEI_MAX_LENGTH").setEnabled(true);
            }
        }

        if (pref.getKey().equals("DEV_MODE")){
            if(!pref.isChecked()) {
                pf.getPreferenceScreen().findPreference("DB_SYNCRO_MLS").setEnabled(false);
                pf.getPreferenceScreen().findPreference("DATA2_AUTO_SUBMIT").setEnabled(false);
                pf.getPreferenceScreen().findPreference("SESSION_KEEP_MLS").setEnabled(false);
                pf.getPreferenceScreen().findPreference("DATA_NOTIFY").setEnabled(false);
            }
            if(pref.isChecked()) {
                pf.getPreferenceScreen().findPreference("DB_SYNCRO_MLS").setEnabled(true);
                pf.getPreferenceScreen().findPreference("DATA2_AUTO_SUBMIT").setEnabled(true);
                pf.getPreferenceScreen().findPreference("SESSION_KEEP_MLS").setEnabled(true);
                pf.getPreferenceScreen().findPreference("DATA_NOTIFY").setEnabled(true);
            }
        }

    }

    public void setMainPrefs(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        MainActivityPage.PREF_USE_LUHN      = sharedPref.getBoolean("PREF_USE_LUHN", true);
        MainActivityPage.PREF_CUSTOM_IMEI_LENGTH      = sharedPref.getBoolean("PREF_CUSTOM_IMEI_LENGTH", false);

        // The IMEI lengths are read only when custom length is on; otherwise the static fields
        // keep their current values.
        if (MainActivityPage.PREF_CUSTOM_IMEI_LENGTH) {
            // a number setting left empty keeps the value in use
            try {
                // "15" is used only when the key is absent. A stored "16" gives 16, and a
                // non-numeric string leaves the old value.
                MainActivityPage.PREF_IMEI_MIN_LENGTH      = Integer.parseInt(sharedPref.getString("PREF_IMEI_MIN_LENGTH", "15"));
            } catch (NumberFormatException e) {}
            try {
                MainActivityPage.PREF_IMEI_MAX_LENGTH      = Integer.parseInt(sharedPref.getString("PREF_IMEI_MAX_LENGTH", "17"));
            } catch (NumberFormatException e) {}
        }
        MainActivityPage.DEV_MODE      = sharedPref.getBoolean("DEV_MODE", false);
        // The dev values are read only in dev mode. Turning it off does not reset them here; they
        // keep their last values.
        if (MainActivityPage.DEV_MODE){
            try {
                MainActivityPage.DB_SYNCRO_MLS = Integer.parseInt(sharedPref.getString("DB_SYNCRO_MLS", "180000")); // 3 min
            } catch (NumberFormatException e) {}
            MainActivityPage.DATA2_AUTO_SUBMIT = sharedPref.getBoolean("DATA2_AUTO_SUBMIT", true);
            try {
                // skloop is the period later passed to sessionKeep in getLoginInfo, so a new value
                // applies from the next login.
                MainActivityPage.skloop = Integer.parseInt(sharedPref.getString("SESSION_KEEP_MLS", "1200000")); // 20 min
            } catch (NumberFormatException e) {}
            MainActivityPage.DATA_NOTIFY = sharedPref.getString("DATA_NOTIFY", "data2");
        }
    }

}
