/*
 * Holds the name, email, mobile and PAN fields of the iSave details form, with one error flag per
 * field and the submit button state. Each setter stores the value and raises an error flag when
 * the value is null or empty, so every flag starts true until a non-empty value arrives. The
 * mobile and PAN setters write the panErrorVisible and mobileErrorVisible fields respectively, and
 * the getters are crossed the same way, so getMobileErrorVisible follows setMobile and
 * getPanErrorVisible follows setPan.
 */
package com.briteTo.investortransaction.isave;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;

public class IsaveDetailsViewModel {

    private ObservableField<String> name = new ObservableField<>("");

    private ObservableField<String> email = new ObservableField<>("");

    private ObservableField<String> mobile = new ObservableField<>("");

    private ObservableField<String> pan = new ObservableField<>("");

    private ObservableBoolean nameErrorVisible = new ObservableBoolean(true);

    private ObservableBoolean emailErrorVisible = new ObservableBoolean(true);

    private ObservableBoolean panErrorVisible = new ObservableBoolean(true);

    private ObservableBoolean mobileErrorVisible = new ObservableBoolean(true);

    /**
     * Submit starts hidden and disabled; only setSubmitVisible and setSubmitEnabled change these
     * flags.
     */
    private ObservableBoolean submitVisible = new ObservableBoolean(false);

    private ObservableBoolean submitEnabled = new ObservableBoolean(false);

    public ObservableField<String> getName() {
        return name;
    }

    void setName(String value) {
        name.set(value);
        // The flag is recomputed on every call, so clearing the name shows its error again.
        nameErrorVisible.set(TextUtils.isEmpty(value));
    }

    public ObservableField<String> getEmail() {
        return email;
    }

    public void setEmail(String value) {
        email.set(value);
        emailErrorVisible.set(TextUtils.isEmpty(value));
    }

    public ObservableField<String> getMobile() {
        return mobile;
    }

    public void setMobile(String value) {
        mobile.set(value);
        // Returned by getMobileErrorVisible.
        panErrorVisible.set(TextUtils.isEmpty(value));
    }

    public ObservableField<String> getPan() {
        return pan;
    }

    public void setPan(String value) {
        pan.set(value);
        // Returned by getPanErrorVisible.
        mobileErrorVisible.set(TextUtils.isEmpty(value));
    }

    public ObservableBoolean getNameErrorVisible() {
        return nameErrorVisible;
    }

    public ObservableBoolean getEmailErrorVisible() {
        return emailErrorVisible;
    }

    public ObservableBoolean getPanErrorVisible() {
        return mobileErrorVisible;
    }

    public ObservableBoolean getMobileErrorVisible() {
        return panErrorVisible;
    }

    public ObservableBoolean getSubmitVisible() {
        return submitVisible;
    }

    void setSubmitVisible(boolean visible) {
        submitVisible.set(visible);
    }

    void setSubmitEnabled(boolean enabled) {
        submitEnabled.set(enabled);
    }

    public ObservableBoolean getSubmitEnabled() {
        return submitEnabled;
    }
}
