/*
 * Callback a contact screen uses to ask its host to open editing.
 */
package com.briteTo.distributortransaction.ifa.contactupdate;

import com.briteTo.distributortransaction.ifa.request.ContactInfo;

public interface ContactEditListener {
    void onEditRequested(ContactInfo contactData);
}
