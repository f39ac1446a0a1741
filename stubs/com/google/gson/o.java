// Stand-in for JsonObject (shortened name com.google.gson.o): hands on to com.google.gson.JsonObject, and
// is read and written by Gson as that object.
package com.google.gson;

import java.io.IOException;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

@JsonAdapter(o.Adapter.class)
public final class o {
    private final JsonObject object;

    public o() {
        this(new JsonObject());
    }

    o(JsonObject object) {
        this.object = object;
    }

    /** addProperty */
    public void a(String property, String value) {
        object.addProperty(property, value);
    }

    @Override
    public String toString() {
        return object.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof o && ((o) other).object.equals(object);
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    static final class Adapter extends TypeAdapter<o> {
        @Override
        public void write(JsonWriter out, o value) throws IOException {
            Streams.write(value == null ? JsonNull.INSTANCE : value.object, out);
        }

        @Override
        public o read(JsonReader in) throws IOException {
            JsonElement element = Streams.parse(in);
            return element.isJsonObject() ? new o(element.getAsJsonObject()) : null;
        }
    }
}
