package com.briteTo.investortransaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.DistributorTestSupport;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.investortransaction.common.InvestorFolioListActivity;
import com.briteTo.investortransaction.otpverification.InvestorOtpVerification;
import com.briteTo.investortransaction.portfolio.PortFolioActivity;
import com.briteTo.investortransaction.purchase.PurchasePaymentActivity;
import com.briteTo.investortransaction.transact.InvestorTransactActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.utils.DialogUtils;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the investor's screens share in tests: dialogs, the list picker, texts sent, the OTP step, the bank's page. */
public final class Screens {

    private Screens() {
    }

    /** All the text of the dialog showing last ("" when none shows). */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        if (d != null && d.isShowing()) {
            collect(d.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Waits for the backend's answer shown in a dialog holding the given text. */
    public static void awaitDialog(String text) {
        AppTestSupport.waitUntil(() -> dialogText().contains(text));
    }

    /**
     * Taps the middle of the view where it shows in its window, as a finger does, once scrolled
     * to as a user scrolls: the touch goes to whatever is drawn there, so a view that is not on
     * screen or has no size can't be tapped.
     */
    public static void tap(View view) {
        AppTestSupport.idleFor(100);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        AppTestSupport.idleFor(100);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        assertTrue("not on screen: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && x < root.getWidth() && y < root.getHeight());
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppTestSupport.idleFor(100);
    }

    /** The screen of the type that the activity started, opened from its intent. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** The start of a screen of the type, waited for; other starts before it are passed over. */
    private static Intent started(Activity from, Class<?> type) {
        Intent[] next = new Intent[1];
        AppTestSupport.waitUntil(() -> {
            for (Intent i; next[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                next[0] = i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /**
     * The transact menu as the investor opens it from home, with the folio at the index picked (in
     * the folio list screen, or on a tablet in the dialog over the menu) and the option tapped;
     * returns the screen the option opens.
     */
    public static <T extends Activity> T transact(InvestorDashBoardActivity home, int folio, int option, Class<T> type) {
        tap(home.findViewById(R.id.make_transaction_option));
        Activity menu = opened(home, InvestorTransactActivity.class);
        tap(menu.findViewById(R.id.make_transaction_foliono_button));
        if (com.briteTo.utils.DeviceUtils.isTablet(menu)) {
            pickInDialog(R.id.folio_list, folio);
        } else {
            pickFolio(menu, folio);
        }
        tap(menu.findViewById(option));
        T screen = opened(menu, type);
        AppTestSupport.waitUntil(() -> !DialogUtils.isProgressShowing());
        return screen;
    }

    /** Picks a row in the list screen that a transaction screen opened and hands it back; returns the row's text. */
    public static String pick(Activity from, int row) {
        Intent list = started(from, TransactionCommonListActivity.class);
        Activity l = Robolectric.buildActivity(TransactionCommonListActivity.class, list).setup().get();
        ListView rows = l.findViewById(R.id.purchase_schemes_listview);
        String shown = DistributorTestSupport.text(rows.getAdapter().getView(row, null, rows));
        shadowOf(rows).performItemClick(row);
        AppTestSupport.idleFor(100);
        shadowOf(from).receiveResult(list, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
        AppTestSupport.idleFor(100);
        return shown;
    }

    /**
     * Pays on the bank's page that the payment screen, opened by the given screen, loads (the
     * stand-in gateway takes the payment and sends the page on to the response page), then
     * presses Done, which only a paid order offers in place of Cancel; returns the payment screen.
     */
    public static Activity payAtTheBank(Activity from) {
        AppTestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent pay = shadowOf(from).getNextStartedActivity();
        assertEquals(PurchasePaymentActivity.class.getName(), pay.getComponent().getClassName());
        Activity payment = Robolectric.buildActivity(PurchasePaymentActivity.class, pay).setup().get();
        WebView web = payment.findViewById(R.id.investor_purchase_payment_webview);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals(pay.getStringExtra("investor_payment_url"), page);
        assertEquals(View.VISIBLE, payment.findViewById(R.id.payment_cancel_button).getVisibility());
        try (InputStream in = new URL(page).openStream()) {
            // The page's script sends the browser on to the response page.
            Matcher m = Pattern.compile("location.href='([^']+)'").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(m.find());
            shadowOf(web).getWebViewClient().onPageStarted(web, new URL(new URL(page), m.group(1)).toString(), null);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        assertEquals(View.VISIBLE, payment.findViewById(R.id.payment_done_button).getVisibility());
        assertEquals(View.GONE, payment.findViewById(R.id.payment_cancel_button).getVisibility());
        payment.findViewById(R.id.payment_done_button).performClick();
        return payment;
    }

    /** Picks a folio in the folio list that a screen opened and hands the choice back. */
    public static void pickFolio(Activity from, int index) {
        AppTestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent pick = shadowOf(from).getNextStartedActivity();
        assertEquals(InvestorFolioListActivity.class.getName(), pick.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(InvestorFolioListActivity.class, pick).setup().get();
        shadowOf((ListView) list.findViewById(R.id.folio_list)).performItemClick(index);
        shadowOf(from).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        AppTestSupport.idleFor(200);
    }

    /** Taps the row of the list that the dialog showing holds, where it is drawn (a tablet's lists); returns the row's text. */
    public static String pickInDialog(int list, int row) {
        AppTestSupport.waitUntil(() -> TransactionTestSupport.shownDialog() != null && TransactionTestSupport.shownDialog().findViewById(list) != null
                && ((ListView) TransactionTestSupport.shownDialog().findViewById(list)).getChildCount() > row);
        View shown = ((ListView) TransactionTestSupport.shownDialog().findViewById(list)).getChildAt(row);
        String text = DistributorTestSupport.text(shown);
        TransactionTestSupport.tap(shown);
        return text;
    }

    /** The market value of all the investor's folios, as the portfolio screen shows it. */
    public static String marketValue() {
        Activity portfolio = Robolectric.buildActivity(PortFolioActivity.class).setup().get();
        ListView folios = portfolio.findViewById(R.id.folio_list_view);
        AppTestSupport.waitUntil(() -> folios.getAdapter() != null && folios.getAdapter().getCount() > 0);
        return ((TextView) portfolio.findViewById(R.id.market_value_header_mobile)).getText().toString();
    }

    /** The last code (or word) texted or mailed to the given address. */
    public static String lastCodeSentTo(String to) {
        List<JsonObject> outbox = AppTestSupport.backend().table("outbox");
        synchronized (outbox) {
            for (int i = outbox.size() - 1; i >= 0; i--) {
                if (to.equals(outbox.get(i).get("to").getAsString())) {
                    String text = outbox.get(i).get("text").getAsString();
                    return text.substring(text.lastIndexOf(' ') + 1);
                }
            }
        }
        return null;
    }

    /** Confirms the "OTP sent" notice, enters the code on the OTP screen, returns to the caller. */
    public static void verifyOtp(Activity from, String mobile) {
        verifyOtp(from, mobile, false);
    }

    /** As above; with resend, Resend is tapped first, says the OTP was sent, and its new code verifies. */
    public static void verifyOtp(Activity from, String mobile, boolean resend) {
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.vertical_negative_button) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.vertical_negative_button));
        AppTestSupport.idleFor(100);
        Intent otp = shadowOf(from).getNextStartedActivity();
        assertEquals(InvestorOtpVerification.class.getName(), otp.getComponent().getClassName());
        Activity verify = Robolectric.buildActivity(InvestorOtpVerification.class, otp).setup().get();
        if (resend) {
            tap(verify.findViewById(R.id.resend_otp));
            awaitDialog(verify.getString(R.string.core_otp_sent));
            ShadowDialog.getLatestDialog().dismiss();
        }
        TransactionTestSupport.type(verify.findViewById(R.id.otp), lastCodeSentTo(mobile));
        tap(verify.findViewById(R.id.submit_otp));
        AppTestSupport.waitUntil(verify::isFinishing);
        shadowOf(from).receiveResult(otp, shadowOf(verify).getResultCode(), null);
        AppTestSupport.idleFor(100);
    }
}
