package com.briteTo.ui.Referral;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    /** Refer: an investor gets a referral link and the fund house's referral message. */
    @Test
    public void investorGetsLinkAndMessage() {
        ReferralActivity referral = open("Investor");
        assertTrue(message(referral).contains("Refer a friend"));
        String link = ((TextView) referral.findViewById(R.id.referral_url_textview)).getText().toString();
        assertFalse(link.isEmpty());
    }

    /** Refer: a distributor gets a referral link and the fund house's message for distributors. */
    @Test
    public void distributorGetsLinkAndMessage() {
        ReferralActivity referral = open("Distributor");
        assertTrue(message(referral).contains("they join under your ARN"));
        assertFalse(((TextView) referral.findViewById(R.id.referral_url_textview)).getText().toString().isEmpty());
    }

    private static ReferralActivity open(String userType) {
        backend();
        PreferenceManager prefs = PreferenceManager.getInstance();
        prefs.putString("Guid", "referral-guid");
        prefs.putString("User_Type", userType);
        return Robolectric.buildActivity(ReferralActivity.class, new Intent()).setup().get();
    }

    /** The message the screen shows once the server has answered. */
    private static String message(ReferralActivity referral) {
        waitUntil(() -> {
            WebView message = referral.findViewById(R.id.arn_description_label);
            return message != null && shadowOf(message).getLastLoadDataWithBaseURL() != null;
        });
        return shadowOf((WebView) referral.findViewById(R.id.arn_description_label)).getLastLoadDataWithBaseURL().data;
    }
}
