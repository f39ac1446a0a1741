/*
 * Acts on the channel radio buttons of the KYC verification screen by writing into the shared
 * KycMobileState; the category callbacks do nothing.
 */
package com.briteTo.newinvestor;

import com.briteTo.R;

public class KycMobileController implements NewInvestorCallback {

    KycMobileState state;

    public KycMobileController(KycMobileState state) {
        this.state = state;
    }

    @Override
    public void onCategorySelected() {}

    @Override
    public void onCategoryDeselected() {}

    /**
     * Mobile is enabled only for the mobile radio id, and each change of choice clears otpSent.
     */
    public void onRadioChecked(int selectedId) {
        state.mobileEnabled.set(selectedId == R.id.radio_mobile_no);
        state.otpSent.set(false);
    }
}
