package com.briteTo.investortransaction.isave;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.testing.AppTestSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** iSave: the set-up of a folio's liquid scheme, reached from the investor's dashboard. */
@RunWith(RobolectricTestRunner.class)
public class ISaveTest {

    /** The view bound as binding_n of the iSave set-up form. */
    private static View form(Activity edit, int n) {
        ViewGroup root = (ViewGroup) ((ViewGroup) edit.findViewById(R.id.isave_fragment_container)).getChildAt(0);
        return ((ViewGroup) root.getChildAt(0)).getChildAt(n - 1);
    }

    private static String text(Activity edit, int n) {
        return ((TextView) form(edit, n)).getText().toString();
    }

    @Test
    public void setsUpISaveForAFolioThenOpensItsTransactions() {
        SignedIn.investor();
        Activity home = Robolectric.buildActivity(InvestorDashBoardActivity.class).setup().get();
        shadowOf(home).getNextStartedActivity();
        home.findViewById(R.id.isave_option).performClick();
        // No set-up yet: the set-up form opens, for the first folio, its last broker and the one iSave scheme.
        AppTestSupport.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ISaveEditScreenActivity.class.getName(), next.getComponent().getClassName());
        Activity edit = Robolectric.buildActivity(ISaveEditScreenActivity.class, next).setup().get();
        AppTestSupport.waitUntil(() -> "Liquid Fund - Growth".equals(text(edit, 9)) && "Growth".equals(text(edit, 12)));
        assertEquals("ARN-24680", text(edit, 6));

        form(edit, 1).performClick();
        AppTestSupport.waitUntil(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(ISaveTransactionActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        JsonObject saved = AppTestSupport.backend().table("isaveAccounts").get(0);
        assertEquals("rahulm", saved.get("USERID").getAsString());
        assertEquals("40123456", saved.get("FOLIO_NO").getAsString());
        assertEquals("LQG", saved.get("SCH_CODE").getAsString());
        assertEquals("Z", saved.get("REINV_FLAG").getAsString());
        assertEquals("ARN-24680", saved.get("BROK_CODE").getAsString());
        assertEquals("LB", saved.get("BROK_DET").getAsString());
    }
}
