package com.briteTo.io.b;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

public abstract class ResponseCallback<T> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        // Result codes: 20 rejected, 21 failed, 22 success, 24 flagged success
        int code = 21;

        if (response.isSuccessful()) {
            String flag = response.headers().get("FLAG");
            if (flag == null) {
                onSuccess(response.body());
                return;
            }
            if ("0".equals(flag)) {
                code = 20;
            } else if ("1".equals(flag)) {
                code = 22;
            } else if ("2".equals(flag)) {
                code = 21;
            } else if ("3".equals(flag)) {
                // Flagged success
                code = 24;
            } else {
                code = 22;
            }
        } else {
            code = 21;
        }

        if (22 == code) {
            onSuccess(response.body());
        } else if (24 == code) {
            onFlaggedSuccess(response.body());
        } else {
            onError((byte) code);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t instanceof IOException) {
            onError((byte) 47);
        } else {
            onError((byte) 21);
        }
    }

    /**
     * Called when the API call has been successful.
     *
     * @param data The typed data as returned by the API call
     */
    public abstract void onSuccess(T data);

    /**
     * Called when the API call has been successful but with flag 3.
     *
     * @param data The typed data as returned by the API call
     */
    public void onFlaggedSuccess(T data) {
        // Does nothing by default
    }

    /**
     * Called when there any error is encountered in the process
     *
     * @param code error code
     */
    public abstract void onError(byte code);
}
