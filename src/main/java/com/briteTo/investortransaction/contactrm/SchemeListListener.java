/*
 * Callbacks a host implements; SchemeListDialogFragment calls onSchemeSelected with the chosen
 * email subject and its list position.
 */
package com.briteTo.investortransaction.contactrm;

import android.os.Bundle;

import com.briteTo.investortransaction.model.Amount;
import com.briteTo.investortransaction.model.MailBody;

public interface SchemeListListener {

	void onToggle(boolean toggle);

	void onStatusFlag(byte task, boolean isInboxList);

	void onResultCode(byte resultCode, int position);

	void onSchemeSelected(Amount scheme, int position);

	void onLoadResult(int position, int taskCode, byte result);

	void onDetailsLoaded(MailBody mailBody);

	void onArgumentsReady(Bundle args);

}
