/*
 * Gson model of a staff member (admin, supervisor or nanny). Serializable so that a Kid can carry
 * its nanny through a Parcel.
 */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Staff implements Serializable {

    @SerializedName("firstName")
    String firstName;
    @SerializedName("lastName")
    String lastName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
