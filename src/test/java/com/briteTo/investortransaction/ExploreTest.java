package com.briteTo.investortransaction;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteTo.testing.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    public static void dump(View v, String indent) {
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + t + (v.getVisibility() != 0 ? " GONE" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    @Test
    public void explore() throws Exception {
        AppTestSupport.backend();
        System.out.println("URL " + com.briteTo.investortransaction.model2.ServiceEndpoints.investorServiceUrl + " " + com.briteTo.investortransaction.model2.ServiceEndpoints.iprutouchServiceUrl);
        if (Boolean.getBoolean("login")) SignedIn.investor();
        Class<? extends Activity> c = Class.forName(System.getProperty("act")).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(c).setup().get();
        AppTestSupport.idleFor(1000);
        dump(a.getWindow().getDecorView(), "");
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) dump(d.getWindow().getDecorView(), "D ");
    }
}
