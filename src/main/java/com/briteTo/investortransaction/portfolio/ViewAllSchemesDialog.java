/*
 * Shows, in a dialog, every scheme in the cached active order's switch list with no type filter.
 * Each scheme's percentage is taken against the order's daily limit, and the summary area shows
 * the order's daily and monthly limits in the market value and amount invested fields. setupViews
 * wires the views, reads "from_distributor", attaches the search watchers, fills the summary and
 * then the list. loadSchemes stores the switch list in schemes, and buildSchemeList writes
 * percentages onto those same entries before they go to the adapter. Tapping a row hands the
 * scheme to the host activity and sets it as the order's primary investment.
 */
package com.briteTo.investortransaction.portfolio;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.adapter.SchemeAdapter;
import com.briteTo.investortransaction.model.PortfolioScheme;
import com.briteTo.investortransaction.model.PortfolioSummary;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.EmployeeIdUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * This class used to show the list of all portfolio schemes.
 */

public class ViewAllSchemesDialog extends DialogFragment implements View.OnClickListener {
    private static final String LOG_TAG = ViewAllSchemesDialog.class.getName();
    private RecyclerView schemeListView;
    /**
     * Set by loadSchemes; it may be null, and it is the same list that buildSchemeList annotates
     * and passes to the adapter.
     */
    private List<PortfolioScheme> schemes;
    private SchemeAdapter schemeAdapter;
    private EditText searchEditText;
    private PortfolioDetailsListener listener;
    private ImageView clearTextImage;
    /**
     * False when the argument is missing. It is forwarded to the host under the
     * "IS_CORPORATE_USER" key, not under its own name.
     */
    private boolean fromDistributor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_portfolio_scheme_list, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = asListener(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.iprumf_bg_color)));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    /**
     * Views are wired before the arguments are read, so the list is built even when no arguments
     * were given.
     */
    private void setupViews() {
        schemeListView = (RecyclerView) getView().findViewById(R.id.purchase_schemes_listview);
        schemeListView.setHasFixedSize(false);
        searchEditText = (EditText) getView().findViewById(R.id.list_search_edittext);
        clearTextImage = (ImageView) getView().findViewById(R.id.clear_text_img);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        schemeListView.setLayoutManager(mLayoutManager);

        searchEditText.setHint(getString(R.string.search_hint_for_fund));
        if (DeviceUtils.isTablet(getActivity())){
            setupDialogHeader();
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            fromDistributor = bundle.getBoolean("from_distributor");
        }

        setupSearchListeners();
        // The filter watcher is attached before the adapter exists; it checks schemeAdapter for
        // null on each change, so early text changes are ignored.
        addSearchFilter();
        showPortfolioSummary();
        populateList();
        hideKeyboard();
    }

    /**
     * The container is always made visible. When there is no active order, the amount fields keep
     * their layout text and the rupee font is not applied.
     */
    private void showPortfolioSummary() {
        View view = getView().findViewById(R.id.amount_information_container);
        view.setVisibility(View.VISIBLE);

        TextView marketValue = (TextView) getView().findViewById(R.id.market_value_textview);
        TextView amountInvested = (TextView) getView().findViewById(R.id.amount_invested_textview);

        TextView amountInvestedRupee = (TextView) getView().findViewById(R.id.amount_invested_rupee_view);
        TextView marketValueRupee = (TextView) getView().findViewById(R.id.current_value_rupee_view);

        Typeface rupeeFont = Typeface.createFromAsset(getActivity().getAssets(), "rupee" +".ttf");

        PortfolioSummary summary = TransactionCache.getInstance().getPortfolio();
        TransactionOrder order = summary != null ? summary.findFirstActive() : null;
        if (order != null) {
            // The market value field shows the daily limit, and the amount invested field shows
            // the monthly limit, both formatted by formatCurrency.
            marketValue.setText(formatCurrency(order.getDailyLimit()));
            amountInvested.setText(formatCurrency(order.getMonthlyLimit()));

            amountInvestedRupee.setTypeface(rupeeFont);
            marketValueRupee.setTypeface(rupeeFont);
        }
    }

    private void setupDialogHeader() {
        adjustListHeight();
        TextView headerTitle = (TextView) getDialog().findViewById(R.id.scheme_list_dialog_title);
        headerTitle.setText(getString(R.string.view_all_funds_title));
        ImageView backButton = (ImageView) getDialog().findViewById(R.id.scheme_list_dialog_back_btn);
        backButton.setClickable(true);
        backButton.setOnClickListener(v -> getDialog().cancel());
    }

    private void adjustListHeight() {
        RelativeLayout header = (RelativeLayout) getView().findViewById(R.id.list_parent_layout);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (header != null)
                header.getLayoutParams().height = (int) (DeviceUtils.getScreenHeight(getActivity()) * (0.6));
        } else {
            if (header != null)
                header.getLayoutParams().height = (int) (DeviceUtils.getScreenHeight(getActivity()) * (0.6));
        }
    }

    private void setupSearchListeners() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    clearTextImage.setVisibility(View.VISIBLE);
                } else {
                    clearTextImage.setVisibility(View.GONE);
                }
            }
        });
        clearTextImage.setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustListHeight();
    }

    private void populateList() {
        // A null or empty result shows the empty view and leaves schemeAdapter null.
        // buildSchemeList reads the schemes field, so it must be filled first.
        schemes = loadSchemes();

        if (schemes != null && schemes.size() > 0) {
            schemeAdapter = new SchemeAdapter(this.getActivity(), buildSchemeList(), true);
            // There is no re-entry guard here, so each tap calls onSchemeSelected.
            schemeAdapter.setListener((view, position, item) -> {
                onSchemeSelected(position, item);
            });
            schemeListView.setAdapter(schemeAdapter);
        } else {
            View emptyView = getView().findViewById(R.id.empty_view);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each percentage is market value × 100 / daily limit, e.g. 2500 against a limit of 10000
     * gives "25%". A limit of 0 gives NaN or infinity from double division. It is reached only
     * when schemes is non-empty, which means a portfolio and an active order were found by
     * loadSchemes.
     */
    private List<PortfolioScheme> buildSchemeList() {

        PortfolioSummary summary = TransactionCache.getInstance().getPortfolio();
        TransactionOrder order = summary.findFirstActive();
        double  dailyLimit = order.getDailyLimit();

        if (schemes != null && schemes.size() > 0 && order != null) {
            for (PortfolioScheme entry : schemes) {
                Double percent = new Double((entry.getMarketValue() * 100) / dailyLimit);
                entry.setPercentage(formatPercent(percent) + "%");
            }
        }

        return schemes;
    }

    private String formatPercent(Double input) {

        // Keeps at most two fraction digits and drops trailing zeros, e.g. 12.5 becomes "12.5".
        DecimalFormat df = new DecimalFormat("##.##");
        String output = df.format(input);

        return output;
    }

    private String formatCurrency(Double input) {

        // Rounds half-even through EmployeeIdUtils, then formats with grouping separators and no
        // fraction digits.
        DecimalFormat df = new DecimalFormat("##,##,###");
        String output = df.format(EmployeeIdUtils.roundHalfEven(input));

        return output;
    }

    /**
     * Returns null, not an empty list, when there is no cached portfolio or no active order;
     * callers check for both null and size.
     */
    private List<PortfolioScheme> loadSchemes() {
        PortfolioSummary portfolioSummary = TransactionCache.getInstance().getPortfolio();
        List<PortfolioScheme> schemeList = null;
        if (portfolioSummary != null) {
            TransactionOrder order = portfolioSummary.findFirstActive();
            schemeList = order != null ? order.getSwitches() : null;
        }

        return schemeList;
    }

    private PortfolioDetailsListener asListener(Object object) {
        try {
            return (PortfolioDetailsListener) object;
        } catch (ClassCastException cce) {
            throw new ClassCastException(object.getClass().getName()
                    + " must implement "
                    + PortfolioDetailsListener.class.getName());
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing the field fires both watchers, which hides the clear icon and resets the filter
        // to show every scheme.
        switch (v.getId()) {
            case R.id.clear_text_img:
                searchEditText.setText("");
                searchEditText.requestFocus();
                break;
            default:
                break;
        }

    }

    private void addSearchFilter() {
        if (searchEditText != null) {
            searchEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The filter runs on the adapter's copy of the scheme list, and the list jumps
                    // to the top because the old positions may be gone.
                    if (schemeAdapter != null && schemeListView != null) {
                        schemeAdapter.getFilter().filter(s.toString());
                        schemeListView.scrollToPosition(0);
                    }
                }
            });
        }
    }

    /**
     * Sends the scheme and the distributor flag to the host first, then stores the scheme as
     * primary investment on the cached first active order.
     */
    public void onSchemeSelected(int position, PortfolioScheme schemeItem) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("scheme_detail_list", schemeItem);
        bundle.putBoolean("IS_CORPORATE_USER", fromDistributor);
        listener.onOpenFolioDetails(bundle);
        PortfolioSummary summary = TransactionCache.getInstance().getPortfolio();
        TransactionOrder order = summary.findFirstActive();
        if (order != null) {
            order.setPrimaryInvestment(schemeItem);
        }
    }

    private void hideKeyboard() {

        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // The keyboard is closed through the search field's window token so the list is not hidden
        // when the dialog opens.
        if (inputMethodManager != null && searchEditText != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    searchEditText.getWindowToken(), 0);
        }

    }

}
