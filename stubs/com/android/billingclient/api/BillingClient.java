// Stand-in for Google Play Billing's BillingClient: there is no Play Store here. It answers
// unpaid: nothing is owned and every purchase flow ends with nothing bought. Only a test's own
// call to setOwnedForTest marks a product owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private final PurchasesUpdatedListener listener;
    // like the store's client, it answers later, on the main thread
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: marks sku (of skuType) owned, as if it had been bought elsewhere. */
    public static void setOwnedForTest(String sku, String skuType) {
        owned.put(sku, new Purchase(sku, skuType, "token-" + sku + "-" + System.nanoTime()));
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            public void run() {
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
    }

    /** No store to pay in: the flow ends as if the user had cancelled it. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        handler.post(new Runnable() {
            public void run() {
                listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            }
        });
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : owned.values()) {
            if (purchase.getSkuType().equals(skuType)) {
                list.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, list);
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        handler.post(new Runnable() {
            public void run() {
                int response = BillingResponse.ITEM_NOT_OWNED;
                for (Purchase purchase : owned.values()) {
                    if (purchase.getPurchaseToken().equals(purchaseToken)) {
                        owned.remove(purchase.getSku());
                        response = BillingResponse.OK;
                        break;
                    }
                }
                consumeListener.onConsumeResponse(response, purchaseToken);
            }
        });
    }
}
