/*
 * Supplies TLS sockets to Apache HttpClient, with trust decided by comparing the server chain's
 * public-key hashes against pins looked up by certificate common name. The constructor builds an
 * SSLContext with one custom X509TrustManager. Both createSocket overrides take their sockets from
 * that context and limit them to TLSv1.2. Outside production mode the platform's default trust
 * manager alone checks the chain; in production the pin comparison decides.
 */
package com.briteTo.network;

import com.briteTo.io.b.OkHttpClientFactory;
import com.briteTo.utils.BuildFlavor;
import com.briteTo.utils.SessionStore;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okio.ByteString;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class PinnedSocketFactory extends SSLSocketFactory {

    public static String trustedCommonName1 = SessionStore.getInstance().getSecondaryTitle();

    public static String trustedCommonName2 = SessionStore.getInstance().getTertiaryTitle();

    public static String trustedCommonName3 = SessionStore.getInstance().getHelpText();

    /**
     * Field initialisers run before the constructor body, so init below receives a fresh context,
     * and a missing TLS provider surfaces as the constructor's NoSuchAlgorithmException.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");


    public PinnedSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        // The superclass builds its own context from the truststore, but both createSocket
        // overrides use sslContext instead.
        super(truststore);

        final X509TrustManager platformTrustManager = platformTrustManager();

        X509TrustManager tm = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // Outside production the platform check throws on an untrusted chain, and
                // verifyPinnedCertificates does nothing, so this check alone decides.
                if (!BuildFlavor.isProductionMode()) {
                    platformTrustManager.checkClientTrusted(chain, authType);
                }
                verifyPinnedCertificates(chain);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                if (!BuildFlavor.isProductionMode()) {
                    platformTrustManager.checkServerTrusted(chain, authType);
                }
                verifyPinnedCertificates(chain);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };

        // Null key managers and a null random source leave those to the installed providers; only
        // tm is consulted for trust.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    public static X509TrustManager platformTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore initialises the factory with the system's default trusted CAs.
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new KeyStoreException("No X509TrustManager available");
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
            UnknownHostException {
        return enableTls12(sslContext.getSocketFactory().createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket() throws IOException {
        return enableTls12(sslContext.getSocketFactory().createSocket());
    }

    private Socket enableTls12(Socket socket) {
        // setEnabledProtocols replaces the whole list, so only TLSv1.2 is offered, and a server
        // without it fails the handshake.
        if (null != socket && socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(new String[] { "TLSv1.2" });
        }
        return socket;
    }

    /**
     * In production mode the sorted SHA-256 hashes of the chain's public keys
     * must equal the pins configured for the matching common name.
     */
    private void verifyPinnedCertificates(X509Certificate[] x509Certificates) throws CertificateException {
        if (BuildFlavor.isProductionMode()) {
            // When several certificates match a trusted name, the last one in chain order sets
            // name.
            String name = "";
            for (X509Certificate certificate : x509Certificates) {
                // The common name is the text after the first "CN=" up to the next comma, e.g.
                // "CN=example.com, O=Org" gives "example.com".
                if(certificate.getSubjectDN().getName().split("CN=").length > 1
                        && certificate.getSubjectDN().getName().split("CN=")[1].split(",").length > 0) {
                    String commonName = certificate.getSubjectDN().getName().split("CN=")[1].split(",")[0];
                    if (commonName.equalsIgnoreCase(trustedCommonName1)
                            || commonName.equalsIgnoreCase(trustedCommonName2)
                            || commonName.equalsIgnoreCase(trustedCommonName3)) {
                        name = certificate.getSubjectDN().getName().split("CN=")[1].split(",")[0];
                    }
                }
            }
            List<ByteString> pinnedCerts = new ArrayList<ByteString>();
            List<ByteString> deviceCerts = new ArrayList<ByteString>();
            for (String pin : OkHttpClientFactory.getPinsForHost(name)) {
                // Each pin carries a "sha256/" prefix, which is stripped before the rest goes to
                // ByteString.decodeBase64.
                pinnedCerts.add(ByteString.decodeBase64(pin.substring("sha256/".length())));
            }
            // Every certificate in the chain is hashed, intermediates included, so the pin list
            // must cover each of them.
            for (X509Certificate certificate : x509Certificates) {
                deviceCerts.add(publicKeyPin(certificate));
            }
            // Sorting makes the match independent of chain order, but the two lists must still
            // hold exactly the same hashes, duplicates and counts included.
            Collections.sort(pinnedCerts);
            Collections.sort(deviceCerts);
            boolean isTrusted = deviceCerts.equals(pinnedCerts);
            if (!isTrusted) {
                throw new CertificateException("Not trusted");
            }
        }
    }

    /**
     * Returns the SHA-256 of {@code certificate}'s public key.
     */
    public static ByteString publicKeyPin(X509Certificate certificate) {
        // Hashes the key's standard encoded form, the same bytes whose base64 digests make up the
        // pins.
        return sha256Pin(ByteString.of(certificate.getPublicKey().getEncoded()));
    }

    public static ByteString sha256Pin(ByteString publicKey) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            return ByteString.of(messageDigest.digest(publicKey.toByteArray()));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch is treated as unreachable.
            throw new AssertionError(e);
        }
    }
}
