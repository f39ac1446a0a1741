/*
 * Shows SIPs due for renewal as a paged list: distributors (app type "D") first get months with
 * due counts and then see one month's SIPs, while other app types get a summary count and a single
 * list. Each page comes from SipTransactionApi and is appended to searchResultCache under the
 * current month key, and the cached size gives the next 1-based start index; scrolling to the end
 * asks for the next page. A search by name, folio or PAN sends a count request and a paged list
 * request and collects pages in searchResults, and the clear-text button's visibility decides
 * whether the scroll and card handlers use the search list or the cached list. Tapping a card
 * checks the matching order's nominee, then its fields and FATCA status, before handing the SIP to
 * the host activity's SipSelectListener or to a FATCA form flow.
 */
package com.briteTo.transaction.sip.renewal;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.briteTo.utils.AppDialog;
import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.search.SearchService;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.MonthItem;
import com.briteTo.transaction.model2.SipTransaction;
import com.briteTo.transaction.model2.StatusResponse;
import com.briteTo.transaction.fatca.FatcaHelper;
import com.briteTo.transaction.fatca.FatcaKycListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.sip.oldcode.SipTransactionApi;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SIP renewal list: due months for distributors, SIP summary for investors,
 * with search and a FATCA check before a SIP is renewed.
 */
public class SipRenewalFragment2 extends BaseFragment implements View.OnClickListener,
        MonthSelectorDialog.OnMonthSelectedListener, RenewalAdapter.OnCardClickListener,
        SearchOptionDialog.OnSearchOptionListener {
    /**
     * Log tag for the debug output of request payloads.
     */
    private static final String TAG = "SIPRenewal";

    private EditText searchEditText;
    private RecyclerView recyclerView;
    /**
     * Built with isDistributor, so arguments must be read before initViews runs; every list,
     * cached or search, is shown through setItems on this adapter.
     */
    private RenewalAdapter resultAdapter;
    private View emptyView;
    private TextView emptyTextView;
    /**
     * Its visibility follows the search text through textWatcher and doubles as the "search mode"
     * flag read by isSearchVisible and scrollListener.
     */
    private ImageView clearTextButton;
    private IPruMFTextView resultCountTextView;

    /**
     * Host activity cast in onAttach; receives the SIP once all renewal checks pass.
     */
    private SipSelectListener listener;

    /** cache for due months list for distributor, null for investor */
    private ArrayList<MonthItem> dueMonths;

    /**
     * Used when a request fails with code 20 to show the login redirect for the current app type.
     */
    private LoginRedirectListener sessionHandler;

    /**
     * totalSipCount will have total sip counts which were found as part of search request
     */
    private Integer totalSipCount = -1;
    /**
     * Holds the R.id of the chosen search option (name, folio or pan), or -1 until one is chosen;
     * it picks the input type, the validation rule and the payload field that gets the search
     * text.
     */
    private int searchOption = -1;

    /**
     * Read by both paging checks to find how far the user has scrolled.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Pages of the current search, appended in order; its size gives the next search start index,
     * and it is emptied on a new search, on clear and on a month change.
     */
    private ArrayList<SipTransaction> searchResults = new ArrayList<>();
    /**
     * Current month for distributors; its key indexes searchResultCache and its due count is the
     * paging total. Set by onMonthSelected and updateMonthTitle, or replaced by an empty MonthItem
     * with due count 0 when no month has dues.
     */
    private MonthItem selectedDueMonth;

    /** type of sip and app user : D/I */
    private String appType;
    /**
     * True only when the "app_type" argument equals "D"; stays false when there are no arguments.
     */
    private boolean isDistributor = false;

    /**
     * activity reference where fatca status will be broadcasted.
     */
    private FatcaKycListener fatcaTransactionHelper;

    /** selected sip from list, only required for fatca flow */
    private SipTransaction selectedSip;

    /**
     * status response for current user which will contain total sip summary
     */
    private StatusResponse sipSummary;

    /**
     * One growing list per month key for distributors, or under the fixed key "investor"
     * otherwise; a zero-due month gets an empty entry so it is not fetched again.
     */
    private HashMap<String, ArrayList<SipTransaction>> searchResultCache = new HashMap<>();

    /**
     * keyboard visible flag
     */
    private boolean isKeyboardVisible = false;

    /**
     * Arguments are loaded before inflating because initViews builds the adapter from
     * isDistributor.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadArguments();
        View rootView = inflater.inflate(R.layout.sip_renewal_fragment_layout, container, false);
        //init views
        initViews(rootView);
        return rootView;
    }

    /**
     * Any app type other than "D" is treated as investor.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            appType = bundle.getString("app_type");
            if (appType.equals("D")) {
                isDistributor = true;
            } else {
                isDistributor = false;
            }
        }
    }

    /**
     * The first load runs here rather than in onCreateView; loadSipList needs getActivity for the
     * network check and the progress dialog.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadSipList();
    }

    /**
     * Resolves the three activity collaborators; requireListener throws if the activity can't act
     * as a SipSelectListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        sessionHandler = asDistributorListener(activity);
        listener = requireListener(activity);
        fatcaTransactionHelper = asFatcaDetailListener(getActivity());
    }

    /**
     * Rethrows the cast failure with a message naming the activity class and the required
     * interface.
     */
    private SipSelectListener requireListener(Activity activity) {
        try {
            return (SipSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName()
                    + " must implement " + SipSelectListener.class.getName());
        }
    }

    /**
     * Wires views and listeners; a touch on the search box opens the option dialog instead of
     * focusing it, and the title only opens the month picker for distributors.
     */
    private void initViews(View view) {
        registerKeyboardListener(view);

        searchEditText = (EditText) view.findViewById(R.id.search_edt_box);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
        emptyTextView = (TextView) view.findViewById(R.id.empty_text);
        clearTextButton = (ImageView) view.findViewById(R.id.clear_text);
        resultCountTextView = (IPruMFTextView) view.findViewById(R.id.result_count_text_view);

        recyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        //set adapter
        resultAdapter = new RenewalAdapter(getActivity(), isDistributor);
        resultAdapter.setCardClickListener(this);
        recyclerView.setAdapter(resultAdapter);
        if (isDistributor) {
            // The title belongs to the activity's layout, so it is looked up through getActivity
            // and may be absent.
            TextView titleTv = (TextView) getActivity().findViewById(R.id.distributor_page_title);
            if (titleTv != null) titleTv.setOnClickListener(this);
        }

        searchEditText.setOnTouchListener(touchListener);
        searchEditText.setOnEditorActionListener(editorActionListener);
        recyclerView.setOnScrollListener(scrollListener);
        searchEditText.addTextChangedListener(textWatcher);
        View searchClickable = view.findViewById(R.id.sip_search);
        searchClickable.setOnClickListener(this);
        view.findViewById(R.id.search_overlay).setOnClickListener(this);
        clearTextButton.setOnClickListener(this);
    }

    /**
     * Empty text hides the count view and other text shows it; the text is set in both cases.
     */
    private void updateResultCount(String resultText) {
        if (TextUtils.isEmpty(resultText)) {
            hideResultCount();
        } else {
            showResultCount();
        }
        resultCountTextView.setText(resultText);
    }

    /**
     * Requests the next month page when the last visible row plus the visible row count reaches
     * the adapter size, e.g. last visible 14 plus 6 children reaches 20 items; the progress check
     * keeps a request in flight from being repeated.
     */
    private void loadNextPageIfNeeded() {
        ArrayList<SipTransaction> response = getCachedSips();
        if (response == null || response.size() <= 0) {
            return;
        }
        //all items already loaded
        if (getCachedSips().size() >= getTotalCount()) {
            return;
        }
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int totalItems = layoutManager.getItemCount();
        int currentVisibleItemCount = layoutManager.getChildCount();
        if (lastVisibleItemPosition + currentVisibleItemCount >= totalItems && !DialogUtils.isProgressShowing()) {
            loadSipsForMonth(selectedDueMonth);
        }
    }

    /**
     * Distributors page up to the month's due count; investors up to the summary count.
     */
    private int getTotalCount() {
        return isDistributor ? selectedDueMonth.getDueCount() : sipSummary.getCount();
    }

    /**
     * While totalSipCount is still -1, because the count reply has not been parsed, any size is at
     * least -1 and no further page is requested; the visibility test matches loadNextPageIfNeeded.
     */
    private void loadMoreSearchResults() {
        if (searchResults.size() >= totalSipCount) {
            return;
        }
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int totalItems = layoutManager.getItemCount();
        int currentVisibleItemCount = layoutManager.getChildCount();
        if (lastVisibleItemPosition + currentVisibleItemCount >= totalItems && !DialogUtils.isProgressShowing()) {
            loadSearchResults(getSearchText());
        }
    }

    /**
     * Passes the current option so the dialog can show it as chosen, plus the app type.
     */
    private void showSearchOptionDialog() {
        SearchOptionDialog searchOptionDialog = new SearchOptionDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("selected_search_option", searchOption);
        bundle.putString("app_type", appType);
        searchOptionDialog.setArguments(bundle);
        searchOptionDialog.setOnSearchOptionListener(this);
        searchOptionDialog.setCancelable(true);
        searchOptionDialog.show(getActivity().getSupportFragmentManager(), "search_option_dialog");
    }

    /**
     * Sets the keyboard flag first so the touch listener won't reopen the option dialog, applies
     * the input type before focusing, then shows the keyboard after a 50 ms delay: showSoftInput
     * below Android Q, a forced toggle from Q on.
     */
    private void focusSearchAndShowKeyboard() {
        isKeyboardVisible = true;
        applyInputType();
        searchEditText.requestFocus();
        searchEditText.postDelayed(() -> {
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            } else {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }, 50);
    }

    /**
     * Name and PAN use a text keyboard and folio a number keyboard; with no option (-1) the input
     * type is left as it is.
     */
    private void applyInputType() {
        if (searchOption == R.id.name || searchOption == R.id.pan) {
            searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (searchOption == R.id.folio) {
            searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    /**
     * Runs on every layout pass and guesses keyboard visibility from the gap between the root
     * height and the visible frame, e.g. root 1920 px with an 1100 px visible frame gives 820 px.
     * Below Q the threshold is a fixed 120 px; from Q it is a quarter of the root height (480 px
     * here). The overlay is shown while the keyboard is up, and tapping it clears the search.
     */
    private void registerKeyboardListener(View view) {
        final View mainContainer = view.findViewById(R.id.main_container);
        mainContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            mainContainer.getWindowVisibleDisplayFrame(r);
            int screenHeight = mainContainer.getRootView().getHeight();
            int keypadHeight = screenHeight - (r.bottom - r.top);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (keypadHeight > 120) {
                    isKeyboardVisible = true;
                    getView().findViewById(R.id.search_overlay).setVisibility(View.VISIBLE);
                } else {
                    isKeyboardVisible = false;
                    getView().findViewById(R.id.search_overlay).setVisibility(View.GONE);
                }
            } else {
                if (keypadHeight > (0.25 * mainContainer.getRootView().getHeight())) {
                    isKeyboardVisible = true;
                    getView().findViewById(R.id.search_overlay).setVisibility(View.VISIBLE);
                } else {
                    isKeyboardVisible = false;
                    getView().findViewById(R.id.search_overlay).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Uses the window token of the given view; does nothing once the fragment is detached.
     */
    private void hideKeyboard(View view) {
        if (getActivity() != null) {
            isKeyboardVisible = false;
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** initial load, either due months list for distributor or summary for investor */
    private void loadSipList() {
        // Offline, showNetworkError shows an alert whose OK closes the activity, since the screen
        // has nothing to show without this first load.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.sip_loading);
            // One endpoint serves both app types; getResponseType tells it whether to parse a
            // month list or a summary.
            SipTransactionApi.fetchSipRenewalMonths(
                    buildSipListPayload(), getResponseType(), new ResultListener() {
                        @Override
                        public void onSuccess(Object result) {
                            onSipListLoaded(result);
                        }

                        @Override
                        public void onError(byte errorCode) {
                            DialogUtils.dismissAllDialogs();
                            handleError(errorCode, false);
                        }
                    });
        } else {
            showNetworkError();
        }
    }

    /**
     * The progress dialog from loadSipList stays up here; the following steps either reuse it for
     * the page request or dismiss it.
     */
    private void onSipListLoaded(Object result) {
        if (result != null) {
            if (isDistributor) {
                dueMonths = (ArrayList<MonthItem>) result;
                handleDueMonths();
            } else {
                sipSummary = (StatusResponse) result;
                showSummary();
            }
        }
    }

    /**
     * A missing or zero summary count shows the all-empty message; otherwise the first page is
     * requested with no month (month key "") and the count text reads the count, a space and the
     * summary message, e.g. "12 " plus the message.
     */
    private void showSummary() {
        if (sipSummary == null || sipSummary.getCount() <= 0) {
            DialogUtils.dismissAllDialogs();
            updateResultCount("");
            showEmptyMessage(getString(R.string.all_months_empty));
            return;
        }
        String emptyMsgText = sipSummary.getCount() + " " + sipSummary.getMessage();
        loadSipsForMonth((MonthItem) null);
        updateResultCount(emptyMsgText);
    }

    /**
     * Selects the first month in list order whose due count is above 0, which loads or shows that
     * month's list. When none has dues, it shows the empty message, calls onNewClientRequested on
     * a SIPRenewalActivity host and ends the progress dialog.
     */
    private void handleDueMonths() {
        boolean isSomeMonthHasDue = false;
        if (dueMonths != null && dueMonths.size() > 0 && hasDueMonths(dueMonths)) {
            for (MonthItem item : dueMonths) {
                if (item.getDueCount() > 0) {
                    isSomeMonthHasDue = true;
                    //month selection will start the service return back with result.
                    //now show the list for this month.
                    onMonthSelected(item);
                    break;
                }
            }
        }
        //if all months are Empty
        if (!isSomeMonthHasDue) {
            showEmptyMessage(getString(R.string.all_months_empty));
            if (getActivity() != null && getActivity() instanceof SIPRenewalActivity) {

                ((SIPRenewalActivity) getActivity()).onNewClientRequested();
            }
            // Gives later reads of selectedDueMonth, such as getTotalCount and the search payload,
            // a month object with zero dues.
            selectedDueMonth = new MonthItem();
            selectedDueMonth.setDueCount(0);
            DialogUtils.dismissAllDialogs();
        }
    }

    /**
     * True as soon as one month has a due count above 0; false for an empty list.
     */
    private boolean hasDueMonths(ArrayList<MonthItem> dueMonths) {
        for (MonthItem item : dueMonths) {
            if (item.getDueCount() > 0) return true;
        }
        return false;
    }

    /**
     * The anonymous TypeToken subclass keeps the generic element type that a plain class literal
     * would lose.
     */
    private Type getResponseType() {
        return isDistributor
                ? new TypeToken<ArrayList<MonthItem>>() {}.getType()
                : StatusResponse.class;
    }

    /**
     * Fetches the next page for the given month, or with an empty month key when it is null,
     * starting after the pages already cached under the current key.
     */
    private void loadSipsForMonth(MonthItem month) {
        if (isDistributor) {
            // For distributors this also sets selectedDueMonth, which fixes the cache key used by
            // getStartIndex and cacheSips.
            updateMonthTitle(month);
        }
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            // The progress dialog may already be up from loadSipList, so a second one isn't
            // opened.
            if (!DialogUtils.isProgressShowing()) {
                DialogUtils.showProgressDialog(getActivity(), R.string.sip_loading);
            }
            int sIndex = getStartIndex();
            String month_year = month != null ? month.getMonthKey() : "";
            SipTransactionApi.fetchSipRenewalList(
                    buildMonthPayload(month_year, sIndex), new ResultListener() {
                        @Override
                        public void onSuccess(Object result) {
                            // The page is appended to the cache and the whole cached list is
                            // shown, so earlier pages stay on screen.
                            ArrayList<SipTransaction> list = (ArrayList<SipTransaction>) result;
                            cacheSips(list);
                            displayResults(getCachedSips());
                            DialogUtils.dismissAllDialogs();
                        }

                        @Override
                        public void onError(byte errorCode) {
                            DialogUtils.dismissAllDialogs();
                            handleError(errorCode, false);
                        }
                    });
        } else {
            showNetworkError();
        }
    }

    /**
     * Every list, month or search, goes through the adapter's setItems.
     */
    private void displayResults(ArrayList<SipTransaction> list) {
        resultAdapter.setItems(list);
    }

    /**
     * Distributors key the cache by the selected month's key, or null when none is selected; all
     * other users share the key "investor".
     */
    private String getCurrentMonthKey() {
        return isDistributor
                // if selected due month not present
                ? (selectedDueMonth == null ? null : selectedDueMonth.getMonthKey())
                : "investor";
    }

    /**
     * The first page's list object becomes the cache entry, and later pages are appended to it.
     */
    private void cacheSips(ArrayList<SipTransaction> list) {
        String selectedMonth = getCurrentMonthKey();
        if (searchResultCache.get(selectedMonth) == null) {
            searchResultCache.put(selectedMonth, list);
        } else {
            searchResultCache.get(selectedMonth).addAll(list);
        }
    }

    /**
     * A null key yields a new empty list that is not stored; a key with no entry yields null,
     * which onMonthSelected reads as "not fetched yet".
     */
    private ArrayList<SipTransaction> getCachedSips() {
        String selectedMonth = getCurrentMonthKey();
        return selectedMonth == null ? new ArrayList<SipTransaction>(0) : searchResultCache.get(selectedMonth);
    }

    /**
     * Start indexes are 1-based: no cached items gives 1, and 20 cached items give 21.
     */
    private int getStartIndex() {
        ArrayList<SipTransaction> list = getCachedSips();
        return (list == null || list.size() == 0) ? 1 : list.size() + 1;
    }

    /**
     * The alert can't be cancelled, and OK closes the activity.
     */
    private void showNetworkError() {
        DialogUtils.showAlertDialogWithCancelFlag(getActivity(), R.string.network_error, R.string.ok,
                (d, w) -> finishActivity(), false);
    }

    private void finishActivity() {
        if (getActivity() != null)
            getActivity().finish();
    }

    /**
     * To Build initial payload for SIP Renewal on load of page/dashboard
     */
    private String buildSipListPayload() {
        String arn = "";
        String user_id = "";
        if (isDistributor) {
            arn = PreferenceManager.getInstance().getString("ARN_CODE", "");
        } else {
            user_id = getUserId();
        }
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("AppType", appType);
        requestParams.put("BrokerCode", TextUtils.isEmpty(arn) ? "" : arn);
        requestParams.put("UserId", TextUtils.isEmpty(user_id) ? "" : user_id);
        return SipTransactionApi.buildRequestParams(requestParams).toString();
    }

    /**
     * The JSON is built twice, once for the debug log and once for the return value.
     */
    private String buildMonthPayload(String monthString, int startIndex) {
        HashMap<String, String> requestParams = buildRequestParams(monthString, startIndex);

        AppLogger.debug(TAG, "Payload data : " + SipTransactionApi.buildRequestParams(requestParams).toString());
        return SipTransactionApi.buildRequestParams(requestParams).toString();
    }

    /**
     * Codes 21 and 23 show the server error alert, 47 the communication error, 27 the network
     * dialog and 20 the login redirect; other codes show nothing. With onRetry, used by the search
     * requests, OK also clears the search; otherwise OK does nothing more.
     */
    private void handleError(byte errorCode, boolean onRetry) {
        switch (errorCode) {
            case 20:
                sessionHandler.showLoginRedirect(getActivity(), getAppTypeLabel());
                break;
            case 21:
                DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error,
                        R.string.ok,
                        onRetry ? getClearListener() : DialogUtils.createNoOpListener(getActivity()));
                break;
            case 23:
                DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error,
                        R.string.ok,
                        onRetry ? getClearListener() : DialogUtils.createNoOpListener(getActivity()));
                break;
            case 27:
                DialogUtils.showNetworkError(getActivity());
                break;
            case 47:
                DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server,
                        R.string.ok,
                        onRetry ? getClearListener() : DialogUtils.createNoOpListener(getActivity()));
                break;
        }
    }

    /**
     * Label passed to the login redirect.
     */
    private String getAppTypeLabel() {
        return isDistributor ? "Distributor" : "Investor";
    }

    /**
     * Shared by the month and search payloads; the search payload adds FolioNo, InvName and PanNo
     * on top of these five keys.
     */
    public HashMap<String, String> buildRequestParams(String monthString, int startIndex) {
        String arn = "";
        String user_id = "";
        if (isDistributor) {
            arn = PreferenceManager.getInstance().getString("ARN_CODE", "");
        } else {
            user_id = getUserId();
        }
        HashMap<String, String> requestParams = new HashMap<>();
        //selected due month key, empty for investor.
        requestParams.put("MonthYear", monthString != null ? monthString : "");
        //app type can be D or I
        requestParams.put("AppType", appType);
        //arn code only for distributor flow only.
        requestParams.put("BrokerCode", TextUtils.isEmpty(arn) ? "" : arn);
        //for I type app user id only.
        requestParams.put("UserId", TextUtils.isEmpty(user_id) ? "" : user_id);
        //this one used for pagination purpose.
        requestParams.put("StartIndex", String.valueOf(startIndex));
        return requestParams;
    }

    /**
     * Returns "" when no user id has been stored.
     */
    private String getUserId() {
        return PreferenceManager.getInstance()
                .getString("user_id_login_response", "");
    }

    /**
     * The search button needs a network; the overlay and the clear button both hide the keyboard
     * and clear the search, and the overlay also hides itself. The title click is wired only for
     * distributors.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sip_search:
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    performSearch();
                } else {
                    DialogUtils.showNetworkError(getActivity());
                }
                break;
            case R.id.search_overlay:
                hideKeyboard(view);
                clearSearch();
                getView().findViewById(R.id.search_overlay).setVisibility(View.GONE);
                break;
            case R.id.clear_text:
                hideKeyboard(view);
                clearSearch();
                break;
            case R.id.distributor_page_title:
                showMonthPicker();
                break;
        }
    }

    /**
     * Emptying the text first hides the clear button through textWatcher, so the scroll and card
     * handlers switch back to the cached list before refreshView shows it.
     */
    private void clearSearch() {
        searchEditText.setText("");
        searchResults.clear();
        refreshView();
    }

    /**
     * Distributors rerun onMonthSelected for the current month, which shows its cache or fetches
     * it; others get the summary count text, or the empty message at 0, and the cached list.
     */
    private void refreshView() {
        ArrayList<SipTransaction> searchResultList = getCachedSips();
        if (isDistributor) {
            onMonthSelected(selectedDueMonth);
        } else {
            int searchResultCount = sipSummary.getCount();
            String resultCountStr = sipSummary.getCount() + " " + sipSummary.getMessage();
            if (searchResultCount == 0) {
                showEmptyMessage(resultCountStr);
                updateResultCount("");
            } else {
                hideEmptyView();
                updateResultCount(resultCountStr);
            }
            displayResults(searchResultList);
        }
    }

    /**
     * Fails fast on invalid input, then resets totalSipCount to -1 so search paging waits for the
     * new count. searchResults must be emptied before loadSearchResults, so the first payload
     * starts at index 1 and the old count text is cleared.
     */
    private void performSearch() {
        String searchText = getSearchText();
        if (!validateSearchInput(searchText)) return;

        // hide the keyboard
        hideKeyboard(searchEditText);
        //.. this one first request.
        totalSipCount = -1;
        fetchSearchCount(searchText);
        searchResults.clear();
        displayResults(searchResults);
        //this one load inital n no of search results
        loadSearchResults(searchText);
    }

    /**
     * Checks the trimmed text: name needs at least 3 characters, folio at least 4 and PAN exactly
     * 10, e.g. "AB" as a name shows the name toast and fails. With no option chosen (-1) any text
     * passes, even an empty one.
     */
    private boolean validateSearchInput(String searchText) {
        boolean valueAvl = true;
        if (searchOption == R.id.name) {
            if (TextUtils.isEmpty(searchText) || searchText.length() < 3) {
                DialogUtils.showToastText(getActivity(), getString(R.string.min_name_msg));
                valueAvl = false;
            }
        } else if (searchOption == R.id.folio) {
            if (TextUtils.isEmpty(searchText) || searchText.length() < 4) {
                DialogUtils.showToastText(getActivity(), getString(R.string.min_folio_msg));
                valueAvl = false;
            }
        } else if (searchOption == R.id.pan) {
            if (TextUtils.isEmpty(searchText) || searchText.length() != 10) {
                DialogUtils.showToastText(getActivity(), getString(R.string.min_pan_number));
                valueAvl = false;
            }
        }
        return valueAvl;
    }

    /**
     * Leading and trailing spaces are dropped before validation and before the text goes into the
     * payload.
     */
    private String getSearchText() {
        return searchEditText.getText().toString().trim();
    }

    /**
     * Hands the cached due months to the dialog; for investors, or before the first load, this
     * list is null.
     */
    private void showMonthPicker() {
        MonthSelectorDialog monthPickerDialog = new MonthSelectorDialog();
        Bundle monthBundle = new Bundle();
        monthBundle.putParcelableArrayList("selected_month_int_val",
                dueMonths
        );
        monthPickerDialog.setArguments(monthBundle);
        monthPickerDialog.setOnMonthSelectedListener(this);
        monthPickerDialog.show(getFragmentManager(), "dialog");
    }

    /**
     * Offline, the error dialog shows and nothing changes. Otherwise the month is stored and the
     * search is emptied; a zero due count shows the empty message and caches an empty list so no
     * request is made. A positive count uses the singular label for 1 and the plural one
     * otherwise, e.g. "3 " plus the plural label. A month with no cache entry is fetched; a cached
     * one is shown with its title.
     */
    @Override
    public void onMonthSelected(MonthItem month) {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showNetworkError(getActivity());
            return;
        }
        selectedDueMonth = month;
        searchEditText.setText("");
        searchResults.clear();
        int count = selectedDueMonth.getDueCount();
        if (count == 0) {
            showEmptyMessage(getString(R.string.zero_sip_due_list));
            updateResultCount("");
            cacheSips(new ArrayList<SipTransaction>(0));
        } else {
            hideEmptyView();
            updateResultCount(count + " " + (count == 1 ? getString(R.string.sip_due_count_lable_one) : getString(R.string.sip_due_count_lable_many)));
        }
        ArrayList<SipTransaction> list = getCachedSips();
        if (list == null) {
            loadSipsForMonth(month);
        } else {
            updateMonthTitle(month);
            displayResults(list);
        }
    }

    @Override
    public void onOptionSelected(int search_option) {
        if (search_option == -1) {
            isKeyboardVisible = false;
        } else {
            this.searchOption = search_option;
            focusSearchAndShowKeyboard();
        }
    }

    @Override
    public void onCardClick(View view, int position) {
        // The position indexes the search list while the clear button is visible, which the text
        // watcher ties to non-empty search text, and search results exist, and the cached list
        // otherwise; the adapter must be showing that same list.
        SipTransaction transaction = isSearchVisible() && !searchResults.isEmpty()
                ? searchResults.get(position)
                : getCachedSips().get(position);
        // The selected SIP is stored for the later FATCA steps. Distributors look up the folio
        // through SearchService; investors take the first cached order whose tertiary code matches
        // the folio, ignoring case, and a non-empty nominee value goes to showMessage3 instead of
        // the FATCA check.
        switch (view.getId()) {
            case R.id.sip_details_container:
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    selectedSip = transaction;
                    if (isDistributor) {
                        fetchDistributorDetails();
                    } else {
                        String folioNo = "";
                        List<TransactionOrder> orderList = TransactionCache.getInstance().getOrders();
                        for (TransactionOrder order : orderList) {
                            if (order != null && order.getTertiaryCode().equalsIgnoreCase(selectedSip.getFolioNo())) {
                                folioNo = order.getNominee();
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(folioNo)) {
                            checkFatcaAndProceed();
                        } else {
                            showMessage3(folioNo);
                        }
                    }
                } else {
                    DialogUtils.showNetworkError(getActivity());
                }
                break;
            case R.id.sip_call_btn:
                // Distributors call the SIP's mobile number; others call a fixed number only when
                // the OTM flag is "N".
                if (isDistributor) {
                    dialPhone(transaction.getMobile());
                } else {
                    if (transaction.getOtmFlag().equalsIgnoreCase("N")) {
                        String phoneNum = "000 00000000";
                        dialPhone(phoneNum);
                    }
                }
                break;
        }
    }

    /**
     * Searches clients by folio alone and reads the first transaction the session then holds: an
     * empty nominee goes on to the FATCA check, a non-empty one to showMessage3, and an empty list
     * shows the server error alert.
     */
    private void fetchDistributorDetails() {
        DialogUtils.dismissAllDialogs();
        SearchService.searchClients("", selectedSip.getFolioNo(),
                "", "", "", "",
                false, new ResultListener<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        DialogUtils.dismissAllDialogs();
                        List<TransactionOrder> orderList = DistributorSession.getInstance().getTransactions();
                        if (orderList != null && orderList.size() > 0 && orderList.get(0) != null) {
                            if (TextUtils.isEmpty(orderList.get(0).getNominee())) {
                                checkFatcaAndProceed();
                            } else {
                                showMessage3(orderList.get(0).getNominee());
                            }
                        } else {
                            showMessageResId(R.string.server_internal_error);
                        }
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        // Codes 20, 21, 27 and 47 get the same responses as handleError without
                        // retry; any other code shows nothing.
                        switch (errorCode) {
                            case 20:
                                sessionHandler.showLoginRedirect(getActivity(), "Distributor");
                                break;
                            case 21:
                                DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error,
                                        R.string.ok,
                                        DialogUtils.createNoOpListener(getActivity()));
                                break;
                            case 27:
                                DialogUtils.showNetworkError(getActivity());
                                break;
                            case 47:
                                DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server,
                                        R.string.ok,
                                        DialogUtils.createNoOpListener(getActivity()));
                                break;

                        }
                    }
                });
    }

    /**
     * True while the search text is non-empty, since textWatcher shows the clear button only then.
     */
    private boolean isSearchVisible() {
        return clearTextButton.getVisibility() == View.VISIBLE;
    }

    /**
     * Dials the given number, asking for the call permission first when it is not granted.
     */
    private void dialPhone(String phone) {
        // An empty number shows a "No service" toast and no call.
        if (!TextUtils.isEmpty(phone)) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Without permission, the rationale dialog is shown when the platform asks for
                // one; otherwise CALL_PHONE is requested with request code 1.
                if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                    showCallPermissionRationale();
                } else {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                            1);
                }
            } else {
                String dialPhoneStr = "tel:" + phone;
                // ACTION_CALL starts the call directly, which is why CALL_PHONE must be granted
                // first.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dialPhoneStr)));
            }
        } else {
            Toast.makeText(getActivity().getApplicationContext(), "No service", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * OK on the rationale asks for CALL_PHONE again with the same request code 1.
     */
    private void showCallPermissionRationale() {
        DialogUtils.showMessageAlert(getContext(), "You need to allow access to Phone Call",
                R.string.ok, (dialog, which) -> requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                        1));
    }

    /**
     * Also stores the month as selectedDueMonth. MonthItem months are 1-based while Calendar
     * months are 0-based, so month 3 becomes index 2 and formats as "March" in the default locale;
     * the upper-cased name plus the renewal string goes to a SIPRenewalActivity host through
     * onSyncError.
     */
    private void updateMonthTitle(MonthItem monthItem) {
        selectedDueMonth = monthItem;
        Calendar calendar = Calendar.getInstance();
        calendar.set(monthItem.getYear(), monthItem.getMonth() - 1, 1);
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
        String monthName = monthFormat.format(calendar.getTime());
        if (getActivity() != null && getActivity() instanceof SIPRenewalActivity)
            ((SIPRenewalActivity) getActivity()).onSyncError(monthName.toUpperCase() + " " +
                    getString(R.string.renewal)
            );
    }

    /**
     * Gets called from perform search and depends on search result and start index it should load data.
     */
    private void loadSearchResults(String searchText) {
        // On the first page the count text is cleared here; the separate count response fills it
        // in when it is parsed.
        if (searchResults.isEmpty()) {
            updateResultCount("");
        }
        // Unlike loadSipsForMonth this always opens a progress dialog; each page is appended to
        // searchResults and the whole search list is shown, and errors offer to clear the search.
        DialogUtils.showProgressDialog(getActivity(), R.string.sip_loading);
        SipTransactionApi.searchSipRenewalList(
                buildSearchPayload(searchText), new ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        ArrayList<SipTransaction> list = (ArrayList<SipTransaction>) result;
                        searchResults.addAll(list);
                        displayResults(searchResults);
                        DialogUtils.dismissAllDialogs();
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        handleError(errorCode, true);
                    }
                });
    }

    /**
     * Runs alongside the first page request; its error handler dismisses every dialog, including
     * the page request's progress.
     */
    private void fetchSearchCount(String searchText) {
        SipTransactionApi.countSipRenewalList(
                buildSearchPayload(searchText), new ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        String resultString = (String) result;
                        parseSearchCount(resultString);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        handleError(errorCode, true);
                    }
                });
    }

    /**
     * Reads "CNT" as a string and parses it, e.g. {"CNT":"42"} gives 42 and the text "42 SIP
     * found", which also unlocks search paging.
     */
    private void parseSearchCount(String jsonString) {
        try {
            totalSipCount = Integer.valueOf(new JSONObject(jsonString).getString("CNT"));
            updateResultCount(totalSipCount + " SIP found");
        } catch (JSONException | NumberFormatException ex) {
            // count and its text stay unchanged when the response can't be parsed
        }
    }

    /**
     * Hidden when there is no count text to show.
     */
    private void hideResultCount() {
        resultCountTextView.setVisibility(View.GONE);
    }

    /**
     * Shown whenever updateResultCount gets non-empty text.
     */
    private void showResultCount() {
        resultCountTextView.setVisibility(View.VISIBLE);
    }

    /**
     * The empty view overlays the list with the given message.
     */
    private void showEmptyMessage(String message) {
        emptyView.setVisibility(View.VISIBLE);
        emptyTextView.setText(message);
    }

    /**
     * Called when a selected month or the summary has SIPs to list.
     */
    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    private String buildSearchPayload(String searchText) {
        // The search start index is one past the current result count, with 1 for the first page:
        // 0 results give 1, 10 results give 11.
        int startIndex = searchResults.size() == 0 ? 1 : searchResults.size() + 1;
        // Distributors scope the search to the selected month's key; others send an empty month.
        HashMap<String, String> requestParams = buildRequestParams(
                isDistributor ? selectedDueMonth.getMonthKey() : "",
                startIndex
        );
        // Only the field of the chosen option carries the text; the other two are sent empty, and
        // all three are empty when no option is chosen.
        String folio = "";
        String name = "";
        String pan = "";
        if (searchOption == R.id.name) {
            name = searchText;
        } else if (searchOption == R.id.folio) {
            folio = searchText;
        } else if (searchOption == R.id.pan) {
            pan = searchText;
        }
        requestParams.put("FolioNo", folio);
        requestParams.put("InvName", name);
        requestParams.put("PanNo", pan);
        String searchPayload = SipTransactionApi.buildRequestParams(requestParams).toString();
        AppLogger.debug(TAG, "Payload data for search list : " + searchPayload);
        return searchPayload;
    }

    /**
     * Done, Search or IME_NULL, which an Enter key sends, start a search and consume the action;
     * any other action is left to the default handling.
     */
    private TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        if ((actionId == EditorInfo.IME_ACTION_DONE)
                || (actionId == EditorInfo.IME_NULL)
                || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                performSearch();
            } else {
                DialogUtils.showNetworkError(getActivity());
            }
            return true;
        }
        return false;
    };

    /**
     * Used as the OK action of error alerts raised during a search.
     */
    private DialogInterface.OnClickListener getClearListener() {
        return (dialog, which) -> clearSearch();
    }

    /**
     * Returning true consumes every touch, so the box never takes focus on its own; focus only
     * comes from focusSearchAndShowKeyboard after an option is chosen.
     */
    private View.OnTouchListener touchListener = (v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !isKeyboardVisible) {
            showSearchOptionDialog();
        }
        return true;
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This visibility is what isSearchVisible and scrollListener read to tell search mode
            // from the month list.
            if (TextUtils.isEmpty(s)) {
                clearTextButton.setVisibility(View.GONE);
            } else {
                clearTextButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * On each scroll state change, pages the search list while the clear button is visible and the
     * month or summary list otherwise.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (clearTextButton.getVisibility() == View.VISIBLE) {
                loadMoreSearchResults();
            } else {
                loadNextPageIfNeeded();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * This method is to fetch Fatca details and based on these details we redirect user to relevant pages
     * which will display forms to update the details
     */
    private void checkFatcaAndProceed() {
        // The lookup also marks the matching order as urgent; when no order is found neither path
        // below runs.
        TransactionOrder activeOrder = isDistributor ? findDistributorTransaction(
                selectedSip
        ) : findInvestorTransaction(
                selectedSip
        );
        if (activeOrder != null) {
            // The FATCA status is fetched with flag "FF" and the folio when the processing branch
            // is empty, or joint holder and SIP frequency are both empty, or nominee name and
            // instruction type are both empty, or holding type, owner type and payment mode are
            // all empty; otherwise it proceeds directly.
            if (TextUtils.isEmpty(activeOrder.getProcessingBranch())
                    || (
                    TextUtils.isEmpty(activeOrder.getJointHolder()) &&
                            TextUtils.isEmpty(activeOrder.getSipFrequency())
            )
                    || (
                    TextUtils.isEmpty(activeOrder.getNomineeName()) &&
                            TextUtils.isEmpty(activeOrder.getInstructionType())
            )
                    || (
                    TextUtils.isEmpty(activeOrder.getHoldingType()) &&
                            TextUtils.isEmpty(activeOrder.getOwnerType()) &&
                            TextUtils.isEmpty(activeOrder.getPaymentMode())
            )
                    ) {
                fetchFatcaStatus("FF", "", selectedSip.getFolioNo(), "");
            } else {
                proceedWithTransaction();
            }
        }
    }

    /**
     * Marks and returns the distributor transaction matching the SIP's folio,
     * adding a new one when none matches.
     */
    private TransactionOrder findDistributorTransaction(SipTransaction sipTransactionItemNew) {
        TransactionOrder activeOrder = null;
        ArrayList<TransactionOrder> transactionOrders = DistributorSession.getInstance().getTransactions();
        if (transactionOrders != null && transactionOrders.size() > 0) {
            // Every order is first marked not urgent and each folio match marked urgent, so with
            // several matches the last one is returned.
            for (TransactionOrder order : transactionOrders) {
                order.setUrgent(false);
                if (order.getTertiaryCode().equalsIgnoreCase(sipTransactionItemNew.getFolioNo())) {
                    activeOrder = order;
                    activeOrder.setUrgent(true);
                }
            }
        }

        // A new urgent order keyed by the folio, with the check digit as primary code, is added
        // only when the session list exists; with a null list the result is null.
        if (sipTransactionItemNew != null && transactionOrders != null) {
            if (activeOrder == null) {
                activeOrder = new TransactionOrder();
                activeOrder.setTertiaryCode(sipTransactionItemNew.getFolioNo());
                activeOrder.setPrimaryCode(sipTransactionItemNew.getCheckDigit());
                activeOrder.setUrgent(true);
                transactionOrders.add(activeOrder);
            }
        }
        return activeOrder;
    }

    private void fetchFatcaStatus(String fFFlag, String prodSchemes, String folio,
                                  String panNumbers) {
        // Offline, only the network dialog shows; online, a FATCA progress dialog stays up until
        // the reply.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.checking_fatca_status);
            NewInvestorService.fetchFatcaDetailsList(new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    DialogUtils.dismissAllDialogs();
                    // Only a non-null reply to the "FF" flag is applied and continues the flow;
                    // any other success just closes the dialog.
                    if (fFFlag.equalsIgnoreCase("FF") && result != null) {
                        FatcaHelper.applyFirstResponse((ArrayList) result);
                        proceedWithTransaction();
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    // Code 21 gets its own FATCA failure alert; other codes go through handleError
                    // without retry.
                    if (errorCode == 21) {
                        DialogUtils.showAlertDialog(getActivity(),
                                R.string.fatca_status_fetch_failed,
                                R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                    } else {
                        handleError(errorCode, false);
                    }
                }
            }, fFFlag, prodSchemes, folio, panNumbers);
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Same urgent marking as the distributor lookup, but no order is added when none matches, so
     * this can return null.
     */
    private TransactionOrder findInvestorTransaction(SipTransaction sipTransactionItemNew) {
        TransactionOrder activeOrder = null;
        ArrayList<TransactionOrder> orders = TransactionCache.getInstance().getOrders();
        if (sipTransactionItemNew != null && orders != null && orders.size() > 0) {
            for (TransactionOrder order : orders) {
                order.setUrgent(false);
                if (order.getTertiaryCode().equalsIgnoreCase(sipTransactionItemNew.getFolioNo())) {
                    activeOrder = order;
                    activeOrder.setUrgent(true);
                }
            }
        }
        return activeOrder;
    }

    private void proceedWithTransaction() {
        // The active order is looked up twice with the same call, once for its holding type and
        // once for the FATCA checks.
        String holdingType = (isDistributor
                ? DistributorSession.getInstance().findActiveTransaction()
                : TransactionCache.getInstance().findActiveOrder()).getHoldingType();
        TransactionOrder transactionOrder;
        if (isDistributor) {
            transactionOrder = DistributorSession.getInstance().findActiveTransaction();
        } else {
            transactionOrder = TransactionCache.getInstance().findActiveOrder();
        }

        // For a holding type that isFatcaCodeAlt accepts, all-NN accounts select the SIP at once,
        // an unconfirmed account shows a message, and otherwise the single folio dialog opens; any
        // other holding type gets the declaration dialog.
        if (FatcaHelper.isFatcaCodeAlt(holdingType)) {
            if (FatcaHelper.isAllAccountsNN(transactionOrder)) {
                if (listener != null) {
                    listener.onSipSelected(selectedSip);
                }
            } else {
                if (FatcaHelper.hasUnconfirmedAccount(transactionOrder)) {
                    DialogUtils.showMessageAlert(getActivity(),
                            getString(R.string.fatcha_flag_uc_msg),
                            R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                } else {
                    proceedToSingleFolio();
                }
            }
        } else {
            showConfirmation();
        }
    }

    /**
     * The SIP is handed on only when the user confirms the declaration and a listener is attached.
     */
    private void showConfirmation() {
        DialogUtils.showFatcaDeclarationDialog(getActivity(), new UserActionDialog.OnActionListener() {
            @Override
            public void onAction(boolean confirmed) {
                if (confirmed && listener != null) {
                    listener.onSipSelected(selectedSip);
                }
            }

            public void onCancel() {
            }
        });
    }

    /**
     * Passes straight to the single folio dialog.
     */
    private void proceedToSingleFolio() {
        showSingleFolioDialog();
    }

    /**
     * after dialog result process for single folio flow flow.
     */
    private void showSingleFolioDialog() {
        DialogUtils.showFatcaDetailsRequiredDialog(getActivity(), new UserActionDialog.OnActionListener() {
            @Override
            public void onAction(boolean confirmed) {
                // On confirm, builds the arguments for the activity's FATCA flow: a fatca_type
                // chosen by app type, transaction type 5, and a nested bundle with the selected
                // SIP and the app type.
                if (confirmed && fatcaTransactionHelper != null) {
                    String fatcaType = isDistributor
                            ? "distributor_single_folio_transaction"
                            : "single_folio_transaction";

                    Bundle args = new Bundle();
                    args.putString("fatca_type", fatcaType);
                    args.putByte("transaction_type", (byte) 5);

                    Bundle otherTransactionBundle = new Bundle();
                    otherTransactionBundle.putParcelable("sip_for_renewal", selectedSip);
                    otherTransactionBundle.putString("app_type", appType);
                    args.putBundle("other_transaction_bundle", otherTransactionBundle);

                    fatcaTransactionHelper.onKycResult(args);
                }
            }

            public void onCancel() {
            }
        }, getString(R.string.fatca_required_dialog_message));
    }

    /**
     * Implemented by the host activity, as onAttach requires; receives the SIP once the FATCA
     * checks or dialogs allow renewal.
     */
    public interface SipSelectListener {
        void onSipSelected(SipTransaction sip);
    }
}
