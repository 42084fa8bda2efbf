package com.valrivik.model;

import com.google.gson.annotations.SerializedName;

/**
 * One phone number of a place and its contact type.
 */
public class PointNumber {

    @SerializedName("fullnumber")
    private String fullnumber;
    @SerializedName("contact_type")
    private String contactType;

    public String getFullnumber() {
        return fullnumber;
    }

    public String getContactType() {
        return contactType;
    }
}
