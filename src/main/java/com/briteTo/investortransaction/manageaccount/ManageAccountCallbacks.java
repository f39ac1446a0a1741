/*
 * Callbacks a manage-account host implements for cancel, new client requests, folio selection and
 * removal, loaded client records, month paging and results carrying keyboard visibility.
 */
package com.briteTo.investortransaction.manageaccount;

import com.briteTo.transaction.model.ClientRecord;
import com.briteTo.transaction.model.NewPasscodeData;

public interface ManageAccountCallbacks {
	void onCancel();

	void onNewClientRequested();

	void onFolioSelected(NewPasscodeData selectedFolio);

	void onTransactionLoaded(ClientRecord clientRecord);

	void onPreviousMonth();

	void onNextMonth();

	void onResult(Boolean keyboardVisible, ClientRecord data);

	void onFolioRemoved(NewPasscodeData folioData);

	void dismiss2();

    void onRequestCallBack();
}
