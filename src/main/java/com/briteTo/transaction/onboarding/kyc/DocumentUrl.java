/*
 * Maps a single url key to a string; the class has no accessors.
 */
package com.briteTo.transaction.onboarding.kyc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    public class DocumentUrl {

        @SerializedName("url")
        @Expose
        private String url;

    }
