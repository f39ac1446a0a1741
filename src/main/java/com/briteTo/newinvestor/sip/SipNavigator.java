/*
 * Navigation operations implemented by NewInvestorSIPActivity: starting activities for result,
 * showing scheme detail and confirmation screens, and opening terms.
 */
package com.briteTo.newinvestor.sip;

import android.content.Intent;
import android.os.Bundle;

import com.briteTo.newinvestor.sip.model.SipTransaction;

interface SipNavigator {

    void startForResult(Intent intent, int requestCode);

    void showSchemeDetail(SipTransaction scheme, boolean isNewSip);

    void showConfirmFragment(SipTransaction scheme, NewInvestorSipFragment sipFragment);

    void openTermsAndConditions(int requestTnc, Bundle bundle);
}
