package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.CommonTransactionField;

/**
 * Base for a withdraw form binding: view references are fixed when the binding is built; the two
 * presenters and the form view model are held as protected fields and set through the abstract
 * setters.
 */
public abstract class FragmentNewInvestorSipAddMoreBinding extends ViewDataBinding {
    public final CheckBox termsCheckBox;
    public final LinearLayout toggleLayout;
    public final LinearLayout checkboxLayout;
    public final AmountToWords amountToWords;
    public final CommonTransactionField unitsField;
    public final CommonTransactionField balanceField;
    public final CommonTransactionField amountField;
    public final LinearLayout amountSection;
    public final LinearLayout unitsButtonLayout;
    public final FrameLayout progressFrame;
    public final ImageView infoIcon;
    public final LinearLayout rupeeLayout;
    protected com.briteTo.newinvestor.sip.SipContract.SipPresenter sipFund;
    protected com.briteTo.newinvestor.sip.TopUpContract.TopUpPresenter sipPlan;
    protected com.briteTo.newinvestor.sip.model.SipFormViewModel sipSchedule;

    /**
     * Each view argument is kept as given; _localFieldCount is passed straight to ViewDataBinding
     * as the number of observable slots.
     */
    protected FragmentNewInvestorSipAddMoreBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, CheckBox termsCheckBox, LinearLayout toggleLayout, LinearLayout checkboxLayout, AmountToWords amountToWords, CommonTransactionField unitsField, CommonTransactionField balanceField, CommonTransactionField amountField, LinearLayout amountSection, LinearLayout unitsButtonLayout, FrameLayout progressFrame, ImageView infoIcon, LinearLayout rupeeLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.termsCheckBox = termsCheckBox;
        this.toggleLayout = toggleLayout;
        this.checkboxLayout = checkboxLayout;
        this.amountToWords = amountToWords;
        this.unitsField = unitsField;
        this.balanceField = balanceField;
        this.amountField = amountField;
        this.amountSection = amountSection;
        this.unitsButtonLayout = unitsButtonLayout;
        this.progressFrame = progressFrame;
        this.infoIcon = infoIcon;
        this.rupeeLayout = rupeeLayout;
    }

    /**
     * Implementations store the view model and schedule a rebind.
     */
    public abstract void setSipSchedule(com.briteTo.newinvestor.sip.model.SipFormViewModel sipSchedule);

    public abstract void setSipFund(com.briteTo.newinvestor.sip.SipContract.SipPresenter sipFund);

    public abstract void setSipPlan(com.briteTo.newinvestor.sip.TopUpContract.TopUpPresenter sipPlan);

    /** The add-more screen hands its SIP presenter in under this name. */
    public void setSipPresenter(com.briteTo.newinvestor.sip.SipContract.SipPresenter sipPresenter) {
        setSipFund(sipPresenter);
    }

    /** The add-more screen hands its top-up presenter in under this name. */
    public void setTopUpPresenter(com.briteTo.newinvestor.sip.TopUpContract.TopUpPresenter topUpPresenter) {
        setSipPlan(topUpPresenter);
    }

    /** The add-more screen hands its form model in under this name. */
    public void setModel(com.briteTo.newinvestor.sip.model.SipFormViewModel model) {
        setSipSchedule(model);
    }
}
