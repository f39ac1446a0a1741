package com.briteTo.businesssupport;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.Screens;
import com.briteTo.social.FacebookActivity;
import com.briteTo.socxo.SOCXOActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.ui.SplashScreen;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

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
        Screens.tap(row.itemView.findViewById(R.id.businessContainer));
        BusinessDetailActivity page = Screens.opened(business, BusinessDetailActivity.class);
        waitUntil(() -> "Digital marketing kit".equals(((TextView) page.findViewById(R.id.header_text)).getText().toString()));
        assertEquals("\u20b9 4,999+GST", ((TextView) page.findViewById(R.id.offer_fee)).getText().toString());
        assertEquals("(\u20b9 7,999+GST)", ((TextView) page.findViewById(R.id.actual_fee)).getText().toString());
        // Both its highlights in their box, each row at its own height and in its own colour, and
        // its file by title, which downloads and opens as a PDF.
        RecyclerView highlights = page.findViewById(R.id.recycler_view_highlight_pointers);
        RecyclerView files = page.findViewById(R.id.pdf_list_view);
        waitUntil(() -> highlights.getAdapter() != null && highlights.getAdapter().getItemCount() == 2 && files.getChildCount() == 1);
        String[][] shown = {{"50 social posts", "#1E5AA0"}, {"Quarterly webinar seat", "#6A1B9A"}};
        assertEquals(2, highlights.getChildCount());
        for (int i = 0; i < 2; i++) {
            View highlight = highlights.getChildAt(i);
            assertEquals(shown[i][0], ((TextView) highlight.findViewById(R.id.title)).getText().toString());
            assertTrue(highlight.isShown() && highlight.getTop() >= 0 && highlight.getBottom() <= highlights.getHeight());
            assertEquals(new PorterDuffColorFilter(Color.parseColor(shown[i][1]), PorterDuff.Mode.SRC_IN), highlight.getBackground().getColorFilter());
        }
        assertEquals("Brochure", ((TextView) files.getChildAt(0)).getText().toString());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(page.getExternalFilesDir(null), 100_000, 50_000, 50_000);
        Screens.tap(files.getChildAt(0));
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent pdf = shadowOf(page).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        assertTrue(pdf.getDataString(), pdf.getDataString().startsWith("content://com.briteTo.provider/") && pdf.getDataString().endsWith("/kit-brochure.pdf"));
        assertTrue(new File(FileStorage.getBusinessSupportPath(page, "kit-brochure.pdf")).length() > 0);
    }

    /** Leaving an offer before its details come: the details, when they come, reach no closed screen. */
    @Test
    public void leavingAnOfferBeforeItsDetailsCome() {
        BusinessSupportState.getInstance().setSelected(offer());
        PausedExecutorService io = new PausedExecutorService();
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            Robolectric.buildActivity(BusinessDetailActivity.class, new Intent()).setup().pause().stop().destroy();
            io.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals(List.of(), crashes);
    }

    /** Leaving an offer while its file downloads: the file, once it comes, opens on no closed screen. */
    @Test
    public void leavingAnOfferWhileItsFileDownloads() {
        PausedExecutorService downloads = AppTestSupport.pausedDownloads();
        BusinessSupportState.getInstance().setSelected(offer());
        ActivityController<BusinessDetailActivity> screen = Robolectric.buildActivity(BusinessDetailActivity.class, new Intent()).setup();
        RecyclerView files = screen.get().findViewById(R.id.pdf_list_view);
        waitUntil(() -> files.getChildCount() == 1);
        Screens.tap(files.getChildAt(0));
        ShadowStatFs.registerStats(screen.get().getExternalFilesDir(null), 100_000, 50_000, 50_000);
        screen.pause().stop().destroy();
        downloads.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(FileStorage.getBusinessSupportPath(screen.get(), "kit-brochure.pdf")).length() > 0);
    }

    /** The first offer as the list hands it to its details: its files at the backend's address. */
    private static BusinessItem offer() {
        String row = backend().table("businessSupport").get(0).toString().replace("\"/files/", "\"http://127.0.0.1:" + StubBackend.PORT + "/files/");
        return StubBackend.GSON.fromJson(row, BusinessItem.class);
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
