package com.briteTo.distributortransaction.redeem;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.briteTo.R;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.search.InvestorDetailsActivity;
import com.briteTo.distributortransaction.search.SearchActivity;
import com.briteTo.transaction.model.TransactionOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.briteTo.distributortransaction.DistributorTestSupport.dialogText;
import static com.briteTo.distributortransaction.DistributorTestSupport.loginAs;
import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    /**
     * A searched folio, then redeem: the EUIN step (a short EUIN refused), then the redemption
     * details with the folio's schemes and bank accounts as the backend holds them.
     */
    @Test
    public void loadsFolioSchemesAndBanksAfterEuin() {
        backend();
        loginAs("ARN-67890", "meera01", "Meera Shah");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        ((EditText) search.findViewById(R.id.search_choice)).setText("3034567");
        search.findViewById(R.id.search_btn).performClick();
        waitUntil(() -> search.findViewById(R.id.search_list_view) != null
                && ((ListView) search.findViewById(R.id.search_list_view)).getAdapter() != null);
        ListView list = search.findViewById(R.id.search_list_view);
        list.getAdapter().getView(0, null, list).findViewById(R.id.lumpsum).performClick();
        Robolectric.buildActivity(InvestorDetailsActivity.class, shadowOf(search).getNextStartedActivity()).setup();

        RedeemActivity redeem = Robolectric.buildActivity(RedeemActivity.class, new Intent().putExtras(new Bundle())).setup().get();
        EditText euin = redeem.findViewById(R.id.euin_edit_text);
        euin.setText("E123");
        redeem.findViewById(R.id.purchase_userInfo_euin_nextButton).performClick();
        assertTrue(dialogText().contains(redeem.getString(R.string.correct_euin_required_msg)));
        euin.setText("E123456");
        redeem.findViewById(R.id.purchase_userInfo_euin_nextButton).performClick();
        TransactionOrder folio = DistributorSession.getInstance().findActiveTransaction();
        waitUntil(() -> folio.getOrders() != null && !folio.getOrders().isEmpty() && !folio.getSchemeGroups().isEmpty());
        assertEquals("3034567", folio.getTertiaryCode());
        assertTrue(folio.getSchemeGroups().toString(), folio.getSchemeGroups().containsKey("DEBT-Dividend")
                && folio.getSchemeGroups().containsKey("DEBT-Growth"));
        assertEquals("Short Term Fund - Dividend Payout", folio.getSchemeGroups().get("DEBT-Dividend").get(0).getSchemeName());
        assertEquals("30123456789", folio.getOrders().get(0).getAccountNumber());
    }
}
