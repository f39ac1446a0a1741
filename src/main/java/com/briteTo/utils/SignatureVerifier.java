/*
 * Checks whether the package's first signing certificate, hashed with SHA-1 and written as
 * uppercase hex, matches either of two values read from SessionStore. Those values are captured in
 * static fields when the class is first initialized, so the store must hold them before then, and
 * later changes are not seen.
 */
package com.briteTo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureVerifier {
    private static final String releaseSignature = SessionStore.currentSessionId();
    private static final String debugSignature = SessionStore.getSharedPath();

    public static boolean isSignatureValid(final Context context) throws PackageManager.NameNotFoundException {
        boolean isValid = false;
        final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                context.getPackageName(), PackageManager.GET_SIGNATURES);
        // Only the first signing certificate is compared
        if (0 < packageInfo.signatures.length) {
            final Signature signature = packageInfo.signatures[0];
            final String signatureSha1 = sha1Hex(signature.toByteArray());
            // The release value must match exactly, case included, while the debug value ignores
            // case. toHex always emits uppercase letters.
            if (releaseSignature.equals(signatureSha1) || debugSignature.equalsIgnoreCase(signatureSha1)) {
                isValid = true;
            }
        }
        return isValid;
    }

    public static String sha1Hex(byte[] data) {
        MessageDigest sha1 = null;
        try {
            sha1 = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
        }
        sha1.update(data);
        return toHex(sha1.digest());
    }

    public static String toHex(byte[] part) {
        char[] lookup = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        int len = part.length;
        int i = 0;
        int j = 0;
        char[] r = new char[len * 2];
        while (i < len) {
            // Each byte becomes two characters, high nibble first: -1 (0xFF) gives "FF" and 10
            // gives "0A". A 20-byte SHA-1 digest therefore yields 40 characters.
            int v = part[i] & 0xFF;
            r[j++] = lookup[v >>> 4];
            r[j++] = lookup[v & 0xF];
            i++;
        }
        return new String(r);
    }
}
