package com.briteTo.ui.message;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.fcm.FcmMgsService;
import com.briteTo.h.model.AlertMessage;
import com.briteTo.ui.home.HomeTest;
import com.briteTo.ui.home.NewHomeActivity;
import com.briteTo.utils.PreferenceManager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Messages, from home's side panel: the referral message with its date, the fund house's messages and a pushed
     * message with the day it came, and a message's description; the referral's and the pushed message's details show
     * their date and text.
     */
    @Test
    public void messagesListAndOpenAMessage() {
        NewHomeActivity home = HomeTest.openHome("Investor");
        PreferenceManager.getInstance().putString("State", "Maharashtra");
        PreferenceManager.getInstance().putString("City", "Mumbai");
        Robolectric.buildService(FcmMgsService.class).create().get().onMessageReceived(new RemoteMessage("fund-house", Map.of("type", "39", "action", "1",
                "msg", "{\"id\":77,\"title\":\"Tax saving\",\"description\":\"ELSS closes soon\",\"message\":\"Invest before 31 March\"}"), null));
        waitUntil(() -> shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).size() == 1);
        String today = DateFormat.format("dd MMM, yyyy", System.currentTimeMillis()).toString();
        home.findViewById(R.id.home_panel_show_btn).performClick();
        ExpandableListView panel = home.findViewById(R.id.list_view);
        waitUntil(() -> panel.getExpandableListAdapter() != null);
        int group = HomeTest.groupOf(panel, home.getString(R.string.messages));
        panel.performItemClick(panel.getAdapter().getView(group, null, panel), group, group);
        Intent opened = shadowOf(home).getNextStartedActivity();
        while (!MessagesActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(home).getNextStartedActivity();
        }
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class, opened).setup().get();
        waitUntil(() -> list(messages) != null && list(messages).getAdapter() != null && list(messages).getAdapter().getCount() == 4);
        ListView list = list(messages);
        int kyc = -1;
        int referral = -1;
        int pushed = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("KYC reminder".equals(((AlertMessage) list.getAdapter().getItem(i)).getTitle())) {
                kyc = i;
            }
            if (((AlertMessage) list.getAdapter().getItem(i)).isReferral()) {
                referral = i;
                assertEquals("01 Mar, 2024", ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.message_date)).getText().toString());
            }
            if (((AlertMessage) list.getAdapter().getItem(i)).getCustomMessageId() == 77) {
                pushed = i;
                assertEquals("Tax saving", ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.message_title)).getText().toString());
                assertEquals(today, ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.message_date)).getText().toString());
            }
        }
        assertTrue(kyc >= 0);
        assertEquals("KYC reminder", ((TextView) open(messages, kyc).findViewById(R.id.title)).getText().toString());

        View details = open(messages, referral);
        assertEquals("01 Mar, 2024", ((TextView) details.findViewById(R.id.date)).getText().toString());
        assertEquals("Try this app to invest in mutual funds: ", shadowOf((WebView) details.findViewById(R.id.description)).getLastLoadDataWithBaseURL().data);
        details = open(messages, pushed);
        assertEquals("Tax saving", ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertEquals(today, ((TextView) details.findViewById(R.id.date)).getText().toString());
        assertEquals("ELSS closes soon", shadowOf((WebView) details.findViewById(R.id.description)).getLastLoadDataWithBaseURL().data);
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
