/*
 * Gson model of a product attribute and the values it can take. Serializable so that it travels
 * inside a parcelled Product.
 */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductAttribute implements Serializable {

    @SerializedName("predefinedValues")
    List<PredefinedValue> predefinedValueList;

    public List<PredefinedValue> getPredefinedValueList() {
        return predefinedValueList;
    }
}
