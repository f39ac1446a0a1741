/*
 * Gson type adapter factory that encrypts String values on write and leaves reads unchanged.
 * create() wraps Gson's String adapter in StringAdapter and returns null for every other type,
 * which tells Gson to look for another adapter. StringAdapter writes the TransactionApi.encrypt
 * result and reads through the wrapped adapter, so values come back exactly as they appear in the
 * JSON.
 */
package com.briteTo.io.gsonencrypters;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.briteTo.transaction.api.TransactionApi;

import java.io.IOException;

public class Encrypt implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

        TypeAdapter<T> result = null;

        if(type.getRawType() == String.class) {

            // This factory is only named by @JsonAdapter, never registered, so Gson's own String
            // adapter is the delegate and reads cannot loop back into StringAdapter.
            TypeAdapter<T> delegate = gson.getAdapter(type);

            result = (TypeAdapter<T>)new StringAdapter<>(delegate);
        }

        return result;
    }


    private static final class StringAdapter<T> extends TypeAdapter<T> {

        private TypeAdapter<T> delegate;

        private StringAdapter(TypeAdapter<T> delegate) {

            this.delegate = delegate;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {

            // The cast holds because create() builds this adapter only for String types.
            String sensitiveString = (String)value;
            // Null and empty values are both written as an empty JSON string rather than JSON
            // null, and neither is passed to encrypt.
            sensitiveString = TextUtils.isEmpty(sensitiveString) ? "" : TransactionApi.encrypt(sensitiveString);
            out.value(sensitiveString);
        }

        @Override
        public T read(JsonReader in) throws IOException {

            return delegate.read(in);
        }
    }
}
