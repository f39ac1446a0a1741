package com.briteTo.newinvestor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.briteTo.R;
import com.briteTo.newinvestor.aadharseeding.AadhaarSeedingWebViewActivity;
import com.briteTo.newinvestor.aadharseeding.AadharSeedingActivity;
import com.briteTo.newinvestor.model.InvestorSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.briteTo.newinvestor.OnboardingTest.browse;
import static com.briteTo.newinvestor.OnboardingTest.next;
import static com.briteTo.newinvestor.OnboardingTest.personalDetails;
import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AadhaarSeedingTest {

    @Before
    public void setUp() {
        backend();
        InvestorSession.setInstance(null);
    }

    /**
     * A PAN not seeded with Aadhaar stops the personal details at the seeding list; seeding it on
     * the portal closes the list and the onboarding goes on to the nominee.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void unseededPanIsSeededBeforeTheOnboardingGoesOn() {
        Activity personal = personalDetails("EFGPT5678K", "9988776655", "tarun.mehta@example.in");
        waitUntil(() -> shadowOf(personal).peekNextStartedActivity() != null);
        Intent listIntent = shadowOf(personal).peekNextStartedActivity();
        Activity list = next(personal, AadharSeedingActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // The row of the PAN (after the header), as the list shows it; its action starts the seeding.
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.action_text).performClick();

        Intent portalIntent = shadowOf(list).peekNextStartedActivity();
        Activity portal = next(list, AadhaarSeedingWebViewActivity.class);
        WebView web = portal.findViewById(R.id.web_view);
        // The portal is on the fund house's host, served here by the stand-in backend's port.
        String local = "http://127.0.0.1:" + backend.StubBackend.PORT;
        String done = browse(shadowOf(web).getLastLoadedUrl().replaceFirst("https://[^/]+", local));
        shadowOf(web).getWebViewClient().onPageFinished(web, done.replace(local, "https://127.0.0.1"));
        waitUntil(portal::isFinishing);
        assertEquals("EFGPT5678K", backend().table("aadhaarSeeded").get(0).get("pan").getAsString());

        shadowOf(list).receiveResult(portalIntent, shadowOf(portal).getResultCode(), shadowOf(portal).getResultIntent());
        waitUntil(list::isFinishing);
        shadowOf(personal).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        waitUntil(() -> shadowOf(personal).peekNextStartedActivity() != null);
        next(personal, NomineeActivity.class);
    }

    /**
     * The portal answers with the success code AL000 while the registry still reads the PAN as
     * not seeded: the code decides, and the seeding screen closes as done, with no retry dialog.
     */
    @Test
    public void portalSuccessCodeClosesTheSeedingWhileTheRegistryLags() {
        // The PAN as seeded: not yet seeded with Aadhaar (another case may have seeded it).
        backend().table("aadhaarSeeded").clear();
        Activity personal = personalDetails("EFGPT5678K", "9988776655", "tarun.mehta@example.in");
        waitUntil(() -> shadowOf(personal).peekNextStartedActivity() != null);
        Activity list = next(personal, AadharSeedingActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.action_text).performClick();

        Activity portal = next(list, AadhaarSeedingWebViewActivity.class);
        WebView web = portal.findViewById(R.id.web_view);
        String local = "http://127.0.0.1:" + backend.StubBackend.PORT;
        String done = browse(shadowOf(web).getLastLoadedUrl().replaceFirst("https://[^/]+", local));
        // The registry has not taken the seeding in yet.
        backend().table("aadhaarSeeded").clear();
        shadowOf(web).getWebViewClient().onPageFinished(web, done.replace(local, "https://127.0.0.1"));
        waitUntil(portal::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(portal).getResultCode());
    }
}
