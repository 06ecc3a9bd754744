/*
 * Gson model of one value of a product attribute: its name and the price it adds. Serializable so
 * that it travels inside a parcelled Product.
 */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PredefinedValue implements Serializable {

    @SerializedName("name")
    String name;
    @SerializedName("priceAdjustment")
    int pricedAdjustment;

    public String getName() {
        return name;
    }

    public int getPricedAdjustment() {
        return pricedAdjustment;
    }
}
