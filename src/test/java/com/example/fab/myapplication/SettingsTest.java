/*
 * Checks under Robolectric that the settings switches enable the preferences that depend on them
 * and take effect in the app at once, that number settings saved empty fall back to the values
 * already in use, and that the network screen reports the connection and the server. Switches are
 * flipped on the live preference fragment, and their effect is read from static fields of
 * MainActivityPage and through IMEIchecksum. Stored preferences are loaded when MainActivityPage
 * is set up, so a test that needs them writes them before setupActivity. The settings live in
 * static fields that outlive a single test, so the @After method restores the ones the switches
 * change.
 */
package com.example.fab.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppTest {

    /**
     * Restores the Luhn, custom-length and max-length values that the first test changes, because
     * these static fields can carry over into the next test.
     */
    @After
    public void defaults() {
        MainActivityPage.PREF_USE_LUHN = true;
        MainActivityPage.PREF_CUSTOM_IMEI_LENGTH = false;
        MainActivityPage.PREF_IMEI_MAX_LENGTH = 15;
    }

    /**
     * Runs the tasks queued on the main looper before reading the toolbar menu, so the menu is
     * read after that pending main-thread work.
     */
    private static Menu menu(MainActivityPage main) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) main.findViewById(R.id.toolbar_top)).getMenu();
    }

    @Test
    public void switchesEnableTheirSettingsAndReachTheApp() {
        MainActivityPage main = Robolectric.setupActivity(MainActivityPage.class);
        // With dev mode off, the credits item is absent. Once the switch turns dev mode on, a
        // newly set up activity shows it.
        assertNull(menu(main).findItem(R.id.creds));
        shadowOf(main).clickMenuItem(R.id.settings);
        settingsActivity settings = open(main, settingsActivity.class);
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);

        assertFalse(fragment.findPreference("PREF_IMEI_MAX_LENGTH").isEnabled());
        assertFalse(fragment.findPreference("DATA_NOTIFY").isEnabled());
        // Under the default 15-digit limit, a 17-digit number is refused with a message giving its
        // length.
        assertEquals("length 17", new IMEIchecksum().isIMEI("35332508000000012"));

        ((SwitchPreference) fragment.findPreference("PREF_CUSTOM_IMEI_LENGTH")).setChecked(true);
        ((SwitchPreference) fragment.findPreference("PREF_USE_LUHN")).setChecked(false);
        ((SwitchPreference) fragment.findPreference("DEV_MODE")).setChecked(true);
        assertTrue(fragment.findPreference("PREF_IMEI_MAX_LENGTH").isEnabled());
        assertTrue(fragment.findPreference("DATA_NOTIFY").isEnabled());
        assertEquals("ok", new IMEIchecksum().isIMEI("35332508000000012"));
        // 490154203237519 fails the Luhn check, because its first fourteen digits give check digit
        // 8. The "ok" result therefore shows that Luhn checking is off.
        assertEquals("ok", new IMEIchecksum().isIMEI("490154203237519"));

        // A new activity is set up so that it starts with dev mode on, and its menu then holds the
        // credits item.
        main = Robolectric.setupActivity(MainActivityPage.class);
        assertNotNull(menu(main).findItem(R.id.creds));
        assertTrue(text(main, R.id.login).startsWith("cartID: "));

        ((SwitchPreference) fragment.findPreference("DEV_MODE")).setChecked(false);
        // Turning dev mode off takes effect without a new activity: the sync-interval preference
        // is disabled and the static flag is cleared.
        assertFalse(fragment.findPreference("DB_SYNCRO_MLS").isEnabled());
        assertFalse(MainActivityPage.DEV_MODE);
    }

    @Test
    public void anEmptiedNumberSettingKeepsTheValueInUse() {
        // Stores the minimum length and the sync interval as empty strings. After setup the fields
        // keep 15 and 180000, while the max length "16" is parsed.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PREF_CUSTOM_IMEI_LENGTH", true)
                .putString("PREF_IMEI_MIN_LENGTH", "").putString("PREF_IMEI_MAX_LENGTH", "16")
                .putBoolean("DEV_MODE", true).putString("DB_SYNCRO_MLS", "").commit();
        Robolectric.setupActivity(MainActivityPage.class);
        assertEquals(15, MainActivityPage.PREF_IMEI_MIN_LENGTH);
        assertEquals(16, MainActivityPage.PREF_IMEI_MAX_LENGTH);
        assertEquals(180000, MainActivityPage.DB_SYNCRO_MLS);
    }

    @Test
    public void networkScreenTellsTheConnectionAndTheServer() {
        MainActivityPage main = Robolectric.setupActivity(MainActivityPage.class);
        shadowOf(main).clickMenuItem(R.id.network);
        networkActivity network = open(main, networkActivity.class);
        assertEquals("Connected to the Internet.", text(network, R.id.networkState));
        assertEquals("Server: " + MainActivityPage.domain, text(network, R.id.networkDomain));

        // Clearing Robolectric's active network makes the connectivity manager report none. A new
        // network screen is set up so that it reads the state again.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        network = Robolectric.setupActivity(networkActivity.class);
        assertEquals("No network.", text(network, R.id.networkState));
    }
}
