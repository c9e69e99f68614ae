/*
 * Shows whether the "premium" product is owned and starts its purchase. The BillingManager reports
 * purchases to the listener created here: first after setup through queryPurchases, then after
 * each successful purchase flow. The status text is rebuilt from each list. The activity also
 * hands the same manager out as a BillingProvider.
 */
package com.example.fab.myapplication.v1;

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
 * The page of the one-time product "premium".
 */
public class V1GamePlayActivity extends AppCompatActivity implements BillingProvider {
    private BillingManager mBillingManager;
    private TextView mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v1);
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
                // Only the list passed in counts, so an empty list, or one without "premium",
                // shows not owned.
                boolean premium = false;
                for (Purchase purchase : purchases) {
                    if (purchase.getSku().equals("premium")) {
                        premium = true;
                    }
                }
                mStatus.setText(premium ? "Premium: owned" : "Premium: not owned");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Ends the billing connection before the activity goes away.
        mBillingManager.destroy();
        super.onDestroy();
    }

    @Override
    public BillingManager getBillingManager() {
        return mBillingManager;
    }

    public void onBuyPremiumButtonClicked(View view) {
        // The outcome comes back through onPurchasesUpdated above.
        getBillingManager().initiatePurchaseFlow("premium", BillingClient.SkuType.INAPP);
    }
}
