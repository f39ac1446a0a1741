/*
 * Declares the abstract binding for a statements layout: it holds a final, typed reference to each
 * view of the inflated layout plus two bindable variables, a form-data object and a presenter. A
 * concrete subclass passes the views in through the constructor. The constructor forwards the
 * binding component, root view and observable-slot count to ViewDataBinding, then stores each view
 * once. The two abstract setters are where a subclass accepts new values for the variables.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.briteTo.transaction.stp.StpContract;
import com.briteTo.transaction.stp.StpFormData;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public abstract class StatementsFragmentBinding extends ViewDataBinding {
    /**
     * Each view field is assigned exactly once in the constructor and is final, so callers read
     * these references directly instead of looking views up.
     */
    public final IPruMFTextView accountNameLabel;
    public final IPruMFTextView accountNumberLabel;
    public final IPruMFTextView childAccountLabel;
    public final LinearLayout accountButtonContainer;
    public final IPruMFTextView capitalGainLabel;
    public final IPruMFTextView capitalGainValue;
    public final LinearLayout accountLayout;
    public final LinearLayout childAccountContainer;
    public final AmountToWords amountInWords;
    public final IPruMFTextView statementCapitalLabel;
    public final IPruMFTextView accountStatementLabel;
    public final IPruMFTextView totalLabel;
    public final LinearLayout capitalGainLayout;
    public final IPruMFTextView accountDetailLabel;
    public final LinearLayout statementsRootContainer;
    public final IPruMFEditText amountInput;
    public final IPruMFTextView dateLabel;
    public final LinearLayout summaryContainer;
    public final CheckBox selectCheckBox;
    public final IPruMFTextView descriptionLabel;
    public final LinearLayout dateContainer;
    public final IPruMFTextView remarksLabel;
    public final LinearLayout descriptionContainer;
    public final IPruMFTextView amountLabel;
    public final LinearLayout remarksContainer;
    /**
     * Starts null and is set only through a subclass's implementation of setStpTransaction.
     */
    protected StpFormData stpTransaction;
    /**
     * Presenter variable, likewise null until a subclass implements and calls
     * setStpTransactionDetail.
     */
    protected StpContract.StpPresenter stpTransactionDetail;

    /**
     * localFieldCount tells the base class how many observable slots to reserve for later
     * registrations. The views are matched to parameters by position, so a subclass that passes
     * them in a different order puts the wrong view in each field.
     */
    protected StatementsFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , IPruMFTextView accountNameLabel
        , IPruMFTextView accountNumberLabel
        , IPruMFTextView childAccountLabel
        , LinearLayout accountButtonContainer
        , IPruMFTextView capitalGainLabel
        , IPruMFTextView capitalGainValue
        , LinearLayout accountLayout
        , LinearLayout childAccountContainer
        , AmountToWords amountInWords
        , IPruMFTextView statementCapitalLabel
        , IPruMFTextView accountStatementLabel
        , IPruMFTextView totalLabel
        , LinearLayout capitalGainLayout
        , IPruMFTextView accountDetailLabel
        , LinearLayout statementsRootContainer
        , IPruMFEditText amountInput
        , IPruMFTextView dateLabel
        , LinearLayout summaryContainer
        , CheckBox selectCheckBox
        , IPruMFTextView descriptionLabel
        , LinearLayout dateContainer
        , IPruMFTextView remarksLabel
        , LinearLayout descriptionContainer
        , IPruMFTextView amountLabel
        , LinearLayout remarksContainer
        ) {
        // The base constructor runs first so that the root and listener slots exist before any
        // view field is stored.
        super(bindingComponent, root, localFieldCount);
        this.accountNameLabel = accountNameLabel;
        this.accountNumberLabel = accountNumberLabel;
        this.childAccountLabel = childAccountLabel;
        this.accountButtonContainer = accountButtonContainer;
        this.capitalGainLabel = capitalGainLabel;
        this.capitalGainValue = capitalGainValue;
        this.accountLayout = accountLayout;
        this.childAccountContainer = childAccountContainer;
        this.amountInWords = amountInWords;
        this.statementCapitalLabel = statementCapitalLabel;
        this.accountStatementLabel = accountStatementLabel;
        this.totalLabel = totalLabel;
        this.capitalGainLayout = capitalGainLayout;
        this.accountDetailLabel = accountDetailLabel;
        this.statementsRootContainer = statementsRootContainer;
        this.amountInput = amountInput;
        this.dateLabel = dateLabel;
        this.summaryContainer = summaryContainer;
        this.selectCheckBox = selectCheckBox;
        this.descriptionLabel = descriptionLabel;
        this.dateContainer = dateContainer;
        this.remarksLabel = remarksLabel;
        this.descriptionContainer = descriptionContainer;
        this.amountLabel = amountLabel;
        this.remarksContainer = remarksContainer;
    }

    /**
     * Abstract, so how a new form-data value is stored and applied to the views is left to the
     * concrete binding.
     */
    public abstract void setStpTransaction(StpFormData stpTransaction);

    /**
     * Abstract counterpart for the presenter variable; the concrete binding decides how it is
     * kept.
     */
    public abstract void setStpTransactionDetail(StpContract.StpPresenter stpTransactionDetail);
}
