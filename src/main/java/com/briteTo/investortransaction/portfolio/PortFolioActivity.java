/*
 * Shows one investor's portfolio. On phones a PortfolioFragment fills the main container. On
 * tablets the landscape summary header is bound, the fragment goes into a list container, and a
 * pie fragment is rebuilt whenever the list type changes. Callbacks from the fragments update the
 * header and route taps to folio details, scheme lists, SIP history or investor details. Folio
 * data is read from the TransactionCache portfolio; fetches go through PortfolioLoader behind a
 * progress dialog, and a successful fetch reopens the scheme picker. Identity extras read in
 * onCreate are passed on to the list fragment and to the screens it opens.
 */
package com.briteTo.investortransaction.portfolio;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.DistributorHomeActivity;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.search.InvestorDetailsActivity;
import com.briteTo.distributortransaction.search.SearchAllInvestorFragment;
import com.briteTo.investortransaction.model.Holding;
import com.briteTo.investortransaction.model.PortfolioSummary;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.portfolio.piechart.PieGraph;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.newinvestor.ConfirmationCallback;
import com.briteTo.newinvestor.sip.NewInvestorOptionsFragment;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.EmployeeIdUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Several of the listener callbacks it implements are left empty; the ones with bodies drive the
 * header, the sync banner and the navigation.
 */
public class PortFolioActivity extends DistributorBaseActivity implements View.OnClickListener, LoginRedirectListener,
        SearchAllInvestorFragment.SearchResultListener, SchemeSelectionListener, PortfolioDetailsListener, PieGraph.PieSliceListener, ConfirmationCallback
{
    private static final String LOG_TAG = PortFolioActivity.class.getSimpleName();

    /**
     * readExtras must run before setupLayout, because showListFragment copies userType, folioNo,
     * panNo and the profile into the fragment arguments. If it ran later, those values would still
     * be null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_investor_portfolio);
        if(NewInvestorService.isDistributorUser())
            setPageTitle(getString(R.string.investor_portfolio));
        else
            setPageTitle(getString(R.string.my_portfolio_title));
        readExtras();
        setupLayout();
        showHomeButton();
    }

    /**
     * The header views are bound by bindViews, which setupLayout calls only on tablets.
     */
    private TextView currentValueView;

    private TextView amountInvestedValueView;

    private TextView currentValueLandscapeView;

    private TextView amountInvestedLandscapeView;

    private LinearLayout sipHistoryView;

    /**
     * Set from the distributor-user check at the end of setupLayout.
     */
    private boolean isInvestorMode;

    /**
     * The sync banner is hidden in bindViews, shown by onSyncStarted and hidden again by
     * onDismissRequested. Its text comes from updateSyncLabel.
     */
    private RelativeLayout portfolioSyncLayout;

    private TextView portfolioSyncLabel;

    private LinearLayout refreshLayout;

    /**
     * Both flags are copied from each onSummaryChanged. isSipOnlyView keeps the landscape pie
     * graph hidden when updateOrientationLayout runs later.
     */
    private boolean hasSipFromCallback, isSipOnlyView;

    private TextView currentValueRupeeView, amountInvestedRupeeView;
    /**
     * Holds the PortfolioFragment that attached most recently. A new one attaches on each
     * showListFragment call, so this is the live list used by the refresh button and by
     * configuration changes.
     */
    private SchemeListActions portfolioListFragment;

    @Override
    public void onAttachFragment(Fragment fragment)
    {
        super.onAttachFragment(fragment);
        // Only a PortfolioFragment is captured; the pie, dialog and new-investor fragments pass
        // through untouched.
        if (fragment instanceof PortfolioFragment)
        {
            portfolioListFragment = (SchemeListActions) fragment;
        }
    }

    /**
     * Both come from the launching intent, and isCorporateUser defaults to false. The corporate
     * flag is forwarded to the details, SIP history and scheme screens.
     */
    private String userType;
    private boolean isCorporateUser;

    /**
     * The pan, profile and folio values are read only when the launch carries the
     * SearchAllInvestorFragment flag. Otherwise they stay null and are passed on as null.
     */
    private void readExtras()
    {
        final Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            userType = extras.getString("user_type");
            isCorporateUser = extras.getBoolean("IS_CORPORATE_USER",false);
            if (extras.getBoolean("SearchAllInvestorFragment"))
            {
                panNo = extras.getString("pan_no");
                distributedSelectedPanData =(DistributorProfile) extras.getParcelable("distributed_selected_pan_data");
                folioNo = extras.getString("folio_no");
            }
        }

    }

    /**
     * Both branches show the list with type 0: tablets use the tablet list container after binding
     * the header, and phones use view_portfolio_container.
     */
    private void setupLayout()
    {
        if (ScreenUtils.isTablet(this))
        {

            bindViews();
        }
        else
        {
            showListFragment(R.id.view_portfolio_container, (byte) 0);
        }
        isInvestorMode = NewInvestorService.isDistributorUser();
    }

    private void bindViews()
    {
        amountInvestedValueView = (TextView) findViewById(R.id.amount_invested_value_text_view);
        currentValueView = (TextView) findViewById(R.id.current_value_text_view);
        amountInvestedLandscapeView = (TextView) findViewById(R.id.amount_invested_value_text_view_landscape);
        currentValueLandscapeView = (TextView) findViewById(R.id.current_value_text_view_landscape);
        currentValueRupeeView = (TextView) findViewById(R.id.current_value_rupee_view_landscape);
        amountInvestedRupeeView = (TextView) findViewById(R.id.amount_invested_rupee_view_landscape);

        sipHistoryView = (LinearLayout) findViewById(R.id.sip_history_view);
        portfolioSyncLayout = (RelativeLayout) findViewById(R.id.portfolio_sync_layout);
        refreshLayout = (LinearLayout) findViewById(R.id.refresh_layout);
        portfolioSyncLabel = (TextView) findViewById(R.id.portfolio_sync_label_text);

        // The refresh button calls into portfolioListFragment, so it needs onAttachFragment to
        // have seen a PortfolioFragment first.
        refreshLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                portfolioListFragment.onSchemesShown();
            }
        });

        // The banner starts hidden until onSyncStarted reports a sync.
        portfolioSyncLayout.setVisibility(View.GONE);

        if (ScreenUtils.isTablet(this))
        {
            // The landscape SIP history button is handled by onClick(View).
            findViewById(R.id.sip_history_button_landscape).setOnClickListener(this);
        }
        showListFragment(R.id.list_view_container, (byte) 0);
    }

    /**
     * Shows the landscape or portrait header set, margins and pie visibility for the current
     * orientation, and tells the list fragment which header it should show.
     */
    private void updateOrientationLayout()
    {
        // The layout is left as it is while an alert or progress dialog is up, for example during
        // a folio fetch or while an error is shown.
        if (DialogUtils.isAlertShowing() || DialogUtils.isProgressShowing())
        {

            return;
        }
        PortfolioFragment portfolioFragment;
        portfolioFragment = ((PortfolioFragment) getSupportFragmentManager().findFragmentById(R.id.list_view_container));
        // In landscape the landscape header is shown, and the pie graph too unless the last
        // summary was SIP-only. The wider margins are applied and the fragment shows its folio
        // header.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            findViewById(R.id.pie_graph_header).setVisibility(View.GONE);
            findViewById(R.id.pie_graph_header_landscape).setVisibility(View.VISIBLE);
            if (!isSipOnlyView)
            {
                findViewById(R.id.pie_graph_parent).setVisibility(View.VISIBLE);
            }

            setLandscapeMargins();

            if (portfolioFragment != null)
            {
                portfolioFragment.showFolioHeader();
            }
            // The updated-date row is shown in landscape only for distributor users.
            if(NewInvestorService.isDistributorUser())
                findViewById(R.id.updated_date_layout).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.updated_date_layout).setVisibility(View.GONE);
        }
        else
        {
            // In portrait both headers and the activity's pie graph are hidden, and the fragment
            // shows its own pie parent instead.
            setPortraitMargins();
            findViewById(R.id.pie_graph_header_landscape).setVisibility(View.GONE);
            findViewById(R.id.pie_graph_header).setVisibility(View.GONE);
            findViewById(R.id.pie_graph_parent).setVisibility(View.GONE);
            if (portfolioFragment != null) {
                portfolioFragment.showPieGraphParent();
            }
        }

    }

    /**
     * Android calls this only for changes the activity is declared to handle itself; otherwise it
     * recreates the activity and onCreate runs again. The layout is updated before super, and the
     * list fragment is told its schemes are hidden.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateOrientationLayout();
        portfolioListFragment.onSchemesHidden();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Edits the container's existing LayoutParams in place without setLayoutParams, so the margins
     * take effect when the view is next laid out. The cast needs the container's parent to be a
     * LinearLayout, or it throws ClassCastException.
     */
    private void setLandscapeMargins()
    {
        LinearLayout.LayoutParams marginLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.list_view_container)
                .getLayoutParams();
        marginLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.iprumf_common_double_margin);
        marginLayoutParams.rightMargin = (int) getResources().getDimension(R.dimen.iprumf_common_double_margin);
    }

    /**
     * Same in-place edit, using the dimension for portrait side margins.
     */
    private void setPortraitMargins()
    {
        LinearLayout.LayoutParams marginLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.list_view_container)
                .getLayoutParams();
        marginLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.login_password_margin_top);
        marginLayoutParams.rightMargin = (int) getResources().getDimension(R.dimen.login_password_margin_top);
    }


    /**
     * Starts from the launching intent's extras when there are any, so the fragment also sees keys
     * such as IS_CORPORATE_USER. It then sets the list type and the values kept by readExtras on
     * top of them.
     */
    private void showListFragment(int containerId, byte listType)
    {
        final Bundle bundle = (getIntent().getExtras() != null)
                ? getIntent().getExtras()
                : new Bundle();
        bundle.putByte("list_item_type", listType);
        bundle.putString("user_type",userType);
        bundle.putString("folio_no",folioNo);
        bundle.putString("pan_no",panNo);
        bundle.putParcelable("distributed_selected_pan_data",distributedSelectedPanData);
        PortfolioFragment portfolioFragment = new PortfolioFragment();
        portfolioFragment.setArguments(bundle);
        FragmentNavigator.clearAndReplace(this, containerId, portfolioFragment);
    }

    /**
     * Does nothing on phones. On tablets the pie fragment replaces the old one and receives only
     * the list type, not the intent extras.
     */
    private void showPieGraphFragment(int containerId, byte listType)
    {
        if (ScreenUtils.isTablet(this))
        {
            PortfolioPieFragment pieFragment = new PortfolioPieFragment();
            Bundle pieGraphBundle = new Bundle();
            pieGraphBundle.putByte("list_item_type", listType);
            pieFragment.setArguments(pieGraphBundle);

            FragmentNavigator.replaceFragment(this, containerId, pieFragment);
        }
    }

    /**
     * No state is added here. After recreation, onCreate reads the fields again from the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        AppLogger.debug("TAG", "Portfolio OnSaved");
    }


    /**
     * A null bundle is ignored. Otherwise the fragment's bundle travels as a single nested extra
     * under scheme_detail.
     */
    @Override
    public void onOpenFolioDetails(Bundle bundle)
    {
        if (bundle != null)
        {
            final Intent portfolioDetailsIntent = new Intent(this, PortfolioSchemeDetailsActivity.class);
            portfolioDetailsIntent.putExtra("scheme_detail", bundle);
            portfolioDetailsIntent.putExtra("IS_CORPORATE_USER",isCorporateUser);
            startActivity(portfolioDetailsIntent);
        }
    }

    /**
     * The list type is ignored; only the row position picks the folio.
     */
    @Override
    public void onFolioSelected(byte type, int position)
    {
        openFolioDetails(position);
    }

    @Override
    public void onError(byte errorCode)
    {
    }

    /**
     * Each list-type change rebuilds the tablet pie fragment for that type.
     */
    @Override
    public void onListTypeChanged(byte type)
    {
        showPieGraphFragment(R.id.piegraph_container, type);
    }

    /**
     * The SIP flags are stored before updateOrientationLayout runs, so it can apply the SIP-only
     * state. The landscape header is filled after that.
     */
    @Override
    public void onSummaryChanged(double totalInvestedAmount, double currentValue,String lastUpdatedOnString, boolean hasSip, boolean isSipOnly)
    {
        hasSipFromCallback = hasSip;
        isSipOnlyView = isSipOnly;
        updateOrientationLayout();
        // The SIP history button is hidden only for a tablet distributor session whose summary is
        // SIP-only. Any other combination shows it.
        if(ScreenUtils.isTablet(this) && NewInvestorService.isDistributorUser() && isSipOnly)
            findViewById(R.id.sip_history_button_landscape).setVisibility(View.GONE);

        else
            findViewById(R.id.sip_history_button_landscape).setVisibility(View.VISIBLE);

        // The typeface is loaded from the assets on each summary update and applied to both
        // currency symbol views.
        Typeface fontawesome  = Typeface.createFromAsset(getAssets(), "rupee.ttf");

        ((TextView) findViewById(R.id.amount_invested_label_landscape)).setText(getString(R.string.pie_graph_header_title_amount_invested));
        ((TextView) findViewById(R.id.current_value_label_landscape)).setText(getString(R.string.pie_graph_header_title_current_value));

        ((TextView) findViewById(R.id.current_value_rupee_view_landscape)).setTypeface(fontawesome);
        ((TextView) findViewById(R.id.amount_invested_rupee_view_landscape)).setTypeface(fontawesome);

        // The updated-date row is only touched for distributor users. It is shown with the text
        // when that text is non-empty, and hidden for null or empty.
        if(NewInvestorService.isDistributorUser())
        {
            if(lastUpdatedOnString != null && !TextUtils.isEmpty(lastUpdatedOnString))
            {
                findViewById(R.id.updated_date_layout).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.updated_date_landscape)).setText(lastUpdatedOnString);
            }
            else
                findViewById(R.id.updated_date_layout).setVisibility(View.GONE);
        }
        // Both totals go through formatAmount, so they show no decimals and are grouped in threes.
        amountInvestedLandscapeView.setText(formatAmount(totalInvestedAmount));
        currentValueLandscapeView.setText(formatAmount(currentValue));

            amountInvestedRupeeView.setVisibility(View.VISIBLE);
            currentValueRupeeView.setVisibility(View.VISIBLE);

        // A SIP-only summary hides the SIP history block and the pie graph in any orientation.
        // Otherwise the pie graph is shown again only in landscape, and portrait keeps it hidden.
        if (isSipOnly)
        {
            sipHistoryView.setVisibility(View.GONE);
            findViewById(R.id.pie_graph_parent).setVisibility(View.GONE);
        }
        else
        {
            sipHistoryView.setVisibility(View.VISIBLE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                findViewById(R.id.pie_graph_parent).setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Replaces the whole tab layout with the empty-list message; nothing in this activity shows
     * the tabs again.
     */
    @Override
    public void onNoFolios()
    {
        findViewById(R.id.view_portfolio_tab_layout).setVisibility(View.GONE);
        findViewById(R.id.empty_folio_list).setVisibility(View.VISIBLE);

    }

    @Override
    public void onNextMonth()
    {

    }

    @Override
    public void onPreviousMonth()
    {

    }

    /**
     * Request code 4 is the one onActivityResult checks. panNo and folioNo are null unless the
     * launch came from investor search.
     */
    @Override
    public void onRequestCallBack()
    {
        Intent sipHistoryIntent = new Intent(this, SipTransactionHistoryListActivity.class);
        sipHistoryIntent.putExtra("pan_no",panNo);
        sipHistoryIntent.putExtra("folio_no",folioNo);
        sipHistoryIntent.putExtra("IS_CORPORATE_USER", this.isCorporateUser);
        startActivityForResult(sipHistoryIntent,4);
    }

    /**
     * The position indexes the cached portfolio's transaction list. currentValue is the
     * portfolio's total value, not the value of that row.
     */
    private void openFolioDetails(int position)
    {
        Intent intent = new Intent(this, FolioDetailsActivity.class);
        intent.putExtra("IS_CORPORATE_USER", isCorporateUser);
        TransactionOrder transactionOrder = TransactionCache.getInstance().getPortfolio().
                getTransactions().get(position);
        final double currentValue = TransactionCache.getInstance().getPortfolio().getTotalValue();
        if(transactionOrder!=null)
        {
            // Multi-broker folios (or single-broker ones with no value) open the investor details screen instead
            if (transactionOrder.getAgentName() != null &&
                    (!isCorporateUser) &&
                    ("MULTI_BROKER".equalsIgnoreCase(transactionOrder.getAgentName()) ||
                    (currentValue == 0 && "SINGLE_BROKER".equalsIgnoreCase(transactionOrder.getAgentName())))
                    && NewInvestorService.isDistributorUser())
            {
                // This intent is a new one, so the corporate flag put earlier is not carried over.
                // The branch is reached only by non-corporate distributor users, with the folio's
                // tertiary code passed under two keys.
                intent = new Intent(this, InvestorDetailsActivity.class);
                intent.putExtra("launchedFromSearchAllInvestors",true);
                intent.putExtra("user_type", userType);
                intent.putExtra("selected_folio", transactionOrder.getTertiaryCode());
                intent.putExtra("FOLIO_NUMBER", transactionOrder.getTertiaryCode());
            }
            else
            {
                // folio_number joins the tertiary and primary codes with a slash; for example,
                // tertiary 123 and primary 45 give 123/45. from_distributor is true when a pan
                // number came in with the launch.
                intent.putExtra("position", position);
                intent.putExtra("folio_number", transactionOrder.getTertiaryCode() + "/" + transactionOrder.getPrimaryCode());
                intent.putExtra("from_distributor", !TextUtils.isEmpty(panNo));
            }
        }
        // When the row holds null, FolioDetailsActivity still starts, carrying only the corporate
        // flag.
        startActivity(intent);
    }

    /**
     * DecimalFormat uses only the interval after the last grouping separator, so this pattern
     * groups digits in threes with no fraction digits. For example, a rounded 1234567 prints as
     * 1,234,567.
     */
    private String formatAmount(Double amountInvested)
    {
        DecimalFormat decimalFormat = new DecimalFormat("##,##,##,###");
        return decimalFormat.format(EmployeeIdUtils.roundHalfEven(amountInvested));

    }

    /**
     * Clears the session's selections first. It then marks the given order urgent, and also the
     * session's own order with the same tertiary code, so both carry the flag whether or not they
     * are the same object.
     */
    private void resetFolioCache(TransactionOrder transactionOrder)
    {
        DistributorSession.getInstance().clearSelections();
        if (transactionOrder != null)
        {
            transactionOrder.setUrgent(true);

            TransactionOrder order = DistributorSession.getInstance().findTransaction(transactionOrder.getTertiaryCode(), (String) null);
            if (order != null)
            {
                order.setUrgent(true);
            }
        }
    }

    /**
     * Set only by readExtras for launches from investor search; null otherwise.
     */
    private String panNo;
    private DistributorProfile distributedSelectedPanData;
    private String folioNo;

    /**
     * When offline, all dialogs are closed, a network alert whose OK cancels it is shown, and
     * nothing is fetched. When online, a progress dialog opens; each fetch callback closes it with
     * dismissAllDialogs. Distributor users go through fetchInvestorFolio and other users through
     * fetchDistributorFolio.
     */
    private void loadFolioData(int position)
    {
        if (!NetworkUtils.isNetworkConnected(this))
        {
            DialogUtils.dismissAllDialogs();
            DialogUtils.showAlertDialogWithCancelFlag(this, R.string.network_error, R.string.ok, (dialog, which) -> dialog.cancel(), false);
            return;
        }
        DialogUtils.showProgressDialog(this,R.string.loading);
        if (NewInvestorService.isDistributorUser())
        {
            fetchInvestorFolio(position);
        }
        else
        {
            fetchDistributorFolio(position);
        }
    }

    /**
     * Always fetches for the first cached transaction, whatever the position, using its tertiary
     * code and client name. The session cache is reset before the request, and position is only
     * handed on to the picker.
     */
    private void fetchInvestorFolio(final int position)
    {
        final TransactionOrder transactionOrder = TransactionCache.getInstance().getPortfolio().
                getTransactions().get(0);
        resetFolioCache(transactionOrder);
        if(transactionOrder!=null)
        {
            PortfolioLoader.fetchDistributorFolioDetail(this, transactionOrder.getTertiaryCode(), transactionOrder
                            .getClientName(), new ResultListener()
            {
                @Override
                public void onSuccess(Object result)
                {
                    onFolioLoaded((String) result);
                }

                // On success the dialogs close and the picker opens again with afterFolioFetch
                // true. If there are still no redemptions, the flow stops there and does not fetch
                // again.
                public void onFolioLoaded(String folioResult)
                {
                    DialogUtils.dismissAllDialogs();
                    openSchemePicker(position, true);
                }

                // On failure the dialogs close and the byte code is turned into a message or a
                // login redirect by showServerError.
                @Override
                public void onError(byte errorCode)
                {
                    DialogUtils.dismissAllDialogs();
                    showServerError(errorCode);
                }
            });
        }

    }

    /**
     * Same flow as fetchInvestorFolio, but it fetches by tertiary code alone through
     * fetchFolioDetail and does not reset the session cache.
     */
    private void fetchDistributorFolio(final int position)
    {
        TransactionOrder transactionOrder=TransactionCache.getInstance().getPortfolio().
                getTransactions().get(0);
        if (transactionOrder != null)
        {
            PortfolioLoader.fetchFolioDetail(this, transactionOrder.getTertiaryCode(), new ResultListener()
            {
                @Override
                public void onSuccess(Object result)
                {
                    onFolioLoaded((String) result);

                }

                public void onFolioLoaded(String result)
                {
                    DialogUtils.dismissAllDialogs();
                    openSchemePicker(position, true);
                }

                @Override
                public void onError(byte errorCode)
                {
                    DialogUtils.dismissAllDialogs();
                    showServerError(errorCode);
                }
            });

        }
    }


    /**
     * Tablets show PurchaseSchemeListDialog in place, while phones open
     * PortfolioSchemeListActivity. The scheme type is the redemption at the given position if it
     * is in range, else the first one for distributor users, else "". afterFolioFetch tells a
     * call from a folio fetch's success, which fetches no folio again.
     */
    private void openSchemePicker(int position, boolean afterFolioFetch)
    {
        if (ScreenUtils.isTablet(this))
        {
            final List<Holding> redemptions = TransactionCache.getInstance().getPortfolio().findFirstActive().getRedemptions();
            String schemeType = "";
            if (redemptions != null && redemptions.size() > 0)
            {
                // For example, with three redemptions, position 1 picks the second name. Position
                // 5 or -1 falls back to the first name for distributor users and leaves it empty
                // for others.
                if (position > -1 && redemptions.size() > position)
                {
                    schemeType=redemptions.get(position).getName();
                }
                else if (NewInvestorService.isDistributorUser() && redemptions.size() > 0)
                {
                    schemeType=redemptions.get(0).getName();
                }

                // The dialog receives only the scheme type and the corporate flag, and is shown
                // under the tag pie_graph.
                Bundle pieGraphBundle = new Bundle();
                pieGraphBundle.putString("scheme_type", schemeType);
                pieGraphBundle.putBoolean("IS_CORPORATE_USER", isCorporateUser);
                PurchaseSchemeListDialog purchaseDialog = new PurchaseSchemeListDialog();
                purchaseDialog.setArguments(pieGraphBundle);
                purchaseDialog.show(getSupportFragmentManager(), "pie_graph");
            }
            else if (!afterFolioFetch)
            {
               // Each successful fetch calls this method again. With no redemptions the folio is
               // fetched once, and not again right after that fetch.
               loadFolioData(position);
            }
        }
        else
        {
            // Phones pass only the position. PortfolioSchemeListActivity works out the scheme type
            // itself from the same cached portfolio.
            final Intent schemeListIntent = new Intent(this, PortfolioSchemeListActivity.class);
            schemeListIntent.putExtra("scheme_position", position);
            schemeListIntent.putExtra("IS_CORPORATE_USER",isCorporateUser);
            startActivity(schemeListIntent);
        }

    }


    /**
     * A position of -1 is ignored. A non-distributor user with an active entry goes straight to
     * the picker. Otherwise a fetch starts only when the portfolio holds exactly one transaction
     * with a non-empty tertiary code, so zero or several transactions make the tap do nothing.
     */
    @Override
    public void onClick(int position)
    {
        if (position != -1)
        {
            final PortfolioSummary portfolioSummary = TransactionCache.getInstance().getPortfolio();
            if (portfolioSummary.findFirstActive() != null && !NewInvestorService.isDistributorUser())
            {
                openSchemePicker(position, false);
            }
            else
            {
                List<TransactionOrder> transactions = portfolioSummary.getTransactions();
                if (position != -1 && transactions != null && transactions.size() == 1)
                {
                    TransactionOrder transactionOrder = transactions.get(0);
                    resetFolioCache(transactionOrder);
                    if (transactionOrder != null && transactionOrder.getTertiaryCode() != null && !TextUtils.isEmpty(transactionOrder.getTertiaryCode()))
                    {
                        loadFolioData(position);
                    }
                }
            }

        }
    }

    /**
     * super gets the view first; both SIP history button ids then open the SIP history screen.
     */
    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        switch(view.getId())
        {
            case R.id.sip_history_button:
            case R.id.sip_history_button_landscape:
                onRequestCallBack();
                break;

        }
    }

    /**
     * Code 20 redirects to login with the Investor label, and 47 shows the communication error.
     * Code 21 and any other code show the internal server error.
     */
    private void showServerError(byte errorCode)
    {
        switch (errorCode)
        {
            case 20:
                showLoginRedirect(this, "Investor");

                break;

            case 21:
                DialogUtils.showAlertDialogWithCancelFlag(this, R.string.server_internal_error, R.string.ok, null, false);
                break;

            case 47:
                DialogUtils.showAlertDialogWithCancelFlag(this, R.string.error_communicating_to_server, R.string.ok, null, false);
                break;
            default:
                DialogUtils.showAlertDialogWithCancelFlag(this, R.string.server_internal_error, R.string.ok, null, false);
                break;
        }
    }


    /**
     * The existing-investor ETF flag is cleared for every result, including cancelled ones, before
     * the result is checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        EtfUtils.setExistingInvestorEtf(false);
        if(resultCode == Activity.RESULT_OK)
        {
            if(data != null)
            {
                switch (requestCode)
                {
                    // Request 4 is the SIP history screen started by onRequestCallBack. Only
                    // is_success true leads to any action.
                    case 4:
                        Bundle bundle = data.getExtras();
                        if (bundle != null)
                        {
                            final boolean isSuccess = bundle.getBoolean("is_success");
                            if (isSuccess)
                            {
                                // Investor users pass success back and close. Distributor users do
                                // the same when launched with neither nfo_login nor etf_login; with
                                // a login flag, the distributor home opens on top of this screen.
                                if (!NewInvestorService.isDistributorUser())
                                {
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtra("is_success", isSuccess);
                                    setResult(Activity.RESULT_OK,resultIntent);
                                    this.finish();
                                }
                                else
                                {
                                    if (!getIntent().getBooleanExtra("nfo_login",false) &&
                                            !getIntent().getBooleanExtra("etf_login",false)){
                                        Intent resultIntent = new Intent();
                                        resultIntent.putExtra("is_success", isSuccess);
                                        setResult(Activity.RESULT_OK,resultIntent);
                                        finish();
                                    }else{
                                        openDistributorHome();
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Starts the home screen without finishing this activity and without any intent flags.
     */
    private void openDistributorHome()
    {
        Intent distributorHomeIntent = new Intent(this, DistributorHomeActivity.class);
        startActivity(distributorHomeIntent);
    }


    /**
     * The fragment is added, not replaced, so the portfolio views stay underneath and back pops
     * the options. Tablets cover the tab layout and phones cover the list container.
     * commitAllowingStateLoss lets the commit succeed after state is saved, but the change is lost
     * if the activity is restored.
     */
    @Override
    public void openNewInvestorOptions(Bundle bundle)
    {
        NewInvestorOptionsFragment fragment = new NewInvestorOptionsFragment();
        fragment.setArguments(bundle);

        if(ScreenUtils.isTablet(this))
        {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                    .add(R.id.view_portfolio_tab_layout, fragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
        else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                    .add(R.id.view_portfolio_container, fragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }


    @Override
    public void onResult(int resultCode, final Bundle bundle)
    {

    }


    @Override
    public void onNewClientRequested()
    {

    }

    @Override
    public void onError(int message, final Bundle bundle)
    {

    }


    /**
     * A count above 1 fills the plural format string with the number, for example 3. A count of 1,
     * 0 or less uses the single-folio text.
     */
    @Override
    public void updateSyncLabel(int noOfFolios)
    {
        if (noOfFolios > 1)
        {
            portfolioSyncLabel.setText(String.format(getString(R.string.portfolio_sync_label),noOfFolios));
        }
        else
        {
            portfolioSyncLabel.setText(getString(R.string.portfolio_sync_label_one_folio));
        }

    }

    @Override
    public void onSyncStarted()
    {
      portfolioSyncLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Hides the sync banner that onSyncStarted showed.
     */
    @Override
    public void onDismissRequested()
    {
        portfolioSyncLayout.setVisibility(View.GONE);
    }


}
