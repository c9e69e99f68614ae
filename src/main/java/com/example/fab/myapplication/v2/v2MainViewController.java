package com.example.fab.myapplication.v2;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.support.annotation.DrawableRes;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.example.fab.myapplication.R;
import com.example.fab.myapplication.v2.billing.BillingManager;

import java.util.List;

public class v2MainViewController {
  private static final String TAG = "v2MainViewController";
  private static final int TANK_MAX = 4;

  private static int[] TANK_RES_IDS = {
          R.drawable.gas0, R.drawable.gas1, R.drawable.gas2, R.drawable.gas3, R.drawable.gas4
  };

  private v2BaseGamePlayActivity mActivity;

  /** Current tank level. */
  private int mTank;

  /** The UpdateListener implementation. */
  private final UpdateListener mUpdateListener = new UpdateListener();
  private boolean mIsPremium;
  private boolean mGoldMonthly;
  private boolean mGoldYearly;

  public v2MainViewController(v2BaseGamePlayActivity activity) {
    mActivity = activity;
    loadData();
  }

  public void useGas() {
    mTank--; // Use up one unit of gas.
    saveData();
    Log.d(TAG, "Tank is now: " + mTank);
  }

  /** Exposes {@code mUpdateListener}. */
  public UpdateListener getUpdateListener() {
    return mUpdateListener;
  }

  /** @return true if the tank is empty. */
  public boolean isTankEmpty() {
    return mTank <= 0;
  }

  /** @return true if the tank is full. */
  public boolean isTankFull() {
    return mTank >= TANK_MAX;
  }

  /** @return true if the user bought a premium upgrade. */
  public boolean isPremiumPurchased() {
    return mIsPremium;
  }

  /** @return true if the user subscribed to the monthly gold plan. */
  public boolean isGoldMonthlySubscribed() {
    return mGoldMonthly;
  }

  /** @return true if the user subscribed to the yearly gold plan. */
  public boolean isGoldYearlySubscribed() {
    return mGoldYearly;
  }

  @DrawableRes
  public int getTankResId() {
    int i = (mTank >= TANK_RES_IDS.length) ? TANK_RES_IDS.length - 1 : mTank;
    return TANK_RES_IDS[i];
  }

  /** Conveniently save tank to storage. */
  private void saveData() {
    SharedPreferences.Editor spe = mActivity.getPreferences(MODE_PRIVATE).edit();
    spe.putInt("tank", mTank);
    spe.apply();
    Log.d(TAG, "Saved data: tank = " + String.valueOf(mTank));
  }

  private void loadData() {
    SharedPreferences sp = mActivity.getPreferences(MODE_PRIVATE);
    mTank = sp.getInt("tank", 2);
    Log.d(TAG, "Loaded data: tank = " + String.valueOf(mTank));
  }

  /**
   * Listener that's called when we finish querying the items and subscriptions we own
   */
  class UpdateListener implements BillingManager.BillingUpdatesListener {
    @Override
    public void onBillingClientSetupFinished() {
      mActivity.onBillingManagerSetupFinished();
    }

    @Override
    public void onConsumeFinished(String token, @BillingClient.BillingResponse int result) {
      Log.d(TAG, "Consumption finished. Purchase token: " + token + ", result: " + result);

      // Note: We know this is the SKU_GAS, because it's the only one we consume, so we don't
      // check if token corresponds to the SKU or not.
      if (result == BillingClient.BillingResponse.OK) {
        Log.d(TAG, "Consumption successful. Provisioning.");
        mTank = mTank == TANK_MAX ? TANK_MAX : mTank + 1;
        saveData();
        mActivity.alert(R.string.alert_fill_gas, mTank);
      }
      else {
        mActivity.alert(R.string.alert_error_consuming, result);
      }
      mActivity.showRefreshedUi();
      Log.d(TAG, "End consumption flow.");
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchaseList) {
      // Reset all subscriptions.
      mGoldMonthly = false;
      mGoldYearly = false;
      for (Purchase purchase : purchaseList) {
        switch (purchase.getSku()) {
          case "gas":
            // Mark that we own gas.
            Log.d(TAG, "We have gas. Consuming it.");
            mActivity.getBillingManager().consumeAsync(purchase.getPurchaseToken());
            break;
          case "premium":
            // Mark that we have premium.
            Log.d(TAG, "You are Premium! Congratulations!!!");
            mIsPremium = true;
            break;
          case "gold_monthly":
            // Mark that we have gold monthly.
            mGoldMonthly = true;
            break;
          case "gold_yearly":
            // Mark that we have gold yearly.
            mGoldYearly = true;
            break;
        }
      }
      mActivity.showRefreshedUi();
    }
  }
}
