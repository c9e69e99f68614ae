/*
 * Checks that the main screen's dashboard cards report the counts held by both stores while nobody
 * is logged in.
 */
package com.example.fab.myapplication;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DashboardTest extends AppTest {

    @Test
    public void cardsCountWhatTheStoresHold() {
        imeifullGeneral igf = new imeifullGeneral(context);
        IMEIfull expiring = stockRow("353325080000001", "status");
        // Expires one day ahead, which is within 30 days, and has unlock set to possible, so this
        // row counts for both the warranty card and the unlock card.
        expiring.setWarranty("" + (System.currentTimeMillis() + 86400000L));
        expiring.setUnlock("possible");
        igf.insertNew(expiring, null);
        IMEIfull financed = stockRow("353325080000002", "status");
        financed.setFinanced("yes");
        igf.insertNew(financed, null);
        imeiGeneral ig = new imeiGeneral(context);
        // Three collected IMEIs give the first card its count of 3, separate from the two stock
        // rows.
        ig.insertNew("490154203237518", "s", "1", "2", "OCR");
        ig.insertNew("490154203237526", "s", "1", "2", "OCR");
        ig.insertNew("490154203237534", "s", "1", "2", "OCR");

        MainActivityPage main = Robolectric.setupActivity(MainActivityPage.class);

        assertEquals("You have 3 collected imeis awaiting your action.", text(main, R.id.awaiting1));
        assertEquals("1 phones have warranties that expire within 30 days.", text(main, R.id.awaiting2));
        assertEquals("You have 1 phones you can unlock to work on any carrier.", text(main, R.id.awaiting3));
        assertEquals("You have 1 phones that are financed that could become blacklisted.", text(main, R.id.awaiting4));
        assertEquals("You are not logged in.", text(main, R.id.loginstatus));
    }
}
