package com.briteTo.transaction.sip;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.briteTo.R;
import com.briteTo.distributortransaction.DistributorTestSupport;
import com.briteTo.distributortransaction.search.InvestorDetailsActivity;
import com.briteTo.distributortransaction.search.SearchActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SipTest {

    @Test
    public void probe() {
        SipActivity screen = openSip();
        tap(screen, "sipDetailField");
        TransactionTestSupport.pick(screen, "Equity");
        tap(screen, "startDateField");
        TransactionTestSupport.pick(screen, "Bluechip Fund - Regular Plan");
        System.out.println("DLG1 " + TransactionTestSupport.dialogText());
        tap(screen, "fundField");
        TransactionTestSupport.pick(screen, "Growth");
        System.out.println("DLG2 " + TransactionTestSupport.dialogText());
        ((EditText) ((View) TransactionTestSupport.bound(form(screen), "amountInWords")).findViewById(R.id.in_number)).setText("2000");
        tap(screen, "fundSipLayout");
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("PICKER " + d);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) d;
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.add(java.util.Calendar.MONTH, 1);
        picker.updateDate(start.get(java.util.Calendar.YEAR), start.get(java.util.Calendar.MONTH), 10);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TransactionTestSupport.settle();
        View terms = (View) TransactionTestSupport.bound(form(screen), "termsAndConditions");
        DistributorTestSupport.views(terms, android.widget.CheckBox.class).get(0).setChecked(true);
        tap(screen, "searchLayout");
        System.out.println("DLG3 " + TransactionTestSupport.dialogText());
    }

    private static SipActivity openSip() {
        AppTestSupport.backend();
        DistributorTestSupport.loginAs("ARN-24680", "distributor1", "Vikram Desai");
        // The distributor's login also keeps the server's date, from which SIP start dates count.
        com.briteTo.utils.PreferenceManager.getInstance().putString("todays_date",
                new java.text.SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.US).format(new java.util.Date()));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        ((EditText) search.findViewById(R.id.search_choice)).setText("10234567");
        search.findViewById(R.id.search_btn).performClick();
        AppTestSupport.waitUntil(() -> search.findViewById(R.id.search_list_view) != null
                && ((ListView) search.findViewById(R.id.search_list_view)).getAdapter() != null);
        ListView clients = search.findViewById(R.id.search_list_view);
        clients.getAdapter().getView(0, null, clients).findViewById(R.id.lumpsum).performClick();
        Robolectric.buildActivity(InvestorDetailsActivity.class, shadowOf(search).getNextStartedActivity()).setup();
        TransactionTestSupport.settle();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new SipLauncher(host, 4).startSipActivity(true);
        Intent open = TransactionTestSupport.startedForResult(host, SipActivity.class);
        SipActivity screen = Robolectric.buildActivity(SipActivity.class, open).setup().get();
        TransactionTestSupport.settle();
        ((EditText) screen.findViewById(R.id.euin_edit_text)).setText("123456");
        screen.findViewById(R.id.purchase_userInfo_euin_nextButton).performClick();
        TransactionTestSupport.settle();
        return screen;
    }

    private static Object form(SipActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void tap(SipActivity screen, String view) {
        ((View) TransactionTestSupport.bound(form(screen), view)).performClick();
        TransactionTestSupport.settle();
    }
}
