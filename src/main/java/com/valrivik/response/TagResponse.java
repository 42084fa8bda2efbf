package com.valrivik.response;

import com.google.gson.annotations.SerializedName;
import com.valrivik.model.TagModel;

import java.util.List;

/**
 * Response class for Tags call.
 */
public class TagResponse {

    /**
     * Bound from the JSON key "next"; stays 0 when the key is absent.
     */
    @SerializedName("next")
    private int next;
    @SerializedName("data")
    private List<TagModel> tagModelList;

    /**
     * Gets next tags.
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
     * Gets TagModel list.
     *
     * @return the TagModel list
     */
    public List<TagModel> getTagList() {
        // Null when no "data" array came back, so check before iterating.
        return tagModelList;
    }

    /**
     * Sets TagModel list.
     *
     * @param tagModelList to set
     */
    public void setTagList(List<TagModel> tagModelList) {
        this.tagModelList = tagModelList;
    }
}
