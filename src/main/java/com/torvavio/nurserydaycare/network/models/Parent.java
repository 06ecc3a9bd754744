/* Gson model of a parent's profile; also stored as JSON in the shared preferences. */
package com.torvavio.nurserydaycare.network.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills every field from the JSON key named in its SerializedName. All fields are Strings
 * with getters, and only address and avatar have setters, so they are the only fields the app can
 * change in place.
 */
public class Parent {

    /**
     * Only the SerializedName values must match the server's keys; the Java field names can be
     * renamed freely.
     */
    @SerializedName("id")
    String id;
    @SerializedName("phoneNumber")
    String phoneNumber;
    @SerializedName("firstName")
    String firstName;
    @SerializedName("lastName")
    String lastName;
    @SerializedName("gender")
    String gender;
    @SerializedName("nationality")
    String nationality;
    @SerializedName("email")
    String email;
    @SerializedName("address")
    String address;
    @SerializedName("avatar")
    String avatar;

    public String getId() {
        return id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public String getNationality() {
        return nationality;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Changes only this object; nothing here saves it or sends it.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
