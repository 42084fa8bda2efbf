package com.valrivik.response;

import com.google.gson.annotations.SerializedName;
import com.valrivik.model.PointModel;
import com.valrivik.model.TagModel;

import java.util.List;

/**
 * Response class for Points call.
 */
public class PointsResponse {

    /**
     * Gson binds by the JSON keys "points" and "tags", so Java field names can change freely but
     * the annotation strings cannot.
     */
    @SerializedName("points")
    private List<PointModel> pointModelList;
    @SerializedName("tags")
    private List<TagModel> tagModelList;

    public List<TagModel> getTagList() {
        // Null if the response had no "tags" key.
        return tagModelList;
    }

    public void setTagList(List<TagModel> tagModelList) {
        this.tagModelList = tagModelList;
    }

    /**
     * Gets PointModel list.
     *
     * @return the PointModel list
     */
    public List<PointModel> getPointList() {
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
