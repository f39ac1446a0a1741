package com.briteTo.distributortransaction.kycPending;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.ServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.briteTo.distributortransaction.DistributorTestSupport.items;
import static com.briteTo.distributortransaction.DistributorTestSupport.login;
import static com.briteTo.distributortransaction.DistributorTestSupport.next;
import static com.briteTo.distributortransaction.DistributorTestSupport.openServices;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KycPendingTest {

    /** Services, KYC pending (its intro first): the clients whose KYC or PAN link is pending. */
    @Test
    public void listsClientsWithPendingKyc() {
        ServiceActivity services = openServices(login("meera01", "Meera@123"));
        services.findViewById(R.id.lyt_pending_kyc).performClick();
        KycPendingSplash splash = Robolectric.buildActivity(KycPendingSplash.class, next(services)).setup().get();
        splash.findViewById(R.id.close).performClick();
        Intent next = next(splash);
        assertEquals(KycPendingActivity.class.getName(), next.getComponent().getClassName());
        KycPendingActivity kyc = Robolectric.buildActivity(KycPendingActivity.class, next).setup().get();
        waitUntil(() -> kyc.findViewById(R.id.search_all_investor_list) != null
                && ((RecyclerView) kyc.findViewById(R.id.search_all_investor_list)).getAdapter() != null);
        String shown = items(kyc.findViewById(R.id.search_all_investor_list)).toString();
        assertTrue(shown, shown.contains("Farah Khan") && shown.contains("Sunita Rao"));
        assertFalse(shown, shown.contains("Anil Mehta"));
    }

    /** A search typed before leaving the screen still filters the list fetched again on return. */
    @Test
    public void keepsSearchWhenListReloadsOnReturn() {
        ServiceActivity services = openServices(login("meera01", "Meera@123"));
        services.findViewById(R.id.lyt_pending_kyc).performClick();
        KycPendingSplash splash = Robolectric.buildActivity(KycPendingSplash.class, next(services)).setup().get();
        splash.findViewById(R.id.close).performClick();
        ActivityController<KycPendingActivity> controller = Robolectric.buildActivity(KycPendingActivity.class, next(splash)).setup();
        waitUntil(() -> controller.get().findViewById(R.id.search_all_investor_list) != null
                && ((RecyclerView) controller.get().findViewById(R.id.search_all_investor_list)).getAdapter() != null);
        RecyclerView list = controller.get().findViewById(R.id.search_all_investor_list);
        ((EditText) controller.get().findViewById(R.id.et_search_investor)).setText("Farah");
        RecyclerView.Adapter<?> filtered = list.getAdapter();
        controller.pause().resume();
        waitUntil(() -> list.getAdapter() != filtered);
        String shown = items(list).toString();
        assertTrue(shown, shown.contains("Farah Khan"));
        assertFalse(shown, shown.contains("Sunita Rao"));
    }
}
