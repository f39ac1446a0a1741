// Stand-in for Retrofit's Converter (shortened name d.e), with its Factory as d.e.a_2.
package d;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface e<F, T> {
    /** convert */
    T a(F value) throws IOException;

    /** Converter.Factory: a factory answers null for a type it does not handle. */
    abstract class a_2 {
        /** responseBodyConverter */
        public e<ResponseBody, ?> a(Type type, Annotation[] annotations, n retrofit) {
            return null;
        }

        /** requestBodyConverter */
        public e<?, RequestBody> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, n retrofit) {
            return null;
        }
    }
}
