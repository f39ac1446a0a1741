package com.briteTo.newinvestor;

import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.network.ServiceEndpoints.PortalAction;
import com.briteTo.transaction.api.OAuthHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzScratchTest {
    @Test
    public void urls() {
        for (PortalAction a : new PortalAction[]{PortalAction.NEW_INVESTOR_TAX_STATUS, PortalAction.NEW_INVESTOR_KYC_CHECK, PortalAction.NEW_INVESTOR_SUBMIT_PAN_DETAILS, PortalAction.NEW_INVESTOR_SEND_OTP}) {
            System.out.println("URL " + a + " " + ServiceEndpoints.buildUrl(a, null));
            try { System.out.println("URLD " + a + " " + OAuthHelper.getInstance().buildInvestorUrl(a, null, 1)); } catch (Throwable t) { System.out.println("URLD fail " + t); }
        }
    }
}
