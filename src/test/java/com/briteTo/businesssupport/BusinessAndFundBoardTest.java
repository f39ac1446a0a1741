package com.briteTo.businesssupport;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.social.FacebookActivity;
import com.briteTo.socxo.SOCXOActivity;
import com.briteTo.ui.SplashScreen;
import com.briteTo.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A distributor's business support offers, the fund board's login, and the social entry point. */
@RunWith(RobolectricTestRunner.class)
public class BusinessAndFundBoardTest {

    @Before
    public void distributor() {
        backend();
        PreferenceManager prefs = PreferenceManager.getInstance();
        prefs.putString("Guid", "business-guid");
        prefs.putString("User_Type", "Distributor");
        prefs.putString("current_user_type", "Distributor");
        prefs.putString("Name", "Ravi Kumar");
        prefs.putString("Email_Id", "ravi@example.com");
        prefs.putString("Mobile_Number", "9812345678");
    }

    @Test
    public void businessSupportListsOffersAndOpensOne() {
        BusinessActivity business = Robolectric.buildActivity(BusinessActivity.class, new Intent()).setup().get();
        RecyclerView list = (RecyclerView) business.getSupportFragmentManager().findFragmentByTag("tag").getView();
        waitUntil(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Digital marketing kit", ((TextView) row.itemView.findViewById(R.id.business_name)).getText().toString());
        row.itemView.findViewById(R.id.businessContainer).performClick();
        Intent detail = shadowOf(business).getNextStartedActivity();
        assertEquals(BusinessDetailActivity.class.getName(), detail.getComponent().getClassName());
        BusinessDetailActivity page = Robolectric.buildActivity(BusinessDetailActivity.class, detail).setup().get();
        waitUntil(() -> "Digital marketing kit".equals(((TextView) page.findViewById(R.id.header_text)).getText().toString()));
        assertEquals("\u20b9 4,999+GST", ((TextView) page.findViewById(R.id.offer_fee)).getText().toString());
        assertEquals("(\u20b9 7,999+GST)", ((TextView) page.findViewById(R.id.actual_fee)).getText().toString());
    }

    @Test
    public void fundBoardLogsInTheDistributor() {
        Intent intent = new Intent().putExtra("MenuOption", "Visited Fund Board from Distributor menu");
        SOCXOActivity board = Robolectric.buildActivity(SOCXOActivity.class, intent).setup().get();
        WebView web = board.findViewById(R.id.socxo_web_view);
        String login = shadowOf(web).getLastLoadedUrl();
        assertTrue(login, login.startsWith("https://fundboard.example/login?username=") && login.contains("&usertype=D&"));
        waitUntil(() -> backend().table("analyticsLog").stream().anyMatch(e -> e.get("category").getAsInt() == 50
                && "Visited Fund Board from Distributor menu".equals(e.get("title").getAsString())));
    }

    @Test
    public void facebookEntryOpensTheSplash() {
        FacebookActivity facebook = Robolectric.buildActivity(FacebookActivity.class, new Intent()).setup().get();
        assertEquals(SplashScreen.class.getName(), shadowOf(facebook).getNextStartedActivity().getComponent().getClassName());
        assertTrue(facebook.isFinishing());
    }
}
