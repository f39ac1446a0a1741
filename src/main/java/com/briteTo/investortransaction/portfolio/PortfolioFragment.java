/*
 * Shows an investor's portfolio: a pie chart of holdings with a legend and totals, added as a
 * header above a list of folios, plus a sync banner and, for distributor users, a transact-now
 * button. onAttach casts the host activity to the callback interfaces. onActivityCreated then runs
 * readArguments, which captures the cached portfolio and starts a sync. Sync fetches either the
 * distributor portfolio (user type "D") or the consolidated portfolio, and on success
 * setupListHeader builds the header once and fills the list. The folio list, header views and
 * selection flags (setUrgent) are shared state: selection clears every flag before marking one
 * order.
 */
package com.briteTo.investortransaction.portfolio;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.dialogs.folioitems.FolioSelectionDialog;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.search.FolioSearchRequest;
import com.briteTo.distributortransaction.search.InvestorDetailsActivity;
import com.briteTo.distributortransaction.search.SearchAllInvestorFragment;
import com.briteTo.investortransaction.adapter.FolioDetailsAdapter;
import com.briteTo.investortransaction.model.Holding;
import com.briteTo.investortransaction.model.PortfolioSummary;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.folio.PortfolioSummaryIfa;
import com.briteTo.investortransaction.portfolio.piechart.PieGraph;
import com.briteTo.investortransaction.portfolio.piechart.PieSlice;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.statements.statementsnew.ui.StatementActivity;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.EmployeeIdUtils;
import com.briteTo.utils.FlowLayout;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PortfolioFragment extends BaseFragment implements AdapterView.OnItemClickListener, FolioSelectionDialog.FolioSelectedListener, SchemeListActions {

    private static final String TAG = PortfolioFragment.class.getSimpleName();
    /**
     * Holdings that drive the pie slices and legend rows; assigned in buildPieHeader and read in
     * populatePieChart.
     */
    private List<Holding> allocations;
    private FolioDetailsAdapter adapter;
    private ListView folioListView;
    /**
     * Captured from TransactionCache in initPortfolioData before the first sync, and read
     * afterwards by the header, list and selection code.
     */
    private PortfolioSummary portfolioData;
    /**
     * Read from the "list_item_type" argument and only forwarded to portfolioCallbacks, unchanged.
     */
    private byte listItemType;
    private PortFolioActivity activity;
    private int scrollOffset = 0;
    private int pieSelection = 0;
    /**
     * Index of the last folio clicked while online; stays -1 until then.
     */
    private int selectedIndex = -1;
    private LoginRedirectListener authHelper;
    private PortfolioDetailsListener portfolioCallbacks;
    /**
     * Folio list shared by populateFolios, populatePieChart and updateSyncBanner; each of them
     * reassigns it from the portfolio before use.
     */
    private List<TransactionOrder> folios;
    private TextView currentValue, amountInvestedValue, transactNowButton;
    private TextView currentValueRupee, amountInvestedRupee;
    private RelativeLayout syncLayout;

    private TextView syncLabel;
    private PieGraph pieGraph;
    private FlowLayout legendLayout;
    private LinearLayout refreshLayout;
    /**
     * Stays null until buildPieHeader finds at least one holding; showPieGraphParent,
     * showFolioHeader and setSipHistoryClickListeners do nothing while it is null.
     */
    private View headerView;
    /**
     * userType "D" selects the distributor fetch and the transact button; panNo is sent in the
     * distributor folio search.
     */
    private String userType, folioNo, panNo;
    private boolean isCorporate;
    private DistributorProfile selectedPanData;

    private SchemeSelectionListener host;
    private SearchAllInvestorFragment.SearchResultListener folioCallback;
    /**
     * Taken from the host in onAttach; populatePieChart sets it to null unless there is exactly
     * one folio.
     */
    private PieGraph.PieSliceListener sliceClickListener = null;
    /**
     * Only assigned for distributor users, and only inside buildPieHeader.
     */
    private TextView updatedDate;
    private LinearLayout sipHistoryButton;

    /**
     * Every cast here runs against the host activity, so a host that is not a PortFolioActivity,
     * or lacks SchemeSelectionListener or PieSliceListener, fails with ClassCastException at
     * attach time; folioCallback alone is optional.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SearchAllInvestorFragment.SearchResultListener){
            folioCallback = (SearchAllInvestorFragment.SearchResultListener)context;
        }
        activity = (PortFolioActivity) context;
        sliceClickListener = asSliceListener(context);
        authHelper = asDistributorListener(context);
        portfolioCallbacks = asPortfolioListener(context);
        host = (SchemeSelectionListener) context;
    }

    /**
     * readArguments calls getView(), so it has to run here, after onCreateView has returned the
     * inflated layout, not in onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
        // The support log goes out only when a network is connected; with no stored investor ID
        // the format argument falls back to an empty string.
        if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())){
            String userIdLoggedIn = PreferenceManager.getInstance().getString("logged_in_investor_user_id", "");
            String log = String.format(getString(R.string.viewed_cons_portfolio_details_log), userIdLoggedIn);
            RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(), 16, log));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_investor_viewportfolio, container, false);
    }

    /**
     * Reads whatever portfolio the cache holds right now; later list building uses this reference
     * rather than the fetch result.
     */
    private void initPortfolioData() {
        portfolioData = TransactionCache.getInstance().getPortfolio();
    }

    /**
     * Called after each successful fetch. The landscape tablet layout shows a separate folio list
     * header outside the ListView.
     */
    private void setupListHeader() {
        if (ScreenUtils.isTablet(this.getActivity())) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getView().findViewById(R.id.folio_list_header).setVisibility(View.VISIBLE);
            }
        }

        // The header-count check adds the pie header only on the first load, so refreshes do not
        // stack headers; the folio list is still repopulated every time.
        if (folioListView.getHeaderViewsCount() == 0) {
            View pieHeader = buildPieHeader();
            if (pieHeader != null) {
                folioListView.addHeaderView(pieHeader);
            }
        }
        populateFolios();
    }

    /**
     * With no network, any open dialogs are closed and an alert is shown whose OK finishes the
     * host activity; the method returns before any request. When online, the progress text differs
     * only by isRefresh.
     */
    private void startSync(final boolean isRefresh) {
        if (NetworkUtils.isNetworkConnected(this.getActivity())) {
            if (!isRefresh) {
                DialogUtils.showProgressDialog(this.getActivity(), R.string.loading);
            } else {
                DialogUtils.showProgressDialog(this.getActivity(), R.string.portfolio_sync_refresh_progress_message);
            }
        } else {
            DialogUtils.dismissAllDialogs();
            DialogUtils.showAlertDialogWithCancelFlag(this.getActivity(), R.string.network_error, R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    activity.finish();
                }
            }, false);
            return;
        }
        // This is an exact, case-sensitive match on "D", while setupTransactButton accepts any
        // case.
        if (!TextUtils.isEmpty(userType) && userType.equals("D")) {
            fetchDistributorPortfolio();
        } else {
            refreshPortfolio();
        }
    }

    /**
     * Checks the network again and shows its own loading dialog. The request carries panNo, the
     * stored transaction token and the stored user ID passed through TransactionApi.encryptPkcs1.
     */
    private void fetchDistributorPortfolio() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            IfaTransactionService ifaTransactionService = new IfaTransactionService(false);
            FolioSearchRequest folioRequest = new FolioSearchRequest();
            String userId = PreferenceManager.getInstance().getString("user_id_login_response", "");
            String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
            folioRequest.setPanNo(panNo);
            folioRequest.setToken(token);
            folioRequest.setUserId(TransactionApi.encryptPkcs1(userId).toString());
            ifaTransactionService.loadTransactionDetails(getActivity(), folioRequest, new ResultListener() {
                @Override
                public void onSuccess(Object data) {
                    onSummaryLoaded((PortfolioSummaryIfa) data);
                }

                // A null summary yields an empty-portfolio message and no list. Otherwise the list
                // is built from portfolioData, not from the returned summary.
                public void onSummaryLoaded(PortfolioSummaryIfa summary) {
                    DialogUtils.dismissAllDialogs();
                    if (summary == null) {
                        AppDialog dialog = new AppDialog(getActivity());
                        dialog.setMessage(R.string.empty_portfolio_list).setOnClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        DialogUtils.dismissAllDialogs();
                        setupListHeader();
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    handlePortfolioError(errorCode);
                }
            });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * An empty or null folio list shows the empty state. On tablets the totals, the first folio's
     * branch reference and the portfolio flags go to the host; on phones the updated date is
     * written into the header instead.
     */
    private void populateFolios() {
        folios = portfolioData.getTransactions();
        if (folios != null && folios.size() > 0) {
            if (ScreenUtils.isTablet(getActivity())) {
                portfolioCallbacks.onSummaryChanged(portfolioData.getTotalValue(), portfolioData.getTotalCost(), folios.get(0).getBranchRef(), portfolioData.isFlagged(), portfolioData.isActive());
                portfolioCallbacks.onListTypeChanged(listItemType);
                showUpdatedDateTablet();
            } else {
                showUpdatedDateMobile();
            }
            // The sync banner, adapter and transact button are refreshed on every populate, so a
            // refresh updates them even though the header is kept.
            updateSyncBanner();
            adapter.setFolios(folios);
            folioListView.setAdapter(adapter);
            setupTransactButton();
        } else {
            showEmptyState();
        }
    }

    /**
     * Shows the first folio's branch reference as the updated date, only for distributor users and
     * only when buildPieHeader has assigned updatedDate; an empty reference leaves the old text in
     * place.
     */
    private void showUpdatedDateTablet() {
        if (NewInvestorService.isDistributorUser() && updatedDate != null) {
            if (folios.get(0).getBranchRef() != null && !TextUtils.isEmpty(folios.get(0).getBranchRef())) {
                updatedDate.setText(folios.get(0).getBranchRef());
            }
        }
    }
    /**
     * Same rule as the tablet variant: distributor users only, first folio's non-empty branch
     * reference, and no change when updatedDate was never assigned.
     */
    private void showUpdatedDateMobile() {
        if (NewInvestorService.isDistributorUser() && updatedDate != null) {
            if (folios.get(0).getBranchRef() != null && !TextUtils.isEmpty(folios.get(0).getBranchRef())) {
                updatedDate.setText(folios.get(0).getBranchRef());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Without arguments the fragment shows the empty state and never loads; the adapter, click
     * listeners and other views are wired only when arguments exist.
     */
    private void readArguments() {
        Bundle args = getArguments();
        folioListView = (ListView) getView().findViewById(R.id.folio_list_view);
        if (args != null) {
            listItemType = args.getByte("list_item_type");
            userType = args.getString("user_type");
            folioNo = args.getString("folio_no");
            panNo = args.getString("pan_no");
            isCorporate = args.getBoolean("IS_CORPORATE_USER", false);
            // The distributor profile supplies the holdings used by the transact button, the folio
            // dialog and selectFolio.
            selectedPanData = (DistributorProfile) args.getParcelable("distributed_selected_pan_data");
            syncLabel = (TextView) getView().findViewById(R.id.portfolio_sync_label_text);
            adapter = new FolioDetailsAdapter(getActivity());
            folioListView.setOnItemClickListener(this);
            transactNowButton = (TextView) getView().findViewById(R.id.btn_transact_now);
            syncLayout = (RelativeLayout) getView().findViewById(R.id.portfolio_sync_layout);
            refreshLayout = (LinearLayout) getView().findViewById(R.id.refresh_layout);
            // The refresh area reruns the whole sync in refresh mode, which refetches and
            // repopulates the list.
            refreshLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSync(true);
                }
            });
            syncLayout.setVisibility(View.GONE);
            // portfolioData must be set before startSync, because the success callbacks build the
            // list from it.
            initPortfolioData();
            startSync(false);//By default Sync portfolio on entry
        } else {
            showEmptyState();
            AppLogger.debug(TAG, "Bundle Is Empty");
        }
    }

    /**
     * The button becomes visible only for a "D" user whose selected profile has at least one
     * holding; in every other case its visibility is left as the layout set it.
     */
    private void setupTransactButton() {

        if (!TextUtils.isEmpty(userType) && userType.equalsIgnoreCase("D") && selectedPanData != null && selectedPanData.getHoldings() != null && selectedPanData.getHoldings().size() > 0){
            transactNowButton.setVisibility(View.VISIBLE);
            // Corporate users see a statements label, and the same click later routes them to
            // StatementActivity.
            if (isCorporate){
                transactNowButton.setText(R.string.portfolio_stmt);
            }else {
                transactNowButton.setText(R.string.transact_now);
            }
            // With several holdings the user picks one in a dialog; with exactly one,
            // openFolioDetails uses holding 0 directly.
            transactNowButton.setOnClickListener(v -> {
                if (selectedPanData.getHoldings().size() > 1) {
                    showFolioDialog(selectedPanData);
                } else {
                    openFolioDetails();
                }
            });
        }
    }

    /**
     * The dialog receives this fragment's own arguments, so deep-link and login flags reach it,
     * and this fragment is registered as its listener.
     */
    private void showFolioDialog(DistributorProfile selectedPanguData) {
        FolioSelectionDialog dialog = FolioSelectionDialog.newInstance(selectedPanguData);
        dialog.setArguments(this.getArguments());
        dialog.setListener(this);
        dialog.show(getFragmentManager(), "folioDialog");
    }

    /**
     * Uses the profile's first holding. Corporate users go to statements; deep links go to the ETF
     * or investor-details path; all other users open InvestorDetailsActivity. Nothing happens when
     * the holding has no matching order.
     */
    private void openFolioDetails() {
        TransactionOrder folio = selectFolio(selectedPanData, 0);
        if (folio != null && isCorporate){
            openStatements(folio.getTertiaryCode(), folio.getPrimaryCode(), folio.getFundName());
        }else if (folio != null && getArguments() != null && getArguments().getBoolean("is_deeplink", false)) {
            if (getArguments() != null && getArguments().getBoolean("etf_login", false)) {
                if (EtfUtils.isEtfCategoryThree() && folioCallback != null) {
                    openFolioAlreadySelected(folio, folio.getTertiaryCode());
                } else {
                    openInvestorDetails(folio, folio.getTertiaryCode());
                }
            } else {
                openInvestorDetails(folio, folio.getTertiaryCode());
            }
        }else if(folio != null){
            Intent intent = new Intent(getActivity(), InvestorDetailsActivity.class);
            intent.putExtra("launchedFromSearchAllInvestors", true);
            intent.putExtra("user_type", userType);
            // Looks the folio up again, which clears and re-marks the urgent flags; the folio
            // extras are then added.
            if (selectFolio(selectedPanData, 0) != null){
                intent.putExtra("selected_folio", folio.getTertiaryCode());
                intent.putExtra("FOLIO_NUMBER", folio.getTertiaryCode());
            }
            startActivity(intent);
        }
    }

    /**
     * Clears every order's urgent flag first, so at most one order is marked afterwards. The
     * holding at index is matched in DistributorSession, and a miss returns null.
     */
    private TransactionOrder selectFolio(DistributorProfile profile, int index) {
        clearFolioSelection();
        TransactionOrder order = DistributorSession.getInstance().findTransaction(profile.getHoldings().get(index), (String) null);
        if (order != null) {
            order.setUrgent(true);
        }
        return order;
    }

    /**
     * Resets the urgent flag on every order in the distributor session; a null list is skipped.
     */
    private void clearFolioSelection() {
        List<TransactionOrder> folios = DistributorSession.getInstance().getTransactionsAsList();
        if (folios != null) {
            for (TransactionOrder order : folios) {
                order.setUrgent(false);
            }
        }
    }

    /**
     * On tablets the host is told there are no folios so it can update its own panes; on phones an
     * in-page empty message is shown.
     */
    private void showEmptyState() {
        folioListView.setVisibility(View.GONE);
        if (ScreenUtils.isTablet(this.getActivity())) {
            getView().findViewById(R.id.folio_list_header).setVisibility(View.GONE);
            if (portfolioCallbacks != null) {
                portfolioCallbacks.onNoFolios();
            }
        } else {
            TextView emptyText = (TextView) getView().findViewById(R.id.list_empty_text_view);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getString(R.string.empty_portfolio_list));
        }
    }

    /**
     * Returns null when the portfolio has no holdings, so no header is added and the list is shown
     * alone. Tablet and phone layouts use different view ids for the same values.
     */
    private View buildPieHeader() {
        allocations = portfolioData.getHoldings();
        View pieHeader = null;
        if (allocations != null && allocations.size() > 0) {
            headerView = getActivity().getLayoutInflater().inflate(R.layout.piegraph_list_item, null, false);
            legendLayout = (FlowLayout) headerView.findViewById(R.id.pie_legend_layout);
            headerView.findViewById(R.id.folio_list_label).setVisibility(View.VISIBLE);
            if (ScreenUtils.isTablet(getActivity())) {
                headerView.findViewById(R.id.pie_graph_header_mobile).setVisibility(View.GONE);
                TextView folioListLabel = (TextView) headerView.findViewById(R.id.folio_list_label);
                folioListLabel.setTextColor(getResources().getColor(R.color.tablet_email_text_color));
                folioListLabel.setBackgroundColor(getResources().getColor(R.color.login_edit_text_field_color));

                currentValue = (TextView) headerView.findViewById(R.id.current_value_text_view);
                amountInvestedValue = (TextView) headerView.findViewById(R.id.amount_invested_value_text_view);
                headerView.findViewById(R.id.pie_graph_header).setVisibility(View.VISIBLE);
                amountInvestedRupee = (TextView) headerView.findViewById(R.id.amount_invested_rupee_view);
                currentValueRupee = (TextView) headerView.findViewById(R.id.current_value_rupee_view);
                sipHistoryButton = ((LinearLayout) headerView.findViewById(R.id.sip_history_button));
                // The last-updated row appears only for distributor users, and only then is
                // updatedDate assigned for populateFolios to fill.
                if (NewInvestorService.isDistributorUser()){
                    headerView.findViewById(R.id.last_updated_layout).setVisibility(View.VISIBLE);
                    updatedDate = (TextView) headerView.findViewById(R.id.updated_date);
                }else {
                    headerView.findViewById(R.id.last_updated_layout).setVisibility(View.GONE);
                }
            } else {
                currentValue = (TextView) headerView.findViewById(R.id.market_value_header_mobile);
                amountInvestedValue = (TextView) headerView.findViewById(R.id.cost_value_header_mobile);
                currentValueRupee = (TextView) headerView.findViewById(R.id.current_value_rupee_view_mobile);
                amountInvestedRupee = (TextView) headerView.findViewById(R.id.amount_invested_rupee_view_mobile);
                sipHistoryButton = ((LinearLayout) headerView.findViewById(R.id.sip_history_button_phone));
                if (NewInvestorService.isDistributorUser()){
                    headerView.findViewById(R.id.last_updated_date_view).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.updated_date_layout).setVisibility(View.VISIBLE);
                    updatedDate = (TextView) headerView.findViewById(R.id.updated_date_mobile);
                }else {
                    headerView.findViewById(R.id.updated_date_layout).setVisibility(View.GONE);
                    headerView.findViewById(R.id.last_updated_date_view).setVisibility(View.GONE);
                }
            }
            pieGraph = (PieGraph) headerView.findViewById(R.id.pieGraph);

            // For distributor users with an active portfolio the pie and legend are hidden, but
            // populatePieChart still adds the slices and legend rows.
            if (NewInvestorService.isDistributorUser() && portfolioData.isActive()) {
                if (pieGraph != null) {
                    pieGraph.setVisibility(View.GONE);
                }

                if (legendLayout != null) {
                    legendLayout.setVisibility(View.GONE);
                }
                setSipHistoryClickListeners();
            } else {
                if (pieGraph != null) {
                    pieGraph.setVisibility(View.VISIBLE);
                }
                if (sipHistoryButton!=null)
                sipHistoryButton.setVisibility(View.VISIBLE);
                setSipHistoryClickListeners();
            }

            if (amountInvestedRupee != null) {
                amountInvestedRupee.setVisibility(View.VISIBLE);
            }

            if (currentValueRupee != null) {
                currentValueRupee.setVisibility(View.VISIBLE);
            }

            populatePieChart(headerView);
            pieHeader = headerView;
        }
        return pieHeader;
    }

    private void setSipHistoryClickListeners() {
        // On phones only the phone button is wired. Tablets use the regular and landscape buttons,
        // and both forward to onRequestCallBack.
        if (getView() != null && headerView!=null) {
            LinearLayout historyButton = ((LinearLayout) headerView.findViewById(R.id.sip_history_button_phone));
            LinearLayout historyButtonLandscape = null;
            if (ScreenUtils.isTablet(getActivity())) {
                historyButton = ((LinearLayout) headerView.findViewById(R.id.sip_history_button));
                historyButtonLandscape = ((LinearLayout) headerView.findViewById(R.id.sip_history_button_landscape));
            }
            View.OnClickListener landscapeClickListener = view -> {
                if (portfolioCallbacks != null) {
                    portfolioCallbacks.onRequestCallBack();
                }
            };
            if (historyButton!=null){
                historyButton.setOnClickListener(landscapeClickListener);
            }
            if (historyButtonLandscape!=null){
                historyButtonLandscape.setOnClickListener(landscapeClickListener);
            }
        }
    }

    /**
     * Uses allocations filled by buildPieHeader. Each holding's getQuantity value serves as the
     * slice and legend color, and getAmount is treated as a fraction: 0.253 becomes a slice value
     * of 25.3 titled "25.3%".
     */
    private void populatePieChart(View resultView) {

        // An inactive portfolio always shows the legend; for an active one the legend keeps the
        // visibility buildPieHeader gave it.
        if (!portfolioData.isActive()) {
            legendLayout.setVisibility(View.VISIBLE);
        }

        if (!ScreenUtils.isTablet(getActivity())){
           LinearLayout pieGraphLegendRow = (LinearLayout) resultView.findViewById(R.id.pie_legend_parent_row);
            pieGraphLegendRow.setGravity(Gravity.LEFT);
        }

        for (int i = 0; i < allocations.size(); i++) {
            PieSlice slice = new PieSlice();
            slice.setColor(allocations.get(i).getQuantity());
            slice.setValue((float) allocations.get(i).getAmount() * 100.0F);
            slice.setTitle(formatPercentageText(allocations.get(i).getAmount() * 100) + "%");
            pieGraph.addSlice(slice);

            //Draw Legends
            addLegendEntry(allocations.get(i));
        }

        setHeaderValues(resultView);
        // The folio list is reread from the cache here, not from portfolioData, to decide whether
        // slices can be clicked.
        folios = TransactionCache.getInstance().getPortfolio().getTransactions();
        if (allocations == null || folios == null ||
                folios.size() <= 0 ||
                allocations.size() <= 0) {
            //If no folios to show then no listener required
            sliceClickListener = null;
        } else {
            // Slice clicks stay enabled only with exactly one folio; zero or several folios
            // disable them.
            if (folios.size() != 1) {
                sliceClickListener = null;
            }
        }
        pieGraph.setOnSliceClickedListener(sliceClickListener);
        // In landscape the list header replaces the pie area inside the header view.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showFolioHeader();
        }
    }

    private void setHeaderValues(View resultView) {
        if (ScreenUtils.isTablet((Context) getActivity())) {
            setTabletHeaderValues(resultView);
        } else {
            setMobileHeaderValues(resultView);
        }

    }

    /**
     * Fills the tablet labels and applies the rupee typeface from the app's assets; the typeface
     * is loaded again on every call.
     */
    private void setTabletHeaderValues(View resultView) {
        amountInvestedValue.setText("" + formatCurrency(portfolioData.getTotalValue()));
        currentValue.setText("" + formatCurrency(portfolioData.getTotalCost()));
        ((TextView) resultView.findViewById(R.id.amount_invested_label)).setText(getString(R.string.pie_graph_header_title_amount_invested));
        ((TextView) resultView.findViewById(R.id.current_value_label)).setText(getString(R.string.pie_graph_header_title_current_value));
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "rupee.ttf");
        ((TextView) resultView.findViewById(R.id.amount_invested_rupee_view)).setTypeface(font);
        ((TextView) resultView.findViewById(R.id.current_value_rupee_view)).setTypeface(font);
    }

    /**
     * Phone counterpart of setTabletHeaderValues, using the phone view ids and loading the same
     * asset font.
     */
    private void setMobileHeaderValues(View resultView) {
        amountInvestedValue.setText("" + formatCurrency(portfolioData.getTotalValue()));
        currentValue.setText("" + formatCurrency(portfolioData.getTotalCost()));
        ((TextView) resultView.findViewById(R.id.amount_invested_label_mobile)).setText(getString(R.string.pie_graph_header_title_amount_invested));
        ((TextView) resultView.findViewById(R.id.current_value_label_mobile)).setText(getString(R.string.pie_graph_header_title_current_value));
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "rupee.ttf");
        ((TextView) resultView.findViewById(R.id.amount_invested_rupee_view_mobile)).setTypeface(font);
        ((TextView) resultView.findViewById(R.id.current_value_rupee_view_mobile)).setTypeface(font);
    }


    /**
     * Inflates one legend row per holding: a color swatch from getQuantity, the holding name and
     * its percentage. An amount of 0.4 becomes 40 and shows "40%"; zero stays zero.
     */
    private void addLegendEntry(Holding holding) {

        View view = getActivity().getLayoutInflater().inflate(R.layout.pie_graph_legends, null);
        View colorIndicator = view.findViewById(R.id.pie_legend_color);
        colorIndicator.setBackgroundColor(holding.getQuantity());
        TextView legendText = (TextView) view.findViewById(R.id.pie_legend_text);
        legendText.setText(holding.getName());
        double percentageValue = holding.getAmount();

        if (percentageValue != 0) {
            percentageValue = percentageValue * 100;
        }

        TextView legendValue = (TextView) view.findViewById(R.id.pie_legend_value);
        legendValue.setText(formatPercentage(percentageValue) + "%");
        addLegendView(view);
    }

    /**
     * Keeps at most one decimal digit, so 25.34 formats as "25.3".
     */
    private String formatPercentage(Double value) {
        DecimalFormat df = new DecimalFormat("##.#");
        return df.format(value);
    }

    private void addLegendView(View view) {
        if (legendLayout != null) {
            legendLayout.addView(view);
        }
    }

    /**
     * The string the loader returns is ignored. Success only closes dialogs and rebuilds the list
     * from the cached portfolio.
     */
    private void refreshPortfolio() {
        PortfolioLoader.fetchConsolidatedPortfolio(getActivity(), new ResultListener() {
            @Override
            public void onSuccess(Object data) {
                onRefreshDone((String) data);
            }

            public void onRefreshDone(String data) {
                DialogUtils.dismissAllDialogs();
                setupListHeader();
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                handlePortfolioError(errorCode);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows added in setupListHeader are ignored, and every other position is shifted
        // down by the header count to index the folio list.
        int headerCount = folioListView.getHeaderViewsCount();
        if (position >= headerCount) {
            onFolioSelected(position - headerCount);
        }
    }

    /**
     * Public toggle for the host to show the pie area and hide the list header; does nothing
     * before the header view exists.
     */
    public void showPieGraphParent() {
        if (getView() != null && headerView != null) {
            getView().findViewById(R.id.folio_list_header).setVisibility(View.GONE);
            headerView.findViewById(R.id.pie_graph_parent).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverse of showPieGraphParent: shows the list header and hides the pie area inside the
     * header view.
     */
    public void showFolioHeader() {
        if (getView() != null && headerView !=null) {
            getView().findViewById(R.id.folio_list_header).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.pie_graph_parent).setVisibility(View.GONE);
        }
    }

    /**
     * Selection flags change only while online, but the host is told about the click in every
     * case. position is already adjusted for header rows.
     */
    private void onFolioSelected(int position) {
        if (NetworkUtils.isNetworkConnected(getActivity())){
            selectedIndex = position;
            updateFolioSelection(position);
        }
        portfolioCallbacks.onFolioSelected(listItemType, position);
    }

    /**
     * Uses the urgent flag as a single-selection marker. Distributor users have it moved within
     * DistributorSession by tertiary code; other users have it set on the clicked portfolio folio,
     * which also gets owner and nominee copied from the cached order with the same code.
     */
    private void updateFolioSelection(int position) {
        if (NewInvestorService.isDistributorUser()) {
            if (portfolioData != null) {
                ArrayList<TransactionOrder> orders = DistributorSession.getInstance().getTransactions();
                if (orders != null && !orders.isEmpty()) {
                    for (TransactionOrder order : orders) {
                        order.setUrgent(false);
                    }
                }

                // Assumes the adapter shows portfolioData's transaction list in the same order,
                // since position indexes that list directly.
                TransactionOrder selectedFolio = portfolioData.getTransactions().get(position);
                if (selectedFolio != null) {
                    TransactionOrder folio = DistributorSession.getInstance().findTransaction(selectedFolio.getTertiaryCode(), (String) null);
                    if (folio != null) {
                        folio.setUrgent(true);
                    }
                }
            }
        } else {
            if (portfolioData != null) {
                //Clear all selected
                List<TransactionOrder> folios = portfolioData.getTransactions();
                if (folios != null && folios.size() > 0) {
                    for (TransactionOrder transaction : folios) {
                        transaction.setUrgent(false);
                    }

                    //Set selection on the clicked one.
                    folios.get(position).setUrgent(true);
                    //Copy details from the matching order
                    final ArrayList<TransactionOrder> orders = TransactionCache.getInstance().getOrders();
                    if(orders != null) {
                        folios.get(position).setOwnerName(lookupFolioName(orders, folios.get(position).getTertiaryCode()));
                        folios.get(position).setNominee(lookupFolioValue(orders, folios.get(position).getTertiaryCode()));
                    }
                }
            }
        }
    }

    /**
     * Returns the owner name of the first order whose tertiary code matches ignoring case, or null
     * when none does.
     */
    private String lookupFolioName(ArrayList<TransactionOrder> orders, String folio) {
        for (TransactionOrder order : orders){
            if (order.getTertiaryCode().equalsIgnoreCase(folio)){
                return order.getOwnerName();
            }
        }
        return null;
    }

    /**
     * Same matching rule as lookupFolioName, returning the nominee from the first matching order,
     * or null.
     */
    private String lookupFolioValue(ArrayList<TransactionOrder> orders, String folio){
        for (TransactionOrder order : orders){
            if (order.getTertiaryCode().equalsIgnoreCase(folio)){
                return order.getNominee();
            }
        }
        return null;
    }

    /**
     * Error 20 asks the login helper for a redirect when one is attached. Code 47 shows a
     * communication-error alert, and 21 or any other code shows a server error. Each of these
     * alerts finishes the host activity on OK.
     */
    private void handlePortfolioError(byte errorCode) {
        switch (errorCode) {
            case 20:
                if (authHelper != null) {
                    authHelper.showLoginRedirect(getActivity(), "Investor");
                }
                break;

            case 21:
                DialogUtils.showAlertDialogWithCancelFlag(getActivity(), R.string.server_internal_error, R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }, false);
                break;

            case 47:
                DialogUtils.showAlertDialogWithCancelFlag(getActivity(), R.string.error_communicating_to_server, R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }, false);
                break;

            default:
                DialogUtils.showAlertDialogWithCancelFlag(getActivity(), R.string.server_internal_error, R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }, false);
                break;
        }
    }

    /**
     * Same one-decimal pattern as formatPercentage; used for pie slice titles.
     */
    private String formatPercentageText(Double value) {
        DecimalFormat df = new DecimalFormat("##.#");
        return df.format(value);
    }

    /**
     * The pattern has no decimal places, and DecimalFormat groups by the last interval only, so
     * 1234567 formats as "1,234,567".
     */
    private String formatCurrency(Double value) {
        DecimalFormat df = new DecimalFormat("##,##,###");
        return df.format(EmployeeIdUtils.roundHalfEven(value));
    }

    /**
     * Replaces the bare cast failure with a message that names the interface the host must
     * implement.
     */
    private PieGraph.PieSliceListener asSliceListener(Object context) {
        try {
            return (PieGraph.PieSliceListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getClass().getName() + " must implement " + PieGraph.PieSliceListener.class.getName());
        }
    }



    /**
     * Hands a prefilled bundle to the search-result callback; the login flags are copied from this
     * fragment's arguments, which the callers have already checked are present.
     */
    private void openFolioAlreadySelected(TransactionOrder folioDetails, String selectedFolio) {
        Bundle bundle  = new Bundle();
        bundle.putBoolean("is_folio_already_selected", true);
        bundle.putString("selected_folio", selectedFolio);
        bundle.putString("kyc_status", folioDetails.getRemark());
        bundle.putBoolean("launchedFromSearchAllInvestors", true);
        bundle.putParcelable("FOLIO_DETAILS", folioDetails);
        bundle.putBoolean("nfo_login", getArguments().getBoolean("nfo_login", false));
        bundle.putBoolean("etf_login", getArguments().getBoolean("etf_login", false));
        bundle.putBoolean("sip_rewards_contest", getArguments().getBoolean("sip_rewards_contest", false));
        bundle.putBoolean("sip_rewards_pre_contest", getArguments().getBoolean("sip_rewards_pre_contest", false));
        bundle.putBoolean("is_existing_distributor", true);
        if (folioCallback!= null){
            folioCallback.openNewInvestorOptions(bundle);
        }
    }

    @Override
    public void onFolioLoaded(TransactionOrder folio) {
        if (folio != null && isCorporate) {
            openStatements(folio.getTertiaryCode(), folio.getPrimaryCode(), folio.getFundName());
        } else if (!isCorporate) {
            if (folio != null && getArguments() != null && getArguments().getBoolean("is_deeplink", false)) {
                if (getArguments() != null && getArguments().getBoolean("etf_login", false)) {
                    if (EtfUtils.isEtfCategoryThree() && folioCallback != null) {
                        openFolioAlreadySelected(folio, folio.getTertiaryCode());
                    } else {
                        openInvestorDetails(folio, folio.getTertiaryCode());
                    }
                } else {
                    openInvestorDetails(folio, folio.getTertiaryCode());
                }
            } else {
                Intent intent = new Intent(getActivity(), InvestorDetailsActivity.class);
                intent.putExtra("launchedFromSearchAllInvestors", true);
                intent.putExtra("user_type", "D");
                if (folio != null) {
                    intent.putExtra("selected_folio", folio.getTertiaryCode());
                    intent.putExtra("FOLIO_NUMBER", folio.getTertiaryCode());
                }

                startActivity(intent);
            }
        }
    }

    /**
     * Started through the host activity with request code 4, so the result is delivered to the
     * activity's onActivityResult, not this fragment's.
     */
    private void openInvestorDetails(TransactionOrder folioDetails, String selectedFolio) {
        Intent intent = new Intent(getActivity(), InvestorDetailsActivity.class);
        Bundle bundle  = new Bundle();
        bundle.putBoolean("is_folio_already_selected", true);
        bundle.putString("selected_folio", selectedFolio);
        bundle.putString("kyc_status", folioDetails.getRemark());
        bundle.putBoolean("launchedFromSearchAllInvestors", true);
        bundle.putBoolean("nfo_login", getArguments().getBoolean("nfo_login", false));
        bundle.putBoolean("etf_login", getArguments().getBoolean("etf_login", false));
        bundle.putBoolean("sip_rewards_contest", getArguments().getBoolean("sip_rewards_contest", false));
        bundle.putBoolean("sip_rewards_pre_contest", getArguments().getBoolean("sip_rewards_pre_contest", false));
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, 4);
    }

    /**
     * The combined folio extra joins folio and scheme code with a slash, so "F1" and "S1" give
     * "F1/S1".
     */
    private void openStatements(String folio, String schemeCode, String label) {
        Intent statementIntent = new Intent(getActivity(), StatementActivity.class);
        Bundle args = new Bundle();
        args.putString("user_type", "D");
        args.putString("my_cleent_folio_number", folio + "/" + schemeCode);
        args.putString("folio_no", folio);
        args.putString("my_client_name", label);
        statementIntent.putExtra("MY_CLIENT_DATILS", args);
        startActivity(statementIntent);
    }

    /**
     * Runs for non-distributor users only. It counts folios whose investor code is "N" in any
     * case; for example, codes N, Y and n count 2. In portrait the banner shows that count; in
     * landscape the host shows it instead.
     */
    private void updateSyncBanner() {
        if (!NewInvestorService.isDistributorUser()) {
            if (ScreenUtils.isTablet((Context) getActivity())) {
                syncLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            if (folios != null && !folios.isEmpty()) {
                int existingFolios = 0;
                for (TransactionOrder folioDetails : folios) {
                    if (folioDetails.getInvestorCode().equalsIgnoreCase("N")) {
                        existingFolios++;
                    }
                }

                if (existingFolios > 0) {
                    if (!isLandscape()) {
                        syncLayout.setVisibility(View.VISIBLE);
                        // More than one folio uses the counted format string; exactly one uses the
                        // single-folio text.
                        if (existingFolios > 1) {
                            syncLabel.setText(String.format(getString(R.string.portfolio_sync_label), existingFolios));
                        } else {
                            syncLabel.setText(getString(R.string.portfolio_sync_label_one_folio));
                        }
                    } else {
                        syncLayout.setVisibility(View.GONE);
                        host.onSyncStarted();
                        host.updateSyncLabel(existingFolios);
                    }
                } else {
                    // With nothing to sync, portrait hides the banner and landscape asks the host
                    // to dismiss its own.
                    if (!isLandscape()) {
                        syncLayout.setVisibility(View.GONE);
                    } else {
                        host.onDismissRequested();
                    }
                }
            }
        }
    }

    @Override
    public void onSchemesShown() {
        startSync(true);
    }

    @Override
    public void onSchemesHidden() {
        updateSyncBanner();
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
