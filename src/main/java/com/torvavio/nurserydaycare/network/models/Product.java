/* Gson model of a nursery product (service); Parcelable so that it can be handed to its details screen. */
package com.torvavio.nurserydaycare.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson fills the fields from the JSON keys named in each SerializedName. writeToParcel flattens
 * the four strings and then the attribute list into a Parcel, and the Parcel constructor reads
 * them back in that order.
 */
public class Product implements Parcelable {

    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("description")
    String description;
    @SerializedName("image")
    String image;
    @SerializedName("productAttributes")
    List<ProductAttribute> productAttributes;

    protected Product(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        image = in.readString();
        // readList appends into a list it is given, so a new one is made first.
        productAttributes = new ArrayList<>();
        // Each attribute travels with Java serialization, so ProductAttribute and the
        // PredefinedValue it holds must stay Serializable; the class loader lets the reader find
        // their class.
        in.readList(productAttributes, ProductAttribute.class.getClassLoader());
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(image);
        // Must stay last, to match the read order above.
        dest.writeList(productAttributes);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public List<ProductAttribute> getProductAttributes() {
        return productAttributes;
    }
}
