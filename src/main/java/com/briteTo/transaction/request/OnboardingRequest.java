/*
 * Builds the body of an onboarding call: the constructor takes the channel and onboarding ids and
 * starts extraFields with one fixed entry, and all three fields are sent under their
 * @SerializedName keys.
 */
package com.briteTo.transaction.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OnboardingRequest {

    @SerializedName("channelId")
    @Expose
    private String channelId;
    @SerializedName("onboardingId")
    @Expose
    private String onboardingId;
    @SerializedName("extraFields")
    @Expose
    private List<String> extraFields;


    public OnboardingRequest(String channelId, String onBoardingId) {
        this.channelId = channelId;
        this.onboardingId = onBoardingId;
        extraFields = new ArrayList<>();
        extraFields.add("..cams..");
    }
}
