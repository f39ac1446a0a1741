/*
 * Callback contract for investor list screens. Three onInvestorSelected overloads take the tapped
 * row from the client, contact or search-all list. Three show methods take prepared rows: contact
 * items for holdings, and fund entries or fund history, each with a name string.
 */
package com.briteTo.distributortransaction.ifa;

import com.briteTo.distributortransaction.ifa.adapter.ClientAdapter;
import com.briteTo.distributortransaction.ifa.adapter.ContactAdapter;
import com.briteTo.distributortransaction.ifa.adapter.FolioOrContactAdapter;
import com.briteTo.distributortransaction.ifa.adapter.SearchAllClientsAdapter;
import com.briteTo.distributortransaction.ifa.adapter.TaxPlanningAdapter;

import java.util.ArrayList;

public interface TransactionListView {

    void onInvestorSelected(ClientAdapter.ClientItem item);
    void onInvestorSelected(ContactAdapter.ContactItem item);
    void onInvestorSelected(SearchAllClientsAdapter.SearchAllClientsItem item);

    void showHoldingList(ArrayList<ContactAdapter.ContactItem> items);
    void showFundEntries(ArrayList<FolioOrContactAdapter.FolioOrContactItem> fundEntries, String folioName);
    void showFundHistory(ArrayList<TaxPlanningAdapter.TaxPlanningItem> investors, String name);
}
