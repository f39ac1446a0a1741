/*
 * Shows two investment choices, SIP and lump sum, and routes a tap according to ETF mode and two
 * flags read from the arguments. For an existing distributor it opens InvestorDetailsActivity with
 * transaction type "1" or "2". For an existing investor it reports result 1 or 2 with no bundle.
 * Otherwise it reports result 4 with a bundle naming the target screen. selectedType remembers
 * which flow was opened last, and switching flows runs SipInitializer.initialize() first.
 */
package com.briteTo.newinvestor.sip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.distributortransaction.search.InvestorDetailsActivity;
import com.briteTo.newinvestor.ConfirmationCallback;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.ui.common.BaseFragment;

public class NewInvestorOptionsFragment extends BaseFragment implements View.OnClickListener {

	private ConfirmationCallback listener;

	/**
	 * 0 means no choice yet, 1 means the SIP flow was opened last and 2 means the purchase flow
	 * was. Moving from one flow to the other triggers initialize; repeating the same choice or
	 * making the first choice does not.
	 */
	private int selectedType = 0;
	private boolean isExistingDistributor;
	private boolean isExistingInvestor;

	@Override
	public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container,
	                                      Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_new_investor_options, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Both flags stay false when no arguments were supplied.
		if (getArguments() != null) {
			isExistingInvestor = getArguments()
					.getBoolean("is_existing_investor", false);
			isExistingDistributor = getArguments()
					.getBoolean("is_existing_distributor", false);
		}

		setupViews();
	}

	private void setupViews() {

		if (getView() != null) {
			if (isExistingInvestor || isExistingDistributor) {
				// Search annd Modify transaction
				setScreenTag(getString(R.string.select_transaction_type).toUpperCase());
			} else {
				// Normal Flow
				setScreenTag(getString(R.string.investment_options));
			}

			getView().findViewById(R.id.start_sip_container).setOnClickListener(this);
			getView().findViewById(R.id.lupsum_investment_container).setOnClickListener(this);
			hideKeyboard(getActivity());
		}
	}

	@Override
	public void onAttach(Context context) {

		super.onAttach(context);

		// The listener comes from the host activity at attach time, which is before any click can
		// arrive.
		listener = asNewInvestorListener(getActivity());
	}

	@Override
	public void onClick(View v) {

		// A fresh initializer and bundle are made on every click; the initializer runs only when
		// the flow switches.
		SipInitializer initializer = new SipInitializer();
		Bundle bundle = new Bundle();

		switch (v.getId()) {
			case R.id.start_sip_container:
				// ETF mode is checked first, so in ETF mode the SIP option always opens the SIP
				// screen, even for an existing distributor or investor. The lump-sum branch does
				// not check ETF mode.
				if (EtfUtils.isNewInvestorEtf()) {
					openSipScreen(initializer, bundle);
					break;
				} else if (isExistingDistributor) {
					// When both flags are set, the distributor path wins.
					openInvestorDetails("1");
					break;
				} else if (isExistingInvestor) {
					listener.onResult(1, null);
					break;
				}
				openSipScreen(initializer, bundle);
				break;
			case R.id.lupsum_investment_container:
				// Purchase for existing Search and Modify, else Normal Purchase Flow
				if (isExistingDistributor) {
					openInvestorDetails("2");
					break;
				} else if (isExistingInvestor) {
					listener.onResult(2, null);
					break;
				}

				// For example, after opening SIP (selectedType 1), choosing lump sum runs
				// initialize and then sets selectedType to 2.
				if (selectedType == 1) {
					initializer.initialize();
				}
				bundle.putString("NEW_INVESTOR_OPTIONS", "PURCHASE_SCREEN");
				listener.onResult(4, bundle);
				selectedType = 2;

				break;
		}
	}

	/**
	 * Only reached when isExistingDistributor is true, and that flag is set only from non-null
	 * arguments, so the unguarded getArguments() calls below receive a Bundle. Missing boolean
	 * keys default to false.
	 */
	private void openInvestorDetails(String transactionType) {

		Intent intent = new Intent(getActivity(), InvestorDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_folio_already_selected", true);

		if (getArguments() != null) {
			bundle.putString("selected_folio",
					getArguments().getString("selected_folio"));
			bundle.putString("kyc_status",
					getArguments().getString("kyc_status"));
		}

		bundle.putString("transaction_type_key", transactionType);
		bundle.putBoolean("launchedFromSearchAllInvestors", true);
		bundle.putBoolean("nfo_login",
				getArguments().getBoolean("nfo_login", false));
		bundle.putBoolean("etf_login",
				getArguments().getBoolean("etf_login", false));
		bundle.putBoolean("sip_rewards_contest",
				getArguments().getBoolean("sip_rewards_contest", false));
		bundle.putBoolean("sip_rewards_pre_contest",
				getArguments().getBoolean("sip_rewards_pre_contest", false));

		intent.putExtras(bundle);
		// Started from the activity, so the result with request code 4 is delivered to the host
		// activity.
		getActivity().startActivityForResult(intent, 4);

	}

	private void openSipScreen(SipInitializer initializer, Bundle bundle) {

		if (selectedType == 2) {
			initializer.initialize();
		}
		bundle.putString("NEW_INVESTOR_OPTIONS", "I_SIP_SCREEN");
		listener.onResult(4, bundle);
		selectedType = 1;
	}
}
