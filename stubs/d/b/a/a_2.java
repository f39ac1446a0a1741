// Stand-in for Retrofit's GsonConverterFactory (shortened name d.b.a.a_2): reads and writes bodies as JSON
// with Gson (through the com.google.gson.f stand-in).
package d.b.a;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import d.e;
import d.n;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class a_2 extends e.a_2 {
    private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");
    private final Gson gson;

    private a_2(Gson gson) {
        this.gson = gson;
    }

    /** create */
    public static a_2 a() {
        return a(new com.google.gson.f());
    }

    /** create(gson) */
    public static a_2 a(com.google.gson.f gson) {
        return new a_2(gson.delegate());
    }

    @Override
    public e<ResponseBody, ?> a(Type type, Annotation[] annotations, n retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
        return body -> {
            try {
                return adapter.read(gson.newJsonReader(body.charStream()));
            } finally {
                body.close();
            }
        };
    }

    @Override
    public e<?, RequestBody> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, n retrofit) {
        return value -> RequestBody.create(JSON, gson.toJson(value, type));
    }
}
