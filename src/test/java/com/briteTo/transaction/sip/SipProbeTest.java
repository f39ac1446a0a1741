package com.briteTo.transaction.sip;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SipProbeTest {
    @SuppressWarnings("unchecked")
    static void log() {
        try {
        backend.StubBackend b = AppTestSupport.backend();
        java.lang.reflect.Field f = backend.StubBackend.class.getDeclaredField("routes");
        f.setAccessible(true);
        java.util.Map<String, backend.StubBackend.Handler> routes = (java.util.Map<String, backend.StubBackend.Handler>) f.get(b);
        for (String pre : new String[]{"/InvestorService.svc/JSON/*", "/IprutouchService.svc/JSON/*", "/InvestorService.svc/*", "/IprutouchService.svc/*", "/IprutouchappService.svc/JSON/*"}) {
            routes.put(pre, r -> backend.StubBackend.Response.error(404, "no handler"));
        }
        for (java.util.Map.Entry<String, backend.StubBackend.Handler> e : routes.entrySet()) {
            backend.StubBackend.Handler h = e.getValue();
            e.setValue(r -> {
                backend.StubBackend.Response resp = h.handle(r);
                System.out.println("PROBE REQ " + r.method + " " + r.path + " q=" + r.query + " body=" + (r.body.length() > 500 ? r.body.substring(0, 500) : r.body) + "\n  -> " + resp.status + " " + new String(resp.body, 0, Math.min(resp.body.length, 300)));
                return resp;
            });
        }
        } catch (Exception e) { throw new AssertionError(e); }
    }

    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = ""; try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (RuntimeException e) { id = "#" + v.getId(); }
        if (v instanceof TextView) System.out.println("PROBE " + indent + v.getClass().getSimpleName() + " " + id + " '" + ((TextView) v).getText() + "'");
        else if (!id.isEmpty()) System.out.println("PROBE " + indent + v.getClass().getSimpleName() + " " + id);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
    }

    @Test
    public void sip() {
        log();
        com.briteTo.distributortransaction.DistributorTestSupport.loginAs("ARN-24680", "distributor1", "Vikram Desai");
        com.briteTo.distributortransaction.search.SearchActivity search = Robolectric.buildActivity(com.briteTo.distributortransaction.search.SearchActivity.class, new Intent()).setup().get();
        ((android.widget.EditText) search.findViewById(com.briteTo.R.id.search_choice)).setText("10234567");
        search.findViewById(com.briteTo.R.id.search_btn).performClick();
        AppTestSupport.waitUntil(() -> search.findViewById(com.briteTo.R.id.search_list_view) != null
                && ((android.widget.ListView) search.findViewById(com.briteTo.R.id.search_list_view)).getAdapter() != null);
        android.widget.ListView list = search.findViewById(com.briteTo.R.id.search_list_view);
        list.getAdapter().getView(0, null, list).findViewById(com.briteTo.R.id.lumpsum).performClick();
        Robolectric.buildActivity(com.briteTo.distributortransaction.search.InvestorDetailsActivity.class, shadowOf(search).getNextStartedActivity()).setup();
        TransactionTestSupport.settle();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new SipLauncher(host, 4).startSipActivity(true);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        SipActivity a = Robolectric.buildActivity(SipActivity.class, open).setup().get();
        TransactionTestSupport.settle();
        dump(a.getWindow().getDecorView(), "");
        ((android.widget.EditText) a.findViewById(com.briteTo.R.id.euin_edit_text)).setText("E123456");
        a.findViewById(com.briteTo.R.id.purchase_userInfo_euin_nextButton).performClick();
        TransactionTestSupport.settle();
        System.out.println("PROBE ===== after next");
        dump(a.getWindow().getDecorView(), "");
        System.out.println("PROBE dialog: " + TransactionTestSupport.dialogText());
        System.out.println("PROBE fragments: " + a.getSupportFragmentManager().getFragments());
        Object frag = a.getSupportFragmentManager().findFragmentById(com.briteTo.R.id.container);
        for (String name : new String[]{"fundField", "sipDetailField", "startDateField", "endDateField", "installmentCommonField", "folioField", "lumpsumLayout", "fundSipLayout", "dateLayout", "frequencyLayout", "periodDetailLayout", "nameLayout", "secondDetailLayout", "endDateDetailLayout", "sendAsLayout", "nomineeValueText", "investButton", "nomineeDetailText", "searchLayout", "footerLayout", "infoIcon"}) {
            try {
                View v = (View) TransactionTestSupport.bound(frag, name);
                System.out.println("PROBE TAP " + name + " vis=" + v.getVisibility() + " enabled=" + v.isEnabled());
                v.performClick();
                TransactionTestSupport.settle();
                System.out.println("PROBE   dialog=" + TransactionTestSupport.dialogText().replace('\n', '|'));
                Intent started = shadowOf(a).getNextStartedActivityForResult() == null ? null : shadowOf(a).getNextStartedActivityForResult().intent;
                System.out.println("PROBE   started=" + (started == null ? null : started.getComponent().getShortClassName() + " " + started.getExtras()));
                android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                if (d != null) d.dismiss();
                for (android.support.v4.app.Fragment ff : a.getSupportFragmentManager().getFragments()) if (ff instanceof android.support.v4.app.DialogFragment) ((android.support.v4.app.DialogFragment) ff).dismissAllowingStateLoss();
                AppTestSupport.idleFor(100);
            } catch (Throwable t) { System.out.println("PROBE   ERR " + t); }
        }
    }
}
