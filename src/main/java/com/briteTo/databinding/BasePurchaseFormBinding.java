/*
 * Holds typed references to the views of a purchase form layout, along with three variables that
 * drive it: a purchase presenter, a submit presenter and a submit view model. Each view reference
 * is handed in once through the constructor and kept in a public final field, so callers reach
 * views directly without lookups and the references cannot change afterwards. Subclasses supply
 * the setters for the three variables and decide how each value reaches the views.
 */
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
 * Abstract and without binding logic of its own, so every instance is a subclass that implements
 * the three setters as well as the ViewDataBinding hooks.
 */
public abstract class BasePurchaseFormBinding extends ViewDataBinding {

    /**
     * The five CommonTransactionField fields use the fully qualified name because that class is
     * not imported here; they are all the same type.
     */
    public final com.briteTo.ui.customviews.CommonTransactionField primaryAmountField;
    public final com.briteTo.ui.customviews.CommonTransactionField secondaryAmountField;
    public final IPruMFEditText firstEditText;
    public final IPruMFEditText secondEditText;
    public final android.widget.ImageView iconImage;
    /**
     * Two RadioGroup fields and seven RadioButton fields are held separately, and which button
     * sits in which group is set by the layout, not by this class, so selection changes must go
     * through the group that really contains the button.
     */
    public final RadioGroup optionsGroup;
    public final IPruMFTextView titleText;
    public final IPruMFTextView subtitleText;
    public final AmountToWords amountInWords;
    public final LinearLayout optionsContainer;
    public final RadioGroup secondOptionsGroup;
    public final LinearLayout secondContainer;
    public final TermsAndConditionsLayout termsLayout;
    public final RadioButton firstOption;
    public final RadioButton optionTwoButton;
    public final LinearLayout thirdContainer;
    public final RadioButton thirdOption;
    public final RadioButton optionFourButton;
    public final RadioButton optionFiveButton;
    public final RadioButton optionSixButton;
    public final RadioButton optionSevenButton;
    public final RecyclerView itemList;
    public final com.briteTo.ui.customviews.CommonTransactionField thirdAmountField;
    public final com.briteTo.ui.customviews.CommonTransactionField fourthAmountField;
    public final com.briteTo.ui.customviews.CommonTransactionField fifthAmountField;
    public final NestedScrollView scrollContainer;
    public final TermsAndConditionsLayout secondTermsLayout;
    public final IPruMFTextView noteText;
    public final LinearLayout noteContainer;
    /**
     * disclaimer and disclaimerHeading1 are JustifyTextView while disclaimerHeading is an
     * IPruMFTextView, so the two heading fields are different view types and cannot be handled
     * through one typed reference.
     */
    public final JustifyTextView disclaimer;
    public final IPruMFTextView footerText;
    public final CheckBox agreeCheckBox;
    public final RelativeLayout checkboxRow;
    public final IPruMFTextView disclaimerHeading;
    public final JustifyTextView disclaimerHeading1;
    public final android.widget.ImageView infoIcon;
    public final LinearLayout bottomContainer;
    public final IPruMFEditText inputEditText;

    /**
     * Subclasses keep the setter arguments in these protected variables; before the first setter
     * call each one is null, so binding code that reads them must allow for null.
     */
    protected com.briteTo.transaction.purchase.b.PurchaseContract.Presenter purchaseCallbacks;
    protected SubmitContract.SubmitPresenter formCallbacks;
    protected SubmitViewModel formState;

    /**
     * localFieldCount goes straight to ViewDataBinding and sets how many observable slots a
     * subclass may register; it must cover every slot id the subclass passes to
     * updateRegistration.
     */
    protected BasePurchaseFormBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , com.briteTo.ui.customviews.CommonTransactionField primaryAmountField
            , com.briteTo.ui.customviews.CommonTransactionField secondaryAmountField
            , IPruMFEditText firstEditText
            , IPruMFEditText secondEditText
            , ImageView iconImage
            , RadioGroup optionsGroup
            , IPruMFTextView titleText
            , IPruMFTextView subtitleText
            , AmountToWords amountInWords
            , LinearLayout optionsContainer
            , RadioGroup secondOptionsGroup
            , LinearLayout secondContainer
            , TermsAndConditionsLayout termsLayout
            , RadioButton firstOption
            , RadioButton optionTwoButton
            , LinearLayout thirdContainer
            , RadioButton thirdOption
            , RadioButton optionFourButton
            , RadioButton optionFiveButton
            , RadioButton optionSixButton
            , RadioButton optionSevenButton
            , RecyclerView itemList
            , com.briteTo.ui.customviews.CommonTransactionField thirdAmountField
            , com.briteTo.ui.customviews.CommonTransactionField fourthAmountField
            , com.briteTo.ui.customviews.CommonTransactionField fifthAmountField
            , NestedScrollView scrollContainer
            , TermsAndConditionsLayout secondTermsLayout
            , IPruMFTextView noteText
            , LinearLayout noteContainer
            , JustifyTextView disclaimer
            , IPruMFTextView footerText
            , CheckBox agreeCheckBox
            , RelativeLayout checkboxRow
            , IPruMFTextView disclaimerHeading
            , JustifyTextView disclaimerHeading1
            , ImageView infoIcon
            , LinearLayout bottomContainer
            , IPruMFEditText inputEditText
    ) {
        // The superclass has to be initialised before any field is set; the assignments that
        // follow only copy references and check nothing, so a view missing from the layout stays
        // null in its field.
        super(bindingComponent, root, localFieldCount);
        this.primaryAmountField = primaryAmountField;
        this.secondaryAmountField = secondaryAmountField;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.iconImage = iconImage;
        this.optionsGroup = optionsGroup;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.amountInWords = amountInWords;
        this.optionsContainer = optionsContainer;
        this.secondOptionsGroup = secondOptionsGroup;
        this.secondContainer = secondContainer;
        this.termsLayout = termsLayout;
        this.firstOption = firstOption;
        this.optionTwoButton = optionTwoButton;
        this.thirdContainer = thirdContainer;
        this.thirdOption = thirdOption;
        this.optionFourButton = optionFourButton;
        this.optionFiveButton = optionFiveButton;
        this.optionSixButton = optionSixButton;
        this.optionSevenButton = optionSevenButton;
        this.itemList = itemList;
        this.thirdAmountField = thirdAmountField;
        this.fourthAmountField = fourthAmountField;
        this.fifthAmountField = fifthAmountField;
        this.scrollContainer = scrollContainer;
        this.secondTermsLayout = secondTermsLayout;
        this.noteText = noteText;
        this.noteContainer = noteContainer;
        this.disclaimer = disclaimer;
        this.footerText = footerText;
        this.agreeCheckBox = agreeCheckBox;
        this.checkboxRow = checkboxRow;
        this.disclaimerHeading = disclaimerHeading;
        this.disclaimerHeading1 = disclaimerHeading1;
        this.infoIcon = infoIcon;
        this.bottomContainer = bottomContainer;
        this.inputEditText = inputEditText;
    }

    /**
     * Abstract: storing the presenter and scheduling any rebind are left to the implementation.
     */
    public abstract void setPurchaseCallbacks(com.briteTo.transaction.purchase.b.PurchaseContract.Presenter purchaseCallbacks);

    /**
     * The form callbacks and the form state come from the checkout package (SubmitContract and
     * SubmitViewModel). The purchase callbacks come from the purchase package.
     */
    public abstract void setFormCallbacks(SubmitContract.SubmitPresenter formCallbacks);

    /**
     * Same contract as the other setters; the signature accepts null, and how the views react to a
     * null view model depends on the implementation.
     */
    public abstract void setFormState(SubmitViewModel formState);
}
