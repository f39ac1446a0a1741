package com.briteTo.transaction.zz;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.briteTo.R;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZzScratchTest {
    static void dump(View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        if (v.getVisibility() == View.VISIBLE) System.out.println(ind + v.getClass().getSimpleName() + " " + id + t);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }
    @Test
    public void scratch() throws Exception {
        TransactionTestSupport.loginInvestor(0);
        Activity a = Robolectric.buildActivity(com.briteTo.transaction.purchase.investorpurchase.InvestorPurchaseActivity.class).setup().get();
        AppTestSupport.idleFor(2000);
        dump(a.findViewById(R.id.distriutor_base_frgmnt_container), "");
        System.out.println("DIALOG " + ShadowDialog.getLatestDialog());
    }
}
