/*
 * Shows the cached email subjects in a single-choice list and reports the chosen one to the host.
 * If TransactionCache holds no subjects, it fetches them with
 * ContactRmRepository.loadEmailSubjects behind a progress dialog. On success it fills the list; on
 * failure it maps the error code to an alert or a login redirect. On tablets the dialog gets a
 * title bar and a fixed height, and the choice goes to the target fragment; on phones the choice
 * goes to the host activity, which must implement both SchemeListListener and
 * LoginRedirectListener.
 */
package com.briteTo.investortransaction.contactrm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.investortransaction.adapter.DropdownAdapter;
import com.briteTo.investortransaction.model.Amount;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;

import java.util.ArrayList;

public class SchemeListDialogFragment extends DialogFragment implements
		AdapterView.OnItemClickListener {

	private LoginRedirectListener callback;
	private SchemeListListener schemeListener;
	private ListView listView;
	private DropdownAdapter adapter;
	private int selectedPosition;
	private byte mailListType;

	private static final String TAG = SchemeListDialogFragment.class.getSimpleName();

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle icicle) {
		View view = inflater.inflate(
				R.layout.fragment_purchase_details_schemes_list, container,
				false);
		return view;
	}

	/**
	 * Casting here makes attaching fail at once, with a message naming the missing interface,
	 * instead of failing on first use.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		schemeListener = toListener(activity);
		callback = toCallback(activity);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Drops the platform title, since on tablets setupDialog fills the layout's own title. It
		// also stops taps outside the dialog from dismissing it.
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	private void setupDialog() {

		RelativeLayout layout = (RelativeLayout) getView().findViewById(
				R.id.list_parent_layout);
		if (layout != null) {
			// Sets the list area to 60 percent of the screen height; on a 1920-pixel screen that
			// is 1152 pixels.
			layout.getLayoutParams().height = (int) (ScreenUtils
					.getScreenHeight(getActivity()) * .6);
		}

		TextView titleView = (TextView) getDialog().findViewById(
				R.id.scheme_list_dialog_title);
		titleView.setText(getActivity()
				.getString(R.string.select_email_subject_title).toUpperCase());
		ImageView backView = (ImageView) getDialog().findViewById(
				R.id.scheme_list_dialog_back_btn);
		backView.setClickable(true);
		backView.setOnClickListener(view -> getDialog().cancel());
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		setupListView();
	}

	/**
	 * The selected position must be read before loadSchemes, because populateAdapter runs at once
	 * when the subjects are already cached.
	 */
	private void setupListView() {
		listView = (ListView) getView().findViewById(
				R.id.purchase_schemes_listview);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);
		readSelectedPosition();
		readMailListType();
		setupTitleBar();
		loadSchemes();
	}

	private void readSelectedPosition() {
		Bundle args = getArguments();
		if (args != null) {
			// A missing key yields 0, so the first subject is preselected.
			selectedPosition = args
					.getInt("selected_email_subject_position_key");
		}
	}

	private void populateAdapter() {
		adapter = new DropdownAdapter(getActivity());

		adapter.setItems(TransactionCache.getInstance().getBundle()
				.getAttachments());
		adapter.setSelectedPosition(selectedPosition);
		listView.setAdapter(adapter);

		Handler handler = new Handler();
		// Posted so the selection is applied after the list has taken the new adapter. The
		// progress dialog shown by loadSchemes is closed only once the items are in place.
		handler.post(() -> {
			if (selectedPosition != ListView.INVALID_POSITION) {
				listView.setSelection(selectedPosition);
			}

			if (DialogUtils.isProgressShowing()) {
				DialogUtils.dismissAllDialogs();
			}
		});
	}

	private void loadSchemes() {
		ArrayList<Amount> subjectGroups = TransactionCache
				.getInstance().getBundle().getAttachments();

		if (subjectGroups != null && subjectGroups.size() > 0) {
			populateAdapter();
		} else {
			if (NetworkUtils.isNetworkConnected(getActivity())) {
				DialogUtils.showProgressDialog(getActivity(), R.string.loading);

				ContactRmRepository.loadEmailSubjects(new ResultListener<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // By this point the repository has written the subjects into the cache, so
                        // populateAdapter reads them from there.
                        populateAdapter();
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        handleError(errorCode);
                    }
                });
			} else {
				DialogUtils.showNetworkError((Context) getActivity());
			}
		}
	}

	private void readMailListType() {

		Bundle args = getArguments();

		if (args != null) {
			mailListType = args.getByte("mail_list_type_key");
		}
	}
	
	private void setupTitleBar() {
		if (ScreenUtils.isTablet((Context) getActivity())) {
			setupDialog();
		}
	}

	/**
	 * Reads the tapped subject from the cache by position, which matches because the adapter was
	 * filled from the same list. On tablets the target fragment must be set and implement
	 * SchemeListListener, and the dialog closes itself. On phones the activity is notified, and
	 * closing the dialog is left to it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Amount amount = TransactionCache.getInstance().getBundle()
				.getAttachments().get(position);

		if (amount != null) {
			if (ScreenUtils.isTablet((Context) getActivity())) {
				((SchemeListListener) getTargetFragment()).onSchemeSelected(
						amount, position);
				getDialog().cancel();
			} else {
				schemeListener.onSchemeSelected(amount, position);
			}
		}
	}

	private SchemeListListener toListener(Object context) {
		try {
			return (SchemeListListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.getClass().getName()
					+ " must implement "
					+ SchemeListListener.class.getName());
		}
	}

	private LoginRedirectListener toCallback(Object context) {
		try {
			return (LoginRedirectListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.getClass().getName()
					+ " must implement "
					+ LoginRedirectListener.class.getName());
		}
	}

	/**
	 * Code 20 sends the user to the investor login when a redirect callback exists. Code 47 shows
	 * a communication error, and 21 or any other code shows a server error.
	 */
	private void handleError(byte errorCode) {
		switch (errorCode) {
		case 20:
			if (callback != null) {
				callback.showLoginRedirect(getActivity(), "Investor");
			}
			break;
		case 21:
			DialogUtils.showAlertDialog(getActivity(),
					R.string.server_internal_error, R.string.ok,
					DialogUtils.createNoOpListener(getActivity()));
			break;
		case 47:
			DialogUtils.showAlertDialog(getActivity(),
					R.string.error_communicating_to_server, R.string.ok,
					DialogUtils.createNoOpListener(getActivity()));
			break;
		default:
			DialogUtils.showAlertDialog(getActivity(),
					R.string.server_internal_error, R.string.ok,
					DialogUtils.createNoOpListener(getActivity()));
			break;
		}
	}
}
