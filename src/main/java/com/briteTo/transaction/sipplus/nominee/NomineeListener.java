/*
 * Callback that hands a single nominee Customer to its implementer.
 */
package com.briteTo.transaction.sipplus.nominee;

import com.briteTo.newinvestor.model.Customer;

public interface NomineeListener
{
    public void onNomineeSelected(Customer nominee);
}
