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
            java.lang.reflect.Field f = backend.StubBackend.class.getDeclaredField("routes");
            f.setAccessible(true);
            java.util.Map<String, Object> old = (java.util.Map<String, Object>) f.get(AppTestSupport.backend());
            java.util.concurrent.ConcurrentHashMap<String, Object> m = new java.util.concurrent.ConcurrentHashMap<String, Object>(old) {
                @Override
                public Object get(Object k) {
                    String key = String.valueOf(k);
                    if ((key.startsWith("GET /") || key.startsWith("POST /")) && !key.endsWith("/*")) System.out.println("PROBE-REQ " + key);
                    return super.get(k);
                }
            };
            f.set(AppTestSupport.backend(), m);
        } catch (ReflectiveOperationException e) { throw new AssertionError(e); }
        for (String p : new String[]{"/InvestorService.svc/*", "/IprutouchappService.svc/*", "/LMS.svc/*"}) {
            AppTestSupport.backend().on(p, r -> {
                System.out.println("PROBE-404 " + r.method + " " + r.path + " q=" + r.query + " body=" + r.body);
                return backend.StubBackend.Response.error(404, "none");
            });
        }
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
        TransactionTestSupport.loginInvestor(0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new SipLauncher(host, 4).startSipActivity(false);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        SipActivity sip = Robolectric.buildActivity(SipActivity.class, open).setup().get();
        AppTestSupport.idleFor(2000);
        try { Thread.sleep(1500); } catch (InterruptedException e) { }
        AppTestSupport.idleFor(2000);
        dump(sip.getWindow().getDecorView(), "");
        System.out.println("PROBE dialog: " + TransactionTestSupport.dialogText());
    }
}
