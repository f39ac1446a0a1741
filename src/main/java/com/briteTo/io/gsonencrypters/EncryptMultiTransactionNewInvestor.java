/*
 * Gson type adapter factory that encrypts String values with
 * TransactionApi.encryptMultiTransactionNewInvestor when writing and parses them unchanged when
 * reading. create() handles only String types and returns null for all others, so Gson falls back
 * to its usual adapters for them. The private adapter does the encryption on write and hands reads
 * to the wrapped Gson String adapter.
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

public class EncryptMultiTransactionNewInvestor implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

        TypeAdapter<T> result = null;

        if(type.getRawType() == String.class) {

            // The factory is applied through @JsonAdapter, not registered with Gson, so Gson's own
            // String adapter is the delegate and read() does not re-enter this adapter.
            TypeAdapter<T> delegate = gson.getAdapter(type);

            result = (TypeAdapter<T>)new MultiTransactionStringAdapter<>(delegate);
        }

        return result;
    }


    private static final class MultiTransactionStringAdapter<T> extends TypeAdapter<T> {

        private TypeAdapter<T> delegate;

        private MultiTransactionStringAdapter(TypeAdapter<T> delegate) {

            this.delegate = delegate;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {

            // The cast holds because create() builds this adapter only for String types.
            String sensitiveString = (String)value;
            // A null or empty value is written as "" and never reaches the encryption call, so the
            // output is never JSON null.
            sensitiveString = TextUtils.isEmpty(sensitiveString) ? "" : TransactionApi.encryptMultiTransactionNewInvestor(sensitiveString);
            out.value(sensitiveString);
        }

        @Override
        public T read(JsonReader in) throws IOException {

            // No decryption happens here, so a read returns the JSON text exactly as written.
            return delegate.read(in);
        }
    }
}
