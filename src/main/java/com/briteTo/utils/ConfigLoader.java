/*
 * Reads the bundled config.json asset, decrypts its values with AesCipher and copies them into the
 * SessionStore singleton. load runs EnvironmentConfig, then loadSigningKeys and then
 * loadServerUrls, and each of these reads and parses the asset on its own. loadDatabaseConfig is a
 * separate entry point. Server addresses and certificate names come from a nested object chosen by
 * build flavor, while keys and top-level URLs are shared by all flavors. Each loader catches
 * Exception, so a missing or undecryptable key stops that loader there: setters already called
 * keep their values and the later ones are skipped.
 */
package com.briteTo.utils;

import android.content.Context;

import com.briteTo.transaction.api.EnvironmentConfig;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader {

    /**
     * Passed to EnvironmentConfig and used to open the asset for as long as the loader lives.
     */
    private Context context;

    public ConfigLoader(Context context) {
        this.context = context;
    }

    public void load() {
        // The EnvironmentConfig results are not kept, and a JSONException from either call is
        // discarded so that the key and URL loading below still runs.
        try {
            EnvironmentConfig environmentConfig = new EnvironmentConfig();
            environmentConfig.getPrimaryValue(context);
            environmentConfig.getSecondaryValue(context);
        } catch (JSONException e) {
        }
        // The two loaders call disjoint setters, so running them in this order or the other stores
        // the same values.
        loadSigningKeys();
        loadServerUrls();
    }

    /**
     * load does not call this, so callers must invoke it separately when the database and
     * preference keys are needed.
     */
    public void loadDatabaseConfig() {
        SessionStore store = SessionStore.getInstance();
        String assetData = readConfigAsset(context);
        try {
            // Both keys are read at the top level. If DB_KEY is missing or fails to decrypt,
            // SHARED_PREFS_KEY is not set either.
            JSONObject json = new JSONObject(assetData);
            store.setTitle(AesCipher.decrypt(json.getString("DB_KEY")));
            store.setRate(AesCipher.decrypt(json.getString("SHARED_PREFS_KEY")));
        } catch (JSONException e) {
        } catch (Exception e) {
        }
    }

    private void loadSigningKeys() {
        SessionStore store = SessionStore.getInstance();
        String assetData = readConfigAsset(context);
        try {
            JSONObject json = new JSONObject(assetData);
            // Three hash values come first, then three groups of keys, and each group is set in
            // numeric order. A failure at one key leaves the rest of its group and every later
            // group unset.
            store.setDetail(AesCipher.decrypt(json.getString("SHA_256_UAT")));
            store.setAlternateTag(AesCipher.decrypt(json.getString("SHA_256_PRODUCTION")));
            store.setFooter(AesCipher.decrypt(json.getString("SHA_256_PRODUCTION_LATEST")));

            store.setHint(AesCipher.decrypt(json.getString("APPS_ICICIPRU_KEY_1")));
            store.setUnit(AesCipher.decrypt(json.getString("APPS_ICICIPRU_KEY_2")));
            store.setCurrencyCode(AesCipher.decrypt(json.getString("APPS_ICICIPRU_KEY_3")));

            store.setSymbol(AesCipher.decrypt(json.getString("ICIC_PRU_AMC_KEY_1")));
            store.setFormat(AesCipher.decrypt(json.getString("ICIC_PRU_AMC_KEY_2")));
            store.setPrefix(AesCipher.decrypt(json.getString("ICIC_PRU_AMC_KEY_3")));

            store.setSuffix(AesCipher.decrypt(json.getString("MULTI_CHANNEL_KEY_1")));
            store.setSeparator(AesCipher.decrypt(json.getString("MULTI_CHANNEL_KEY_2")));
            store.setPlaceholder(AesCipher.decrypt(json.getString("MULTI_CHANNEL_KEY_3")));
            store.setErrorMessage(AesCipher.decrypt(json.getString("MULTI_CHANNEL_KEY_4")));
        } catch (JSONException e) {
        } catch (Exception e) {
        }
    }

    private void loadServerUrls() {
        SessionStore store = SessionStore.getInstance();
        try {
            // The asset is read inside the try, so any failure from here on ends the whole method.
            String assetData = readConfigAsset(context);
            JSONObject json = new JSONObject(assetData);

            // selectEnvironmentKey is called afresh for each of these ten values and picks the
            // flavor's nested object, for example "STAGING" when only the stage flavor is active.
            // If that object lacks a key, the method stops at that key.
            store.setButtonText(AesCipher.decrypt(json.getJSONObject(selectEnvironmentKey()).getString("SERVER_BASE_URL")));
            store.setMessage(AesCipher.decrypt(json.getJSONObject(selectEnvironmentKey()).getString("TRANSACTION_BASE_URL")));
            store.setTooltip(AesCipher.decrypt(json.getJSONObject(selectEnvironmentKey()).getString("CERTIFICATE_ASSET_NAME")));
            store.setSubtitle(AesCipher.decrypt(json.getJSONObject(selectEnvironmentKey()).getString("CHANNEL_BASE_URL")));
            store.setHeading(AesCipher.decrypt(json.getJSONObject(selectEnvironmentKey()).getString("HOST_NAME")));
            store.setBanner(AesCipher.decrypt(json.getJSONObject(selectEnvironmentKey()).getString("MF_SERVER_BASE_URL")));
            store.setNote(AesCipher.decrypt(json.getJSONObject(selectEnvironmentKey()).getString("PRODUCTION_CERTIFICATE_JULY_2020")));
            store.setSummary(AesCipher.decrypt(json.getJSONObject(selectEnvironmentKey()).getString("SWP_CERTIFICATE_ASSET_NAME")));
            store.setCaption(AesCipher.decrypt(json.getJSONObject(selectEnvironmentKey()).getString("VEDIO_KYC_REDIRECT_PAGE_BASE_URL")));
            store.setBodyText(AesCipher.decrypt(json.getJSONObject(selectEnvironmentKey()).getString("VIDEO_KYC_CERTIFICATE_ASSET_NAME")));

            // From here on, values are read from the top level and do not depend on the build
            // flavor.
            store.setSecondaryTitle(AesCipher.decrypt(json.getString("APPS_ICICIPRU_URL")));
            store.setTertiaryTitle(AesCipher.decrypt(json.getString("ICIC_PRU_AMC_URL")));
            store.setHelpText(AesCipher.decrypt(json.getString("MULTI_CHANNEL_URL")));
            store.setAmount(AesCipher.decrypt(json.getString("MAADHAR_URL")));

            store.setHeaderText(AesCipher.decrypt(json.getString("RSA_MODULUS")));
            store.setBodyLine(AesCipher.decrypt(json.getString("RSA_EXPONENT")));
            store.setLabelDefault(AesCipher.decrypt(json.getString("RSA_MODULUS_NEW")));
            // This modulus and the two private keys below are segmented values, so they go through
            // decodeConfigValue rather than a single decrypt.
            store.setLabelAlternate(decodeConfigValue(json.getString("RSA_MODULUS_NEW_PROD")));
            // The public key is the four decrypted segments joined in order 1 to 4, with no
            // separator.
            StringBuilder certificateBuilder = new StringBuilder();
            certificateBuilder.append(AesCipher.decrypt(json.getString("RSA_PUBLIC_KEY_1")));
            certificateBuilder.append(AesCipher.decrypt(json.getString("RSA_PUBLIC_KEY_2")));
            certificateBuilder.append(AesCipher.decrypt(json.getString("RSA_PUBLIC_KEY_3")));
            certificateBuilder.append(AesCipher.decrypt(json.getString("RSA_PUBLIC_KEY_4")));
            store.setIconUrl(certificateBuilder.toString());
            store.setPrimaryValue(decodeConfigValue(json.getString("RSA_PRIVATE_KEY")));
            store.setSecondaryAmount(decodeConfigValue(json.getString("RSA_PRIVATE_KEY_PROD")));

            store.setSessionKey(AesCipher.decrypt(json.getString("DEBUG_SIGNATURE")));
            // Unlike the setters around it, this one is static on SessionStore rather than called
            // on the instance.
            SessionStore.setSharedPath(AesCipher.decrypt(json.getString("DEBUG_SIGNATURE_ONE")));
            store.setSessionId(AesCipher.decrypt(json.getString("RELEASE_SIGNATURE")));
        } catch (JSONException e) {
        } catch (Exception e) {
        }
    }

    // Values stored in several encrypted segments; each segment is decrypted and joined
    private String decodeConfigValue(String encoded) {
        String decoded = "";
        String[] parts = encoded.split("placeholder");
        for (int i = 0; i < parts.length; i++) {
            try {
                // A segment that fails to decrypt adds nothing, and the remaining segments are
                // still appended. An encoded value without the separator is decrypted as a single
                // segment.
                decoded += AesCipher.decrypt(parts[i]);
            } catch (Exception e) {
            }
        }
        return decoded;
    }

    /**
     * Returns the whole asset as UTF-8 text, or null when it cannot be opened or read. Callers
     * parse the result inside their own try blocks.
     */
    public String readConfigAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("config.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
            return null;
        }
        return json;
    }

    /**
     * The flags are tested in a fixed order, so production wins if several are set. When none is
     * set, the UAT object is used.
     */
    private String selectEnvironmentKey() {
        if (BuildFlavor.isProduction()) {
            return "PRODUCTION";
        } else if (BuildFlavor.isStage()) {
            return "STAGING";
        } else if (BuildFlavor.isDevelopment()) {
            return "DEVELOPMENT";
        }
        return "UAT";
    }
}
