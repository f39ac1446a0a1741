package com.briteTo.ui.common;

import android.content.Intent;
import android.webkit.WebView;

import com.briteTo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shared web views: the in-app page and the Custom Tab. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void webViewActivityLoadsThePage() {
        String url = "https://www.fundhouse.example/our-funds/debt-funds/overnight-fund";
        Intent intent = WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "Overnight Fund", url, false);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        waitUntil(() -> shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl() != null);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void chromeTabOpensTheUrlAndClosesOnReturn() {
        Intent intent = new Intent().putExtra("URL", "https://www.fundhouse.example/commission");
        ChromeTabActivity tab = Robolectric.buildActivity(ChromeTabActivity.class, intent).setup().get();
        Intent view = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.fundhouse.example/commission", view.getDataString());
        Intent keepAlive = view.getParcelableExtra("android.support.customtabs.extra.KEEP_ALIVE");
        assertEquals(KeepAliveService.class.getName(), keepAlive.getComponent().getClassName());
        assertTrue(tab.isFinishing());
    }
}
