/*
 * Resets the SIP part of the shared InvestorSession singleton before a new SIP flow begins. It
 * installs a fresh SipSession that holds an empty SipPlan and an empty BrokerInfo. When a contact
 * exists, it also gives that contact new empty CustomerData and clears its OTM limits and SIP
 * schedules. Because schedules end up null, the next SipTransactionRepository.loadSchemeCodes call
 * fetches them from the network instead of reusing old ones.
 */
package com.briteTo.newinvestor.sip;

import com.briteTo.newinvestor.model.InvestorProfile;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.CustomerData;
import com.briteTo.newinvestor.sip.model.SipDate;
import com.briteTo.newinvestor.sip.model.SipPlan;
import com.briteTo.newinvestor.sip.model.SipSession;
import com.briteTo.transaction.sip.model.OtmLimits;
import com.briteTo.transaction.stp.model.BrokerInfo;

import java.util.List;

public class SipInitializer {

    /**
     * registerStpCallback runs after the new SIP session is installed, so the empty broker info
     * is set on that session. Profile steps do nothing when no contact is set.
     */
    public void initialize() {
        registerSessionCallback();
        registerSipHandlers();
        registerStpCallback();
        clearSipConfig();
        clearSipSchemes();
    }

    private void registerSessionCallback() {
        // Every contact-related step looks the contact up again and skips its work when none is
        // set, so initialize also works with no logged-in contact.
        InvestorProfile profile = InvestorSession.getInstance().getContact();
        if (profile != null) {
            profile.setCustomerData(new CustomerData());
        }
    }

    private void registerStpCallback() {
        InvestorSession.getInstance().getSipPlan().setStpDetails(new BrokerInfo());
    }

    private void registerSipHandlers() {
        // Replacing the session object drops the previous SIP session and everything it references
        // from InvestorSession in a single step.
        InvestorSession.getInstance().setSipPlan(new SipSession());
        InvestorSession.getInstance().getSipPlan().setPlan(new SipPlan());
    }

    private void clearSipConfig() {
        InvestorProfile profile = InvestorSession.getInstance().getContact();
        if (profile != null) {
            // The cast gives the null argument a static type. Clearing the limits here removes any
            // value that fetchSipConfig cached earlier.
            profile.setSipPlanWithDefaults((OtmLimits) null);
        }
    }

    private void clearSipSchemes() {
        InvestorProfile profile = InvestorSession.getInstance().getContact();
        if (profile != null) {
            // Null schedules count as an empty cache in loadSchemeCodes, which forces a fresh
            // fetch of the dates.
            profile.setSipSchedules((List<SipDate>) null);
        }
    }

}
