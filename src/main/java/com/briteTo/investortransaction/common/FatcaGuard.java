package com.briteTo.investortransaction.common;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.transaction.fatca.FatcaHelper;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.UserActionDialog;

/**
 * Runs the FATCA check for an order, shows any dialogs on the given activity, and reports the
 * outcome through FatcaCallback.
 */
public class FatcaGuard {

	private FragmentActivity activity;

	/**
	 * Constructor for FatcaGuard
	 * 
	 * @param fa
	 *            the calling activitys context. Used to display dialogs
	 */
	public FatcaGuard(final FragmentActivity fa) {
		this.activity = fa;
	}

	/**
	 * Checks the FATCA state of the given order. If the FATCA is satisfied the
	 * confirmed callback is called immediately. Otherwise a message or a
	 * confirmation dialog is shown, and the callback is fired only when the
	 * user confirms that dialog.
	 * 
	 * @param order
	 *            the order to check
	 * @param cb
	 *            the callback that will be fired after the check
	 */
	public void checkFatca(final TransactionOrder order, final FatcaCallback cb) {
		final String flag = order.getHoldingType();
		// A missing holding type shows a server error, and neither callback fires.
		if (TextUtils.isEmpty(flag)) {
			new AppDialog(this.activity).setMessage(R.string.server_internal_error).show();
		} else if (FatcaHelper.isFatcaCodeAlt(flag)) {
			if (FatcaHelper.isAllAccountsNN(order)) {
				cb.onConfirmed();
			} else {
				boolean ucFlagSet = FatcaHelper.hasUnconfirmedAccount(order);
				// With an unconfirmed account only a message is shown, and neither callback fires.
				if (ucFlagSet) {
					new AppDialog(this.activity).setMessage(R.string.fatcha_flag_uc_msg).show();
				} else {
					DialogUtils.showFatcaDetailsRequiredDialog(this.activity, new UserActionDialog.DialogListener() {

						@Override
						public void onViewReady() {
						}

						@Override
						public void onResult(boolean confirm) {
							// Confirming the "details required" dialog reports onDeclined, not
							// onConfirmed. Dismissing it fires nothing.
							if (confirm) {
								cb.onDeclined();
							}
						}
					}, this.activity.getString(R.string.fatca_required_dialog_message));
				}
			}
		} else {
			// Any non-empty flag that is not the alt code needs the declaration to be accepted
			// before onConfirmed fires.
			DialogUtils.showFatcaDeclarationDialog(this.activity, new UserActionDialog.DialogListener() {

				@Override
				public void onViewReady() {
				}

				@Override
				public void onResult(boolean confirm) {
					if (confirm) {
						cb.onConfirmed();
					}
				}
			});
		}
	}

	/**
	 * Checks whether the Fatca for the given order is satisfied
	 * 
	 * @param order
	 *            the order to check
	 * @return false if the order has no flag, otherwise true unless the flag
	 *         requires FATCA details that are not all present
	 */
	public static boolean isFatcaSatisfied(final TransactionOrder order) {
		final String flag = order.getHoldingType();
		// Unlike checkFatca, a flag that is not the alt code counts as satisfied here without
		// asking for the declaration.
		return TextUtils.isEmpty(flag) ? false
				: FatcaHelper.isFatcaCodeAlt(flag) ? FatcaHelper.isAllAccountsNN(order) : true;
	}

	/**
	 * Callback for checkFatca results.
	 */
	public interface FatcaCallback {
		/**
		 * Called when the check indicated that you are ready to proceed, or
		 * when the user confirmed the FATCA declaration dialog.
		 */
		void onConfirmed();

		/**
		 * Called when the user confirmed the dialog saying that FATCA details
		 * are required.
		 */
		void onDeclined();
	}

}
