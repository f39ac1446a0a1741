package com.briteTo.network;

/**
 * Receives an {@link ApiResult}.
 */
public interface ResultListener {

    /**
     * Generic per call, so one listener can receive results of any data type.
     */
    public <T> void onResult(ApiResult<T> apiResult);
}
