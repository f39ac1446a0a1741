// Stand-in for GsonBuilder (shortened name com.google.gson.g): hands on to com.google.gson.GsonBuilder.
package com.google.gson;

import java.lang.reflect.Type;

public final class g {
    private final GsonBuilder builder = new GsonBuilder().setFieldNamingStrategy(f.NAMES);

    /** setLenient */
    public g a() {
        builder.setLenient();
        return this;
    }

    /** registerTypeAdapter */
    public g a(Type type, Object typeAdapter) {
        builder.registerTypeAdapter(type, typeAdapter);
        return this;
    }

    /** create */
    public f b() {
        return new f(builder.create());
    }
}
