/*
 * Billing stand-in for the purchase service, which can't be had here. It answers unpaid: there is
 * no purchase manager (getInstance is null) unless a test's own call to setInstance gives one.
 */
package com.cloud.reader.zone.purchase;

public class PurchaseManager {

    private static PurchaseManager instance;

    public static PurchaseManager getInstance() {
        return instance;
    }

    public static void setInstance(PurchaseManager manager) {
        instance = manager;
    }
}
