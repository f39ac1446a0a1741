package com.briteTo.biometric;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Fingerprint or face authentication: reports whether the device can authenticate and shows the
 * system prompt, passing its outcome to a BiometricCallback.
 */
public class BiometricPrompt2 {

    private final Context context;
    private final String title;
    private final String subtitle;
    private final String description;
    private final String negativeButtonText;
    private CancellationSignal cancellationSignal;

    private BiometricPrompt2(Builder builder) {
        context = builder.context;
        title = builder.title;
        subtitle = builder.subtitle;
        description = builder.description;
        negativeButtonText = builder.negativeButtonText;
    }

    private FingerprintManager fingerprintManager() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE) : null;
    }

    /**
     * The device has a fingerprint reader.
     */
    @SuppressWarnings("MissingPermission")
    public boolean isHardwareDetected() {
        FingerprintManager manager = fingerprintManager();
        return manager != null && manager.isHardwareDetected();
    }

    public boolean isHardwareAvailable() {
        return isHardwareDetected();
    }

    public boolean isHardwareReady() {
        return isHardwareDetected();
    }

    /**
     * At least one fingerprint is enrolled.
     */
    @SuppressWarnings("MissingPermission")
    public boolean hasEnrolledFingerprints() {
        FingerprintManager manager = fingerprintManager();
        return manager != null && manager.hasEnrolledFingerprints();
    }

    public boolean hasEnrolledBiometric() {
        return hasEnrolledFingerprints();
    }

    public boolean hasEnrollments() {
        return hasEnrolledFingerprints();
    }

    /**
     * Authentication can be asked for: a reader with an enrolled fingerprint.
     */
    public boolean isAvailable() {
        return isHardwareDetected() && hasEnrolledFingerprints();
    }

    public boolean isSupported() {
        return isAvailable();
    }

    /**
     * Shows the system prompt (API 28 and later) or listens on the fingerprint reader (API 23 to
     * 27) and reports to the callback.
     */
    @SuppressWarnings("MissingPermission")
    public void authenticate(final BiometricCallback callback) {
        // No prompt can be shown below API 23, without a reader or without an enrolled
        // fingerprint: the callback hears which of the three through onStarted, onStopped or
        // onReset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onStarted();
            return;
        }
        if (!isHardwareDetected()) {
            callback.onStopped();
            return;
        }
        if (!hasEnrolledFingerprints()) {
            callback.onReset();
            return;
        }
        cancellationSignal = new CancellationSignal();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            showPrompt(callback);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager().authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    callback.onError(errorCode, errString);
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    callback.onHelp(helpCode, helpString);
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    callback.onSuccess();
                }

                @Override
                public void onAuthenticationFailed() {
                    callback.onFailed();
                }
            }, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    private void showPrompt(final BiometricCallback callback) {
        BiometricPrompt prompt = new BiometricPrompt.Builder(context)
                .setTitle(title)
                .setSubtitle(subtitle)
                .setDescription(description)
                .setNegativeButton(negativeButtonText, context.getMainExecutor(), (dialog, which) -> {
                    cancellationSignal.cancel();
                    callback.onCancel();
                })
                .build();
        prompt.authenticate(cancellationSignal, context.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                callback.onError(errorCode, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                callback.onHelp(helpCode, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                callback.onSuccess();
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onFailed();
            }
        });
    }

    public static class Builder {

        private final Context context;
        private String title;
        private String subtitle;
        private String description;
        private String negativeButtonText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setNegativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public BiometricPrompt2 build() {
            return new BiometricPrompt2(this);
        }
    }

    public boolean canAuthenticate() {
        return isAvailable();
    }

    public boolean isEnabled() {
        return isAvailable();
    }

    public boolean hasEnrolledBiometrics() {
        return hasEnrolledFingerprints();
    }
}
