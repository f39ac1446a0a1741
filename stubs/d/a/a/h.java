// Stand-in for Retrofit's RxJava2CallAdapterFactory (shortened name d.a.a.h): lets a d.n service method
// return an io.reactivex.Single of the body or of the whole d.m response, run when subscribed.
package d.a.a;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import d.b_2;
import d.m;

public final class h {
    private h() {
    }

    /** create */
    public static h a() {
        return new h();
    }

    /** The type the body is converted to, or null when the return type is not io.reactivex.Single. */
    public Type responseType(Type returnType) {
        if (!(returnType instanceof ParameterizedType)
                || ((ParameterizedType) returnType).getRawType() != io.reactivex.Single.class) {
            return null;
        }
        Type inner = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        if (inner instanceof ParameterizedType && ((ParameterizedType) inner).getRawType() == m.class) {
            return ((ParameterizedType) inner).getActualTypeArguments()[0];
        }
        return inner;
    }

    public Object adapt(Type returnType, b_2<Object> call) {
        Type inner = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        boolean wholeResponse = inner instanceof ParameterizedType
                && ((ParameterizedType) inner).getRawType() == m.class;
        return io.reactivex.Single.create(emitter -> {
            m<Object> response;
            try {
                response = call.a();
            } catch (Throwable t) {
                emitter.tryOnError(t);
                return;
            }
            if (wholeResponse) {
                emitter.onSuccess(response);
            } else if (response.d() && response.e() != null) {
                emitter.onSuccess(response.e());
            } else {
                emitter.tryOnError(new java.io.IOException("HTTP " + response.a() + " " + response.b()));
            }
        });
    }
}
