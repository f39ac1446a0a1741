package com.briteTo.investortransaction.aadhaarlinking;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.testing.AppTestSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Linking a holder's Aadhaar number to a folio, which the dashboard asks for when one is missing. */
@RunWith(RobolectricTestRunner.class)
public class AadhaarLinkTest {

    @Test
    public void submitsTheAadhaarOfAHolderNotLinked() {
        SignedIn.investor();
        Activity home = Robolectric.buildActivity(InvestorDashBoardActivity.class).setup().get();
        assertEquals(AadhaarLinkActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        Activity a = Robolectric.buildActivity(AadhaarLinkActivity.class).setup().get();
        RecyclerView rows = a.findViewById(R.id.recycler_view);
        AppTestSupport.waitUntil(() -> rows.getChildCount() > 1);
        assertEquals("NOT SUBMITTED", ((TextView) ((android.view.ViewGroup) rows.getChildAt(1)).getChildAt(1)).getText().toString());
        rows.getChildAt(1).performClick();
        AppTestSupport.waitUntil(() -> a.findViewById(R.id.aadhaar) != null);
        // Submit stays off until the number has 12 digits.
        ((TextView) a.findViewById(R.id.aadhaar)).setText("1234");
        AppTestSupport.idleFor(100);
        assertFalse(a.findViewById(R.id.submit).isEnabled());
        ((TextView) a.findViewById(R.id.aadhaar)).setText("123456789012");
        AppTestSupport.idleFor(100);
        a.findViewById(R.id.submit).performClick();
        Screens.awaitDialog("has been submitted for linking to folio 40987654");
        JsonObject folio = null;
        for (JsonObject f : AppTestSupport.backend().table("folios")) {
            if ("40987654".equals(f.get("FOLIO_NO").getAsString())) {
                folio = f;
            }
        }
        assertEquals("SUBMITTED", folio.get("AADHAARPAN1").getAsString());
    }

    @Test
    public void opensForAnAccountWithAFolioAddedLater() {
        // Folio 30123456 added to the account (Manage Account, Add folio), then a new login: its
        // tax status is read as a product code when the screen sorts the holdings.
        SignedIn.resetData();
        for (JsonObject f : AppTestSupport.backend().table("folios")) {
            if ("30123456".equals(f.get("FOLIO_NO").getAsString())) {
                f.addProperty("userId", "rahulm");
            }
        }
        SignedIn.login("rahulm", "Rahul@123");
        Activity home = Robolectric.buildActivity(InvestorDashBoardActivity.class).setup().get();
        Activity a = Robolectric.buildActivity(AadhaarLinkActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = a.findViewById(R.id.recycler_view);
        AppTestSupport.waitUntil(() -> rows.getChildCount() > 1);
        assertEquals("NOT SUBMITTED", ((TextView) ((android.view.ViewGroup) rows.getChildAt(1)).getChildAt(1)).getText().toString());
    }
}
