/*
 * Backs the activity's fund-board session. It stores the investor flag, creates the repository
 * with the activity as listener, builds the token request and login URL from stored preferences,
 * and forwards shares and sync requests. Identity values are RSA-encrypted with a fixed public key
 * and Base64-encoded, and the email is first replaced by an MD5-based hash. init must run before
 * login, postBlurb or buildLoginUrl, since those read the repository or the investor flag.
 */
package com.briteTo.socxo;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.sip.oldcode.SipTransactionApi;
import com.briteTo.utils.PreferenceManager;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

class SocxoControllerImpl implements SocxoController {

    private final String appKey = "YOUR_SOCXO_APP_KEY";
    private SocxoRepository repository;
    private PreferenceManager prefs;
    /**
     * Set by init; it picks which preference key decides the distributor case in buildLoginUrl.
     */
    private boolean investor;

    SocxoControllerImpl() {
        prefs = PreferenceManager.getInstance();
    }

    @Override
    public void init(SocxoListener listener, boolean investor) {
        this.investor = investor;
        repository = new SocxoRepositoryImpl();
        repository.setListener(listener);
    }

    @Override
    public void login() {
        TokenRequest tokenRequest = new TokenRequest();
        // A missing email still produces a hash, because hashEmail appends the mobile number to
        // the empty string.
        tokenRequest.userName = rsaEncrypt(prefs.getString("Email_Id", ""), true);
        tokenRequest.password = rsaEncrypt(appKey, false);
        repository.requestToken(tokenRequest);
    }

    @Override
    public void postBlurb(BlurbPost blurbPost) {
        repository.postBlurb(blurbPost);
    }

    @Override
    public void showDocument(Context context, String menuOpt) {
        // Hands the menu option to the shared request processor as a support request with the
        // fixed number 50.
        RequestProcessor.process(RequestProvider.buildSupportRequest(context, 50, menuOpt));
    }

    @Override
    public void requestSync() {
        // Stays 'I' unless the stored current user type is Distributor; the listener below ignores
        // both success and error.
        char type = 'I';
        if(prefs.getString("current_user_type", "").equals("Distributor")) {
            type = 'D';
        }
        SipTransactionApi.fetchSchemeTypes(new ResultListener<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onError(byte errorCode) {
            }
        } , false, type);
    }

    @Override
    public String buildLoginUrl(String androidId) {
        String name;
        String email;
        String handle = getRegistrationId();
        String usertype = "I";
        String state = "";
        String uniqueId = appKey;
        name = prefs.getString("Name", "");

        // Both branches read the same email and differ only in which key marks a distributor:
        // User_Type when investor is true, current_user_type otherwise. State is sent only for
        // distributors.
        if(investor) {
            email = prefs.getString("Email_Id", "");
            if(prefs.getString("User_Type", "").equals("Distributor")) {
                usertype = "D";
                state = prefs.getString("State", "");
            }
        } else {
            email = prefs.getString("Email_Id", "");
            if(prefs.getString("current_user_type", "").equals("Distributor")) {
                usertype = "D";
                state = prefs.getString("State", "");
            }
        }

        // Each Base64 value is URL-encoded because Base64.DEFAULT wraps lines, ends with a newline
        // and may hold + and /; for a distributor the tail reads
        // &platform=gcm&usertype=D&state=<encoded state>&displayname=<encoded cipher text>.
        return "login?username=" + Uri.encode(rsaEncrypt(email, true))
                + "&uniqueid=" + Uri.encode(rsaEncrypt(uniqueId, false))
                + "&deviceid=" + Uri.encode(androidId)
                + "&handle=" + Uri.encode(handle)
                + "&platform=gcm"
                + "&usertype=" + usertype
                + "&state=" + Uri.encode(state)
                + "&displayname=" + Uri.encode(rsaEncrypt(name, false));
    }

    private String getRegistrationId() {
        return PreferenceManager.getInstance().getString("iprumf_reg id", "");
    }

    /**
     * Builds the public key from the Base64 modulus and exponent on every call, encrypts with
     * PKCS#1 v1.5 padding and returns Base64 text. When email is true, the input is first replaced
     * by hashEmail's result. Any of the caught crypto exceptions leaves the result null, for
     * instance input longer than the key size minus 11 bytes.
     */
    private String rsaEncrypt(String data, boolean email) {
        String encrypted = null;
        String key= "ouI6nlgH3Bo0Jldzbum1YbZABa10QvCYPHmgRJcx9RTDzqCkX2FSMdu61Woy6d91wV/WaCAg45XyEhopM673TpcWhIwRJ6KJJi0f5QCG73xyvWOMkt8JLLJn3zSfFM+GdLn0C3rNskrcFMYOodbxfYGJu7YT4Lyo75CRTbOCu90=";
        String exponent = "AQAB";

        try {
            byte[] decodedKey = Base64.decode(key, Base64.DEFAULT);
            byte[] decodedExponent = Base64.decode(exponent, Base64.DEFAULT);
            BigInteger modBigInt = new BigInteger(1, decodedKey);
            BigInteger expBigInt = new BigInteger(1, decodedExponent);

            RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(modBigInt, expBigInt);

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(rsaPublicKeySpec);

            Cipher cipher;
            cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            if(email) {
                data = hashEmail(data);
                encrypted = Base64.encodeToString(cipher.doFinal(data.getBytes()), Base64.DEFAULT);
            } else {
                encrypted = Base64.encodeToString(cipher.doFinal(data.getBytes()), Base64.DEFAULT);
            }

        } catch (IllegalBlockSizeException | BadPaddingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidKeySpecException e) {
        }

        return encrypted;
    }

    /**
     * Appends the stored mobile number to the email, takes the MD5 digest and writes each of its
     * 16 bytes as two hex digits, so byte 0x0A becomes 0A and then 0a. The result is 32 lowercase
     * hex characters plus a fixed domain suffix; a digest failure returns the empty string.
     */
    private String hashEmail(String email) {
        String hashedEmailId = "";
        try {
            String mobileNumber = prefs.getString("Mobile_Number", "");
            String dataToBeHashed = email + mobileNumber;
            MessageDigest digest = MessageDigest.getInstance("md5");
            digest.update(dataToBeHashed.getBytes());
            byte bytes[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aByte : bytes) {
                hexString.append(String.format("%02X", aByte));
            }
            hashedEmailId = hexString.toString().toLowerCase();
            hashedEmailId = hashedEmailId + "@fundboard.example";
        } catch (Exception e) {
            // If any exception occurs, return an empty string
        }
        return hashedEmailId;
    }

}
