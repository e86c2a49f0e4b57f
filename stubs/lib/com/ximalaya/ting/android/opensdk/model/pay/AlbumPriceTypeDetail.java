/*
 * Stand-in for the content open SDK's paid-album price model (closed SDK, not served).
 */
package com.ximalaya.ting.android.opensdk.model.pay;

public class AlbumPriceTypeDetail {
    private double price;
    private double discounted_price;
    private String price_unit;

    public double getPrice() {
        return price;
    }

    public double getDiscountedPrice() {
        return discounted_price;
    }

    public String getPriceUnit() {
        return price_unit;
    }
}
