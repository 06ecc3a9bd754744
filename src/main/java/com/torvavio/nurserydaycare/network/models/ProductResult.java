/* Gson model for a response whose "result" field holds one product (not read by this app). */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

public class ProductResult extends AccountStatus {

    @SerializedName("result")
    Product product;
}
