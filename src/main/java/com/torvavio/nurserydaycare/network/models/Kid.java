/* Gson model of a kid; Parcelable so that it can be handed to the kid's profile screen. */
package com.torvavio.nurserydaycare.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills the fields from the JSON keys named in each SerializedName. To pass a kid between
 * screens, writeToParcel flattens it into a Parcel and the Parcel constructor rebuilds it by
 * reading the same fields in the same order.
 */
public class Kid implements Parcelable {

    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("avatar")
    String avatar;
    @SerializedName("isActive")
    boolean active;
    @SerializedName("nanny")
    Staff nanny;

    /**
     * Reads id, name, avatar, the flag and the nanny in the order writeToParcel writes them; a
     * field added to one must be added at the same place in the other.
     */
    protected Kid(Parcel in) {
        id = in.readString();
        name = in.readString();
        avatar = in.readString();
        // The flag travels as one byte: 1 for true, 0 for false.
        active = in.readByte() != 0;
        // The nanny travels with Java serialization, so Staff must stay Serializable.
        nanny = (Staff) in.readSerializable();
    }

    public static final Creator<Kid> CREATOR = new Creator<Kid>() {
        @Override
        public Kid createFromParcel(Parcel in) {
            return new Kid(in);
        }

        @Override
        public Kid[] newArray(int size) {
            return new Kid[size];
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
        dest.writeString(avatar);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeSerializable(nanny);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isActive() {
        return active;
    }

    public Staff getNanny() {
        return nanny;
    }
}
