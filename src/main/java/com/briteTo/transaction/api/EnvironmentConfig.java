/*
 * Reads the bundled config.json asset, takes its UAT or PRODUCTION section by build flavor, and
 * returns one of four decrypted values chosen by whether the stored user type is a relationship
 * manager. Each loader also stores the decrypted value through a SessionStore setter before
 * returning it, so the public getters fill session state as a side effect. Decryption failures
 * yield an empty string, while a missing section or key raises JSONException.
 */
package com.briteTo.transaction.api;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.briteTo.utils.AesCipher;
import com.briteTo.utils.BuildFlavor;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.SessionStore;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvironmentConfig {
    /**
     * Relationship managers get the CONS_VALUE_RM entry and all other users get CONS_VALUE; the
     * flavor section is chosen inside the loaders through getEnvironmentKey.
     */
    public String getPrimaryValue(Context context) throws JSONException {
        return (!BuildFlavor.isProduction() && !BuildFlavor.isStage())
                ? (isRelationshipManager() ? loadRelationshipValue(context) : loadPrimaryValue(context))
                : (isRelationshipManager() ? loadRelationshipValue(context) : loadPrimaryValue(context));
    }

    /**
     * Same user-type selection as getPrimaryValue, but between the CONS_SEC_VALUE_RM and
     * CONS_SEC_VALUE entries.
     */
    public String getSecondaryValue(Context context) throws JSONException {
        return (!BuildFlavor.isProduction() && !BuildFlavor.isStage())
                ? (isRelationshipManager() ? loadSecondaryRelationshipValue(context) : loadSecondaryValue(context))
                : (isRelationshipManager() ? loadSecondaryRelationshipValue(context) : loadSecondaryValue(context));
    }

    private String loadPrimaryValue(Context context) throws JSONException {
        AesCipher aesCipher = new AesCipher();
        // The asset is reread and reparsed on every call; getJSONObject and getString throw
        // JSONException when the section or key is absent, and that exception reaches the caller.
        JSONObject environment = new JSONObject(readConfigFile(context)).getJSONObject(getEnvironmentKey());
        String value = environment.getString("CONS_VALUE");
        try {
            // If decryption throws, nothing is stored and the catch returns an empty string.
            SessionStore.getInstance().setActionText(AesCipher.decrypt(value));
            return AesCipher.decrypt(value);
        } catch (Exception exception) {
            return "";
        }
    }

    private String getEnvironmentKey() {
        // Any flavor that is neither production nor stage reads UAT; stage builds share the
        // PRODUCTION section.
        return (!BuildFlavor.isProduction() && !BuildFlavor.isStage()) ? "UAT" : "PRODUCTION";
    }

    private String loadRelationshipValue(Context context) throws JSONException {
        AesCipher aesCipher = new AesCipher();
        JSONObject environment = new JSONObject(readConfigFile(context)).getJSONObject(getEnvironmentKey());
        String value = environment.getString("CONS_VALUE_RM");
        try {
            SessionStore.getInstance().setOkText(AesCipher.decrypt(value));
            return AesCipher.decrypt(value);
        } catch (Exception exception) {
            return "";
        }
    }

    private String loadSecondaryValue(Context context) throws JSONException {
        AesCipher aesCipher = new AesCipher();
        JSONObject environment = new JSONObject(readConfigFile(context)).getJSONObject(getEnvironmentKey());
        String value = environment.getString("CONS_SEC_VALUE");
        try {
            SessionStore.getInstance().setCancelText(AesCipher.decrypt(value));
            return AesCipher.decrypt(value);
        } catch (Exception exception) {
            return "";
        }
    }

    private String loadSecondaryRelationshipValue(Context context) throws JSONException {
        AesCipher aesCipher = new AesCipher();
        JSONObject environment = new JSONObject(readConfigFile(context)).getJSONObject(getEnvironmentKey());
        String value = environment.getString("CONS_SEC_VALUE_RM");
        try {
            SessionStore.getInstance().setSubtitleText(AesCipher.decrypt(value));
            return AesCipher.decrypt(value);
        } catch (Exception exception) {
            return "";
        }
    }

    private static boolean isRelationshipManager() {
        // This is a case-sensitive exact match; a missing User_Type preference defaults to an
        // empty string and counts as not a relationship manager.
        return PreferenceManager.getInstance().getString("User_Type", "").equals("Relationship Manager");
    }

    public String readConfigFile(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("config.json");
            // The buffer is sized from available() and filled by a single read call.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, "UTF-8");
        } catch (IOException exception) {
            ThrowableExtension.printStackTrace(exception);
            // On IOException the trace is printed and null is returned, which the loaders hand
            // straight to the JSONObject constructor.
            return null;
        }
    }
}
