/*
 * Gson model extending MediaItem with an integer id list read from the JSON key bktIds.
 */
package com.briteTo.notification;

import com.google.gson.annotations.SerializedName;
import com.briteTo.h.model.MediaItem;

import java.util.List;

public class BktIdsRequest extends MediaItem {


    @SerializedName("bktIds")
    private List<Integer> bktIds;

    public List<Integer> getBktIds() {
        return bktIds;
    }
}
