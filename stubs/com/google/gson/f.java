// Stand-in for Gson (shortened name com.google.gson.f): hands on to com.google.gson.Gson, reading the
// shortened @SerializedName stand-ins (com.google.gson.a.SerializedName, com.google.gson.a.c_2) as field names.
package com.google.gson;

import java.lang.reflect.Field;

public final class f {
    static final FieldNamingStrategy NAMES = field -> name(field);

    private final Gson gson;

    public f() {
        this(new GsonBuilder().setFieldNamingStrategy(NAMES).create());
    }

    f(Gson gson) {
        this.gson = gson;
    }

    static String name(Field field) {
        com.google.gson.a.SerializedName named = field.getAnnotation(com.google.gson.a.SerializedName.class);
        if (named != null) {
            return named.value();
        }
        com.google.gson.a.c_2 shortNamed = field.getAnnotation(com.google.gson.a.c_2.class);
        if (shortNamed != null) {
            return shortNamed.a();
        }
        return field.getName();
    }

    /** The Gson this stands for. */
    public Gson delegate() {
        return gson;
    }

    /** toJson */
    public String a(Object value) {
        return gson.toJson(value);
    }

    /** toJson */
    public String b(Object value) {
        return gson.toJson(value);
    }
}
