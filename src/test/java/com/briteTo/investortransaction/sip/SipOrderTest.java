package com.briteTo.investortransaction.sip;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.transact.InvestorTransactActivity;
import com.briteTo.testing.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The SIP form of a folio picked in the transact menu, filled from the lists it opens. */
@RunWith(RobolectricTestRunner.class)
public class SipOrderTest {

    private static String text(FragmentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void choose(FragmentActivity a, int button) {
        a.findViewById(button).performClick();
        Screens.pick(a, 0);
    }

    @Test
    public void fillsTheFormFromTheFoliosBankAndSchemes() {
        SignedIn.investor();
        FragmentActivity t = Robolectric.buildActivity(InvestorTransactActivity.class).setup().get();
        t.findViewById(R.id.make_transaction_foliono_button).performClick();
        shadowOf(t).receiveResult(shadowOf(t).getNextStartedActivity(), FragmentActivity.RESULT_OK, new Intent().putExtra("", 0));
        AppTestSupport.idleFor(200);
        t.findViewById(R.id.make_transaction_sip_button).performClick();
        AppTestSupport.waitUntil(() -> shadowOf(t).peekNextStartedActivity() != null);
        FragmentActivity a = Robolectric.buildActivity(SIPInvestorTransactionActivity.class, shadowOf(t).getNextStartedActivity()).setup().get();
        AppTestSupport.waitUntil(() -> "ARN-24680".equals(text(a, R.id.investor_purchase_broker_details_textview)));

        // The folio's mandate bank, equity, the one regular-plan equity scheme that takes SIPs.
        choose(a, R.id.investor_purchase_detail_bank_list_button);
        choose(a, R.id.investor_purchase_detail_schemeType_button);
        choose(a, R.id.investor_purchase_detail_schemeName_button);
        assertEquals("ICICI Bank Account No. 002101234567 (Limit: 100000)", text(a, R.id.investor_purchase_detail_bank_list_textview));
        assertEquals("Equity", text(a, R.id.investor_purchase_detail_schemeType_textview));
        assertEquals("Bluechip Fund - Regular Plan", text(a, R.id.investor_purchase_detail_schemeName_textview));

        // A scheme without dividend options offers growth alone, which is taken without a list.
        a.findViewById(R.id.investor_purchase_detail_schemeOption_button).performClick();
        AppTestSupport.waitUntil(() -> "Growth".equals(text(a, R.id.investor_purchase_detail_schemeOption_textview)));
        assertEquals(null, shadowOf(a).peekNextStartedActivity());
    }
}
