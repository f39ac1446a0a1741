/*
 * Receives fetchNominee outcomes: showError gets a message and flag, showNominees gets the list,
 * and an empty list fires both.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.listener;

import com.briteTo.investortransaction.manageaccount.UpdateNominee.g.NomineeDetails;

import java.util.List;

public interface NomineeFetchListener {
    void showError(String message, String flag);
    void showNominees(List<NomineeDetails> nominees);
}
