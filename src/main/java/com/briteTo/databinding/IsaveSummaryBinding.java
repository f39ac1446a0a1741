/*
 * Holds typed references to the views and nested bindings of an iSave summary layout, plus five
 * bindable variables that subclasses set. The constructor stores each view it receives once and
 * attaches the three nested bindings to this binding. It then points two more groups of fields at
 * those same objects. Each nested binding, radio button, the radio group and the card can
 * therefore be reached under three names, or two for the card. Because every one of those fields
 * is final, the names can never drift apart after construction.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.investortransaction.isave.IsaveAmountViewModel;
import com.briteTo.investortransaction.isave.IsaveContract;
import com.briteTo.investortransaction.isave.IsavePaymentViewModel;
import com.briteTo.investortransaction.isave.SchemeListViewModel;
import com.briteTo.investortransaction.isave.TransactionSummaryViewModel;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Abstract: the five setters have no body here, so a subclass must implement them and hand every
 * view to the constructor.
 */
public abstract class IsaveSummaryBinding extends ViewDataBinding {

    /**
     * These five variables are protected and never read in this class; only subclass code that
     * implements the setters can store or use them.
     */
    protected IsaveAmountViewModel summary;
    protected IsaveContract.IsaveSchemeView planSummary;
    protected SchemeListViewModel folioCard;
    protected IsavePaymentViewModel schemeName;
    protected TransactionSummaryViewModel mSchemeOption;

    /**
     * Every public field below is final and assigned exactly once in the constructor, with no null
     * check on the argument it receives.
     */
    public final TransactionFormBinding brokerDetailsView;
    public final IPruMFTextView brokerDetailsHint;
    public final TransactionHistoryBindingBase folioCardView;
    public final IPruMFTextView folioNumberHint;
    public final RadioButton folioRadioButton;
    public final IPruMFTextView schemeNameHint;
    public final RadioButton schemeNameRadioButton;
    public final IPruMFTextView schemeOptionHint;
    public final RadioButton schemeOptionRadioButton;
    public final CardView schemeCard;
    public final RadioGroup schemeRadioGroup;
    public final ISaveTransactionBindingBase viewOptionsView;

    // The iSave presenter reads the tabs and their radio buttons under these names.
    public final TransactionFormBinding purchaseSection;
    public final ISaveTransactionBindingBase withdrawSection;
    public final TransactionHistoryBindingBase passbookSection;
    public final RadioGroup transactionTypeGroup;
    public final RadioButton purchaseTabRadio;
    public final RadioButton withdrawTabRadio;
    public final RadioButton passbookTabRadio;

    // The iSave screen reads the same views under these names.
    public final RadioGroup modeRadioGroup;
    public final RadioButton appOption;
    public final RadioButton schemeOption;
    public final RadioButton folioCardOption;
    public final CardView modeLayout;
    public final TransactionFormBinding accountLayout;
    public final ISaveTransactionBindingBase schemeLayout;
    public final TransactionHistoryBindingBase periodLayout;

    /**
     * Arguments arrive in a different order from the field declarations, so a caller must match
     * this parameter list position by position; localFieldCount goes straight to ViewDataBinding.
     */
    protected IsaveSummaryBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , IPruMFTextView folioNumberHint, IPruMFTextView brokerDetailsHint, IPruMFTextView schemeNameHint, IPruMFTextView schemeOptionHint, TransactionHistoryBindingBase folioCardView, RadioButton folioRadioButton, TransactionFormBinding brokerDetailsView, RadioButton schemeNameRadioButton, CardView schemeCard, RadioGroup schemeRadioGroup, ISaveTransactionBindingBase viewOptionsView, RadioButton schemeOptionRadioButton) {
        super(bindingComponent, root, localFieldCount);
        this.folioNumberHint = folioNumberHint;
        this.brokerDetailsHint = brokerDetailsHint;
        this.schemeNameHint = schemeNameHint;
        this.schemeOptionHint = schemeOptionHint;
        this.folioCardView = folioCardView;
        // Only the three nested bindings (folioCardView, brokerDetailsView, viewOptionsView) go
        // through setContainedBinding(), each right after it is assigned; plain views do not.
        setContainedBinding(this.folioCardView);
        this.folioRadioButton = folioRadioButton;
        this.brokerDetailsView = brokerDetailsView;
        setContainedBinding(this.brokerDetailsView);
        this.schemeNameRadioButton = schemeNameRadioButton;
        this.schemeCard = schemeCard;
        this.schemeRadioGroup = schemeRadioGroup;
        this.viewOptionsView = viewOptionsView;
        setContainedBinding(this.viewOptionsView);
        this.schemeOptionRadioButton = schemeOptionRadioButton;
        // No new objects are assigned from here on: purchaseSection and accountLayout both equal
        // brokerDetailsView, withdrawSection and schemeLayout equal viewOptionsView, and
        // passbookSection and periodLayout equal folioCardView.
        this.purchaseSection = brokerDetailsView;
        this.withdrawSection = viewOptionsView;
        this.passbookSection = folioCardView;
        this.transactionTypeGroup = schemeRadioGroup;
        // Each radio button gets two aliases; for example schemeNameRadioButton is also
        // purchaseTabRadio and appOption, so checking it through any one name shows as checked
        // through the others.
        this.purchaseTabRadio = schemeNameRadioButton;
        this.withdrawTabRadio = schemeOptionRadioButton;
        this.passbookTabRadio = folioRadioButton;
        // transactionTypeGroup and modeRadioGroup are the same RadioGroup object as
        // schemeRadioGroup.
        this.modeRadioGroup = schemeRadioGroup;
        this.appOption = schemeNameRadioButton;
        this.schemeOption = schemeOptionRadioButton;
        this.folioCardOption = folioRadioButton;
        // modeLayout is the only alias of schemeCard; the four hint text views get no aliases.
        this.modeLayout = schemeCard;
        this.accountLayout = brokerDetailsView;
        this.schemeLayout = viewOptionsView;
        this.periodLayout = folioCardView;
    }

    public abstract void setSummary(IsaveAmountViewModel summary);

    public abstract void setPlanSummary(IsaveContract.IsaveSchemeView planSummary);

    public abstract void setFolioCard(SchemeListViewModel folioCard);

    public abstract void setSchemeName(IsavePaymentViewModel schemeName);

    public abstract void setSchemeOption(TransactionSummaryViewModel schemeOption);
}
