package com.briteTo.newinvestor.sip;

import android.app.Activity;

import com.briteTo.R;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.OnboardingTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.briteTo.newinvestor.OnboardingTest.confirmDetails;
import static com.briteTo.newinvestor.OnboardingTest.next;
import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.idleFor;

@RunWith(RobolectricTestRunner.class)
public class FirstSipTest {

    @Before
    public void setUp() {
        backend();
        InvestorSession.setInstance(null);
    }

    @Test
    public void newInvestorStartsFirstSip() {
        Activity confirm = confirmDetails("DEFPS4567J", "9123456780", "sunita.iyer@example.in", R.id.start_sip_container);
        Activity sip = next(confirm, NewInvestorSIPActivity.class);
        idleFor(2000);
        SipPresenter presenter = OnboardingTest.field(OnboardingTest.fragment(sip, R.id.sip_container), "presenter");
        presenter.onSchemeTypeClicked();
        idleFor(2000);
        android.content.Intent i = org.robolectric.Shadows.shadowOf(sip).peekNextStartedActivity();
        System.out.println("DBG next " + i + " " + (i == null ? "" : i.getExtras()));
        android.app.Dialog dlg = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DBG dialog " + (dlg != null && dlg.isShowing()) + " " + (dlg == null ? "" : OnboardingTest.dumpText(dlg.getWindow().getDecorView())));
    }
}
