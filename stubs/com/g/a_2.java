// Stand-in for SecurePreferences (shortened name com.g.a_2): SharedPreferences kept in an ordinary
// preferences file with each key hashed (SHA-256) and each value encrypted (AES/CBC, key derived from the
// password with PBKDF2).
package com.g;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class a_2 implements SharedPreferences {
    private static final String SET_SEPARATOR = "\u001f";
    private final SharedPreferences store;
    private final SecretKeySpec key;

    public a_2(Context context, String password, String preferencesName) {
        store = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        try {
            byte[] salt = sha256(preferencesName);
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 1000, 256);
            byte[] raw = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            key = new SecretKeySpec(raw, "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(String text) throws GeneralSecurityException {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    static String hashKey(String name) {
        try {
            return Base64.encodeToString(sha256(name), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    String encrypt(String value) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private String read(String name) {
        return decrypt(store.getString(hashKey(name), null));
    }

    /** All values, decrypted, under their hashed keys (names cannot be recovered from a hash). */
    @Override
    public Map<String, ?> getAll() {
        Map<String, String> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            all.put(entry.getKey(), decrypt(String.valueOf(entry.getValue())));
        }
        return all;
    }

    @Override
    public String getString(String name, String defValue) {
        String value = read(name);
        return value != null ? value : defValue;
    }

    @Override
    public Set<String> getStringSet(String name, Set<String> defValues) {
        String value = read(name);
        if (value == null) {
            return defValues;
        }
        Set<String> values = new HashSet<>();
        for (String item : value.split(SET_SEPARATOR, -1)) {
            if (!item.isEmpty()) {
                values.add(item);
            }
        }
        return values;
    }

    @Override
    public int getInt(String name, int defValue) {
        String value = read(name);
        return value != null ? Integer.parseInt(value) : defValue;
    }

    @Override
    public long getLong(String name, long defValue) {
        String value = read(name);
        return value != null ? Long.parseLong(value) : defValue;
    }

    @Override
    public float getFloat(String name, float defValue) {
        String value = read(name);
        return value != null ? Float.parseFloat(value) : defValue;
    }

    @Override
    public boolean getBoolean(String name, boolean defValue) {
        String value = read(name);
        return value != null ? Boolean.parseBoolean(value) : defValue;
    }

    @Override
    public boolean contains(String name) {
        return store.contains(hashKey(name));
    }

    @Override
    public Editor edit() {
        return new SecureEditor(store.edit());
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        store.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        store.unregisterOnSharedPreferenceChangeListener(listener);
    }

    private final class SecureEditor implements Editor {
        private final Editor editor;

        SecureEditor(Editor editor) {
            this.editor = editor;
        }

        private Editor put(String name, String value) {
            editor.putString(hashKey(name), encrypt(value));
            return this;
        }

        @Override
        public Editor putString(String name, String value) {
            return value == null ? remove(name) : put(name, value);
        }

        @Override
        public Editor putStringSet(String name, Set<String> values) {
            return values == null ? remove(name) : put(name, String.join(SET_SEPARATOR, values));
        }

        @Override
        public Editor putInt(String name, int value) {
            return put(name, Integer.toString(value));
        }

        @Override
        public Editor putLong(String name, long value) {
            return put(name, Long.toString(value));
        }

        @Override
        public Editor putFloat(String name, float value) {
            return put(name, Float.toString(value));
        }

        @Override
        public Editor putBoolean(String name, boolean value) {
            return put(name, Boolean.toString(value));
        }

        @Override
        public Editor remove(String name) {
            editor.remove(hashKey(name));
            return this;
        }

        @Override
        public Editor clear() {
            editor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            return editor.commit();
        }

        @Override
        public void apply() {
            editor.apply();
        }
    }
}
