/*
 * Shows the preference screen from R.xml.preferences in a PreferenceFragment. Two switches get a
 * settingsCustom on creation. While the fragment is resumed, each preference change runs
 * settingsCustom again for a switch and then calls setMainPrefs with the activity.
 */
package com.example.fab.myapplication;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.v7.app.AppCompatActivity;

public class settingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();
    }

    public static class SettingsFragment extends PreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            // If a key is missing from R.xml.preferences, findPreference returns null and
            // settingsCustom receives null.
            new settingsCustom(this, (SwitchPreference) findPreference("PREF_CUSTOM_IMEI_LENGTH"));
            new settingsCustom(this, (SwitchPreference) findPreference("DEV_MODE"));
        }

        @Override
        public void onResume() {
            super.onResume();
            // Listening is active only between onResume and onPause, so changes made while the
            // screen is hidden do not reach this fragment.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Preference pref = findPreference(key);
            // Keys not on this screen give null, which fails instanceof; such changes still reach
            // setMainPrefs below.
            if (pref instanceof SwitchPreference) {
                new settingsCustom(this, (SwitchPreference) pref);
            }
            new settingsCustom().setMainPrefs(getActivity());
        }
    }
}
