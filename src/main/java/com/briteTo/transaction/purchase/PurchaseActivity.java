/*
 * Runs the purchase flow for investors, distributors and IFA users, on phones and tablets.
 * onCreate reads the role flags and optional PurchaseInfo from the launching intent, and
 * initPurchaseData picks the shared TransactionOrder from DistributorSession or TransactionCache,
 * seeding it from that data when present. A SubmitFragment paired with a PurchaseController is the
 * main screen. A phone shows one screen at a time in a single container, while a tablet shows the
 * user info panel beside it. Scheme lists, broker details and the add, edit and remove form are
 * opened from here, and their results come back through callbacks that pop the back stack before
 * updating the presenter.
 */
package com.briteTo.transaction.purchase;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.TransactionNavigator;
import com.briteTo.distributortransaction.common.TransactionUserInfoFragment;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.common.BrokerDetailActivity;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.newinvestor.TransactionSuccessDialogFragment;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.transaction.purchase.checkout.PurchaseController;
import com.briteTo.transaction.purchase.checkout.SubmitContract;
import com.briteTo.transaction.purchase.checkout.SubmitFragment;
import com.briteTo.transaction.purchase.view.PurchaseFragment;
import com.briteTo.transaction.purchase.view.PurchasePresenterImpl;
import com.briteTo.transaction.stp.model.BrokerInfo;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.RateNowDialogFragment;
import com.briteTo.utils.ScreenUtils;

import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Acts as navigator, success dialog listener, scheme list listener and rate dialog callback for
 * the fragments and dialogs it hosts.
 */
public class PurchaseActivity extends DistributorBaseActivity implements TransactionNavigator,
        TransactionSuccessDialogFragment.OkListener, SchemeListDialogFragment.OnSchemeSelectedListener,
        RateNowDialogFragment.DismissCallback {
    private static final String TAG = PurchaseActivity.class.getSimpleName();
    /**
     * Receives the Bundle describing the chosen scheme, whether it comes from the tablet dialog or
     * the phone list activity.
     */
    public interface SchemeListCallback {
        void onResult(Bundle args);
    }

    private final CompositeDisposable disposables4 = new CompositeDisposable();
    private SubmitContract.SubmitPresenter presenter;
    /**
     * Set by requestSchemeList and read by deliverSchemeResult; only the latest request's callback
     * is kept, so a new request replaces the earlier one.
     */
    private SchemeListCallback callback2;
    /**
     * Becomes true only in selectMenuItemForActivity; clearUserPreferences uses it to choose
     * between resetting the purchase and cancelling it through the presenter.
     */
    private boolean success;
    /**
     * Comes from the NAVIGATION_TYPE extra, defaulting to 11 when absent, and is passed unchanged
     * to both presenter types.
     */
    private int navigationType;
    private boolean isTablet;
    private boolean isDistributor;
    private boolean isIfa;
    private TransactionOrder transaction;
    /**
     * The SubmitFragment currently shown; navigateTo replaces it on phones, and it receives
     * trigger data for request 2 and every touch-down event.
     */
    private SubmitFragment listFragment;
    private View userInfoBottomLayout;
    private ImageView disclaimerImage;
    private RelativeLayout disclaimerTextContainer;
    private TextView disclaimerTextView;
    private PurchaseInfo purchaseData;
    /**
     * Carries only the role flag; with no PURCHASE_DATA, initPurchaseData leaves the chosen
     * order's purchase details as they are.
     */
    public static Intent createIntent(Context context, boolean distributor) {
        Intent i = new Intent(context, PurchaseActivity.class);
        i.putExtra("IS_DISTRIBUTOR", distributor);
        return i;
    }

    public static Intent createDistributorIntent(Context context, PurchaseInfo data, boolean distributor) {
        Intent i = new Intent(context, PurchaseActivity.class);
        i.putExtra("IS_DISTRIBUTOR", distributor);
        i.putExtra("PURCHASE_DATA", data);
        return i;
    }
    /**
     * Sets both IS_DISTRIBUTOR and IS_IFA, so onCreate uses the distributor layout and
     * initPurchaseData takes the session's selected transaction.
     */
    public static Intent createIfaIntent(Context context, PurchaseInfo purchaseInfo, int navigationType) {
        Intent i = new Intent(context, PurchaseActivity.class);
        i.putExtra("IS_DISTRIBUTOR", true);
        i.putExtra("NAVIGATION_TYPE", navigationType);
        i.putExtra("PURCHASE_DATA", purchaseInfo);
        i.putExtra("IS_IFA", true);
        return i;
    }

    /**
     * The Portfolio flag makes a non-distributor launch read the portfolio's selected order;
     * isDistributorHome reports the same flag.
     */
    public static Intent createPortfolioIntent(Context context, PurchaseInfo purchaseInfo, boolean isDistributor) {
        Intent i = new Intent(context, PurchaseActivity.class);
        i.putExtra("IS_DISTRIBUTOR", isDistributor);
        i.putExtra("PURCHASE_DATA", purchaseInfo);
        i.putExtra("Portfolio", true);
        return i;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        addContentLayout(R.layout.purchase_activity);
        setPageTitleRes(R.string.purchase_page_title);
        showBackButton();

        // All flags are read before initPurchaseData, because it branches on isIfa, isDistributor
        // and purchaseData.
        isTablet = ScreenUtils.isTablet(this);
        isDistributor = getIntent().getBooleanExtra("IS_DISTRIBUTOR", false);
        isIfa = getIntent().getBooleanExtra("IS_IFA", false);
        this.navigationType = getIntent().getIntExtra("NAVIGATION_TYPE", 11);
        this.purchaseData = getIntent().getParcelableExtra("PURCHASE_DATA");
        // An IFA launch is treated as a distributor launch even when the IS_DISTRIBUTOR extra is
        // false or missing.
        if (isIfa) {
            isDistributor = true;
        }
        initPurchaseData();
        // On a phone a distributor first sees the user info fragment and reaches SubmitFragment
        // later through navigateTo, while an investor goes straight to SubmitFragment. On a tablet
        // both are shown together, and investors get no disclaimer bar.
        if (!isTablet) {
            if (isDistributor) {
                addDisclaimerFragment(R.id.container);
            } else {
                addPurchaseFragment();
            }
        } else {
            // Must run before the tablet branch uses userInfoBottomLayout, because the view fields
            // are assigned only here; phones leave them null.
            bindUserInfoViews();
            setPanelWidth(R.id.tablet_root);
            if (isDistributor) {
                addDisclaimerFragment(R.id.user_info_container);
            } else {
                userInfoBottomLayout.setVisibility(View.GONE);
            }
            addPurchaseFragment();
        }
    }

    /**
     * The order source is chosen in this priority: the IFA session's selected transaction, then
     * the distributor session's active one, then the portfolio's selected order, then the cache's
     * active order. Supplied PurchaseInfo then overwrites the purchase details, shifting each mode
     * down one slot, so the item's primary mode takes the data's secondary mode, and so on.
     */
    private void initPurchaseData() {
        if (isIfa) {
            transaction = DistributorSession.getInstance().getSelectedTransaction();
        } else if (isDistributor) {
            transaction = DistributorSession.getInstance().findActiveTransaction();
        } else if (getIntent().getBooleanExtra("Portfolio", false)) {
            transaction = TransactionCache.getInstance().getPortfolio().getSelectedOrder();
        } else {
            transaction = TransactionCache.getInstance().findActiveOrder();
        }
        if (purchaseData != null) {
            transaction.getPurchaseDetails().setPurchaseInfo(purchaseData);
            PurchaseOrder purchaseOrder = new PurchaseOrder();
            PurchaseItem item = new PurchaseItem();
            item.setPrimaryMode(purchaseData.getSecondaryMode());
            item.setSecondaryMode(purchaseData.getTertiaryMode());
            item.setTertiaryMode(purchaseData.getQuaternaryMode());
            // The reference text is parsed as a double and truncated: "2500.75" gives an amount of
            // 2500. An empty or null reference leaves the amount unset.
            if (!TextUtils.isEmpty(purchaseData.getReference())) {
                item.setAmount((long) Double.parseDouble(purchaseData.getReference()));
            }
            // The order starts with this single item in place of whatever purchase order it held
            // before.
            purchaseOrder.setItems(Arrays.asList(item));
            transaction.getPurchaseDetails().setPurchaseOrder(purchaseOrder);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The tablet panel width depends on the current screen size, so it is applied again after
        // each configuration change; phones have no panel.
        if (isTablet) {
            setPanelWidth(R.id.tablet_root);
        }
    }

    /**
     * Type byte 1 and the IFA flag are handed to the user info fragment; commitAllowingStateLoss
     * lets the add go through even after state has been saved.
     */
    private void addDisclaimerFragment(int container) {
        Bundle args = new Bundle();
        args.putByte("transaction_type_key", (byte) 1);
        args.putBoolean("IS_IFA", isIfa);

        TransactionUserInfoFragment f = new TransactionUserInfoFragment();
        f.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .add(container, f)
                .commitAllowingStateLoss();
    }

    /**
     * Broker details from the bundle are stored on the order on every form factor. Only phones
     * then swap the user info screen for a new SubmitFragment on the back stack, so Back returns
     * to the user info screen. On tablets SubmitFragment is already shown beside the panel.
     */
    @Override
    public void navigateTo(byte type, Bundle info) {
        transaction.getPurchaseDetails().setBrokerInfo(BrokerInfo.fromBundle(info));

        if (!isTablet) {
            listFragment = new SubmitFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.fragment_replace_enter, R.anim.fragment_replace_exit,
                            R.anim.fragment_replace_popenter, R.anim.fragment_replace_popexit)
                    .replace(R.id.container, listFragment)
                    .addToBackStack(null)
                    .commit();
            // A fresh controller is bound to the new fragment; commit is asynchronous, so the
            // fragment may not be attached yet when the controller is built.
            presenter = new PurchaseController(listFragment, this, transaction, isDistributor, navigationType);
        }
    }

    /**
     * Added without a back stack entry, so this SubmitFragment is the root screen and Back leaves
     * the activity.
     */
    private void addPurchaseFragment() {
        listFragment = new SubmitFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, listFragment)
                .commit();
        presenter = new PurchaseController(listFragment, this, transaction, isDistributor, navigationType);
    }

    private void bindUserInfoViews() {
        userInfoBottomLayout = findViewById(R.id.transaction_userInfo_bottom_layout);
        userInfoBottomLayout.setClickable(true);
        // Clicks arrive at onClick, which matches this view's id and calls onUserInfoClicked.
        userInfoBottomLayout.setOnClickListener(this);
        disclaimerImage = findViewById(R.id.transaction_userInfo_disclaimer_image);
        disclaimerTextContainer = findViewById(R.id.transaction_userInfo_bottom_textContainer);
        disclaimerTextView = findViewById(R.id.distributor_disclaimer_textview);
    }

    /**
     * On tablets the scheme list is a dialog and on phones an activity for request code 1; both
     * paths end in deliverSchemeResult.
     */
    public void requestSchemeList(Bundle args, SchemeListCallback callback) {
        this.callback2 = callback;
        if (isTablet) {
            showSchemeListDialog(args);
        } else {
            openSchemeListActivity(args);
        }
    }

    private void showSchemeListDialog(Bundle args) {
        SchemeListDialogFragment dialog = new SchemeListDialogFragment();
        dialog.setListener(this);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "SCHEME_LIST_TAG");
    }

    private void openSchemeListActivity(Bundle args) {
        Intent intent = new Intent(this, TransactionCommonListActivity.class);
        intent.putExtra("distributor_scheme_list_args_key", args);
        startActivityForResult(intent, 1);
    }

    /**
     * Request 1 is the scheme list, 2 delivers trigger data to the SubmitFragment, and 101 is
     * broker detail. Request 1 ignores the result code and acts only when data is present. Request
     * 101 acts only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);

        switch (request) {
            case 1:
                if (data != null) {
                    deliverSchemeResult(data.getExtras());
                }
                break;
            case 2:
                if (listFragment != null && data != null) {
                    listFragment.loadTriggerData(data.getExtras());
                }
                break;
            case 101:
                if (result == RESULT_OK) {
                    onNextMonth();
                }
                break;
        }
    }

    @Override
    public void onSchemeSelected(Bundle args) {
        deliverSchemeResult(args);
    }

    /**
     * Precondition: requestSchemeList must have run first, since that is where callback2 is set.
     */
    private void deliverSchemeResult(Bundle args) {
        callback2.onResult(args);
    }

    /**
     * Its result returns as request 101, where RESULT_OK leads to onNextMonth.
     */
    public void openBrokerDetail(Bundle arguments) {
        final Intent intent = new Intent(this, BrokerDetailActivity.class);
        intent.putExtras(arguments);
        startActivityForResult(intent, 101);
    }

    /**
     * Pops the top back stack entry at once, for example the SubmitFragment pushed by navigateTo.
     * It then rebuilds the broker info from the order's scheme data before stopping the presenter.
     */
    public void onNextMonth() {
        getSupportFragmentManager().popBackStackImmediate();
        transaction.getPurchaseDetails().setBrokerInfo(BrokerInfo.fromScheme(transaction));
        presenter.stop();
    }

    /**
     * Codes -1 and 27 show the network dialog, 20 sends the user to login labelled with the
     * current role, and 47 shows a communication error. Code 21 and every unlisted code show the
     * server internal error.
     */
    public void handleError(byte type) {
        switch (type) {
            case -1:
            case 27:
                DialogUtils.showNetworkError(this);
                break;
            case 20:
                showLoginRedirect(this, isDistributor ? "Distributor" : "Investor");
                break;
            case 21:
                showErrorDialog(R.string.server_internal_error);
                break;
            case 47:
                showErrorDialog(R.string.error_communicating_to_server);
                break;
            default:
                showErrorDialog(R.string.server_internal_error);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.transaction_userInfo_bottom_layout:
                onUserInfoClicked();
                break;
        }
    }

    /**
     * Forwards the chosen investor account to the presenter, which holds the purchase state.
     */
    public void onInvestorSelected(TransactionRecord account) {
        presenter.setAccount(account);
    }

    /**
     * With no summary cached in the session, the disclaimer is fetched first through
     * onRequestCallBack; otherwise it is toggled directly.
     */
    private void onUserInfoClicked() {
        final TransactionSummary summary = DistributorSession.getInstance().getSummary().getSummaryInfo();
        if (summary == null) {
            onRequestCallBack();
        } else {
            toggleDisclaimer();
        }
    }

    /**
     * When offline, it shows the network dialog without sending a request. Otherwise both the
     * success and the error callback dismiss the progress dialog before toggling or routing the
     * error code to handleError.
     */
    protected void onRequestCallBack() {
        if (NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showProgressDialog(this, R.string.loading);
            TransactionApi.submitCompliance(TncType.DISTRIBUTOR_DISCLAIMER, new ResultListener() {

                @Override
                public void onSuccess(Object data) {
                    DialogUtils.dismissAllDialogs();
                    toggleDisclaimer();
                }

                @Override
                public void onError(byte errorId) {
                    DialogUtils.dismissAllDialogs();
                    handleError(errorId);
                }
            });
        } else {
            DialogUtils.showNetworkError(this);
        }
    }

    /**
     * Acts only on tablets and only when a summary exists. The text is refreshed on each call, and
     * the chevron points up when collapsed and down when expanded.
     */
    private void toggleDisclaimer() {
        if (ScreenUtils.isTablet(this)) {
            TransactionSummary summary = DistributorSession.getInstance().getSummary().getSummaryInfo();
            if (summary != null) {
                disclaimerTextView.setText(summary.getMessage());
                if (disclaimerTextContainer.getVisibility() == View.VISIBLE) {
                    disclaimerTextContainer.setVisibility(View.GONE);
                    disclaimerImage.setImageResource(R.drawable.chevron_up);
                } else {
                    expandDisclaimer();
                    disclaimerImage.setImageResource(R.drawable.chevron_down);
                }
            }
        }
    }

    /**
     * The same animation object is set on the bar and the text container so they move together;
     * the container is shown after the animation is attached.
     */
    private void expandDisclaimer() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        userInfoBottomLayout.setAnimation(animation);
        disclaimerTextContainer.setAnimation(animation);
        disclaimerTextContainer.setVisibility(View.VISIBLE);
    }

    public void dismiss2() {
        showPurchaseForm(null);
    }

    /**
     * On a tablet the form is added over tablet_root, keeping SubmitFragment beneath it; on a
     * phone it replaces the container. Both go on the back stack so the onScheme callbacks can pop
     * them. A null item opens an empty form (dismiss2), and a non-null item opens it for editing
     * (editScheme).
     */
    private void showPurchaseForm(PurchaseItem data) {
        PurchaseFragment fragment = new PurchaseFragment();
        if (isTablet) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                            R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                    .add(R.id.tablet_root, fragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.fragment_replace_enter, R.anim.fragment_replace_exit,
                            R.anim.fragment_pop_enter, R.anim.fragment_replace_popexit)
                    .replace(R.id.container, fragment)
                    .addToBackStack(null)
                    .commit();
        }

        new PurchasePresenterImpl(this, fragment, data, transaction, isDistributor,
                navigationType);
        hideKeyboard();
    }

    /**
     * Returns 1 for investors, 2 for distributors and 5 for IFA users.
     */
    public int onDismissRequested() {
        if (isDistributor) {
            return isIfa ? 5 : 2;
        }
        return 1;
    }

    /**
     * True only while the purchase form is on top and the presenter accepts the folio's reference;
     * the && skips the presenter call whenever the form isn't showing.
     */
    public boolean hideFolioDetail(TransactionRecord folio) {
        return shouldReceiveMessages() && presenter.isValidDepositId(folio.getTransactionRef());
    }

    /**
     * Checks the container that showPurchaseForm uses on the current form factor.
     */
    public boolean shouldReceiveMessages() {
        int id = isTablet ? R.id.tablet_root : R.id.container;
        return getSupportFragmentManager().findFragmentById(id) instanceof PurchaseFragment;
    }

    /**
     * The form is popped before the presenter is updated; popBackStack is asynchronous, so the pop
     * completes after this method returns.
     */
    public void onSchemeEdited(PurchaseItem scheme) {
        hideKeyboard();
        getSupportFragmentManager().popBackStack();
        presenter.addPurchase(scheme);
    }

    public void onSchemePairEdited(PurchaseItem scheme1, PurchaseItem scheme2) {
        hideKeyboard();
        getSupportFragmentManager().popBackStack();
        presenter.replacePurchase(scheme1, scheme2);
    }

    public void onSchemeRemoved(PurchaseItem scheme) {
        hideKeyboard();
        getSupportFragmentManager().popBackStack();
        presenter.removePurchase(scheme);
    }

    /**
     * Opens the same form as dismiss2 but prefilled with the given item.
     */
    public void editScheme(PurchaseItem purchaseItem) {
        showPurchaseForm(purchaseItem);
    }

    /**
     * Numbers the schemes only when there is more than one. For three schemes the text reads "1.
     * A, \n2. B, \n3. C", while a single scheme gives just its item text. The schemes list must
     * not be empty, and the amount comes from the first scheme only.
     */
    public void showSuccessMessage(TransactionOrder order, List<SchemeItem> schemes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < schemes.size(); i++) {
            SchemeItem scheme = schemes.get(i);
            if (i != 0) {
                sb.append(", ")
                        .append("\n")
                        .append(i + 1)
                        .append(". ");
            }
            sb.append(getString(R.string.transaction_success_scheme_item,
                    scheme.getSchemeCode(), scheme.getSchemeName()));
        }

        if (schemes.size() > 1) {
            sb.insert(0, "1. ");
        }

        String defaultMessage = getString(R.string.transaction_success_msg_purchase_only,
                order.getTertiaryCode(), order.getPrimaryCode(), sb.toString(), schemes.get(0).getAmount());

        // ETF purchases use a template without the order codes; all others use the default
        // message.
        String msg = order.getPurchaseDetails().isEtfPurchase() ?
                getString(R.string.transaction_success_msg_purchase_etf,
                        sb.toString(), schemes.get(0).getAmount()) : defaultMessage;

        AppDialog dialog = new AppDialog(this);
        dialog.setMessage(msg)
                .setFixedHeight(true)
                .setOnClickListener((dialog2, which) -> {
                    dialog2.dismiss();
                    asCallback(this);
                })
                .show();
    }

    @Override
    public void onNewClientRequested() {
        selectMenuItemForActivity();
    }

    /**
     * Clears the existing-investor ETF flag and marks success so clearUserPreferences resets
     * instead of cancelling. It returns RESULT_OK with is_success true and then finishes.
     */
    public void selectMenuItemForActivity() {
        EtfUtils.setExistingInvestorEtf(false);
        success = true;
        final Intent data = new Intent();
        data.putExtra("is_success", true);
        setResult(RESULT_OK, data);
        finish();
    }

    public void clearUserPreferences() {
        if (success) {
            transaction.getPurchaseDetails().resetPurchase();
        } else {
            presenter.cancelPurchase();
        }
    }

    @Override
    public void onPreviousMonth() {
        asCallback(this);
    }

    /**
     * Only a distributor on a tablet is checked: the user info panel must pass validateEuin, in
     * which case its form is submitted and true is returned. Every other case returns true with no
     * checks.
     */
    public boolean finishUnlessKeptOpen() {
        boolean valid;
        if (isDistributor && isTablet) {
            TransactionUserInfoFragment fragment = (TransactionUserInfoFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.user_info_container);
            if (fragment.validateEuin()) {
                fragment.submitForm();
                valid = true;
            } else {
                valid = false;
            }
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Passes the record to the presenter as the payment account.
     */
    public void onSchemeDeletedRecord(TransactionRecord runningSipDetails) {
        presenter.setPaymentAccount(runningSipDetails);
    }

    public boolean isDistributorHome() {
        return getIntent().getBooleanExtra("Portfolio", false);
    }

    /**
     * Every touch-down goes to the SubmitFragment before normal dispatch; the super call still
     * decides whether the event is consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                && listFragment != null) {
            listFragment.onTouchOutside(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes whatever subscriptions disposables4 holds when the activity is destroyed.
        disposables4.clear();
    }
}
