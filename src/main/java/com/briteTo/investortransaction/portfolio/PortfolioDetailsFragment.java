/*
 * Shows the holdings of the first active folio in the cached portfolio as a list with a pie-chart
 * header on top and a view-all-funds footer below. Once the activity is created, readArguments
 * reads the bundle and calls loadFolioDetails. That method checks the network, shows a progress
 * dialog and asks PortfolioLoader for the folio at the position argument. The success callback
 * then rebuilds the list from TransactionCache, not from the returned string. Tablet and phone
 * layouts fill different header views, and on tablets the host hears of summary changes through
 * PortfolioDetailsListener. Taps on list rows are shifted past the header and sent back to the
 * host with the stored list item type.
 */
package com.briteTo.investortransaction.portfolio;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.investortransaction.adapter.FundTypeAdapter;
import com.briteTo.investortransaction.model.Holding;
import com.briteTo.investortransaction.model.PortfolioSummary;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.portfolio.piechart.PieGraph;
import com.briteTo.investortransaction.portfolio.piechart.PieSlice;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.EmployeeIdUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The host must be a FolioDetailsActivity that implements PieGraph.PieSliceListener; otherwise
 * onAttach fails with ClassCastException.
 */
public class PortfolioDetailsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = PortfolioDetailsFragment.class.getName();
    private LoginRedirectListener loginRedirector;

    private ListView folioListView;
    private PieGraph pieGraph;
    private PortfolioDetailsListener portfolioListener;
    private FundTypeAdapter folioAdapter;
    private PortfolioSummary folioStore;
    private TransactionOrder selectedFolio;
    private List<Holding> holdings;
    private boolean fromDistributor;

    private TextView amountInvestedView;
    private TextView currentValueView;

    /**
     * Read from the arguments and passed back unchanged in onFolioSelected and onListTypeChanged.
     */
    private byte listItemType;
    private boolean isCorporateUser;
    /**
     * Index into the cached portfolio's transaction list. It stays -1 until readArguments reads
     * the "position" argument, and onFolioClicked replaces it with the tapped row's index.
     */
    private int position = -1;
    private FolioDetailsActivity activity = null;
    private PieGraph.PieSliceListener sliceListener = null;


    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // The cast comes first, so a host of any other type fails here before the listeners are
        // read.
        this.activity = (FolioDetailsActivity) activity;

        sliceListener = asSliceListener(activity);
        loginRedirector = asDistributorListener(activity);
        this.portfolioListener = asPortfolioListener(activity);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_investor_viewportfolio, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
    }

    /**
     * Inflated on every createPieGraphHeader call, even when there are no holdings; while it is
     * still null, showPieGraph and hidePieGraph do nothing.
     */
    private View pieGraphView;

    /**
     * Returns the header row only when holdings is non-empty, and null otherwise so that no header
     * is added. The tablet branch binds the tablet value fields and shows pie_graph_header; the
     * phone branch binds the mobile ones. populatePieGraph has to run after this binding because
     * its header methods write into these two fields.
     */
    private View createPieGraphHeader() {
        View retPieView = null;
        pieGraphView = getActivity().getLayoutInflater().inflate(R.layout.piegraph_list_item, null);
        // Both SIP history buttons in the shared header layout are hidden on this screen.
        pieGraphView.findViewById(R.id.sip_history_button_phone).setVisibility(View.GONE);
        pieGraphView.findViewById(R.id.sip_history_button).setVisibility(View.GONE);

        if (holdings == null || holdings.size() <= 0) {
            return retPieView;
        }

        retPieView = pieGraphView;
        pieGraph = (PieGraph) pieGraphView.findViewById(R.id.pieGraph);


        if (ScreenUtils.isTablet(getActivity())) {
            currentValueView = (TextView) pieGraphView.findViewById(R.id.current_value_text_view);
            amountInvestedView = (TextView) pieGraphView.findViewById(R.id.amount_invested_value_text_view);

            retPieView.findViewById(R.id.pie_graph_header).setVisibility(View.VISIBLE);
        } else {
            currentValueView = (TextView) pieGraphView.findViewById(R.id.market_value_header_mobile);
            amountInvestedView = (TextView) pieGraphView.findViewById(R.id.cost_value_header_mobile);
        }

        populatePieGraph(pieGraphView);

        return retPieView;
    }

    /**
     * Adds one slice per holding: its value is the holding's amount times 100, its colour comes
     * from its quantity, and its title is that percentage with at most one decimal, so an amount
     * of 0.256 gives value 25.6 and title "25.6%". The folio number is bound before the null
     * check, so it appears even when no folio is selected, while the amount headers are filled
     * only when selectedFolio is set.
     */
    private void populatePieGraph(final View pieGraphView) {

        for (int index = 0, len = holdings.size(); index < len; index++) {

            final PieSlice slice = new PieSlice();
            slice.setValue((float) holdings.get(index).getAmount() * 100);
            slice.setColor(holdings.get(index).getQuantity());
            slice.setTitle(formatPercent(holdings.get(index).getAmount() * 100) + '%');
            pieGraph.addSlice(slice);

        }
        pieGraph.setOnSliceClickedListener(sliceListener);

        bindFolioNumber(pieGraphView);

        if (selectedFolio == null) {
            return;
        }

        if (ScreenUtils.isTablet(getActivity())) {
            bindCorporateHeader(pieGraphView);

        } else {
            bindMobileHeader(pieGraphView);
        }

    }

    /**
     * Tablet variant: writes the selected folio's monthly limit into the amount-invested field and
     * its daily limit into the current-value field, sets both labels and gives both currency views
     * the font from the rupee.ttf asset.
     */
    private void bindCorporateHeader(final View pieGraphView) {
        amountInvestedView.setText("" + formatAmount(Double.valueOf(selectedFolio.getMonthlyLimit())));
        currentValueView.setText("" + formatAmount(Double.valueOf(selectedFolio.getDailyLimit())));

        ((TextView) pieGraphView.findViewById(R.id.amount_invested_label)).
                setText(getString(R.string.pie_graph_header_title_amount_invested));
        ((TextView) pieGraphView.findViewById(R.id.current_value_label)).
                setText(getString(R.string.pie_graph_header_title_current_value));

        final Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "rupee.ttf");

        ((TextView) pieGraphView.findViewById(R.id.amount_invested_rupee_view)).
                setTypeface(font);
        ((TextView) pieGraphView.findViewById(R.id.current_value_rupee_view)).
                setTypeface(font);

    }

    /**
     * Phone variant of bindCorporateHeader, writing the same values and labels into the mobile
     * views. It relies on createPieGraphHeader having bound amountInvestedView and
     * currentValueView to the mobile header fields.
     */
    private void bindMobileHeader(final View pieGraphView) {

        amountInvestedView.setText("" + formatAmount(Double.valueOf(selectedFolio.getMonthlyLimit())));
        currentValueView.setText("" + formatAmount(Double.valueOf(selectedFolio.getDailyLimit())));

        ((TextView) pieGraphView.findViewById(R.id.amount_invested_label_mobile)).
                setText(getString(R.string.pie_graph_header_title_amount_invested));
        ((TextView) pieGraphView.findViewById(R.id.current_value_label_mobile)).
                setText(getString(R.string.pie_graph_header_title_current_value));

        final Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "rupee.ttf");

        ((TextView) pieGraphView.findViewById(R.id.amount_invested_rupee_view_mobile)).
                setTypeface(font);
        ((TextView) pieGraphView.findViewById(R.id.current_value_rupee_view_mobile)).
                setTypeface(font);

    }

    /**
     * Always makes the label visible but fills it only when the cached portfolio has an active
     * order, as "tertiaryCode/primaryCode". readArguments builds the same string to compare
     * against the incoming folio number.
     */
    private void bindFolioNumber(final View pieGraphView) {

        final TextView folioNumberView = (TextView) pieGraphView.findViewById(R.id.folio_number_label);

        folioNumberView.setVisibility(View.VISIBLE);

        TransactionOrder selectedOrder = TransactionCache.getInstance().
                getPortfolio().findFirstActive();

        if (selectedOrder == null) {
            return;
        }

        folioNumberView.setText(selectedOrder.getTertiaryCode() + "/" + selectedOrder.getPrimaryCode());

    }

    /**
     * The progress dialog shown here is closed by the fetch callbacks or by the empty-state
     * branch. When offline, open dialogs are dismissed and a network error alert is shown whose OK
     * button cancels it and finishes the host activity.
     */
    private void loadFolioDetails() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {

            DialogUtils.showProgressDialog(getActivity(), R.string.loading);

            if (fromDistributor) {
                fetchDistributorFolioDetails();
            } else {
                fetchFolioDetails();
            }

        } else {
            DialogUtils.dismissAllDialogs();
            DialogUtils.showAlertDialogWithCancelFlag(getActivity(), R.string.network_error,
                    R.string.ok, (dialog, which) -> {
                        dialog.cancel();
                        activity.finish();
                    }, false);
        }

    }

    /**
     * Clears the urgent flag on every cached transaction and then sets it on the one at position,
     * leaving only that one flagged. position must be a valid index; nothing happens when the
     * portfolio or its list is null or empty.
     */
    private void markSelectedFolio(final int position) {

        if (folioStore != null) {
            List<TransactionOrder> transactions = folioStore.getTransactions();
            if (transactions != null && transactions.size() > 0) {
                for (TransactionOrder trancOrders : transactions) {
                    trancOrders.setUrgent(false);
                }
                transactions.get(position).setUrgent(true);
            }
        }
    }

    /**
     * Rounds through EmployeeIdUtils.roundHalfEven and formats with no decimals. DecimalFormat
     * uses only the last grouping interval of the pattern, so digits are grouped in threes: a
     * rounded 1234567 prints as "1,234,567".
     */
    private String formatAmount(final Double value) {

        return new DecimalFormat("##,##,###").format(EmployeeIdUtils.roundHalfEven(value));
    }

    /**
     * Fetches detail for the cached transaction at position, which must be in range. With no
     * tertiary code there is nothing to request, so the dialog is closed and the empty state is
     * shown.
     */
    private void fetchFolioDetails() {

        TransactionOrder selectedTransaction = TransactionCache.getInstance().
                getPortfolio().getTransactions().get(position);


        if (selectedTransaction != null && selectedTransaction.getTertiaryCode() != null &&
                !TextUtils.isEmpty(selectedTransaction.getTertiaryCode())) {

            markSelectedFolio(position);

            PortfolioLoader.fetchFolioDetail(getActivity(), selectedTransaction.getTertiaryCode(), new ResultListener() {
                @Override
                public void onSuccess(final Object result) {

                    // The result is cast to String and handed to onLoaded, which ignores it; the
                    // screen is rebuilt from the cache in showFolioContent.
                    onLoaded((String) result);
                }

                public void onLoaded(final String result) {

                    DialogUtils.dismissAllDialogs();
                    showFolioContent();

                }

                @Override
                public void onError(final byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    // Dialogs are dismissed first, so the alert or login redirect raised by
                    // handleError is the only one on screen.
                    handleError(errorCode);

                }
            });

        } else {
            DialogUtils.dismissAllDialogs();
            showEmptyState();
        }

    }

    /**
     * Distributor variant: sends the transaction's tertiary code together with its client name and
     * checks only that the transaction is non-null. Its callbacks behave as in fetchFolioDetails.
     */
    private void fetchDistributorFolioDetails() {

        TransactionOrder selectedTransaction = TransactionCache.getInstance().
                getPortfolio().getTransactions().get(position);


        if (selectedTransaction != null) {

            markSelectedFolio(position);

            PortfolioLoader.fetchDistributorFolioDetail(getActivity(), selectedTransaction.
                            getTertiaryCode(), selectedTransaction.getClientName(),
                    new ResultListener() {
                        @Override
                        public void onSuccess(final Object result) {

                            onLoaded((String) result);
                        }

                        public void onLoaded(final String result) {

                            DialogUtils.dismissAllDialogs();
                            showFolioContent();

                        }

                        @Override
                        public void onError(final byte errorCode) {
                            DialogUtils.dismissAllDialogs();
                            handleError(errorCode);

                        }
                    });

        }

    }

    /**
     * Builds the list from the first active folio's redemptions. When that folio has none, nothing
     * is added; only a missing active folio leads to the empty state. On tablets the host first
     * receives the folio's monthly and daily limits, a null folio number and the portfolio's
     * flagged and active states, then the list item type.
     */
    private void showFolioContent() {

        selectedFolio = folioStore.findFirstActive();

        if (selectedFolio != null) {

            holdings = selectedFolio.getRedemptions();

            if (null != holdings && holdings.size() > 0) {

                if (ScreenUtils.isTablet(getActivity())) {
                    folioAdapter.setSelectable(true);

                    if (portfolioListener != null) {

                        portfolioListener.onSummaryChanged(selectedFolio.getMonthlyLimit(),
                                selectedFolio.getDailyLimit(), null, folioStore.isFlagged(),
                                folioStore.isActive());
                        portfolioListener.onListTypeChanged(listItemType);
                    }
                }

                // The header goes in before the footer and before setAdapter, the order that older
                // ListView versions require for header and footer views.
                View retView = createPieGraphHeader();

                if (null != retView) {
                    folioListView.addHeaderView(retView);


                    if (ScreenUtils.isTablet(getActivity())) {
                        pieGraphView.findViewById(R.id.pie_graph_header_mobile).setVisibility(View.GONE);

                        // In landscape on a tablet the pie graph starts hidden; showPieGraph can
                        // bring it back.
                        if (getResources().getConfiguration().orientation ==
                                Configuration.ORIENTATION_LANDSCAPE) {
                            hidePieGraph();
                        }
                    }
                }

                // The footer button calls onNextMonth on the host when one is attached.
                View footerView = createViewAllFundsFooter();
                folioListView.addFooterView(footerView);


                // Rows are the header at 0, holdings at 1 to n and the footer at n+1, and
                // onItemClick relies on this layout; the selected index is counted within the
                // adapter, not the list.
                folioAdapter.setSelectedIndex(position);
                folioAdapter.setItems(selectedFolio.getRedemptions());
                folioListView.setAdapter(folioAdapter);

            }

        } else {

            showEmptyState();
        }


    }

    private View createViewAllFundsFooter() {
        View retPieView;
        retPieView = getActivity().getLayoutInflater().inflate(R.layout.view_all_funds_button, null);
        retPieView.findViewById(R.id.view_all_funds_button).setVisibility(View.VISIBLE);
        retPieView.findViewById(R.id.view_all_funds_button).
                setOnClickListener(view -> {

                    if (portfolioListener != null) {
                        portfolioListener.onNextMonth();
                    }
                });

        return retPieView;
    }

    /**
     * Runs from onActivityCreated, after the view exists, because it looks up the list view and
     * showEmptyState uses getView(). The list view is found before the bundle check and the
     * adapter is built before loading, since both the empty-state path and showFolioContent use
     * them.
     */
    private void readArguments() {
        final Bundle args = getArguments();
        folioListView = (ListView) getView().findViewById(R.id.folio_list_view);

        if (args != null) {

            listItemType = args.getByte("list_item_type");
            final String folioNumber = args.getString("folio_number");
            position = args.getInt("position");
            fromDistributor = args.getBoolean("from_distributor");
            selectedFolio = TransactionCache.getInstance().getPortfolio().findFirstActive();
            isCorporateUser = args.getBoolean("IS_CORPORATE_USER", false);

            folioListView.setOnItemClickListener(this);
            folioAdapter = new FundTypeAdapter(getActivity());
            loadFolioStore();

            if (selectedFolio != null) {
                final String incomingFolioNumber = folioNumber;
                final String currentFolioNumber = selectedFolio.getTertiaryCode() + "/" +
                        selectedFolio.getPrimaryCode();
                // Both outcomes end in loadFolioDetails: a match with the cached active folio goes
                // through reloadFolioDetails, anything else calls it directly. For example, an
                // incoming "ABC/123" equal to the cached codes joined by "/" counts as a reload.
                final boolean isReload = incomingFolioNumber.contentEquals(currentFolioNumber);

                if (isReload) {
                    reloadFolioDetails();
                } else {
                    loadFolioDetails();
                }

            } else {
                loadFolioDetails();
            }

            // The log request with code 16 is sent only when online. It is formatted with the
            // stored investor user id (an empty string if none was saved) and the incoming folio
            // number.
            if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                final String investorUserId = PreferenceManager.getInstance().getString(
                        "logged_in_investor_user_id", "");
                RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().
                                getApplicationContext(), 16,
                        String.format(getString(R.string.viewed_folio_specific_portfolio_log),
                                investorUserId, folioNumber)));
            }

        } else {
            AppLogger.debug(TAG, "Bundle Is Empty");
            showEmptyState();
        }

    }

    private void reloadFolioDetails() {

        loadFolioDetails();

    }

    /**
     * Hides the list. Tablets also hide the list header and tell the host there are no folios,
     * while phones show the empty-portfolio text; the view-all-funds button is hidden in both
     * cases.
     */
    private void showEmptyState() {

        folioListView.setVisibility(View.GONE);

        if (ScreenUtils.isTablet(getActivity())) {
            getView().findViewById(R.id.folio_list_header).setVisibility(View.GONE);

            if (portfolioListener != null) {
                portfolioListener.onNoFolios();
            }
        } else {
            TextView emptyText = (TextView) getView().findViewById(
                    R.id.list_empty_text_view);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getString(R.string.empty_portfolio_list));
        }
        getView().findViewById(R.id.view_all_funds_button).setVisibility(View.GONE);
    }

    private void loadFolioStore() {
        folioStore = TransactionCache.getInstance().getPortfolio();

    }


    /**
     * Ignores taps on the footer row at holdings.size() + 1, so with 3 holdings, rows 1 to 3 are
     * folios and row 4 is the footer. holdings is set only once showFolioContent has run.
     */
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view,
                            final int position, final long id) {

        if (position != holdings.size() + 1) {
            onFolioClicked(position);
        }
    }

    /**
     * showPieGraph and hidePieGraph do nothing until createPieGraphHeader has inflated
     * pieGraphView.
     */
    public void showPieGraph() {
        if (pieGraphView != null) {
            pieGraphView.findViewById(R.id.pie_graph_parent).setVisibility(View.VISIBLE);
        }
    }

    public void hidePieGraph() {
        if (pieGraphView != null) {
            pieGraphView.findViewById(R.id.pie_graph_parent).setVisibility(View.GONE);
        }
    }

    /**
     * Cleared while a click is being handled and set again afterwards, so a click arriving during
     * handling is dropped.
     */
    private boolean clickInProgress = true;

    /**
     * Row 0 is the pie header and is ignored; every other row is shifted down by one, so row 2
     * becomes index 1. That index goes to the host with listItemType, is stored as position and is
     * marked in the adapter. portfolioListener must be non-null here.
     */
    private void onFolioClicked(int position) {

        if (clickInProgress) {
            clickInProgress = false;
            if (position != 0) {
                int newPosition = position - 1;   // The first item is header

                portfolioListener.onFolioSelected(listItemType, newPosition);

                this.position = newPosition;

                folioAdapter.setSelectedIndex(newPosition);
            }

            clickInProgress = true;
        }
    }

    /**
     * Rethrows a failed cast with a message naming the host class and the interface it must
     * implement.
     */
    private PieGraph.PieSliceListener asSliceListener(final Object sliceListener) {

        try {

            return (PieGraph.PieSliceListener) sliceListener;

        } catch (ClassCastException exception) {

            throw new ClassCastException(sliceListener.getClass().getName()
                    + " must implement " + PieGraph.PieSliceListener.class.getName());

        }

    }

    /**
     * Keeps at most one decimal and forces no extra digits: 33.333 gives "33.3" and 50.0 gives
     * "50". Integer digits beyond the pattern are kept, so 100.0 gives "100".
     */
    private String formatPercent(final Double percent) {

        final DecimalFormat formatter = new DecimalFormat("##.#");

        return formatter.format(percent);

    }

    /**
     * Code 20 asks the login redirector, if one is set, to show the investor login. Codes 21 and
     * 47 show their own server error alerts and any other code shows the network error alert, each
     * finishing the host activity when OK is pressed.
     */
    private void handleError(final byte errorCode) {

        switch (errorCode) {

            case 20:

                if (loginRedirector != null) {

                    loginRedirector.showLoginRedirect(getActivity(), "Investor");

                }

                break;

            case 21:

                DialogUtils.showAlertDialogWithCancelFlag(getActivity(), R.string.server_internal_error,
                        R.string.ok, (dialog, which) -> activity.finish(), false);
                break;

            case 47:

                DialogUtils.showAlertDialogWithCancelFlag(getActivity(), R.string.error_communicating_to_server,
                        R.string.ok, (dialog, which) -> activity.finish(), false);
                break;

            default:

                DialogUtils.showAlertDialogWithCancelFlag(getActivity(), R.string.network_error,
                        R.string.ok, (dialog, which) -> {
                            dialog.cancel();
                            activity.finish();
                        }, false);

        }

    }


}
