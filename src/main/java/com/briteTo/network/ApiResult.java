package com.briteTo.network;

/**
 * Holds the request type, HTTP status and data of a result.
 */
public class ApiResult<T> {


    /**
     * Plain mutable holder with no locking. Both ints stay 0 until they are set.
     */
    private int requestType;

    private int httpStatus;

    private T data;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    /**
     * Same as getHttpStatus: on a failed request, the failure's status type.
     */
    public int getErrorCode() {
        return httpStatus;
    }
}
