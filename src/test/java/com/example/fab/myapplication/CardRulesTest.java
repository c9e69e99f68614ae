/*
 * Tests how Card counts stock rows for expiring warranties, unlockable phones and financed phones,
 * and how it searches IMEIs, over rows inserted directly into the imeifullGeneral store.
 */
package com.example.fab.myapplication;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CardRulesTest extends AppTest {
    /**
     * One day in milliseconds, matching the millisecond timestamps stored as warranty strings.
     */
    private static final long DAY = 86400000L;

    private void insert(String imei, String warranty, String unlock, String financed) {
        IMEIfull row = stockRow(imei, "status");
        row.setWarranty(warranty);
        row.setUnlock(unlock);
        row.setFinanced(financed);
        new imeifullGeneral(context).insertNew(row, null);
    }

    @Test
    public void warrantyCountsOnlyInsideTheNext30Days() {
        long now = System.currentTimeMillis();
        // Only now plus 29 days falls inside the window. Rows 31 days ahead, one day in the past,
        // or with an empty warranty are left out.
        insert("111111111111111", "" + (now + 29 * DAY), "none", "none");
        insert("222222222222222", "" + (now + 31 * DAY), "none", "none");
        insert("333333333333333", "" + (now - DAY), "none", "none");
        insert("444444444444444", "", "none", "none");
        Card card = new Card(context);
        assertEquals(1, card.get_expiring_warranties());
        assertEquals("111111111111111", card.get_expiring_warranties_imeis().get(0).getImei());
    }

    @Test
    public void unlockAndFinancedSkipNoneAndEmpty() {
        // Both "none" and an empty string mean no unlock or no financing, so only the third row
        // counts in each.
        insert("111111111111111", "", "none", "");
        insert("222222222222222", "", "", "none");
        insert("333333333333333", "", "possible", "bank");
        Card card = new Card(context);
        assertEquals(1, card.get_avalaible_unlocks());
        assertEquals(1, card.get_financed_phones());
        assertEquals("333333333333333", card.get_financed_phones_imeis().get(0).getImei());
    }

    @Test
    public void searchMatchesAnyPartOfTheImei() {
        insert("490154203237518", "", "none", "none");
        insert("353325080000001", "", "none", "none");
        Card card = new Card(context);
        // Each pattern is wrapped in % on both sides, so it matches anywhere in the IMEI. "2032"
        // appears only in the first IMEI, "0" in both, and "999" in neither.
        assertEquals(1, card.get_search_imeis(new String[]{"%2032%"}).size());
        assertEquals(2, card.get_search_imeis(new String[]{"%0%"}).size());
        assertEquals(0, card.get_search_imeis(new String[]{"%999%"}).size());
    }
}
