/*
 * Hosts the scheme step of an investor purchase: it inflates the layout, binds the interactor,
 * action listener and view model, and lists purchase items through a scheme adapter. Each setter
 * stores its argument and binds it only once the binding exists, and onCreateView re-applies all
 * three after inflating. A click on a listed scheme is passed to the listener as a purchase to
 * add. Trigger form data lives in a field that restoreState can reload from a saved bundle. A
 * callback on the view model's currentState clears a transitioning flag on each change, and
 * investor navigation goes through a redirect listener taken from the host activity on attach.
 */
package com.briteTo.transaction.purchase.investorpurchase.presenter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.databinding.PaymentFormBinding;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.transaction.purchase.PurchaseEntry;
import com.briteTo.transaction.purchase.PurchaseItem;
import com.briteTo.transaction.purchase.investorpurchase.InvestorPurchaseActivity;
import com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchaseInteractorContract.InteractorView;
import com.briteTo.transaction.purchase.investorpurchase.presenter.SchemeContract.SchemePresenter;
import com.briteTo.transaction.purchase.investorpurchase.presenter.SchemeContract.SchemeView;
import com.briteTo.transaction.sip.scheme.SchemeAdapter;
import com.briteTo.transaction.sip.scheme.SchemeAdapter.SchemeClickListener;
import com.briteTo.transaction.triggeronmaturity.model.TriggerFormData;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.IdNumberInputFilter;
import com.briteTo.utils.NoOpInputFilter;

import java.util.List;

public class SchemeFragment extends BaseFragment implements SchemePresenter, SchemeClickListener {
    Context context;
    private PaymentFormBinding binding;
    private PurchaseViewModel viewModel;
    private InteractorView model;
    private SchemeView view;
    private LoginRedirectListener navigator;
    private SchemeAdapter<PurchaseItem> adapter;
    private TriggerFormData triggerData;
    /**
     * Written only by stateCallback in this class.
     */
    private boolean isTransitioning;
    // Any change of the state clears the transition flag
    private final Observable.OnPropertyChangedCallback stateCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            isTransitioning = false;
        }
    };

    @Override
    public void onIndicatorsChanged(InteractorView presenter) {
        setInteractor(presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new SchemeAdapter<>();
        adapter.setListener(this);
        // The listener must be set before the fragment is created, because it is called here
        // without a null check.
        view.onCategorySelected();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context=context;
        // Resolved from the host activity on attach; navigateInvestor relies on it, so it must not
        // be called before attachment.
        navigator = asDistributorListener(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_investor_purchase_scheme, container, false);
        setInteractor(model);
        setPresenter(view);
        setViewModel(viewModel);

        // The list gets the adapter built in onCreate, so onCreate must run first; a vertical
        // linear layout manager stacks the items, and nested scrolling is turned off on the list.
        this.binding.listView.setAdapter(this.adapter);
        this.binding.listView.setLayoutManager(new LinearLayoutManager(getContext()));
        ViewCompat.setNestedScrollingEnabled(this.binding.listView, false);
        // One filter instance is added to both the verify and account fields.
        IdNumberInputFilter idInputFilter = new IdNumberInputFilter();
        new NoOpInputFilter();
        CommonUtils.addInputFilter(this.binding.verifyEdit, idInputFilter);
        CommonUtils.addInputFilter(this.binding.accountEdit, idInputFilter);
        return this.binding.getRoot();
    }

    @Override
    public void onIndicatorIndexChanged(int index) {
        showMessageResId(index);
    }

    @Override
    public void onIndicatorNameChanged(String name) {
        showMessage3(name);
    }

    @Override
    public void setInteractor(InteractorView model) {
        this.model = model;
        if (this.binding != null) {
            this.binding.setInteractor(model);
        }
    }

    @Override
    public void startLoading() {
        DialogUtils.showProgressDialogDelayed(getActivity(), R.string.loading);
    }

    @Override
    public void stopLoading() {
        DialogUtils.dismissAllDialogs();
    }

    @Override
    public void setPresenter(SchemeView view) {
        this.view = view;
        if (this.binding != null) {
            this.binding.setActionListener(view);
        }
    }

    @Override
    public void setViewModel(PurchaseViewModel viewModel) {
        // The view model is used unconditionally below, so passing null throws. Each call
        // registers the same property callback instance on currentState, which holds it once.
        this.viewModel = viewModel;
        if (this.binding != null) {
            this.binding.setPaymentHandler(viewModel);
        }

        this.viewModel.currentState.addOnPropertyChangedCallback(stateCallback);
    }

    @Override
    public void showPurchases(List<PurchaseItem> clazz) {
        // Before onCreate the adapter is null and the items are dropped; otherwise they are handed
        // to it and a refresh is requested.
        if (this.adapter != null) {
            this.adapter.setItems(clazz);
            this.adapter.refresh();
        }
    }

    @Override
    public void showMessage(String message) {
        showMessage3(message);
    }

    @Override
    public TriggerFormData getTriggerData() {
        return this.triggerData;
    }

    @Override
    public void setTriggerData(TriggerFormData triggerData3) {
        this.triggerData = triggerData3;
    }

    @Override
    public void navigateInvestor() {
        // Passes the host activity and the label Investor to the redirect listener.
        this.navigator.showLoginRedirect(getActivity(),"Investor");
    }

    public void restoreState(Bundle savedInstanceState) {
        // A null bundle restores nothing; otherwise trigger data is read under the key TriggerData
        // and the listener restores its own state from the same bundle, so the listener must be
        // set.
        if (savedInstanceState != null) {
            this.triggerData = (TriggerFormData)savedInstanceState.getParcelable("TriggerData");
            this.view.restoreState(savedInstanceState);
        }
    }

    @Override
    public <T extends PurchaseEntry> void onSchemeClick(T item) {
        // The cast holds because the adapter is typed to PurchaseItem and fed only through
        // showPurchases.
        this.view.addPurchase((PurchaseItem)item);
    }

    @Override
    public void onDestroy() {
        // Follows the same teardown order as the payment step, but here the host activity clears
        // user preferences; the interactor must be set, since onCategoryDeselected is called on it
        // unchecked.
        if(getActivity() instanceof InvestorPurchaseActivity)
        {
            ((InvestorPurchaseActivity)getActivity()).clearUserPreferences();
        }
        hideKeyboard(getActivity());
        this.model.onCategoryDeselected();
        super.onDestroy();
    }
}
