/*
 * Abstract support Fragment that gives subclasses shared lifecycle state, listener-casting helpers
 * and dialog helpers. onCreate sets isActive, creates the CompositeDisposable that onDestroy
 * clears, and restores lastShownDialog, which onSaveInstanceState writes as the only entry it
 * keeps in the bundle. setScreenTag and onDestroyView work as a pair: the first stores the
 * DistributorBaseActivity page title and replaces it, and the second puts it back. The status-code
 * handlers turn a byte into a login redirect, a session dialog or an alert, and the rate prompt
 * uses stored preference flags with DateUtils.isPopUpDue to either show RateNowDialogFragment or
 * call the dismiss callback directly.
 */
package com.briteTo.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.chairmancircle.TabSwitchListener;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.common.RefreshListener;
import com.briteTo.distributortransaction.registration.RegistrationNavigator;
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.investortransaction.common.FolioSelectionListener;
import com.briteTo.investortransaction.common.FragmentCallback;
import com.briteTo.investortransaction.contactrm.SchemeListListener;
import com.briteTo.investortransaction.portfolio.PortfolioDetailsListener;
import com.briteTo.investortransaction.purchase.PurchaseCallback;
import com.briteTo.newinvestor.BundleSaveListener;
import com.briteTo.newinvestor.ConfirmationCallback;
import com.briteTo.newinvestor.DatePickerFragment;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.newinvestor.TransactionSuccessDialogFragment;
import com.briteTo.newinvestor.model.CalendarDate;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.fatca.FatcaKycListener;
import com.briteTo.transaction.fatca.SummaryFragment;
import com.briteTo.transaction.login.LoginActivity;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.sip.oldcode.SipTransactionListener;
import com.briteTo.transaction.sipplus.nominee.NomineeListener;
import com.briteTo.transaction.sipplus.sipplusupgrade.SipAmountListener;
import com.briteTo.ui.InvestCorrectly.InvestCorrectlyCallbacks;
import com.briteTo.ui.events.EventActionListener;
import com.briteTo.ui.home.HomeCategoryListener;
import com.briteTo.ui.media.MediaListener;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.RateNowDialogFragment;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseFragment extends Fragment {

	private final static String TAG = BaseFragment.class.getSimpleName();
	/**
	 * Created in onCreate and cleared in onDestroy, so subscriptions that subclasses add here are
	 * disposed when the fragment is destroyed. Using clear rather than dispose leaves the
	 * container usable if more disposables are added later.
	 */
	protected CompositeDisposable disposables;
	protected ActionCallback actionCallback;
	/**
	 * Set true in onCreate and onResume and false in onSaveInstanceState, so it reads false from
	 * the moment state is saved until the next resume.
	 */
	protected boolean isActive;
	/**
	 * Host page title captured by setScreenTag and written back in onDestroyView; it stays null if
	 * setScreenTag never ran on a DistributorBaseActivity host, and then nothing is restored.
	 */
	private String pageTitle;
	private String screenTag;
	protected String screenName = null;
	private int defaultLimit = 23;
	protected List<SchemeItem> schemeItems;

	/**
	 * Casts the given object to MediaListener and replaces a failed cast's ClassCastException with
	 * one that names the object's class and the required interface. A null object casts to null
	 * without error, and the other as... helpers below follow the same pattern.
	 */
	protected MediaListener asMediaListener(Object object) {
		try {
			return (MediaListener) object;
		} catch (ClassCastException cce) {
			throw new ClassCastException(object.getClass().getName() + " must implement " + MediaListener.class.getName());
		}
	}

	protected HomeCategoryListener asHomeListener(Object object) {
		try {
			return (HomeCategoryListener) object;
		} catch (ClassCastException cce) {
			throw new ClassCastException(object.getClass().getName() + " must implement " + HomeCategoryListener.class.getName());
		}
	}

	protected ActionCallback asCallback(Object object) {
		try {
			return (ActionCallback) object;
		} catch (ClassCastException exc) {
			throw new ClassCastException(object.getClass().getName() + " must implement " + ActionCallback.class.getName());
		}
	}

	protected LoginRedirectListener asDistributorListener(Object object) {
		try {
			return (LoginRedirectListener) object;
		} catch (ClassCastException exc) {
			throw new ClassCastException(object.getClass().getName() + " must implement " + LoginRedirectListener.class.getName());
		}
	}

	protected RegistrationNavigator asRegistrationListener(Object object) {
		try {
			return (RegistrationNavigator) object;
		} catch (ClassCastException exc) {
			throw new ClassCastException(object.getClass().getName() + " must implement " + RegistrationNavigator.class.getName());
		}
	}

	protected RefreshListener asDistributorCallback(Object object) {
		try {
			return (RefreshListener) object;
		} catch (ClassCastException exc) {
			throw new ClassCastException(object.getClass().getName() + " must implement " + RefreshListener.class.getName());
		}
	}

	protected PortfolioDetailsListener asPortfolioListener(Object object) {
		try {
			return (PortfolioDetailsListener) object;
		} catch (ClassCastException exc) {
			throw new ClassCastException(object.getClass().getName() + " must implement " + PortfolioDetailsListener.class.getName());
		}
	}

	protected FragmentCallback asInvestorListener(Object object) {
		try {
			return (FragmentCallback) object;
		} catch (ClassCastException exc) {
			throw new ClassCastException(object.getClass().getName() + " must implement " + FragmentCallback.class.getName());
		}
	}


	/**
	 * Null views are ignored here and in enableClick, so a view that is not bound does not cause a
	 * NullPointerException.
	 */
	protected void disableClick(View view) {
		if (view != null) {
			view.setClickable(false);
		}
	}

	protected void enableClick(View view) {
		if (view != null) {
			view.setClickable(true);
		}
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP makes an existing LoginActivity in the task come forward with the
	 * activities above it finished; the extras mark the session as expired and carry the selected
	 * user type. A null context skips the launch entirely.
	 */
	public void redirectToLogin(Context context,String selectedType) {
		if (context != null) {
			Intent intent= new Intent(context, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("sessionExpired", true);
			intent.putExtra("user_type_selected_key", selectedType);
			startActivity(intent);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActive = true;
		disposables = new CompositeDisposable();
		// On recreation the value saved under the same key is restored; a missing key yields 0.
		if (savedInstanceState != null) {
			lastShownDialog = savedInstanceState.getInt("Last_Shown_Dialog", 0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isActive = true;
	}


	@Override
	public void onDestroyView() {
		// When setScreenTag captured a non-empty title, that title is set back as the page title
		// as the view goes.
		if ((getActivity() instanceof DistributorBaseActivity) && !TextUtils.isEmpty(pageTitle)) {
			((DistributorBaseActivity) getActivity()).setPageTitle(pageTitle);
		}
		super.onDestroyView();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Clearing after super drops whatever the superclass put into the bundle, so
		// lastShownDialog is the only saved value that survives recreation.
		outState.clear();
		outState.putInt("Last_Shown_Dialog", lastShownDialog);
		isActive = false;
	}

	@Override
	public void onDestroy() {
		// Disposes every subscription still held before the fragment finishes tearing down.
		disposables.clear();
		super.onDestroy();
	}

	/**
	 * Only a DistributorBaseActivity host is affected. The activity's current page title is kept
	 * for onDestroyView, and the new tag becomes the page title. On any other host, or when
	 * detached, nothing happens.
	 */
	public void setScreenTag(String screenName) {
		// The parameter shadows the protected screenName field; the value goes into screenTag and
		// the field is left unchanged.
		if (getActivity() instanceof DistributorBaseActivity) {
			// The title is read before it is replaced, so onDestroyView can restore the previous
			// one.
			this.pageTitle = ((DistributorBaseActivity) getActivity()).getPageTitle();
			this.screenTag = screenName;
			((DistributorBaseActivity) getActivity()).setPageTitle(this.screenTag);
		}
	}

	/**
	 * Fills the format's placeholders in the order operaton, iPru, investor, amount; for example
	 * "%s of %s for %s: %s" with Purchase, A, B, 500 gives "Purchase of A for B: 500". If the
	 * format has more specifiers than arguments, String.format throws; extra arguments are
	 * ignored.
	 */
	protected String formatSuccessMessage(String message, String operaton, String iPru, String investor, String amount) {
		String text = String.format(message, operaton, iPru, investor, amount);
		AppLogger.debug("Transaction", "Success Msg : " + text);
		return text;
	}

	/**
	 * Produces the same text as formatSuccessMessage for the same arguments.
	 */
	protected String formatSuccessText(String message, String operaton, String iPru, String investor, String amount) {
		String text = String.format(message, operaton, iPru, investor, amount);
		AppLogger.debug("Transaction", "Success Msg : " + text);
		return text;
	}

	/**
	 * Same as formatSuccessMessage, with frequency supplied as a fifth format argument.
	 */
	protected String formatSuccessMessage6(String message, String operaton, String iPru, String investor, String amount, String frequency) {
		String text = String.format(message, operaton, iPru, investor, amount, frequency);
		AppLogger.debug("Transaction", "Success Msg : " + text);
		return text;
	}

	protected PurchaseCallback asPurchaseListener(Object obj) {
		try {
			return (PurchaseCallback) obj;
		} catch (ClassCastException exc) {
			throw new ClassCastException(obj.getClass().getName() + " must implement " + PurchaseCallback.class.getName());
		}
	}

	protected FolioSelectionListener asOperationListener(Object obj) {
		try {
			return (FolioSelectionListener) obj;
		} catch (ClassCastException exc) {
			throw new ClassCastException(obj.getClass().getName() + " must implement " + FolioSelectionListener.class.getName());
		}
	}

	protected SchemeListListener asContactListener(Object obj) {
		try {
			return (SchemeListListener) obj;
		} catch (ClassCastException exc) {
			throw new ClassCastException(obj.getClass().getName() + " must implement " + SchemeListListener.class.getName());
		}
	}

	protected BundleReceiver asInvestorCommonListener(Object obj) {
		try {
			return (BundleReceiver) obj;
		} catch (ClassCastException exc) {
			throw new ClassCastException(obj.getClass().getName() + " must implement " + BundleReceiver.class.getName());
		}
	}

	protected NomineeListener asNomineeListener(Object obj) {
		try {
			return (NomineeListener) obj;
		} catch (ClassCastException exc) {
			throw new ClassCastException(obj.getClass().getName() + " must implement " + NomineeListener.class.getName());
		}
	}

	protected SipAmountListener asUpgradeListener(Object obj) {
		try {
			return (SipAmountListener) obj;
		} catch (ClassCastException exc) {
			throw new ClassCastException(obj.getClass().getName() + " must implement " + SipAmountListener.class.getName());
		}
	}

	protected EventActionListener asEventListener(Object object) {
		try {
			return (EventActionListener) object;
		} catch (ClassCastException e) {
			throw new ClassCastException(object.getClass().getName() + " must implement " + BundleReceiver.class.getName());
		}
	}

	protected ConfirmationCallback asNewInvestorListener(Object obj) {
		try {
			return (ConfirmationCallback) obj;
		} catch (ClassCastException exc) {
			throw new ClassCastException(obj.getClass().getName() + " must implement " + ConfirmationCallback.class.getName());
		}
	}

	protected BundleSaveListener asInvestorFormListener(Object obj) {
		try {
			return (BundleSaveListener) obj;
		} catch (ClassCastException exc) {
			throw new ClassCastException(obj.getClass().getName() + " must implement " + BundleSaveListener.class.getName());
		}
	}

	protected SipTransactionListener asSipOldListener(Object obj) {
		try {
			return (SipTransactionListener) obj;
		} catch (ClassCastException exc) {
			throw new ClassCastException(obj.getClass().getName() + " must implement " + SipTransactionListener.class.getName());
		}
	}


	/**
	 * Opens DatePickerFragment preset through its arguments to the item's year, month and day,
	 * with the month passed unchanged. getActivity() is dereferenced, so the fragment must be
	 * attached.
	 */
	protected void onItemClick2(CalendarDate item) {
		DatePickerFragment datePickerFragment = new DatePickerFragment();
		Bundle args = new Bundle();
		args.putInt("year", item.getYear());
		args.putInt("month", item.getMonth());
		args.putInt("day", item.getDay());
		datePickerFragment.setArguments(args);
		datePickerFragment.show(getActivity().getSupportFragmentManager(), "date_picker_dialog");
	}

	/**
	 * Status 0 shows nothing, 20 leads to a login redirect for a distributor user or to a
	 * session-expired dialog otherwise, 27 shows the network error, and 47 shows a communication
	 * error. 21 and every unlisted value show the internal server error; for example, 5 falls to
	 * default. Case 20 casts the host to DistributorBaseActivity, so any other host throws
	 * ClassCastException.
	 */
	protected void handleStatusCodeWithHost(byte status) {

		switch (status) {
			case 20:
				if (NewInvestorService.isDistributorUser()) {
					((DistributorBaseActivity) getActivity()).showLoginRedirect(getActivity(), "Distributor");
				} else {
					((DistributorBaseActivity) getActivity()).showSessionExpiredDialog(getActivity());
				}
				break;

			case 21:
				DialogUtils.showAlertDialog(getActivity(),
						R.string.server_internal_error,
						R.string.ok, DialogUtils.createNoOpListener(getActivity()));
				break;

			case 27:
				DialogUtils.showNetworkError(getActivity());
				break;
			case 47:
				DialogUtils.showAlertDialog(getActivity(),
						R.string.error_communicating_to_server,
						R.string.ok, DialogUtils.createNoOpListener(getActivity()));
				break;
			case 0:
				break;
			default:
				DialogUtils.showAlertDialog(getActivity(),
						R.string.server_internal_error,
						R.string.ok, DialogUtils.createNoOpListener(getActivity()));
				break;
		}
	}

	/**
	 * Matches handleStatusCodeWithHost except that status 20 always leads to the distributor login
	 * redirect, whatever the user type.
	 */
	protected void handleStatusCode(byte status) {
		switch (status) {
			case 20:
				((DistributorBaseActivity) getActivity()).showLoginRedirect(getActivity(), "Distributor");
				break;

			case 21:
				DialogUtils.showAlertDialog(getActivity(),
						R.string.server_internal_error,
						R.string.ok, DialogUtils.createNoOpListener(getActivity()));
				break;

			case 27:
				DialogUtils.showNetworkError(getActivity());
				break;
			case 47:
				DialogUtils.showAlertDialog(getActivity(),
						R.string.error_communicating_to_server,
						R.string.ok, DialogUtils.createNoOpListener(getActivity()));
				break;
			case 0:
				break;
			default:
				DialogUtils.showAlertDialog(getActivity(),
						R.string.server_internal_error,
						R.string.ok, DialogUtils.createNoOpListener(getActivity()));
				break;
		}
	}

	/**
	 * Hides the soft keyboard through the focused view's window token. It does nothing when there
	 * is no input service, when isActive reports the decor root view as active, or when there is
	 * no focused view or that view has no window token.
	 */
	protected void hideKeyboard(Activity activity) {

		InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);

		if (inputManager == null || inputManager.isActive(activity.getWindow().getDecorView().getRootView())) {
			return;
		}
		View view = activity.getCurrentFocus();

		if (view == null || view.getWindowToken() == null) {
			return;
		}
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Both views must be non-null; if either is null, neither one changes.
	 */
	protected void setViewEnabled(LinearLayout button, TextView textView, boolean isEnabled) {
		if (button != null && textView != null) {
			if (isEnabled) {
				textView.setEnabled(true);
				button.setEnabled(true);
			} else {
				textView.setEnabled(false);
				button.setEnabled(false);
			}
		}
	}

	protected InvestCorrectlyCallbacks.ArticleCallbacks asInsightsListener(Object obj) {
		try {
			return (InvestCorrectlyCallbacks.ArticleCallbacks) obj;
		} catch (ClassCastException exc) {
			throw new ClassCastException(obj.getClass().getName() + " must implement " + InvestCorrectlyCallbacks.ArticleCallbacks.class.getName());
		}
	}

	protected InvestCorrectlyCallbacks.VideoCallbacks asInvestCorrectlyListener(Object context) {
		try {
			return (InvestCorrectlyCallbacks.VideoCallbacks) context;
		} catch (ClassCastException exc) {
			throw new ClassCastException(context.getClass().getName() + " must implement " + InvestCorrectlyCallbacks.VideoCallbacks.class.getName());
		}
	}


	/**
	 * The value of error_code is stored under the "transaction_id" key. The dialog cannot be
	 * cancelled, so it stays until its own controls close it, and it needs an attached activity
	 * for the fragment manager.
	 */
	protected void showTransactionDialog(String error_code, String name, String emailID, String folioNumber, final int transactionType) {
		Bundle bundle = new Bundle();
		bundle.putString("transaction_id", error_code);
		bundle.putString("email_id", emailID);
		bundle.putString("name", name);
		bundle.putString("folio_number", folioNumber);
		bundle.putInt("transaction_type", transactionType);
		TransactionSuccessDialogFragment transactionSuccessDialogFragmentDialog =
				new TransactionSuccessDialogFragment();
		transactionSuccessDialogFragmentDialog.setArguments(bundle);
		transactionSuccessDialogFragmentDialog.setCancelable(false);
		transactionSuccessDialogFragmentDialog.show(this.getActivity().getSupportFragmentManager(),
				"DIALOG");
	}

	protected TabSwitchListener asChairmanListener(Object object) {
		try {
			return (TabSwitchListener) object;
		} catch (ClassCastException exc) {
			throw new ClassCastException(object.getClass().getName() + " must implement " + TabSwitchListener.class.getName());
		}
	}

	/**
	 * The remaining width is the screen width minus firstWidth, or 80% of the screen width minus
	 * firstWidth on a tablet. With 1 to 3 columns, or 4 on a tablet, it is split evenly; a phone
	 * with more columns divides by 2.6, and a tablet with more than 4 uses 80% of firstWidth. A
	 * length of zero or less returns the whole remaining width. Phone example: 1080 minus 300 is
	 * 780, so length 2 gives 390 and length 5 gives 300. Tablet example: 2000 times 0.8 minus 400
	 * is 1200, so length 4 gives 300 and length 6 gives 320.
	 */
	protected int calculateColumnWidth(int length, int firstWidth) {
		int secondWidth = DeviceUtils.getScreenWidth(getActivity()) - firstWidth;
		if (DeviceUtils.isTablet(getActivity())) {
			secondWidth = (int) (DeviceUtils.getScreenWidth(getActivity()) * 0.8) - firstWidth;

		}
		if (length > 0) {

			if (length <= 3) {
				secondWidth = secondWidth / length;
			} else if (length <= 4 && DeviceUtils.isTablet(getActivity())) {
				secondWidth = secondWidth / length;
			} else if (!DeviceUtils.isTablet(getActivity())) {
				secondWidth = (int) (secondWidth / 2.6);
			} else {
				secondWidth = (int) (firstWidth * 0.8);
			}
		}
		return secondWidth;
	}

	protected int getFirstColumnWidth() {
		// The dimension in pixels is truncated toward zero by the int cast.
		return (int) getResources().getDimension(R.dimen.table_first_column_cell_width);
	}

	protected SummaryFragment.OnPanSelectedListener asFatcaListener(Object _context) {
		try {
			return (SummaryFragment.OnPanSelectedListener) _context;
		} catch (ClassCastException exc) {
			throw new ClassCastException(_context.getClass().getName() + " must implement "
					+ SummaryFragment.OnPanSelectedListener.class.getName());
		}
	}

	protected FatcaKycListener asFatcaDetailListener(Object _context) {
		try {
			return (FatcaKycListener) _context;
		} catch (ClassCastException exc) {
			throw new ClassCastException(_context.getClass().getName() + " must implement "
					+ FatcaKycListener.class.getName());
		}
	}

	/**
	 * The user can dismiss this dialog freely because it is cancelable.
	 */
	public void showMessageResId(int messageId) {
		new AppDialog(getContext())
				.setMessage(messageId)
				.setCancelable(true)
				.show();
	}

	public void showMessage3(String message) {
		// The cast gives the argument the static type CharSequence, which selects the setMessage
		// overload for text rather than the one taking a resource id.
		new AppDialog(getContext())
				.setMessage((CharSequence) message)
				.setCancelable(true)
				.show();
	}

	/**
	 * The dialog is not cancelable, so it closes only through its button, which reports to
	 * onClickListener.
	 */
	public void showConfirmDialogResId(int messageId, DialogInterface.OnClickListener onClickListener) {

		new AppDialog(getContext())
				.setMessage(messageId)
				.setCancelable(false)
				.setOnClickListener(onClickListener)
				.show();
	}

	public void showConfirmDialog(String message, DialogInterface.OnClickListener onClickListener) {

		new AppDialog(getContext())
				.setMessage((CharSequence) message)
				.setCancelable(false)
				.setOnClickListener(onClickListener)
				.show();
	}

	/**
	 * Saved under "Last_Shown_Dialog" in onSaveInstanceState and read back in onCreate; it
	 * defaults to 0.
	 */
	protected int lastShownDialog;

	/**
	 * If already_rated is set, the prompt shows only when isPopUpDue(183) is true. Otherwise, if
	 * dismissed is set, it shows only when isPopUpDue(30) is true, and with neither flag it always
	 * shows. When the prompt is skipped, dismissCallback.onNewClientRequested is called at once,
	 * so the caller's flow continues either way.
	 */
	public void onInvestorSelected(RateNowDialogFragment.DismissCallback dismissCallback) {
		PreferenceManager preferenceManager = PreferenceManager.getInstance();
		if (preferenceManager.getBoolean2("already_rated", false)) {
			if (DateUtils.isPopUpDue(183)) {
				showRateNowDialog(dismissCallback);
			} else {
				dismissCallback.onNewClientRequested();
			}
		} else if (preferenceManager.getBoolean2("dismissed", false)) {
			if (DateUtils.isPopUpDue(30)) {
				showRateNowDialog(dismissCallback);
			} else {
				dismissCallback.onNewClientRequested();
			}
		} else {
			showRateNowDialog(dismissCallback);
		}
	}

	private void showRateNowDialog(RateNowDialogFragment.DismissCallback dismissCallback) {
		// Stamps last_pop_up_time with the value stored under CurrentDateForEtf, or 0 when that
		// key is absent, before the dialog appears.
		PreferenceManager.getInstance().putLong("last_pop_up_time",PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0L));

		RateNowDialogFragment rateNowDialogFragment = new RateNowDialogFragment();
		rateNowDialogFragment.setDismissListener(dismissCallback);
		rateNowDialogFragment.show(getActivity().getSupportFragmentManager(), "RateNowDialog");
	}
}
