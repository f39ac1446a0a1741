// Stand-in for Retrofit's Callback (shortened name d.d_2): a retrofit2.Callback whose onResponse and
// onFailure are a(call, response) and a(call, error).
package d;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public interface d_2<T> extends Callback<T> {
    /** onResponse */
    void a(b_2<T> call, m<T> response);

    /** onFailure */
    void a(b_2<T> call, Throwable t);

    @Override
    default void onResponse(Call<T> call, Response<T> response) {
        a(b_2.of(call), new m<>(response));
    }

    @Override
    default void onFailure(Call<T> call, Throwable t) {
        a(b_2.of(call), t);
    }
}
