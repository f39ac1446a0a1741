/*
 * Part of the stand-in backend (see StubBackend): the handlers for the endpoints that the
 * ui area's jobs call.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

final class UiHandlers {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** The letters that stand for the digits 0-9 in a registration's vSecrete. */
    private static final String OTP_CODE_LETTERS = "QWERTYUIOP";

    private UiHandlers() {
    }

    static void register(StubBackend backend) {
        registration(backend);
    }

    /** Start and registration: version check, regions, OTP registration, server time, referral. */
    private static void registration(StubBackend backend) {
        // An update is offered while the app's version is below the latest one stored.
        backend.on("GET /IPMFInfoService.svc/IsValidappVersion", request -> {
            for (JsonObject v : backend.table("appVersions")) {
                if (v.get("appName").getAsString().equals(request.param("appName"))
                        && v.get("osType").getAsString().equalsIgnoreCase(request.param("osType"))
                        && compareVersions(request.param("appVersion"), v.get("latestVersion").getAsString()) < 0) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("message", v.get("message").getAsString());
                    return StubBackend.Response.json(answer);
                }
            }
            return StubBackend.Response.json("null");
        });
        backend.on("GET /IPMFRegionsService.svc/GetRegions", request -> StubBackend.Response.json(backend.table("regions")));
        // The first step stores the details with a new GUID and an OTP (sent by SMS on a device).
        backend.on("POST /IPMFRegistrationService.svc/InitRegister_V4", request -> {
            JsonObject body = request.json();
            JsonObject user = new JsonObject();
            for (String field : new String[] {"userType", "name", "mobNum", "emailId", "arnNo", "cityName", "stateName", "countryCode"}) {
                user.addProperty(field, decrypt(body, field));
            }
            user.addProperty("deviceId", decrypt(body, "guid"));
            user.addProperty("regId", decryptChunks(body.has("regId") ? body.get("regId").getAsString() : ""));
            user.addProperty("isRm", body.has("is_RM") ? body.get("is_RM").getAsInt() : 0);
            if (user.get("name").getAsString().isEmpty() || user.get("mobNum").getAsString().isEmpty()) {
                return StubBackend.Response.error(400, "name and mobile number are required");
            }
            user.addProperty("guid", UUID.randomUUID().toString());
            user.addProperty("otp", String.format("%06d", RANDOM.nextInt(1_000_000)));
            user.addProperty("registered", false);
            backend.table("users").add(user);
            return StubBackend.Response.json(StubBackend.GSON.toJson(user.get("guid").getAsString()));
        });
        // The second step marks the user registered when the OTP matches; the answer carries the
        // OTP that was sent, coded as vSecrete, which the app checks the entered one against.
        backend.on("POST /IPMFRegistrationService.svc/CompleteRegister_V5", request -> {
            JsonObject body = request.json();
            JsonObject user = findUser(backend, decrypt(body, "guid"));
            if (user == null) {
                return StubBackend.Response.error(404, "unknown registration");
            }
            String otp = user.get("otp").getAsString();
            if (otp.equals(decrypt(body, "otpNo"))) {
                user.addProperty("registered", true);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("vSecrete", codeOtp(otp));
            return StubBackend.Response.json(answer);
        });
        // A new push token for the device of a stored registration.
        backend.on("POST /IPMFRegistrationService.svc/UpdateRegister", request -> {
            JsonObject user = findUser(backend, request.param("guid"));
            if (user != null) {
                user.addProperty("regId", request.param("regId"));
            }
            JsonObject token = new JsonObject();
            token.addProperty("guid", request.param("guid"));
            token.addProperty("regId", request.param("regId"));
            backend.table("deviceTokens").add(token);
            return StubBackend.Response.json(StubBackend.GSON.toJson(request.param("guid")));
        });
        backend.on("GET /IPMFInfoService.svc/GetServerTime/*", request -> StubBackend.Response.json(String.valueOf(System.currentTimeMillis())));
        // The distributor who referred the new user, when the referrer is a registered distributor.
        backend.on("POST /IPMFRegistrationService.svc/ReferAndEarn_V2", request -> {
            JsonObject referrer = findUser(backend, request.param("referrerGuid"));
            if (referrer == null || !"0".equals(referrer.get("userType").getAsString())) {
                return StubBackend.Response.json("null");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("name", referrer.get("name").getAsString());
            answer.addProperty("arn", referrer.get("arnNo").getAsString());
            return StubBackend.Response.json(answer);
        });
    }

    static JsonObject findUser(StubBackend backend, String guid) {
        synchronized (backend.table("users")) {
            for (JsonObject user : backend.table("users")) {
                if (user.get("guid").getAsString().equals(guid)) {
                    return user;
                }
            }
        }
        return null;
    }

    /** vSecrete: 32 random letters, the first two code letters, 32 more, then the rest; reversed digits. */
    private static String codeOtp(String otp) {
        StringBuilder letters = new StringBuilder();
        for (int i = otp.length() - 1; i >= 0; i--) {
            letters.append(OTP_CODE_LETTERS.charAt(otp.charAt(i) - '0'));
        }
        return randomLetters(32) + letters.substring(0, 2) + randomLetters(32) + letters.substring(2);
    }

    private static String randomLetters(int count) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count; i++) {
            s.append((char) ('a' + RANDOM.nextInt(26)));
        }
        return s.toString();
    }

    /** A field encrypted with the app's RSA key, in plain text ("" when absent or empty). */
    private static String decrypt(JsonObject body, String field) throws Exception {
        JsonElement e = body.get(field);
        if (e == null || e.isJsonNull() || e.getAsString().isEmpty()) {
            return "";
        }
        return CoreHandlers.rsaDecrypt(e.getAsString(), false);
    }

    /** A value encrypted four characters at a time (URL-encoded), each part 344 base64 characters. */
    private static String decryptChunks(String value) throws Exception {
        String joined = java.net.URLDecoder.decode(value, "UTF-8").replaceAll("\\s", "");
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i + 344 <= joined.length(); i += 344) {
            plain.append(CoreHandlers.rsaDecrypt(java.net.URLEncoder.encode(joined.substring(i, i + 344), "UTF-8"), false));
        }
        return plain.toString();
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    static JsonArray array(Iterable<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }
}
