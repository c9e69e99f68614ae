package com.example.fab.myapplication;

/**
 * Tells whether a captured text is an IMEI: its digits, separators dropped, must count as the
 * settings say and, when PREF_USE_LUHN, pass the Luhn check.
 */
public class IMEIchecksum {

    /** @return "ok", or why the text is no IMEI */
    public String isIMEI(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        int min = 15;
        int max = 15;
        if (MainActivityPage.PREF_CUSTOM_IMEI_LENGTH) {
            min = MainActivityPage.PREF_IMEI_MIN_LENGTH;
            max = MainActivityPage.PREF_IMEI_MAX_LENGTH;
        }
        if (digits.length() < min || digits.length() > max) {
            return "length " + digits.length();
        }
        if (MainActivityPage.PREF_USE_LUHN && !luhn(digits)) {
            return "checksum";
        }
        return "ok";
    }

    private boolean luhn(String digits) {
        int sum = 0;
        boolean doubled = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubled) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
