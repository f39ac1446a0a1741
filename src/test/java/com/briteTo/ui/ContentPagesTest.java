package com.briteTo.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.adapters.DownloadsPagerAdapter;
import com.briteTo.h.model.DebtQuantFeed;
import com.briteTo.ui.about.AboutActivity;
import com.briteTo.ui.call.TouchCallActivity;
import com.briteTo.ui.debtquants.DebtQuantsActivity;
import com.briteTo.ui.disclaimer.DisclaimerActivity;
import com.briteTo.ui.downloads.DownloadsActivity;
import com.briteTo.ui.whatsYourNumber.WhatsYourNumberActivity;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.PreferenceManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fund house's pages that load from the stand-in backend or a web page and show it. */
@RunWith(RobolectricTestRunner.class)
public class ContentPagesTest {

    @Before
    public void user() {
        backend();
        PreferenceManager prefs = PreferenceManager.getInstance();
        prefs.putString("Guid", "pages-guid");
        prefs.putString("Name", "Asha Rao");
        prefs.putString("Mobile_Number", "9876543210");
    }

    @Test
    public void aboutAndDisclaimerShowTheServersText() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent()).setup().get();
        assertTrue(pageText(about.findViewById(R.id.aboutus_webview)).contains("mutual fund house"));
        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class, new Intent()).setup().get();
        assertTrue(pageText(disclaimer.findViewById(R.id.disclaimer_webview)).contains("subject to market risks"));
    }

    @Test
    public void debtQuantsListTheSchemes() {
        DebtQuantsActivity quants = Robolectric.buildActivity(DebtQuantsActivity.class, new Intent()).setup().get();
        waitUntil(() -> {
            ListView list = quants.findViewById(R.id.debt_list_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2;
        });
        ListView list = quants.findViewById(R.id.debt_list_view);
        DebtQuantFeed liquid = (DebtQuantFeed) list.getAdapter().getItem(0);
        assertEquals("Liquid Fund", liquid.getSchemeName());
        assertEquals("7.21", liquid.getYieldMaturity());
    }

    /** Touch call dials the call centre's number from the server, and a call back request reaches it. */
    @Test
    public void touchCallDialsAndRequestsCallBack() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        TouchCallActivity call = Robolectric.buildActivity(TouchCallActivity.class, new Intent()).setup().get();
        waitUntil(() -> "18002226999".equals(PreferenceManager.getInstance().getString("call_center_number", "")));
        call.findViewById(R.id.call_rep_image).performClick();
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:18002226999", dial.getDataString());

        List<JsonObject> requests = backend().table("callBackRequests");
        int before = requests.size();
        call.findViewById(R.id.call_back_image).performClick();
        waitUntil(() -> requests.size() == before + 1);
        assertEquals("9876543210", requests.get(before).get("mobNo").getAsString());
    }

    /** Downloads, with storage mounted, lists on its PDF page the NFO PDF the app saved (name_index_code.pdf). */
    @Test
    public void downloadsListTheSavedPdf() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        FileStorage.createSubDir(app, "Nfo");
        assertTrue(new File(FileStorage.getBaseDirPath(app) + "Nfo/Growth Fund_1_7.pdf").createNewFile());
        DownloadsActivity downloads = Robolectric.buildActivity(DownloadsActivity.class, new Intent()).setup().get();
        DownloadsPagerAdapter pages = (DownloadsPagerAdapter) ((ViewPager) downloads.findViewById(R.id.pager)).getAdapter();
        waitUntil(() -> pages.getFragment(0) != null && pages.getFragment(0).getItemCount() == 1);
        ListView pdfs = pages.getFragment(0).getView().findViewById(R.id.list_view);
        TextView title = pdfs.getAdapter().getView(0, null, pdfs).findViewById(R.id.dload_title);
        assertEquals("Growth Fund.pdf", title.getText().toString());
    }

    @Test
    public void whatsYourNumberOpensItsPage() {
        WhatsYourNumberActivity numbers = Robolectric.buildActivity(WhatsYourNumberActivity.class, new Intent()).setup().get();
        waitUntil(() -> numbers.findViewById(R.id.longTermPageWebview) != null);
        assertEquals("https://www.fundhouse.example/whats-your-numbers",
                shadowOf((WebView) numbers.findViewById(R.id.longTermPageWebview)).getLastLoadedUrl());
    }

    private static String pageText(WebView view) {
        waitUntil(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }
}
