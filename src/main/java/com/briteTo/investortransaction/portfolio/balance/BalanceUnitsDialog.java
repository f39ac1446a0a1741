/*
 * Shows, in a dialog fragment, the per-transaction balance units and exit load figures of one
 * portfolio scheme, with a search box that filters the list. newInstance puts the scheme into the
 * arguments, onCreate reads it back and picks the transaction profile, and onActivityCreated
 * starts loadUnits, which asks ExitLoadService.fetchExitLoad for records. On success they are
 * stored in records, and showItems turns each one into a BalanceUnitsItem for the adapter;
 * failures go to showError. Tablets get an in-layout progress bar, a back button and a height of
 * 60% of the screen, while phones use a DialogUtils progress dialog and close through the
 * activity's back press.
 */
package com.briteTo.investortransaction.portfolio.balance;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.model.PortfolioScheme;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.portfolio.balance.adapter.BalanceUnitsAdapter;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class BalanceUnitsDialog extends DialogFragment implements TextWatcher {
    private static final String TAG = BalanceUnitsDialog.class.getSimpleName();
    /**
     * Argument key under which newInstance stores the scheme and onCreate reads it back.
     */
    private static final String PORTFOLIO_SCHEME_DETAILS = "PORTFOLIO_SCHEME_DETAILS";

    private RecyclerView recyclerView;
    private BalanceUnitsAdapter adapter;
    /**
     * Raw rows from the last successful fetch; while this is null or empty, loadUnits fetches
     * again.
     */
    private List<TransactionRecord> records;
    private List<BalanceUnitsItem> items;
    private PortfolioScheme scheme;
    private View emptyView, progressBar;
    private EditText searchEdit;
    /**
     * Set only when the host activity implements LoginRedirectListener; otherwise it stays null
     * and error code 20 does nothing.
     */
    private LoginRedirectListener activityListener;
    private boolean isDistributor;
    private TransactionOrder profile;

    /**
     * Passing the scheme through the arguments bundle lets the framework restore it when it
     * recreates the fragment.
     */
    public static BalanceUnitsDialog newInstance(PortfolioScheme scheme) {
        Bundle args = new Bundle();
        args.putParcelable(PORTFOLIO_SCHEME_DETAILS, scheme);
        BalanceUnitsDialog fragment = new BalanceUnitsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LoginRedirectListener) {
            activityListener = (LoginRedirectListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Distributors use the session's active transaction, and investors use the cached
        // portfolio's transaction order.
        isDistributor = NewInvestorService.isDistributorUser();
        profile = isDistributor ?
                DistributorSession.getInstance().findActiveTransaction() :
                TransactionCache.getInstance().getPortfolio().getTransactionOrder();
        // When a distributor has no active transaction, this falls back to the portfolio's order,
        // so the profile comes from TransactionCache in that case too.
        profile = profile == null ? TransactionCache.getInstance().getPortfolio().getTransactionOrder() : profile;

        scheme = getArguments().getParcelable(PORTFOLIO_SCHEME_DETAILS);
        // Starts with no items so that bindViews can attach the adapter before any data arrives;
        // showItems fills it later.
        adapter = new BalanceUnitsAdapter(null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so progressBar and the list views are already bound when
        // loading begins.
        loadUnits();
    }

    private void loadUnits() {
        // Fetches only when nothing is held yet; if records are already present, the call does
        // nothing and the list is not redrawn here.
        if (records == null || records.isEmpty()) {
            if (NetworkUtils.isNetworkConnected(getContext())) {
                showLoader();
                // The profile's tertiary code goes in as the folio number and the scheme's units
                // as text; the listener receives the records already sorted newest first.
                ExitLoadService.fetchExitLoad(isDistributor, profile.getTertiaryCode(), scheme.getSchemeCode(), String.valueOf(scheme.getUnits()), new ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        handleRecords((List<TransactionRecord>) result);
                    }

                    public void handleRecords(List<TransactionRecord> records) {
                        // The reply can arrive after the activity is gone or finishing; returning
                        // early leaves the views untouched.
                        if (getActivity() == null || getActivity().isFinishing()) return;

                        hideLoader();
                        BalanceUnitsDialog.this.records = records;
                        showItems();
                    }

                    @Override
                    public void onError(byte errCode) {
                        if (getActivity() == null || getActivity().isFinishing()) return;

                        hideLoader();
                        showError(errCode);
                    }
                });
            } else {
                // When offline, only the network error is shown: no loader, no request, and the
                // list stays empty.
                DialogUtils.showNetworkError(getContext());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.balance_units_fragment, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog gets its content, which happens
        // after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
        searchEdit = view.findViewById(R.id.list_search_edittext);
        progressBar = view.findViewById(R.id.progress_bar);

        searchEdit.addTextChangedListener(this);

        // Only tablets wire up the back button and size the dialog; on phones back_btn gets no
        // listener here.
        if (DeviceUtils.isTablet((Context) getActivity())) {
            view.findViewById(R.id.back_btn).setOnClickListener(v -> getDialog().dismiss());
            setDialogHeight(view);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void setDialogHeight(View view) {
        if (DeviceUtils.isTablet((Context) getActivity())) {
            View rootView = view.findViewById(R.id.root_view);
            if (rootView != null) {
                // Example: a screen height of 2000 gives 1200, with the int cast truncating any
                // fraction of 2000 * 0.6.
                int height = (int) (DeviceUtils.getScreenHeight(getActivity()) * 0.6);
                // Layout params can be null before the view is attached; the minimum height is set
                // anyway, so the size takes effect either way.
                if (rootView.getLayoutParams() != null) {
                    rootView.getLayoutParams().height = height;
                }
                rootView.setMinimumHeight(height);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the 60% height after a rotation, since the screen height changes.
        setDialogHeight(getView());
    }

    // Error codes reported by the exit load request
    private void showError(byte errCode) {
        // Code 20 sends the user to login, labelled by role; 23 and 47 show their own messages.
        // Anything else, including the 21 that ExitLoadService reports for a null result, shows
        // the internal error message.
        switch (errCode) {
            case 20:
                if (activityListener != null) {
                    activityListener.showLoginRedirect(getActivity(),
                            isDistributor ? "Distributor" : "Investor");
                }
                break;
            case 23:
                new AppDialog(getContext())
                        .setMessage(R.string.no_units_available)
                        .setOnClickListener(createDismissListener())
                        .show();
                break;
            case 47:
                new AppDialog(getContext())
                        .setMessage(R.string.error_communicating_to_server)
                        .setOnClickListener(createDismissListener())
                        .show();
                break;
            default:
                new AppDialog(getContext())
                        .setMessage(R.string.server_internal_error)
                        .setOnClickListener(createDismissListener())
                        .show();
        }
    }

    /**
     * Used by every alert in showError: it closes the alert and then the balance dialog itself, so
     * the user is not left on an empty list.
     */
    private DialogInterface.OnClickListener createDismissListener() {
        return (dialog, which) -> {
            dialog.dismiss();
            closeDialog();
        };
    }

    /**
     * Tablets dismiss the dialog window; phones hand the close to the activity's back press.
     */
    private void closeDialog() {
        if (DeviceUtils.isTablet((Context) getActivity())) {
            getDialog().dismiss();
        } else {
            getActivity().onBackPressed();
        }
    }

    private void showItems() {
        // With no records, this shows the empty view and returns before setItems, so the adapter
        // keeps whatever it held before.
        if (records == null || records.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // Builds a fresh list on each call, keeping the order the service returned, which is
        // newest first.
        items = new ArrayList<>();
        for (TransactionRecord record : records) {
            items.add(BalanceUnitsItem.fromRecord(record));
        }
        if(DeviceUtils.isTablet(getContext())) {
            setDialogHeight(getView());
        }
        adapter.setItems(items);
    }

    private void showLoader() {
        // Tablets use the bar inside the layout, and phones a DialogUtils progress dialog;
        // hideLoader picks the same branch to undo it.
        if (DeviceUtils.isTablet(getContext())) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        }
    }

    private void hideLoader() {
        if (DeviceUtils.isTablet(getContext())) {
            progressBar.setVisibility(View.GONE);
        } else {
            DialogUtils.dismissAllDialogs();
        }
    }

    //SearchEdit TextWatcher
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Not used
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Not used
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs the typed text as a filter query after every edit, including when the box is
        // cleared.
        if (adapter != null) {
            adapter.filter(s.toString());
        }
    }
}
