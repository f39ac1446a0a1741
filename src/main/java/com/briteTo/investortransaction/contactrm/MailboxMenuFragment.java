/*
 * Shows the mailbox menu: inbox, sent and compose tabs, plus request-call-back and call-RM buttons
 * on tablets. Every tap is forwarded to the host activity's MailboxMenuListener. On start it
 * builds the views, highlights the inbox tab and requests the RM contact list. The call-RM button
 * is shown only when that list is non-empty, and the stored list is handed to the host when the
 * button is tapped. setTabState styles the chosen tab with selected-state drawables on tablets, or
 * with pressed-state drawables and text alpha on phones.
 */
package com.briteTo.investortransaction.contactrm;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.model.Contact;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.List;

public class MailboxMenuFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The call-back and call-RM views are looked up only on tablets and stay null on phones, which
     * is why hideCallRm and showCallRm check callRmButton first.
     */
    private ImageButton inboxButton, sentButton, composeButton, requestCallBackButton, callRmButton;
    private TextView inboxText, sentText, composeText, callRmText;

    private LinearLayout inboxLayout, sentLayout, composeLayout;
    /**
     * Set only when loadRmDetails succeeds and passed unchanged to onCallRmSelected, so it can be
     * null before a response or after an error.
     */
    private List<Contact> contacts;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // asListener throws if the activity does not implement MailboxMenuListener, so listener is
        // non-null after attach.
        listener = asListener(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.contact_us_email_menu, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first so that the contact callback finds callRmButton already
        // assigned on tablets.
        initViews();
        loadContacts();
    }

    private void initViews() {
        inboxButton = (ImageButton) getView().findViewById(R.id.inbox_button_icon);
        sentButton = (ImageButton) getView().findViewById(R.id.sent_button_icon);
        composeButton = (ImageButton) getView().findViewById(R.id.compose_button_icon);
        inboxText = (TextView) getView().findViewById(R.id.inbox_button_icon_text);
        sentText = (TextView) getView().findViewById(R.id.sent_button_icon_text);
        composeText = (TextView) getView().findViewById(R.id.compose_button_icon_text);

        inboxLayout = (LinearLayout) getView().findViewById(R.id.mailbox_inbox_button);
        sentLayout = (LinearLayout) getView().findViewById(R.id.mailbox_sent_button);
        composeLayout = (LinearLayout) getView().findViewById(R.id.mailbox_compose_button);

        if (DeviceUtils.isTablet(getActivity())) {
            requestCallBackButton = (ImageButton) getView().findViewById(R.id.request_call_back_button);
            callRmButton = (ImageButton) getView().findViewById(R.id.call_rm_button);
            callRmText = (TextView) getView().findViewById(R.id.call_rm_button_textview);
            requestCallBackButton.setOnClickListener(this);
            callRmButton.setOnClickListener(this);
            // The call-back text view is only given a click listener, not stored, and shares the
            // call-back button's action in onClick.
            getView().findViewById(R.id.request_call_back_text).setOnClickListener(this);
            callRmText.setOnClickListener(this);
        }

        setupListeners();
    }

    private void loadContacts() {
        // Get list of Contact persons.
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        ContactRmRepository.loadRmDetails(new ResultListener<List<Contact>>() {
            @Override
            public void onSuccess(List<Contact> result) {
                handleContacts(result);
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                hideCallRm();
            }

            public void handleContacts(List<Contact> result) {
                // A null or empty result hides the call-RM button, but it is still stored,
                // replacing any earlier list.
                DialogUtils.dismissAllDialogs();
                // Show call rm button
                if (result != null && !result.isEmpty()) {
                    showCallRm();
                } else {
                    hideCallRm();
                }
                contacts = result;
            }
        });
    }

    private void hideCallRm() {
        if (callRmButton != null) {
            callRmButton.setVisibility(View.GONE);
            callRmText.setVisibility(View.GONE);
        }
    }

    private void showCallRm() {
        if (callRmButton != null) {
            callRmButton.setVisibility(View.VISIBLE);
            callRmText.setVisibility(View.VISIBLE);
        }
    }

    private void setupListeners() {
        // Both the icon buttons and their surrounding layouts forward clicks, so a tap anywhere on
        // a tab reaches onClick; setTabState(1) then highlights inbox.
        inboxButton.setOnClickListener(this);
        sentButton.setOnClickListener(this);
        composeButton.setOnClickListener(this);

        inboxLayout.setOnClickListener(this);
        sentLayout.setOnClickListener(this);
        composeLayout.setOnClickListener(this);

        // Select inbox tab by default
        setTabState((byte) 1);
    }

    /**
     * Assigned in onAttach from the host activity.
     */
    private MailboxMenuListener listener;

    @Override
    public void onClick(View view) {
        // Offline taps only show the network error. Inbox, sent and compose call
        // onNewClientRequested, onNextMonth and onPreviousMonth. The tablet buttons call
        // onRequestCallBack and onCallRmSelected with the stored contacts.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            switch (view.getId()) {
            case R.id.inbox_button_icon:
            case R.id.mailbox_inbox_button:
                if (listener != null) {
                    listener.onNewClientRequested();
                }
                break;
            case R.id.sent_button_icon:
            case R.id.mailbox_sent_button:
                if (listener != null) {
                    listener.onNextMonth();
                }
                break;
            case R.id.compose_button_icon:
            case R.id.mailbox_compose_button:
                if (listener != null) {
                    listener.onPreviousMonth();
                }
                break;
            case R.id.request_call_back_button:
            case R.id.request_call_back_text:
                if (listener != null) {
                    listener.onRequestCallBack();
                }
                break;
            case R.id.call_rm_button:
            case R.id.call_rm_button_textview:
                if (listener != null) {
                    listener.onCallRmSelected(contacts);
                }
                break;
            }
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Tab 1 highlights inbox, 2 highlights sent and 3 highlights compose on both device types. On
     * phones, 2 calls applyComposeState and 3 calls applySentState because those methods highlight
     * sent and compose respectively.
     */
    public void setTabState(byte tabId) {
        if (DeviceUtils.isTablet(getActivity())) {
            selectTab(tabId);
        } else {
            switch (tabId) {
            case 1:
                applyInboxState();
                break;
            case 2:
                applyComposeState();
                break;
            case 3:
                applySentState();
                break;
            }
        }
    }

    /**
     * Ids other than 1, 2 and 3 leave the tab styling unchanged.
     */
    private void selectTab(int id) {
        switch (id) {
        case 1:
            selectInboxTab();
            break;
        case 2:
            selectSentTab();
            break;
        case 3:
            selectComposeTab();
            break;
        }
    }

    /**
     * The selected tab gets white text and its _selected icon; the other two get blue text and
     * plain icons, and each layout's selected state matches.
     */
    private void selectComposeTab() {
        inboxLayout.setSelected(false);
        sentLayout.setSelected(false);
        composeLayout.setSelected(true);

        composeButton.setImageDrawable(getResources().getDrawable(R.drawable.icn_compose_tab_selected));
        inboxButton.setImageDrawable(getResources().getDrawable(R.drawable.icn_inbox_tab));
        sentButton.setImageDrawable(getResources().getDrawable(R.drawable.icn_sent_tab));

        inboxText.setTextColor(getResources().getColor(R.color.blue));
        sentText.setTextColor(getResources().getColor(R.color.blue));
        composeText.setTextColor(Color.WHITE);
    }

    /**
     * Same pattern as selectComposeTab, with sent highlighted.
     */
    private void selectSentTab() {
        inboxLayout.setSelected(false);
        sentLayout.setSelected(true);
        composeLayout.setSelected(false);

        sentButton.setImageDrawable(getResources().getDrawable(R.drawable.icn_sent_tab_selected));
        composeButton.setImageDrawable(getResources().getDrawable(R.drawable.icn_compose_tab));
        inboxButton.setImageDrawable(getResources().getDrawable(R.drawable.icn_inbox_tab));

        inboxText.setTextColor(getResources().getColor(R.color.blue));
        sentText.setTextColor(Color.WHITE);
        composeText.setTextColor(getResources().getColor(R.color.blue));
    }

    /**
     * Same pattern, with inbox highlighted; setupListeners calls this through setTabState(1) on
     * tablets.
     */
    private void selectInboxTab() {
        inboxLayout.setSelected(true);
        sentLayout.setSelected(false);
        composeLayout.setSelected(false);

        inboxButton.setImageDrawable(getResources().getDrawable(R.drawable.icn_inbox_tab_selected));
        sentButton.setImageDrawable(getResources().getDrawable(R.drawable.icn_sent_tab));
        composeButton.setImageDrawable(getResources().getDrawable(R.drawable.icn_compose_tab));

        inboxText.setTextColor(Color.WHITE);
        sentText.setTextColor(getResources().getColor(R.color.blue));
        composeText.setTextColor(getResources().getColor(R.color.blue));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void applySentState() {
        // Compose has selected state
        composeButton.setPressed(false);
        // This method highlights compose: compose gets pressed false with its pressed icon and
        // full text alpha, while inbox and sent are pressed true, use deselected icons and have
        // half text alpha. Alpha changes run only on Honeycomb or later, where View.setAlpha
        // exists.
        sentButton.setPressed(true);
        inboxButton.setPressed(true);

        // Set image icons
        inboxButton.setImageDrawable(getResources().getDrawable(R.drawable.icn_inbox_deselected));
        composeButton.setImageDrawable(getResources().getDrawable(R.drawable.icn_compose_pressed));
        sentButton.setImageDrawable(getResources().getDrawable(R.drawable.icn_sent_deselected));
        if (DeviceUtils.isHoneycombOrLater()) {
            inboxText.setAlpha(0.5f);
            sentText.setAlpha(0.5f);
            composeText.setAlpha(1.0f);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void applyComposeState() {
        // Sent has selected state
        inboxButton.setPressed(true);
        // This method highlights sent: sent gets pressed false with its pressed icon and full text
        // alpha, while the other two are pressed true, use deselected icons and are dimmed to 0.5.
        sentButton.setPressed(false);
        composeButton.setPressed(true);

        // Set image icons
        inboxButton.setImageDrawable(getResources().getDrawable(R.drawable.icn_inbox_deselected));
        composeButton.setImageDrawable(getResources().getDrawable(R.drawable.icn_compose_deselected));
        sentButton.setImageDrawable(getResources().getDrawable(R.drawable.icn_sent_pressed));

        if (DeviceUtils.isHoneycombOrLater()) {
            inboxText.setAlpha(0.5f);
            sentText.setAlpha(1f);
            composeText.setAlpha(0.5f);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void applyInboxState() {
        // Inbox has selected state
        inboxButton.setPressed(false);
        sentButton.setPressed(true);
        composeButton.setPressed(true);

        // Set image icons
        inboxButton.setImageDrawable(getResources().getDrawable(R.drawable.icn_inbox_pressed));
        composeButton.setImageDrawable(getResources().getDrawable(R.drawable.icn_compose_deselected));
        sentButton.setImageDrawable(getResources().getDrawable(R.drawable.icn_sent_deselected));

        if (DeviceUtils.isHoneycombOrLater()) {
            inboxText.setAlpha(1f);
            sentText.setAlpha(0.5f);
            composeText.setAlpha(0.5f);
        }
    }

    /**
     * Fails at attach with a message naming the activity class when the activity does not
     * implement MailboxMenuListener.
     */
    private MailboxMenuListener asListener(Object activity) {
        try {
            return (MailboxMenuListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName() + " must implement " + MailboxMenuListener.class.getName());
        }
    }
}
