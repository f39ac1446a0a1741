/*
 * Hosts the payment step of an investor purchase: it inflates a data-bound layout and wires three
 * collaborators into it, namely the interactor, the action listener and the view model. Each
 * setter stores its argument and pushes it into the binding only once the binding exists, so
 * collaborators supplied before onCreateView are kept and applied when the view is inflated.
 * Confirmation dialogs route the user's choice back to the listener. Navigation and teardown go
 * through the host activity when it is an InvestorPurchaseActivity. A scheme adapter is created
 * with this fragment as its click listener.
 */
package com.briteTo.transaction.purchase.investorpurchase.payment;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.databinding.PurchaseSummaryBinding;
import com.briteTo.transaction.purchase.PurchaseEntry;
import com.briteTo.transaction.purchase.PurchaseItem;
import com.briteTo.transaction.purchase.investorpurchase.InvestorPurchaseActivity;
import com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchaseInteractorContract.InteractorView;
import com.briteTo.transaction.purchase.investorpurchase.payment.PaymentContract.PaymentPresenter;
import com.briteTo.transaction.purchase.investorpurchase.payment.PaymentContract.PaymentView;
import com.briteTo.transaction.sip.scheme.SchemeAdapter;
import com.briteTo.transaction.sip.scheme.SchemeAdapter.SchemeClickListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;

public class PaymentFragment extends BaseFragment implements PaymentPresenter, SchemeClickListener {
    private PurchaseSummaryBinding binding;
    private PaymentViewModel viewModel;
    /**
     * Must be set before onDestroy, which calls onCategoryDeselected on it without a null check.
     */
    private InteractorView model;
    /**
     * Optional listener: onCreate and both dialog handlers skip it when null.
     */
    private PaymentView view;
    private SchemeAdapter<PurchaseItem> adapter;
    Context context;

    @Override
    public void onIndicatorsChanged(InteractorView presenter) {
        setInteractor(presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Announces the category selection only when a listener was already supplied; setting one
        // later does not trigger it.
        adapter = new SchemeAdapter<>();
        adapter.setListener(this);
        if (view != null) {
            view.onCategorySelected();
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_investor_purchase_payment, container, false);
        // Re-applies collaborators stored while the binding was null; the setters skip binding
        // until it exists, so without these calls the layout would have no interactor, listener or
        // view model.
        setInteractor(this.model);
        setPresenter(this.view);
        setViewModel(this.viewModel);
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
    public void setPresenter(PaymentView view) {
        this.view = view;
        if (this.binding != null) {
            this.binding.setActionListener(view);
        }
    }

    @Override
    public void setViewModel(PaymentViewModel viewModel) {
        this.viewModel = viewModel;
        if (this.binding != null) {
            this.binding.setTermsHandler(viewModel);
        }
    }

    @Override
    public void showConfirmCode(int resId) {
        new AppDialog(getContext())
                .setMessage(resId)
                .setPositiveButtonText(R.string.strc_yes)
                .setNegativeButtonText(R.string.strc_cancel)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    // Yes calls hideLoading, and Cancel or any other button value calls onCancel;
                    // the dialog is dismissed first, and with no listener only the dismissal
                    // happens.
                    if (view != null && which == DialogInterface.BUTTON_POSITIVE) {
                        view.hideLoading();
                    } else if (view != null) {
                        view.onCancel();
                    }
                })
                .show();
    }

    @Override
    public void showConfirmText(String msg) {
        new AppDialog(getContext())
                .setMessage(msg)
                .setPositiveButtonText(R.string.strc_yes)
                .setNegativeButtonText(R.string.strc_no)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    // The answer becomes a boolean: Yes gives confirmAction(true), and every other
                    // button value gives confirmAction(false).
                    if (view != null && which == DialogInterface.BUTTON_POSITIVE) {
                        view.confirmAction(true);
                    } else if (view != null) {
                        view.confirmAction(false);
                    }
                })
                .show();
    }

    @Override
    public void showBlockMessage() {
        CommonUtils.showLinkMessage(getActivity(),
                getString(R.string.block_investor_purchase));
    }

    @Override
    public void navigateInvestor() {
        // Nothing happens when the fragment is hosted by any other activity.
        if(getActivity() instanceof InvestorPurchaseActivity)
        {
            ((InvestorPurchaseActivity)getActivity()).onNextMonth();
        }
    }

    @Override
    public void onDestroy() {
        // The host activity runs finishUnlessKeptOpen before the keyboard is hidden and the
        // interactor is told of deselection; super.onDestroy runs last.
        if(getActivity() instanceof InvestorPurchaseActivity)
        {
            ((InvestorPurchaseActivity)getActivity()).finishUnlessKeptOpen();
        }
        hideKeyboard(getActivity());
        this.model.onCategoryDeselected();
        super.onDestroy();
    }

    @Override
    public <T extends PurchaseEntry> void onSchemeClick(T item) {}
}
