/*
 * Maps an error body whose error key holds an ErrorInfo. getMessage and getDescription both return
 * that info's message.
 */
package com.briteTo.transaction.onboarding.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ErrorResponse {

    @SerializedName("error")
    @Expose
    private ErrorInfo error;

    public ErrorInfo getError() {
        return error;
    }

    public class ErrorInfo {
        @SerializedName("statusCode")
        @Expose
        private float statusCode;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("status")
        @Expose
        private float status;
        /**
         * The blank line does not split the annotations: both apply to details. Gson keeps each
         * element in generic form, so objects become maps and numbers become doubles.
         */
        @SerializedName("details")

        @Expose
        ArrayList<Object> details;

        public String getMessage() {
            return message;
        }

        /** The error's description: its message. */
        public String getDescription() {
            return message;
        }
    }
}
