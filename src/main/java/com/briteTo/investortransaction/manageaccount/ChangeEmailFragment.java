/*
 * Lets an investor pick one of the cached folios and submit a new email address for it. initViews
 * runs from onActivityCreated, binds the views and auto-selects a folio when the cache holds
 * exactly one. Folio picking goes either to the host activity or to a FolioListDialog, and
 * selectFolio records the choice in selectedFolio and selectedFolioIndex. submit checks the input
 * in a fixed order, then changeEmail logs the change, sends it through ManageAccountService and
 * reports the outcome. A successful reply is shown as an alert whose OK button resets the form,
 * while failures are routed by status code in handleError.
 */
package com.briteTo.investortransaction.manageaccount;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.investortransaction.common.FolioListDialog;
import com.briteTo.investortransaction.common.FolioSelectionListener;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.List;

/**
 * This class is used to implement view in change mail tab of manage account for
 * investor
 *
 */

@SuppressWarnings("deprecation")

public class ChangeEmailFragment extends BaseFragment implements TextWatcher, View.OnClickListener, FolioSelectionListener {
	private EditText emailInput;
	private TextView folioNumberTextView;
    private TextView investorNameTextView;
	private TextView folioNumberHintTextView;
	private ImageView folioStarImageView;
	/**
	 * Position in TransactionCache's order list of the chosen folio, with -1 meaning none. This
	 * value is handed to the picker as the current selection.
	 */
	private int selectedFolioIndex = -1;
	private LoginRedirectListener userSessionHelper;
	private LinearLayout submitButton;
	private IPruMFTextView submitButtonText;
	/**
	 * Cached order for the chosen folio: its tertiary code is sent as the folio number and its
	 * secondary code is compared against the new address. It is null until a folio is chosen and
	 * again after resetForm.
	 */
	private TransactionOrder selectedFolio;
	private FolioSelectionListener listener;
	final int REQUEST_CODE=0;
	final String USER_TYPE_DIALOG_TAG = "user_type_dialog_tag";
	public ChangeEmailFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_change_email, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both listeners come from the host activity through BaseFragment helpers. listener
		// receives the picker request on phones, and userSessionHelper handles the code 20 login
		// redirect.
		userSessionHelper = asDistributorListener(getActivity());
        listener=asOperationListener(getActivity());
	}

	/**
	 * The method to register views with listeners
	 */
	private void initViews() {

		folioNumberTextView = (TextView) getView().findViewById(R.id.change_email_select_folio_number_textview);
        investorNameTextView=(TextView)getView().findViewById(R.id.change_email_investor_name_textview);
		folioNumberHintTextView = (TextView) getView().findViewById(R.id.change_email_select_folio_number_textHint);
		emailInput = (EditText) getView().findViewById(R.id.change_email_input);
		folioStarImageView = (ImageView) getView().findViewById(R.id.change_email_select_folio_number_star);

		LinearLayout folioNumberSelectButton = (LinearLayout) getView().findViewById(R.id.change_email_select_folio_number_button);
		submitButton = (LinearLayout) getView().findViewById(R.id.change_email_submit_button);
		submitButtonText = (IPruMFTextView) getView().findViewById(R.id.change_email_submit_button_text);

		emailInput.addTextChangedListener(this);
		submitButton.setOnClickListener(this);
		folioNumberSelectButton.setOnClickListener(this);
		// Runs last because selectFolio writes to the text views bound above.
		loadSingleFolio();
	}

	private void loadSingleFolio() {
		List<TransactionOrder> orders = TransactionCache.getInstance().getOrders();
		// Only a cache holding exactly one order is chosen automatically; a null, empty or larger
		// list leaves the form waiting for a manual pick.
		if (orders != null && orders.size() == 1) {
			selectFolio(0);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_email_select_folio_number_button:
			showFolioPicker();
			break;
		case R.id.change_email_submit_button:
			submit();
			break;

		default:
			break;
		}
	}

	private void submit() {
		hideKeyboard();
		// The trimmed copy is what gets sent. The emptiness check below reads the untrimmed text,
		// so whitespace-only input passes that check but then fails isEmailValid.
		String value = emailInput.getText().toString().trim();
		String folioNumber = "";
		if (selectedFolio != null) {
			folioNumber = selectedFolio.getTertiaryCode();
		}
		// Checks run in the order folio, non-empty input, network, address format and difference
		// from the registered address; the first one that fails shows its own message and stops.
		if (!TextUtils.isEmpty(folioNumber)) {
			if (!TextUtils.isEmpty(emailInput.getText())) {
				if (NetworkUtils.isNetworkConnected(getActivity())) {
					if (isEmailValid()) {
						if (isEmailSameAsRegistered())
							changeEmail(folioNumber, value);
						else
							DialogUtils.showToast(getActivity(), R.string.email_is_equal_to_registered_email);
					} else
						DialogUtils.showToast(getActivity(), R.string.invalid_email_id);
				} else
					DialogUtils.showNetworkError(getActivity());
			} else {

				DialogUtils.showToast(getActivity(), R.string.enter_email_id);
			}
		} else {

			DialogUtils.showToast(getActivity(), R.string.select_folio_number);
		}
	}

	private boolean isEmailSameAsRegistered() {
		if(TextUtils.isEmpty(selectedFolio.getSecondaryCode())||TextUtils.isEmpty(emailInput.getText()))
			return true;
		if(selectedFolio.getSecondaryCode().equalsIgnoreCase(emailInput.getText().toString().trim()))
			return false;
		else
			return true;
	}

	private void logEmailChange() {

		if(selectedFolio!=null)
			if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
				// Sends a support request of type 20 whose text is formatted with the folio
				// reference. It goes out before the change request, so it is sent whatever the
				// change's outcome.
				RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(),
						20,
						String.format(getString(R.string.investor_changed_email_id_log),
						selectedFolio.getReference())));
			}
	}

	private void changeEmail(String folioNumber, String value) {
		logEmailChange();
		// The button stays disabled until one of the callbacks below re-enables it, which blocks a
		// second submission while the request is pending.
		submitButton.setClickable(false);
		hideKeyboard();
		DialogUtils.showProgressDialog(getActivity(), R.string.loading);
		ManageAccountService.changeEmail(folioNumber, value, new ResultListener() {

			@Override
			public void onSuccess(Object data) {
				// The success payload is cast to String and shown as the message, so the service
				// must hand back text on this path.
				showErrorMessage((String)data);
			}

			@Override
			public void onError(byte statusCode) {
				submitButton.setClickable(true);
				DialogUtils.dismissAllDialogs();
				handleError(statusCode);
				hideKeyboard();
			}

			// Runs on the success path: it re-enables the button, closes the progress dialog and
			// resets the form once OK is pressed.
			private void showErrorMessage(String message) {
				submitButton.setClickable(true);
				DialogUtils.dismissAllDialogs();
				DialogUtils.showMessageAlert(getActivity(), message, R.string.ok_text, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						resetForm();

					}
				});
			}
		});
	}

	/**
	 * Returns every view to its no-folio state, then calls loadSingleFolio so that a lone cached
	 * folio is selected again.
	 */
	private void resetForm() {
		emailInput.setText("");
		folioNumberTextView.setText("");
		investorNameTextView.setVisibility(View.GONE);
		folioNumberTextView.setVisibility(View.GONE);
		folioNumberHintTextView.setVisibility(View.VISIBLE);
		folioStarImageView.setVisibility(View.VISIBLE);
		selectedFolioIndex=-1;
		selectedFolio = null;
		loadSingleFolio();
	}

	private boolean isEmailValid() {
		if (emailInput != null && !TextUtils.isEmpty(emailInput.getText().toString()))
			return Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches();
		return false;
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!TextUtils.isEmpty(s) && TextUtils.isEmpty(folioNumberTextView.getText())) {

		}

	}



	@Override
	public void afterTextChanged(Editable s) {

	}

    @Override
    public void onFolioDialogData(Bundle data) {

    }

    @Override
	public void onFolioSelected(int folioIndex) {
		selectFolio(folioIndex);
	}

	/**
	 * folioIndex must be a valid position in the cached order list, because get throws otherwise.
	 * The folio line reads tertiary code, a slash, then primary code, so 123 and 45 give 123/45,
	 * and the fund name goes into the name view.
	 */
	public void selectFolio(int folioIndex) {
		selectedFolioIndex = folioIndex;
		folioNumberTextView.setVisibility(View.VISIBLE);
        investorNameTextView.setVisibility(View.VISIBLE);
		folioNumberHintTextView.setVisibility(View.GONE);
		if (folioNumberTextView != null&&investorNameTextView!=null) {
			selectedFolio = TransactionCache.getInstance().getOrders().get(folioIndex);
			folioNumberTextView.setText(selectedFolio.getTertiaryCode() + "/" + selectedFolio.getPrimaryCode());
            investorNameTextView.setText(selectedFolio.getFundName());
			folioNumberTextView.setTextColor(getResources().getColor(R.color.red_symbol));
		}
		folioStarImageView.setVisibility(View.GONE);
	}

	private void showFolioPicker() {
		Bundle params = new Bundle();
        // The picker receives the current index under this key, and it is -1 when nothing is
        // selected.
        params.putInt("selected_folio_number", selectedFolioIndex);
        // On phones the request goes to the host activity through listener. On tablets a
        // FolioListDialog is shown with this fragment set as its target fragment.
        if(!DeviceUtils.isTablet(getActivity()))
        {
            listener.onFolioDialogData(params);
        }
        else
        {
            FolioListDialog dialog = new FolioListDialog();
            dialog.setTargetFragment(this,REQUEST_CODE);
            dialog.setArguments(params);
            dialog.show(getActivity().getSupportFragmentManager(), USER_TYPE_DIALOG_TAG);
        }
	}

	/**
	 * Code 47 shows an alert only while the fragment is active. Code 20 sends the user to the
	 * investor login. Any unlisted code falls back to the network error dialog.
	 */
	private void handleError(int errorCode) {
		switch (errorCode) {
			case 47:
				if(isActive)
				{
					DialogUtils.showMessageAlertResId(getActivity(),
							R.string.error_communicating_to_server,
							R.string.ok,
							DialogUtils.createNoOpListener(getActivity()));
				}
				break;

			// Unlike code 47, this alert is shown whether or not the fragment is active.
			case 21:
				DialogUtils.showMessageAlertResId(getActivity(), R.string.server_internal_error, R.string.ok,
						DialogUtils.createNoOpListener(getActivity()));
				break;
			case 20:
				userSessionHelper.showLoginRedirect(getActivity(), "Investor");
				break;
			default:
				DialogUtils.showNetworkError(getActivity());
				break;
		}
	}

	/**
	 * The method to hide keyboard
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			if (!imm.isActive(getView())) {
				if (emailInput != null)
					imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
			}
	}

	@Override
	public void onPause() {
		super.onPause();
		hideKeyboard();
	}

}
