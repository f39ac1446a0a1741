/*
 * Shows, in a dialog, the schemes from the cached active transaction order whose scheme type
 * matches the "scheme_type" argument, with each one's share of that type's total market value and
 * a summary of total invested and market value. onActivityCreated calls setupViews, which wires
 * the views and search watchers and then builds the list; buildSchemeList fills the total fields
 * that showAmountSummary later prints, so the list must be built first. Typing in the search box
 * shows or hides the clear icon and filters the adapter. Tapping a row passes the scheme to the
 * hosting activity through PortfolioDetailsListener and sets it as the order's primary investment.
 */
package com.briteTo.investortransaction.portfolio;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.EmployeeIdUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This class used to show scheme list for selected Scheme type .
 */

public class PurchaseSchemeListDialog extends DialogFragment implements View.OnClickListener {

    private static final String LOG_TAG = PurchaseSchemeListDialog.class.getName();

    private RecyclerView mSchemeListView;

    /**
     * Holds only the schemes whose type equals mSchemeType; buildSchemeList replaces it with a new
     * list and then fills it.
     */
    private List<PortfolioScheme> mSchemes;
    private SchemeAdapter mAdapter;

    private EditText mSearchEditText;

    private PortfolioDetailsListener mListener;

    private ImageView mClearTextImage;

    /**
     * Read from the "scheme_type" argument; each scheme's type is matched against it with equals,
     * and on tablets it is shown uppercased as the dialog title.
     */
    private String mSchemeType;

    private boolean mIsCorporateUser;

    /**
     * Set when a row tap is accepted and cleared at the end of onSchemeSelected, so a second tap
     * is ignored while a selection is still being handled.
     */
    private boolean selectionInProgress = false;

    /**
     * -1 means no row has been tapped; otherwise adjustListHeight scrolls back to this row after a
     * layout change.
     */
    private int mSelectedPosition = -1;

    /**
     * Sum of market values for the selected scheme type, added up in buildSchemeList; it is both
     * the percentage denominator and the summary's market value.
     */
    private double totalMarketValue=0.0;

    private double totalAmountInvested=0.0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_portfolio_scheme_list, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement PortfolioDetailsListener; otherwise asListener throws a
        // ClassCastException that names the activity class.
        mListener = asListener(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is removed, the window gets the app background colour, and touching
        // outside does not close the dialog, so it closes only by cancel or back.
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

    private void setupViews() {
        Bundle bundle = getArguments();
        // All setup depends on the arguments; without them the inflated layout stays empty and
        // only a debug line is logged.
        if(bundle!=null) {
            mSchemeType = bundle.getString("scheme_type");
            mIsCorporateUser=bundle.getBoolean("IS_CORPORATE_USER",false);
            mSchemeListView = (RecyclerView) getView().findViewById(R.id.purchase_schemes_listview);
            mSchemeListView.setHasFixedSize(false);
            mSearchEditText = (EditText) getView().findViewById(R.id.list_search_edittext);
            mClearTextImage = (ImageView) getView().findViewById(R.id.clear_text_img);
            mSearchEditText.setHint(getString(R.string.search_hint_for_fund));

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mSchemeListView.setLayoutManager(mLayoutManager);

            // The title and back-button views are looked up only on tablets, where the layout is
            // expected to hold them.
            if (DeviceUtils.isTablet(getActivity())) {
                setupDialogHeader();
            }

            setupSearchListeners();
            populateList();
            // Must run after populateList, because the totals it prints are summed while the list
            // is built; before that both totals are still 0.0.
            showAmountSummary();
            addSearchFilter();
            hideKeyboard();
        }else{
            AppLogger.debug(LOG_TAG,"Bundle Is Empty");
        }

    }

    private void setupDialogHeader() {
        adjustListHeight();
        TextView headerTitle = (TextView) getDialog().findViewById(R.id.scheme_list_dialog_title);
        headerTitle.setText(mSchemeType.toUpperCase());
        ImageView backButton = (ImageView) getDialog().findViewById(R.id.scheme_list_dialog_back_btn);
        backButton.setClickable(true);
        backButton.setOnClickListener(v -> getDialog().cancel());
    }

    private void adjustListHeight() {
        RelativeLayout header = (RelativeLayout) getView().findViewById(R.id.list_parent_layout);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (header != null) {
                // Both orientation branches use the same factor: the list container becomes 70% of
                // the screen height, e.g. a 1600 px screen gives 1120 px.
                header.getLayoutParams().height = (int) (DeviceUtils.getScreenHeight(getActivity()) * (0.7));
            }
        }else{
            if (header != null) {
                header.getLayoutParams().height = (int) (DeviceUtils.getScreenHeight(getActivity()) * (0.7));
            }
        }
        // The scroll is posted so it runs after the current layout pass, which brings the last
        // tapped row back into view after a rotation.
        new Handler().post(() -> {
            if(mSelectedPosition!=-1){
                mSchemeListView.scrollToPosition(mSelectedPosition);
            }
        });

    }

    private void setupSearchListeners() {
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the search box has text.
                if (!TextUtils.isEmpty(s.toString())) {
                    mClearTextImage.setVisibility(View.VISIBLE);
                } else {
                    mClearTextImage.setVisibility(View.GONE);
                }
            }
        });
        mClearTextImage.setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustListHeight();
    }

    /**
     * The listener is called first with a bundle holding the corporate flag and the scheme, then
     * the same scheme is stored as primary investment on the cached first active order.
     */
    public void onSchemeSelected(int position, PortfolioScheme schemeItem) {
        Bundle schemeArguments = new Bundle();
        schemeArguments.putBoolean("IS_CORPORATE_USER", mIsCorporateUser);
        schemeArguments.putParcelable("scheme_detail_list", schemeItem);
        mListener.onOpenFolioDetails(schemeArguments);
        PortfolioSummary summary = TransactionCache.getInstance().getPortfolio();
        TransactionOrder order = summary.findFirstActive();
        if (order != null) {
            order.setPrimaryInvestment(schemeItem);
        }
        // Clearing the guard here lets the next tap be accepted, because the whole selection runs
        // synchronously inside the click callback.
        selectionInProgress = false;
    }

    private void populateList() {
        List<PortfolioScheme> schemeList = buildSchemeList();

        // With no matching schemes no adapter is set, so the search filter's null check makes
        // typing do nothing, and the empty view is shown.
        if (schemeList != null && schemeList.size() > 0) {
            mAdapter = new SchemeAdapter(this.getActivity(), schemeList,false);
            mAdapter.setListener((view, position, item) -> {
                if (!selectionInProgress) {
                    selectionInProgress = true;
                    mSelectedPosition = position;
                    onSchemeSelected(position, item);
                }
            });
            mSchemeListView.setAdapter(mAdapter);
        } else {
            View emptyView = getView().findViewById(R.id.empty_view);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses two passes because each percentage needs the finished total. For example, market values
     * 300 and 100 give a total of 400, then "75%" and "25%". The percentage text is written onto
     * each matching PortfolioScheme from the order's switch list.
     */
    private List<PortfolioScheme> buildSchemeList() {
        PortfolioSummary portfolioSummary;
        mSchemes = new ArrayList<PortfolioScheme>();

        portfolioSummary = TransactionCache.getInstance().getPortfolio();
        if (portfolioSummary != null) {
            TransactionOrder activeOrder = portfolioSummary.findFirstActive();
            // With no cached portfolio, no active order or no switches, the result is an empty
            // list and the totals stay 0.0.
            List<PortfolioScheme> portfolios = activeOrder != null ? activeOrder.getSwitches() : null;
            if (portfolios != null && portfolios.size() > 0) {
                for (PortfolioScheme singleScheme : portfolios) {
                    if(singleScheme.getSchemeType().equals(mSchemeType)){
                        totalAmountInvested+=singleScheme.getAmountInvested();
                        totalMarketValue+=singleScheme.getMarketValue();
                    }
                }
                for (PortfolioScheme portfolioSchemeList : portfolios) {
                    if(portfolioSchemeList.getSchemeType().equals(mSchemeType)) {
                        portfolioSchemeList.setPercentage(calculatePercentage(portfolioSchemeList, totalMarketValue) + "%");
                        mSchemes.add(portfolioSchemeList);
                    }
                }
            }
        }
        return mSchemes;
    }

    /**
     * Computes market value × 100 / total. A null scheme gives "", so its label becomes just "%".
     * A total of 0 gives NaN or infinity from double division instead of an exception.
     */
    private String calculatePercentage(PortfolioScheme portfolioSchemeList, double totalAum) {
        if(portfolioSchemeList != null){
            Double percent = new Double((portfolioSchemeList.getMarketValue() * 100) / totalAum);
            return formatPercent(percent);
        }
        return "";
    }

        /**
         * The pattern "##.##" keeps at most two fraction digits and drops trailing zeros, so
         * 33.3333 becomes "33.33" and 25.0 becomes "25". The integer part is not capped, so 100
         * prints as "100".
         */
        private String formatPercent(Double input) {

            /*
             * Rounds to at most two decimal places
             */
            DecimalFormat df = new DecimalFormat("##.##");
            String output = df.format(input);

            return output;
        }



    /**
     * The value is first rounded by EmployeeIdUtils.roundHalfEven, then formatted with grouping
     * separators and no fraction digits.
     */
    private String formatCurrency(Double input) {


        DecimalFormat df = new DecimalFormat("##,##,###");
        String output = df.format(EmployeeIdUtils.roundHalfEven(input));

        return output;
    }

    private PortfolioDetailsListener asListener(Object object) {
        try {
            return (PortfolioDetailsListener) object;
        } catch (ClassCastException cce) {
            throw new ClassCastException(object.getClass().getName()
                    + " must implement " + PortfolioDetailsListener.class.getName());
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing the text fires both text watchers: the clear icon is hidden and the adapter
        // filter is reset with an empty query.
        switch (v.getId()) {
            case R.id.clear_text_img:
                mSearchEditText.setText("");
                mSearchEditText.requestFocus();
                break;
            default:
                break;
        }
    }

    /**
     * This is a second watcher on the same field. Each change re-filters the adapter with the full
     * text and jumps to the top, because earlier positions may no longer exist.
     */
    private void addSearchFilter() {
        if (mSearchEditText != null) {
            mSearchEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (mAdapter != null && mSchemeListView != null) {
                        mAdapter.getFilter().filter(s.toString());
                        mSchemeListView.scrollToPosition(0);
                    }
                }
            });
        }
    }

    private void showAmountSummary() {
        // The summary container is made visible whether or not any scheme matched, so with none it
        // shows zero totals.
        View view = getView().findViewById(R.id.amount_information_container);
        view.setVisibility(View.VISIBLE);

        TextView marketValue = (TextView) getView().findViewById(R.id.market_value_textview);
        TextView amountInvested = (TextView) getView().findViewById(R.id.amount_invested_textview);

        TextView amountInvested_rupee = (TextView) getView().findViewById(R.id.amount_invested_rupee_view);
        TextView market_value_rupee = (TextView) getView().findViewById(R.id.current_value_rupee_view);

        // The rupee font is loaded from the asset "rupee.ttf" and applied only to the two
        // currency-symbol views, not to the amounts.
        Typeface rupeeFont = Typeface.createFromAsset(getActivity().getAssets(), "rupee" +".ttf");

        marketValue.setText(formatCurrency(new Double(totalMarketValue)));
        amountInvested.setText(formatCurrency(new Double(totalAmountInvested)));

        amountInvested_rupee.setTypeface(rupeeFont);
        market_value_rupee.setTypeface(rupeeFont);
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && mSearchEditText != null) {
            // The soft keyboard is hidden using the search field's window token, so it does not
            // open over the list when the dialog first appears.
            inputMethodManager.hideSoftInputFromWindow(
                    mSearchEditText.getWindowToken(), 0);
        }

    }

}
