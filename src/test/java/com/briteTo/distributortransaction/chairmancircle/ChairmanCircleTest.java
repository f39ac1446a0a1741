package com.briteTo.distributortransaction.chairmancircle;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.DistributorHomeActivity;
import com.briteTo.investortransaction.Screens;
import com.briteTo.testing.AppTestSupport;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.briteTo.distributortransaction.DistributorTestSupport.dialogText;
import static com.briteTo.distributortransaction.DistributorTestSupport.items;
import static com.briteTo.distributortransaction.DistributorTestSupport.login;
import static com.briteTo.distributortransaction.DistributorTestSupport.next;
import static com.briteTo.distributortransaction.DistributorTestSupport.text;
import static com.briteTo.distributortransaction.DistributorTestSupport.views;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChairmanCircleTest {

    private DistributorHomeActivity home;

    @Before
    public void logIn() {
        home = login("meera01", "Meera@123");
    }

    /** The chairman circle standing, scored from the clients' investments: Gold at 503.50 points. */
    @Test
    public void showsClubStanding() {
        home.findViewById(R.id.chairman_circle_entry_card).performClick();
        ChairmanCircleActivity activity = Robolectric.buildActivity(ChairmanCircleActivity.class, next(home)).setup().get();
        String shown = shown(activity);
        assertTrue(shown, shown.contains("Gold") && shown.contains("503.50") && shown.contains("96.50"));
    }

    /**
     * The points tables, a page each, read with the tab button: by scheme category, then by
     * client, as scored from the clients' investments; meera01's, then distributor1's, then his
     * with his client gone: no-data words.
     */
    @Test
    public void readsEachPointsTableWithTheTabButton() {
        assertEquals("[Points Summary\nScheme Category\nTotal Points\nCategory I\n296.00\nCategory II\n75.00\nCategory III\n132.50\n, "
                + "Points by Client\nClient\nFolio\nTotal Points\nAnil Mehta\n1012345\n170.00\nSunita Rao\n2023456\n54.00\n"
                + "Kiran Das\n3034567\n70.00\nFarah Khan\n4045678\n75.00\nJoseph Paul\n5056789\n62.50\nJoseph Paul\n5056790\n72.00\n]", pages(home).toString());
        DistributorHomeActivity his = login("distributor1", "Distri@123");
        assertEquals("[Points Summary\nScheme Category\nTotal Points\nCategory I\n45.00\nCategory III\n17.50\n, "
                + "Points by Client\nClient\nFolio\nTotal Points\nAsha Rao\n10234567\n62.50\n]", pages(his).toString());
        List<JsonObject> clients = AppTestSupport.backend().table("ifaClients");
        JsonObject asha = clients.stream().filter(c -> "ARN-24680".equals(c.get("arn").getAsString())).findFirst().get();
        clients.remove(asha);
        assertEquals("[Points Summary\nNo data available\n, Points by Client\nNo data available\n]", pages(his).toString());
        clients.add(asha);
    }

    /**
     * Sipathon: the active SIPs counted (two, 9000 a month), not qualified yet, and the EBD
     * contest (296 Category I and 75 Category II points, 129 short of 500), each value under its
     * caption and each contest's values under its own header, after the date the points are
     * updated till; its Xls mails the SIP business report to the distributor and says so.
     */
    @Test
    public void showsSipathonStanding() {
        home.findViewById(R.id.sipathon_entry_card).performClick();
        ChairmanCircleAndSipathonActivity activity = Robolectric.buildActivity(ChairmanCircleAndSipathonActivity.class, next(home)).setup().get();
        String shown = shown(activity);
        assertTrue(shown, shown.contains("Total Points\n90"));
        // Each value under its caption: 410 of the 500 points still to go; the chairman's rows hidden.
        assertTrue(shown, shown.contains("Name\nMeera Shah\nARN number\nARN-67890\n")
                && shown.matches("(?s).*Points updated till\n\\d\\d-[A-Z][a-z]{2}-\\d\\d\nEBD\nCurrent Points\n371\n.*")
                && shown.contains("Qualification Status\nNot Qualified\nPoints Required to Qualify\n129\nSIPATHON\n"
                        + "Qualification Status\nNot Qualified\nPoints Required to Qualify\n410\nCurrent Points\n90\n"));
        assertTrue(activity.findViewById(R.id.sipathon_current_textview).isShown() && !activity.findViewById(R.id.chairman_specific_layout).isShown());
        List<JsonObject> mails = AppTestSupport.backend().table("distributorMails");
        int before = mails.size();
        Screens.tap(activity.findViewById(R.id.xls_button));
        waitUntil(() -> dialogText().contains(activity.getString(R.string.excel_report_sent_message)));
        assertEquals(before + 1, mails.size());
        assertEquals("meera.shah@example.com", mails.get(before).get("to").getAsString());
    }

    /** The chairman circle's card tapped, then each page read and its next tab tapped: title, then row by row. */
    private static List<String> pages(DistributorHomeActivity home) {
        Screens.tap(home.findViewById(R.id.chairman_circle_entry_card));
        ChairmanCircleActivity activity = Robolectric.buildActivity(ChairmanCircleActivity.class, next(home)).setup().get();
        ViewPager pager = activity.findViewById(R.id.chairman_view_pager);
        waitUntil(() -> pager.getAdapter() != null);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            String tag = "android:switcher:" + R.id.chairman_view_pager + ":" + i;
            waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null && pager.getCurrentItem() == out.size());
            View page = activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
            String read = text(page.findViewById(R.id.chairman_circle_tab_name_textview));
            ViewGroup fixed = page.findViewById(R.id.fixed_column);
            ViewGroup values = page.findViewById(R.id.table_values);
            if (page.findViewById(R.id.table_view).isShown()) {
                read += text(page.findViewById(R.id.header_first_cell_textview)) + text(page.findViewById(R.id.table_header));
            } else if (page.findViewById(R.id.no_table_data_textview).isShown()) {
                read += text(page.findViewById(R.id.no_table_data_textview));
            }
            for (int row = 0; row < fixed.getChildCount(); row++) {
                read += text(fixed.getChildAt(row)) + text(values.getChildAt(row));
            }
            out.add(read);
            if (page.findViewById(R.id.chairman_circle_tabs_right_btn).isShown()) {
                Screens.tap(page.findViewById(R.id.chairman_circle_tabs_right_btn));
            }
        }
        return out;
    }

    private static String shown(Activity activity) {
        waitUntil(() -> !dialogText().contains(activity.getString(R.string.loading)));
        List<String> out = new ArrayList<>();
        out.add(text(activity.getWindow().getDecorView()));
        for (RecyclerView r : views(activity.getWindow().getDecorView(), RecyclerView.class)) {
            if (r.getAdapter() != null) {
                out.addAll(items(r));
            }
        }
        return out + dialogText();
    }
}
