/*
 * Hosts the web payment step of a purchase and decides how to close it. The intent extras
 * (createArguments plus the payment URL) go unchanged to PaymentWebFragment. When that fragment
 * reports a payment-done page, the cancel button is swapped for a done button. Done, or a
 * confirmed cancel, ends the screen in one of two ways. It closes at once with RESULT_OK, or, when
 * the success-dialog flag is set, only after the transaction status is fetched and a result shown.
 */
package com.briteTo.investortransaction.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;

import com.briteTo.R;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.RateNowDialogFragment;
import com.briteTo.utils.UserActionDialog;

import java.util.ArrayList;
import java.util.List;

public class PurchasePaymentActivity extends DistributorBaseActivity implements PaymentDoneListener, RateNowDialogFragment.DismissCallback {

    private static final String TAG = PurchasePaymentActivity.class.getSimpleName();

    /**
     * Read from the "SHOULD_SHOW_SUCCESS_DIALOG" extra in onCreate, false when absent; decides
     * whether finishPayment queries the status before closing.
     */
    private boolean shouldShowSuccessDialog;

    /**
     * Keys written here must match the ones read in onCreate and finishPayment. "CHK_DIGIT"
     * carries the mobile number. The bundle has no "investor_payment_url", so the caller must add
     * it before PaymentWebFragment can load a page.
     */
    public static Bundle createArguments(boolean shouldShowSuccessDialog, String transactionId, String folioNumber,
                                         String mobileNumber, List<SchemeItem> submitList) {

        Bundle args = new Bundle();

        args.putBoolean("SHOULD_SHOW_SUCCESS_DIALOG", shouldShowSuccessDialog);
        args.putString("TRANSACTION_ID", transactionId);
        args.putString("FOLIO_NO", folioNumber);
        args.putString("CHK_DIGIT", mobileNumber);
        args.putParcelableArrayList("TRANSACTION_SUBMIT_LIST", new ArrayList<>(submitList));
        return args;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentLayout(R.layout.investor_payment_activity);

        setPageTitle(getString(R.string.purchase_page_title));

        // Only cancel is offered at first; onNextMonth swaps in the done button once the web page
        // reaches a payment-done URL.
        showPaymentCancel();

        hidePaymentDone();

        showPaymentPage();

        shouldShowSuccessDialog = getIntent().getBooleanExtra("SHOULD_SHOW_SUCCESS_DIALOG", false);
    }

    private void showPaymentPage() {

        // The whole extras bundle becomes the fragment arguments, so "investor_payment_url" must
        // be among the intent extras.
        Bundle args = getIntent().getExtras();

        PaymentWebFragment paymentWebFragment = new PaymentWebFragment();

        paymentWebFragment.setArguments(args);

        FragmentNavigator.replaceFragment(this, R.id.investor_purchase_payment_fragment_container, paymentWebFragment);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.payment_cancel_button:

                confirmCancel();

                break;

            case R.id.payment_done_button:

                finishPayment();

                break;

        }
    }

    private void finishPayment() {

        if (shouldShowSuccessDialog) {

            final String transactionId = getIntent().getStringExtra("TRANSACTION_ID");

            DialogUtils.showProgressDialog(this, R.string.loading);

            // The second argument is passed empty. On error the screen still closes with
            // RESULT_OK, the same result as the path without the flag.
            NewInvestorService.fetchPaidStatusSimple(transactionId, "", new ResultListener() {
                @Override
                public void onSuccess(Object responseObject) {
                    onTransactionStatus((StatusResponse2) responseObject);
                }

                @Override
                public void onError(byte errorCode) {

                    DialogUtils.dismissAllDialogs();

                    finishWithOk();

                }

                public void onTransactionStatus(StatusResponse2 response) {
                    DialogUtils.dismissAllDialogs();
                    // Status "1" shows the success dialog built from the stored extras. Any other
                    // non-empty status shows a failure message whose tap closes with RESULT_OK. A
                    // null response or empty status closes at once with RESULT_OK.
                    if (response != null && !TextUtils.isEmpty(response.getStatus())) {
                        if ("1".equals(response.getStatus())) {
                            String folioNumber = getIntent().getStringExtra("FOLIO_NO");
                            String mobileNumber = getIntent().getStringExtra("CHK_DIGIT");
                            List<SchemeItem> schemes = getIntent().getParcelableArrayListExtra("TRANSACTION_SUBMIT_LIST");
                            showSuccessDialog(folioNumber, mobileNumber, schemes);
                        } else {
                            new AppDialog(PurchasePaymentActivity.this)
                                    .setMessage(R.string.isdk_transaction_failure)
                                    .setOnClickListener((dialog1, which) -> {
                                        dialog1.dismiss();
                                        finishWithOk();
                                    })
                                    .show();

                        }
                    } else {
                        finishWithOk();
                    }


                }
            });

        } else {
            // Without the flag, done or a confirmed cancel closes straight away.
            finishWithOk();
        }

    }


    @Override
    public void onNewClientRequested() {

        finishWithOk();
    }

    private void finishWithOk() {

        // The caller receives RESULT_OK with an empty intent whether payment was done, cancelled
        // or its status failed to load.
        setResult(Activity.RESULT_OK, new Intent());

        finish();
    }

    private void confirmCancel() {

        showCancelDialog(new UserActionDialog.DialogListener() {
            @Override
            public void onViewReady() {

            }

            @Override
            public void onResult(boolean yesNo) {
                // Confirming cancel runs the same finishPayment path as done, including the status
                // check when the flag is set.
                if (yesNo) {
                    finishPayment();
                }
            }
        });
    }

    /**
     * Left empty so the back key does nothing. The screen closes only through the cancel and done
     * buttons, the dialogs they lead to, or onNewClientRequested.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Called by PaymentWebFragment on each matching page start; repeating it leaves the same
     * buttons showing.
     */
    @Override
    public void onNextMonth() {

        hidePaymentCancel();
        showPaymentDone();

    }


    private void showCancelDialog(UserActionDialog.DialogListener dialogListener) {

        DialogFragment dialogFragment = new UserActionDialog();
        ((UserActionDialog) dialogFragment).setListener(dialogListener);
        Bundle dialogArgs = new Bundle();
        dialogArgs.putInt("dialog_type", 3);
        dialogArgs.putString("dialog_title", getString(R.string.investor_purchase_payment_cancel_msg));
        dialogFragment.setArguments(dialogArgs);
        dialogFragment.show(getSupportFragmentManager(),
                "cancelConfirmationDialog");
    }

    /**
     * Formats each scheme with transaction_success_scheme_item and numbers them only when there
     * are two or more. For A, B, C the loop builds "A, \n2. B, \n3. C", and the insert makes it
     * "1. A, \n2. B, \n3. C"; a single scheme stays unnumbered. The list must be non-empty, since
     * the amount comes from the first item only.
     */
    private void showSuccessDialog(String folioNumber, String mobileNumber, List<SchemeItem> schemes) {

        StringBuilder formattedPurchaseSchemes = new StringBuilder();

        for (int i = 0; i < schemes.size(); i++) {
            SchemeItem item = schemes.get(i);
            if (i != 0) {
                formattedPurchaseSchemes.append(", ")

                        .append("\n")

                        .append((i + 1)).append(". ");
            }
            formattedPurchaseSchemes.append(getString(R.string.transaction_success_scheme_item,
                    item.getSchemeName(), item.getSchemeOption()));
        }

        if (schemes.size() > 1) {
            formattedPurchaseSchemes.insert(0, "1. ");
        }

        String msg = getString(R.string.transaction_success_msg_purchase_only,
                folioNumber, mobileNumber, formattedPurchaseSchemes.toString(), schemes.get(0).getAmount());

        new AppDialog(this)
                .setMessage(msg)
                .setFixedHeight(true)
                .setOnClickListener((dialog1, which) -> {
                    dialog1.dismiss();
                    // onInvestorSelected comes from the base activity; this path does not call
                    // finishWithOk.
                    onInvestorSelected(this);
                })
                .show();
    }

}
