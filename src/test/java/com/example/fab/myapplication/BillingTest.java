/*
 * Robolectric tests of the three billing pages reached from the main screen: gas tank, premium and
 * gold subscriptions. Pages are opened by clicking their main-screen buttons. Ownership comes from
 * BillingClient, which tests mark with setOwnedForTest, and the @After hook consumes every
 * purchase so marks do not leak into later tests. The tank level is read back from the gauge
 * drawable's resource id, and alerts from the latest AlertDialog.
 */
package com.example.fab.myapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.example.fab.myapplication.v1.V1GamePlayActivity;
import com.example.fab.myapplication.v2.v2BaseGamePlayActivity;
import com.example.fab.myapplication.v3.v3MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class BillingTest extends AppTest {

    /**
     * Builds a fresh main screen on each call, so a page reopened mid-test is a new instance.
     * Idling the looper lets queued main-thread work, such as billing callbacks, run before the
     * caller asserts.
     */
    private <T extends Activity> T page(String button, Class<T> screen) {
        MainActivityPage main = Robolectric.setupActivity(MainActivityPage.class);
        click(main, button);
        T page = open(main, screen);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static int tank(v2BaseGamePlayActivity page) {
        // The gauge shows one drawable per level (gas0, gas2, gas3 and gas4 appear below), so the
        // resource id it was created from gives the level.
        return shadowOf(((ImageView) page.findViewById(R.id.gas_gauge)).getDrawable()).getCreatedFromResId();
    }

    private static String alert() {
        // Returns null when no dialog has been shown, which unpaidPurchaseLeavesEverythingAsItWas
        // relies on.
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** What a test marked owned stays owned for the whole run: consume it all again. */
    @After
    public void consumeAll() {
        // A client built only to list owned in-app and subscription purchases and consume each
        // one.
        BillingClient client = BillingClient.newBuilder(context).build();
        for (String type : new String[]{BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS}) {
            for (Purchase purchase : client.queryPurchases(type).getPurchasesList()) {
                client.consumeAsync(purchase.getPurchaseToken(), (code, token) -> { });
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gasTankDrivesAndRefusesWhenEmptyOrFull() {
        v2BaseGamePlayActivity page = page("Gas (v2)", v2BaseGamePlayActivity.class);
        // A new page starts at level 2. Two drives empty it, and a third drive is refused with the
        // no-gas alert while the level stays at 0.
        assertEquals(R.drawable.gas2, tank(page));
        assertEquals("Premium: no, gold: none", text(page, R.id.status));
        click(page, "Drive");
        click(page, "Drive");
        assertEquals(R.drawable.gas0, tank(page));
        click(page, "Drive");
        assertEquals(page.getString(R.string.alert_no_gas), alert());
        assertEquals(R.drawable.gas0, tank(page));

        // Saves level 4 in the page's private preferences. The reopened page is a new instance
        // that reads this value and refuses to buy into a full tank.
        page.getPreferences(Context.MODE_PRIVATE).edit().putInt("tank", 4).commit();
        page = page("Gas (v2)", v2BaseGamePlayActivity.class);
        click(page, "Buy gas");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.alert_full_tank), alert());
        assertEquals(R.drawable.gas4, tank(page));
    }

    @Test
    public void unpaidPurchaseLeavesEverythingAsItWas() {
        v2BaseGamePlayActivity page = page("Gas (v2)", v2BaseGamePlayActivity.class);
        // Buying without marking gas owned leaves the level at 2 and shows no alert.
        click(page, "Buy gas");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.gas2, tank(page));
        assertEquals(null, alert());
    }

    @Test
    public void ownedGasIsConsumedAndFillsTheTank() {
        // Because gas is marked owned before the page opens, it is consumed during setup, raising
        // the level from 2 to 3 with the fill alert.
        BillingClient.setOwnedForTest("gas", BillingClient.SkuType.INAPP);
        v2BaseGamePlayActivity page = page("Gas (v2)", v2BaseGamePlayActivity.class);
        assertEquals(R.drawable.gas3, tank(page));
        assertEquals(page.getString(R.string.alert_fill_gas, 3), alert());

        // the same purchase consumed again is no longer owned
        page.getBillingManager().consumeAsync("spent-token");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.alert_error_consuming, BillingClient.BillingResponse.ITEM_NOT_OWNED), alert());
        assertEquals(R.drawable.gas3, tank(page));
    }

    @Test
    public void premiumAndGoldPagesShowWhatIsOwned() {
        V1GamePlayActivity v1 = page("Premium (v1)", V1GamePlayActivity.class);
        assertEquals("Premium: not owned", text(v1, R.id.status));
        click(v1, "Buy premium");
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking buy does not change ownership here; only setOwnedForTest does.
        assertEquals("Premium: not owned", text(v1, R.id.status));

        v3MainActivity v3 = page("Gold (v3)", v3MainActivity.class);
        click(v3, "Gold monthly");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gold: none", text(v3, R.id.status));
        BillingClient.setOwnedForTest("gold_yearly", BillingClient.SkuType.SUBS);
        BillingClient.setOwnedForTest("premium", BillingClient.SkuType.INAPP);
        v3 = page("Gold (v3)", v3MainActivity.class);
        // With gold_yearly owned, the reopened gold page names it; premium likewise shows as owned
        // on a fresh v1 page.
        assertEquals("Gold: gold_yearly", text(v3, R.id.status));
        v1 = page("Premium (v1)", V1GamePlayActivity.class);
        assertEquals("Premium: owned", text(v1, R.id.status));
    }
}
