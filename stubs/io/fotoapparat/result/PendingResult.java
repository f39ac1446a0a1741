// Stand-in for Fotoapparat's PendingResult (io.fotoapparat.result.PendingResult): hands its value to a
// callback on the main thread.
package io.fotoapparat.result;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<T> {
    private final T value;

    public PendingResult(T value) {
        this.value = value;
    }

    public void whenAvailable(Callback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(value));
    }

    public interface Callback<T> {
        void onResult(T result);
    }
}
