/* Gson model for a response whose "result" field holds a list of products. */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductsResult extends AccountStatus {

    @SerializedName("result")
    List<Product> products;

    public List<Product> getProducts() {
        return products;
    }
}
