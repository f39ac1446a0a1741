/*
 * Shows one portfolio scheme's holding figures and the transaction options allowed for it, and
 * hands the chosen option to the host through actionListener. The scheme comes from the fragment
 * arguments. The folio, holder name and per-option flags come from the current order in the shared
 * TransactionCache, so that order must be set before the fragment is created. onActivityCreated
 * runs initViews first, which disables every option and then re-enables those the order's flags
 * allow, then attaches click listeners, then fills in the figures. Purchase, SWP, switch,
 * rollover, SIP and STP clicks pass a nominee check and then a KYC lookup before the listener is
 * called.
 */
package com.briteTo.investortransaction.portfolio;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.briteTo.R;
import com.briteTo.investortransaction.folio.FolioDetails;
import com.briteTo.investortransaction.model.PortfolioScheme;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.transact.FatcaDetailsLoader;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.ui.Referral.ReferralUtils;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.EmployeeIdUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleEmitter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A fragment for displaying details of the selected scheme
 */
public class PortfolioSchemeDetailsFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = PortfolioSchemeDetailsFragment.class.getName();
    /**
     * Set in onAttach. Receives each transaction option as a byte code through onError, and the
     * balance button through onPreviousMonth.
     */
    private PortfolioDetailsListener actionListener;
    /**
     * Read from the nested "scheme_detail" bundle in initViews. It stays null without arguments,
     * and then bindSchemeDetails returns without binding anything.
     */
    private PortfolioScheme schemeDetail;
    private TextView fundName;
    private TextView folioNumber;
    private TextView userName;
    private TextView currentValue;
    private TextView costValue;
    private TextView gainOrLossText;
    private ImageView gainOrLossImage;
    private TextView balanceUnits;
    private TextView currentNavValue;
    private LinearLayout purchaseOption;
    private LinearLayout redeemOption;
    private LinearLayout switchOption;
    private LinearLayout rolloverOption;
    private ImageView purchaseImage;
    private ImageView redeemImage;
    private ImageView switchImage;
    private ImageView rolloverImage;
    private TextView purchaseText;
    private TextView redeemText;
    private TextView switchText;
    private LinearLayout sipOption;
    private LinearLayout stpOption;
    private ImageView sipImage;
    private ImageView stpImage;
    private TextView sipText;
    private TextView stpText;
    /**
     * Set from NewInvestorService.isDistributorUser() in initViews, but only when arguments exist.
     */
    private boolean isRestricted;
    /**
     * Becomes true in applyOptionAvailability only when both the SIP flag and the SIP-eligible
     * flag are "Y"; nothing sets it back to false.
     */
    private boolean isSipEligible;
    private TextView xirrValue;
    private TextView dividendReinvestmentValue;
    private TextView dividendPaidValue;
    /**
     * First taken from the arguments in initViews, then overwritten in bindSchemeDetails with the
     * current order's getSubmitted() value. The later value decides whether distributor users see
     * the transaction buttons.
     */
    private boolean isCorporateUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_investor_viewportfolio_scheme_details, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Captured here so it exists before any click can arrive, since clicks are wired only
        // later in onActivityCreated.
        actionListener = asPortfolioListener(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initViews fills schemeDetail and the view fields that bindSchemeDetails
        // reads, so it must run first.
        initViews();
        setClickListeners();
        bindSchemeDetails();
    }

    /**
     * Method to bind the scheme details user has selected to the scheme details fragment
     */
    private void bindSchemeDetails() {

        // The folio, holder name and corporate flag come from the cached current order, not from
        // the scheme. If either is missing nothing is bound, and the views keep whatever the
        // layout gave them.
        TransactionOrder transactionOrder = TransactionCache.getInstance().getPortfolio().getCurrentOrder();
        if (schemeDetail == null || transactionOrder == null) {
            AppLogger.debug(TAG, "Folio Details is Null");
            return;
        }
        isCorporateUser = transactionOrder.getSubmitted();
        // Folio is shown as tertiary code, a slash, then primary code; tertiary "123" and primary
        // "45" give "123/45".
        folioNumber.setText(transactionOrder.getTertiaryCode() + "/" + transactionOrder.getPrimaryCode());
        userName.setText(transactionOrder.getSourceAccount());

        fundName.setText(schemeDetail.getFundName());
        // Rounded away from zero to two places, so a balance of 12.341 units shows as 12.35 rather
        // than 12.34.
        balanceUnits.setText(new BigDecimal(schemeDetail.getBalanceUnits()).setScale(2, RoundingMode.UP).toPlainString());
        // Cost, current value and gain are parsed as doubles and shown as whole grouped amounts
        // via formatAmount. Double.valueOf throws NumberFormatException on a non-numeric value,
        // which stops binding at that point.
        costValue.setText("" + formatAmount(Double.valueOf(schemeDetail.getCostValue())));
        currentValue.setText("" + formatAmount(Double.valueOf(schemeDetail.getCurrentValue())));
        gainOrLossText.setText("" + formatAmount(Double.valueOf(schemeDetail.getGainOrLoss())));

        // NAV is written only when present, with two decimals in US format so the separator is
        // always a dot; 45.678 shows as 45.68.
        if (!TextUtils.isEmpty(schemeDetail.getCurrentNav())) {
            currentNavValue.setText("" + String.format(Locale.US, "%.2f", Double.valueOf(schemeDetail.getCurrentNav())));
        }
        // An empty XIRR shows a dash; otherwise the text is shown exactly as received.
        if (TextUtils.isEmpty(schemeDetail.getXirr())) {
            xirrValue.setText("-");
        } else {
            xirrValue.setText(schemeDetail.getXirr());
        }
        // The arrow follows the label text, not the sign of the amount. Any label containing the
        // gain indicator string gets the up icon, and everything else gets the down icon.
        if (schemeDetail.getGainLabel().contains(getString(R.string.gain_indicator_label))) {
            gainOrLossImage.setImageResource(R.drawable.icn_market_up);
        } else {
            gainOrLossImage.setImageResource(R.drawable.icn_market_down);
        }

        // When the amount is zero or negative, the row and its divider are hidden. Otherwise the
        // amount is rounded up to two places, so 3.001 shows as 3.01.
        if (schemeDetail.getDividendReinvestment() > 0) {
            dividendReinvestmentValue.setText(BigDecimal.valueOf(schemeDetail.getDividendReinvestment()).setScale(2, RoundingMode.UP).toPlainString());
        } else {
            getView().findViewById(R.id.dividend_reinvestment_option).setVisibility(View.GONE);
            getView().findViewById(R.id.dividend_reinvestment_option_divider).setVisibility(View.GONE);
        }

        // The paid dividend is shown unformatted through string concatenation, unlike the
        // reinvestment row.
        if (schemeDetail.getDividendPaid() > 0) {
            dividendPaidValue.setText("" + schemeDetail.getDividendPaid());
        } else {
            getView().findViewById(R.id.dividend_paid_option).setVisibility(View.GONE);
            getView().findViewById(R.id.dividend_paid_option_divider).setVisibility(View.GONE);
        }

        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        // Transactions are replaced by a message naming the distributor only when both stored
        // referral preferences are true and the scheme's account type is "D", ignoring case.
        if (preferenceManager.getBoolean2("is_app_referral_install", false) &&
                preferenceManager.getBoolean2("default_arn_code", false) && schemeDetail.getAccountType().equalsIgnoreCase("D")) {
            View v = getView();
            if (v != null) {
                v.findViewById(R.id.transaction_button_container).setVisibility(View.GONE);
                TextView message = (TextView) v.findViewById(R.id.transaction_not_available_message);
                message.setVisibility(View.VISIBLE);
                message.setText(getString(R.string.portfolio_transaction_not_available_message, ReferralUtils.getDistributorName()));
            }

        }

        // Distributor users cannot transact on orders whose submitted flag is true; the buttons
        // are hidden without any message.
        if (NewInvestorService.isDistributorUser() && isCorporateUser) {
            View v = getView();
            if (v != null) {
                v.findViewById(R.id.transaction_button_container).setVisibility(View.GONE);
            }
        }


        // Runs last and only sets the font of the separate rupee symbol views, so the amount texts
        // set above are unaffected.
        applyRupeeTypeface();
    }


    /**
     * Method to apply Rupee typeface
     */
    private void applyRupeeTypeface() {
        // The font is loaded from the app assets on every call; getActivity() is non-null here
        // because the fragment is attached.
        Typeface rupeeTF = Typeface.createFromAsset(getActivity().getAssets(), "rupee.ttf");
        if (getView() != null) {
            ((TextView) getView().findViewById(R.id.current_value_rupee_view_mobile)).setTypeface(rupeeTF);
            ((TextView) getView().findViewById(R.id.cost_value_rupee_view)).setTypeface(rupeeTF);
            ((TextView) getView().findViewById(R.id.gain_or_loss_rupee_view)).setTypeface(rupeeTF);
            ((TextView) getView().findViewById(R.id.current_nav_rupee_view)).setTypeface(rupeeTF);
        }
    }


    /**
     * Method to set click listeners
     */
    private void setClickListeners() {

        // Listeners are attached even to disabled options. A disabled view delivers no clicks, so
        // only options that applyOptionAvailability enabled ever reach onClick.
        if (getView() != null) {
            getView().findViewById(R.id.portfolio_purchase_option).setOnClickListener(this);
            getView().findViewById(R.id.portfolio_redeem_option).setOnClickListener(this);
            getView().findViewById(R.id.portfolio_switch_option).setOnClickListener(this);
            getView().findViewById(R.id.rollover_option).setOnClickListener(this);
            getView().findViewById(R.id.portfolio_sip_option).setOnClickListener(this);
            getView().findViewById(R.id.portfolio_stp_option).setOnClickListener(this);
            getView().findViewById(R.id.balance_units_btn).setOnClickListener(this);
            getView().findViewById(R.id.swp_option).setOnClickListener(this);
            getView().findViewById(R.id.swp_option_btn).setOnClickListener(this);
        }
    }

    /**
     * Initializing the views
     */
    private void initViews() {

        // The scheme must sit inside a nested bundle stored under "scheme_detail"; values placed
        // directly in the outer arguments are not read.
        Bundle fragBundle = getArguments();

        if (fragBundle != null) {
            Bundle bundle = fragBundle.getBundle("scheme_detail");
            schemeDetail = bundle.getParcelable("scheme_detail_list");
            isCorporateUser = bundle.getBoolean("IS_CORPORATE_USER", false);
            isRestricted = NewInvestorService.isDistributorUser();
        }

        // All lookups rely on the view from onCreateView already existing, which holds because
        // this runs from onActivityCreated.
        folioNumber = (TextView) getView().findViewById(R.id.folio_number);
        userName = (TextView) getView().findViewById(R.id.scheme_detail_username);
        fundName = (TextView) getView().findViewById(R.id.fund_name);
        balanceUnits = (TextView) getView().findViewById(R.id.balance_unit);
        dividendReinvestmentValue = (TextView) getView().findViewById(R.id.dividend_reinvestment_value);
        dividendPaidValue = (TextView) getView().findViewById(R.id.dividend_paid_value);
        costValue = (TextView) getView().findViewById(R.id.cost_value);
        currentValue = (TextView) getView().findViewById(R.id.current_value);
        currentNavValue = (TextView) getView().findViewById(R.id.current_nav_value);
        gainOrLossText = (TextView) getView().findViewById(R.id.gain_or_loss);
        gainOrLossImage = (ImageView) getView().findViewById(R.id.gain_or_loss_image);
        purchaseOption = (LinearLayout) getView().findViewById(R.id.portfolio_purchase_option);
        redeemOption = (LinearLayout) getView().findViewById(R.id.portfolio_redeem_option);
        switchOption = (LinearLayout) getView().findViewById(R.id.portfolio_switch_option);
        rolloverOption = (LinearLayout) getView().findViewById(R.id.rollover_option);
        purchaseImage = (ImageView) getView().findViewById(R.id.portfolio_purchase_image);
        redeemImage = (ImageView) getView().findViewById(R.id.portfolio_redeem_image);
        switchImage = (ImageView) getView().findViewById(R.id.portfolio_switch_image);
        rolloverImage = (ImageView) getView().findViewById(R.id.rollover_option_btn);
        purchaseText = (TextView) getView().findViewById(R.id.portfolio_purchase_text);
        redeemText = (TextView) getView().findViewById(R.id.portfolio_redeem_text);
        switchText = (TextView) getView().findViewById(R.id.portfolio_switch_text);
        sipOption = (LinearLayout) getView().findViewById(R.id.portfolio_sip_option);
        sipImage = (ImageView) getView().findViewById(R.id.portfolio_sip_image);
        sipText = (TextView) getView().findViewById(R.id.portfolio_sip_text);
        stpOption = (LinearLayout) getView().findViewById(R.id.portfolio_stp_option);
        stpImage = (ImageView) getView().findViewById(R.id.portfolio_stp_image);
        stpText = (TextView) getView().findViewById(R.id.portfolio_stp_text);
        xirrValue = (TextView) getView().findViewById(R.id.xirr_value);

        // Every option starts disabled, so any option that is not explicitly enabled afterwards
        // stays unusable.
        purchaseOption.setEnabled(false);
        redeemOption.setEnabled(false);
        switchOption.setEnabled(false);
        rolloverOption.setEnabled(false);
        sipOption.setEnabled(false);
        stpOption.setEnabled(false);
        getView().findViewById(R.id.swp_option).setEnabled(false);
        getView().findViewById(R.id.swp_option_btn).setEnabled(false);

        // Icons and labels are disabled separately because a parent's enabled state does not pass
        // to its children. Rollover has no label to toggle.
        purchaseImage.setEnabled(false);
        redeemImage.setEnabled(false);
        switchImage.setEnabled(false);
        rolloverImage.setEnabled(false);
        sipImage.setEnabled(false);
        stpImage.setEnabled(false);
        purchaseText.setEnabled(false);
        redeemText.setEnabled(false);
        switchText.setEnabled(false);
        sipText.setEnabled(false);
        stpText.setEnabled(false);

        applyOptionAvailability();
    }

    @Override
    public void onClick(View v) {

        // Each transaction option maps to a byte passed to actionListener.onError: purchase 0,
        // redeem 1, switch 2, SIP 3, rollover 4, STP 5, SWP 6.
        switch (v.getId()) {
            case R.id.portfolio_purchase_option:
                if (isAccountAvailable()) {
                    // The subscriber's error callback is empty because checkTransactionAllowed has
                    // already dismissed the progress dialog and calls handleError itself on
                    // failure.
                    checkTransactionAllowed().subscribe(aBoolean -> {
                        if (aBoolean) {
                            actionListener.onError((byte) 0);
                        } else {
                            showKycNotAllowed();
                        }
                    }, throwable -> {
                    });
                }
                break;

            case R.id.portfolio_redeem_option:
                if (isAccountAvailable()) {
                    // Redeem skips the KYC lookup and goes straight to the listener once the
                    // nominee check passes.
                    actionListener.onError((byte) 1);
                }
                break;
            case R.id.swp_option:
            // The SWP row and its separate button share one handler and the same code 6.
            case R.id.swp_option_btn:
                if (isAccountAvailable()) {
                    checkTransactionAllowed().subscribe(aBoolean -> {
                        if (aBoolean) {
                            actionListener.onError((byte) 6);
                        } else {
                            showKycNotAllowed();
                        }
                    }, throwable -> {
                    });
                }
                break;
            case R.id.portfolio_switch_option:
                if (isAccountAvailable()) {
                    checkTransactionAllowed().subscribe(aBoolean -> {
                        if (aBoolean) {
                            actionListener.onError((byte) 2);
                        } else {
                            showKycNotAllowed();
                        }
                    }, throwable -> {
                    });
                }
                break;
            case R.id.rollover_option:
                if (isAccountAvailable()) {
                    checkTransactionAllowed().subscribe(aBoolean -> {
                        if (aBoolean) {
                            actionListener.onError((byte) 4);
                        } else {
                            showKycNotAllowed();
                        }
                    }, throwable -> {
                    });
                }
                break;
            case R.id.portfolio_sip_option:
                if (isAccountAvailable()) {
                    checkTransactionAllowed().subscribe(aBoolean -> {
                        if (aBoolean) {
                            actionListener.onError((byte) 3);
                        } else {
                            showKycNotAllowed();
                        }
                    }, throwable -> {
                    });
                }
                break;
            case R.id.portfolio_stp_option:
                if (isAccountAvailable()) {
                    checkTransactionAllowed().subscribe(aBoolean -> {
                        if (aBoolean) {
                            actionListener.onError((byte) 5);
                        } else {
                            showKycNotAllowed();
                        }
                    }, throwable -> {
                    });
                }
                break;
            // The balance units button needs no nominee or KYC check, and it tolerates a missing
            // listener, unlike the transaction options.
            case R.id.balance_units_btn:
                if (actionListener != null) {
                    actionListener.onPreviousMonth();
                }
                break;
            default:
                break;

        }
    }


    /**
     * Shown when the folio's KYC flag is not "Y". Both dialog callbacks are empty, so closing the
     * dialog triggers nothing further.
     */
    private void showKycNotAllowed() {
        DialogUtils.showTransactionSuccess(getActivity(), new UserActionDialog.DialogListener() {
            @Override
            public void onResult(boolean b) {

            }

            @Override
            public void onViewReady() {

            }
        }, getString(R.string.investor_kyc_not_allowed));
    }

    /**
     * Loads the folio details of the current order and emits whether its KYC flag is "Y"
     */
    private Single<Boolean> checkTransactionAllowed() {
        // The folio number and the progress dialog are taken and shown when this method is called,
        // before any subscription exists.
        final String folioNumber = TransactionCache.getInstance().getPortfolio().getCurrentOrder().getTertiaryCode();
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        // The loader starts only when subscribed, and each subscription starts a new load.
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                FatcaDetailsLoader.loadFatcaDetailsForFolio(folioNumber, new ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // The progress dialog is dismissed before signalling, so it is gone before
                        // onClick calls the listener or opens the KYC dialog.
                        DialogUtils.dismissAllDialogs();
                        // Only the first returned folio decides. A first entry whose KYC is "y" or
                        // "Y" emits true; any other value emits false.
                        ArrayList<FolioDetails> folioList = (ArrayList<FolioDetails>) result;
                        Gson gson = new Gson();
                        AppLogger.verbose(TAG, gson.toJson(result));
                        if (folioList.get(0).getKyc().equalsIgnoreCase("Y")) {
                            emitter.onSuccess(true);
                        } else {
                            emitter.onSuccess(false);
                        }
                    }

                    @Override
                    public void onError(byte result) {
                        DialogUtils.dismissAllDialogs();
                        // tryOnError, unlike onError, does not pass the error to the global RxJava
                        // handler when the subscriber is already disposed.
                        if (emitter != null) {
                            emitter.tryOnError(new Throwable());
                        }
                        handleError(result);
                    }
                });
            }
        });
    }

    /**
     * Shows the current order's nominee text and returns false when it is set, otherwise returns true
     */
    private boolean isAccountAvailable() {
        // With no current order the check passes. A non-empty nominee text blocks every option
        // that calls this method.
        if (TransactionCache.getInstance().getPortfolio().getCurrentOrder() != null
                && !TextUtils.isEmpty(TransactionCache.getInstance().getPortfolio().getCurrentOrder().getNominee())) {
            showMessage3(TransactionCache.getInstance().getPortfolio().getCurrentOrder().getNominee());
            return false;
        }
        return true;
    }


    /**
     * Method to format the amount with grouping separators and no decimal places
     */
    private String formatAmount(Double value) {
        // DecimalFormat applies only the last grouping interval of this pattern, so digits are
        // grouped in threes with no fraction: 1234567 becomes "1,234,567" in a locale that uses
        // commas.
        DecimalFormat df = new DecimalFormat("##,##,##,###");
        return df.format(EmployeeIdUtils.roundHalfEven(value));
    }


    /**
     * Method to decide which options should be enabled for the scheme the user selected
     */
    private void applyOptionAvailability() {

        // The flags come from the cached order's primary investment, not from the scheme in the
        // arguments. If there is no order or no primary investment, every option, including SWP,
        // stays disabled.
        TransactionOrder currentOrder = TransactionCache.getInstance().getPortfolio().getCurrentOrder();
        PortfolioScheme portfolio = currentOrder == null ? null : currentOrder.getPrimaryInvestment();
        if (portfolio == null) {
            return;
        }
        // Flags are matched against "Y" ignoring case. Any other value leaves that option disabled
        // and only logs a message.
        String isPurchaseAllow = portfolio.getPurchaseFlag();
        String isRedeemAllow = portfolio.getRedeemFlag();
        String isSwitchAllow = portfolio.getSwitchFlag();
        String isSipAllow = portfolio.getSipFlag();
        String isStpAllow = portfolio.getStpFlag();
        String isSIPEligible = portfolio.getSipEligibleFlag();
        boolean isRolloverAllow = portfolio.isRolloverAllowed();

        if (isPurchaseAllow.equalsIgnoreCase("Y")) {
            purchaseOption.setEnabled(true);
            purchaseImage.setEnabled(true);
            purchaseText.setEnabled(true);
        } else {
            AppLogger.debug(TAG, "Purchase not allowed for selected scheme");
        }

        if (isRedeemAllow.equalsIgnoreCase("Y")) {
            redeemOption.setEnabled(true);
            redeemImage.setEnabled(true);
            redeemText.setEnabled(true);
        } else {
            AppLogger.debug(TAG, "Redeem not allowed for selected scheme");
        }

        if (isSwitchAllow.equalsIgnoreCase("Y")) {
            switchOption.setEnabled(true);
            switchImage.setEnabled(true);
            switchText.setEnabled(true);
        } else {
            AppLogger.debug(TAG, "Switch not allowed for selected scheme");
        }

        // Rollover reads a boolean from the investment rather than a "Y" string, and has no text
        // view to enable.
        if (isRolloverAllow) {
            rolloverOption.setEnabled(true);
            rolloverImage.setEnabled(true);
        } else {
            AppLogger.debug(TAG, "RollOver not allowed for selected scheme");
        }

        if (isSipAllow.equalsIgnoreCase("Y")) {
            // SIP eligibility is recorded only when SIP itself is allowed. The SIP option is
            // enabled whether or not the scheme is eligible.
            if (isSIPEligible.equalsIgnoreCase("Y")) {
                isSipEligible = true;
            }
            sipOption.setEnabled(true);
            sipImage.setEnabled(true);
            sipText.setEnabled(true);
        } else {
            AppLogger.debug(TAG, "SIP not allowed for selected scheme");
        }

        // The literal comes first here, so a null STP flag simply leaves STP disabled.
        if ("Y".equalsIgnoreCase(isStpAllow)) {
            stpOption.setEnabled(true);
            stpImage.setEnabled(true);
            stpText.setEnabled(true);
        } else {
            AppLogger.debug(TAG, "STP not allowed for selected scheme");
        }

        // SWP has no flag of its own: it is enabled for any order that reaches this point.
        if (getView() != null) {
            getView().findViewById(R.id.swp_option).setEnabled(true);
            getView().findViewById(R.id.swp_option_btn).setEnabled(true);
        }
    }

    /**
     * Method to handle the error scenarios
     */
    private void handleError(byte result) {
        // Code 20 sends the user to the investor login. Codes 21 and 47 each show a fixed server
        // message with an OK button, and every other code shows the generic network error.
        switch (result) {

            case 20:
                redirectToLogin(getActivity(), "Investor");
                break;

            case 21:
                DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                break;

            case 47:
                DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                break;

            default:
                DialogUtils.showNetworkError(getActivity());
                break;

        }
    }

}
