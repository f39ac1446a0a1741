/*
 * Holds typed references to the views of an iSave transaction tab so that a concrete binding can
 * fill them in and callers can reach them directly. The subclass constructor passes each view
 * once. The constructor stores it under its layout name and again under a second set of aliases,
 * so several public fields point at the same view object. Model and presenter objects enter
 * through the abstract setters, which subclasses implement and which setPresenter and setViewModel
 * forward to.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.investortransaction.isave.IsaveAmountViewModel;
import com.briteTo.investortransaction.isave.IsaveContract;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Subclasses must implement the two abstract setters; every view field is final, so the views stay
 * fixed for the life of the binding.
 */
public abstract class ISaveTransactionBindingBase extends ViewDataBinding {

    /**
     * The fields from here to passbookLayout are filled one-to-one from the constructor parameters
     * of the same name, apart from withdrawOption, which takes withdrawOptionRadio.
     */
    public final IPruMFTextView titleLabel;
    public final LinearLayout passbookContainer;
    public final CheckBox purchaseCheckBox;
    public final RadioButton purchaseRadio;
    public final AmountToWords purchaseAmount;
    public final IPruMFTextView purchaseLabel;
    public final AmountToWords withdrawAmount;
    public final IPruMFTextView withdrawLabel;
    public final LinearLayout withdrawContainer;
    public final CheckBox withdrawCheckBox;
    public final IPruMFTextView passbookLabel;
    public final IPruMFTextView passbookValue;
    public final IPruMFTextView folioLabel;
    public final IPruMFEditText folioEditText;
    public final RadioButton purchaseOption;
    public final RadioButton withdrawOption;
    public final RadioGroup transactionModeGroup;
    public final RadioButton passbookOption;
    public final IPruMFTextView withdrawTitle;
    public final IPruMFTextView purchaseTitle;
    public final LinearLayout purchaseLayout;
    public final RadioButton withdrawRadio;
    public final RadioGroup purchaseRadioGroup;
    public final LinearLayout passbookLayout;

    // The iSave presenter reads the withdraw tab under these names.
    public final AmountToWords amountInput;
    public final AmountToWords instantAmountInput;
    public final IPruMFEditText unitsInput;
    public final RadioButton amountRadio;
    public final RadioButton unitsRadio;
    public final RadioButton allUnitsRadio;
    public final RadioButton instantWithdrawRadio;
    public final RadioButton regularWithdrawRadio;
    public final RadioGroup withdrawTypeGroup;
    public final RadioGroup redeemOptionGroup;
    public final IPruMFTextView redeemValueLayout;
    public final LinearLayout redeemValueContainer;
    public final LinearLayout amountLayout;

    // The iSave screen reads it as its scheme section under these names.
    public final IPruMFTextView actionButton;
    public final RadioGroup schemeOptionGroup;
    public final CheckBox declarationCheckBox;
    /** The all-units option (redeem_radio_all_units), which getSelectedFolioCode sends as the redemption option. */
    public final RadioButton folioOption;
    /**
     * Protected so that subclass setters can store the model and the presenter; nothing in this
     * class writes them.
     */
    protected IsaveAmountViewModel purchaseData;
    protected IsaveContract.IsaveSchemeView passbookData;

    /**
     * labelCount is forwarded unchanged as the third ViewDataBinding argument, the number of
     * observable slots the subclass may register.
     */
    protected ISaveTransactionBindingBase(DataBindingComponent bindingComponent, View root, int labelCount,
                                          IPruMFTextView titleLabel, LinearLayout passbookContainer,
                                          CheckBox purchaseCheckBox, RadioButton purchaseRadio,
                                          AmountToWords purchaseAmount, IPruMFTextView purchaseLabel,
                                          AmountToWords withdrawAmount, IPruMFTextView withdrawLabel,
                                          LinearLayout withdrawContainer, CheckBox withdrawCheckBox,
                                          IPruMFTextView passbookLabel, IPruMFTextView passbookValue,
                                          IPruMFTextView folioLabel, IPruMFEditText folioEditText,
                                          RadioButton purchaseOption, RadioButton withdrawOptionRadio,
                                          RadioGroup transactionModeGroup, RadioButton passbookOption,
                                          IPruMFTextView withdrawTitle, IPruMFTextView purchaseTitle,
                                          LinearLayout purchaseLayout, RadioButton withdrawRadio,
                                          RadioGroup purchaseRadioGroup, LinearLayout passbookLayout) {
        super(bindingComponent, root, labelCount);
        this.titleLabel = titleLabel;
        this.passbookContainer = passbookContainer;
        this.purchaseCheckBox = purchaseCheckBox;
        this.purchaseRadio = purchaseRadio;
        this.purchaseAmount = purchaseAmount;
        this.purchaseLabel = purchaseLabel;
        this.withdrawAmount = withdrawAmount;
        this.withdrawLabel = withdrawLabel;
        this.withdrawContainer = withdrawContainer;
        this.withdrawCheckBox = withdrawCheckBox;
        this.passbookLabel = passbookLabel;
        this.passbookValue = passbookValue;
        this.folioLabel = folioLabel;
        this.folioEditText = folioEditText;
        this.purchaseOption = purchaseOption;
        // The parameter is named withdrawOptionRadio, so later reads of withdrawOption in this
        // constructor refer to this field, not to a parameter.
        this.withdrawOption = withdrawOptionRadio;
        this.transactionModeGroup = transactionModeGroup;
        this.passbookOption = passbookOption;
        this.withdrawTitle = withdrawTitle;
        this.purchaseTitle = purchaseTitle;
        this.purchaseLayout = purchaseLayout;
        this.withdrawRadio = withdrawRadio;
        this.purchaseRadioGroup = purchaseRadioGroup;
        this.passbookLayout = passbookLayout;
        // From here every alias copies a view that was already passed in, so setting text on
        // unitsInput, for example, changes folioEditText.
        this.amountInput = withdrawAmount;
        this.instantAmountInput = purchaseAmount;
        this.unitsInput = folioEditText;
        // No parameter has the name withdrawOption, so this reads the field set above. It must
        // stay below that assignment, because Java rejects reading a blank final field before it
        // is set.
        this.amountRadio = withdrawOption;
        this.unitsRadio = passbookOption;
        this.allUnitsRadio = purchaseOption;
        this.instantWithdrawRadio = purchaseRadio;
        this.regularWithdrawRadio = withdrawRadio;
        this.redeemValueLayout = withdrawLabel;
        this.redeemValueContainer = purchaseLayout;
        this.amountLayout = passbookLayout;
        this.actionButton = purchaseTitle;
        // withdrawTypeGroup and schemeOptionGroup both end up as purchaseRadioGroup, so a listener
        // set through either name acts on the same RadioGroup.
        this.withdrawTypeGroup = purchaseRadioGroup;
        this.redeemOptionGroup = transactionModeGroup;
        this.schemeOptionGroup = purchaseRadioGroup;
        this.declarationCheckBox = withdrawCheckBox;
        // allUnitsRadio is the field set from purchaseOption a few lines up, so folioOption is
        // purchaseOption; this line must stay after that assignment.
        this.folioOption = allUnitsRadio;
    }

    /**
     * setViewModel routes through this method, so a subclass implementation serves both names.
     */
    public abstract void setPurchaseData(IsaveAmountViewModel purchaseData);

    public abstract void setPassbookData(IsaveContract.IsaveSchemeView passbookData);

    /** The iSave screen hands its scheme presenter in under this name. */
    public void setPresenter(IsaveContract.IsaveSchemeView presenter) {
        // Pure forwarding with no null check: the presenter becomes the passbook data.
        setPassbookData(presenter);
    }

    /** The iSave layouts that include this tab hand its model in under this name. */
    public void setViewModel(IsaveAmountViewModel viewModel) {
        setPurchaseData(viewModel);
    }
}
