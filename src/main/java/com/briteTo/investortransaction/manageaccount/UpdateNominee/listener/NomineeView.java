/*
 * View contract that receives FolioAdapter items, either as a whole list or as one added item,
 * plus sync error messages and a next-month signal.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.listener;

import com.briteTo.investortransaction.manageaccount.UpdateNominee.adapter.FolioAdapter.FolioItem;

import java.util.ArrayList;

public interface NomineeView {
    void showNominees(ArrayList<FolioItem> folios);
    void addNominee(FolioItem item);
    void onSyncError(String message);
    void onNextMonth();
}
