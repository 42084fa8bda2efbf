package com.valrivik.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A tag as the server sends it; points is how many places carry it.
 */
public class TagModel implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("icon")
    private String icon;
    @SerializedName("points")
    private int points;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getPoints() {
        return points;
    }
}
