package com.briteTo.distributortransaction.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.chairmancircle.ChairmanCircleActivity;
import com.briteTo.distributortransaction.ifa.MyBriefcaseActivity;
import com.briteTo.distributortransaction.manageaccount.ManageAccountActivity;
import com.briteTo.distributortransaction.search.SearchActivity;
import com.briteTo.distributortransaction.search.SearchAllInvestorActivity;
import com.briteTo.distributortransaction.chairmancircle.ChairmanCircleAndSipathonActivity;
import com.briteTo.investortransaction.Screens;
import com.briteTo.testing.AppTestSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.briteTo.distributortransaction.DistributorTestSupport.dialogText;
import static com.briteTo.distributortransaction.DistributorTestSupport.login;
import static com.briteTo.distributortransaction.DistributorTestSupport.next;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DistributorHomeTest {

    /**
     * After the login, the home shows the contest cards with the standing the login answer
     * carries (scored from the clients' investments and SIPs), and its cards lead to their
     * screens; My Clients shows its intro until it is ticked off.
     */
    @Test
    public void cardsOpenTheirScreens() {
        DistributorHomeActivity home = login("meera01", "Meera@123");
        assertEquals(View.VISIBLE, home.findViewById(R.id.chairman_circle_entry_card).getVisibility());
        assertEquals("503.50", ((TextView) home.findViewById(R.id.chairman_points_textview)).getText().toString());
        assertEquals("Gold", ((TextView) home.findViewById(R.id.chairman_club_status_textview)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.sipathon_entry_card).getVisibility());
        assertEquals("90.00", ((TextView) home.findViewById(R.id.sipathon_points_textview)).getText().toString());
        assertEquals("Not Qualified", ((TextView) home.findViewById(R.id.sipathon_qualification_status_textview)).getText().toString());

        assertEquals(MyClientsSplashActivity.class.getName(), opened(home, R.id.existing_investor));
        MyClientsSplashActivity splash = Robolectric.buildActivity(MyClientsSplashActivity.class, new Intent()).setup().get();
        splash.findViewById(R.id.dont_show_button).performClick();
        splash.findViewById(R.id.close).performClick();
        assertEquals(SearchAllInvestorActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(SearchAllInvestorActivity.class.getName(), opened(home, R.id.existing_investor));

        assertEquals(SearchActivity.class.getName(), opened(home, R.id.transact_for_an_existing_inv_card_lyt));
        assertEquals(MyBriefcaseActivity.class.getName(), opened(home, R.id.myBriefCase_card_lyt));
        assertEquals(ManageAccountActivity.class.getName(), opened(home, R.id.manage_account_option));
        assertEquals(ChairmanCircleActivity.class.getName(), opened(home, R.id.chairman_circle_entry_card));
        assertEquals(ChairmanCircleAndSipathonActivity.class.getName(), opened(home, R.id.sipathon_entry_card));
    }

    /**
     * distributor1's five SIPs registered under his ARN (20,000 a month) score 200 Sipathon
     * points: the card shows them and opens the Sipathon screen, whose Xls is mailed to him.
     */
    @Test
    public void sipsUnderTheArnCountForTheSipathon() {
        DistributorHomeActivity home = login("distributor1", "Distri@123");
        assertEquals("200.00", ((TextView) home.findViewById(R.id.sipathon_points_textview)).getText().toString());
        Screens.tap(home.findViewById(R.id.sipathon_entry_card));
        ChairmanCircleAndSipathonActivity sipathon = Robolectric.buildActivity(ChairmanCircleAndSipathonActivity.class, next(home)).setup().get();
        waitUntil(() -> "200".contentEquals(((TextView) sipathon.findViewById(R.id.sipathon_current_textview)).getText()));
        List<JsonObject> mails = AppTestSupport.backend().table("distributorMails");
        Screens.tap(sipathon.findViewById(R.id.xls_button));
        waitUntil(() -> dialogText().contains(sipathon.getString(R.string.excel_report_sent_message)));
        assertEquals("vikram.desai@example.com", mails.get(mails.size() - 1).get("to").getAsString());
    }

    /** On a tablet the Sipathon card opens its screen in the 80 % panel, with its points tables. */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void sipathonOpensOnATablet() {
        DistributorHomeActivity home = login("distributor1", "Distri@123");
        Screens.tap(home.findViewById(R.id.sipathon_entry_card));
        ChairmanCircleAndSipathonActivity sipathon = Robolectric.buildActivity(ChairmanCircleAndSipathonActivity.class, next(home)).setup().get();
        waitUntil(() -> "200".contentEquals(((TextView) sipathon.findViewById(R.id.sipathon_current_textview)).getText()));
        assertEquals(480, sipathon.findViewById(R.id.chairman_circle_tab_layout).getLayoutParams().width);
        assertTrue(((ViewGroup) sipathon.findViewById(R.id.sipathon_table_values)).getChildCount() > 0);
    }

    /** A notification during a transaction is shown over a bare screen, which closes with it. */
    @Test
    public void notificationDialogClosesItsHost() {
        TransactionProgressDialogOnNotificationActivity host = Robolectric.buildActivity(TransactionProgressDialogOnNotificationActivity.class, new Intent()).setup().get();
        waitUntil(() -> dialogText().contains(host.getString(R.string.dialog_notification_fired_on_transaction)));
        host.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.btn_ok).performClick();
        waitUntil(host::isFinishing);
    }

    private static String opened(Activity activity, int card) {
        activity.findViewById(card).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
