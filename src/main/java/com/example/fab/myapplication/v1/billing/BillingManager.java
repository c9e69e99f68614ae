package com.example.fab.myapplication.v1.billing;

import android.app.Activity;

/**
 * The BillingManager that BillingProvider pages hand out; it works as v2's.
 */
public class BillingManager extends com.example.fab.myapplication.v2.billing.BillingManager {

    public BillingManager(Activity activity, BillingUpdatesListener updatesListener) {
        super(activity, updatesListener);
    }
}
