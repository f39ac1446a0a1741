/*
 * Hosts the transaction notification dialog on a title-less window with a transparent, full-size
 * empty layout. It finishes as soon as the dialog reports a result, confirmed or not.
 */
package com.briteTo.distributortransaction.common;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.UserActionDialog;

public class TransactionProgressDialogOnNotificationActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setBackgroundColor(Color.TRANSPARENT);
		setContentView(layout);

		DialogUtils.showTransactionNotification(this, new UserActionDialog.DialogListener() {

			@Override
			public void onViewReady() {

			}

			@Override
			public void onResult(boolean isOkeyed) {
				// Both outcomes end the activity, so its blank window never remains on screen
				// after the dialog is gone.
				finish();
			}
		});
	}

}
