package com.briteTo.network;

import android.content.Context;

import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.utils.AesCipher;
import com.briteTo.utils.ConfigLoader;
import com.briteTo.utils.FileDownloadTask;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.SessionStore;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import backend.StubBackend;

import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The server addresses: config.json's encrypted base URL, decrypted at the application's start,
 * joined with the service paths, and a file fetched from the address so built.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceUrlsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private ApiCallback callback() {
        return new ApiCallback() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void onInvestorSelected(StatusInfo statusInfo) {
            }

            @Override
            public <T> void onResponse(ValueHolder<T> result) {
            }
        };
    }

    @Test
    public void requestsAreAddressedToTheConfiguredServer() throws Exception {
        String host = "http://127.0.0.1:" + StubBackend.PORT + "/";
        // config.json keeps the address encrypted; the start decrypted it into the session.
        String stored = new JSONObject(new ConfigLoader(context).readConfigAsset(context))
                .getJSONObject("PRODUCTION").getString("SERVER_BASE_URL");
        assertFalse(stored.contains("127.0.0.1"));
        assertEquals(host, AesCipher.decrypt(stored));
        assertEquals(host, SessionStore.getInstance().getButtonText());

        PreferenceManager.getInstance().putString("Guid", "G-42");
        assertEquals(host + "IPMFRegionsService.svc/GetRegions",
                RequestProvider.buildAllStatesRequest(callback()).path);
        assertEquals(host + "IPMFFeedService.svc/GetLatestFeedList?count=5&guid=G-42",
                RequestProvider.buildCountedUpdateRequest(5, callback()).path);
        assertEquals(host + "IPMFFeedService.svc/GetDescription?id=7&guid=G-42",
                RequestProvider.buildIdDetailRequest(7, callback()).path);
    }

    /** What the download reported: its success codes, or "error". */
    private List<String> download(String url, File to) {
        List<String> reports = new ArrayList<>();
        boolean[] done = new boolean[1];
        new FileDownloadTask(context, new DownloadListener2() {
            @Override
            public void onSuccess(int code) {
                reports.add(String.valueOf(code));
            }

            @Override
            public void onError(String errorMessage) {
                reports.add("error");
            }
        }) {
            @Override
            protected void onPostExecute(Byte result) {
                super.onPostExecute(result);
                done[0] = true;
            }
        }.execute(url, to.getAbsolutePath());
        waitUntil(() -> done[0]);
        return reports;
    }

    @Test
    public void filesAreFetchedFromTheServerWhenTheyFitAndAMissingOneLeavesNothing() throws Exception {
        byte[] pdf = "%PDF-1.4 factsheet".getBytes(StandardCharsets.US_ASCII);
        JsonObject row = new JsonObject();
        row.addProperty("path", "/files/factsheet-core.pdf");
        row.addProperty("contentType", "application/pdf");
        row.addProperty("base64", Base64.getEncoder().encodeToString(pdf));
        backend().table("files").add(row);
        String host = SessionStore.getInstance().getButtonText();

        File saved = new File(context.getCacheDir(), "factsheet.pdf");
        String url = host + "files/factsheet-core.pdf";
        // No free space: only the storage error is reported.
        ShadowStatFs.registerStats(context.getExternalFilesDir(null), 100, 0, 0);
        assertEquals(Arrays.asList("error"), download(url, saved));

        ShadowStatFs.registerStats(context.getExternalFilesDir(null), 100000, 50000, 50000);
        assertEquals(Arrays.asList("50"), download(url, saved));
        assertEquals(new String(pdf, StandardCharsets.US_ASCII),
                new String(Files.readAllBytes(saved.toPath()), StandardCharsets.US_ASCII));

        // Not on the server: reported as a bad file (52) and nothing kept at the path.
        assertEquals(Arrays.asList("52"), download(host + "files/none.pdf", saved));
        assertFalse(saved.exists());
    }
}
