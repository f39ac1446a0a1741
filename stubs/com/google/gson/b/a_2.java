// Stand-in for Gson's TypeToken (shortened name com.google.gson.b.a_2): hands on to com.google.gson.reflect.TypeToken.
package com.google.gson.b;

import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

public class a_2<T> extends TypeToken<T> {
    protected a_2() {
    }

    /** getType */
    public final Type b() {
        return getType();
    }
}
