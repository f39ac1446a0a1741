/*
 * Drives the add-more SIP form for a new installment (null item) or an existing one, using its own
 * SipViewModel and a SipTransactionPresenter built on that model. The constructor sets edit and
 * OTM visibility flags, then hands the model and itself to the view before that view is created.
 * Submitting builds a request model and returns it to the activity, which pops the form. On
 * tablets, the view's top-up child must validate first.
 */
package com.briteTo.transaction.sip.scheme;

import android.content.Context;

import com.briteTo.R;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.sip.SipActivity;
import com.briteTo.transaction.sip.SipModeRadios;
import com.briteTo.transaction.sip.SipTransactionItem;
import com.briteTo.transaction.sip.SipTransactionPresenter;
import com.briteTo.transaction.sip.SipViewModel;
import com.briteTo.utils.ScreenUtils;

public class SipAddMorePresenterImpl implements SipAddMoreContract.SipAddMorePresenter {
    private static final String TAG = SipAddMorePresenterImpl.class.getSimpleName();
    private SipActivity activity;
    private SipAddMoreContract.SipAddMoreView view;
    private SipTransactionItem item;
    private SipViewModel viewModel;
    private int mode;
    private boolean isNew;
    private SipTransactionPresenter transactionPresenter;

    /**
     * Create an {@link SipAddMoreContract.SipAddMorePresenter} object.
     *
     * @param activity {@link SipActivity}.
     * @param view {@link SipAddMoreContract.SipAddMoreView}.
     * @param item The {@link SipTransactionItem} object.
     * @param order {@link TransactionOrder} object.
     * @param otm the SIP otm status.
     * @param topIp is new top up.
     * @param mode the transaction mode.
     */
    public SipAddMorePresenterImpl(
            SipActivity activity,
            SipAddMoreContract.SipAddMoreView view,
            SipTransactionItem item,
            TransactionOrder order,
            boolean otm,
            boolean topIp, int mode) {
        this.activity = activity;
        this.view = view;
        this.item = item;
        this.viewModel = new SipViewModel();
        this.mode = mode;

        // A new entry starts editable, with OTM fields shown by mode. An existing one starts
        // read-only with the option picker and non-OTM fields hidden, until onOptionChanged
        // unlocks it.
        if (item == null) {
            isNew = true;
            viewModel.editable.set(true);
            applyMode(otm);
            view.setEditable(true);
        } else {
            isNew = false;
            viewModel.editable.set(false);
            viewModel.optionEnabled.set(false);
            view.setEditable(false);
            viewModel.nonOtmVisible.set(false);
        }

        viewModel.sipMode.set(otm ? SipModeRadios.SipMode.OTM : SipModeRadios.SipMode.NON_OTM);
        // Needs the view model and mode set above, because the transaction presenter reads and
        // writes the same model the view binds to.
        this.transactionPresenter = new SipTransactionPresenter(this.view, this.activity, order, this.viewModel, topIp,mode);
        this.view.bindFund(this.viewModel);
        this.view.setPresenter(this);
        // Set after sipMode, because isOtm reads it: OTM shows the not-applicable text and non-OTM
        // shows an empty note.
        viewModel.otmNote.set(isOtm() ? activity.getString(R.string.not_applicable) : "");

    }

    /**
     * Check if this add more instance is in OTM mode.
     */
    private boolean isOtm() {
        return SipModeRadios.SipMode.OTM == viewModel.sipMode.get();
    }

    @Override
    public void onCategorySelected() {
        // Runs from the fragment's onCreate. A new entry has no saved state to restore.
        if (!isNew) {
            transactionPresenter.restoreState(item);
        }
    }

    @Override
    public void onCategoryDeselected() {
        // Do nothing
    }

    @Override
    public void onSubmit() {
        // On tablets, the top-up child is first given the freshly built request model, and
        // proceeding also requires the child's own validation. Phones check the top-up data held
        // by the transaction presenter instead.
        if (ScreenUtils.isTablet((Context) activity)) {
            if (transactionPresenter.canProceed() && transactionPresenter.isTopUpValid()) {
                view.enableSchedule(transactionPresenter.buildRequestModel(), isOtm());

                if (view.isValid()) {
                    proceed();
                }
            }
        } else if (transactionPresenter.hasTopUpData() && transactionPresenter.isTopUpValid()) {
            proceed();
        }
    }

    /**
     * Push the built request back to the {@link SipActivity}.
     */
    private void proceed() {
                // A new entry is applied on its own. An existing one is passed with its original
                // item so the activity can pair the old and new values.
                if (isNew) {
                    activity.popAndApply(transactionPresenter.buildRequestModel());
                } else {
                    activity.popAndApplyPair(item, transactionPresenter.buildRequestModel());
                }
    }

    /**
     * Apply changes based on installment mode.
     */
    private void applyMode(boolean otm) {
        // Only the OTM branch sets otmVisible. The non-OTM branch shows the non-OTM fields and
        // leaves otmVisible as it was.
        if (otm) {
            viewModel.nonOtmVisible.set(false);
            viewModel.otmVisible.set(true);
        } else {
            viewModel.nonOtmVisible.set(true);
        }
    }

    @Override
    public void onOptionChanged() {
        // Mode 5 keeps the option picker disabled even while the rest of the form becomes
        // editable.
        viewModel.optionEnabled.set(mode != 5);
        viewModel.editable.set(true);
        applyMode(isOtm());
        view.setEditable(true);

        if (ScreenUtils.isTablet((Context) activity)) {
            view.enableSchedule(item, isOtm());
        }
    }

    @Override
    public void onDeleteClicked() {
        view.showDeleteConfirm();
    }

    @Override
    public void onEditClicked() {
        // Called only after the user confirms deletion, because showDeleteConfirm forwards just
        // the positive button.
        activity.popAndRefresh(item);
    }
}
