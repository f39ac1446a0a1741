/*
 * Shows one SIP registration taken from the fragment arguments and lets the user pause, cancel or
 * modify it. Each server action rereads the same FolioSchemeDetails parcel stored under
 * "selected_item_parcel_key", so the arguments must carry it for the buttons to do anything. A
 * pause runs through fetchFilterOptions, the SipInstalmentDialog, applyFilterSelection and
 * showPauseConfirmation. It then sends either a distributor request or an investor request, chosen
 * by NewInvestorService.isDistributorUser. Cancel first offers the pause path instead and sends a
 * real cancellation only after "No". Modify builds a SipTransaction and hands it to
 * SipTransactionHelper. The shared state is the cached instalment list, the chosen instalment
 * option and the pauseRequested flag, which decides the transaction source string.
 */
package com.briteTo.investortransaction.portfolio;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.model.CamsTransactionRequest;
import com.briteTo.distributortransaction.model.CancellationDetail;
import com.briteTo.distributortransaction.model.CancellationResponse;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.model.SchemeDetail;
import com.briteTo.distributortransaction.model.SipPauseResponse;
import com.briteTo.distributortransaction.model.SipPauseStatusResponse;
import com.briteTo.distributortransaction.model.SipRegistrationRequest;
import com.briteTo.distributortransaction.model.SipRequest;
import com.briteTo.distributortransaction.model.SipRequest2;
import com.briteTo.distributortransaction.model.SipTransaction;
import com.briteTo.distributortransaction.model.TransactionError;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.investortransaction.folio.BrokerInfo;
import com.briteTo.investortransaction.folio.FolioSchemeDetails;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.sip.SipTransactionHelper;
import com.briteTo.transaction.sip.registration.SipOptions;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.EmployeeIdUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class SipHistoryFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Terms checkbox state last passed to applyFilterSelection. It goes back into the instalment
     * dialog's bundle, so reopening the dialog shows the earlier choice.
     */
    private boolean tncSelected=false;
    /**
     * Instalment option picked in the dialog. Its getValue() becomes the instalment of both pause
     * requests, so applyFilterSelection must run before submitPause.
     */
    private SchemeDetail selectedFilterOption;
    private RelativeLayout arrowView;
    private Button cancelButton;
    /**
     * Created by launchSipHandler during the modify flow. startSip and stopSip do nothing while it
     * is still null.
     */
    public SipTransactionHelper sipHandler;
    private Button pauseButton;
    /**
     * Instalment options from the server. They are cached after the first non-empty fetch, so
     * later pause attempts open the dialog without another network call.
     */
    private ArrayList<SchemeDetail> dropDownList;
    private SipInstalmentDialog filterDialog;
    private Button modifyButton;
    /**
     * Set true by the pause button and false by the cancel button. The pause request builders turn
     * it into trxnSource, so a pause reached through the cancel prompt is sent with a cancellation
     * source string instead of SIP_PAUSE.
     */
    private boolean pauseRequested;
    /**
     * Host listener used for login redirects in handleErrorCode and passed into
     * SipTransactionHelper.
     */
    private LoginRedirectListener navigator;
    private TextView capAmountView;
    private TextView topUpAmountView;
    private TextView amountView;
    /**
     * Holds the modify, pause and cancel buttons. updateActionButtonVisibility hides it for
     * corporate distributor users.
     */
    private LinearLayout actionButtonLayout;

    public SipHistoryFragment() {
        pauseRequested=false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        
        View view=inflater.inflate(R.layout.fragment_sip_transaction_history, container, false);
        // attachToRoot is false because the fragment manager inserts the returned view into the
        // container itself.
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs here rather than in onCreateView because setupViews needs both getView() and
        // getActivity(), and both are available once the activity is created.
        setupViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class. No request code is handled in this fragment.
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken from the host activity at attach time, before any network callback
        // could need it for a login redirect.
        navigator = asDistributorListener(getActivity());
    }

    /**
     * Binds the views, wires the click listeners and fills the detail rows from the argument
     * parcel. Each text row is filled only when its value is non-empty. The mode, cap amount and
     * cap date rows are made visible only for a value that is neither empty nor "NA". Nothing is
     * filled when getView() is null.
     */
    private void setupViews() {
        if(getView()!=null) {
            // The rupee font comes from the app's assets. It is applied to the three
            // currency-symbol views so the symbol renders beside each amount.
            Typeface fontRs=Typeface.createFromAsset(getActivity().getAssets(), "rupee.ttf");
            actionButtonLayout = ((LinearLayout) getView().findViewById(R.id.sip_action_button));
            amountView = (TextView) getView().findViewById(R.id.rupee_symbol_amt);
            topUpAmountView = (TextView) getView().findViewById(R.id.rupee_symbol_topup_amt);
            capAmountView = (TextView) getView().findViewById(R.id.rupee_symbol_cap_amt);
            modifyButton = (Button) getView().findViewById(R.id.modify_sip_option);
            modifyButton.setOnClickListener(this);
            cancelButton = (Button) getView().findViewById(R.id.cancel_sip_option);
            cancelButton.setOnClickListener(this);
            pauseButton = (Button) getView().findViewById(R.id.pause_sip_option);
            pauseButton.setOnClickListener(this);
            amountView.setTypeface(fontRs);
            topUpAmountView.setTypeface(fontRs);
            capAmountView.setTypeface(fontRs);
            // The cancel button starts hidden. Tapping arrow_view (see onClick) hides the arrow
            // and reveals the button.
            cancelButton.setVisibility(View.GONE);
            arrowView = (RelativeLayout) getView().findViewById(R.id.arrow_view);
            arrowView.setOnClickListener(this);
            // Starting with an empty list means the first pause, or the first cancel-to-pause,
            // goes through fetchFilterOptions.
            dropDownList=new ArrayList<>();
            updateActionButtonVisibility();
            TextView folioNumberTxt = (TextView) getView().findViewById(R.id.sip_history_folio_number);
            TextView fundNameTxt = (TextView) getView().findViewById(R.id.sip_history_fund_name);
            TextView startDateTxt = (TextView) getView().findViewById(R.id.sip_history_start_date);
            TextView endDateTxt = (TextView) getView().findViewById(R.id.sip_history_end_date);
            TextView inamountTxt = (TextView) getView().findViewById(R.id.sip_history_amt);
            TextView modeTxt = (TextView) getView().findViewById(R.id.sip_history_mode_of_sip);
            TextView instTxt = (TextView) getView().findViewById(R.id.sip_history_installment);
            TextView topupamtTxt = (TextView) getView().findViewById(R.id.sip_history_topup_amount);
            TextView topupfreqTxt = (TextView) getView().findViewById(R.id.sip_history_topup_frequency);
            TextView freqTxt = (TextView) getView().findViewById(R.id.sip_history_frequency);
            TextView capDateTxt = (TextView) getView().findViewById(R.id.sip_history_cap_date);
            TextView capamtTxt = (TextView) getView().findViewById(R.id.sip_history_cap_amt);
            TextView regStat = (TextView) getView().findViewById(R.id.sip_history_reg_status);

            final Bundle extraBundle = getArguments();
            if (extraBundle != null) {
                // Without this parcel every text view keeps its layout default and the action
                // methods find nothing to send.
                if (extraBundle.containsKey("selected_item_parcel_key")) {

                    final FolioSchemeDetails data = extraBundle.getParcelable("selected_item_parcel_key");
                    if (data != null) {

                        if (!TextUtils.isEmpty(data.getFolioDigit())) {
                            folioNumberTxt.setText(data.getFolioDigit());
                        }

                        if (!TextUtils.isEmpty(data.getSchName())) {
                            fundNameTxt.setText(data.getSchName());
                        }

                        if (!TextUtils.isEmpty(data.getStartDate())) {
                            startDateTxt.setText(data.getStartDate());
                        }

                        if (!TextUtils.isEmpty(data.getEndDate())) {
                            endDateTxt.setText(data.getEndDate());
                        }





                        // Double.toString returns a non-empty string for every double, including
                        // 0.0, so this block always runs and the rupee symbol is always shown next
                        // to the formatted amount.
                        if(!TextUtils.isEmpty(Double.toString(data.getAmount())))
                        {
                            String incomingTrxnAmt=Double.toString(data.getAmount());
                            inamountTxt.setText(formatAmount(incomingTrxnAmt));
                            amountView.setVisibility(View.VISIBLE);
                        }

                        if (!TextUtils.isEmpty(data.getRegStatus())) {
                            regStat.setText(data.getRegStatus());
                        }

                        // The count is cast to long before String.valueOf, which drops any
                        // fraction, so 12.0 shows as "12". The resulting string is never empty.
                        String ins=String.valueOf((long)data.getNoOfInst());
                        if (!TextUtils.isEmpty(ins)) {
                            instTxt.setText(ins);
                        }

                        if (!TextUtils.isEmpty(data.getSipFreq())) {
                            freqTxt.setText(data.getSipFreq());
                        }

                        if (!TextUtils.isEmpty(data.getTopupAmount())) {
                            topupamtTxt.setText(formatAmount(data.getTopupAmount()));
                            topUpAmountView.setVisibility(View.VISIBLE);
                        }

                        if (!TextUtils.isEmpty(data.getTopupFreq())) {
                            topupfreqTxt.setText(data.getTopupFreq());
                        }

                        final String sipMode=data.getSipMode();
                        // "NA" in any letter case is treated like a missing value, so
                        // sip_mode_layout is revealed only for a real mode.
                        if (!TextUtils.isEmpty(sipMode) && !sipMode.equalsIgnoreCase("NA")) {
                            modeTxt.setText(sipMode);
                            getView().findViewById(R.id.sip_mode_layout).setVisibility(View.VISIBLE);
                        }

                        final String capAmount=data.getTopupCapAmt();
                        // Uses the same empty-or-"NA" rule as the mode row. When a value is
                        // present, both the cap row and its rupee symbol become visible, and the
                        // amount is shown through formatAmount.
                        if (!TextUtils.isEmpty(capAmount) && !capAmount.equalsIgnoreCase("NA")) {
                            capamtTxt.setText(formatAmount(capAmount));
                            getView().findViewById(R.id.cap_amount_layout).setVisibility(View.VISIBLE);
                            capAmountView.setVisibility(View.VISIBLE);
                        }


                        final String topupCapDate=data.getTopupCapDate();
                        if (!TextUtils.isEmpty(topupCapDate) && !topupCapDate.equalsIgnoreCase("NA")) {
                            capDateTxt.setText(topupCapDate);
                            getView().findViewById(R.id.cap_date_layout).setVisibility(View.VISIBLE);
                        }

                        // Clears any SipOptions held on the distributor session's transaction for
                        // this folio, so the screen starts without options left over from earlier.
                        detachSipListener();




                    }
                }
            }
        }
    }

    /**
     * The buttons are hidden only when the user is a distributor and the arguments carry
     * IS_CORPORATE_USER as true. A missing flag defaults to false, so the buttons are shown.
     */
    private void updateActionButtonVisibility() {
        if (NewInvestorService.isDistributorUser() && getArguments()!=null && getArguments().getBoolean("IS_CORPORATE_USER",false)) {
            actionButtonLayout.setVisibility(View.GONE);
        }
        else {
            actionButtonLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume as well as at setup, so SipOptions stored on the session
        // transaction since setup are cleared when the user returns to this screen.
        detachSipListener();
    }

    /**
     * Parses a decimal string, rounds it with EmployeeIdUtils.roundHalfEven and formats it with
     * grouping separators. Empty input skips parsing, and unparsable input is caught, so in both
     * cases the value stays 0 and "0" is shown instead of an exception.
     */
    private String formatAmount(String amount) {

        double amnt=0;
        try {
            if(!TextUtils.isEmpty(amount)) {
                amnt = Double.valueOf(amount);
            }
        }
        catch(NumberFormatException e){

        }
        // The pattern has no fraction part, so the formatted amount carries no decimal digits.
        DecimalFormat df = new DecimalFormat("##,##,###");
        return df.format(EmployeeIdUtils.roundHalfEven(amnt));
    }

    @Override
    public void onClick(View v) {
        // Each case matches one of the four views given this listener in setupViews. Any other id
        // falls through and does nothing.
        switch(v.getId()) {
            case R.id.arrow_view:
                // The arrow acts as a one-way reveal: once tapped it is gone and the cancel button
                // stays visible for the life of the view.
                arrowView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                break;
            case R.id.modify_sip_option:
                onModifyClicked();
                break;
            case R.id.cancel_sip_option:
                // The flag is cleared before the prompt. If the user then takes the pause
                // alternative, the request carries the cancellation source string rather than
                // SIP_PAUSE.
                pauseRequested=false;
                showCancelConfirmation();
                break;
            case R.id.pause_sip_option:
                // The flag is set before the dialog chain starts, because the request builders
                // read it only at the end, in submitPause.
                pauseRequested=true;
                // Uses the cached options when there are any. Otherwise it fetches them, and the
                // fetch callback opens the dialog only on a non-empty result.
                if(dropDownList!=null && !dropDownList.isEmpty()) {
                    showFilterDialog();
                }
                else {
                    fetchFilterOptions();
                }
                break;

        }
    }

    /**
     * Modify is blocked with a message when the parcel's pay mechanism is "M" (in any case). Any
     * other value, including an empty one, goes on to the confirmation prompt. A missing parcel
     * does nothing.
     */
    private void onModifyClicked() {

        final Bundle extraBundle = getArguments();

                if(extraBundle!=null)
                {
                    if(extraBundle.containsKey("selected_item_parcel_key"))
                    {

                        final FolioSchemeDetails data=extraBundle.getParcelable("selected_item_parcel_key");
                        if(data!=null) {

                            final String payMech=data.getPayMech();
                            if(!TextUtils.isEmpty(payMech) && "M".equalsIgnoreCase(payMech)) {
                                showModifyBlockMessage();
                            }
                            else {
                                confirmModifySip();
                            }

                        }
                    }
                }
    }

    /**
     * The cancel prompt offers pausing instead, with the scheme name as subtitle, or empty when
     * the name is missing. "Yes" leads into the instalment dialog exactly as the pause button
     * does, and "No" goes on to the real cancellation confirmation.
     */
    private void showCancelConfirmation() {

        String schemeName = "";
        final Bundle extraBundle = getArguments();

        if(extraBundle!=null)
        {
            if(extraBundle.containsKey("selected_item_parcel_key"))
            {

                final FolioSchemeDetails data=extraBundle.getParcelable("selected_item_parcel_key");
                if(data!=null) {

                    schemeName = data.getSchName() != null ? data.getSchName() : "";
                }
        }
        }
        new AppDialog(getActivity())
                .setSubtitle(schemeName)
                .setMessage(R.string.pause_instead_of_cancel_sip_msg)
                .setPositiveButtonText(R.string.yes)
                .setNegativeButtonText(R.string.no)
                .setVerticalButtons(false)
                .setOnClickListener((dialog, which) -> {
                    // The dialog is dismissed for every button. A button value other than positive
                    // or negative only closes it.
                    dialog.dismiss();
                    if(which== DialogInterface.BUTTON_POSITIVE) {
                        if(dropDownList!=null && !dropDownList.isEmpty()) {
                            showFilterDialog();
                        }
                        else {
                            fetchFilterOptions();
                        }
                    }
                    else if(which== DialogInterface.BUTTON_NEGATIVE) {
                        confirmCancelSip();
                    }
                })
                .show();
    }

    /**
     * Loads the instalment options while a progress dialog is shown. With no network, only the
     * network error is shown and nothing is cached.
     */
    private void fetchFilterOptions() {

        if(NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            new IfaTransactionService(false,false).fetchObjectList(new ExtendedListener() {
                @Override
                public void onSuccess(Object result) {

                    // The unchecked cast requires the service to deliver an ArrayList of
                    // SchemeDetail here. Any other type throws ClassCastException inside the
                    // callback.
                    handleFilterOptions((ArrayList<SchemeDetail>) result);
                }

                @Override
                public void onStatus(SchemeStatus status) {
                    // A status reply only closes the progress dialog. Nothing is cached and no
                    // dialog opens.
                    DialogUtils.dismissAllDialogs();
                }

                @Override
                public void onError(byte code) {

                    DialogUtils.dismissAllDialogs();
                    handleErrorCode(code,getActivity(),false,false);
                }

                private void handleFilterOptions(ArrayList<SchemeDetail> result) {
                    DialogUtils.dismissAllDialogs();
                    // A null or empty result keeps the earlier cache and opens nothing, so the
                    // user only sees the progress dialog close.
                    if(result!=null && !result.isEmpty()) {
                        SipHistoryFragment.this.dropDownList=result;
                        showFilterDialog();
                    }
                }
            });

        }
        else {
            DialogUtils.showNetworkError(getActivity());
        }





    }

    /**
     * Puts the cached options, the previous selection and the T&C state into a new bundle, so each
     * call creates a fresh SipInstalmentDialog. filterDialog is overwritten every time, so
     * setFilterDialogEnabled reaches only the newest dialog.
     */
    private void showFilterDialog() {

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("DROP_DOWN", dropDownList);
        bundle.putParcelable("SELECTED_ITEM", selectedFilterOption);
        bundle.putBoolean("IS_TNC_SELECTED", tncSelected);
        filterDialog = SipInstalmentDialog.newInstance(bundle);
        // The dialog is added through the activity's support fragment manager under the tag
        // "FilterDialog", not as a child of this fragment.
        filterDialog.show(getActivity().getSupportFragmentManager(),"FilterDialog");
    }

    /**
     * This is the last step before a pause request. Only "Yes" calls submitPause. "No" leaves the
     * chosen option stored, so the next attempt reopens the dialog with it preselected.
     */
    private void showPauseConfirmation() {

        String schemeName = "";
        final Bundle extraBundle = getArguments();

        if(extraBundle!=null)
        {
            if(extraBundle.containsKey("selected_item_parcel_key"))
            {

                final FolioSchemeDetails data=extraBundle.getParcelable("selected_item_parcel_key");
                if(data!=null) {

                    schemeName = data.getSchName() != null ? data.getSchName() : "";
                }
            }
        }
        new AppDialog(getActivity())
                .setSubtitle(schemeName)
                .setMessage(R.string.pause_sip_confirmation_msg)
                .setPositiveButtonText(R.string.yes)
                .setNegativeButtonText(R.string.no)
                .setVerticalButtons(false)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    if(which== DialogInterface.BUTTON_POSITIVE) {
                        submitPause();
                    }
                })
                .show();
    }

    /**
     * Distributor users go through the SipRegistrationRequest path with source "DN". Every other
     * user goes through the SipRequest2 path with source "II".
     */
    private void submitPause() {

        if(NewInvestorService.isDistributorUser()) {
            cancelSipDistributor();
        }
        else {
            cancelSipInvestor();
        }

    }

    /**
     * Builds a SipRequest2 from the parcel and the chosen instalment and posts it with
     * pauseInvestmentSip. The trxnSource is SIP_PAUSE or SIP_CANCELLATION depending on
     * pauseRequested. Null text fields are sent as "". Nothing is sent when the parcel is missing.
     */
    private void cancelSipInvestor() {

        Bundle extraBundle = getArguments();
        FolioSchemeDetails selectedFolio = null;

        if (extraBundle != null) {
            if (extraBundle.containsKey("selected_item_parcel_key")) {

                selectedFolio = extraBundle.getParcelable("selected_item_parcel_key");
                if (selectedFolio != null) {

                    // This final copy lets the anonymous listener read the scheme name when the
                    // reply arrives, after this method has returned.
                    final FolioSchemeDetails fnlFolio = selectedFolio;

                    SipRequest2 sipRequest2 = new SipRequest2();

                    if (!TextUtils.isEmpty(String.valueOf(selectedFolio.getAmount()))) {
                        // The regex strips a trailing dot followed only by zeros, so 500.0 becomes
                        // "500", while 500.5 stays "500.5".
                        sipRequest2.setAmount(String.valueOf(selectedFolio.getAmount()).replaceAll("\\.0*$", ""));
                    } else {
                        sipRequest2.setAmount("");
                    }

                    if (!TextUtils.isEmpty(selectedFolio.getAtrxnNo())) {
                        // The same strip is applied to the transaction number: "98765.0" and
                        // "98765." both become "98765", and "98765.50" is left unchanged.
                        sipRequest2.setAtranNo(selectedFolio.getAtrxnNo().replaceAll("\\.0*$", ""));
                    } else {
                        sipRequest2.setAtranNo("");
                    }


                    sipRequest2.setFolioNumber(selectedFolio.getFolioNo());
                    String frequency = (selectedFolio.getFreqValue() == null) ? "" : selectedFolio.getFreqValue();
                    sipRequest2.setFrequency(frequency);
                    // selectedFilterOption must already have been set by applyFilterSelection when
                    // this line runs.
                    sipRequest2.setInstalment(selectedFilterOption.getValue());
                    final String requestRefNo = selectedFolio.getApplNo() == null ? "" : selectedFolio.getApplNo();
                    sipRequest2.setRequestRefNo(requestRefNo);
                    sipRequest2.setSchemeCode(selectedFolio.getSchCode());
                    String endDate = (selectedFolio.getEndDate() == null) ? "" : selectedFolio.getEndDate();
                    sipRequest2.setSipEndDate(endDate);
                    String startDate = (selectedFolio.getStartDate() == null) ? "" : selectedFolio.getStartDate();
                    sipRequest2.setSipStartDate(startDate);
                    sipRequest2.setSource("II");
                    String sipDate = (selectedFolio.getSipDate() == null) ? "" : selectedFolio.getSipDate();
                    sipRequest2.setSipDate(sipDate);
                    // Coming from the pause button gives SIP_PAUSE. Coming from "Yes" on the
                    // cancel prompt gives SIP_CANCELLATION.
                    final String trxnSrc=pauseRequested ? "SIP_PAUSE" : "SIP_CANCELLATION";
                    sipRequest2.setTrxnSource(trxnSrc);

                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                        // A progress dialog is shown before the call, and every callback path
                        // dismisses all dialogs before showing anything else.
                        new IfaTransactionService(true,true).pauseInvestmentSip(sipRequest2, new ExtendedListener() {
                            @Override
                            public void onSuccess(Object result) {

                                handleSipPauseResponse((SipPauseResponse) result);
                            }

                            @Override
                            public void onStatus(SchemeStatus status) {

                                DialogUtils.dismissAllDialogs();
                                // A non-empty status text is shown through showMessage3. Otherwise
                                // the status reply only closes the progress dialog.
                                if(status!=null && status.getStatus()!=null && !TextUtils.isEmpty(status.getStatus())) {
                                    showMessage3(status.getStatus());
                                }
                            }

                            @Override
                            public void onError(byte code) {

                                DialogUtils.dismissAllDialogs();
                                handleErrorCode(code, getActivity(), false,false);
                            }

                            private void handleSipPauseResponse(SipPauseResponse result) {

                                DialogUtils.dismissAllDialogs();
                                // A non-empty sipPause list counts as success, and the first
                                // entry's reference number is shown. Otherwise the first
                                // information entry's return message is shown. A reply with
                                // neither list only closes the progress dialog.
                                if(result!=null && result.getSipPause()!=null && !result.getSipPause().isEmpty()) {
                                    showSuccessDialog(fnlFolio.getSchName(), result.getSipPause().get(0).getRequestRefNo());
                                }
                                else if(result!=null && result.getInformation()!=null && !result.getInformation().isEmpty()) {
                                    showMessageDialog(result.getInformation().get(0).getReturnMessage());
                                }
                            }
                        });
                    } else {
                        DialogUtils.showNetworkError(getActivity());
                    }
                }
            }
        }
    }

    /**
     * The subtitle is the scheme name, a newline, the localized ref_no label, a tab and the
     * reference number. Closing the dialog finishes the host activity, which ends the flow.
     */
    private void showSuccessDialog(String schemeName, String refNo) {

        String message = schemeName + "\n" + getString(R.string.ref_no) + "\t" + refNo;
        new AppDialog(getActivity())
                .setSubtitle(message)
                .setMessage(R.string.pause_sip_msg_success)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    getActivity().finish();
                })
                .show();
    }

    /**
     * Builds a SipRegistrationRequest with the broker code from the distributor session, the check
     * digit, the chunk-encoded scheme name and a numeric frequency code, then posts it with
     * pauseSip. pauseRequested chooses between SIP_PAUSE and SIP_CANCEL_TO_PAUSE.
     */
    private void cancelSipDistributor() {

        Bundle extraBundle = getArguments();
        FolioSchemeDetails selectedFolio = null;

        if (extraBundle != null) {
            if (extraBundle.containsKey("selected_item_parcel_key")) {

                selectedFolio = extraBundle.getParcelable("selected_item_parcel_key");
                if (selectedFolio != null) {

                    final FolioSchemeDetails fnlFolio = selectedFolio;

                    SipRegistrationRequest sipRequest2 = new SipRegistrationRequest();

                    if (!TextUtils.isEmpty(String.valueOf(selectedFolio.getAmount()))) {
                        sipRequest2.setAmount(String.valueOf(selectedFolio.getAmount()).replaceAll("\\.0*$", ""));
                    } else {
                        sipRequest2.setAmount("");
                    }

                    sipRequest2.setFolioNumber(selectedFolio.getFolioNo());
                    // Distributor requests carry the numeric code from toFrequencyCode. The
                    // investor path instead sends getFreqValue as it is.
                    String frequency = toFrequencyCode(selectedFolio.getSipFreq());
                    sipRequest2.setFrequency(frequency);
                    sipRequest2.setInstalment(selectedFilterOption.getValue());
                    sipRequest2.setSchemeCode(selectedFolio.getSchCode());
                    sipRequest2.setSource("DN");
                    String brkCode=DistributorSession.getInstance().getFolioNumber();
                    // The session's folio-number string is cut at "-" by extractSuffix, so
                    // "AB-12345" gives a broker code of "12345".
                    sipRequest2.setBrokerCode(extractSuffix(brkCode));
                    sipRequest2.setRequestName("");

                    String checkDigit = (selectedFolio.getChkDigit() == null) ? "" : selectedFolio.getChkDigit();
                    sipRequest2.setCheckDigit(checkDigit);

                    final String requestRefNo = selectedFolio.getApplNo() == null ? "" : selectedFolio.getApplNo();
                    sipRequest2.setRequestRefNo(requestRefNo);
                    // The scheme name is sent only in encoded form, and the same encoded value is
                    // also passed to the IfaTransactionService constructor below.
                    sipRequest2.setSchemeName(encodeChunked(selectedFolio.getSchName()));
                    final String sipDate=selectedFolio.getSipDate()==null ? "" : selectedFolio.getSipDate();
                    sipRequest2.setSipDate(sipDate);
                    final String sipEnd=selectedFolio.getEndDate()==null ? "" : selectedFolio.getEndDate();
                    sipRequest2.setSipEnd(sipEnd);
                    final String sipStart=selectedFolio.getStartDate()==null ? "" : selectedFolio.getStartDate();
                    sipRequest2.setSipStart(sipStart);
                    final String sipPlus=selectedFolio.getAllowSipPlus()==null ? "" : selectedFolio.getAllowSipPlus();
                    sipRequest2.setSipPlus(sipPlus);

                    if (!TextUtils.isEmpty(selectedFolio.getAtrxnNo())) {
                        sipRequest2.setTrxnNo(selectedFolio.getAtrxnNo().replaceAll("\\.0*$", ""));
                    } else {
                        sipRequest2.setTrxnNo("");
                    }

                    final String trxnType = selectedFolio.getAtrxnType() == null ? "" : selectedFolio.getAtrxnType();
                    sipRequest2.setTrxnType(trxnType);
                    // This distributor path uses SIP_CANCEL_TO_PAUSE where the investor path uses
                    // SIP_CANCELLATION. The server distinguishes the two paths by these strings.
                    final String trxnSrc=pauseRequested ? "SIP_PAUSE" : "SIP_CANCEL_TO_PAUSE";
                    sipRequest2.setTrxnSource(trxnSrc);

                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                        new IfaTransactionService(true,true,sipRequest2.getSchemeName()).pauseSip(sipRequest2,new ExtendedListener() {
                            @Override
                            public void onStatus(SchemeStatus status) {

                                DialogUtils.dismissAllDialogs();
                                if(status!=null && status.getStatus()!=null && !TextUtils.isEmpty(status.getStatus())) {
                                    showMessage3(status.getStatus());
                                }
                            }

                            @Override
                            public void onError(byte code) {

                                DialogUtils.dismissAllDialogs();
                                handleErrorCode(code, getActivity(), false,false);
                            }

                            @Override
                            public void onSuccess(Object result) {

                                // The unchecked cast requires an ArrayList of
                                // SipPauseStatusResponse here. Any other type throws inside the
                                // callback.
                                handleSipPauseStatus((ArrayList<SipPauseStatusResponse>) result);
                            }

                            private void handleSipPauseStatus(ArrayList<SipPauseStatusResponse> result) {

                                DialogUtils.dismissAllDialogs();
                                // Only the first entry's reference number is shown. An empty or
                                // null list only closes the progress dialog.
                                if(result!=null && !result.isEmpty()) {
                                    SipPauseStatusResponse response=result.get(0);
                                    showSuccessDialog(fnlFolio.getSchName(),response.getRequestRefNo());
                                }
                            }
                        });
                    } else {
                        DialogUtils.showNetworkError(getActivity());
                    }
                }
            }
        }
    }

    /**
     * Maps a frequency label to the numeric code sent to the server. The comparison is a
     * case-insensitive exact match, so "monthly" gives "2" and "Half Yearly" must contain a space.
     * Null, empty or any other label gives "".
     */
    private String toFrequencyCode(String text) {

		/*
		 * freq = 2 -> Monthly
		 * freq = 3 -> Quarterly
		 * freq = 4 -> Half-Yearly
		 * freq = 5 -> Yearly
		 */

        if(text==null || TextUtils.isEmpty(text)) {
            return "";
        }

        if(text.equalsIgnoreCase("Monthly")) {
            return "2";
        }
        else if(text.equalsIgnoreCase("Quarterly")) {
            return "3";
        }
        else if(text.equalsIgnoreCase("Half Yearly")) {
            return "4";
        }
        else if(text.equalsIgnoreCase("Yearly")) {
            return "5";
        }

        return "";

    }

    /**
     * This is the final cancellation prompt. "Yes" sends submitSipCancelRequest for distributor
     * users and submitSipCancelBasic for everyone else. "No" only closes the dialog.
     */
    private void confirmCancelSip() {

        new AppDialog(getActivity())
                .setMessage(R.string.cancel_sip_message)
                .setPositiveButtonText(R.string.yes)
                .setNegativeButtonText(R.string.no)
                .setVerticalButtons(false)
                .setFixedHeight(true)
                .setOnClickListener((dialog, which) -> {

                    dialog.dismiss();
                    if(which ==DialogInterface.BUTTON_POSITIVE) {

                        if(NewInvestorService.isDistributorUser()) {
                            submitSipCancelRequest();
                        }
                        else {
                            submitSipCancelBasic();
                        }

                    }
                })
                .show();
    }

    /**
     * Fills the public fields of a SipRequest, including the top-up amount and frequency, and
     * sends it with cancelSipOrder. Its error handler passes isSipEvacs as true, so code 21 and
     * unlisted codes show sip_cancel_dist_flag2.
     */
    private void submitSipCancelRequest() {

        Bundle extraBundle = getArguments();
        FolioSchemeDetails selectedFolio = null;

        if (extraBundle != null) {
            if (extraBundle.containsKey("selected_item_parcel_key")) {

                selectedFolio = extraBundle.getParcelable("selected_item_parcel_key");
                if (selectedFolio != null) {

                    SipRequest sipReq=new SipRequest();
                    sipReq.folioNo=selectedFolio.getFolioNo();
                    sipReq.checkDigit=selectedFolio.getChkDigit();
                    String brkCode=DistributorSession.getInstance().getFolioNumber();
                    // The broker code is cut at "-" exactly as in the distributor pause path.
                    sipReq.brokerCode=extractSuffix(brkCode);

                    if (!TextUtils.isEmpty(String.valueOf(selectedFolio.getAmount()))) {
                        sipReq.amount=String.valueOf(selectedFolio.getAmount()).replaceAll("\\.0*$", "");
                    }
                    else {
                        sipReq.amount="";
                    }

                    final String sipDate=selectedFolio.getSipDate()==null ? "" : selectedFolio.getSipDate();
                    sipReq.sipDate=sipDate;
                    final String sipStart=selectedFolio.getStartDate()==null ? "" : selectedFolio.getStartDate();
                    sipReq.sipStart=sipStart;
                    final String sipEnd=selectedFolio.getEndDate()==null ? "" : selectedFolio.getEndDate();
                    sipReq.sipEnd=sipEnd;
                    String frequency = toFrequencyCode(selectedFolio.getSipFreq());
                    sipReq.frequency=frequency;
                    sipReq.schemeCode=selectedFolio.getSchCode();
                    sipReq.schemeName=encodeChunked(selectedFolio.getSchName());
                    final String topupAmount=selectedFolio.getTopupAmount()==null ? "" : selectedFolio.getTopupAmount();
                    sipReq.topupAmount=topupAmount;
                    final String topupFreq=selectedFolio.getTopupFreq()==null ? "" : selectedFolio.getTopupFreq();
                    sipReq.topupFrequency=topupFreq;
                    final String sipPlus=selectedFolio.getAllowSipPlus()==null ? "" : selectedFolio.getAllowSipPlus();
                    sipReq.sipPlus=sipPlus;

                    if (!TextUtils.isEmpty(selectedFolio.getAtrxnNo())) {
                        // getAtrxnNo() is non-empty here, so String.valueOf returns it unchanged
                        // before the trailing ".0" strip.
                        sipReq.trxnNo = String.valueOf(selectedFolio.getAtrxnNo()).replaceAll("\\.0*$", "");
                    }
                    else {
                        sipReq.trxnNo = "";
                    }

                    final String reqRefNo=selectedFolio.getApplNo()==null ? "" : selectedFolio.getApplNo();
                    sipReq.requestRefNo=reqRefNo;
                    final String trxnType=selectedFolio.getAtrxnType()==null ? "" : selectedFolio.getAtrxnType();
                    sipReq.trxnType=trxnType;
                    sipReq.source="DN";
                    sipReq.requestName="";

                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        DialogUtils.showProgressDialog(getActivity(),R.string.loading);
                        // The encoded scheme name goes both into the request and into the service
                        // constructor, the same as in pauseSip.
                        new IfaTransactionService(true,true,sipReq.schemeName).cancelSipOrder(sipReq, new ExtendedListener() {
                            @Override
                            public void onSuccess(Object result) {

                                handleCancelResult((ArrayList<TransactionError>) result);
                            }

                            @Override
                            public void onStatus(SchemeStatus status) {

                                DialogUtils.dismissAllDialogs();
                                if(status!=null && status.getStatus()!=null && !TextUtils.isEmpty(status.getStatus())) {
                                    showMessage3(status.getStatus());
                                }
                            }

                            @Override
                            public void onError(byte code) {

                                DialogUtils.dismissAllDialogs();
                                // The last argument true makes handleErrorCode use the distributor
                                // cancel message instead of the generic server or network errors.
                                handleErrorCode(code, getActivity(), false,true);
                            }

                            private void handleCancelResult(ArrayList<TransactionError> result) {

                                DialogUtils.dismissAllDialogs();
                                // Success needs a non-empty trxnNo on the first TransactionError.
                                // Otherwise only the progress dialog closes.
                                if(result!=null && !result.isEmpty()){

                                    TransactionError error=result.get(0);
                                    if(error.getTrxnNo()!=null && !TextUtils.isEmpty(error.getTrxnNo())) {
                                        showDistributorCancelSuccess(error.getTrxnNo());
                                    }
                                }
                            }
                        });
                    }
                    else {
                        DialogUtils.showNetworkError(getActivity());
                    }
                }
            }
        }
    }

    /**
     * Returns the part after the first "-", or the input itself when there is no dash or nothing
     * follows it. Null or empty input gives "".
     */
    private String extractSuffix(String input) {

        if(input==null || TextUtils.isEmpty(input)) {
            return "";
        }

        if(!input.contains("-")) {
            return input;
        }

        // split drops trailing empty strings, so "AB-" gives ["AB"], the length is 1 and "AB-"
        // comes back unchanged. "-123" gives ["", "123"] and returns "123". "A-B-C" returns "B".
        final String[] parts=input.split("-");
        if(parts.length>1) {
            return parts[1];
        }
        else {
            return input;
        }
    }

    /**
     * Sends an investor cancellation with only the folio, scheme code, reference number,
     * transaction number and type, using source "II", through cancelSip. No instalment choice is
     * involved, so selectedFilterOption is not read.
     */
    private void submitSipCancelBasic() {

        Bundle extraBundle = getArguments();
        FolioSchemeDetails selectedFolio = null;

        if (extraBundle != null) {
            if (extraBundle.containsKey("selected_item_parcel_key")) {

                selectedFolio = extraBundle.getParcelable("selected_item_parcel_key");
                if (selectedFolio != null) {

                    CamsTransactionRequest request=new CamsTransactionRequest();
                    request.folioNumber=selectedFolio.getFolioNo();
                    final String schCode=(selectedFolio.getSchCode()==null) ? "" : selectedFolio.getSchCode();
                    request.schemeCode=schCode;
                    final String requestRefNo=selectedFolio.getApplNo()==null ? "" : selectedFolio.getApplNo();
                    request.requestRefNo=requestRefNo;
                    if (!TextUtils.isEmpty(selectedFolio.getAtrxnNo())) {
                        request.transactionNo=selectedFolio.getAtrxnNo().replaceAll("\\.0*$", "");
                    }
                    else {
                        request.transactionNo="";
                    }
                    final String trxnType =selectedFolio.getAtrxnType()==null ? "" : selectedFolio.getAtrxnType();
                    request.transactionType=trxnType;
                    request.source="II";

                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        DialogUtils.showProgressDialog(getActivity(),R.string.loading);
                        new IfaTransactionService(true,true).cancelSip(request, new ExtendedListener() {
                            @Override
                            public void onSuccess(Object result) {

                                handleCancellationResponse((CancellationResponse) result);
                            }

                            @Override
                            public void onStatus(SchemeStatus status) {
                                // Unlike the other request paths, a status reply here only closes
                                // the progress dialog and shows no message.
                                DialogUtils.dismissAllDialogs();
                            }

                            @Override
                            public void onError(byte code) {
                                DialogUtils.dismissAllDialogs();
                                handleErrorCode(code,getActivity(),false,false);
                            }

                            private void handleCancellationResponse(CancellationResponse result) {

                                DialogUtils.dismissAllDialogs();

                                // The first cancellation entry is shown as the result. Otherwise
                                // the first information message is shown. If both lists are empty,
                                // only the progress dialog closes.
                                if(result!=null && result.getCancellations()!=null && !result.getCancellations().isEmpty()){
                                    showResultDialog(result.getCancellations().get(0));
                                }
                                else if(result!=null && result.getInformation()!=null && !result.getInformation().isEmpty()) {
                                    showMessageDialog(result.getInformation().get(0).getReturnMessage());
                                }
                            }
                        });
                    }
                    else {
                        DialogUtils.showNetworkError(getActivity());
                    }
                }
            }
        }
    }

    /**
     * The message is the return message, a newline, "Trxn No: " and the transaction number. The
     * dialog cannot be cancelled, so OK is the only way out, and OK finishes the activity.
     */
    private void showResultDialog(CancellationDetail detail) {

        new AppDialog(getActivity())
                .setMessage(detail.getReturnMessage()+"\nTrxn No: "+detail.getTransactionNo())
                .setPositiveButtonText(R.string.ok)
                .setCancelable(false)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    getActivity().finish();
                })
                .show();

    }

    /**
     * The message is the localized success text, a tab and the transaction number. The dialog
     * cannot be cancelled, and OK finishes the activity.
     */
    private void showDistributorCancelSuccess(String trxnNo) {

        new AppDialog(getActivity())
                .setMessage(getString(R.string.sip_cancel_dist_success)+"\t"+trxnNo)
                .setPositiveButtonText(R.string.ok)
                .setCancelable(false)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    getActivity().finish();
                })
                .show();
    }

    /**
     * Unlike the success dialogs, this one leaves the activity open, so the user stays on the
     * detail screen after reading the server message.
     */
    private void showMessageDialog(String message) {

        new AppDialog(getActivity())
                .setMessage(message)
                .setPositiveButtonText(R.string.ok)
                .setCancelable(false)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                })
                .show();

    }

    /**
     * On "Yes", distributor users first mark the session order for this folio as pending approval
     * when one exists, then call applyModify, but only when the arguments hold the parcel key.
     * Investors call applyModify directly.
     */
    private void confirmModifySip()
    {
        new AppDialog(getActivity())
                .setTitle(R.string.sip_modify_confirmation_msg)
                .setMessage(R.string.sip_modify_confirmation_msg_body)
                .setPositiveButtonText(R.string.yes)
                .setNegativeButtonText(R.string.no)
                .setVerticalButtons(false)
                .setCancelable(true)
                .setOnClickListener((dialog, which) -> {

                    dialog.dismiss();
                    if(which ==DialogInterface.BUTTON_POSITIVE) {

                        final Bundle extraBundle = getArguments();
                        if(NewInvestorService.isDistributorUser()) {
                            if (extraBundle != null) {
                                if (extraBundle.containsKey("selected_item_parcel_key")) {

                                    final FolioSchemeDetails data = extraBundle.getParcelable("selected_item_parcel_key");
                                    TransactionOrder order = DistributorSession.getInstance().findTransaction(data.getFolioNo(), null);
                                    if (order != null) {
                                        order.setPendingApproval(true);
                                    }
                                    applyModify();
                                }
                            }
                        }
                        else {
                            applyModify();
                        }
                    }
                })
                .show();

    }


    /**
     * Public entry that restarts the SIP flow for the parcel's folio. Nothing happens without a
     * parcel.
     */
    public void applyModify() {

        final Bundle extraBundle = getArguments();

        if (extraBundle != null) {
            if (extraBundle.containsKey("selected_item_parcel_key")) {

                final FolioSchemeDetails data = extraBundle.getParcelable("selected_item_parcel_key");
                if(data!=null) {
                    reloadSip(data.getFolioNo(), data);
                }
            }
        }
    }


    /**
     * Acts only for distributor users. It looks up the session transaction for the parcel's folio
     * and, when that transaction has SipOptions, calls setSipOptions(null) on them.
     */
    private void detachSipListener() {

        final Bundle extraBundle = getArguments();
        if (extraBundle != null) {
            if (extraBundle.containsKey("selected_item_parcel_key")) {

                final FolioSchemeDetails data = extraBundle.getParcelable("selected_item_parcel_key");
                if(NewInvestorService.isDistributorUser() && DistributorSession.getInstance().findTransaction(data.getFolioNo(),null) !=null && DistributorSession.getInstance().findTransaction(data.getFolioNo(),null).getSipOptions()!=null) {
                    DistributorSession.getInstance().findTransaction(data.getFolioNo(), null).getSipOptions().setSipOptions((SipOptions) null);
                }
            }
        }

    }

    /**
     * Investors first fetch the broker list for the folio. Distributors use the stored ARN_CODE
     * preference, which defaults to "". Both paths end in launchSipHandler. An exception thrown
     * while starting is caught here and nothing is launched.
     */
    public void startSipTransaction(final FolioSchemeDetails item,final String folioNumber) {

        try {
            if (!NewInvestorService.isDistributorUser()) {

                TransactionApi.fetchBrokerDetails(folioNumber, false,false, new ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        handleBrokerList((ArrayList<BrokerInfo>) result);
                    }

                    @Override
                    public void onError(byte code) {
                        DialogUtils.dismissAllDialogs();
                        // isDistributorUser() is false on this branch, so error code 20 redirects
                        // to the investor login.
                        handleErrorCode(code,getActivity(),NewInvestorService.isDistributorUser(),false);
                    }

                    private void handleBrokerList(ArrayList<BrokerInfo> result) {

                        String brokerCode="";
                        if(result!=null && !result.isEmpty()) {
                            // Each pass overwrites brokerCode, so the last broker's code is used.
                            // A null or empty list launches with "".
                            for (BrokerInfo brokerInfo : result) {
                                brokerCode=brokerInfo.getBrokerCode();
                            }
                        }

                        launchSipHandler(folioNumber,brokerCode,item);

                    }
                });
            } else {
                final String brokerCode = PreferenceManager.getInstance().getString("ARN_CODE", "");
                launchSipHandler(folioNumber, brokerCode, item);
            }
        }
        catch(Exception e){

        }

    }

    /**
     * Copies the parcel's fields into a SipTransaction and hands it to a new SipTransactionHelper.
     * The scheme code, not the scheme name, is stored through setSchemeName.
     */
    private void launchSipHandler(final String folioNumber,final String brokerCode,final FolioSchemeDetails item) {
        //Transaction Data Mapping
        SipTransaction sipTransaction=new SipTransaction();
        sipTransaction.setBrokerCode(brokerCode);
        // The amount is passed through String.valueOf without the trailing-zero strip, so 500.0 is
        // sent as "500.0", unlike in the pause and cancel requests.
        sipTransaction.setAutoAmount(String.valueOf(item.getAmount()));
        sipTransaction.setRequestRefNo(item.getApplNo());
        // A null or empty atrxnNo is sent as "". Otherwise the string must parse as a number. It
        // is parsed as a double and then cast to
        // int, which drops the fraction, so "12345.0" is sent as "12345". Values beyond the int
        // range saturate at Integer.MAX_VALUE or MIN_VALUE.
        sipTransaction.setTrxnNo(TextUtils.isEmpty(item.getAtrxnNo()) ? "" : String.valueOf((int) (Double.parseDouble(item.getAtrxnNo()))));
        sipTransaction.setSchemeName(item.getSchCode());
        sipTransaction.setSchemeOptionCode(item.getSchOptCode());
        sipTransaction.setSipFrequency(item.getSipFreq());
        sipTransaction.setSipDate(item.getSipDate());
        sipTransaction.setStartDate(item.getStartDate());
        sipTransaction.setEndDate(item.getEndDate());
        sipTransaction.setAllowSipPlus(item.getAllowSipPlus());
        sipTransaction.setAtrxnType(item.getAtrxnType());
        sipTransaction.setTopupCapAmount(item.getTopupCapAmt());
        sipTransaction.setTopupCapDate(item.getTopupCapDate());
        sipTransaction.setTopupFrequency(item.getTopupFreq());

        Bundle bundle=new Bundle();
        bundle.putParcelable("transactionData",sipTransaction);
        bundle.putString("folio_no",folioNumber);
        // The helper receives the activity and the navigator. The bundle carries the transaction
        // under "transactionData" and the folio under "folio_no". A new helper replaces any
        // earlier one held in sipHandler.
        sipHandler=new SipTransactionHelper(getActivity(),2,navigator);
        sipHandler.loadTransaction(bundle,NewInvestorService.isDistributorUser());
    }

    /**
     * Delegates to the helper built by the last launchSipHandler call. Before that call it does
     * nothing.
     */
    public void startSip() {
        if(sipHandler!=null) {
            sipHandler.startSipActivity();
        }
    }

    /**
     * Delegates to startSipInvestorActivity on the current helper. Before launchSipHandler has run
     * it does nothing.
     */
    public void stopSip() {

        if(sipHandler!=null) {
            sipHandler.startSipInvestorActivity();
        }

    }

    /**
     * Shown when the pay mechanism is "M". The dialog can be cancelled and only closes.
     */
    private void showModifyBlockMessage() {

        new AppDialog(getActivity())
                .setMessage(R.string.sip_modify_block_msg)
                .setPositiveButtonText(R.string.ok)
                .setCancelable(true)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                })
                .show();

    }

    private void reloadSip(String folioNumber,final FolioSchemeDetails item) {

        // Starting is skipped when the fragment is not attached, because the start path needs
        // getActivity() for the helper and for error dialogs.
        if (isAdded()) {
            startSipTransaction(item, folioNumber);
        }
    }


    /**
     * Maps service error codes to UI responses. Code 20 redirects to login as "Distributor" or
     * "Investor", 27 shows the network error and 47 shows the communication-error alert. Code 21
     * shows the server-internal alert, or sip_cancel_dist_flag2 when isSipEvacs is set. Any other
     * code shows the network error, or that same flag2 alert when isSipEvacs is set.
     */
    private void handleErrorCode(byte code, Activity activity, boolean isDistributor,boolean isSipEvacs) {

        switch(code) {

            case 21:
                DialogUtils.showAlertDialog(activity, isSipEvacs ? R.string.sip_cancel_dist_flag2: R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(activity));
                break;

            case 27:
                DialogUtils.showNetworkError(activity);
                break;
            case 20:
                if(isDistributor) {
                    // navigator is set in onAttach, so this redirect relies on the fragment having
                    // been attached.
                    navigator.showLoginRedirect(getActivity(),"Distributor");
                }
                else {
                    navigator.showLoginRedirect(getActivity(), "Investor");
                }
                break;

            case 47:
                DialogUtils.showAlertDialog(activity, R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(activity));
                break;
            default:
                if(isSipEvacs) {
                    DialogUtils.showAlertDialog(activity, R.string.sip_cancel_dist_flag2, R.string.ok, DialogUtils.createNoOpListener(activity));
                }
                else {
                    DialogUtils.showNetworkError(activity);
                }
                break;
        }

    }


    /**
     * Public entry that receives the instalment choice and T&C state. It stores both in the fields
     * read by the request builders and by the next showFilterDialog, then opens the pause
     * confirmation straight away.
     */
    public void applyFilterSelection(boolean tncSelected, SchemeDetail selectedItem) {
        this.tncSelected=tncSelected;
        this.selectedFilterOption=selectedItem;
        showPauseConfirmation();

    }

    /**
     * Forwards the T&C state to the most recently created instalment dialog. It does nothing
     * before any dialog has been opened.
     */
    public void setFilterDialogEnabled(boolean tncStatus) {
        if(filterDialog!=null) {
            filterDialog.setTncChecked(tncStatus);
        }
    }

    /**
     * Splits the text into slices of four characters and passes each slice to
     * TransactionApi.encryptPkcs1. The results are concatenated with an encrypted "|" between
     * neighbouring slices. Null or empty input gives "".
     */
    private String encodeChunked(String valueToEncode) {

        if(valueToEncode==null || TextUtils.isEmpty(valueToEncode)) {
            return "";
        }

        final int chunkSize=4;
        final List<String> slices = new ArrayList<>();

        // For "ABCDEFGHIJ" the slices are "ABCD", "EFGH" and "IJ". The last slice is shorter
        // because of the Math.min bound.
        for (int i = 0; i < valueToEncode.length(); i += chunkSize) {
            slices.add(valueToEncode.substring(i, Math.min(i + chunkSize, valueToEncode.length())));
        }

        // The counter counts down so that a separator follows every slice except the last. Three
        // slices give enc(ABCD) + enc(|) + enc(EFGH) + enc(|) + enc(IJ).
        int counter = slices.size();
        String result="";
        for (String slice : slices) {
            result+=TransactionApi.encryptPkcs1(slice);
            --counter;
            if (counter > 0) {
                result+=TransactionApi.encryptPkcs1("|");
            }
        }

        return  result;

    }
}
