/*
 * Gson serializer for String fields that encrypts each value unless it matches an exemption set
 * through a constructor. serialize() tests the exemptions in a fixed order: an exact rawValue
 * match, then plainValue, then case-insensitive matches against dontEncryptValue and
 * dontEncryptOneValue. A match on either of the last two has its marker text removed before
 * writing. Any other value is either mapped to "" or transformed, depending on encryptFlag.
 */
package com.briteTo.io.gsonencrypters;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.utils.CommonUtils;

import java.lang.reflect.Type;

public class EncryptedStringSerializer implements JsonSerializer<String> {

    public static String dontEncryptMarker = "DONT_ENCRYPT";

    public static String dontEncryptOneMarker = "DONT_ENCRYPT_ONE";

    private String plainValue;

    private String rawValue;

    private Boolean encryptFlag = false;

    private String dontEncryptValue;

    private String dontEncryptOneValue;

    public EncryptedStringSerializer() {
    }

    public EncryptedStringSerializer(Boolean encryptFlag) {

        this.encryptFlag = encryptFlag;
    }

    public EncryptedStringSerializer(Boolean encryptFlag, String dontEncryptValue) {

        this.encryptFlag = encryptFlag;
        this.dontEncryptValue = dontEncryptValue;
    }

    public EncryptedStringSerializer(Boolean encryptFlag, String dontEncryptValue, String dontEncryptOneValue) {

        this.encryptFlag = encryptFlag;
        this.dontEncryptValue = dontEncryptValue;
        this.dontEncryptOneValue = dontEncryptOneValue;
    }

    public EncryptedStringSerializer(String rawValue) {

        this.rawValue = rawValue;
    }

    @Override
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {

        JsonPrimitive serialisedString;

        // rawValue is compared case-sensitively, and a match is written unchanged.
        if(!TextUtils.isEmpty(rawValue) && rawValue.equals(src)) {

            serialisedString = new JsonPrimitive(src);
        }
        else if(plainValue != null && !TextUtils.isEmpty(plainValue) && plainValue.equals(src)) {

            serialisedString = new JsonPrimitive(src);
        }
        else if(dontEncryptValue != null && !TextUtils.isEmpty(dontEncryptValue) && dontEncryptValue.equalsIgnoreCase(src)) {

            // The match ignores case but replace() does not: with dontEncryptValue
            // "PANDONT_ENCRYPT" and src "PANDONT_ENCRYPT", the output is "PAN", but a src of
            // "pandont_encrypt" still matches and is written unchanged.
            serialisedString = new JsonPrimitive(src.replace(dontEncryptMarker, ""));
        }
        else if(dontEncryptOneValue != null && !TextUtils.isEmpty(dontEncryptOneValue)
                    && dontEncryptOneValue.equalsIgnoreCase(src)) {

            // The same case rule applies here, with DONT_ENCRYPT_ONE as the text that is removed.
            serialisedString = new JsonPrimitive(src.replace(dontEncryptOneMarker, ""));
        }
        else {

            // An empty or null src becomes "" without either call. Otherwise, encryptFlag true
            // sends the text to CommonUtils.decryptByFlag(src, false), and false, the default for
            // the no-argument and rawValue constructors, sends it to TransactionApi.encrypt.
            String encryptedString = TextUtils.isEmpty(src) ? "" :
                    encryptFlag ? CommonUtils.decryptByFlag(src, false) : TransactionApi.encrypt(src);
            serialisedString = new JsonPrimitive(encryptedString);
        }

        return serialisedString;
    }
}
