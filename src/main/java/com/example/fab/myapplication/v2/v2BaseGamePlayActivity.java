/*
 * Runs the gas tank page. The buy button starts disabled, and onBillingManagerSetupFinished
 * enables it. Drive and buy clicks check the tank in v2MainViewController, then either use gas or
 * start a purchase of "gas"; showRefreshedUi redraws the gauge and status from that controller.
 * The controller is built before the BillingManager because the manager takes the controller's
 * listener.
 */
package com.example.fab.myapplication.v2;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.example.fab.myapplication.R;
import com.example.fab.myapplication.v2.billing.BillingManager;

/**
 * The gas tank page that v2MainViewController drives.
 */
public class v2BaseGamePlayActivity extends AppCompatActivity {
    private v2MainViewController mViewController;
    private BillingManager mBillingManager;
    private ImageView mGasImageView;
    private TextView mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2);
        mGasImageView = (ImageView) findViewById(R.id.gas_gauge);
        mStatus = (TextView) findViewById(R.id.status);
        // Until billing setup calls onBillingManagerSetupFinished, the button cannot start a
        // purchase flow.
        findViewById(R.id.button_buy_gas).setEnabled(false);
        mViewController = new v2MainViewController(this);
        mBillingManager = new BillingManager(this, mViewController.getUpdateListener());
        showRefreshedUi();
    }

    @Override
    protected void onDestroy() {
        mBillingManager.destroy();
        super.onDestroy();
    }

    public BillingManager getBillingManager() {
        return mBillingManager;
    }

    public void onBillingManagerSetupFinished() {
        findViewById(R.id.button_buy_gas).setEnabled(true);
    }

    public void onDriveButtonClicked(View view) {
        if (mViewController.isTankEmpty()) {
            // An empty tank shows an alert and uses no gas.
            alert(R.string.alert_no_gas);
        } else {
            mViewController.useGas();
            showRefreshedUi();
        }
    }

    public void onBuyGasButtonClicked(View view) {
        // A full tank shows an alert and starts no purchase.
        if (mViewController.isTankFull()) {
            alert(R.string.alert_full_tank);
        } else {
            mBillingManager.initiatePurchaseFlow("gas", BillingClient.SkuType.INAPP);
        }
    }

    public void showRefreshedUi() {
        mGasImageView.setImageResource(mViewController.getTankResId());
        // Yearly is checked first, so with both subscriptions the status shows "yearly"; with
        // neither it shows "none".
        String gold = mViewController.isGoldYearlySubscribed() ? "yearly"
                : mViewController.isGoldMonthlySubscribed() ? "monthly" : "none";
        mStatus.setText("Premium: " + (mViewController.isPremiumPurchased() ? "yes" : "no") + ", gold: " + gold);
    }

    /**
     * The message resource is formatted with optionalParam through getString, so its placeholders
     * must match the arguments passed.
     */
    public void alert(@StringRes int messageId, Object... optionalParam) {
        new AlertDialog.Builder(this)
                .setMessage(getString(messageId, optionalParam))
                .setNeutralButton("OK", null)
                .show();
    }
}
