/*
 * Connects a page to the Play billing client and turns the client's callbacks into
 * BillingUpdatesListener calls. The constructor registers itself as the purchases listener and
 * starts the connection. When setup answers OK, it tells the listener and then queries owned
 * purchases, so the first purchase list arrives after onBillingClientSetupFinished. Purchase flows
 * report back through onPurchasesUpdated and consumption through onConsumeFinished; destroy ends
 * the connection.
 */
package com.example.fab.myapplication.v2.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the billing client for a page: what is owned, purchase flows and consumption.
 */
public class BillingManager implements PurchasesUpdatedListener {

    /** Listener to the updates that happen when purchases list was updated or consumption of the item was finished */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, @BillingResponse int result);

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    /**
     * Kept for launching purchase flows, which need an activity.
     */
    private final Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private final BillingClient mBillingClient;

    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingResponse int responseCode) {
                // A setup code other than OK calls nothing, so the listener gets neither the setup
                // call nor any purchases.
                if (responseCode == BillingResponse.OK) {
                    mBillingUpdatesListener.onBillingClientSetupFinished();
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void initiatePurchaseFlow(String skuId, String billingType) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(skuId).setType(billingType).build();
        mBillingClient.launchBillingFlow(mActivity, params);
    }

    public void consumeAsync(String purchaseToken) {
        mBillingClient.consumeAsync(purchaseToken, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@BillingResponse int responseCode, String token) {
                // The code is passed on for both success and failure, so the listener must check
                // it.
                mBillingUpdatesListener.onConsumeFinished(token, responseCode);
            }
        });
    }

    public void queryPurchases() {
        List<Purchase> purchases = new ArrayList<>();
        // Owned in-app products and subscriptions are merged into one list. A type whose query is
        // not OK adds nothing, so if both fail the listener gets an empty list.
        for (String skuType : new String[]{BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS}) {
            Purchase.PurchasesResult result = mBillingClient.queryPurchases(skuType);
            if (result.getResponseCode() == BillingResponse.OK) {
                purchases.addAll(result.getPurchasesList());
            }
        }
        mBillingUpdatesListener.onPurchasesUpdated(purchases);
    }

    @Override
    public void onPurchasesUpdated(@BillingResponse int responseCode, List<Purchase> purchases) {
        // Cancelled or failed flows, and OK replies with a null list, reach no listener.
        if (responseCode == BillingResponse.OK && purchases != null) {
            mBillingUpdatesListener.onPurchasesUpdated(purchases);
        }
    }

    public void destroy() {
        mBillingClient.endConnection();
    }
}
