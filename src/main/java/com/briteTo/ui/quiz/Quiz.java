package com.briteTo.ui.quiz;

import com.google.gson.annotations.SerializedName;

/**
 * JSON object representing quiz details.
 */
public class Quiz {
    
    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("startDate")
    private long startDate;

    /**
     * Raw server value in ticks. It must go through DateUtils.ticksToMillis before it is used as a
     * time.
     */
    @SerializedName("endDate")
    private long endDate;

    public int getId() {
        return id;
    }

    /**
     * Returns the date on which the quiz ends, as sent by the server.
     * @return end date of the quiz.
     */
    public long getEndDate() {
        return endDate;
    }
}
