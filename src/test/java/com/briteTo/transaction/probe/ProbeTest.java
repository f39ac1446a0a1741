package com.briteTo.transaction.probe;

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

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {

    static void dump(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        sb.append(indent).append(v.getClass().getSimpleName()).append(' ').append(id);
        if (v instanceof TextView) sb.append(" '").append(((TextView) v).getText()).append("'");
        sb.append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ", sb);
    }

    static void show(Activity a) {
        StringBuilder sb = new StringBuilder();
        dump(a.getWindow().getDecorView(), "", sb);
        System.out.println("PROBE " + a.getClass().getSimpleName() + "\n" + sb);
        System.out.println("PROBE dialog: " + TransactionTestSupport.dialogText());
        if (a instanceof android.support.v4.app.FragmentActivity)
            System.out.println("PROBE fragments: " + ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments());
    }

    @SuppressWarnings("unchecked")
    public static void logRequests() throws Exception {
        backend.StubBackend b = AppTestSupport.backend();
        java.lang.reflect.Field f = backend.StubBackend.class.getDeclaredField("routes");
        f.setAccessible(true);
        java.util.Map<String, backend.StubBackend.Handler> routes = (java.util.Map<String, backend.StubBackend.Handler>) f.get(b);
        if (routes.containsKey("/InvestorService.svc/JSON/*")) return;
        for (String pre : new String[]{"/InvestorService.svc/JSON/*", "//InvestorService.svc/JSON/*", "/IprutouchService.svc/JSON/*", "//IprutouchService.svc/JSON/*", "/InvestorService.svc/*", "/IprutouchService.svc/*"}) {
            routes.put(pre, r -> backend.StubBackend.Response.error(404, "no handler"));
        }
        for (java.util.Map.Entry<String, backend.StubBackend.Handler> e : routes.entrySet()) {
            backend.StubBackend.Handler h = e.getValue();
            String k = e.getKey();
            e.setValue(r -> {
                backend.StubBackend.Response resp = h.handle(r);
                System.out.println("PROBE REQ " + r.method + " " + r.path + " q=" + r.query + " body=" + (r.body.length() > 600 ? r.body.substring(0, 600) : r.body) + "\n  -> " + resp.status + " " + new String(resp.body, 0, Math.min(resp.body.length, 400)));
                return resp;
            });
        }
    }

    @org.junit.Ignore @Test
    public void distributor() throws Exception {
        logRequests();
        com.briteTo.distributortransaction.DistributorTestSupport.loginAs("ARN-24680", "distributor1", "Vikram Desai");
        com.briteTo.distributortransaction.search.SearchActivity search = Robolectric.buildActivity(com.briteTo.distributortransaction.search.SearchActivity.class, new Intent()).setup().get();
        ((android.widget.EditText) search.findViewById(com.briteTo.R.id.search_choice)).setText("10234567");
        search.findViewById(com.briteTo.R.id.search_btn).performClick();
        AppTestSupport.waitUntil(() -> search.findViewById(com.briteTo.R.id.search_list_view) != null
                && ((android.widget.ListView) search.findViewById(com.briteTo.R.id.search_list_view)).getAdapter() != null);
        android.widget.ListView list = search.findViewById(com.briteTo.R.id.search_list_view);
        list.getAdapter().getView(0, null, list).findViewById(com.briteTo.R.id.lumpsum).performClick();
        Robolectric.buildActivity(com.briteTo.distributortransaction.search.InvestorDetailsActivity.class, org.robolectric.Shadows.shadowOf(search).getNextStartedActivity()).setup();
        TransactionTestSupport.settle();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new com.briteTo.transaction.switching.SwitchLauncher(host, 4).launchSwitch(true);
        Intent open = org.robolectric.Shadows.shadowOf(host).getNextStartedActivityForResult().intent;
        com.briteTo.transaction.switching.SwitchActivity a = Robolectric.buildActivity(com.briteTo.transaction.switching.SwitchActivity.class, open).setup().get();
        TransactionTestSupport.settle();
        show(a);
        ((android.widget.EditText) a.findViewById(com.briteTo.R.id.euin_edit_text)).setText("E123456");
        a.findViewById(com.briteTo.R.id.purchase_userInfo_euin_nextButton).performClick();
        TransactionTestSupport.settle();
        tap(a, "sourceFundSelector");
        TransactionTestSupport.pick(a, 0);
        tap(a, "sourceFundField");
        TransactionTestSupport.pick(a, 0);
        tap(a, "targetFundSelector");
        TransactionTestSupport.pick(a, 0);
        tap(a, "targetFundField");
        TransactionTestSupport.pick(a, 0);
        tap(a, "secondaryAmountField");
        TransactionTestSupport.pick(a, "Growth");
        Object f = a.getSupportFragmentManager().findFragmentById(com.briteTo.R.id.switch_detail_fragment_container);
        ((android.widget.EditText) a.findViewById(com.briteTo.R.id.in_number)).setText("5000");
        ((android.widget.CheckBox) TransactionTestSupport.bound(f, "agreeCheckBox")).setChecked(true);
        show(a);
        tap(a, "confirmLayout");
        StringBuilder sb = new StringBuilder();
        dump(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "", sb);
        System.out.println("PROBE DLG " + sb);
        click("Continue");
        for (int k = 0; k < 20; k++) { AppTestSupport.idleFor(100); Thread.sleep(50); }
        TransactionTestSupport.settle();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) { StringBuilder sb2 = new StringBuilder(); dump(d.getWindow().getDecorView(), "", sb2); System.out.println("PROBE SHOWN " + d.isShowing() + " " + sb2.toString().replace('\n', '|')); }
        show(a);
        Object pr = field(a, "presenter");
        Object fs = field(pr, "formState");
        Class<?> vc = Class.forName("com.briteTo.transaction.switching.SwitchValidator");
        java.lang.reflect.Method cr = null;
        for (java.lang.reflect.Method m : vc.getDeclaredMethods()) if (m.getName().equals("create")) cr = m;
        cr.setAccessible(true);
        Object vv = cr.invoke(null, field(pr, "view"), field(pr, "fund"), fs, a);
        for (String m : new String[]{"validateEuin", "validateSchemes", "validateSameScheme", "validateTermsAccepted", "validateAmounts", "validateToSchemeSelected"}) {
            java.lang.reflect.Method mm = vc.getDeclaredMethod(m); mm.setAccessible(true);
            System.out.println("PROBE V " + m + " " + mm.invoke(vv));
        }
        for (java.lang.reflect.Field fl : fs.getClass().getDeclaredFields()) {
            fl.setAccessible(true);
            Object v = fl.get(fs);
            String val = String.valueOf(v);
            try { val = String.valueOf(v.getClass().getMethod("get").invoke(v)); } catch (Exception e) { }
            System.out.println("PROBE fs " + fl.getName() + " = " + val);
        }
    }

    @Test
    public void probe() throws Exception {
        logRequests();
        TransactionTestSupport.loginInvestor(0);
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Class.forName(System.getProperty("probe.activity", "com.briteTo.transaction.stp.StpActivity")));
        i.putExtra("user_type", "I");
        @SuppressWarnings("unchecked") Class<Activity> c = (Class<Activity>) Class.forName(i.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(c, i).setup().get();
        TransactionTestSupport.settle();
        show(a);
        if (a instanceof com.briteTo.transaction.stp.StpActivity) stp((com.briteTo.transaction.stp.StpActivity) a);
        if (a instanceof com.briteTo.transaction.swp.SwpActivity) swp((com.briteTo.transaction.swp.SwpActivity) a);
    }

    static void tap(android.support.v4.app.FragmentActivity a, String view) {
        Object f = a.getSupportFragmentManager().getFragments().get(a.getSupportFragmentManager().getFragments().size() - 1);
        System.out.println("PROBE tap " + view);
        ((View) TransactionTestSupport.bound(f, view)).performClick();
        TransactionTestSupport.settle();
        System.out.println("PROBE dialog: " + TransactionTestSupport.dialogText());
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View r = find(((ViewGroup) v).getChildAt(i), text); if (r != null) return r; }
        return null;
    }

    static void click(String text) {
        System.out.println("PROBE click " + text);
        TransactionTestSupport.clickInDialog(text);
        System.out.println("PROBE dialog: " + TransactionTestSupport.dialogText());
    }

    static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try { java.lang.reflect.Field f = c.getDeclaredField(name); f.setAccessible(true); return f.get(o); } catch (NoSuchFieldException e) { }
        }
        throw new AssertionError(name);
    }

    static void item(String name) {
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        android.widget.ListView l = d.getListView();
        for (int k = 0; k < l.getCount(); k++) if (name.equals(String.valueOf(l.getItemAtPosition(k)))) { org.robolectric.Shadows.shadowOf(d).clickOnItem(k); TransactionTestSupport.settle(); return; }
        throw new AssertionError("no item " + name);
    }

    static void swp(com.briteTo.transaction.swp.SwpActivity a) {
    }

    static void stp(com.briteTo.transaction.stp.StpActivity a) {
        tap(a, "summaryContainer");
        TransactionTestSupport.pick(a, "Debt");
        tap(a, "accountLayout");
        TransactionTestSupport.pick(a, "Savings Fund - Regular Plan");
        tap(a, "mDetailsContainer");
        item("Weekly");
        tap(a, "remarksContainer");
        TransactionTestSupport.pick(a, "Equity");
        tap(a, "dateContainer");
        TransactionTestSupport.pick(a, "Bluechip Fund - Regular Plan");
        tap(a, "descriptionContainer");
        TransactionTestSupport.pick(a, "Growth");
        Object f = a.getSupportFragmentManager().getFragments().get(0);
        ((android.widget.EditText) a.findViewById(com.briteTo.R.id.in_number)).setText("1000");
        ((android.widget.EditText) TransactionTestSupport.bound(f, "amountInput")).setText("12");
        ((android.widget.CheckBox) TransactionTestSupport.bound(f, "selectCheckBox")).setChecked(true);
        tap(a, "amountLabel");
        click("Yes");
        click("OK");
        TransactionTestSupport.verifyOtp(a);
        show(a);
    }
}
