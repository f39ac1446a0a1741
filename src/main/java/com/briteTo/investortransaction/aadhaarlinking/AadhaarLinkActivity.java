/*
 * Runs the Aadhaar linking flow in one container: a list fragment first, replaced by a detail form
 * when a row is tapped. Row taps arrive through the adapter listener. Rejected rows open the form
 * at once, while other rows are first checked against the server records for their folio. The form
 * reports a submit back here, and the repository posts the link request. On success the returned
 * status is written into the cached order and the list is rebuilt after popping back. Errors from
 * both network calls go through one handler.
 */
package com.briteTo.investortransaction.aadhaarlinking;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.io.b.ApiExceptions;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class AadhaarLinkActivity extends DistributorBaseActivity
        implements AadhaarLinkDetailFragment.OnAadhaarSubmitListener, AadhaarLinkAdapter.OnItemClickListener {

    /**
     * Created in onCreate and used for both the folio lookup and the link request.
     */
    private AadhaarLinkRepository repository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.aadhaar_link_activity);
        showPasscodeSkip();
        // Skip leaves the whole flow, while the back button goes through onBackPressed so that the
        // title and the skip button are restored.
        findViewById(R.id.passcode_skip_btn).setOnClickListener(v -> finish());
        findViewById(R.id.distributor_back_btn).setOnClickListener(v -> onBackPressed());

        // Only on a fresh start, because after recreation the fragment manager restores whatever
        // was in the container; adding again would put a second list on top.
        if (savedInstanceState == null) {
            addAadhaarList();
        }

        repository = new AadhaarLinkRepository();

        // On tablets the panel width is set here and again on every configuration change.
        if (DeviceUtils.isTablet(this)) {
            setPanelWidth(R.id.container);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceUtils.isTablet(this)) {
            setPanelWidth(R.id.container);
        }
    }

    private void addAadhaarList() {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, new AadhaarListFragment())
                .commit();
    }

    @Override
    public void onBackPressed() {
        // Back acts only while the detail form is shown: it pops the back stack entry added by
        // showDetailFragment, then restores the title and the skip button. On the list screen back
        // does nothing, which leaves the skip button as the way out.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof AadhaarLinkDetailFragment) {
            super.onBackPressed();
            restoreTitle();
            showPasscodeSkip();
        }
    }

    @Override
    public void onItemClick(AadhaarLinkItem item) {
        // The order supplies the tertiary code that is sent as the folio number.
        TransactionOrder order = findHolding(item);

        // Rejected rows skip the server check, and case is ignored in this comparison.
        if ("REJECTED".equalsIgnoreCase(item.status)) {
            showDetailFragment(item);
        } else {

            // The progress dialog shows on subscribe, and all dialogs are dismissed on success and
            // on error alike. The subscription is added to the shared disposable container.
            Disposable disposable = repository.fetchAadhaarLinks(order.getTertiaryCode())
                    .doOnSubscribe(b -> {
                        DialogUtils.showProgressDialog(this, R.string.loading);
                    })
                    .doFinally(DialogUtils::dismissAllDialogs)
                    .subscribe(
                            records -> checkLinkStatuses(item, records),
                            this::handleError
                    );
            this.disposable.add(disposable);

        }
    }

    /**
     * Only records whose PAN equals the tapped item's PAN count. An exact-case SUBMITTED record
     * shows the server's error text, or a fallback string when that text is empty, instead of the
     * form. Any other status opens the form. If no record matches, nothing happens once the dialog
     * closes.
     */
    private void checkLinkStatuses(AadhaarLinkItem item, List<AadhaarLinkRepository.AadhaarLinkRecord> records) {
        for (AadhaarLinkRepository.AadhaarLinkRecord record : records) {
            if (item.panNo.equals(record.panNo)) {
                if ("SUBMITTED".equals(record.status)) {
                    showErrorMessage(TextUtils.isEmpty(record.errorMessage) ? getString(R.string.aadhaar_already_submitted_dialog_fallback_text)
                            : record.errorMessage);
                } else {
                    showDetailFragment(item);
                }
            }
        }
    }

    /**
     * Puts back the list's title after the detail form is popped.
     */
    private void restoreTitle() {
        setPageTitle(getString(R.string.title_aadhaar_link_list));
    }

    /**
     * The swap is added to the back stack, and that entry is what onBackPressed later pops. The
     * back button stays shown and the skip button hidden until then.
     */
    private void showDetailFragment(AadhaarLinkItem item) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.activity_enter, R.anim.fragment_replace_exit, R.anim.fragment_replace_popenter, R.anim.fragment_replace_popexit)
                .replace(R.id.container, AadhaarLinkDetailFragment.newInstance(item))
                .addToBackStack(null)
                .commit();

        showBackButton();
        hidePasscodeSkip();
    }

    @Override
    public void onAadhaarSubmit(AadhaarLinkItem item, String aadhaarNo) {
        TransactionOrder order = findHolding(item);

        // Sends the item's one PAN with the entered number. The last three request values come
        // from the order's fund name, the order's account number and the cached remark.
        Disposable disposable = repository.linkAadhaar(order.getTertiaryCode(),
                item.panNo,
                aadhaarNo,
                order.getFundName(),
                order.getAccountNo(),
                TransactionCache.getInstance().getRemark()
        )
                .doOnSubscribe(b -> {
                    DialogUtils.showProgressDialog(this, R.string.loading);
                })
                .doFinally(DialogUtils::dismissAllDialogs)
                .subscribe(
                        this::handleAadhaarResponse,
                        this::handleError
                );
        this.disposable.add(disposable);

    }

    // The item key starts with the order id, followed by "/" and the primary code.
    private TransactionOrder findHolding(AadhaarLinkItem item) {
        // Example: key "F1/P9" gives "F1", the tertiary code that AadhaarLinkHelper placed before
        // the slash.
        String orderId = item.key.split("/")[0];
        return TransactionCache.getInstance().findOrderById(orderId);
    }

    /**
     * An empty error code means success. The returned status is stored on the order found by the
     * response's folio number, and then the success message is shown. Any error code shows the
     * server's error message and leaves the form open.
     */
    private void handleAadhaarResponse(AadhaarLinkRepository.AadhaarLinkRecord response) {
        if (TextUtils.isEmpty(response.errorCode)) {
            TransactionOrder order = TransactionCache.getInstance().findOrderById(response.folioNo);
            updateHoldingField(order, response);
            new AppDialog(this)
                    .setMessage(response.successMessage)
                    .setOnClickListener((dialog, which) -> {
                        dialog.dismiss();
                        // Popping first matters: refreshAadhaarList refreshes only when the container
                        // holds the list fragment again. The list then regroups items using the
                        // status just stored.
                        onBackPressed();
                        refreshAadhaarList();
                    })
                    .show();
        } else {
            showErrorMessage(response.errorMessage);
        }
    }

    /**
     * Writes the status into the field paired with whichever PAN field matches, using the same
     * pairs that AadhaarLinkHelper reads: client name with start date, joint holder with end date,
     * nominee name with maturity date, owner type with cut-off date. An empty PAN, or a PAN that
     * matches no field, leaves the order unchanged.
     */
    private void updateHoldingField(TransactionOrder order, AadhaarLinkRepository.AadhaarLinkRecord record) {
        if (!TextUtils.isEmpty(record.panNo)) {
            if (record.panNo.equals(order.getClientName())) {
                order.setStartDate(record.status);
            } else if (record.panNo.equals(order.getJointHolder())) {
                order.setEndDate(record.status);
            } else if (record.panNo.equals(order.getNomineeName())) {
                order.setMaturityDate(record.status);
            } else if (record.panNo.equals(order.getOwnerType())) {
                order.setCutOffDate(record.status);
            }
        }
    }

    /**
     * Does nothing unless the list fragment is back in the container.
     */
    private void refreshAadhaarList() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof AadhaarListFragment) {
            ((AadhaarListFragment) fragment).refreshAdapter();
        }
    }

    /**
     * A rejected exception sends the user to login, and a service exception shows its own message.
     * Anything else shows the generic server error.
     */
    private void handleError(Throwable ex) {
        if (ex instanceof ApiExceptions.RejectedException) {
            goToLogin(false);
        } else if (ex instanceof ApiExceptions.ServiceException) {
            showErrorMessage(ex.getMessage());
        } else {
            showErrorDialog(R.string.server_internal_error);
        }
    }
}
