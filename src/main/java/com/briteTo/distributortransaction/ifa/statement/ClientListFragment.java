/*
 * Shows the transaction orders from DistributorSession as a client list that can be searched and
 * filtered, and acts on a chosen row by opening a statement, investor details or a folio flow.
 * setupViews loads the list only when arguments exist, sorts it and builds the adapter; typing, a
 * new search type and new status filters all end in adapter.setFilters or getFilter().filter with
 * the current search text. Touching the search box opens a search-type dialog instead of typing,
 * and the public onSearchTypeChanged and onFilterChanged take the chosen values back. Row actions
 * address rows by adapter position, and a call waits on the CALL_PHONE permission (request code
 * 111) with the number kept in a field meanwhile.
 */
package com.briteTo.distributortransaction.ifa.statement;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.briteTo.R;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.search.FilterDialogFragment;
import com.briteTo.distributortransaction.search.InvestorDetailsActivity;
import com.briteTo.distributortransaction.search.SearchAllInvestorFragment;
import com.briteTo.distributortransaction.search.SearchByDialog;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.statements.statementsnew.ui.StatementActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientListFragment extends Fragment implements View.OnClickListener {

    /**
     * Set only when the attached context implements SearchResultListener; while null, openFolio
     * does nothing and onClientSelected never picks the folio route.
     */
    private SearchAllInvestorFragment.SearchResultListener listener;
    /**
     * Filled from DistributorSession only when arguments are present; otherwise it stays null and
     * only the empty view is shown.
     */
    private List<TransactionOrder> clients;
    private byte transactionType;
    /**
     * When non-null, selecting a client opens StatementActivity instead of the investor screens.
     */
    private String briefcaseLaunchKey;
    private EditText searchEditText;
    private InvestorListAdapter adapter;
    private ImageView clearButton;
    /**
     * -1 means no search type chosen yet; applySearchType treats it, like any unknown id, as
     * search by name.
     */
    private int searchType = -1;
    private boolean searchByName, searchByFolio, searchByPan, searchByEmail, searchByMobile;
    /**
     * All four start true in setupViews so that every status is listed until the filter dialog
     * changes them.
     */
    private boolean filterActive, filterPending, filterRejected, filterNotRegistered;
    /**
     * Held across the permission request so placeCall can still dial after
     * onRequestPermissionsResult.
     */
    private String phoneNumber;
    /**
     * Written by the layout listener, the touch handler and onSearchTypeChanged(-1);
     * onFilterChanged reopens the keyboard only when it is true.
     */
    private boolean keyboardVisible;
    private final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button is visible only while there is text; every edit also re-runs the
            // adapter filter.
            if (TextUtils.isEmpty(s.toString())) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
            refreshFilter();
        }
    };

    public interface ClientListListener {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_statement_client_list, container, false);
        setupViews(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SearchAllInvestorFragment.SearchResultListener) {
            listener = (SearchAllInvestorFragment.SearchResultListener) context;
        }
    }

    private void setupViews(View rootView) {
        Bundle arg = getArguments();
        if (arg != null) {
            clients = new ArrayList<>();
            clients = DistributorSession.getInstance().getTransactions();
            transactionType = arg.getByte("transaction_type_key", (byte) 1);
            briefcaseLaunchKey = arg.getString("statmentLaunchMyBriefCase");
        }
        ListView listView = (ListView) rootView.findViewById(R.id.search_all_investor_list);
        // Search box, clear button, filter button and adapter are created only in this branch, so
        // with an empty list they stay null.
        if (clients != null && clients.size() > 0) {
            sortClientsByName();
            rootView.findViewById(R.id.empty_view).setVisibility(View.GONE);
            // Every status enabled at first, so the initial list hides no client.
            filterNotRegistered = filterRejected = filterPending = filterActive = true;

            listenKeyboardVisibility(rootView);
            // At first creation searchType is -1, so this selects name search before the adapter
            // receives its first flags.
            applySearchType(searchType);

            searchEditText = (EditText) rootView.findViewById(R.id.et_search_investor);
            clearButton = (ImageView) rootView.findViewById(R.id.clear_text);
            ImageButton filterButton = (ImageButton) rootView.findViewById(R.id.btn_filter);
            adapter = new InvestorListAdapter(getActivity(), clients);
            // setFilters takes mobile before email, the reverse of setSearchFlags, so arguments
            // must be passed in this order.
            adapter.setFilters(searchByName, searchByFolio, searchByPan, searchByMobile, searchByEmail, filterActive, filterPending, filterRejected, filterNotRegistered);
            listView.setAdapter(adapter);

            filterButton.setOnClickListener(this);
            clearButton.setOnClickListener(this);
            searchEditText.addTextChangedListener(searchTextWatcher);
            // Returning true consumes every touch, so the box does not focus or raise the keyboard
            // by itself; ACTION_DOWN opens the search-type dialog, and the keyboard comes later
            // from onSearchTypeChanged.
            searchEditText.setOnTouchListener((v1, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    keyboardVisible = true;
                    showSearchDialog();
                }
                return true;
            });

        } else {
            rootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        }
    }


    //sort all investor list by name
    private void sortClientsByName() {
        // Orders by fund name ignoring case; for "alpha" and "Beta", compareToIgnoreCase is
        // negative, so "alpha" comes first.
        Collections.sort(clients, (o1, o2) -> {
            String s1 = o1.getFundName();
            String s2 = o2.getFundName();
            return s1.compareToIgnoreCase(s2);
        });
    }


    /**
     * The position indexes the adapter's current rows. With no briefcase key, an ETF login in
     * category three with a listener goes to openFolio and every other case to
     * openInvestorDetails; with the key, the statement screen opens.
     */
    public void onClientSelected(int position) {
        TransactionOrder transactionOrder = adapter.getInvestorAt(position);
        String folioNumber = transactionOrder.getTertiaryCode();
        // Marks the chosen folio before any screen opens, whichever route follows.
        markSelectedClient(transactionOrder);

        if (briefcaseLaunchKey == null) {
            if (getArguments() != null && getArguments().getBoolean("etf_login", false) &&  transactionOrder != null) {
                if (EtfUtils.isEtfCategoryThree() && listener != null) {
                    openFolio(transactionOrder, folioNumber);
                } else {
                    openInvestorDetails(transactionOrder, folioNumber);
                }
            } else {
                openInvestorDetails(transactionOrder, folioNumber);
            }

        } else {//Launch statement
            Intent intent = new Intent(getActivity(), StatementActivity.class);
            Bundle myClientBundle = new Bundle();
            myClientBundle.putString("user_type", "D");
            // Folio is the tertiary and primary codes joined by a slash, e.g. "123" and "45" give
            // "123/45".
            myClientBundle.putString("my_cleent_folio_number", folioNumber + "/" + transactionOrder.getPrimaryCode());
            myClientBundle.putString("my_client_name", transactionOrder.getFundName());
            intent.putExtra("MY_CLIENT_DATILS", myClientBundle);
            myClientBundle.putString("distributor_pan_no", transactionOrder.getClientName());
            startActivity(intent);

        }
    }

    /**
     * Builds the same bundle as openInvestorDetails plus is_existing_distributor and gives it to
     * the host listener instead of starting an activity. It reads getArguments() unguarded; its
     * only caller reaches it after checking that arguments exist.
     */
    private void openFolio(TransactionOrder transactionOrder, String folioNumber) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_folio_already_selected", true);
        bundle.putString("selected_folio", folioNumber);
        bundle.putString("kyc_status", transactionOrder.getRemark());
        bundle.putBoolean("launchedFromSearchAllInvestors", true);
        bundle.putBoolean("nfo_login", getArguments().getBoolean("nfo_login", false));
        bundle.putBoolean("etf_login", getArguments().getBoolean("etf_login", false));
        bundle.putBoolean("sip_rewards_contest", getArguments().getBoolean("sip_rewards_contest", false));
        bundle.putBoolean("sip_rewards_pre_contest", getArguments().getBoolean("sip_rewards_pre_contest", false));
        bundle.putBoolean("is_existing_distributor", true);

        if (listener != null) {
            listener.openNewInvestorOptions(bundle);
        }

    }

    /**
     * Starts through the activity's startActivityForResult with request code 4, so the result goes
     * to the host activity's onActivityResult rather than this fragment's. The four login and
     * campaign flags are copied from the arguments, each defaulting to false.
     */
    private void openInvestorDetails(TransactionOrder transactionOrder, String folioNumber) {
        Intent intent = new Intent(getActivity(), InvestorDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_folio_already_selected", true);
        bundle.putString("selected_folio", folioNumber);
        bundle.putString("kyc_status", transactionOrder.getRemark());
        bundle.putBoolean("launchedFromSearchAllInvestors", true);
        bundle.putBoolean("nfo_login", getArguments().getBoolean("nfo_login", false));
        bundle.putBoolean("etf_login", getArguments().getBoolean("etf_login", false));
        bundle.putBoolean("sip_rewards_contest", getArguments().getBoolean("sip_rewards_contest", false));
        bundle.putBoolean("sip_rewards_pre_contest", getArguments().getBoolean("sip_rewards_pre_contest", false));
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, 4);
    }

    /**
     * Scans the session list and sets urgent on every order whose tertiary code matches the
     * selected one, ignoring case, and clears it on all others. For example, a selected "F1" marks
     * both "F1" and "f1" entries. The selected order itself is then also set urgent.
     */
    private void markSelectedClient(TransactionOrder transactionOrder) {
        List<TransactionOrder> clients = DistributorSession.getInstance().getTransactions();
        if (clients != null && transactionOrder != null) {
            for (TransactionOrder client : clients) {
                if (transactionOrder.getTertiaryCode().equalsIgnoreCase(client.getTertiaryCode())) {
                    client.setUrgent(true);
                } else  {
                    client.setUrgent(false);
                }
            }
            transactionOrder.setUrgent(true);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_filter:
                showFilterDialog();
                break;
            case R.id.clear_text:
                // Clearing the text also fires the text watcher, which hides the clear button and
                // refilters.
                clearSearchText();
                refreshFilter();
                break;
        }
    }

    private void showSearchDialog() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_MYCLIENT", true);
        // Passes the current search type, -1 when none was chosen yet.
        bundle.putInt("searchByType", searchType);
        SearchByDialog dialog = SearchByDialog.newInstance(bundle);
        dialog.show(getActivity().getSupportFragmentManager(), "SearchDialog");
    }

    private void showFilterDialog() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("active", filterActive);
        bundle.putBoolean("pending", filterPending);
        bundle.putBoolean("rejected", filterRejected);
        // The current four status flags are passed under these exact keys.
        bundle.putBoolean("Not Registered", filterNotRegistered);
        FilterDialogFragment dialog = FilterDialogFragment.newInstance(bundle);
        dialog.show(getActivity().getSupportFragmentManager(), "FilterDialog");
    }

    /**
     * Maps a view id to one search flag; the parameter shadows the field of the same name.
     */
    private void applySearchType(int searchType) {
        switch (searchType) {
            case R.id.email:
                setSearchFlags(false, false, false, true, false);
                break;
            case R.id.folio:
                setSearchFlags(false, true, false, false, false);
                break;
            case R.id.mobile_number:
                setSearchFlags(false, false, false, false, true);
                break;
            case R.id.name:
                setSearchFlags(true, false, false, false, false);
                break;
            case R.id.pan:
                setSearchFlags(false, false, true, false, false);
                break;
            default:
                setSearchFlags(true, false, false, false, false);
                break;
        }
    }

    /**
     * Parameter order is name, folio, pan, email, mobile; R.id.email becomes (false, false, false,
     * true, false), which sets only searchByEmail.
     */
    private void setSearchFlags(boolean searchByName, boolean searchByFolio, boolean searchByPan, boolean searchByEmail, boolean searchByMobile) {
        this.searchByName = searchByName;
        this.searchByFolio = searchByFolio;
        this.searchByPan = searchByPan;
        this.searchByMobile = searchByMobile;
        this.searchByEmail = searchByEmail;
    }


    /**
     * -1 means the dialog closed with no choice, and then only keyboardVisible is reset. Otherwise
     * the type is stored, the flags are rebuilt and the list is refiltered with the current text;
     * this needs the adapter and search box that exist only when the list was non-empty.
     */
    public void onSearchTypeChanged(int searchType) {
        if (searchType != -1) {
            showKeyboard();
            this.searchType = searchType;
            applySearchType(this.searchType);
            adapter.setFilters(searchByName, searchByFolio, searchByPan, searchByMobile, searchByEmail, filterActive, filterPending, filterRejected, filterNotRegistered);
            adapter.getFilter().filter(searchEditText.getText().toString());
        } else {
            keyboardVisible = false;
        }
    }

    /**
     * Restores the keyboard if it was showing, stores the four status flags and refilters with the
     * current text.
     */
    public void onFilterChanged(boolean active, boolean pending, boolean rejected, boolean notRegistered) {
        if (keyboardVisible) {
            showKeyboard();
        }
        this.filterActive = active;
        this.filterPending = pending;
        this.filterRejected = rejected;
        this.filterNotRegistered = notRegistered;
        adapter.setFilters(searchByName, searchByFolio, searchByPan, searchByMobile, searchByEmail, filterActive, filterPending, filterRejected, filterNotRegistered);
        adapter.getFilter().filter(searchEditText.getText().toString());

    }

    private void refreshFilter() {
        // Both are null when the client list was empty, because setupViews then never creates
        // them.
        if (adapter != null && searchEditText != null) {
            adapter.getFilter().filter(searchEditText.getText().toString());
        }
    }

    private void showKeyboard() {
        updateInputType();
        // The focus request and showSoftInput run 50 ms later through the view's message queue,
        // not at once.
        searchEditText.postDelayed(() -> {
            searchEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
        }, 50);
    }

    private void hideKeyboard() {
        if (getActivity() != null) {
            View focusedView = getActivity().getCurrentFocus();
            if (focusedView != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Name and pan take free text, folio and mobile digits, email an email-address keyboard; -1 or
     * any other value leaves the input type as it was.
     */
    private void updateInputType() {
        if (searchType == R.id.name || searchType == R.id.pan) {
            searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (searchType == R.id.folio || searchType == R.id.mobile_number) {
            searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (searchType == R.id.email) {
            searchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        }
    }

    private void listenKeyboardVisibility(View rootView) {
        View mainContainer = rootView.findViewById(R.id.main_container);
        // On every layout pass, the height hidden below the visible frame is taken as the
        // keyboard. For example, a root of 1920 with a frame from 63 to 1920 gives 63, not
        // visible; a frame from 0 to 1100 gives 820, over 120, so visible.
        mainContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            mainContainer.getWindowVisibleDisplayFrame(r);
            int screenHeight = mainContainer.getRootView().getHeight();
            int keypadHeight = screenHeight - (r.bottom - r.top);
            keyboardVisible = (keypadHeight > 120);
        });

    }

    private void clearSearchText() {
        if (searchEditText != null) {
            searchEditText.setText("");
        }
    }

    /**
     * Uses the secondary code as the email address; a null or empty value does nothing. Otherwise
     * a mailto chooser opens with empty subject and body.
     */
    public void sendEmail(int position) {
        TransactionOrder transactionOrder = adapter.getInvestorAt(position);
        String email = transactionOrder.getSecondaryCode();
        if (!TextUtils.isEmpty(email)) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, getString(R.string.my_clients_share_title)));
        }
    }

    /**
     * Uses the account number as the phone number; a null or empty value ends here without asking
     * for permission.
     */
    public void callClient(int position) {
        TransactionOrder transactionOrder = adapter.getInvestorAt(position);
        phoneNumber = transactionOrder.getAccountNo();
        if (!TextUtils.isEmpty(phoneNumber)) {
            requestCallPermission();
        }
    }

    private void requestCallPermission() {
        // Without the permission, requestPermissions on this fragment sends the answer to
        // onRequestPermissionsResult with code 111; with it, the call is placed at once.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            String[] permission = {Manifest.permission.CALL_PHONE};
            requestPermissions(permission, 111);
        } else {
            placeCall();
        }
    }

    private void placeCall() {
        hideKeyboard();
        if (!TextUtils.isEmpty(phoneNumber)) {
            // The action string is the standard ACTION_CALL, which dials directly; a
            // SecurityException from it is caught and logged, so no call is made.
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNumber));
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 111:
                // An empty result, for example a cancelled request, or a denial, leaves the call
                // unplaced.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    placeCall();
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empties the bundle after the superclass call, so nothing written to it survives
        // recreation.
        outState.clear();
    }
}
