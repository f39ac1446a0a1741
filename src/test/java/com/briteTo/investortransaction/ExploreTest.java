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

    public static void logRequests() throws Exception {
        for (String p : new String[]{"/*", "/InvestorService.svc/JSON/*", "/IprutouchappService.svc/JSON/*", "/IprutouchService.svc/JSON/*", "/IPMFComplianceService.svc/*"}) {
            AppTestSupport.backend().on(p, r -> { System.out.println("UNHANDLED " + r.method + " " + r.path + " " + r.body); return backend.StubBackend.Response.error(404, "x"); });
        }
        java.lang.reflect.Field rf = backend.StubBackend.class.getDeclaredField("routes");
        rf.setAccessible(true);
        java.util.Map<String, backend.StubBackend.Handler> routes = (java.util.Map<String, backend.StubBackend.Handler>) rf.get(AppTestSupport.backend());
        for (java.util.Map.Entry<String, backend.StubBackend.Handler> e : routes.entrySet()) {
            backend.StubBackend.Handler h = e.getValue();
            if (h.getClass().getName().contains("Explore")) continue;
            e.setValue(r -> { backend.StubBackend.Response resp = h.handle(r); System.out.println("REQ " + r.path + " " + (r.body == null ? "" : r.body.substring(0, Math.min(300, r.body.length()))) + " -> " + resp.status + " " + new String(resp.body, "UTF-8").replaceAll("\\s+", " ").substring(0, Math.min(200, resp.body.length))); return resp; });
        }
    }

    @Test
    public void explore() throws Exception {
        AppTestSupport.backend();
        System.out.println("URL " + com.briteTo.investortransaction.model2.ServiceEndpoints.investorServiceUrl + " " + com.briteTo.investortransaction.model2.ServiceEndpoints.iprutouchServiceUrl);
        logRequests();
        if (Boolean.getBoolean("login")) { SignedIn.investor(); com.briteTo.investortransaction.model.TransactionCache.getInstance().getOrders().get(Integer.getInteger("folio", 0)).setUrgent(true); }
        Class<? extends Activity> c = Class.forName(System.getProperty("act")).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(c).setup().get();
        AppTestSupport.idleFor(1000);
        dump(a.getWindow().getDecorView(), "");
        AppTestSupport.idleFor(2000);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) dump(d.getWindow().getDecorView(), "D ");
    }
}
