// Stand-in for Retrofit's Response (shortened name d.m): hands on to retrofit2.Response.
package d;

import okhttp3.Headers;
import retrofit2.Response;

public final class m<T> {
    private final Response<T> response;

    m(Response<T> response) {
        this.response = response;
    }

    /** code */
    public int a() {
        return response.code();
    }

    /** message */
    public String b() {
        return response.message();
    }

    /** headers */
    public Headers c() {
        return response.headers();
    }

    /** isSuccessful */
    public boolean d() {
        return response.isSuccessful();
    }

    /** body */
    public T e() {
        return response.body();
    }
}
