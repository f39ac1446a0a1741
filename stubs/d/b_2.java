// Stand-in for Retrofit's Call (shortened name d.b_2): a retrofit2.Call whose enqueue is a(callback) and
// execute a().
package d;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public interface b_2<T> extends Call<T> {
    /** enqueue */
    default void a(d_2<T> callback) {
        enqueue(callback);
    }

    /** execute */
    default m<T> a() throws IOException {
        return new m<>(execute());
    }

    /** The call as this type: itself, or a view of another retrofit2.Call. */
    static <T> b_2<T> of(Call<T> call) {
        if (call instanceof b_2) {
            return (b_2<T>) call;
        }
        return new b_2<T>() {
            @Override
            public Response<T> execute() throws IOException {
                return call.execute();
            }

            @Override
            public void enqueue(Callback<T> callback) {
                call.enqueue(callback);
            }

            @Override
            public boolean isExecuted() {
                return call.isExecuted();
            }

            @Override
            public void cancel() {
                call.cancel();
            }

            @Override
            public boolean isCanceled() {
                return call.isCanceled();
            }

            @Override
            public Call<T> clone() {
                return b_2.of(call.clone());
            }

            @Override
            public Request request() {
                return call.request();
            }

            @Override
            public Timeout timeout() {
                return call.timeout();
            }
        };
    }
}
