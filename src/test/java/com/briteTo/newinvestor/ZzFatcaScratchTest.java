package com.briteTo.newinvestor;

import android.app.Activity;
import android.widget.EditText;

import com.briteTo.R;
import com.briteTo.newinvestor.model.InvestorSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.idleFor;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZzFatcaScratchTest {
    @Test
    public void fatca() {
        backend();
        Activity pan = Robolectric.buildActivity(NewInvestorPanActivity.class,
                NewInvestorPanActivity.createIntent(RuntimeEnvironment.getApplication(), true, false)).setup().get();
        waitUntil(() -> InvestorSession.getInstance().getProfile().getInsuranceCovers() != null);
        ((EditText) pan.findViewById(R.id.first_applicant_pan_number_edit_field)).setText("BCDPM2345G");
        pan.findViewById(R.id.first_applicant_pan_number_check_button).performClick();
        waitUntil(() -> pan.findViewById(R.id.first_applicant_investor_name_textview).isShown());
        pan.findViewById(R.id.new_investor_pan_validation_next_button).performClick();
        idleFor(2000);
        System.out.println("DBG dialog " + OnboardingTest.dialogText());
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "No", android.view.View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idleFor(500);
        Activity fatca = OnboardingTest.next(pan, FatcaDeclarationActivity.class);
        idleFor(2000);
        System.out.println("DBG dialog2 " + OnboardingTest.dialogText());
        fatca.findViewById(R.id.facta_submit_button).performClick();
        idleFor(2000);
        System.out.println("DBG dialog3 " + OnboardingTest.dialogText());
        System.out.println("DBG next " + shadowOf(fatca).peekNextStartedActivity());
    }
}
