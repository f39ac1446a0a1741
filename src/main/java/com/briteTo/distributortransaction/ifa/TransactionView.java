/*
 * Callback contract for the transaction screen. Callers pass a chosen card row and, for the three
 * fund views, a list of dates with a FolioSelection of the kind TransactionMapper builds. Other
 * methods take OTM dialog and bank lists, folio rows, a FundInfo summary, and a card whose folio
 * detail is to be hidden.
 */
package com.briteTo.distributortransaction.ifa;

import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.DialogSchemeAdapter;
import com.briteTo.distributortransaction.ifa.adapter.TaxPlanningFolioAdapter;
import com.briteTo.distributortransaction.ifa.dialogs.FolioMobileItem;
import com.briteTo.distributortransaction.ifa.model.FolioSelection;
import com.briteTo.distributortransaction.ifa.databinding.FundInfo;

import java.util.ArrayList;

public interface TransactionView {

    void onInvestorSelected(BaseCardAdapter.CardItem item);

    void showFundSelection(ArrayList<String> dates, FolioSelection investorSelection);
    void showFundDetail(ArrayList<String> dates, FolioSelection investorSelection);
    void showFundAlternatives(ArrayList<String> dates, FolioSelection investorSelection);

    void showOtmList(ArrayList<DialogSchemeAdapter.DialogItem> items);
    void showBankList(ArrayList<FolioMobileItem> items);

    void showFolioList(ArrayList<TaxPlanningFolioAdapter.TaxPlanningItem> items);

    void showTransactionSummary(FundInfo fundInfo);
    void hideFolioDetail(BaseCardAdapter.CardItem item);
}
