/*
 * Shows a folio picker for an investor and a set of transaction actions, and sends each action
 * through a nominee and eligibility check, a KYC lookup, a FATCA check and finally a transaction
 * screen. A folio comes from the orders held in TransactionCache. It is picked automatically when
 * exactly one order exists, or otherwise through a tablet dialog or the host activity. Picking a
 * folio fills the info panel, flags that order with setUrgent(true) and enables the action
 * controls. Each action's handler calls resetPreviousTransaction to clear data left on the active
 * order by a different earlier type, then runFatcaCheck, whose confirmation reaches
 * dispatchTransactionType. The shared state is the active cached order plus several
 * PreferenceManager keys that are reset when the type or the folio changes.
 */
package com.briteTo.investortransaction.transact;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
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
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.investortransaction.common.FatcaGuard;
import com.briteTo.investortransaction.common.FolioListDialog;
import com.briteTo.investortransaction.common.FolioSelectionListener;
import com.briteTo.investortransaction.folio.FolioDetails;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.redeem.InvestorRedeemActivity;
import com.briteTo.investortransaction.sip.SIPInvestorTransactionActivity;
import com.briteTo.investortransaction.switching.InvestorSwitchActivity;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.fatca.FatcaKycListener;
import com.briteTo.transaction.model.TransactionDetail;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionStatement;
import com.briteTo.transaction.model.TransactionSummary2;
import com.briteTo.transaction.purchase.PurchaseLauncher;
import com.briteTo.transaction.rollover.RollOverActivity;
import com.briteTo.transaction.sip.oldcode.SipTransactionApi;
import com.briteTo.transaction.stp.StpActivity;
import com.briteTo.transaction.swp.SwpActivity;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for performing investor transactions.
 */
public class InvestorTransactionFragment extends BaseFragment
        implements View.OnClickListener, FolioSelectionListener {

    /**
     * Used as the log tag when the fetched folio details are logged as JSON.
     */
    private static final String TAG = InvestorTransactionFragment.class.getSimpleName();

    /**
     * Folio picker row. It is bound and clickable in both layout modes.
     */
    private LinearLayout folioButton;
    /**
     * Root of the action buttons. setButtonsEnabled enables or disables its whole subtree. It is
     * bound only when start_sip is false.
     */
    private ViewGroup buttonContainer;
    private ImageView purchaseImage;
    private ImageView redeemImage;
    private ImageView switchImage;
    private ImageView sipImage;
    private ImageView stpImage;
    private TextView purchaseText;
    private TextView redeemText;
    private TextView switchText;
    private TextView sipText;
    private TextView stpText;

    /**
     * Filled by showFolioInfo from the selected order: fund name, tertiary/primary code, email and
     * mobile.
     */
    private TextView folioNameText;
    private TextView folioNoText;
    private TextView emailText;
    private TextView mobileText;
    // Text views for email and mobile headings
    private TextView emailHeading;
    private TextView mobileHeading;

    //region initiate_transaction
    private LinearLayout initiateContainer;
    private TextView initiateText;
    private ImageView initiateIcon;
    //end region

    private LinearLayout emailLayout;
    private LinearLayout phoneLayout;
    /**
     * The order at selectedFolioIndex in the cached list. Its nominee decides
     * validateTransactionType, and its tertiary code is sent in the rollover lookup.
     */
    private TransactionOrder selectedTransaction;

    /**
     * Request code given to setTargetFragment for the tablet folio dialog.
     */
    private final int defaultType = 0;
    /**
     * Fragment manager tag under which the folio dialog is shown.
     */
    private final String dialogTag = "user_type_dialog_tag";

    /**
     * Host listener that gets the picker arguments on phones instead of a dialog. It may be null
     * and is checked before use.
     */
    private FolioSelectionListener callback;
    /**
     * Notified with a Bundle when the FATCA check is declined. It may be null and is checked
     * first.
     */
    private FatcaKycListener fatcaDialog;
    private LoginRedirectListener loginRedirectListener;
    /**
     * Tertiary code of the active order, captured each time the picker opens. While it is empty,
     * resetIfFolioChanged does no comparison and no reset.
     */
    private String lastFolioNo = "";

    /**
     * Set to true only in showFolioInfo with a non-null order. Until then each handler only
     * toggles its button's clickability and opens nothing.
     */
    private boolean folioSelected = false;
    /**
     * Stays -1 until a folio is chosen. It is passed to the picker under "selected_folio_number".
     */
    private int selectedFolioIndex = -1;
    /**
     * Taken from the "start_sip" argument. True gives the single initiate control, false the full
     * button set.
     */
    private boolean startSip = false;
    private LinearLayout rollOverButton;
    private ImageView rollOverImage;
    private TextView rollOverText;
    private LinearLayout sipButton;
    private LinearLayout purchaseButton;
    private LinearLayout redeemButton;
    private LinearLayout switchButton;
    private LinearLayout stpButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.investor_transact_fragment, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // All three listeners are resolved from the host activity at attach time. Every later use
        // checks them for null.
        this.callback = asOperationListener(activity);
        loginRedirectListener = asDistributorListener(getActivity());
        fatcaDialog = asFatcaDetailListener(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here rather than in onCreateView because bindViews needs getView(), which is set
        // once onCreateView has returned the layout.
        Bundle args = getArguments();
        if (args != null) {
            // Defaults to false when the key is missing, which gives the full button layout.
            startSip = args.getBoolean("start_sip", false);
        }
        bindViews();
    }

    /**
     * Binds the views for the current mode and ends with automatic folio selection. That call must
     * come last, because selection writes to the text views and enables the controls bound above.
     */
    private void bindViews() {
        View screen = getView();

        // SIP-only mode: one initiate control replaces the buttons, and it stays disabled until a
        // folio is chosen.
        if (startSip) {
            initiateContainer = (LinearLayout) screen.findViewById(R.id.initiate_transaction_container);
            initiateText = (TextView) screen.findViewById(R.id.initiate_transaction_txt);
            initiateIcon = (ImageView) screen.findViewById(R.id.initiate_transaction_icon);

            initiateContainer.setOnClickListener(this);

            //region for disable the button[SipInitiate] click while any folio is not selected
            initiateContainer.setEnabled(false);
            initiateText.setEnabled(false);
            initiateIcon.setEnabled(false);
            //end region

            initiateContainer.setVisibility(View.VISIBLE);

            // On tablets the button container is hidden as well, and the initiate container is
            // shown through its id.
            if (DeviceUtils.isTablet(getActivity())) {
                screen.findViewById(R.id.transaction_button_container).setVisibility(View.GONE);
                screen.findViewById(R.id.initiate_transaction_container).setVisibility(View.VISIBLE);
            }


        } else {
            // On phones the options container is made visible in the non-SIP layout.
            if (!DeviceUtils.isTablet(getActivity())) {
                screen.findViewById(R.id.transaction_options_container).setVisibility(View.VISIBLE);
            }

            buttonContainer = (ViewGroup) screen.findViewById(R.id.transaction_button_container);
            purchaseButton = (LinearLayout) screen.findViewById(R.id.make_transaction_purchase_button);
            redeemButton = (LinearLayout) screen.findViewById(R.id.make_transaction_redeen_button);
            switchButton = (LinearLayout) screen.findViewById(R.id.make_transaction_switch_button);

            sipButton = (LinearLayout) screen.findViewById(R.id.make_transaction_sip_button);
            stpButton = (LinearLayout) screen.findViewById(R.id.make_transaction_stp_button);
            rollOverButton = (LinearLayout) screen.findViewById(R.id.rollover_option);

            purchaseImage = (ImageView) screen.findViewById(R.id.make_transaction_purchase_image_view);
            redeemImage = (ImageView) screen.findViewById(R.id.make_transaction_redeen_image_view);
            switchImage = (ImageView) screen.findViewById(R.id.make_transaction_switch_image_view);
            sipImage = (ImageView) screen.findViewById(R.id.make_transaction_sip_image_view);
            stpImage = (ImageView) screen.findViewById(R.id.make_transaction_stp_image_view);
            rollOverImage = (ImageView) screen.findViewById(R.id.rollover_option_btn);

            purchaseText = (TextView) screen.findViewById(R.id.make_transaction_purchase_text_view);
            redeemText = (TextView) screen.findViewById(R.id.make_transaction_redeen_text_view);
            switchText = (TextView) screen.findViewById(R.id.make_transaction_switch_text_view);
            sipText = (TextView) screen.findViewById(R.id.make_transaction_sip_text_view);
            stpText = (TextView) screen.findViewById(R.id.make_transaction_stp_text_view);
            rollOverText = (TextView) screen.findViewById(R.id.roll_over_text);

            // Both the SWP row and its icon are wired here, and onClick handles both ids in one
            // case.
            screen.findViewById(R.id.swp_option).setOnClickListener(this);
            screen.findViewById(R.id.swp_option_btn).setOnClickListener(this);

            purchaseButton.setOnClickListener(this);
            redeemButton.setOnClickListener(this);
            switchButton.setOnClickListener(this);
            sipButton.setOnClickListener(this);
            stpButton.setOnClickListener(this);
            rollOverButton.setOnClickListener(this);
            //region for disable the button[purchase,redeem,switch ,SIP ,STP] click while any folio is not selected
            setButtonsEnabled(false);
            //endregion
        }
        // The folio row and the info views are bound in both modes, because showFolioInfo and
        // enableTransactionOptions use them either way.
        folioButton = (LinearLayout) screen.findViewById(R.id.make_transaction_foliono_button);
        folioButton.setClickable(true);
        emailLayout = (LinearLayout) screen.findViewById(R.id.investor_transact_folio_info_email_layout);
        phoneLayout = (LinearLayout) screen.findViewById(R.id.investor_transact_folio_info_phone_number_layout);

        // Bind to email and mobile headings
        emailHeading = (TextView) screen.findViewById(R.id.investor_transact_email_heading);
        mobileHeading = (TextView) screen.findViewById(R.id.investor_transact_mobile_heading);

        folioButton.setOnClickListener(this);
        folioNameText = (TextView) screen.findViewById(R.id.make_transaction_folio_name_textview);
        folioNoText = (TextView) screen.findViewById(R.id.make_transaction_foliono_textview);
        emailText = (TextView) screen.findViewById(R.id.make_transaction_email_textview);
        mobileText = (TextView) screen.findViewById(R.id.make_transaction_mobile_no_textview);

        // Runs after every view is bound, so a single cached folio can be shown and its controls
        // enabled at once.
        autoSelectSingleFolio();
    }

    /**
     * Enables or disables every view under buttonContainer, not just the container itself.
     */
    private void setButtonsEnabled(boolean value) {
        setViewTreeEnabled(buttonContainer, value);
    }

    /**
     * Walks the tree depth first and enables each child before its parent group, and sets leaves
     * directly. For a container holding one button with an image and a text, the order is image,
     * text, button, container.
     */
    private void setViewTreeEnabled(View view, boolean value) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int total = group.getChildCount();
            for (int i = 0; i < total; i++) {
                setViewTreeEnabled(group.getChildAt(i), value);
            }
            group.setEnabled(value);
        } else {
            view.setEnabled(value);
        }
    }

    /**
     * Picks a folio automatically only when the cache holds exactly one order. With a null list,
     * no orders or several orders, the user must pick one.
     */
    private void autoSelectSingleFolio() {
        List<TransactionOrder> folios = TransactionCache.getInstance().getOrders();
        if (folios != null && folios.size() == 1) {
            selectFolio(0);
            // Enables the controls and shows the contact rows for the automatically chosen folio.
            enableTransactionOptions();
        }
    }

    /**
     * In SIP mode the three initiate views are enabled one by one; otherwise the whole button
     * subtree is enabled. The email and phone rows are shown in both modes.
     */
    private void enableTransactionOptions() {
        if (startSip) {
            initiateContainer.setEnabled(true);
            initiateText.setEnabled(true);
            initiateIcon.setEnabled(true);
        } else {
            setButtonsEnabled(true);
        }
        emailLayout.setVisibility(View.VISIBLE);
        phoneLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Every action first calls validateTransactionType with its type byte, matching the cases
        // in dispatchTransactionType. All actions except redeem then wait for fetchKycStatus; a
        // false result shows the not-allowed message instead of the handler. The error consumers
        // are empty because fetchKycStatus shows the server error itself.
        switch (view.getId()) {
            // The initiate control and the SIP button share type 4.
            case R.id.initiate_transaction_container:
            case R.id.make_transaction_sip_button:
                if (validateTransactionType((byte) 4)) {
                    // The Single emits from inside the loader callback, so handleSip runs only
                    // after the KYC lookup finishes.
                    fetchKycStatus().subscribe(isAllowed->{
                        if (isAllowed){
                            handleSip();
                        }
                        else {
                            // Shows the KYC-not-allowed text through the success-style dialog. Its
                            // listener does nothing on ready or on result.
                            DialogUtils.showTransactionSuccess(getActivity(), new UserActionDialog.DialogListener() {
                                @Override
                                public void onViewReady() { }

                                @Override
                                public void onResult(boolean shouldProceed) {}
                            },getString(R.string.investor_kyc_not_allowed));
                        }
                    },throwable -> {});
                }
                break;
            case R.id.make_transaction_foliono_button:

                // Opens the dialog on tablets, or hands the picker arguments to the host on
                // phones.
                openFolioSelection();
                break;
            case R.id.make_transaction_purchase_button:

                // Purchase is type 1.
                if (validateTransactionType((byte) 1)) {
                    fetchKycStatus().subscribe(isAllowed->{
                        if (isAllowed){
                            handlePurchase();
                        }
                        else {
                            DialogUtils.showTransactionSuccess(getActivity(), new UserActionDialog.DialogListener() {
                                @Override
                                public void onViewReady() { }

                                @Override
                                public void onResult(boolean shouldProceed) {}
                            },getString(R.string.investor_kyc_not_allowed));
                        }
                    },throwable -> {});
                }
                break;

            case R.id.make_transaction_redeen_button:

                // Redeem is type 2. It goes straight to handleRedeem with no fetchKycStatus call.
                if (validateTransactionType((byte) 2)) {
                    handleRedeem();
                }
                break;
            case R.id.make_transaction_stp_button:
                // STP is type 7.
                if (validateTransactionType((byte) 7)) {
                    fetchKycStatus().subscribe(isAllowed->{
                        if (isAllowed){
                            handleStp();
                        }
                        else {
                            DialogUtils.showTransactionSuccess(getActivity(), new UserActionDialog.DialogListener() {
                                @Override
                                public void onViewReady() { }

                                @Override
                                public void onResult(boolean shouldProceed) {}
                            },getString(R.string.investor_kyc_not_allowed));
                        }
                    },throwable -> {});
                }
                break;
            case R.id.make_transaction_switch_button:
                // Switch is type 3.
                if (validateTransactionType((byte) 3)) {
                    fetchKycStatus().subscribe(isAllowed->{
                        if (isAllowed){
                            handleSwitch();
                        }
                        else {
                            DialogUtils.showTransactionSuccess(getActivity(), new UserActionDialog.DialogListener() {
                                @Override
                                public void onViewReady() { }

                                @Override
                                public void onResult(boolean shouldProceed) {}
                            },getString(R.string.investor_kyc_not_allowed));
                        }
                    },throwable -> {});
                }
                break;
            case R.id.rollover_option:
                // Rollover is type 6. handleRollOver adds a rollover status lookup before the
                // FATCA check.
                if (validateTransactionType((byte) 6)) {
                    fetchKycStatus().subscribe(isAllowed->{
                        if (isAllowed){
                            handleRollOver();
                        }
                        else {
                            DialogUtils.showTransactionSuccess(getActivity(), new UserActionDialog.DialogListener() {
                                @Override
                                public void onViewReady() { }

                                @Override
                                public void onResult(boolean shouldProceed) {}
                            },getString(R.string.investor_kyc_not_allowed));
                        }
                    },throwable -> {});
                }
                break;
            case R.id.swp_option:
            case R.id.swp_option_btn:
                // SWP is type 10, for both the row and its icon.
                if (validateTransactionType((byte) 10)) {
                    fetchKycStatus().subscribe(isAllowed->{
                        if (isAllowed){
                            handleSwp();
                        }
                        else {
                            DialogUtils.showTransactionSuccess(getActivity(), new UserActionDialog.DialogListener() {
                                @Override
                                public void onViewReady() { }

                                @Override
                                public void onResult(boolean shouldProceed) {}
                            },getString(R.string.investor_kyc_not_allowed));
                        }
                    },throwable -> {});
                }
                break;
        }
    }

    // Validates whether the transaction type can be performed
    private boolean validateTransactionType(byte type) {
        // Returns true when no folio is selected or the selected order has an empty nominee value;
        // otherwise it passes the nominee to showMessage3 and returns false. Types 3 and 2 must
        // also pass CommonUtils.isFolioEligible, and if they fail this method returns false
        // without showing anything. For example, type 2 on an eligible folio with nominee ""
        // returns true, while nominee "X" shows a message and returns false.
        boolean retVal = false;
        if (type == 3
                || type == 2) {
            // Only switch and redeem add this eligibility test on the selected order.
            if (CommonUtils.isFolioEligible(selectedTransaction, getActivity())) {
                if (selectedTransaction == null
                        || TextUtils.isEmpty(selectedTransaction.getNominee())) {
                    retVal = true;
                }
                else {
                    showMessage3(selectedTransaction.getNominee());
                }
            }
        } else if (selectedTransaction == null
                || TextUtils.isEmpty(selectedTransaction.getNominee())) {
            retVal = true;
        } else {
            showMessage3(selectedTransaction.getNominee());
        }

        return retVal;
    }

    // Starts roll over activity
    private void handleRollOver() {
        // The disable and enable calls bracket only the synchronous part. The rollover lookup and
        // FATCA check go on asynchronously after enableClick.
        disableClick(rollOverButton);
        if (folioSelected) {
            // Reset previous details if type is changed
            resetPreviousTransaction((byte) 6);
            // Type 6 has no case in resetPreviousTransaction's switch, so a change to rollover
            // resets only the shared preferences and the channel code.
            TransactionOrder activeFolio = TransactionCache.getInstance().findActiveOrder();
            // With no active order, no lookup starts and nothing opens.
            if (activeFolio != null) {
                // Check roll over status of the folio
                checkRollOverStatus(activeFolio, (byte) 6);
            }
        }
        enableClick(rollOverButton);
    }

    // Opens the roll over transaction screen
    private void openRollOverActivity() {
        // Opens the rollover screen with user_type "I" and portfolio_to_transaction_key false.
        Intent intent = new Intent(getActivity(), RollOverActivity.class);
        intent.putExtra("user_type", "I");
        intent.putExtra("portfolio_to_transaction_key", false);
        startActivity(intent);
    }

    /**
     * SIP takes its order from SipTransactionApi.getUserProfile('I', false) rather than the cache.
     * resetPreviousTransaction still works on the cache's active order.
     */
    private void handleSip() {
        disableClick(sipButton);
        if (folioSelected) {
            resetPreviousTransaction((byte) 4);
            TransactionOrder activeTransaction = SipTransactionApi
                    .getUserProfile('I', false);
            if (activeTransaction != null) {
                // Gives the SIP order a fresh empty attachment list before the FATCA check.
                activeTransaction.setAttachments(new ArrayList<>());
            }
            runFatcaCheck(activeTransaction, (byte) 4);
        }
        enableClick(sipButton);
    }

    /**
     * STP runs the same reset and FATCA path on the cached active order with type 7.
     */
    private void handleStp() {
        disableClick(stpButton);
        if (folioSelected) {
            resetPreviousTransaction((byte) 7);
            TransactionOrder activeTransaction = TransactionCache.getInstance()
                    .findActiveOrder();
            if (activeTransaction != null) {
                runFatcaCheck(activeTransaction, (byte) 7);
            }
        }
        enableClick(stpButton);
    }

    /**
     * SWP follows the same path as STP with type 10.
     */
    private void handleSwp() {
        disableClick(stpButton);
        if (folioSelected) {
            resetPreviousTransaction((byte) 10);
            TransactionOrder activeTransaction = TransactionCache.getInstance()
                    .findActiveOrder();
            if (activeTransaction != null) {
                runFatcaCheck(activeTransaction, (byte) 10);
            }
        }
        enableClick(stpButton);
    }

    private void openSipActivity() {
        // SIP is the only screen started for a result, through startTransactionActivity.
        startTransactionActivity(new Intent(getActivity(),
                SIPInvestorTransactionActivity.class));
    }

    private void openRedeemActivity() {
        // Eligibility is checked again on the active order when the screen is launched. If it
        // fails, no screen opens.
        if (CommonUtils.isFolioEligible(
                TransactionCache.getInstance().findActiveOrder(), getActivity())) {
            startActivity(new Intent(getActivity(), InvestorRedeemActivity.class));
        }
    }

    private void openStpActivity() {
        // Marks the STP screen as an investor flow with user_type "I".
        Intent intent = new Intent(getActivity(), StpActivity.class);
        intent.putExtra("user_type", "I");
        startActivity(intent);
    }

    private void openSwpActivity() {
        // Marks the SWP screen as an investor flow with user_type "I".
        Intent intent = new Intent(getActivity(), SwpActivity.class);
        intent.putExtra("user_type", "I");
        startActivity(intent);
    }

    /**
     * Starts the given activity for a result from the host activity.
     * @param intent intent for activity
     */
    private void startTransactionActivity(Intent intent) {
        // The host activity starts the screen, so the result goes to the activity rather than this
        // fragment. The request code is 5 in SIP mode and 4 otherwise. Nothing starts while the
        // fragment is detached.
        if (getActivity() != null) {
            if (startSip) {
                getActivity().startActivityForResult(intent, 5);
            } else {
                getActivity().startActivityForResult(intent, 4);
            }
        }
    }

    /**
     * Passes the current index so the picker can mark it. The active order's tertiary code is
     * saved before the pick, so resetIfFolioChanged can detect a different folio afterwards.
     */
    private void openFolioSelection() {
        Bundle args = new Bundle();
        args.putInt("selected_folio_number", selectedFolioIndex);
        if (TransactionCache.getInstance().findActiveOrder() != null) {
            lastFolioNo = TransactionCache.getInstance().findActiveOrder()
                    .getTertiaryCode();
        }
        // On phones the arguments go to the host listener and the method returns. Only tablets
        // build the FolioListDialog.
        if (!DeviceUtils.isTablet(getActivity())) {
            if (callback != null) {
                callback.onFolioDialogData(args);
            }
            return;
        }
        // The page title is added only for the tablet dialog.
        args.putString("page_title", getString(R.string.select_folio_title));
        FolioListDialog dialog = new FolioListDialog();
        dialog.setArguments(args);
        // Makes this fragment the dialog's target. This fragment implements
        // FolioSelectionListener, and onFolioSelected forwards the pick to selectFolio.
        dialog.setTargetFragment(this, defaultType);
        dialog.show(getActivity().getSupportFragmentManager(), dialogTag);
    }

    private void handleSwitch() {
        // Switch clears the order's attachments to a new empty list before the type 3 FATCA check.
        disableClick(switchButton);
        if (folioSelected) {
            resetPreviousTransaction((byte) 3);
            TransactionOrder activeTransaction = TransactionCache.getInstance()
                    .findActiveOrder();
            if (activeTransaction != null) {
                activeTransaction.setAttachments(new ArrayList<>());
                runFatcaCheck(activeTransaction, (byte) 3);
            }
        }
        enableClick(switchButton);
    }

    private void openSwitchActivity() {
        startActivity(new Intent(getActivity(), InvestorSwitchActivity.class));
    }

    private void handleRedeem() {
        // Redeem resets to type 2 and runs the FATCA check without touching attachments.
        disableClick(redeemButton);
        if (folioSelected) {
            // Reset previous selections on type change
            resetPreviousTransaction((byte) 2);
            TransactionOrder activeTransaction = TransactionCache.getInstance()
                    .findActiveOrder();
            if (activeTransaction != null) {
                // Run fatca check on the selected folio
                runFatcaCheck(activeTransaction, (byte) 2);
            }
        }
        enableClick(redeemButton);
    }

    private void handlePurchase() {
        // Purchase clears the attachments to a new empty list before the type 1 FATCA check.
        disableClick(purchaseButton);
        if (folioSelected) {
            resetPreviousTransaction((byte) 1);
            TransactionOrder activeTransaction = TransactionCache.getInstance()
                    .findActiveOrder();
            if (activeTransaction != null) {
                activeTransaction.setAttachments(new ArrayList<>());
                runFatcaCheck(activeTransaction, (byte) 1);
            }
        }
        enableClick(purchaseButton);
    }

    private void openPurchaseScreen() {
        // Starts the purchase flow through PurchaseLauncher built with the activity and 0, calling
        // launchPurchase(false).
        new PurchaseLauncher(getActivity(), 0).
                launchPurchase(false);
    }

    /**
     * Selects the folio at the given index and shows its details.
     * @param index index of the folio selected.
     */
    public void selectFolio(int index) {
        // A negative index, such as the initial -1, changes nothing.
        if (index >= 0) {
            selectedFolioIndex = index;
            // Show selected folio details
            ArrayList<TransactionOrder> list = TransactionCache
                    .getInstance().getOrders();
            if (list != null && list.size() > 0) {
                // Set the selected details
                selectedTransaction = list.get(index);
                // Check for folio change
                resetIfFolioChanged();
                // resetIfFolioChanged runs before the new order is flagged. That lets
                // resetFolioSelections clear the order still flagged with isUrgent from the
                // previous pick.
                markSelectedFolio(index);
                showFolioInfo(selectedTransaction);
            }
        }
    }

    /**
     * Clears the urgent flag on every cached order, then sets it on the given position, so exactly
     * one order stays flagged. With three orders and position 2 the flags end as false, false,
     * true.
     */
    private void markSelectedFolio(int position) {
        ArrayList<TransactionOrder> list = TransactionCache.getInstance()
                .getOrders();
        if (list != null && list.size() > 0) {
            for (TransactionOrder t : list) {
                t.setUrgent(false);
            }
            TransactionCache.getInstance().getOrders().get(position)
                    .setUrgent(true);
        }
    }

    /**
     * Hides the picker hint and fills the panel from the order. The number reads tertiary code,
     * "/", primary code, for example "A1/B2".
     */
    private void showFolioInfo(TransactionOrder selectedTransaction) {
        getView().findViewById(R.id.make_transaction_foliono_text_hint)
                .setVisibility(View.GONE);
        folioNameText.setVisibility(View.VISIBLE);
        folioNoText.setVisibility(View.VISIBLE);
        if (selectedTransaction != null) {
            folioNameText.setText(selectedTransaction.getFundName());
            folioNoText.setText(selectedTransaction.getTertiaryCode() + "/"
                    + selectedTransaction.getPrimaryCode());
            String email = selectedTransaction.getSecondaryCode();
            // An empty email hides its heading, clears the text and shows the not-registered hint.
            // The mobile block below does the same.
            if (!TextUtils.isEmpty(email)) {
                // Show email heading
                emailHeading.setVisibility(View.VISIBLE);
                emailText.setText(email);
            } else {
                // Hide email heading
                emailHeading.setVisibility(View.GONE);
                emailText.setText("");
                emailText.setHint(getString(R.string.transact_not_registered_mail_hint));
            }
            String mobile = selectedTransaction.getAccountNo();
            if (!TextUtils.isEmpty(mobile)) {
                // Show mobile heading
                mobileHeading.setVisibility(View.VISIBLE);
                mobileText.setText(mobile);
            } else {
                // Hide mobile heading
                mobileHeading.setVisibility(View.GONE);
                mobileText.setText("");
                mobileText.setHint(getString(R.string.transact_not_registered_mobile_hint));
            }
            // Controls are enabled and folioSelected is set only when the order is not null.
            enableTransactionOptions();
            folioSelected = true;
        }
    }

    /**
     * Clears fields that the previous transaction type left on the active order when the type
     * changes, then records the new type. The preference keys shared by all screens are reset on
     * every change.
     */
    @SuppressWarnings("unchecked")
    private void resetPreviousTransaction(byte newType) {
        TransactionOrder activeTransaction = TransactionCache
                .getInstance().findActiveOrder();
        byte oldType = activeTransaction.getTypeCode();

        // Choosing the same type again keeps every entered detail; only setTypeCode runs.
        if (oldType != newType) {
            // The folio number for the previous flow is stored as the channel code and keys the
            // group maps cleared below.
            String folioNo = activeTransaction.getChannelCode();

            // Each case clears the data for the old type. An old type of 0, 6 or any other value
            // goes to default and clears nothing type-specific.
            switch (oldType) {
                case 1:
                    // Purchase leaves plan, client reference, branch and dealer values, purchase
                    // details, STP details and the summary, and all of them are cleared.
                    activeTransaction.setClientRef(null);
                    activeTransaction.setBranchName(null);
                    activeTransaction.setDealerCode(null);
                    activeTransaction.setPlanCode(null);
                    activeTransaction.setPlanName(null);

                    activeTransaction.getPurchaseDetails().reset();
                    activeTransaction.getStpDetails().clear();
                    activeTransaction.getSummary().clearAll();
                    break;
                case 2:
                    // Forget previous selections
                    if (!TextUtils.isEmpty(folioNo)) {
                        clearHoldingSelections(activeTransaction, folioNo);
                    }
                    activeTransaction.setApproved(false);
                    activeTransaction.setBankDetails((TransactionRecord) null);
                    activeTransaction.getSummary().clearAll();
                    break;
                case 3:
                    // Forget scheme selections
                    if (!TextUtils.isEmpty(folioNo)) {
                        clearSchemeSelections(activeTransaction, folioNo);
                    }
                    activeTransaction.setBranchCode(null);
                    activeTransaction.setAgentCode(null);
                    activeTransaction.setBankName(null);
                    activeTransaction.setApproved(false);
                    activeTransaction.setPlanCode(null);
                    activeTransaction.setPlanName(null);
                    activeTransaction.setClientRef(null);
                    activeTransaction.setBranchName(null);
                    activeTransaction.setDealerCode(null);

                    activeTransaction.getStpDetails().clear();
                    activeTransaction.getSummary().clearAll();
                    break;
                case 4:
                    // Leaving SIP also zeroes the two buffer preferences, clears the fund
                    // selections, charges and payment info, and the shared fields.
                    PreferenceManager prefs = PreferenceManager.getInstance();
                    prefs.putInt("buffer_value", 0);
                    prefs.putInt("non_otm_buffer_value", 0);

                    if (!TextUtils.isEmpty(folioNo)) {
                        clearFundSelections(activeTransaction, folioNo);
                    }
                    activeTransaction.setCharges(null);
                    activeTransaction.setPlanCode(null);
                    activeTransaction.setPlanName(null);
                    activeTransaction.setClientRef(null);
                    activeTransaction.setBranchName(null);
                    activeTransaction.setDealerCode(null);
                    activeTransaction.resetPaymentInfo();

                    activeTransaction.getSummary().clearAll();
                    activeTransaction.getStpDetails().clear();
                    break;
                case 7:
                    activeTransaction.getStpDetails().clear();
                    activeTransaction.getSummary().clearAll();
                    activeTransaction.setCharges(null);
                    activeTransaction.setPlanCode(null);
                    activeTransaction.setPlanName(null);
                    activeTransaction.setClientRef(null);
                    activeTransaction.setBranchName(null);
                    activeTransaction.setDealerCode(null);
                    break;
                case 10:
                    activeTransaction.getSummary().clearAll();
                    activeTransaction.getStpDetails().clear();
                    activeTransaction.setCharges(null);
                    activeTransaction.setPlanCode(null);
                    activeTransaction.setPlanName(null);
                    activeTransaction.setClientRef(null);
                    activeTransaction.setBranchName(null);
                    activeTransaction.setDealerCode(null);
                    break;
                default:
                    break;
            }
            // Type 0 is the state resetFolioSelections sets, so the channel code is cleared only
            // after a real earlier flow.
            if (oldType != 0) {
                // Reset the folio number
                activeTransaction.setChannelCode(null);
            }
            // Amount and units return to "0" and the option to 1 on any type change.
            PreferenceManager prefs = PreferenceManager.getInstance();
            prefs.putString("transaction_amount", "0");
            prefs.putString("transaction_units", "0");
            prefs.putByte("transaction_option", (byte) 1);
        }
        // The new type is written even when it is unchanged.
        activeTransaction.setTypeCode(newType);
    }

    /**
     * Looks up the lists for this folio in both the folio groups and the order groups. In each
     * list it clears only the first selected entry, unselecting it and nulling its amount. A
     * missing or empty list is skipped.
     */
    private void clearFundSelections(TransactionOrder activeTransaction,
                                     String folioNo) {
        List<TransactionDetail> orderItems =
                activeTransaction.getFolioGroups().get(folioNo);
        // Clear the saved selection
        if (orderItems != null && orderItems.size() > 0) {
            for (TransactionDetail t : orderItems) {
                if (t.isSelected()) {
                    t.setSelected(false);
                    t.setAmount(null);
                    break;
                }
            }
        }

        // Clear the saved selection
        List<TransactionDetail> orderEntry = activeTransaction
                .getOrderGroups().get(folioNo);
        // Same treatment for the order-group list.
        if (orderEntry != null && orderEntry.size() > 0) {
            for (TransactionDetail t : orderEntry) {
                if (t.isSelected()) {
                    t.setSelected(false);
                    t.setAmount(null);
                    break;
                }
            }
        }
    }

    /**
     * In the fund-group list for this folio, the first selected summary is unselected and its
     * remark nulled, and the loop stops there.
     */
    private void clearSchemeSelections(TransactionOrder activeTransaction,
                                       String folioNo) {
        // Clear the saved selection
        List<TransactionSummary2> entries =
                activeTransaction.getFundGroups().get(folioNo);
        if (entries != null && entries.size() > 0) {
            for (TransactionSummary2 s : entries) {
                if (s.isSelected()) {
                    s.setSelected(false);
                    s.setRemark(null);
                    break;
                }
            }
        }
        List<TransactionSummary2> funds =
                activeTransaction.getFundGroups().get(folioNo);
        if (funds != null && funds.size() > 0) {
            for (TransactionSummary2 s : funds) {
                if (s.isSelected()) {
                    s.setSelected(false);
                    s.setRemark(null);
                    break;
                }
            }
        }
    }

    /**
     * Unselects only the first selected statement in the scheme-group list for this folio. A null
     * list is skipped.
     */
    private void clearHoldingSelections(TransactionOrder activeTransaction,
                                        String folioNo) {
        List<TransactionStatement> entries =
                activeTransaction.getSchemeGroups().get(folioNo);
        if (entries != null) {
            for (TransactionStatement s : entries) {
                if (s.isSelected()) {
                    s.setSelected(false);
                    break;
                }
            }
        }
    }

    /**
     * Does nothing here; forwarding picker data goes from openFolioSelection to the host, not into
     * this fragment.
     */
    @Override
    public void onFolioDialogData(Bundle data) { }

    @Override
    public void onFolioSelected(int position) {
        selectFolio(position);
    }

    @Override
    public void onResume() {
        // Re-enables click handling on the purchase, redeem, switch and rollover buttons each time
        // the fragment resumes.
        super.onResume();
        enableClick(purchaseButton);
        enableClick(redeemButton);
        enableClick(switchButton);
        enableClick(rollOverButton);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to the superclass; the views are not rebound.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Resets only when lastFolioNo is non-empty and differs from the active order's tertiary code.
     * For example, with "F1" saved and active "F2" it resets; with "F1" it does nothing. The reset
     * clears purchase details, the scheme and fund groups, the entries of the transaction.model
     * cache, and the flagged order.
     */
    private void resetIfFolioChanged() {
        TransactionCache cache = TransactionCache.getInstance();
        TransactionOrder order = cache.findActiveOrder();
        if (order != null && !TextUtils.isEmpty(lastFolioNo)
                && !cache.findActiveOrder().getTertiaryCode()
                    .equals(lastFolioNo)) {
            /* Clear transaction selections */
            order.resetPurchaseDetails();
            order.clearSchemeGroups();
            order.clearFundGroups();
            // Fully qualified because the imported TransactionCache is the
            // investortransaction.model one.
            com.briteTo.transaction.model.TransactionCache.getInstance().clearEntries();
            resetFolioSelections(cache);
        }
    }

    /**
     * Finds the first order flagged isUrgent and returns it to an unflagged, enabled, unapproved
     * type-0 state with its identifying and plan fields nulled. The shared amount, units, option
     * and buffer preferences are then reset. With a null order list, neither the orders nor the
     * preferences change.
     */
    public void resetFolioSelections(TransactionCache cache) {
        List<TransactionOrder> orders = cache.getOrders();
        if (orders != null) {
            for (TransactionOrder t : orders) {
                if (t.isUrgent()) {
                    t.setUrgent(false);
                    t.setEnabled(true);
                    t.setApproved(false);
                    t.setTypeCode((byte) 0);
                    t.setChannelCode(null);
                    t.setBankName(null);
                    t.setBranchCode(null);
                    t.setAgentCode(null);
                    t.setDealerCode(null);
                    t.setClientRef(null);
                    t.setBranchName(null);
                    t.setDisplayName(null);
                    t.setPlanName(null);
                    t.setPlanCode(null);
                    break;
                }
            }
            PreferenceManager prefs = PreferenceManager.getInstance();
            prefs.putString("transaction_amount", "0");
            prefs.putString("transaction_units", "0");
            prefs.putByte("transaction_option", (byte) 1);
            // Buffer related selections
            prefs.putInt("buffer_value", 0);
            prefs.putInt("non_otm_buffer_value", 0);
        }
    }

    // Fetch current fatca status
    private Single<Boolean> fetchKycStatus() {
        // Wraps the FatcaDetailsLoader callback in a Single. A progress dialog shows on subscribe
        // and is dismissed on either outcome. On success the first folio's details are copied onto
        // the active order, and the Single emits true only when its KYC value equals "Y" ignoring
        // case, so "y" gives true and "N" gives false.
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                DialogUtils.showProgressDialog(getActivity(),R.string.loading);
                FatcaDetailsLoader.loadFatcaDetails(new ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        DialogUtils.dismissAllDialogs();
                        // The loader result is cast straight to a list of FolioDetails.
                        List<FolioDetails> folios = (ArrayList<FolioDetails>) result;
                        AppLogger.verbose(TAG,new Gson().toJson(result));
                        // Only the first folio's details are used, both for enrichment and for the
                        // KYC decision.
                        applyFolioDetails(folios.get(0));
                        // Check KYC status of the folio details
                        if(folios.get(0).getKyc().equalsIgnoreCase("Y"))
                            e.onSuccess(true);
                        else
                            e.onSuccess(false);
                }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        if (e != null) {
                            // tryOnError does not throw when the subscriber has already been
                            // disposed.
                            e.tryOnError(new Throwable());
                        }
                        // The error dialog is shown here, which is why onClick's error consumers
                        // are empty.
                        showServerError(errorCode);
                    }
                });
            }
        });
    }

    // Enhance transaction details with folio details
    private void applyFolioDetails(FolioDetails folio) {
        // Copies each FolioDetails value into the order setter on the same line. Nothing changes
        // when the active order or the details are null.
        TransactionOrder order = TransactionCache.getInstance().findActiveOrder();
        if (order != null && folio != null) {
            // Other details
            order.setClientName(folio.getPanNo());
            order.setJointHolder(folio.getPanNo1());
            order.setNomineeName(folio.getPanNo2());
            order.setOwnerType(folio.getGuardianPanNo());
            order.setProcessingBranch(folio.getFatcaFlag1());
            order.setSipFrequency(folio.getFatcaFlag2());
            order.setInstructionType(folio.getFatcaFlag3());
            order.setPaymentMode(folio.getFatcaFlag4());
            order.setHoldingType(folio.getTaxStatus());
            order.setRemark(folio.getKycStatus());
        }
    }

    // Handle failure scenario from server
    private void showServerError(byte errorCode) {
        // Codes 21 and any unlisted code show the internal-error alert, 27 shows the network
        // error, and 47 shows the communication-error alert. 20 asks the login redirect listener
        // to open the "Investor" login, and shows nothing when that listener is null.
        switch (errorCode) {
            case 21:
                DialogUtils.showAlertDialog(getActivity(),
                        R.string.server_internal_error, R.string.ok,
                        DialogUtils.createNoOpListener(getActivity()));
                break;
            case 27:
                DialogUtils.showNetworkError(getActivity());
                break;
            case 47:
                DialogUtils.showAlertDialog(getActivity(),
                        R.string.error_communicating_to_server, R.string.ok,
                        DialogUtils.createNoOpListener(getActivity()));
                break;
            case 20:
                if (loginRedirectListener != null) {
                    loginRedirectListener
                            .showLoginRedirect(getActivity(), "Investor");
                }
                break;
            default:
                DialogUtils.showAlertDialog(getActivity(),
                        R.string.server_internal_error, R.string.ok,
                        DialogUtils.createNoOpListener(getActivity()));
                break;
        }
    }

    /**
     * FatcaGuard decides the outcome. Confirmation opens the screen for the type. Declining sends
     * fatcaDialog a Bundle with fatca_type "single_folio_transaction" and the transaction type
     * byte.
     */
    private void runFatcaCheck(TransactionOrder holding, final byte type) {
        FatcaGuard guard = new FatcaGuard(getActivity());
        guard.checkFatca(holding, new FatcaGuard.FatcaCallback() {
            @Override
            public void onConfirmed() {
                dispatchTransactionType(type);
            }

            @Override
            public void onDeclined() {
                if (fatcaDialog != null) {
                    Bundle data = new Bundle();
                    data.putString("fatca_type", "single_folio_transaction");
                    data.putByte("transaction_type", type);
                    fatcaDialog.onKycResult(data);
                }
            }
        });
    }

    // Opens the screen for the given transaction type
    private void dispatchTransactionType(byte type) {
        // Maps a type byte to its screen: 1 purchase, 2 redeem, 3 switch, 4 SIP, 7 STP, 10 SWP, 6
        // rollover. Any other byte opens nothing.
        switch (type) {
            case 1:
                // Open purchase screen
                openPurchaseScreen();
                break;
            case 2:
                // Start redeem activity
                openRedeemActivity();
                break;
            case 3:
                // Open switch screen
                openSwitchActivity();
                break;
            case 4:
                // Open SIP screen
                openSipActivity();
                break;
            case 7:
                // Open STP screen
                openStpActivity();
                break;
            case 10:
                // Open SWP screen
                openSwpActivity();
                break;
            case 6:
                // Open roll over screen
                openRollOverActivity();
                break;
        }
    }

    // Fetches current rollover status of the folio
    private void checkRollOverStatus(final TransactionOrder order, final byte type) {
        // Without a network connection only the network error is shown. Otherwise a progress
        // dialog covers the rollover lookup.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            // Fetch rollover status
            TransactionApi.fetchRollOverDetails(selectedTransaction
                    .getTertiaryCode(), false, new ResultListener() {
                // Only success or failure matters here; the result object is not read before the
                // FATCA check.
                @Override
                public void onSuccess(Object result) {
                    DialogUtils.dismissAllDialogs();
                    // Check kyc status of the folio
                    runFatcaCheck(order, type);
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    // Code 53 shows the rollover-not-supported alert. Every other code goes
                    // through showServerError.
                    if (errorCode == 53) {
                        DialogUtils.showAlertDialog(getActivity(),
                                R.string.roll_over_error_not_supported, R.string.ok,
                                DialogUtils.createNoOpListener(getActivity()));
                    } else {
                        showServerError(errorCode);
                    }
                }
            });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

}
