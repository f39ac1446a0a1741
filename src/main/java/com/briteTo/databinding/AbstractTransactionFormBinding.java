package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.transaction.switching.SwitchContract;
import com.briteTo.transaction.switching.SwitchViewModel;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.CommonTransactionField;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Shared base for the switch form layouts: SwitchFormBinding for the default layout and
 * SwitchDetailBinding for the large one. A layout without one of these views passes null for it.
 */
public abstract class AbstractTransactionFormBinding extends ViewDataBinding {

    public final AmountToWords amountToWords;
    public final CommonTransactionField amountField;
    public final CommonTransactionField secondaryAmountField;
    public final IPruMFEditText percentageInput;
    public final LinearLayout buttonsLayout;
    public final IPruMFTextView okButton;
    public final IPruMFTextView labelAmount;
    public final IPruMFTextView labelFrequency;
    public final IPruMFTextView labelCapAmount;
    public final IPruMFTextView labelUnits;
    public final IPruMFTextView rupeeSymbolOne;
    public final IPruMFTextView rupeeSymbolTwo;
    public final IPruMFTextView rupeeSymbolThree;
    public final LinearLayout sectionLayout;
    public final CheckBox checkBox;
    public final RadioGroup radioGroup;
    public final LinearLayout sectionTop;
    public final LinearLayout sectionBottom;
    public final RadioGroup radioGroupCap;
    public final RadioButton radioAmount;
    public final RadioButton radioDate;
    public final RadioGroup radioGroupFrequency;
    public final RadioButton radioMonthly;
    public final RadioButton radioQuarterly;
    public final RadioButton radioYearly;

    protected SwitchViewModel switchTransaction;
    protected SwitchContract.Presenter switchTransactionDetails;

    protected AbstractTransactionFormBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            AmountToWords amountToWords, CommonTransactionField amountField, CommonTransactionField secondaryAmountField,
            IPruMFEditText percentageInput, LinearLayout buttonsLayout, IPruMFTextView okButton,
            IPruMFTextView labelAmount, IPruMFTextView labelFrequency, IPruMFTextView labelCapAmount,
            IPruMFTextView labelUnits, IPruMFTextView rupeeSymbolOne, IPruMFTextView rupeeSymbolTwo,
            IPruMFTextView rupeeSymbolThree, LinearLayout sectionLayout, CheckBox checkBox, RadioGroup radioGroup,
            LinearLayout sectionTop, LinearLayout sectionBottom, RadioGroup radioGroupCap, RadioButton radioAmount,
            RadioButton radioDate, RadioGroup radioGroupFrequency, RadioButton radioMonthly,
            RadioButton radioQuarterly, RadioButton radioYearly) {
        super(bindingComponent, root, localFieldCount);
        this.amountToWords = amountToWords;
        this.amountField = amountField;
        this.secondaryAmountField = secondaryAmountField;
        this.percentageInput = percentageInput;
        this.buttonsLayout = buttonsLayout;
        this.okButton = okButton;
        this.labelAmount = labelAmount;
        this.labelFrequency = labelFrequency;
        this.labelCapAmount = labelCapAmount;
        this.labelUnits = labelUnits;
        this.rupeeSymbolOne = rupeeSymbolOne;
        this.rupeeSymbolTwo = rupeeSymbolTwo;
        this.rupeeSymbolThree = rupeeSymbolThree;
        this.sectionLayout = sectionLayout;
        this.checkBox = checkBox;
        this.radioGroup = radioGroup;
        this.sectionTop = sectionTop;
        this.sectionBottom = sectionBottom;
        this.radioGroupCap = radioGroupCap;
        this.radioAmount = radioAmount;
        this.radioDate = radioDate;
        this.radioGroupFrequency = radioGroupFrequency;
        this.radioMonthly = radioMonthly;
        this.radioQuarterly = radioQuarterly;
        this.radioYearly = radioYearly;
    }

    public abstract void setSwitchTransaction(SwitchViewModel switchTransaction);

    public abstract void setSwitchTransactionDetails(SwitchContract.Presenter switchTransactionDetails);
}
