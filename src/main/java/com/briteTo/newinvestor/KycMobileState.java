/*
 * Observable values shared by the KYC layout, KycMobileFragment and KycMobileController. Writes
 * from either class update the bound views, and the fragment reads the channel and typed OTP back
 * from here.
 */
package com.briteTo.newinvestor;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

public class KycMobileState {

    public ObservableField<String> emailValue = new ObservableField<>();
    public ObservableField<String> mobileValue = new ObservableField<>();
    public ObservableField<String> otpValue = new ObservableField<>();
    public ObservableField<String> accessMessage = new ObservableField<>();
    /**
     * Every flag starts false, so the mobile channel is off until setupViews or the controller
     * sets it.
     */
    public ObservableBoolean mobileEnabled = new ObservableBoolean(false);
    public ObservableBoolean emailEnabled = new ObservableBoolean(false);
    public ObservableBoolean otpSent = new ObservableBoolean(false);
    public ObservableBoolean mobileOptionEnabled = new ObservableBoolean(false);
    public ObservableBoolean emailOptionEnabled = new ObservableBoolean(false);
    public ObservableBoolean emailOnlyFlag = new ObservableBoolean(false);
}
