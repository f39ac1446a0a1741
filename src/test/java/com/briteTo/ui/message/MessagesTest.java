package com.briteTo.ui.message;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.h.model.AlertMessage;
import com.briteTo.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /** Messages: the referral message with its date and the fund house's messages, and a message's description; the referral's detail shows its date and text. */
    @Test
    public void messagesListAndOpenAMessage() {
        backend();
        PreferenceManager.getInstance().putString("Guid", "messages-guid");
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class, new Intent()).setup().get();
        waitUntil(() -> list(messages) != null && list(messages).getAdapter() != null && list(messages).getAdapter().getCount() == 3);
        ListView list = list(messages);
        int kyc = -1;
        int referral = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("KYC reminder".equals(((AlertMessage) list.getAdapter().getItem(i)).getTitle())) {
                kyc = i;
            }
            if (((AlertMessage) list.getAdapter().getItem(i)).isReferral()) {
                referral = i;
                assertEquals("01 Mar, 2024", ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.message_date)).getText().toString());
            }
        }
        assertTrue(kyc >= 0);
        assertEquals("KYC reminder", ((TextView) open(messages, kyc).findViewById(R.id.title)).getText().toString());

        View details = open(messages, referral);
        assertEquals("01 Mar, 2024", ((TextView) details.findViewById(R.id.date)).getText().toString());
        assertEquals("Try this app to invest in mutual funds: ", shadowOf((WebView) details.findViewById(R.id.description)).getLastLoadDataWithBaseURL().data);
    }

    /** Taps the list's row and opens the detail screen that it starts; returns the detail's view. */
    private static View open(MessagesActivity messages, int row) {
        ListView list = list(messages);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent intent = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageDescriptionAcitivity.class.getName(), intent.getComponent().getClassName());

        MessageDescriptionAcitivity description = Robolectric.buildActivity(MessageDescriptionAcitivity.class, intent).setup().get();
        waitUntil(() -> description.findViewById(R.id.base_frgmnt_container).findViewById(R.id.title) != null);
        return description.findViewById(R.id.base_frgmnt_container);
    }

    private static ListView list(MessagesActivity messages) {
        return messages.findViewById(R.id.base_frgmnt_container).findViewById(R.id.list_view);
    }
}
