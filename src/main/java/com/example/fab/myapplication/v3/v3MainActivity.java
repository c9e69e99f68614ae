/*
 * Shows which gold subscription the user holds and starts subscription purchases. The
 * BillingManager built in onCreate reports purchases back through its listener, which rewrites the
 * status text. The two button handlers start purchase flows for the monthly or yearly product, and
 * onDestroy releases the manager. mStatus is assigned before the manager is built, so it is
 * already set when the listener is handed over.
 */
package com.example.fab.myapplication.v3;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.example.fab.myapplication.R;
import com.example.fab.myapplication.v1.billing.BillingManager;
import com.example.fab.myapplication.v1.billing.BillingProvider;

import java.util.List;

/**
 * The page of the gold subscriptions, monthly and yearly.
 */
public class v3MainActivity extends AppCompatActivity implements BillingProvider {
    private BillingManager mBillingManager;
    private TextView mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v3);
        mStatus = (TextView) findViewById(R.id.status);
        mBillingManager = new BillingManager(this, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
            }

            @Override
            public void onConsumeFinished(String token, int result) {
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                // Starts as "none", so an empty list or a list with no gold product shows "Gold:
                // none". When several gold purchases are present, the last in the list wins:
                // [gold_monthly, gold_yearly] shows gold_yearly.
                String gold = "none";
                for (Purchase purchase : purchases) {
                    if (purchase.getSku().equals("gold_monthly") || purchase.getSku().equals("gold_yearly")) {
                        gold = purchase.getSku();
                    }
                }
                mStatus.setText("Gold: " + gold);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the billing manager before the activity's own teardown. mBillingManager is set
        // in onCreate, so this relies on onCreate having run.
        mBillingManager.destroy();
        super.onDestroy();
    }

    @Override
    public BillingManager getBillingManager() {
        return mBillingManager;
    }

    /**
     * Button handlers go through getBillingManager and start the flow with type SUBS. Any outcome
     * reaches the screen later, through onPurchasesUpdated.
     */
    public void onBuyMonthlyButtonClicked(View view) {
        getBillingManager().initiatePurchaseFlow("gold_monthly", BillingClient.SkuType.SUBS);
    }

    public void onBuyYearlyButtonClicked(View view) {
        getBillingManager().initiatePurchaseFlow("gold_yearly", BillingClient.SkuType.SUBS);
    }
}
