package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.briteTo.transaction.purchase.checkout.SubmitContract;
import com.briteTo.transaction.purchase.checkout.SubmitViewModel;
import com.briteTo.transaction.tnc.TermsAndConditionsLayout;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.JustifyTextView;

/**
 * Base class for a purchase form binding with 38 bound views and three variables: clickHandler,
 * formHandler and FormViewModel. The variables are supplied through the abstract setters, and
 * subclasses perform the binding.
 */
public abstract class BasePurchaseFormBinding extends ViewDataBinding {

    public final com.briteTo.ui.customviews.CommonTransactionField primaryAmountField;
    public final com.briteTo.ui.customviews.CommonTransactionField secondaryAmountField;
    public final IPruMFEditText firstEditText;
    public final IPruMFEditText secondEditText;
    public final android.widget.ImageView iconImage;
    public final RadioGroup optionsGroup;
    public final IPruMFTextView title;
    public final IPruMFTextView description;
    public final AmountToWords amountInWords;
    public final LinearLayout optionsContainer;
    public final RadioGroup secondOptionsGroup;
    public final LinearLayout secondContainer;
    public final TermsAndConditionsLayout termsInfo;
    public final RadioButton firstOption;
    public final RadioButton secondOption;
    public final LinearLayout thirdContainer;
    public final RadioButton thirdOption;
    public final RadioButton fourthOption;
    public final RadioButton fifthOption;
    public final RadioButton sixthOption;
    public final RadioButton seventhOption;
    public final RecyclerView itemList;
    public final com.briteTo.ui.customviews.CommonTransactionField tertiaryAmountField;
    public final com.briteTo.ui.customviews.CommonTransactionField quaternaryAmountField;
    public final com.briteTo.ui.customviews.CommonTransactionField quinaryAmountField;
    public final NestedScrollView scrollView;
    public final TermsAndConditionsLayout termsInfo1;
    public final IPruMFTextView note;
    public final LinearLayout noteContainer;
    public final JustifyTextView disclaimer;
    public final IPruMFTextView needHelp;
    public final CheckBox agreeCheckbox;
    public final RelativeLayout agreeContainer;
    public final IPruMFTextView disclaimerHeading;
    public final JustifyTextView disclaimerHeading1;
    public final android.widget.ImageView iconImage2;
    public final LinearLayout bottomContainer;
    public final IPruMFEditText inputEditText;

    /**
     * Not set by the constructor, so these are null until the setters assign them.
     */
    protected com.briteTo.transaction.purchase.selection.PurchaseContract.Presenter clickHandler;
    protected SubmitContract.Presenter formHandler;
    protected SubmitViewModel FormViewModel;

    /**
     * The views are stored exactly as passed. Several parameters share a type (five
     * CommonTransactionField, seven RadioButton, three IPruMFEditText), so swapping two arguments
     * still compiles but leaves a field pointing at the wrong view.
     */
    protected BasePurchaseFormBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , com.briteTo.ui.customviews.CommonTransactionField primaryAmountField
            , com.briteTo.ui.customviews.CommonTransactionField secondaryAmountField
            , IPruMFEditText firstEditText
            , IPruMFEditText secondEditText
            , ImageView iconImage
            , RadioGroup optionsGroup
            , IPruMFTextView title
            , IPruMFTextView description
            , AmountToWords amountInWords
            , LinearLayout optionsContainer
            , RadioGroup secondOptionsGroup
            , LinearLayout secondContainer
            , TermsAndConditionsLayout termsInfo
            , RadioButton firstOption
            , RadioButton secondOption
            , LinearLayout thirdContainer
            , RadioButton thirdOption
            , RadioButton fourthOption
            , RadioButton fifthOption
            , RadioButton sixthOption
            , RadioButton seventhOption
            , RecyclerView itemList
            , com.briteTo.ui.customviews.CommonTransactionField tertiaryAmountField
            , com.briteTo.ui.customviews.CommonTransactionField quaternaryAmountField
            , com.briteTo.ui.customviews.CommonTransactionField quinaryAmountField
            , NestedScrollView scrollView
            , TermsAndConditionsLayout termsInfo1
            , IPruMFTextView note
            , LinearLayout noteContainer
            , JustifyTextView disclaimer
            , IPruMFTextView needHelp
            , CheckBox agreeCheckbox
            , RelativeLayout agreeContainer
            , IPruMFTextView disclaimerHeading
            , JustifyTextView disclaimerHeading1
            , ImageView iconImage2
            , LinearLayout bottomContainer
            , IPruMFEditText inputEditText
    ) {
        // localFieldCount is the number of observables the subclass may register. It must cover
        // every local id the subclass passes to updateRegistration.
        super(bindingComponent, root, localFieldCount);
        this.primaryAmountField = primaryAmountField;
        this.secondaryAmountField = secondaryAmountField;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.iconImage = iconImage;
        this.optionsGroup = optionsGroup;
        this.title = title;
        this.description = description;
        this.amountInWords = amountInWords;
        this.optionsContainer = optionsContainer;
        this.secondOptionsGroup = secondOptionsGroup;
        this.secondContainer = secondContainer;
        this.termsInfo = termsInfo;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdContainer = thirdContainer;
        this.thirdOption = thirdOption;
        this.fourthOption = fourthOption;
        this.fifthOption = fifthOption;
        this.sixthOption = sixthOption;
        this.seventhOption = seventhOption;
        this.itemList = itemList;
        this.tertiaryAmountField = tertiaryAmountField;
        this.quaternaryAmountField = quaternaryAmountField;
        this.quinaryAmountField = quinaryAmountField;
        this.scrollView = scrollView;
        this.termsInfo1 = termsInfo1;
        this.note = note;
        this.noteContainer = noteContainer;
        this.disclaimer = disclaimer;
        this.needHelp = needHelp;
        this.agreeCheckbox = agreeCheckbox;
        this.agreeContainer = agreeContainer;
        this.disclaimerHeading = disclaimerHeading;
        this.disclaimerHeading1 = disclaimerHeading1;
        this.iconImage2 = iconImage2;
        this.bottomContainer = bottomContainer;
        this.inputEditText = inputEditText;
    }

    public abstract void setClickHandler(com.briteTo.transaction.purchase.selection.PurchaseContract.Presenter ClickHandler);

    /**
     * The form handler and the view model come from the checkout package (SubmitContract and
     * SubmitViewModel). The click handler comes from the selection package.
     */
    public abstract void setFormHandler(SubmitContract.Presenter FormHandler);

    public abstract void setFormViewModel(SubmitViewModel FormViewModel);
}
