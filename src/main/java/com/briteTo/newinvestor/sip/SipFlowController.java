/*
 * Presenter for the top-up part of AddMoreSipFragment, created by showConfirmFragment. Its
 * constructor builds a SipFormViewModel, hands it to the view, creates a SipPresenter in top-up
 * mode and attaches itself to the view. A null scheme means a new entry, and any other scheme
 * means editing that one. When the form is accepted, new entries go to showSipDetails and edits to
 * showSipChange with the original and current SIP.
 */
package com.briteTo.newinvestor.sip;

import com.briteTo.newinvestor.sip.model.SipFormViewModel;
import com.briteTo.newinvestor.sip.model.SipTransaction;
import com.briteTo.utils.DeviceUtils;

class SipFlowController implements TopUpContract.TopUpPresenter {

    private NewInvestorSIPActivity sipActivity;
    private TopUpContract.TopUpView view;
    private SipTransaction scheme;
    private SipFormViewModel model;
    private boolean isNewEntry;
    private SipContract.SipPresenter presenter;

    SipFlowController(NewInvestorSIPActivity activity, TopUpContract.TopUpView view, SipTransaction scheme,
                      boolean newSipClient, AddMoreSipFragment fragment) {
        this.sipActivity = activity;
        this.view = view;
        this.scheme = scheme;
        this.model = new SipFormViewModel();
        // A null scheme marks a new entry; the top-up state is set the same way on the model and
        // the view so both agree.
        if (scheme == null) {
            isNewEntry = true;
            model.showTopUp.set(true);
            view.setTopUpState(true);
        } else {
            isNewEntry = false;
            model.showTopUp.set(false);
            view.setTopUpState(false);
        }
        view.setTopUpPresenter(model);
        // true selects top-up mode, unlike the activity's main presenter; the fragment serves as
        // both view arguments.
        presenter = new SipPresenter(activity, newSipClient, fragment, fragment, model, true);
        view.attachTopUpPresenter(this);
    }

    @Override
    public void onCategorySelected() {
        if (!isNewEntry) {
            presenter.updateSipItem(scheme);
        }
    }

    @Override
    public void onCategoryDeselected() {
    }

    @Override
    public void showTopUpForm() {
        // Tablets need a pending SIP and a valid amount, then show the current SIP and submit only
        // if the view passes validation. Phones need a multi-SIP state and a valid amount.
        if (DeviceUtils.isTablet(sipActivity)) {
            if (presenter.hasPendingSip() && presenter.isSipAmountValid()) {
                view.showSipItem(presenter.getCurrentSip());
                if (view.isValidForSubmit()) {
                    submitSelection();
                }
            }
        } else {
            if (presenter.isMultiSip() && presenter.isSipAmountValid()) {
                submitSelection();
            }
        }
    }

    private void submitSelection() {
        if (isNewEntry) {
            presenter.showSipDetails(presenter.getCurrentSip());
        } else {
            presenter.showSipChange(scheme, presenter.getCurrentSip());
        }

    }

    /**
     * Restores the top-up state; on tablets the original scheme is shown again, which is null for
     * a new entry.
     */
    @Override
    public void hideTopUpForm() {
        model.showTopUp.set(true);
        view.setTopUpState(true);
        if (DeviceUtils.isTablet(sipActivity)) {
            view.showSipItem(scheme);
        }
    }

    @Override
    public void showTopUpList() {
        view.loadTopUps();
    }

    @Override
    public void hideTopUpList() {
        presenter.showNewInvestorSip(scheme);
    }
}
