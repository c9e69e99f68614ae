/*
 * Unit tests of IMEIchecksum.isIMEI, which answers "ok" or a reason, under the static Luhn and
 * length settings in MainActivityPage. The @After hook restores those settings so later tests see
 * the defaults.
 */
package com.example.fab.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.After;
import org.junit.Test;

public class IMEIchecksumTest {
    private final IMEIchecksum check = new IMEIchecksum();

    @After
    public void defaults() {
        MainActivityPage.PREF_USE_LUHN = true;
        MainActivityPage.PREF_CUSTOM_IMEI_LENGTH = false;
        MainActivityPage.PREF_IMEI_MIN_LENGTH = 15;
        MainActivityPage.PREF_IMEI_MAX_LENGTH = 15;
    }

    @Test
    public void luhnDecidesAFifteenDigitNumber() {
        assertEquals("ok", check.isIMEI("490154203237518"));
        // Only the last digit differs from the valid number; with Luhn on it is rejected as
        // "checksum", and with Luhn off the same number passes.
        assertEquals("checksum", check.isIMEI("490154203237519"));
        MainActivityPage.PREF_USE_LUHN = false;
        assertEquals("ok", check.isIMEI("490154203237519"));
    }

    @Test
    public void separatorsAndLabelsAreDropped() {
        assertEquals("ok", check.isIMEI("IMEI: 49-015420-323751-8"));
        assertEquals("ok", check.isIMEI("49 015420 323751 8"));
    }

    @Test
    public void lengthIsFifteenUnlessCustom() {
        MainActivityPage.PREF_USE_LUHN = false;
        // Raising the maximum alone changes nothing: without the custom-length flag, only 15
        // digits pass. With the flag, 15 to 17 digits pass, and 14 or 18 digits fail.
        MainActivityPage.PREF_IMEI_MAX_LENGTH = 17;
        assertNotEquals("ok", check.isIMEI("12345678901234"));
        assertNotEquals("ok", check.isIMEI("1234567890123456"));
        MainActivityPage.PREF_CUSTOM_IMEI_LENGTH = true;
        assertEquals("ok", check.isIMEI("1234567890123456"));
        assertEquals("ok", check.isIMEI("12345678901234567"));
        assertNotEquals("ok", check.isIMEI("123456789012345678"));
        assertNotEquals("ok", check.isIMEI("12345678901234"));
    }
}
