package com.briteTo.investortransaction.isave;

import android.binding.k;
import android.binding.l;
import android.text.TextUtils;

/**
 * Holds the details form state. Each setter stores the value and then recomputes an error flag
 * from emptiness alone.
 */
public class IsaveDetailsViewModel {

    private l<String> name = new l<>("");

    private l<String> email = new l<>("");

    private l<String> mobile = new l<>("");

    private l<String> pan = new l<>("");

    /**
     * The error flags start true, so an untouched form shows its errors before any input.
     */
    private k nameErrorVisible = new k(true);

    private k emailErrorVisible = new k(true);

    private k panErrorVisible = new k(true);

    private k mobileErrorVisible = new k(true);

    /**
     * Submit starts hidden and disabled until a caller sets it.
     */
    private k submitVisible = new k(false);

    private k submitEnabled = new k(false);

    public l<String> getName() {
        return name;
    }

    void setName(String value) {
        name.a(value);
        // Whitespace counts as non-empty, so " " clears the error.
        nameErrorVisible.a(TextUtils.isEmpty(value));
    }

    public l<String> getEmail() {
        return email;
    }

    public void setEmail(String value) {
        email.a(value);
        emailErrorVisible.a(TextUtils.isEmpty(value));
    }

    public l<String> getMobile() {
        return mobile;
    }

    public void setMobile(String value) {
        mobile.a(value);
        panErrorVisible.a(TextUtils.isEmpty(value));
    }

    public l<String> getPan() {
        return pan;
    }

    public void setPan(String value) {
        pan.a(value);
        mobileErrorVisible.a(TextUtils.isEmpty(value));
    }

    public k getNameErrorVisible() {
        return nameErrorVisible;
    }

    public k getEmailErrorVisible() {
        return emailErrorVisible;
    }

    public k getPanErrorVisible() {
        return mobileErrorVisible;
    }

    public k getMobileErrorVisible() {
        return panErrorVisible;
    }

    public k getSubmitVisible() {
        return submitVisible;
    }

    void setSubmitVisible(boolean visible) {
        submitVisible.a(visible);
    }

    void setSubmitEnabled(boolean enabled) {
        submitEnabled.a(enabled);
    }

    public k getSubmitEnabled() {
        return submitEnabled;
    }
}
