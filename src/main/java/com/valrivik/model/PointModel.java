package com.valrivik.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A place as the server sends it, with its phone numbers.
 */
public class PointModel {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private String address;
    @SerializedName("icon")
    private String icon;
    @SerializedName("numbers")
    private List<PointNumber> numbers;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getIcon() {
        return icon;
    }

    public List<PointNumber> getNumbers() {
        return numbers;
    }
}
