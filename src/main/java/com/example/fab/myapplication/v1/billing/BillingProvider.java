package com.example.fab.myapplication.v1.billing;

/**
 * An interface implemented by Activities that provide a BillingManager.
 */
public interface BillingProvider {

    /**
     * @return {@link BillingManager} instance to use.
     */
    BillingManager getBillingManager();
}
