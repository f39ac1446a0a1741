/*
 * Part of the stand-in backend (see StubBackend): the handlers for the endpoints that the
 * core area's jobs call, and the field codecs every handler needs to read what the app sends.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class CoreHandlers {

    /** The app's AES field key and IV (utils/AesCipher). */
    private static final byte[] AES_KEY = Base64.getDecoder().decode("N4Y1H9TrW3FM/wpyhy+CdA==");
    private static final byte[] AES_IV = Base64.getDecoder().decode("ckdtSirIaD5wQYTJdMnx1w==");

    /** The server's RSA private key, whose public half config.json gives the app (RSA_MODULUS). */
    private static final String RSA_PRIVATE_KEY = "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQDjrXmxkr+W3lQXpr9SmZZvHqg+dBmnc7zmlNd6lCVX9L4nU53f8enaoc+WScQR+GsIMXL4Q59KNglO0BaU/8kml9L2RIggwXywqw454rWnpFosZQ9v/CY9BBZ6pIbvnKK105mcXFKEf0Gv7oqEKr3Id0tcBkUZ6EaMa8euNkimIZlBn/Ylbup1XfF4UhkAP2tQBkSoXSW91+9qryyLgXoJmxNYOgcGspWjysi6LBFDKQptobNNdrp8MqwMzZAUjxVr4LU/+Gt21BrGsLmEz5OAzRdyg9xWGDe6htHcxlLRljQvjQxl4b6JEkiqFck/nFlhGC1tHVt4BR6c7V/h/DlvAgMBAAECggEAB9dElqH4KSj0+m+KrTyO2rrSjnwPGh45RjOgDB+n/ZR3LAGMMVcyd44VCRb3QqssfHa/f99MUBD2VxmBfZYlhke6QzLvATnIoojxj3rISMK3PEoqsu+bHYTThVu/LedWDy7/Xkwrp1Z+m6F6cbzLFmlNVhj9Ljw6mcFoeg5yiA4VhS51ThJeGeLbLBXegPF5yX6XT4xfficDSUZQI2MS1BU3RtbZ1CzY5gzMxLrrX5rwdlXuZQQHxZ9vdd1MPwFAIIBqSYluAlGHT+v0ENEeqy4YQsv16ZLPaczDAcwduKxhe6ssKumooayuWlPxLqkpV4zqGtwjW/RLvwqi0Ae56QKBgQD8A3v1s/FM2SYELFCrvjLxxwXUHmzK+67vq4zkHQEolWq5C+EYSl48R0p2Qy3VqOxmEIhqwdHGIaD/kmjMIGf5BR78ypphkv6f5oH8PrJsU/Gh/YNzGmcqwlmcjUuIWoCQqa5Rvo5XqJEi8zX2f+hXb2iBtMb7+4O2ck+LPBobMwKBgQDnR3GkglCQ/cTLRqt/UFe0vxAAO3wW3umofYGgXrYOoPyXFnTCYjGE7ZscahkaTzpAocoktZA4ydC6gj9Sm6ABxk/6tDyhOjPkMkWnEZO9iunQUpvWD3zDZqHxwl136m0SVVz9Vnk5WxTSzLtbIW+5uaAOpvSwdhRTfCAsIu4I1QKBgQDoB302N7rPeo8aAIM13SSinw+qwWiBa0Ehwd0ymdHbP9bHETzqVG53KVxRjoDA24rsXgR75n/x4DyPkomSh7Oy/xgMv61scR6msmCzkjZMru0mrHc+nuyl3dML5LvKiykcCF5LPRtpcfZPK4ZfslyFRDoAUiVzE5ute4npNCkFKQKBgQCTklGf74qqyVG9hu08wi4EZXk3PL1z9m5PFS4V/vjZor0pRqnfsjn4oIe9fLFhyTXZMaLDA5rvsU5fA2aWNjjFiR1VUZXyJiogLDenX57ObYm9ZEiNMLqiD6W7lhJ/xnQsI42/FGMrRsOlsf7GKjKY5imLz9oHkoBruKLqpqsNtQKBgGZx8HZD9Pt86UurzC40PWHDiQBkqjorMOBvEpLvaSG4NjeEo/9TfQXEkKsKtQ3ZM7TbuuaqTMmsjOf6m0JF38lFyrFDj+wvrS11Gr+fDBI+yzoPPa36iHUwHafSxmBQH7WsynCrkCnZ09Uv1I8+PFaDpnBbilAXMu9ffQAL9+Fy";

    private CoreHandlers() {
    }

    /**
     * Files the app downloads (PDFs, images, voice messages) by their URL path under /files/:
     * rows of the "files" collection with "path", "contentType" and the bytes as "base64".
     */
    static void register(StubBackend backend) {
        backend.on("GET /files/*", request -> {
            synchronized (backend.table("files")) {
                for (com.google.gson.JsonObject file : backend.table("files")) {
                    if (request.path.equals(file.get("path").getAsString())) {
                        return new StubBackend.Response(200, file.get("contentType").getAsString(),
                                Base64.getDecoder().decode(file.get("base64").getAsString()));
                    }
                }
            }
            return StubBackend.Response.error(404, "no file " + request.path);
        });
    }

    /** A field the app encrypted with AesCipher, in plain text. */
    static String aesDecrypt(String value) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(AES_IV));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(value)), StandardCharsets.UTF_8);
    }

    /** A value encrypted as the app's AesCipher does, for the app to decrypt. */
    static String aesEncrypt(String value) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(AES_IV));
        return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * A field the app encrypted with TransactionApi.encryptPkcs1 (RSA PKCS#1 v1.5, or OAEP with
     * oaep true; base64, possibly URL-encoded), in plain text.
     */
    static String rsaDecrypt(String value, boolean oaep) throws Exception {
        String base64 = java.net.URLDecoder.decode(value, "UTF-8");
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(RSA_PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance(oaep ? "RSA/ECB/OAEPWithSHA-1AndMGF1Padding" : "RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /**
     * A value that the app encrypted a few characters at a time, each piece a 256-byte RSA block
     * (344 base64 characters), URL-encoded in a request body or already decoded in a page's
     * query, in plain text.
     */
    static String rsaDecryptChunks(String value) throws Exception {
        String joined = (value.contains("%") ? java.net.URLDecoder.decode(value, "UTF-8") : value).replaceAll("\\s", "");
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i + 344 <= joined.length(); i += 344) {
            plain.append(rsaDecrypt(joined.substring(i, i + 344).replace("+", "%2B"), false));
        }
        return plain.toString();
    }

    /**
     * The payload of an MF service request: its "request" field holds the text (an OAuth block,
     * "|", the payload) in RSA pieces, as rsaDecryptChunks reads them.
     */
    static String mfPayload(StubBackend.Request request) throws Exception {
        String text = rsaDecryptChunks(TransactionHandlers.str(request.json(), "request"));
        return text.substring(text.indexOf("}|") + 2);
    }

    /** A field the app encrypted with TransactionApi.encryptPkcs1 (or sent plain), in plain text ("" if empty). */
    static String plain(String value) {
        if (value == null || value.isEmpty()) {
            return "";
        }
        try {
            return CoreHandlers.rsaDecrypt(value, false);
        } catch (Exception e) {
            return value;
        }
    }
}
