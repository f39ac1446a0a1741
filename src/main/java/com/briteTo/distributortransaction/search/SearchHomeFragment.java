/*
 * Takes a folio number typed by the user, runs a client search with it, then hands control to the
 * host activity through SearchListener. The search button and the keyboard's done action both call
 * performSearch, which resets the session's transaction and investor lists and some stored
 * transaction preferences, checks the network and passes on to validateAndSearch. That method
 * enforces a four-character minimum and derives a rollover flag from the transaction type
 * argument, and then searchRequest calls SearchService.searchClients. Results come back through
 * the shared DistributorSession, which the success callback reads to choose between a rollover
 * error dialog and callback.onSearch.
 */
package com.briteTo.distributortransaction.search;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;

public class SearchHomeFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

    private EditText folioField;

    private LinearLayout searchButton;

    private IPruMFTextView searchButtonText;

    private String folio;

    private SearchListener callback;

    private LoginRedirectListener navigator;

    /**
     * transactionType is unboxed for putByte, so a null argument throws; validateAndSearch later
     * reads this key.
     */
    public static SearchHomeFragment newInstance(final Byte transactionType) {
        final Bundle bundle = new Bundle();
        bundle.putByte("transaction_type_key", transactionType);
        final SearchHomeFragment searchHomeFragment = new SearchHomeFragment();
        searchHomeFragment.setArguments(bundle);
        return searchHomeFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_search_home, container, false);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Both host interfaces are taken from the activity here; asSearchListener throws when the
        // activity does not implement SearchListener.
        callback = asSearchListener(activity);
        navigator = asDistributorListener(activity);
    }

    private SearchListener asSearchListener(final Object activityOrFragment) {
        try {
            return (SearchListener) activityOrFragment;
        } catch(final ClassCastException e) {
            throw new ClassCastException(activityOrFragment.getClass().getName() + " must implement "
                    + SearchListener.class.getName());
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
    }

    /**
     * Runs from onActivityCreated because it needs both getView() and the activity's own views.
     * The settings view belongs to the activity layout, not this fragment's, and may be absent,
     * hence the null check.
     */
    private void bindViews() {

        folioField = (EditText) getView().findViewById(R.id.search_choice);
        searchButton = (LinearLayout) getView().findViewById(R.id.search_btn);
        searchButtonText = (IPruMFTextView) getView().findViewById(R.id.search_btn_text);
        final View setiings = getActivity().findViewById(R.id.settings);
        if (setiings != null) {
            setiings.setOnClickListener(this);
        }
        searchButton.setOnClickListener(this);
        folioField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // Masking with IME_MASK_ACTION compares only the action bits, so flag bits sent
                // with the action do not prevent a match. Returning false leaves the editor's
                // default handling in place.
                if((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                    performSearch();
                }
                return false;
            }
        });

    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                performSearch();
                break;
            case R.id.settings:
                // The settings button asks the host to start a new-client flow instead of
                // searching.
                callback.onNewClientRequested();
                break;
        }
    }

    /**
     * The clearing steps run before the network check, so even a search that stops at the network
     * error dialog leaves the session lists cleared and the amount, units and option preferences
     * reset.
     */
    private void performSearch() {
        DistributorSession.getInstance().clearTransactions();
        DistributorSession.getInstance().clearInvestors();
        PreferenceManager.getInstance().putString("transaction_amount", "0");
        PreferenceManager.getInstance().putString("transaction_units", "0");
        PreferenceManager.getInstance().putByte("transaction_option", (byte) 1);
        if(!NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showNetworkError(getActivity());
        } else {
            validateAndSearch();
        }
    }

    /**
     * Example: with transaction type byte 6 the rollover flag is "RO", and any other value or
     * missing arguments give "". A folio of "123" shows the minimum-length toast, "1234" searches,
     * and empty text shows the same toast.
     */
    private void validateAndSearch() {
        String transactionType = "";
        if (getArguments() != null) {
            transactionType = getArguments().getByte("transaction_type_key") == (byte) 6 ? "RO" : "";
        }

        folio = folioField.getText().toString();
        if (!TextUtils.isEmpty(folioField.getText().toString())) {
            if (folioField.getText().length() >= 4) {
                // Only the folio is passed; pan, mobile, email and name stay empty, which still
                // meets SearchService's rule that at least one of them is non-empty.
                searchRequest("", folio, "", "", "", transactionType);
            } else {
                DialogUtils.showToastText(getActivity(), getString(R.string.min_folio_msg));
            }
        } else {
            DialogUtils.showToastText(getActivity(), getString(R.string.min_folio_msg));
        }
    }

    private void searchRequest(final String pan, final String folioNo, final String mobileNo, final String emailId,
            final String invName, final String rollover) {
        hideKeyboard();
        // Checked here as well as in performSearch; when offline, nothing is shown and no callback
        // runs.
        if(NetworkUtils.isNetworkConnected(getActivity())) {
            // The progress dialog is closed by dismissAllDialogs at the start of both onSuccess
            // and onError.
            DialogUtils.showProgressDialog(getActivity(), R.string.searching);
            SearchService.searchClients(pan, folioNo, mobileNo, emailId, invName, rollover, false
                    , new ResultListener<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            DialogUtils.dismissAllDialogs();
                            // This is the list that SearchService.cacheResults fills for
                            // non-background searches; an empty response leaves it untouched.
                            ArrayList<TransactionOrder> transactionList = DistributorSession.getInstance().getTransactions();
                            if (transactionList != null && transactionList.size() >= 0) {
                                // A rollover search with no results shows an error instead of
                                // moving on. Other searches go on to onSearch with an empty bundle
                                // whenever the session list is non-null, even when it is empty.
                                if ("RO".equals(rollover) && transactionList.isEmpty()) {
                                    DialogUtils.showAlertDialog(getActivity(), R.string.roll_over_error_not_supported, R.string.ok,
                                            DialogUtils.createNoOpListener(getActivity()));
                                } else {
                                    Bundle bundle = new Bundle();
                                    callback.onSearch(bundle);
                                }
                            }
                        }

                        @Override
                        public void onError(byte errorCode) {
                            DialogUtils.dismissAllDialogs();
                            switch (errorCode) {
                                // communication error
                                case 47:
                                    DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok,
                                            DialogUtils.createNoOpListener(getActivity()));
                                    break;
                                // server error
                                case 21:
                                    DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok,
                                            DialogUtils.createNoOpListener(getActivity()));
                                    break;
                                // session expired
                                case 20:
                                    // Session expiry hands off to the navigator's login redirect
                                    // instead of showing a dialog.
                                    navigator.showLoginRedirect(getActivity(), "Distributor");
                                    break;
                                // no network
                                case 27:
                                    DialogUtils.showNetworkError(getActivity());
                                    break;
                                // Other error codes close the progress dialog and show nothing.
                                default:
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * With no view or activity there is nothing to hide, so it returns before asking for the input
     * method service.
     */
    private void hideKeyboard() {
        if(getView() == null || getActivity() == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if(imm == null || imm.isActive(getView())) {
            return;
        }
        if (folioField != null) {
            imm.hideSoftInputFromWindow((folioField).getWindowToken(), 0);
        } else if (folioField != null) {
            imm.hideSoftInputFromWindow((folioField).getWindowToken(), 0);
        }
    }

    /**
     * Makes the folio field focusable again and, once the view exists, turns the search controls
     * back on through enableInputs.
     */
    public void focusFolioField() {
        if (folioField != null) {
            folioField.setFocusable(true);
            folioField.setFocusableInTouchMode(true);
        }
        if (getView() != null) {
            enableInputs();
        }
    }

    /**
     * Shows the soft keyboard for the folio field when it gains focus and hides it when focus
     * leaves; calls getActivity(), so it needs the fragment to be attached.
     */
    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if(imm != null) {
            if(hasFocus) {
                imm.showSoftInput(folioField, InputMethodManager.SHOW_IMPLICIT);
            } else {
                imm.hideSoftInputFromWindow(folioField.getWindowToken(), 0);
            }
        }
    }

    /**
     * Needs bindViews to have run, since it uses the bound fields without null checks. Limits the
     * folio field to numeric input with a 2000-character length filter, replacing any filters set
     * earlier.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void enableInputs() {
        searchButton.setEnabled(true);
        searchButtonText.setEnabled(true);
        folioField.setInputType(InputType.TYPE_CLASS_NUMBER);
        folioField.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(2000)
        });

    }
}
