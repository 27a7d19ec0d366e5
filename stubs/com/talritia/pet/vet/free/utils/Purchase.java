// Billing stand-in: a purchase that the store's billing service (not rebuilt) reports.
package com.talritia.pet.vet.free.utils;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
