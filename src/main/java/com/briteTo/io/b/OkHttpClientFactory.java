/*
 * Builds and caches the OkHttp setup shared by the network layer. On first access, configureClient
 * creates one builder with optional body logging, either key pinning or the platform trust store,
 * and fixed timeouts. That builder is handed out itself, not copied, so interceptor changes
 * callers make persist for later callers. getClient builds a fresh client from it on each call.
 * The pinning and trust helpers are also called directly by other classes on their own builders.
 */
package com.briteTo.io.b;

import okio.ByteString;

import com.briteTo.network.PinnedSocketFactory;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.BuildFlavor;
import com.briteTo.utils.SessionStore;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpClientFactory {

    /**
     * Null until the first getClientBuilder or getClient call runs configureClient; after that the
     * same instance is returned every time.
     */
    private static OkHttpClient.Builder clientBuilder = null;

    private static void configureClient() {
        final OkHttpClient.Builder client = new OkHttpClient.Builder();

        // Full bodies are logged only outside the production flavor; this check uses isProduction,
        // while the trust choice below uses isProductionMode.
        if (!BuildFlavor.isProduction()) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> AppLogger.debug("OkHttp", message));
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            client.addInterceptor(logging);
        }
        if (BuildFlavor.isProductionMode()) {
            applyCertificatePinning(client);
        } else {
            applyTrustAllCerts(client);
        }

        // All three timeouts are 230 seconds, and OkHttp itself does not retry a failed
        // connection.
        client.readTimeout(230, TimeUnit.SECONDS);
        client.writeTimeout(230, TimeUnit.SECONDS);
        client.connectTimeout(230, TimeUnit.SECONDS);
        client.retryOnConnectionFailure(false);

        clientBuilder = client;
    }

    static OkHttpClient.Builder getClientBuilder() {
        if (clientBuilder == null) configureClient();
        return clientBuilder;
    }

    public static OkHttpClient getClient() {
        if (clientBuilder == null) configureClient();
        return clientBuilder.build();
    }

    /**
     * Pins the host from SessionStore.getHeading to its pin list. Also replaces the hostname
     * verifier with one that compares key hashes across the whole peer chain.
     */
    static void applyCertificatePinning(OkHttpClient.Builder builder) {
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add(SessionStore.getInstance().getHeading(), getPinsForHost(SessionStore.getInstance().getHeading()))
                .build();

        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                if (!BuildFlavor.isProductionMode()) {
                    return true;
                }
                boolean matchedPin = false;
                try {
                    List<ByteString> orderedHashes = new ArrayList<>();
                    List<ByteString> actualHashes = new ArrayList<>();
                    // Each pin is "sha256/" followed by base64, so the prefix is cut off before
                    // decoding to raw hash bytes.
                    for (String pin : getPinsForHost(hostname)) {
                        orderedHashes.add(ByteString.decodeBase64(pin.substring("sha256/".length())));
                    }
                    Certificate[] certificates = session.getPeerCertificates();
                    for (Certificate certificate : certificates) {
                        actualHashes.add(certificateHash((X509Certificate) certificate));
                    }

                    // Sorting both lists makes the match independent of chain order. List equality
                    // also needs equal counts, so a two-certificate chain checked against three
                    // pins fails.
                    Collections.sort(actualHashes);
                    Collections.sort(orderedHashes);

                    // The peer's key hashes must match the pinned set exactly
                    matchedPin = actualHashes.equals(orderedHashes);
                } catch (SSLPeerUnverifiedException ignore) {
                }
                // Stays false when the session cannot supply verified peer certificates.
                return matchedPin;
            }

        });
        builder.certificatePinner(certificatePinner);
    }

    /**
     * Returns the SHA-256 digest of the given bytes; a missing SHA-256 provider is treated as
     * impossible and rethrown as AssertionError.
     */
    public static ByteString sha256Hash(ByteString secKeyBytes) {
        try {
            return ByteString.of(MessageDigest.getInstance("SHA-256").digest(secKeyBytes.toByteArray()));
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Hashes only the encoded public key, not the whole certificate, so a certificate reissued
     * with the same key gives the same hash.
     */
    static ByteString certificateHash(X509Certificate certificate) {
        return sha256Hash(ByteString.of(certificate.getPublicKey().getEncoded()));
    }

    /**
     * Sets the platform default hostname verifier and a socket factory backed by the platform
     * trust manager. In the production flavor it throws IllegalStateException before touching the
     * builder.
     */
    static void applyTrustAllCerts(OkHttpClient.Builder builder) {
        if (BuildFlavor.isProduction()) {
            throw new IllegalStateException("Production environment should not accept all certs");
        }
        builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        // The platform trust store's manager validates certificate chains
        final X509TrustManager defaultTrustManager;
        try {
            // A failure to load the trust store aborts setup with IllegalStateException.
            defaultTrustManager = PinnedSocketFactory.platformTrustManager();
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new IllegalStateException(e);
        }
        // Install the trust manager
        try {
            // If creating or initialising the context fails, the exception is swallowed and the
            // builder keeps whatever socket factory it already had.
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new X509TrustManager[]{defaultTrustManager}, new SecureRandom());
            // Create an ssl socket factory with our trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            builder.sslSocketFactory(sslSocketFactory);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            // no-op
        }
    }

    /**
     * Picks a pin set by comparing the host, ignoring case, with two names from
     * PinnedSocketFactory. Each entry is "sha256/" plus a value read from SessionStore at call
     * time, and a null host throws NullPointerException.
     */
    public static String[] getPinsForHost(String host) {
        if (host.equalsIgnoreCase(PinnedSocketFactory.trustedCommonName2)) {
            return new String[]{
                    "sha256/" + SessionStore.getInstance().getSymbol(),
                    "sha256/" + SessionStore.getInstance().getFormat(),
                    "sha256/" + SessionStore.getInstance().getPrefix()
            };
        } else if (host.equalsIgnoreCase(PinnedSocketFactory.trustedCommonName3)) {
            // This host gets four pins; the other two branches give three each.
            return new String[]{
                    "sha256/" + SessionStore.getInstance().getSuffix(),
                    "sha256/" + SessionStore.getInstance().getSeparator(),
                    "sha256/" + SessionStore.getInstance().getPlaceholder(),
                    "sha256/" + SessionStore.getInstance().getErrorMessage(),
            };
        } else {
            return new String[]{
                    "sha256/" + SessionStore.getInstance().getHint(),
                    "sha256/" + SessionStore.getInstance().getUnit(),
                    "sha256/" + SessionStore.getInstance().getCurrencyCode(),
            };
        }
    }
}
