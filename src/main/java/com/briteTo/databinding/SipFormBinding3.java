/*
 * Declares the abstract base binding for a SIP form with amount, top-up, cap, date, list, total
 * and terms views. A subclass constructor passes in 44 views, which are stored in public final
 * fields. The class also holds two protected model slots that a subclass fills through
 * bindTopUpModel and bindInvestmentModel. The constructor hands the binding component, root and
 * local field count to ViewDataBinding before copying the views, so screen code can read every
 * field as soon as the binding exists.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.newinvestor.sip.SipContract;
import com.briteTo.newinvestor.sip.model.SipFormViewModel;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.CommonTransactionField;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public abstract class SipFormBinding3 extends ViewDataBinding {

    /**
     * Typed as SipContract.SipPresenter despite its name; protected so a subclass implementing
     * bindTopUpModel can keep the presenter. Nothing here reads it.
     */
    protected SipContract.SipPresenter topUpModel;
    /**
     * Slot for the SipFormViewModel given to bindInvestmentModel. The two model slots are set
     * independently, so either may still be null while the other is set.
     */
    protected SipFormViewModel investmentModel;

    /**
     * Arguments are matched only by position, and many share a type such as IPruMFTextView,
     * CommonTransactionField or LinearLayout. Swapping two of the same type compiles but silently
     * puts each view in the other's field.
     */
    protected SipFormBinding3(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, IPruMFEditText amountField, LinearLayout topUpLayout, LinearLayout percentageLayout,
                              CheckBox capCheckbox, IPruMFTextView percentageText, RadioButton amountRadio, ImageView infoIcon,
                              View divider, AmountToWords amountInWordsText, IPruMFTextView capLabelText, CommonTransactionField capField, IPruMFTextView frequencyText,
                              RadioGroup radioGroup, LinearLayout radioAmountLayout, RadioButton radioDate, RadioButton radioPercentage, RadioButton radioFrequency, IPruMFTextView capAmountText,
                              LinearLayout capDateLayout, RecyclerView recyclerView, CommonTransactionField topUpAmount, CommonTransactionField topUpPercentage, CommonTransactionField topUpFrequency,
                              NestedScrollView mainLayout, IPruMFTextView titleText, LinearLayout topUpHeaderLayout, IPruMFTextView capHintText, IPruMFTextView frequencyHintText,
                              IPruMFTextView amountHintText, IPruMFTextView percentageHintText, RadioGroup dateRadioGroup,
                              LinearLayout capDateLayout2, IPruMFTextView capDateField, IPruMFTextView capDateHintText, IPruMFTextView capDateInfoBtn, LinearLayout buttonLayout,
                              AmountToWords totalAmountInWords, CommonTransactionField totalAmountField, FrameLayout totalAmountLayout, ImageView toggleIcon, IPruMFTextView footerText,
                              LinearLayout footerButtonLayout, CheckBox termsCheckbox, LinearLayout submitLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.amountField = amountField;
        this.topUpLayout = topUpLayout;
        this.percentageLayout = percentageLayout;
        // capCheckbox is stored as capCheckBox. Several parameters are renamed on the way in, so
        // trace a view through these assignments rather than by its name.
        this.capCheckBox = capCheckbox;
        this.percentageText = percentageText;
        this.amountRadio = amountRadio;
        this.infoIcon = infoIcon;
        this.divider = divider;
        this.amountInWords = amountInWordsText;
        this.capLabel = capLabelText;
        this.capField = capField;
        this.frequencyText = frequencyText;
        this.radioGroup = radioGroup;
        this.radioAmountLayout = radioAmountLayout;
        // The buttons passed as radioDate, radioPercentage and radioFrequency become
        // radioDateButton, radioPercentButton and radioFrequencyButton.
        this.radioDateButton = radioDate;
        this.radioPercentButton = radioPercentage;
        this.radioFrequencyButton = radioFrequency;
        this.capAmountText = capAmountText;
        this.capDateLayout = capDateLayout;
        this.recyclerView = recyclerView;
        this.topUpAmountField = topUpAmount;
        this.topUpPercentField = topUpPercentage;
        this.topUpFrequencyField = topUpFrequency;
        // mainLayout, a NestedScrollView, is exposed as scrollView.
        this.scrollView = mainLayout;
        this.titleText = titleText;
        this.headerLayout = topUpHeaderLayout;
        this.capHintText = capHintText;
        this.frequencyHintText = frequencyHintText;
        this.amountHintText = amountHintText;
        this.percentHintText = percentageHintText;
        this.dateRadioGroup = dateRadioGroup;
        // Two date layouts arrive. capDateLayout keeps its own name above, while capDateLayout2
        // becomes dateLayout. capDateField, capDateHintText and capDateInfoBtn become dateText,
        // dateHintText and dateInfoText.
        this.dateLayout = capDateLayout2;
        this.dateText = capDateField;
        this.dateHintText = capDateHintText;
        this.dateInfoText = capDateInfoBtn;
        this.buttonLayout = buttonLayout;
        this.totalInWords = totalAmountInWords;
        this.totalField = totalAmountField;
        // totalAmountLayout, a FrameLayout, is exposed as frameLayout, and toggleIcon below as
        // arrowIcon.
        this.frameLayout = totalAmountLayout;
        this.arrowIcon = toggleIcon;
        this.footerText = footerText;
        // footerButtonLayout is exposed as lowerRow.
        this.lowerRow = footerButtonLayout;
        this.termsCheckBox = termsCheckbox;
        this.submitLayout = submitLayout;
    }

    /**
     * Subclasses decide how the presenter is kept and applied; this class only supplies the
     * protected slot they may use.
     */
    public abstract void bindTopUpModel(SipContract.SipPresenter topUpPresenter);
    public abstract void bindInvestmentModel(SipFormViewModel investmentViewModel);

    /**
     * The public views start here. Each is final and assigned exactly once in the constructor, so
     * no field can later be pointed at a different view.
     */
    public final IPruMFEditText amountField;
    public final LinearLayout topUpLayout;
    public final LinearLayout percentageLayout;
    public final CheckBox capCheckBox;
    public final IPruMFTextView percentageText;
    public final RadioButton amountRadio;
    public final ImageView infoIcon;
    public final View divider;
    public final AmountToWords amountInWords;
    public final IPruMFTextView capLabel;
    public final CommonTransactionField capField;
    public final IPruMFTextView frequencyText;
    public final RadioGroup radioGroup;
    public final LinearLayout radioAmountLayout;
    public final RadioButton radioDateButton;
    public final RadioButton radioPercentButton;
    public final RadioButton radioFrequencyButton;
    public final IPruMFTextView capAmountText;
    public final LinearLayout capDateLayout;
    public final RecyclerView recyclerView;
    public final CommonTransactionField topUpAmountField;
    public final CommonTransactionField topUpPercentField;
    public final CommonTransactionField topUpFrequencyField;
    public final NestedScrollView scrollView;
    public final IPruMFTextView titleText;
    public final LinearLayout headerLayout;
    public final IPruMFTextView capHintText;
    public final IPruMFTextView frequencyHintText;
    public final IPruMFTextView amountHintText;
    public final IPruMFTextView percentHintText;
    public final RadioGroup dateRadioGroup;
    public final LinearLayout dateLayout;
    public final IPruMFTextView dateText;
    public final IPruMFTextView dateHintText;
    public final IPruMFTextView dateInfoText;
    public final LinearLayout buttonLayout;
    public final AmountToWords totalInWords;
    public final CommonTransactionField totalField;
    public final FrameLayout frameLayout;
    public final ImageView arrowIcon;
    public final IPruMFTextView footerText;
    public final LinearLayout lowerRow;
    public final CheckBox termsCheckBox;
    public final LinearLayout submitLayout;


}
