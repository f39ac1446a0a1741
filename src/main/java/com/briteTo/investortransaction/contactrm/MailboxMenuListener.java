/*
 * Callbacks a host activity implements to receive the tab and call-button taps from
 * MailboxMenuFragment.
 */
package com.briteTo.investortransaction.contactrm;

import com.briteTo.investortransaction.model.Contact;

import java.util.List;

public interface MailboxMenuListener {
    void onNewClientRequested();

    void onNextMonth();

    void onPreviousMonth();

    void onRequestCallBack();

    void onCallRmSelected(List<Contact> contacts);
}
