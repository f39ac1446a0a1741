package com.briteTo.newinvestor;

import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.network.ServiceEndpoints.PortalAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzScratchTest {
    @Test
    public void urls() {
        System.out.println("URL " + ServiceEndpoints.buildUrl(PortalAction.COMPLIANCE, com.briteTo.investortransaction.model2.TransactionRequests.buildGuidParams("g", "14")));
        System.out.println("URL " + com.briteTo.transaction.api.OAuthHelper.getInstance().buildInvestorUrl(PortalAction.NEW_INVESTOR_COMBO_INVESTMENT, null, 1));
    }
}
