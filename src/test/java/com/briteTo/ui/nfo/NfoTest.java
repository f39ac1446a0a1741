package com.briteTo.ui.nfo;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.download.DownloadManager2;
import com.briteTo.h.model.NfoInfo;
import com.briteTo.investortransaction.Screens;
import com.briteTo.model.DownloadItem;
import com.briteTo.ui.downloads.DownloadsActivity;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.PreferenceManager;

import java.io.File;

import backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NfoTest {

    /**
     * NFOs: the list from the server, an NFO's details with the description fetched by its id, and
     * its leaflet downloaded, which Downloads then lists.
     */
    @Test
    public void nfoListOpensDetailsWithDescription() {
        backend();
        PreferenceManager.getInstance().putString("Guid", "nfo-guid");
        NfoActivity nfos = Robolectric.buildActivity(NfoActivity.class, new Intent()).setup().get();
        waitUntil(() -> list(nfos) != null && list(nfos).getAdapter() != null && list(nfos).getAdapter().getCount() == 1);
        ListView list = list(nfos);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = shadowOf(nfos).getNextStartedActivity();
        assertEquals(NfoDescriptionAcitivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Balanced Advantage Fund NFO", ((NfoInfo) intent.getParcelableExtra("nfo_id")).getTitle());

        NfoDescriptionAcitivity details = Robolectric.buildActivity(NfoDescriptionAcitivity.class, intent).setup().get();
        waitUntil(() -> {
            WebView description = details.findViewById(R.id.nfo_details_description);
            return description != null && shadowOf(description).getLastLoadDataWithBaseURL() != null;
        });
        assertEquals("Balanced Advantage Fund NFO", ((TextView) details.findViewById(R.id.base_frgmnt_container).findViewById(R.id.title)).getText().toString());
        WebView description = details.findViewById(R.id.nfo_details_description);
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("dynamic asset allocation"));

        // The leaflet downloads into the app's NFO folder, where Downloads lists it.
        // A device with its storage mounted and free space.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(details.getExternalFilesDir(null), 100_000, 50_000, 50_000);
        details.findViewById(R.id.pdf_1).performClick();
        File folder = new File(FileStorage.getBaseDirPath(details), "Nfo");
        waitUntil(() -> folder.listFiles() != null && folder.listFiles().length == 1 && folder.listFiles()[0].length() > 0);
        assertTrue(folder.listFiles()[0].getName().startsWith("nfo-leaflet_1_501"));

        DownloadsActivity downloads = Robolectric.buildActivity(DownloadsActivity.class, new Intent()).setup().get();
        waitUntil(() -> {
            ListView files = downloadedDocuments(downloads);
            return files != null && files.getAdapter() != null && files.getAdapter().getCount() == 1;
        });
        assertEquals("nfo-leaflet.pdf", ((DownloadItem) downloadedDocuments(downloads).getAdapter().getItem(0)).getTitle());
    }

    /** An NFO opened from its notification, whose leaflet's address ends in a name without an extension: tapping the leaflet starts its download. */
    @Test
    public void leafletWithoutExtensionStartsItsDownload() {
        backend();
        NfoInfo nfo = new NfoInfo();
        nfo.setId(502);
        nfo.setTitle("Flexi Cap Fund NFO");
        nfo.setDescription("<p>A flexi cap fund.</p>");
        nfo.setPath1("http://127.0.0.1:" + StubBackend.PORT + "/files/ui/leaflet");
        Intent intent = new Intent().putExtra("launch_from", "from_home").putExtra("nfo_id", nfo);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NfoDescriptionAcitivity details = Robolectric.buildActivity(NfoDescriptionAcitivity.class, intent).setup().get();
        ShadowStatFs.registerStats(details.getExternalFilesDir(null), 100_000, 50_000, 50_000);
        Screens.tap(details.findViewById(R.id.pdf_1));
        assertFalse(details.findViewById(R.id.pdf_1).isEnabled());
        assertEquals(View.VISIBLE, details.findViewById(R.id.pdf1_progressbar).getVisibility());
    }

    /** A leaflet whose download ends while the NFO screen is in the background: back on the screen, its row is free again. */
    @Test
    public void leafletDownloadedInTheBackgroundFreesItsRow() {
        backend();
        NfoInfo nfo = new NfoInfo();
        nfo.setId(503);
        nfo.setTitle("Balanced Advantage Fund NFO");
        nfo.setDescription("<p>An open-ended dynamic asset allocation fund.</p>");
        nfo.setPath1("http://127.0.0.1:" + StubBackend.PORT + "/files/ui/nfo-leaflet.pdf");
        Intent intent = new Intent().putExtra("launch_from", "from_home").putExtra("nfo_id", nfo);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<NfoDescriptionAcitivity> screen = Robolectric.buildActivity(NfoDescriptionAcitivity.class, intent).setup();
        NfoDescriptionAcitivity details = screen.get();
        ShadowStatFs.registerStats(details.getExternalFilesDir(null), 100_000, 50_000, 50_000);
        Screens.tap(details.findViewById(R.id.pdf_1));
        assertFalse(details.findViewById(R.id.pdf_1).isEnabled());

        screen.pause().stop();
        waitUntil(() -> !DownloadManager2.INSTANCE.isNfoDownloading(503, 1));
        screen.restart().resume();
        assertTrue(details.findViewById(R.id.pdf_1).isEnabled());
        assertEquals(View.GONE, details.findViewById(R.id.pdf1_progressbar).getVisibility());
    }

    private static ListView downloadedDocuments(DownloadsActivity downloads) {
        for (Fragment f : downloads.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && !f.getArguments().getBoolean("is_media")) {
                return f.getView().findViewById(R.id.list_view);
            }
        }
        return null;
    }

    private static ListView list(NfoActivity nfos) {
        return nfos.findViewById(R.id.nfo_list_frgmnt_container) == null ? null
                : nfos.findViewById(R.id.nfo_list_frgmnt_container).findViewById(R.id.list_view);
    }
}
