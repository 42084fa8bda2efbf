package com.valrivik.response;

import com.google.gson.annotations.SerializedName;
import com.valrivik.model.PointModel;

import java.util.List;

/**
 * Response class for Points call.
 */
public class PointPlacesResponse {

    /**
     * Bound from the JSON key "next"; Gson leaves it 0 when the key is absent, so 0 cannot be told
     * apart from a missing value.
     */
    @SerializedName("next")
    private int next;
    @SerializedName("data")
    private List<PointModel> pointModelList;

    /**
     * Gets next points.
     *
     * @return next
     */
    public int getNext() {
        return next;
    }

    /**
     * Sets next parameter.
     *
     * @param next parameter
     */
    public void setNext(int next) {
        this.next = next;
    }

    /**
     * Gets PointModel list.
     *
     * @return the PointModel list
     */
    public List<PointModel> getPointList() {
        // Null when the response carried no "data" array, so callers must check before iterating.
        return pointModelList;
    }

    /**
     * Sets PointModel list.
     *
     * @param pointModelList to set
     */
    public void setPointModelList(List<PointModel> pointModelList) {
        this.pointModelList = pointModelList;
    }
}
