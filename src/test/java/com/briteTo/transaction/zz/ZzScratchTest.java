package com.briteTo.transaction.zz;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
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
        String id = v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : String.valueOf(v.getId());
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        if (v.getVisibility() == View.VISIBLE) System.out.println(ind + v.getClass().getSimpleName() + " " + id + t);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }
    static void next(Activity a) { Intent i; while ((i = shadowOf(a).getNextStartedActivity()) != null) System.out.println("NEXT " + i + " " + i.getExtras()); }
    static void dlg() { android.app.Dialog d = ShadowDialog.getLatestDialog(); if (d != null && d.isShowing()) dump(d.getWindow().getDecorView(), "D "); }
    @Test
    public void scratch() throws Exception {
        backend.StubBackend b = AppTestSupport.backend();
        for (String pre : new String[]{"/InvestorService.svc/JSON/*", "//IprutouchService.svc/JSON/*", "/IprutouchService.svc/JSON/*", "/IprutouchappService.svc/JSON/*", "//IprutouchappService.svc/JSON/*", "/IprutouchService.svc/*", "//IprutouchService.svc/*", "/api/*", "/InvestorService.svc/*"})
            b.on(pre, r -> { System.out.println("REQ " + r.method + " " + r.path + " q=" + r.query + " body=" + (r.body.length() > 300 ? r.body.substring(0, 300) : r.body)); return backend.StubBackend.Response.error(404, "x"); });
        TransactionTestSupport.loginInvestor(0);
        FragmentActivity a = Robolectric.buildActivity(com.briteTo.transaction.purchase.investorpurchase.InvestorPurchaseActivity.class).setup().get();
        AppTestSupport.idleFor(1000);
        Object frag = a.getSupportFragmentManager().findFragmentById(R.id.container);
        java.lang.reflect.Field f = frag.getClass().getDeclaredField("binding"); f.setAccessible(true);
        Object binding = f.get(frag);
        for (String name : new String[]{"totalField", "PICK", "feeField", "PICK", "taxField", "PICK", "AMOUNT", "footerLayout"}) {
            if (name.equals("AMOUNT")) { ((android.widget.EditText) a.findViewById(R.id.in_number)).setText("5000"); AppTestSupport.idleFor(100); dump(a.findViewById(R.id.container), "S "); continue; }
            if (name.equals("PICK")) { TransactionTestSupport.pick(a, 0); System.out.println("PICKED"); dlg(); continue; }
            java.lang.reflect.Field bf = null; Class<?> c = binding.getClass();
            while (bf == null && c != null) { try { bf = c.getDeclaredField(name); } catch (NoSuchFieldException e) { c = c.getSuperclass(); } }
            bf.setAccessible(true);
            View v = (View) bf.get(binding);
            System.out.println("CLICK " + name);
            v.performClick();
            TransactionTestSupport.settle();
            dlg();
        }
        dump(a.findViewById(R.id.container), "E ");
        Object pf = a.getSupportFragmentManager().findFragmentById(R.id.container);
        System.out.println("FRAG " + pf);
        java.lang.reflect.Field pbf = pf.getClass().getDeclaredField("binding"); pbf.setAccessible(true);
        Object pb = pbf.get(pf);
        System.out.println("PB " + pb.getClass());
        ((android.widget.CheckBox) a.findViewById(R.id.tnc_checkbox)).setChecked(true);
        AppTestSupport.idleFor(100);
        for (String name : new String[]{"bottomContainer"}) {
            java.lang.reflect.Field bf = null; Class<?> c = pb.getClass();
            while (bf == null && c != null) { try { bf = c.getDeclaredField(name); } catch (NoSuchFieldException e) { c = c.getSuperclass(); } }
            bf.setAccessible(true);
            System.out.println("CLICK " + name);
            ((View) bf.get(pb)).performClick();
            TransactionTestSupport.settle();
            dlg();
        }
    }
}
