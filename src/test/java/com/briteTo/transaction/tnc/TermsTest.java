package com.briteTo.transaction.tnc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.briteTo.R;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.transaction.stp.StpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The terms of a transaction, as the STP form's terms link shows them, and the privacy policy
 * that registration shows.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {

    @Test
    public void stpTermsAreShownAndAccepted() {
        TransactionTestSupport.loginInvestor(0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StpActivity.class).putExtra("user_type", "I");
        StpActivity stp = Robolectric.buildActivity(StpActivity.class, open).setup().get();
        TransactionTestSupport.settle();
        Object form = stp.getSupportFragmentManager().findFragmentById(R.id.stp_activity_container);
        ((View) TransactionTestSupport.bound(form, "statementsRootContainer")).performClick();
        TransactionTestSupport.settle();

        Intent terms = TransactionTestSupport.startedForResult(stp, TransactionTermsAndConditionActivity.class);
        TransactionTermsAndConditionActivity screen = Robolectric.buildActivity(TransactionTermsAndConditionActivity.class, terms).setup().get();
        AppTestSupport.idleFor(100);
        WebView page = screen.findViewById(R.id.investor_terms_condition_webview);
        String shown = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("Systematic Transfer Plan"));
        screen.findViewById(R.id.investor_tc_accept_button).performClick();
        assertTrue(screen.isFinishing());

        shadowOf(stp).receiveResult(terms, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppTestSupport.idleFor(100);
        assertTrue(((CheckBox) TransactionTestSupport.bound(form, "selectCheckBox")).isChecked());
    }

    /**
     * A terms layout given another type, as the purchase form's binding gives it the net-banking
     * type after the OTM one, follows the acceptance of its new type only.
     */
    @Test
    public void termsOfAnEarlierTypeLeaveTheBoxAlone() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TermsAndConditionsLayout terms = new TermsAndConditionsLayout(host);
        TermsAndConditionsLayout.setTermsType(terms, TncType.INVESTOR_PURCHASE_MAF.getCode());
        TermsAndConditionsLayout.setTermsType(terms, TncType.DISTRIBUTOR_PURCHASE_MAF.getCode());
        Intent open = new Intent(host, TransactionTermsAndConditionActivity.class)
                .putExtra("user_type", "Investor").putExtra("COMPLIANCE", TncType.INVESTOR_PURCHASE_MAF);
        TransactionTermsAndConditionActivity screen = Robolectric.buildActivity(TransactionTermsAndConditionActivity.class, open).setup().get();
        AppTestSupport.idleFor(100);
        screen.findViewById(R.id.investor_tc_accept_button).performClick();
        AppTestSupport.idleFor(100);
        assertFalse(terms.isTermsChecked());
    }

    @Test
    public void privacyPolicyIsShownUntilClosed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivityForResult(new Intent(host, PrivacyPolicyActivity.class), 103);
        Intent open = TransactionTestSupport.startedForResult(host, PrivacyPolicyActivity.class);
        PrivacyPolicyActivity screen = Robolectric.buildActivity(PrivacyPolicyActivity.class, open).setup().get();
        AppTestSupport.idleFor(100);
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.investor_terms_condition_webview)).getLastLoadedUrl().endsWith("/privacy_policy"));
        screen.findViewById(R.id.privacy_policy_ok_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
