/*
 * Binds a SIP entry form's views to a SipViewModel, a SipContract.SipView and a
 * SipOrderContract.SipOrderDetails, and keeps views and model in step in both directions. A
 * variable setter or a change in any of the model's 48 registered observables sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then snapshots and clears those bits,
 * re-reads only the observables whose masks match, derives visibility, alpha and enabled values,
 * and writes only the views whose guard masks match. Inverse listeners copy widget state back into
 * the model's observables, which marks them dirty again. The 25 numbered callbacks route clicks
 * and the agree check box to the view or order-details variable read at event time.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.RadioGroupBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.distributortransaction.ifa.databinding.FundInfo;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.sip.SipContract;
import com.briteTo.transaction.sip.SipModeRadios;
import com.briteTo.transaction.sip.SipOptionMapper;
import com.briteTo.transaction.sip.SipOrderContract;
import com.briteTo.transaction.sip.SipTypeMapper;
import com.briteTo.transaction.sip.SipViewModel;
import com.briteTo.transaction.tnc.TermsAndConditionsLayout;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.AmountToWordsFreedomSIP;
import com.briteTo.ui.customviews.CommonTransactionField;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * The base class receives most views through its constructor and holds the three variables; the
 * fields below hold the views only this layout binds. Implementing both callback Listener
 * interfaces lets every numbered callback wrapper land in one of the two _internalCallback methods
 * at the end of the class.
 */
public class SipTransactionBinding4 extends SipFullFormBinding implements android.databinding.generated.callback.OnCheckedChangeListener.Listener, android.databinding.generated.callback.OnClickListener.Listener {

  /**
   * The layout binds no included layouts, so mapBindings gets no include table.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Views that have an id but no binding expression are found through this map and stored at slots
   * 89 to 98. Slots 0 to 88 are filled from the layout's binding tags, which gives the 99 entries
   * that both constructors pass to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // content_view lands at slot 89, which the private constructor hands to the base as a
    // LinearLayout; each index here must match the cast used there.
    sViewsWithIds.put(com.briteTo.R.id.content_view, 89);
    sViewsWithIds.put(com.briteTo.R.id.sip_type, 90);
    sViewsWithIds.put(com.briteTo.R.id.regular_sip, 91);
    sViewsWithIds.put(com.briteTo.R.id.info_transparent_view, 92);
    sViewsWithIds.put(com.briteTo.R.id.radio_non_otm, 93);
    sViewsWithIds.put(com.briteTo.R.id.sip_duration_header, 94);
    sViewsWithIds.put(com.briteTo.R.id.swp_date_view, 95);
    sViewsWithIds.put(com.briteTo.R.id.swp_date_header, 96);
    sViewsWithIds.put(com.briteTo.R.id.radio_as_per_folio, 97);
    sViewsWithIds.put(com.briteTo.R.id.radio_nominee_details_for_li, 98);
  }
  /**
   * Inverse Binding Event Handlers
   */
  private InverseBindingListener amountEditTextListener = new InverseBindingListener() {
    @Override
    public void onChange() {

      // Runs on each text change of amountEditText and stores the text in amountEditValue. That
      // set() marks slot 16 and schedules a rebind; the rebind's setText back onto the same view
      // is skipped by TextViewBindingAdapter when the text is unchanged, so the round trip ends.
      // With no model, or no field on it, the typed text is not stored anywhere.
      String input = TextViewBindingAdapter.getTextString(amountEditText);
      SipViewModel sipInvestmentVM = mSipInvestment;
      if ((sipInvestmentVM != null)) {
        ObservableField<String> amountEditValue = sipInvestmentVM.amountEditValue;
        if ((amountEditValue != null)) {
          amountEditValue.set(input);
        }
      }
    }
  };

  /**
   * Stores amountInWords' text in amountInput, which is slot 21; AmountToWords.setTextAttrChanged
   * attaches it in the full-refresh pass. The rebind then writes amountInput back through
   * amountInWords.setText, so that view receives its own value again.
   */
  private InverseBindingListener amountInputListener = new InverseBindingListener() {
    @Override
    public void onChange() {

      String input = amountInWords.getText();
      SipViewModel sipInvestmentVM = mSipInvestment;
      if ((sipInvestmentVM != null)) {
        ObservableField<String> amountInput = sipInvestmentVM.amountInput;
        if ((amountInput != null)) {
          amountInput.set(input);
        }
      }
    }
  };

  /**
   * Mirrors searchField's text into searchText, slot 23. Its rebind writes the same text back
   * through TextViewBindingAdapter.setText, which returns without touching the view when nothing
   * changed, so typing is not interrupted.
   */
  private InverseBindingListener searchTextListener = new InverseBindingListener() {
    @Override
    public void onChange() {

      String search = TextViewBindingAdapter.getTextString(searchField);
      SipViewModel sipInvestmentVM = mSipInvestment;
      if ((sipInvestmentVM != null)) {
        ObservableField<String> searchText = sipInvestmentVM.searchText;
        if ((searchText != null)) {
          searchText.set(search);
        }
      }
    }
  };

  /**
   * Turns frequencyGroup's checked radio into an option with SipOptionMapper.radioToOption and
   * stores it in frequencyOption, slot 27. Slot 27 is also in the agree mask, so a new selection
   * re-evaluates the invest button's visibility as well as the checked button.
   */
  private InverseBindingListener frequencyOptionListener = new InverseBindingListener() {
    @Override
    public void onChange() {

      SipOptionMapper.SipOptionType radio = SipOptionMapper.radioToOption(frequencyGroup);
      SipViewModel sipInvestmentVM = mSipInvestment;
      if ((sipInvestmentVM != null)) {
        ObservableField<SipOptionMapper.SipOptionType> frequencyOption = sipInvestmentVM.frequencyOption;
        if ((frequencyOption != null)) {
          frequencyOption.set(radio);
        }
      }
    }
  };

  /**
   * Stores termsAndConditions' checked state in termsChecked, slot 4; the rebind then pushes the
   * same state back with setChecked.
   */
  private InverseBindingListener termsListener = new InverseBindingListener() {
    @Override
    public void onChange() {

      boolean terms_0 = SipTransactionBinding4.this.termsAndConditions.isTermsChecked();
      SipViewModel sipInvestmentVM = mSipInvestment;
      if ((sipInvestmentVM != null)) {
        ObservableBoolean termsChecked = sipInvestmentVM.termsChecked;
        if ((termsChecked != null)) {
          termsChecked.set(terms_0);
        }
      }
    }
  };

  /**
   * Converts paymentModeGroup's selection with SipModeRadios.getSelectedMode and stores it in
   * paymentMode, slot 44. That slot drives the OTM layout switch: six visibilities and the group's
   * own checked button are rewritten on the next pass.
   */
  private InverseBindingListener paymentModeListener = new InverseBindingListener() {
    @Override
    public void onChange() {

      SipModeRadios.SipMode mode = SipModeRadios.getSelectedMode(paymentModeGroup);
      SipViewModel sipInvestmentVM = mSipInvestment;
      if ((sipInvestmentVM != null)) {
        ObservableField<SipModeRadios.SipMode> paymentMode = sipInvestmentVM.paymentMode;
        if ((paymentMode != null)) {
          paymentMode.set(mode);
        }
      }
    }
  };

  /**
   * Stores nominationTerms' checked state in nominationChecked, slot 33, which the rebind writes
   * back to the same layout.
   */
  private InverseBindingListener nominationListener = new InverseBindingListener() {
    @Override
    public void onChange() {

      boolean check = nominationTerms.isTermsChecked();
      SipViewModel sipInvestmentVM = mSipInvestment;
      if ((sipInvestmentVM != null)) {
        ObservableBoolean nominationChecked = sipInvestmentVM.nominationChecked;
        if ((nominationChecked != null)) {
          nominationChecked.set(check);
        }
      }
    }
  };

  /**
   * Maps mandateGroup's checked radio through SipTypeMapper.fromRadioGroup and stores the result
   * in sipType, slot 19; the rebind selects the radio SipTypeMapper.toRadioId gives for it.
   */
  private InverseBindingListener sipTypeListener = new InverseBindingListener() {
    @Override
    public void onChange() {

      SipTypeMapper.SipType type = SipTypeMapper.fromRadioGroup(mandateGroup);
      SipViewModel sipInvestmentVM = mSipInvestment;
      if ((sipInvestmentVM != null)) {
        ObservableField<SipTypeMapper.SipType> sipType = sipInvestmentVM.sipType;
        if ((sipType != null)) {
          sipType.set(type);
        }
      }
    }
  };

  /**
   * Stores amountInWordsSip's text in amountWords, slot 25, attached through
   * AmountToWordsFreedomSIP.setTextAttrChanged.
   */
  private InverseBindingListener amountInWordsSipListener = new InverseBindingListener() {
    @Override
    public void onChange() {

      String input = amountInWordsSip.getText();
      SipViewModel sipInvestmentVM = mSipInvestment;
      if ((sipInvestmentVM != null)) {
        ObservableField<String> amountWords = sipInvestmentVM.amountWords;
        if ((amountWords != null)) {
          amountWords.set(input);
        }
      }
    }
  };

  /**
   * Stores declarationTerms' checked state in declarationChecked, slot 1.
   */
  private InverseBindingListener declarationTermsListener = new InverseBindingListener() {
    @Override
    public void onChange() {

      boolean check = declarationTerms.isTermsChecked();
      SipViewModel sipInvestmentVM = mSipInvestment;
      if ((sipInvestmentVM != null)) {
        ObservableBoolean declarationChecked = sipInvestmentVM.declarationChecked;
        if ((declarationChecked != null)) {
          declarationChecked.set(check);
        }
      }
    }
  };

  /**
   * Stores agreeCheckBox's state in agreeChecked, slot 0. It shares the check box with mCallback8,
   * so one tap both reaches the view's onAgreeCheckedChanged and updates the model, which then
   * re-evaluates the nominee layout, progress container and invest button.
   */
  private InverseBindingListener agreeCheckBoxListener = new InverseBindingListener() {
    @Override
    public void onChange() {

      boolean check = agreeCheckBox.isChecked();
      SipViewModel sipInvestmentVM = mSipInvestment;
      if ((sipInvestmentVM != null)) {
        ObservableBoolean agreeChecked = sipInvestmentVM.agreeChecked;
        if ((agreeChecked != null)) {
          agreeChecked.set(check);
        }
      }
    }
  };

  /**
   * Views the base class does not hold. Each is cast from a fixed slot of the mapped array in the
   * private constructor; a change of slot order in the layout must change those indices too.
   * Several of these text views share one observable: for example hintText fills lumpsumText,
   * sipTypeText and periodText alike.
   */
  private final CommonTransactionField folioField;
  private final IPruMFTextView folioHint;
  private final LinearLayout folioLayout;
  private final View folioDivider;
  private final LinearLayout summaryLayout;
  private final View summaryDivider;
  private final LinearLayout maturityLayout;
  private final LinearLayout lumpsumLayout;
  private final IPruMFTextView lumpsumText;
  private final LinearLayout sipTypeLayout;
  private final LinearLayout sipTypeOptionLayout;
  private final IPruMFTextView sipTypeText;
  private final LinearLayout fundSipLayout;
  private final IPruMFTextView fundSipText;
  private final IPruMFTextView fundSipDetailText;
  private final LinearLayout dateLayout;
  private final IPruMFTextView dateText;
  private final IPruMFTextView dateDetailText;
  private final LinearLayout frequencyLayout;
  private final IPruMFTextView frequencyOptionText;
  private final IPruMFTextView frequencyValueText;
  private final LinearLayout periodLayout;
  private final LinearLayout periodDetailLayout;
  private final IPruMFTextView periodText;
  private final LinearLayout nameLayout;
  private final IPruMFTextView nameText;
  private final IPruMFTextView nameDetailText;
  private final LinearLayout installmentLayout;
  private final LinearLayout installmentDetailLayout;
  private final IPruMFTextView installmentText;
  private final IPruMFTextView installmentDetailText;
  private final LinearLayout endDateLayout;
  private final LinearLayout endDateDetailLayout;
  private final IPruMFTextView endDateText;
  private final IPruMFTextView endDateDetailText;
  private final LinearLayout sendAsLayout;
  private final IPruMFTextView sendAsText;
  private final IPruMFTextView sendAsDetailText;
  private final LinearLayout sendAsOptionLayout;
  private final IPruMFTextView sendAsOptionText;
  private final IPruMFTextView sendAsOptionDetailText;
  private final View sendAsDivider;
  private final View mandateDivider;
  private final View nomineeDivider;
  private final IPruMFTextView nomineeLabelText;
  private final IPruMFTextView nomineeValueText;
  private final LinearLayout nomineeLayout;
  private final IPruMFTextView nomineeDetailText;
  private final LinearLayout bannerLayout;
  private final IPruMFEditText searchField;
  private final LinearLayout searchLayout;
  private final CommonTransactionField installmentCommonField;
  /**
   * One wrapper per callback id. The id each was built with, not the field name, decides the route
   * in _internalCallbackOnClick; mCallback8 is the only checked-change wrapper. All are created
   * once in the constructor and attached on a full-refresh pass.
   */
  private final View.OnClickListener mCallback16;
  private final View.OnClickListener mCallback4;
  private final View.OnClickListener mCallback5;
  private final View.OnClickListener mCallback17;
  private final View.OnClickListener mCallback14;
  private final View.OnClickListener mCallback2;
  private final View.OnClickListener mCallback3;
  private final View.OnClickListener mCallback15;
  private final View.OnClickListener mCallback20;
  private final CompoundButton.OnCheckedChangeListener mCallback8;
  private final View.OnClickListener mCallback9;
  private final View.OnClickListener mCallback18;
  private final View.OnClickListener mCallback6;
  private final View.OnClickListener mCallback7;
  private final View.OnClickListener mCallback19;
  private final View.OnClickListener mCallback21;
  private final View.OnClickListener mCallback10;
  private final View.OnClickListener mCallback12;
  private final View.OnClickListener mCallback24;
  private final View.OnClickListener mCallback25;
  private final View.OnClickListener mCallback1;
  private final View.OnClickListener mCallback13;
  private final View.OnClickListener mCallback22;
  private final View.OnClickListener mCallback23;
  private final View.OnClickListener mCallback11;

  /**
   * Maps the root's 99 views and passes null for the help icon, so the base's help icon slot is
   * empty for this layout.
   */
  public SipTransactionBinding4(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 99, sIncludes, sViewsWithIds), null);
  }
  /** For the large layout's binding, which hands on the help icon that this layout lacks. */
  protected SipTransactionBinding4(DataBindingComponent bindingComponent, View root, ImageView helpIcon) {
    // Same mapping as the public constructor; only the help icon differs.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 99, sIncludes, sViewsWithIds), helpIcon);
  }
  /**
   * Both public paths end here, so the tag clearing, callback creation and first invalidateAll
   * happen exactly once per instance.
   */
  private SipTransactionBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings, ImageView helpIcon) {
    // 48 is the number of observable slots the base keeps registrations for, matching localFieldId
    // 0 to 47 in onFieldChange and the slots used by updateRegistration in executeBindings.
    super(bindingComponent, root, 48
        , (IPruMFEditText) bindings[15]
        , (LinearLayout) bindings[89]
        , (IPruMFTextView) bindings[7]
        , (IPruMFTextView) bindings[8]
        , (IPruMFTextView) bindings[3]
        , (RadioButton) bindings[2]
        , (ImageView) bindings[5]
        , (View) bindings[92]
        , (AmountToWords) bindings[67]
        , (LinearLayout) bindings[6]
        , (ImageView) bindings[27]
        , (IPruMFTextView) bindings[78]
        , (RadioGroup) bindings[77]
        , (LinearLayout) bindings[87]
        , (TermsAndConditionsLayout) bindings[83]
        , (RadioButton) bindings[97]
        , (RadioButton) bindings[98]
        , (RadioButton) bindings[93]
        , (RadioButton) bindings[11]
        , (RadioButton) bindings[91]
        , (RecyclerView) bindings[75]
        , (CommonTransactionField) bindings[19]
        , (CommonTransactionField) bindings[20]
        , (CommonTransactionField) bindings[18]
        , (NestedScrollView) bindings[0]
        , null
        , (IPruMFTextView) bindings[94]
        , (LinearLayout) bindings[50]
        , (IPruMFTextView) bindings[51]
        , (IPruMFTextView) bindings[52]
        , (RadioGroup) bindings[10]
        , (TermsAndConditionsLayout) bindings[84]
        , (IPruMFTextView) bindings[90]
        , (IPruMFTextView) bindings[4]
        , (RadioGroup) bindings[1]
        , (LinearLayout) bindings[69]
        , (IPruMFTextView) bindings[64]
        , (IPruMFTextView) bindings[96]
        , (IPruMFTextView) bindings[65]
        , (LinearLayout) bindings[95]
        , (AmountToWordsFreedomSIP) bindings[70]
        , (CommonTransactionField) bindings[72]
        , (TermsAndConditionsLayout) bindings[82]
        , (FrameLayout) bindings[74]
        , helpIcon
        , (IPruMFTextView) bindings[81]
        , (LinearLayout) bindings[80]
        , (CheckBox) bindings[23]
        , (LinearLayout) bindings[22]
        );
    // Clearing each tag removes the binding marker mapBindings matched on, so the view's tag is
    // free and the marker is not found again.
    this.amountEditText.setTag(null);
    this.inputLabel.setTag(null);
    this.inputHint.setTag(null);
    this.inputError.setTag(null);
    this.lumpsumOption.setTag(null);
    this.infoIcon.setTag(null);
    this.amountInWords.setTag(null);
    this.sipLayout.setTag(null);
    this.calendarIcon.setTag(null);
    // Fields cast here are final, so they are assigned before invalidateAll asks for the first
    // pass that writes to them.
    this.folioField = (CommonTransactionField) bindings[12];
    this.folioField.setTag(null);
    this.folioHint = (IPruMFTextView) bindings[13];
    this.folioHint.setTag(null);
    this.folioLayout = (LinearLayout) bindings[14];
    this.folioLayout.setTag(null);
    this.folioDivider = (View) bindings[16];
    this.folioDivider.setTag(null);
    this.summaryLayout = (LinearLayout) bindings[17];
    this.summaryLayout.setTag(null);
    this.summaryDivider = (View) bindings[21];
    this.summaryDivider.setTag(null);
    this.maturityLayout = (LinearLayout) bindings[24];
    this.maturityLayout.setTag(null);
    this.lumpsumLayout = (LinearLayout) bindings[25];
    this.lumpsumLayout.setTag(null);
    this.lumpsumText = (IPruMFTextView) bindings[26];
    this.lumpsumText.setTag(null);
    this.sipTypeLayout = (LinearLayout) bindings[28];
    this.sipTypeLayout.setTag(null);
    this.sipTypeOptionLayout = (LinearLayout) bindings[29];
    this.sipTypeOptionLayout.setTag(null);
    this.sipTypeText = (IPruMFTextView) bindings[30];
    this.sipTypeText.setTag(null);
    this.fundSipLayout = (LinearLayout) bindings[31];
    this.fundSipLayout.setTag(null);
    this.fundSipText = (IPruMFTextView) bindings[32];
    this.fundSipText.setTag(null);
    this.fundSipDetailText = (IPruMFTextView) bindings[33];
    this.fundSipDetailText.setTag(null);
    this.dateLayout = (LinearLayout) bindings[34];
    this.dateLayout.setTag(null);
    this.dateText = (IPruMFTextView) bindings[35];
    this.dateText.setTag(null);
    this.dateDetailText = (IPruMFTextView) bindings[36];
    this.dateDetailText.setTag(null);
    this.frequencyLayout = (LinearLayout) bindings[37];
    this.frequencyLayout.setTag(null);
    this.frequencyOptionText = (IPruMFTextView) bindings[38];
    this.frequencyOptionText.setTag(null);
    this.frequencyValueText = (IPruMFTextView) bindings[39];
    this.frequencyValueText.setTag(null);
    this.periodLayout = (LinearLayout) bindings[40];
    this.periodLayout.setTag(null);
    this.periodDetailLayout = (LinearLayout) bindings[41];
    this.periodDetailLayout.setTag(null);
    this.periodText = (IPruMFTextView) bindings[42];
    this.periodText.setTag(null);
    this.nameLayout = (LinearLayout) bindings[43];
    this.nameLayout.setTag(null);
    this.nameText = (IPruMFTextView) bindings[44];
    this.nameText.setTag(null);
    this.nameDetailText = (IPruMFTextView) bindings[45];
    this.nameDetailText.setTag(null);
    this.installmentLayout = (LinearLayout) bindings[46];
    this.installmentLayout.setTag(null);
    this.installmentDetailLayout = (LinearLayout) bindings[47];
    this.installmentDetailLayout.setTag(null);
    this.installmentText = (IPruMFTextView) bindings[48];
    this.installmentText.setTag(null);
    this.installmentDetailText = (IPruMFTextView) bindings[49];
    this.installmentDetailText.setTag(null);
    this.endDateLayout = (LinearLayout) bindings[53];
    this.endDateLayout.setTag(null);
    this.endDateDetailLayout = (LinearLayout) bindings[54];
    this.endDateDetailLayout.setTag(null);
    this.endDateText = (IPruMFTextView) bindings[55];
    this.endDateText.setTag(null);
    this.endDateDetailText = (IPruMFTextView) bindings[56];
    this.endDateDetailText.setTag(null);
    this.sendAsLayout = (LinearLayout) bindings[57];
    this.sendAsLayout.setTag(null);
    this.sendAsText = (IPruMFTextView) bindings[58];
    this.sendAsText.setTag(null);
    this.sendAsDetailText = (IPruMFTextView) bindings[59];
    this.sendAsDetailText.setTag(null);
    this.sendAsOptionLayout = (LinearLayout) bindings[60];
    this.sendAsOptionLayout.setTag(null);
    this.sendAsOptionText = (IPruMFTextView) bindings[61];
    this.sendAsOptionText.setTag(null);
    this.sendAsOptionDetailText = (IPruMFTextView) bindings[62];
    this.sendAsOptionDetailText.setTag(null);
    this.sendAsDivider = (View) bindings[63];
    this.sendAsDivider.setTag(null);
    this.mandateDivider = (View) bindings[66];
    this.mandateDivider.setTag(null);
    this.nomineeDivider = (View) bindings[68];
    this.nomineeDivider.setTag(null);
    this.nomineeLabelText = (IPruMFTextView) bindings[71];
    this.nomineeLabelText.setTag(null);
    this.nomineeValueText = (IPruMFTextView) bindings[73];
    this.nomineeValueText.setTag(null);
    this.nomineeLayout = (LinearLayout) bindings[76];
    this.nomineeLayout.setTag(null);
    this.nomineeDetailText = (IPruMFTextView) bindings[79];
    this.nomineeDetailText.setTag(null);
    this.bannerLayout = (LinearLayout) bindings[85];
    this.bannerLayout.setTag(null);
    this.searchField = (IPruMFEditText) bindings[86];
    this.searchField.setTag(null);
    this.searchLayout = (LinearLayout) bindings[88];
    this.searchLayout.setTag(null);
    // installmentCommonField sits at slot 9, below the base's slots, yet is owned here; it gets
    // mCallback2 and the installment record.
    this.installmentCommonField = (CommonTransactionField) bindings[9];
    this.installmentCommonField.setTag(null);
    // The remaining base views are reached through the base's fields; clearing their tags finishes
    // the cleanup started above.
    this.investButton.setTag(null);
    this.frequencyGroup.setTag(null);
    this.termsLayout.setTag(null);
    this.termsAndConditions.setTag(null);
    this.yearlyOption.setTag(null);
    this.schemeList.setTag(null);
    this.startDateField.setTag(null);
    this.sipDetailField.setTag(null);
    this.fundField.setTag(null);
    this.scrollView.setTag(null);
    this.secondDetailLayout.setTag(null);
    this.secondDetailText.setTag(null);
    this.secondDetailValueText.setTag(null);
    this.paymentModeGroup.setTag(null);
    this.nominationTerms.setTag(null);
    this.sipNoteText.setTag(null);
    this.mandateGroup.setTag(null);
    this.freedomSipLayout.setTag(null);
    this.schemeNameText.setTag(null);
    this.ifscValueText.setTag(null);
    this.amountInWordsSip.setTag(null);
    this.endDateField.setTag(null);
    this.declarationTerms.setTag(null);
    this.progressContainer.setTag(null);
    this.rupeeAmountText.setTag(null);
    this.helpLayout.setTag(null);
    this.agreeCheckBox.setTag(null);
    this.footerLayout.setTag(null);
    // Stores this binding on the root view, so the binding can be found again from the inflated
    // root.
    setRootTag(root);
    // listeners
    mCallback16 = new android.databinding.generated.callback.OnClickListener(this, 16);
    mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 4);
    mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 5);
    mCallback17 = new android.databinding.generated.callback.OnClickListener(this, 17);
    mCallback14 = new android.databinding.generated.callback.OnClickListener(this, 14);
    mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
    mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 3);
    mCallback15 = new android.databinding.generated.callback.OnClickListener(this, 15);
    mCallback20 = new android.databinding.generated.callback.OnClickListener(this, 20);
    // The only checked-change wrapper; its events go to _internalCallbackOnCheckedChanged, which
    // ignores the id.
    mCallback8 = new android.databinding.generated.callback.OnCheckedChangeListener(this, 8);
    mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 9);
    mCallback18 = new android.databinding.generated.callback.OnClickListener(this, 18);
    mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 6);
    mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 7);
    mCallback19 = new android.databinding.generated.callback.OnClickListener(this, 19);
    mCallback21 = new android.databinding.generated.callback.OnClickListener(this, 21);
    mCallback10 = new android.databinding.generated.callback.OnClickListener(this, 10);
    mCallback12 = new android.databinding.generated.callback.OnClickListener(this, 12);
    mCallback24 = new android.databinding.generated.callback.OnClickListener(this, 24);
    mCallback25 = new android.databinding.generated.callback.OnClickListener(this, 25);
    mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
    mCallback13 = new android.databinding.generated.callback.OnClickListener(this, 13);
    mCallback22 = new android.databinding.generated.callback.OnClickListener(this, 22);
    mCallback23 = new android.databinding.generated.callback.OnClickListener(this, 23);
    mCallback11 = new android.databinding.generated.callback.OnClickListener(this, 11);
    // Runs after every callback field exists, because the pass it requests attaches those
    // callbacks and the inverse listeners to the views.
    invalidateAll();
  }

  /**
   * Requests a full refresh of all bindings and listeners.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 51 is the full-refresh bit: each observable's read and write masks include it, and on
      // its own it guards the listener setup. The second word is zeroed because, outside a pass,
      // it holds no branch bits worth keeping.
      mDirtyFlags = 0x8000000000000L;
      mDirtyFlags_1 = 0x0L;
    }
    // Schedules the pass rather than running executeBindings here.
    requestRebind();
  }

  /**
   * Reports whether a pass is still owed.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Either word non-zero means work is pending; the initial all-ones value of mDirtyFlags_1
      // also counts until invalidateAll clears it. The lock pairs with the writers in the setters
      // and onChange handlers.
      if (mDirtyFlags != 0) {
        return true;
      }
      if (mDirtyFlags_1 != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Replaces the view model the whole form reads from.
   */
  @Override
  public void setSipInvestment(SipViewModel sipInvestment) {
    this.mSipInvestment = sipInvestment;
    synchronized(this) {
      // Bit 48 is in every observable's read mask, so the next pass re-reads all 48 fields from
      // the new model and re-registers each slot, dropping the listeners held on the old model's
      // fields.
      mDirtyFlags |= 0x1000000000000L;
    }
    // Notifies observers of this binding's own property before requesting the rebind.
    notifyPropertyChanged(63);
    super.requestRebind();
  }
  /**
   * Sets the view that receives most clicks and the agree check change.
   */
  @Override
  public void setSipView(SipContract.SipView sipView) {
    this.mSipView = sipView;
    synchronized(this) {
      // Bit 49 is in no read or write mask: mSipView is only read when a callback fires, so the
      // rebind this requests writes nothing to the views.
      mDirtyFlags |= 0x2000000000000L;
    }
    notifyPropertyChanged(46);
    super.requestRebind();
  }
  /**
   * Sets the target for the folio, installment, nominee detail and search clicks.
   */
  @Override
  public void setSipOrderDetails(SipOrderContract.SipOrderDetails sipOrderDetails) {
    this.mSipOrderDetails = sipOrderDetails;
    synchronized(this) {
      // Bit 50, like bit 49, feeds no view value; the new target takes effect at the next click
      // without any view update.
      mDirtyFlags |= 0x4000000000000L;
    }
    notifyPropertyChanged(58);
    super.requestRebind();
  }

  /**
   * Routes an observable's change to the handler for its slot.
   */
  @SuppressWarnings("unchecked")
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration in executeBindings, and each case marks
    // bit 1 << slot; slot 16, amountEditValue, sets 0x10000. A true result makes the base schedule
    // a rebind, while a slot without a case returns false and nothing is marked.
    switch (localFieldId) {
      case 0 :
        return onChangeAgreeChecked((ObservableBoolean) object, fieldId);
      case 1 :
        return onChangeDeclarationChecked((ObservableBoolean) object, fieldId);
      case 2 :
        return onChangeInputLabel((ObservableField<String>) object, fieldId);
      case 3 :
        return onChangeFolioText((ObservableField<String>) object, fieldId);
      case 4 :
        return onChangeTermsChecked((ObservableBoolean) object, fieldId);
      case 5 :
        return onChangeLumpsumEnabled((ObservableBoolean) object, fieldId);
      case 6 :
        return onChangeYearlyEnabled((ObservableBoolean) object, fieldId);
      case 7 :
        return onChangeNomineeForLi((ObservableBoolean) object, fieldId);
      case 8 :
        return onChangeSchemeName((ObservableField<String>) object, fieldId);
      case 9 :
        return onChangeSelectedFund((ObservableField<TransactionRecord>) object, fieldId);
      case 10 :
        return onChangeDaily((ObservableBoolean) object, fieldId);
      case 11 :
        return onChangeSipActive((ObservableBoolean) object, fieldId);
      case 12 :
        return onChangeInstallmentEnabled((ObservableBoolean) object, fieldId);
      case 13 :
        return onChangeHintText((ObservableField<String>) object, fieldId);
      case 14 :
        return onChangeFolioFieldEnabled((ObservableBoolean) object, fieldId);
      case 15 :
        return onChangeHintVisible((ObservableBoolean) object, fieldId);
      case 16 :
        return onChangeAmountEditValue((ObservableField<String>) object, fieldId);
      case 17 :
        return onChangeTopDividerVisible((ObservableBoolean) object, fieldId);
      case 18 :
        return onChangeSipSettingsVisible((ObservableBoolean) object, fieldId);
      case 19 :
        return onChangeSipType((ObservableField<SipTypeMapper.SipType>) object, fieldId);
      case 20 :
        return onChangePeriodLabel((ObservableField<String>) object, fieldId);
      case 21 :
        return onChangeAmountInput((ObservableField<String>) object, fieldId);
      case 22 :
        return onChangeInstallmentHint((ObservableField<String>) object, fieldId);
      case 23 :
        return onChangeSearchText((ObservableField<String>) object, fieldId);
      case 24 :
        return onChangeSipEnabled((ObservableBoolean) object, fieldId);
      case 25 :
        return onChangeAmountWords((ObservableField<String>) object, fieldId);
      case 26 :
        return onChangeStartDateText((ObservableField<String>) object, fieldId);
      case 27 :
        return onChangeFrequencyOption((ObservableField<SipOptionMapper.SipOptionType>) object, fieldId);
      case 28 :
        return onChangeInputHintText((ObservableField<String>) object, fieldId);
      case 29 :
        return onChangeSipModeText((ObservableField<String>) object, fieldId);
      case 30 :
        return onChangeEndDateText((ObservableField<String>) object, fieldId);
      case 31 :
        return onChangeStartDateRecord((ObservableField<TransactionRecord>) object, fieldId);
      case 32 :
        return onChangeFolioRecord((ObservableField<TransactionRecord>) object, fieldId);
      case 33 :
        return onChangeNominationChecked((ObservableBoolean) object, fieldId);
      case 34 :
        return onChangeFolioLayoutVisible((ObservableBoolean) object, fieldId);
      case 35 :
        return onChangeEndDateRecord((ObservableField<TransactionRecord>) object, fieldId);
      case 36 :
        return onChangeIfscText((ObservableField<String>) object, fieldId);
      case 37 :
        return onChangeRupeeArg((ObservableField<String>) object, fieldId);
      case 38 :
        return onChangeTermsVisible((ObservableBoolean) object, fieldId);
      case 39 :
        return onChangeSipAlpha((ObservableBoolean) object, fieldId);
      case 40 :
        return onChangeTermsCheckedVisible((ObservableBoolean) object, fieldId);
      case 41 :
        return onChangeSipDetailRecord((ObservableField<TransactionRecord>) object, fieldId);
      case 42 :
        return onChangeSipVisible((ObservableBoolean) object, fieldId);
      case 43 :
        return onChangeStatementText((ObservableField<String>) object, fieldId);
      case 44 :
        return onChangePaymentMode((ObservableField<SipModeRadios.SipMode>) object, fieldId);
      case 45 :
        return onChangeInstallmentRecord((ObservableField<TransactionRecord>) object, fieldId);
      case 46 :
        return onChangeAmountEnabled((ObservableBoolean) object, fieldId);
      case 47 :
        return onChangeMandateText((ObservableField<String>) object, fieldId);
    }
    return false;
  }
  /**
   * Slot 0, agreeChecked, bit 0x1. Only fieldId 0, the whole-value notice that ObservableBoolean
   * and ObservableField send from set(), marks the slot; any other id returns false. A set() with
   * an unchanged value sends no notice at all. Every handler below has this shape with its own
   * bit.
   */
  private boolean onChangeAgreeChecked(ObservableBoolean AgreeChecked, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 1, declarationChecked, bit 0x2; the next pass rewrites declarationTerms' checked state.
   */
  private boolean onChangeDeclarationChecked(ObservableBoolean DeclarationChecked, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 2, inputLabelText, bit 0x4; the next pass rewrites the inputLabel text.
   */
  private boolean onChangeInputLabel(ObservableField<String> InputLabel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 3, folioText, bit 0x8; despite the name it fills dateText and nameText.
   */
  private boolean onChangeFolioText(ObservableField<String> FolioText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 4, termsChecked, bit 0x10; it drives termsAndConditions.setChecked.
   */
  private boolean onChangeTermsChecked(ObservableBoolean TermsChecked, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 5, lumpsumEnabled, bit 0x20. The bit belongs to the sipEnabled mask, so the pass re-reads
   * sipEnabled first; lumpsumEnabled itself is only read when sipEnabled turns out false.
   */
  private boolean onChangeLumpsumEnabled(ObservableBoolean LumpsumEnabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 6, yearlyEnabled, bit 0x40; it enables or disables yearlyOption.
   */
  private boolean onChangeYearlyEnabled(ObservableBoolean YearlyEnabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 7, nomineeForLi, bit 0x80. The bit is in the sipActive mask because nomineeForLi only
   * matters for nomineeDetailText while the SIP is inactive.
   */
  private boolean onChangeNomineeForLi(ObservableBoolean NomineeForLi, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 8, schemeName, bit 0x100; it fills schemeNameText.
   */
  private boolean onChangeSchemeName(ObservableField<String> SchemeName, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 9, selectedFund, bit 0x200; it sets fundField's record.
   */
  private boolean onChangeSelectedFund(ObservableField<TransactionRecord> SelectedFund, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 10, daily, bit 0x400; it selects the terms offsets and hides or shows the SIP layout,
   * installment field and declaration terms.
   */
  private boolean onChangeDaily(ObservableBoolean Daily, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x400L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 11, sipActive, bit 0x800; together with slots 7 and 24 it decides nomineeDetailText's
   * visibility.
   */
  private boolean onChangeSipActive(ObservableBoolean SipActive, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x800L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 12, installmentEnabled, bit 0x1000; it enables fundField, not the installment field.
   */
  private boolean onChangeInstallmentEnabled(ObservableBoolean InstallmentEnabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 13, hintText, bit 0x2000; one value fills three text views.
   */
  private boolean onChangeHintText(ObservableField<String> HintText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 14, folioFieldEnabled, bit 0x4000; it enables folioField.
   */
  private boolean onChangeFolioFieldEnabled(ObservableBoolean FolioFieldEnabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 15, hintVisible, bit 0x8000; it sets folioHint's visibility through
   * FundInfo.visibilityFor.
   */
  private boolean onChangeHintVisible(ObservableBoolean HintVisible, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 16, amountEditValue, bit 0x10000; it is written back to amountEditText.
   */
  private boolean onChangeAmountEditValue(ObservableField<String> AmountEditValue, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 17, topDividerVisible, bit 0x20000; summaryDivider and footerLayout follow it together.
   */
  private boolean onChangeTopDividerVisible(ObservableBoolean TopDividerVisible, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x20000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 18, sipSettingsVisible, bit 0x40000; it shows or hides bannerLayout.
   */
  private boolean onChangeSipSettingsVisible(ObservableBoolean SipSettingsVisible, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x40000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 19, sipType, bit 0x80000; it selects mandateGroup's radio.
   */
  private boolean onChangeSipType(ObservableField<SipTypeMapper.SipType> SipType, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x80000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 20, periodLabel, bit 0x100000; it fills three text views in the frequency and send-as
   * rows.
   */
  private boolean onChangePeriodLabel(ObservableField<String> PeriodLabel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x100000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 21, amountInput, bit 0x200000; it is written back to amountInWords.
   */
  private boolean onChangeAmountInput(ObservableField<String> AmountInput, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x200000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 22, installmentHint, bit 0x400000; it fills endDateDetailText and secondDetailValueText.
   */
  private boolean onChangeInstallmentHint(ObservableField<String> InstallmentHint, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x400000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 23, searchText, bit 0x800000; it is written back to searchField.
   */
  private boolean onChangeSearchText(ObservableField<String> SearchText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x800000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 24, sipEnabled, bit 0x1000000. It has the widest reach of any slot: twelve views'
   * visibility or enabled state, the row alpha, and the nominee detail fallback all depend on it.
   */
  private boolean onChangeSipEnabled(ObservableBoolean SipEnabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 25, amountWords, bit 0x2000000; it is written back to amountInWordsSip.
   */
  private boolean onChangeAmountWords(ObservableField<String> AmountWords, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 26, startDateText, bit 0x4000000; despite the name it fills frequencyOptionText,
   * sendAsText and sendAsOptionText.
   */
  private boolean onChangeStartDateText(ObservableField<String> StartDateText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 27, frequencyOption, bit 0x8000000. The bit is in the agree mask too, so a change reaches
   * both frequencyGroup's checked button and the invest button.
   */
  private boolean onChangeFrequencyOption(ObservableField<SipOptionMapper.SipOptionType> frequencyVMFrequencyOption, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 28, inputHintText, bit 0x10000000; it fills inputHint.
   */
  private boolean onChangeInputHintText(ObservableField<String> InputHintText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 29, sipModeText, bit 0x20000000; it fills dateDetailText and nameDetailText.
   */
  private boolean onChangeSipModeText(ObservableField<String> SipModeText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x20000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 30 holds the model's endDateLabel, bit 0x40000000; it fills fundSipDetailText and
   * installmentDetailText.
   */
  private boolean onChangeEndDateText(ObservableField<String> EndDateText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x40000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 31, startDateRecord, bit 0x80000000; it sets startDateField's record.
   */
  private boolean onChangeStartDateRecord(ObservableField<TransactionRecord> StartDateRecord, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x80000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 32, folioRecord, bit 0x100000000; from this slot on the bits exceed 32, hence the long
   * masks.
   */
  private boolean onChangeFolioRecord(ObservableField<TransactionRecord> FolioRecord, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x100000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 33, nominationChecked, bit 0x200000000; it sets nominationTerms' checked state.
   */
  private boolean onChangeNominationChecked(ObservableBoolean NominationChecked, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x200000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 34, folioLayoutVisible, bit 0x400000000; folioLayout and folioDivider follow it together.
   */
  private boolean onChangeFolioLayoutVisible(ObservableBoolean FolioLayoutVisible, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x400000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 35, endDateRecord, bit 0x800000000; it sets endDateField's record.
   */
  private boolean onChangeEndDateRecord(ObservableField<TransactionRecord> EndDateRecord, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x800000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 36, ifscText, bit 0x1000000000; it fills ifscValueText.
   */
  private boolean onChangeIfscText(ObservableField<String> IfscText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1000000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 37, rupeeArg, bit 0x2000000000; it is formatted into rupeeAmountText through a string
   * resource.
   */
  private boolean onChangeRupeeArg(ObservableField<String> RupeeArg, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2000000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 38, termsVisible, bit 0x4000000000; it shows or hides termsLayout.
   */
  private boolean onChangeTermsVisible(ObservableBoolean TermsVisible, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4000000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 39, sipAlpha, bit 0x8000000000; it sets both alpha and enabled state of fundSipLayout and
   * installmentDetailLayout.
   */
  private boolean onChangeSipAlpha(ObservableBoolean SipAlpha, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8000000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 40, termsCheckedVisible, bit 0x10000000000; it sets termsAndConditions' visibility.
   */
  private boolean onChangeTermsCheckedVisible(ObservableBoolean TermsCheckedVisible, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10000000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 41, sipDetailRecord, bit 0x20000000000; it sets sipDetailField's record.
   */
  private boolean onChangeSipDetailRecord(ObservableField<TransactionRecord> SipDetailRecord, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x20000000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 42, sipVisible, bit 0x40000000000; it swaps summaryLayout against schemeList and
   * helpLayout.
   */
  private boolean onChangeSipVisible(ObservableBoolean SipVisible, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x40000000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 43, statementText, bit 0x80000000000; it fills fundSipText and installmentText.
   */
  private boolean onChangeStatementText(ObservableField<String> StatementText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x80000000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 44, paymentMode, bit 0x100000000000; it drives the OTM visibility switch.
   */
  private boolean onChangePaymentMode(ObservableField<SipModeRadios.SipMode> PaymentMode, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x100000000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 45, installmentRecord, bit 0x200000000000; it sets installmentCommonField's record.
   */
  private boolean onChangeInstallmentRecord(ObservableField<TransactionRecord> InstallmentRecord, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x200000000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 46, amountEnabled, bit 0x400000000000; it drives inputError and lumpsumOption.
   */
  private boolean onChangeAmountEnabled(ObservableBoolean AmountEnabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x400000000000L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 47, mandateText, bit 0x800000000000, the highest slot; it fills endDateText and
   * secondDetailText.
   */
  private boolean onChangeMandateText(ObservableField<String> MandateText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x800000000000L;
      }
      return true;
    }
    return false;
  }

  /**
   * Reads the dirty observables and writes every view whose inputs changed.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    long dirtyFlags_1 = 0;
    // Both words are copied and zeroed under the lock, so a change that arrives during this pass
    // sets fresh bits and leads to another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
      dirtyFlags_1 = mDirtyFlags_1;
      mDirtyFlags_1 = 0;
    }
    // Bits 52 to 63 of the local dirtyFlags, and the bits of dirtyFlags_1, are only set within
    // this pass to record which way a boolean went. Later steps use them to read an observable
    // only when that branch needs it.
    ObservableBoolean agreeChecked = null;
    String schemeNameValue = null;
    String inputLabelValue = null;
    String sipAmountValue = null;
    int sipSettingsVisibility = 0;
    int agreeCheckedVisibility = 0;
    boolean sipActiveValue = false;
    int nominationOffset = 0;
    boolean declarationCheckedValue = false;
    TransactionRecord selectedFundValue = null;
    boolean agreeCheckedValue = false;
    ObservableBoolean sipEnabled = null;
    // Read once so the whole pass works on one model even if setSipInvestment runs meanwhile; that
    // call sets bit 48 for a later pass.
    SipViewModel sipInvestment = mSipInvestment;
    ObservableField<SipOptionMapper.SipOptionType> frequencyOption = null;
    SipContract.SipView sipView = mSipView;
    SipOrderContract.SipOrderDetails sipOrderDetails = mSipOrderDetails;
    boolean nomineeForLiValue = false;
    String folioTextValue = null;
    int agreeCheckedInverseVisibility = 0;
    boolean termsCheckedValue = false;
    // Locals from here on have no initializer, so every path below must assign them. The outer
    // else of the first section does so with defaults, and each view write is guarded by the mask
    // its value was read under.
    boolean installmentEnabledValue;
    String statementTextValue;
    int sipVisibleInverseVisibility;
    boolean hintVisibleValue;
    boolean sipAlphaValue;
    String rupeeText;
    TransactionRecord endDateRecordValue;
    float sipAlphaLevel;
    boolean amountEnabledValue;
    TransactionRecord startDateRecordValue;
    int termsVisibility;
    int termsCheckedVisibility;
    String installmentHintValue;
    TransactionRecord folioRecordValue;
    String periodLabelValue;
    TransactionRecord installmentRecordValue;
    String searchTextValue;
    SipModeRadios.SipMode paymentModeValue;
    int otmInverseVisibility;
    SipTypeMapper.SipType sipTypeValue;
    String ifscTextValue;
    int sipEnabledVisibility;
    TransactionRecord sipDetailRecordValue;
    boolean folioFieldEnabledValue;
    String mandateTextValue;
    int amountEnabledInverseVisibility;
    boolean yearlyEnabledValue;
    String endDateLabelValue;
    String sipModeTextValue;
    boolean nominationCheckedValue;
    String hintTextValue;
    int topDividerVisibility;
    String amountInputValue;
    String startDateTextValue;
    int dailyInverseVisibility;
    int sipVisibleVisibility;
    int termsOffset;
    int folioLayoutVisibility;
    String amountWordsValue;
    boolean sipDisabled;
    int otmVisibility;
    String inputHintTextValue;
    SipOptionMapper.SipOptionType frequencyOptionValue;
    boolean sipEnabledValue;
    int sipEnabledInverseVisibility;

    // 0x9ffffffffffff covers slots 0 to 47, bit 48 (model replaced) and bit 51 (full refresh).
    // Bits 49 and 50 are left out because the view and order-details variables feed no view value.
    if ((dirtyFlags & 0x9ffffffffffffL) != 0) {
      // Slot 0's mask also holds slot 27 (0x8000000), so a frequency change re-reads agreeChecked
      // as well; the invest button needs both values.
      if ((dirtyFlags & 0x9000008000001L) != 0) {
        if (sipInvestment != null) {
          agreeChecked = sipInvestment.agreeChecked;
        }
        // Registering the field in slot 0 is what makes its later set() calls reach onFieldChange;
        // a null model registers null, which drops the earlier listener.
        updateRegistration(0, agreeChecked);
        if (agreeChecked != null) {
          agreeCheckedValue = agreeChecked.get();
        }
        if ((dirtyFlags & 0x9000000000001L) != 0) {
          if (agreeCheckedValue) {
            dirtyFlags |= 0x80000000000000L;
            dirtyFlags_1 |= 0x8000000L;
          } else {
            dirtyFlags |= 0x40000000000000L;
            dirtyFlags_1 |= 0x4000000L;
          }
        }
        // Bit 57 (0x200000000000000) marks agree as checked; only then is frequencyOption
        // consulted for the invest button further down.
        if ((dirtyFlags & 0x9000008000001L) != 0) {
          if (agreeCheckedValue) {
            dirtyFlags |= 0x200000000000000L;
          } else {
            dirtyFlags |= 0x100000000000000L;
          }
        }
        // Checked shows nomineeLayout and nominationTerms and hides progressContainer; unchecked,
        // or no model, does the reverse.
        if ((dirtyFlags & 0x9000000000001L) != 0) {
          agreeCheckedVisibility = agreeCheckedValue ? View.VISIBLE : View.GONE;
          agreeCheckedInverseVisibility = agreeCheckedValue ? View.GONE : View.VISIBLE;
        }
      }
      // Plain blocks like this fetch one field from the model, or null without a model, register
      // it in its slot and keep its value; a missing field leaves the local at its default.
      if ((dirtyFlags & 0x9000000000002L) != 0) {
        ObservableBoolean declarationChecked;
        if (sipInvestment != null) {
          declarationChecked = sipInvestment.declarationChecked;
        } else {
          declarationChecked = null;
        }
        updateRegistration(1, declarationChecked);
        if (declarationChecked != null) {
          declarationCheckedValue = declarationChecked.get();
        }
      }
      if ((dirtyFlags & 0x9000000000004L) != 0) {
        ObservableField<String> inputLabelText;
        if (sipInvestment != null) {
          inputLabelText = sipInvestment.inputLabelText;
        } else {
          inputLabelText = null;
        }
        updateRegistration(2, inputLabelText);
        if (inputLabelText != null) {
          inputLabelValue = inputLabelText.get();
        }
      }
      if ((dirtyFlags & 0x9000000000008L) != 0) {
        ObservableField<String> folioText;
        if (sipInvestment != null) {
          folioText = sipInvestment.folioText;
        } else {
          folioText = null;
        }
        updateRegistration(3, folioText);
        if (folioText != null) {
          folioTextValue = folioText.get();
        }
      }
      if ((dirtyFlags & 0x9000000000010L) != 0) {
        ObservableBoolean termsChecked;
        if (sipInvestment != null) {
          termsChecked = sipInvestment.termsChecked;
        } else {
          termsChecked = null;
        }
        updateRegistration(4, termsChecked);
        if (termsChecked != null) {
          termsCheckedValue = termsChecked.get();
        }
      }
      // Both else arms default to false; yearlyOption is written only under this same mask, so
      // that default does not reach it.
      if ((dirtyFlags & 0x9000000000040L) != 0) {
        ObservableBoolean yearlyEnabled;
        if (sipInvestment != null) {
          yearlyEnabled = sipInvestment.yearlyEnabled;
        } else {
          yearlyEnabled = null;
        }
        updateRegistration(6, yearlyEnabled);
        if (yearlyEnabled != null) {
          yearlyEnabledValue = yearlyEnabled.get();
        } else {
          yearlyEnabledValue = false;
        }
      } else {
        yearlyEnabledValue = false;
      }
      if ((dirtyFlags & 0x9000000000100L) != 0) {
        ObservableField<String> schemeName;
        if (sipInvestment != null) {
          schemeName = sipInvestment.schemeName;
        } else {
          schemeName = null;
        }
        updateRegistration(8, schemeName);
        if (schemeName != null) {
          schemeNameValue = schemeName.get();
        }
      }
      if ((dirtyFlags & 0x9000000000200L) != 0) {
        ObservableField<TransactionRecord> selectedFund;
        if (sipInvestment != null) {
          selectedFund = sipInvestment.selectedFund;
        } else {
          selectedFund = null;
        }
        updateRegistration(9, selectedFund);
        if (selectedFund != null) {
          selectedFundValue = selectedFund.get();
        }
      }
      // A missing model or field counts as not daily.
      if ((dirtyFlags & 0x9000000000400L) != 0) {
        ObservableBoolean daily;
        if (sipInvestment != null) {
          daily = sipInvestment.daily;
        } else {
          daily = null;
        }
        updateRegistration(10, daily);
        boolean dailyValue;
        if (daily != null) {
          dailyValue = daily.get();
        } else {
          dailyValue = false;
        }
        if ((dirtyFlags & 0x9000000000400L) != 0) {
          if (dailyValue) {
            dirtyFlags_1 |= 0x200000L | 0x8000000000L;
            dirtyFlags |= 0x800000000000000L;
          } else {
            dirtyFlags_1 |= 0x100000L | 0x4000000000L;
            dirtyFlags |= 0x400000000000000L;
          }
        }
        // Daily gives nominationOffset 53, termsOffset 36 and GONE for the SIP layout, installment
        // field and declaration terms; not daily gives 55, 35 and VISIBLE. Both offsets reach
        // their terms layouts through TermsAndConditionsLayout.applyOffset.
        nominationOffset = dailyValue ? 53 : 55;
        termsOffset = dailyValue ? 36 : 35;
        dailyInverseVisibility = dailyValue ? View.GONE : View.VISIBLE;
      } else {
        dailyInverseVisibility = 0;
        termsOffset = 0;
      }
      // The mask holds slots 7 (nomineeForLi) and 24 (sipEnabled) besides slot 11, because all
      // three decide nomineeDetailText's visibility.
      if ((dirtyFlags & 0x9000001000880L) != 0) {
        ObservableBoolean sipActive;
        if (sipInvestment != null) {
          sipActive = sipInvestment.sipActive;
        } else {
          sipActive = null;
        }
        updateRegistration(11, sipActive);
        if (sipActive != null) {
          sipActiveValue = sipActive.get();
        }
        // Bit 63 marks the SIP as active; bit 62 marks it inactive and tells the second stage to
        // read nomineeForLi.
        if ((dirtyFlags & 0x9000001000880L) != 0) {
          if (sipActiveValue) {
            dirtyFlags |= 0x8000000000000000L;
          } else {
            dirtyFlags |= 0x4000000000000000L;
          }
        }
      }
      // installmentEnabled is read here but only affects fundField's enabled state.
      if ((dirtyFlags & 0x9000000001000L) != 0) {
        ObservableBoolean installmentEnabled;
        if (sipInvestment != null) {
          installmentEnabled = sipInvestment.installmentEnabled;
        } else {
          installmentEnabled = null;
        }
        updateRegistration(12, installmentEnabled);
        if (installmentEnabled != null) {
          installmentEnabledValue = installmentEnabled.get();
        } else {
          installmentEnabledValue = false;
        }
      } else {
        installmentEnabledValue = false;
      }
      if ((dirtyFlags & 0x9000000002000L) != 0) {
        ObservableField<String> hintText;
        if (sipInvestment != null) {
          hintText = sipInvestment.hintText;
        } else {
          hintText = null;
        }
        updateRegistration(13, hintText);
        if (hintText != null) {
          hintTextValue = hintText.get();
        } else {
          hintTextValue = null;
        }
      } else {
        hintTextValue = null;
      }
      if ((dirtyFlags & 0x9000000004000L) != 0) {
        ObservableBoolean folioFieldEnabled;
        if (sipInvestment != null) {
          folioFieldEnabled = sipInvestment.folioFieldEnabled;
        } else {
          folioFieldEnabled = null;
        }
        updateRegistration(14, folioFieldEnabled);
        if (folioFieldEnabled != null) {
          folioFieldEnabledValue = folioFieldEnabled.get();
        } else {
          folioFieldEnabledValue = false;
        }
      } else {
        folioFieldEnabledValue = false;
      }
      if ((dirtyFlags & 0x9000000008000L) != 0) {
        ObservableBoolean hintVisible;
        if (sipInvestment != null) {
          hintVisible = sipInvestment.hintVisible;
        } else {
          hintVisible = null;
        }
        updateRegistration(15, hintVisible);
        if (hintVisible != null) {
          hintVisibleValue = hintVisible.get();
        } else {
          hintVisibleValue = false;
        }
      } else {
        hintVisibleValue = false;
      }
      if ((dirtyFlags & 0x9000000010000L) != 0) {
        ObservableField<String> amountEditValue;
        if (sipInvestment != null) {
          amountEditValue = sipInvestment.amountEditValue;
        } else {
          amountEditValue = null;
        }
        updateRegistration(16, amountEditValue);
        if (amountEditValue != null) {
          sipAmountValue = amountEditValue.get();
        }
      }
      if ((dirtyFlags & 0x9000000020000L) != 0) {
        ObservableBoolean topDividerVisible;
        if (sipInvestment != null) {
          topDividerVisible = sipInvestment.topDividerVisible;
        } else {
          topDividerVisible = null;
        }
        updateRegistration(17, topDividerVisible);
        boolean topDividerVisibleValue;
        if (topDividerVisible != null) {
          topDividerVisibleValue = topDividerVisible.get();
        } else {
          topDividerVisibleValue = false;
        }
        if ((dirtyFlags & 0x9000000020000L) != 0) {
          if (topDividerVisibleValue) {
            dirtyFlags_1 |= 0x8L;
          } else {
            dirtyFlags_1 |= 0x4L;
          }
        }
        // The visibility is shared by summaryDivider and footerLayout.
        topDividerVisibility = topDividerVisibleValue ? View.VISIBLE : View.GONE;
      } else {
        topDividerVisibility = 0;
      }
      if ((dirtyFlags & 0x9000000040000L) != 0) {
        ObservableBoolean sipSettingsVisible;
        if (sipInvestment != null) {
          sipSettingsVisible = sipInvestment.sipSettingsVisible;
        } else {
          sipSettingsVisible = null;
        }
        updateRegistration(18, sipSettingsVisible);
        boolean sipSettingsVisibleValue;
        if (sipSettingsVisible != null) {
          sipSettingsVisibleValue = sipSettingsVisible.get();
        } else {
          sipSettingsVisibleValue = false;
        }
        if ((dirtyFlags & 0x9000000040000L) != 0) {
          if (sipSettingsVisibleValue) {
            dirtyFlags |= 0x20000000000000L;
          } else {
            dirtyFlags |= 0x10000000000000L;
          }
        }
        // Used only for bannerLayout; false or a missing field gives GONE.
        sipSettingsVisibility = sipSettingsVisibleValue ? View.VISIBLE : View.GONE;
      }
      if ((dirtyFlags & 0x9000000080000L) != 0) {
        ObservableField<SipTypeMapper.SipType> sipType;
        if (sipInvestment != null) {
          sipType = sipInvestment.sipType;
        } else {
          sipType = null;
        }
        updateRegistration(19, sipType);
        if (sipType != null) {
          sipTypeValue = sipType.get();
        } else {
          sipTypeValue = null;
        }
      } else {
        sipTypeValue = null;
      }
      if ((dirtyFlags & 0x9000000100000L) != 0) {
        ObservableField<String> periodLabel;
        if (sipInvestment != null) {
          periodLabel = sipInvestment.periodLabel;
        } else {
          periodLabel = null;
        }
        updateRegistration(20, periodLabel);
        if (periodLabel != null) {
          periodLabelValue = periodLabel.get();
        } else {
          periodLabelValue = null;
        }
      } else {
        periodLabelValue = null;
      }
      if ((dirtyFlags & 0x9000000200000L) != 0) {
        ObservableField<String> amountInput;
        if (sipInvestment != null) {
          amountInput = sipInvestment.amountInput;
        } else {
          amountInput = null;
        }
        updateRegistration(21, amountInput);
        if (amountInput != null) {
          amountInputValue = amountInput.get();
        } else {
          amountInputValue = null;
        }
      } else {
        amountInputValue = null;
      }
      if ((dirtyFlags & 0x9000000400000L) != 0) {
        ObservableField<String> installmentHint;
        if (sipInvestment != null) {
          installmentHint = sipInvestment.installmentHint;
        } else {
          installmentHint = null;
        }
        updateRegistration(22, installmentHint);
        if (installmentHint != null) {
          installmentHintValue = installmentHint.get();
        } else {
          installmentHintValue = null;
        }
      } else {
        installmentHintValue = null;
      }
      if ((dirtyFlags & 0x9000000800000L) != 0) {
        ObservableField<String> searchText;
        if (sipInvestment != null) {
          searchText = sipInvestment.searchText;
        } else {
          searchText = null;
        }
        updateRegistration(23, searchText);
        if (searchText != null) {
          searchTextValue = searchText.get();
        } else {
          searchTextValue = null;
        }
      } else {
        searchTextValue = null;
      }
      // The mask adds slot 5 (lumpsumEnabled) so a lumpsum change also recomputes the row alpha. A
      // false value puts 0x4000 and 0x100000000 into dirtyFlags_1, and those two bits gate the
      // lumpsumEnabled read after the second stage.
      if ((dirtyFlags & 0x9000001000020L) != 0) {
        if (sipInvestment != null) {
          sipEnabled = sipInvestment.sipEnabled;
        } else {
          sipEnabled = null;
        }
        updateRegistration(24, sipEnabled);
        if (sipEnabled != null) {
          sipEnabledValue = sipEnabled.get();
        } else {
          sipEnabledValue = false;
        }
        if ((dirtyFlags & 0x9000001000020L) != 0) {
          if (sipEnabledValue) {
            dirtyFlags_1 |= 0x8000L | 0x200000000L;
          } else {
            dirtyFlags_1 |= 0x4000L | 0x100000000L;
          }
        }
        if ((dirtyFlags & 0x1009000001000000L) != 0) {
          if (sipEnabledValue) {
            dirtyFlags_1 |= 0x800000L;
          } else {
            dirtyFlags_1 |= 0x400000L;
          }
        }
        if ((dirtyFlags & 0x9000001000000L) != 0) {
          if (sipEnabledValue) {
            dirtyFlags_1 |= 0x2000000L | 0x800000000L;
          } else {
            dirtyFlags_1 |= 0x1000000L | 0x400000000L;
          }
        }
        // sipDisabled and both visibilities are derived only when slot 24, the model or a full
        // refresh is dirty. A lumpsum-only change leaves them at defaults, and the writes that use
        // them share this narrower mask.
        if ((dirtyFlags & 0x9000001000000L) != 0) {
          sipDisabled = !sipEnabledValue;
          sipEnabledVisibility = sipEnabledValue ? View.VISIBLE : View.GONE;
          sipEnabledInverseVisibility = sipEnabledValue ? View.GONE : View.VISIBLE;
        } else {
          sipDisabled = false;
          sipEnabledVisibility = 0;
          sipEnabledInverseVisibility = 0;
        }
      } else {
        sipDisabled = false;
        sipEnabledValue = false;
        sipEnabledVisibility = 0;
        sipEnabledInverseVisibility = 0;
      }
      if ((dirtyFlags & 0x9000002000000L) != 0) {
        ObservableField<String> amountWords;
        if (sipInvestment != null) {
          amountWords = sipInvestment.amountWords;
        } else {
          amountWords = null;
        }
        updateRegistration(25, amountWords);
        if (amountWords != null) {
          amountWordsValue = amountWords.get();
        } else {
          amountWordsValue = null;
        }
      } else {
        amountWordsValue = null;
      }
      if ((dirtyFlags & 0x9000004000000L) != 0) {
        ObservableField<String> startDateText;
        if (sipInvestment != null) {
          startDateText = sipInvestment.startDateText;
        } else {
          startDateText = null;
        }
        updateRegistration(26, startDateText);
        if (startDateText != null) {
          startDateTextValue = startDateText.get();
        } else {
          startDateTextValue = null;
        }
      } else {
        startDateTextValue = null;
      }
      // Kept in an outer variable because the second stage may fetch the field again for the
      // invest button.
      if ((dirtyFlags & 0x9000008000000L) != 0) {
        if (sipInvestment != null) {
          frequencyOption = sipInvestment.frequencyOption;
        } else {
          frequencyOption = null;
        }
        // Registration in slot 27 happens here and may happen again in the second stage;
        // registering the same field twice keeps a single listener.
        updateRegistration(27, frequencyOption);
        if (frequencyOption != null) {
          frequencyOptionValue = frequencyOption.get();
        } else {
          frequencyOptionValue = null;
        }
      } else {
        frequencyOptionValue = null;
      }
      if ((dirtyFlags & 0x9000010000000L) != 0) {
        ObservableField<String> inputHintText;
        if (sipInvestment != null) {
          inputHintText = sipInvestment.inputHintText;
        } else {
          inputHintText = null;
        }
        updateRegistration(28, inputHintText);
        if (inputHintText != null) {
          inputHintTextValue = inputHintText.get();
        } else {
          inputHintTextValue = null;
        }
      } else {
        inputHintTextValue = null;
      }
      if ((dirtyFlags & 0x9000020000000L) != 0) {
        ObservableField<String> sipModeText;
        if (sipInvestment != null) {
          sipModeText = sipInvestment.sipModeText;
        } else {
          sipModeText = null;
        }
        updateRegistration(29, sipModeText);
        if (sipModeText != null) {
          sipModeTextValue = sipModeText.get();
        } else {
          sipModeTextValue = null;
        }
      } else {
        sipModeTextValue = null;
      }
      if ((dirtyFlags & 0x9000040000000L) != 0) {
        ObservableField<String> endDateLabel;
        if (sipInvestment != null) {
          endDateLabel = sipInvestment.endDateLabel;
        } else {
          endDateLabel = null;
        }
        updateRegistration(30, endDateLabel);
        if (endDateLabel != null) {
          endDateLabelValue = endDateLabel.get();
        } else {
          endDateLabelValue = null;
        }
      } else {
        endDateLabelValue = null;
      }
      if ((dirtyFlags & 0x9000080000000L) != 0) {
        ObservableField<TransactionRecord> startDateRecord;
        if (sipInvestment != null) {
          startDateRecord = sipInvestment.startDateRecord;
        } else {
          startDateRecord = null;
        }
        updateRegistration(31, startDateRecord);
        if (startDateRecord != null) {
          startDateRecordValue = startDateRecord.get();
        } else {
          startDateRecordValue = null;
        }
      } else {
        startDateRecordValue = null;
      }
      if ((dirtyFlags & 0x9000100000000L) != 0) {
        ObservableField<TransactionRecord> folioRecord;
        if (sipInvestment != null) {
          folioRecord = sipInvestment.folioRecord;
        } else {
          folioRecord = null;
        }
        updateRegistration(32, folioRecord);
        if (folioRecord != null) {
          folioRecordValue = folioRecord.get();
        } else {
          folioRecordValue = null;
        }
      } else {
        folioRecordValue = null;
      }
      if ((dirtyFlags & 0x9000200000000L) != 0) {
        ObservableBoolean nominationChecked;
        if (sipInvestment != null) {
          nominationChecked = sipInvestment.nominationChecked;
        } else {
          nominationChecked = null;
        }
        updateRegistration(33, nominationChecked);
        if (nominationChecked != null) {
          nominationCheckedValue = nominationChecked.get();
        } else {
          nominationCheckedValue = false;
        }
      } else {
        nominationCheckedValue = false;
      }
      if ((dirtyFlags & 0x9000400000000L) != 0) {
        ObservableBoolean folioLayoutVisible;
        if (sipInvestment != null) {
          folioLayoutVisible = sipInvestment.folioLayoutVisible;
        } else {
          folioLayoutVisible = null;
        }
        updateRegistration(34, folioLayoutVisible);
        boolean folioLayoutVisibleValue;
        if (folioLayoutVisible != null) {
          folioLayoutVisibleValue = folioLayoutVisible.get();
        } else {
          folioLayoutVisibleValue = false;
        }
        if ((dirtyFlags & 0x9000400000000L) != 0) {
          if (folioLayoutVisibleValue) {
            dirtyFlags_1 |= 0x20L;
          } else {
            dirtyFlags_1 |= 0x10L;
          }
        }
        folioLayoutVisibility = folioLayoutVisibleValue ? View.VISIBLE : View.GONE;
      } else {
        folioLayoutVisibility = 0;
      }
      if ((dirtyFlags & 0x9000800000000L) != 0) {
        ObservableField<TransactionRecord> endDateRecord;
        if (sipInvestment != null) {
          endDateRecord = sipInvestment.endDateRecord;
        } else {
          endDateRecord = null;
        }
        updateRegistration(35, endDateRecord);
        if (endDateRecord != null) {
          endDateRecordValue = endDateRecord.get();
        } else {
          endDateRecordValue = null;
        }
      } else {
        endDateRecordValue = null;
      }
      if ((dirtyFlags & 0x9001000000000L) != 0) {
        ObservableField<String> ifscText;
        if (sipInvestment != null) {
          ifscText = sipInvestment.ifscText;
        } else {
          ifscText = null;
        }
        updateRegistration(36, ifscText);
        if (ifscText != null) {
          ifscTextValue = ifscText.get();
        } else {
          ifscTextValue = null;
        }
      } else {
        ifscTextValue = null;
      }
      // Formats the rupee_with_arg string with the field's value using rupeeAmountText's
      // resources; an unset field passes null as the format argument.
      if ((dirtyFlags & 0x9002000000000L) != 0) {
        ObservableField<String> rupeeArg;
        if (sipInvestment != null) {
          rupeeArg = sipInvestment.rupeeArg;
        } else {
          rupeeArg = null;
        }
        updateRegistration(37, rupeeArg);
        String rupeeArgValue = rupeeArg != null ? rupeeArg.get() : null;
        rupeeText = rupeeAmountText.getResources().getString(com.briteTo.R.string.rupee_with_arg, rupeeArgValue);
      } else {
        rupeeText = null;
      }
      if ((dirtyFlags & 0x9004000000000L) != 0) {
        ObservableBoolean termsVisible;
        if (sipInvestment != null) {
          termsVisible = sipInvestment.termsVisible;
        } else {
          termsVisible = null;
        }
        updateRegistration(38, termsVisible);
        boolean termsVisibleValue;
        if (termsVisible != null) {
          termsVisibleValue = termsVisible.get();
        } else {
          termsVisibleValue = false;
        }
        if ((dirtyFlags & 0x9004000000000L) != 0) {
          if (termsVisibleValue) {
            dirtyFlags_1 |= 0x200L;
          } else {
            dirtyFlags_1 |= 0x100L;
          }
        }
        termsVisibility = termsVisibleValue ? View.VISIBLE : View.GONE;
      } else {
        termsVisibility = 0;
      }
      if ((dirtyFlags & 0x9008000000000L) != 0) {
        ObservableBoolean sipAlpha;
        if (sipInvestment != null) {
          sipAlpha = sipInvestment.sipAlpha;
        } else {
          sipAlpha = null;
        }
        updateRegistration(39, sipAlpha);
        if (sipAlpha != null) {
          sipAlphaValue = sipAlpha.get();
        } else {
          sipAlphaValue = false;
        }
        if ((dirtyFlags & 0x9008000000000L) != 0) {
          if (sipAlphaValue) {
            dirtyFlags_1 |= 0x800L;
          } else {
            dirtyFlags_1 |= 0x400L;
          }
        }
        // Active alpha is 1.0 and inactive 0.7; the same flag also enables or disables both
        // layouts.
        sipAlphaLevel = sipAlphaValue ? 1.0F : 0.7F;
      } else {
        sipAlphaValue = false;
        sipAlphaLevel = 0.0F;
      }
      if ((dirtyFlags & 0x9010000000000L) != 0) {
        ObservableBoolean termsCheckedVisible;
        if (sipInvestment != null) {
          termsCheckedVisible = sipInvestment.termsCheckedVisible;
        } else {
          termsCheckedVisible = null;
        }
        updateRegistration(40, termsCheckedVisible);
        boolean termsCheckedVisibleValue;
        if (termsCheckedVisible != null) {
          termsCheckedVisibleValue = termsCheckedVisible.get();
        } else {
          termsCheckedVisibleValue = false;
        }
        if ((dirtyFlags & 0x9010000000000L) != 0) {
          if (termsCheckedVisibleValue) {
            dirtyFlags_1 |= 0x2L;
          } else {
            dirtyFlags_1 |= 0x1L;
          }
        }
        termsCheckedVisibility = termsCheckedVisibleValue ? View.VISIBLE : View.GONE;
      } else {
        termsCheckedVisibility = 0;
      }
      if ((dirtyFlags & 0x9020000000000L) != 0) {
        ObservableField<TransactionRecord> sipDetailRecord;
        if (sipInvestment != null) {
          sipDetailRecord = sipInvestment.sipDetailRecord;
        } else {
          sipDetailRecord = null;
        }
        updateRegistration(41, sipDetailRecord);
        if (sipDetailRecord != null) {
          sipDetailRecordValue = sipDetailRecord.get();
        } else {
          sipDetailRecordValue = null;
        }
      } else {
        sipDetailRecordValue = null;
      }
      // True shows schemeList and helpLayout and hides summaryLayout; false, or no model, shows
      // only summaryLayout.
      if ((dirtyFlags & 0x9040000000000L) != 0) {
        ObservableBoolean sipVisible;
        if (sipInvestment != null) {
          sipVisible = sipInvestment.sipVisible;
        } else {
          sipVisible = null;
        }
        updateRegistration(42, sipVisible);
        boolean sipVisibleValue;
        if (sipVisible != null) {
          sipVisibleValue = sipVisible.get();
        } else {
          sipVisibleValue = false;
        }
        if ((dirtyFlags & 0x9040000000000L) != 0) {
          if (sipVisibleValue) {
            dirtyFlags_1 |= 0x2000L | 0x80000000L;
          } else {
            dirtyFlags_1 |= 0x1000L | 0x40000000L;
          }
        }
        sipVisibleInverseVisibility = sipVisibleValue ? View.GONE : View.VISIBLE;
        sipVisibleVisibility = sipVisibleValue ? View.VISIBLE : View.GONE;
      } else {
        sipVisibleVisibility = 0;
        sipVisibleInverseVisibility = 0;
      }
      if ((dirtyFlags & 0x9080000000000L) != 0) {
        ObservableField<String> statementText;
        if (sipInvestment != null) {
          statementText = sipInvestment.statementText;
        } else {
          statementText = null;
        }
        updateRegistration(43, statementText);
        if (statementText != null) {
          statementTextValue = statementText.get();
        } else {
          statementTextValue = null;
        }
      } else {
        statementTextValue = null;
      }
      if ((dirtyFlags & 0x9100000000000L) != 0) {
        ObservableField<SipModeRadios.SipMode> paymentMode;
        if (sipInvestment != null) {
          paymentMode = sipInvestment.paymentMode;
        } else {
          paymentMode = null;
        }
        updateRegistration(44, paymentMode);
        if (paymentMode != null) {
          paymentModeValue = paymentMode.get();
        } else {
          paymentModeValue = null;
        }
        // equals against SipMode.OTM, with null treated as not OTM, so an unset mode takes the
        // non-OTM layout.
        boolean isOtm;
        if (paymentModeValue != null) {
          isOtm = paymentModeValue.equals(SipModeRadios.SipMode.OTM);
        } else {
          isOtm = false;
        }
        if ((dirtyFlags & 0x9100000000000L) != 0) {
          if (isOtm) {
            dirtyFlags_1 |= 0x20000L | 0x20000000L;
          } else {
            dirtyFlags_1 |= 0x10000L | 0x10000000L;
          }
        }
        // OTM shows lumpsumLayout and endDateLayout and hides sipTypeLayout, installmentLayout,
        // sendAsOptionLayout and sendAsDivider; any other mode does the reverse.
        otmVisibility = isOtm ? View.VISIBLE : View.GONE;
        otmInverseVisibility = isOtm ? View.GONE : View.VISIBLE;
      } else {
        paymentModeValue = null;
        otmInverseVisibility = 0;
        otmVisibility = 0;
      }
      if ((dirtyFlags & 0x9200000000000L) != 0) {
        ObservableField<TransactionRecord> installmentRecord;
        if (sipInvestment != null) {
          installmentRecord = sipInvestment.installmentRecord;
        } else {
          installmentRecord = null;
        }
        updateRegistration(45, installmentRecord);
        if (installmentRecord != null) {
          installmentRecordValue = installmentRecord.get();
        } else {
          installmentRecordValue = null;
        }
      } else {
        installmentRecordValue = null;
      }
      if ((dirtyFlags & 0x9400000000000L) != 0) {
        ObservableBoolean amountEnabled;
        if (sipInvestment != null) {
          amountEnabled = sipInvestment.amountEnabled;
        } else {
          amountEnabled = null;
        }
        updateRegistration(46, amountEnabled);
        if (amountEnabled != null) {
          amountEnabledValue = amountEnabled.get();
        } else {
          amountEnabledValue = false;
        }
        if ((dirtyFlags & 0x9400000000000L) != 0) {
          if (amountEnabledValue) {
            dirtyFlags_1 |= 0x80000L;
          } else {
            dirtyFlags_1 |= 0x40000L;
          }
        }
        // A disabled amount shows inputError; the enabled flag also goes straight to
        // lumpsumOption.
        amountEnabledInverseVisibility = amountEnabledValue ? View.GONE : View.VISIBLE;
      } else {
        amountEnabledInverseVisibility = 0;
        amountEnabledValue = false;
      }
      if ((dirtyFlags & 0x9800000000000L) != 0) {
        ObservableField<String> mandateText;
        if (sipInvestment != null) {
          mandateText = sipInvestment.mandateText;
        } else {
          mandateText = null;
        }
        updateRegistration(47, mandateText);
        if (mandateText != null) {
          mandateTextValue = mandateText.get();
        } else {
          mandateTextValue = null;
        }
      } else {
        mandateTextValue = null;
      }
    } else {
      // Nothing the views read is dirty, for example when only setSipView ran. Every value takes
      // its default here, and each guarded write below misses, so the defaults are not written.
      yearlyEnabledValue = false;
      dailyInverseVisibility = 0;
      endDateLabelValue = null;
      amountWordsValue = null;
      startDateTextValue = null;
      sipDisabled = false;
      sipEnabledValue = false;
      paymentModeValue = null;
      termsCheckedValue = false;
      otmInverseVisibility = 0;
      agreeCheckedInverseVisibility = 0;
      ifscTextValue = null;
      folioTextValue = null;
      sipEnabledVisibility = 0;
      sipDetailRecordValue = null;
      folioFieldEnabledValue = false;
      sipEnabledInverseVisibility = 0;
      termsOffset = 0;
      mandateTextValue = null;
      amountEnabledInverseVisibility = 0;
      otmVisibility = 0;
      frequencyOptionValue = null;
      inputHintTextValue = null;
      installmentEnabledValue = false;
      statementTextValue = null;
      sipVisibleInverseVisibility = 0;
      frequencyOption = null;
      hintVisibleValue = false;
      sipEnabled = null;
      sipAlphaValue = false;
      rupeeText = null;
      endDateRecordValue = null;
      sipAlphaLevel = 0.0F;
      amountEnabledValue = false;
      startDateRecordValue = null;
      termsVisibility = 0;
      agreeCheckedValue = false;
      folioLayoutVisibility = 0;
      hintTextValue = null;
      topDividerVisibility = 0;
      sipTypeValue = null;
      termsCheckedVisibility = 0;
      selectedFundValue = null;
      declarationCheckedValue = false;
      sipModeTextValue = null;
      installmentHintValue = null;
      nominationCheckedValue = false;
      folioRecordValue = null;
      agreeCheckedVisibility = 0;
      periodLabelValue = null;
      installmentRecordValue = null;
      sipSettingsVisibility = 0;
      searchTextValue = null;
      sipAmountValue = null;
      inputLabelValue = null;
      schemeNameValue = null;
      amountInputValue = null;
      sipVisibleVisibility = 0;
      sipActiveValue = false;
      nominationOffset = 0;
    }
    // Second stage: values that need a branch recorded above. 0x4200000000000000 is bit 62 (SIP
    // inactive) or bit 57 (agree checked).
    boolean nomineeForLiSelected;
    if ((dirtyFlags & 0x4200000000000000L) != 0) {
      // nomineeForLi is read and registered only while the SIP is inactive. Bit 61 records true;
      // bit 60 records false and triggers the sipEnabled re-read further down.
      if ((dirtyFlags & 0x4000000000000000L) != 0) {
        ObservableBoolean nomineeForLi;
        if (sipInvestment != null) {
          nomineeForLi = sipInvestment.nomineeForLi;
        } else {
          nomineeForLi = null;
        }
        updateRegistration(7, nomineeForLi);
        if (nomineeForLi != null) {
          nomineeForLiValue = nomineeForLi.get();
        }
        if ((dirtyFlags & 0x4000000000000000L) != 0) {
          if (nomineeForLiValue) {
            dirtyFlags |= 0x2000000000000000L;
          } else {
            dirtyFlags |= 0x1000000000000000L;
          }
        }
      }
      // Fetches frequencyOption again because its own block may have been skipped, for example
      // when only agreeChecked changed.
      if ((dirtyFlags & 0x200000000000000L) != 0) {
        if (sipInvestment != null) {
          frequencyOption = sipInvestment.frequencyOption;
        }
        updateRegistration(27, frequencyOption);
        if (frequencyOption != null) {
          frequencyOptionValue = frequencyOption.get();
        }
        // Reference comparison is enough here because the option is an enum constant.
        nomineeForLiSelected = frequencyOptionValue == SipOptionMapper.SipOptionType.ENTER_NOMINEE_FOR_LI;
      } else {
        nomineeForLiSelected = false;
      }
    } else {
      nomineeForLiSelected = false;
      nomineeForLiValue = false;
    }
    int investButtonVisibility;
    // The invest button shows only when agreeChecked is true and the option is
    // ENTER_NOMINEE_FOR_LI. With agree false it is GONE whatever the option; with agree true and
    // another option, also GONE.
    if ((dirtyFlags & 0x9000008000001L) != 0) {
      if (!agreeCheckedValue) {
        nomineeForLiSelected = false;
      }
      if ((dirtyFlags & 0x9000008000001L) != 0) {
        if (nomineeForLiSelected) {
          dirtyFlags_1 |= 0x80L;
        } else {
          dirtyFlags_1 |= 0x40L;
        }
      }
      investButtonVisibility = nomineeForLiSelected ? View.VISIBLE : View.GONE;
    } else {
      investButtonVisibility = 0;
    }
    // Bit 60 means the SIP is inactive and nomineeForLi false, so nomineeDetailText falls back to
    // sipEnabled's inverse visibility. sipEnabled is read again because its block only ran when
    // its own mask matched; a sipActive-only change would otherwise leave that inverse at 0, which
    // is VISIBLE.
    if ((dirtyFlags & 0x1000000000000000L) != 0) {
      if (sipInvestment != null) {
        sipEnabled = sipInvestment.sipEnabled;
      }
      updateRegistration(24, sipEnabled);
      if (sipEnabled != null) {
        sipEnabledValue = sipEnabled.get();
      }
      if ((dirtyFlags & 0x9000001000020L) != 0) {
        if (sipEnabledValue) {
          dirtyFlags_1 |= 0x8000L | 0x200000000L;
        } else {
          dirtyFlags_1 |= 0x4000L | 0x100000000L;
        }
      }
      if ((dirtyFlags & 0x1009000001000000L) != 0) {
        if (sipEnabledValue) {
          dirtyFlags_1 |= 0x800000L;
        } else {
          dirtyFlags_1 |= 0x400000L;
        }
      }
      if ((dirtyFlags & 0x9000001000000L) != 0) {
        if (sipEnabledValue) {
          dirtyFlags_1 |= 0x2000000L | 0x800000000L;
        } else {
          dirtyFlags_1 |= 0x1000000L | 0x400000000L;
        }
      }
      sipEnabledInverseVisibility = sipEnabledValue ? View.GONE : View.VISIBLE;
    }
    // hidden while the SIP is active, otherwise depends on the nominee option and the SIP state
    int nomineeDetailVisibility = (dirtyFlags & 0x9000001000880L) != 0
        ? (sipActiveValue ? View.GONE
            : ((dirtyFlags & 0x4000000000000000L) != 0 ? (nomineeForLiValue ? View.GONE : sipEnabledInverseVisibility) : 0))
        : 0;
    // lumpsumEnabled is read and registered only when sipEnabled was recorded false in
    // dirtyFlags_1. Then false gives alpha 0.7 and true gives 1.0; otherwise the alpha stays 0.
    boolean lumpsumEnabledValue;
    float lumpsumAlpha;
    if ((dirtyFlags_1 & 0x100004000L) != 0) {
      ObservableBoolean lumpsumEnabled;
      if (sipInvestment != null) {
        lumpsumEnabled = sipInvestment.lumpsumEnabled;
      } else {
        lumpsumEnabled = null;
      }
      updateRegistration(5, lumpsumEnabled);
      if (lumpsumEnabled != null) {
        lumpsumEnabledValue = lumpsumEnabled.get();
      } else {
        lumpsumEnabledValue = false;
      }
      if ((dirtyFlags_1 & 0x100000000L) != 0) {
        if (lumpsumEnabledValue) {
          dirtyFlags_1 |= 0x2000000000L;
        } else {
          dirtyFlags_1 |= 0x1000000000L;
        }
      }
      lumpsumAlpha = (dirtyFlags_1 & 0x100000000L) != 0 ? (lumpsumEnabledValue ? 1.0F : 0.7F) : 0.0F;
    } else {
      lumpsumAlpha = 0.0F;
      lumpsumEnabledValue = false;
    }
    // These feed frequencyLayout, sendAsLayout and sendAsOptionLayout. With sipEnabled true they
    // get alpha 1.0 but stay disabled; with it false they follow lumpsumEnabled, so false gives
    // 0.7 and disabled, true gives 1.0 and enabled.
    float rowAlpha;
    boolean rowEnabled;
    if ((dirtyFlags & 0x9000001000020L) != 0) {
      rowAlpha = sipEnabledValue ? 1.0F : lumpsumAlpha;
      rowEnabled = sipEnabledValue ? false : lumpsumEnabledValue;
    } else {
      rowAlpha = 0.0F;
      rowEnabled = false;
    }
    // Writes start here. Each is guarded by the mask of the values it uses, so a pass only touches
    // views whose inputs changed.
    if ((dirtyFlags & 0x9000000010000L) != 0) {
      TextViewBindingAdapter.setText(this.amountEditText, sipAmountValue);
    }
    // Bit 51 alone guards this block, so listeners and inverse listeners are attached on
    // full-refresh passes only, not on every data change.
    if ((dirtyFlags & 0x8000000000000L) != 0) {
      // The three plain text callbacks are null; only the inverse listener receives changes.
      TextViewBindingAdapter.setTextWatcher(this.amountEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, amountEditTextListener);
      this.infoIcon.setOnClickListener(mCallback1);
      AmountToWords.setTextAttrChanged(this.amountInWords, amountInputListener);
      this.folioField.setOnClickListener(mCallback3);
      this.lumpsumLayout.setOnClickListener(mCallback9);
      this.sipTypeOptionLayout.setOnClickListener(mCallback10);
      this.fundSipLayout.setOnClickListener(mCallback11);
      this.dateLayout.setOnClickListener(mCallback12);
      this.frequencyLayout.setOnClickListener(mCallback13);
      this.periodDetailLayout.setOnClickListener(mCallback14);
      this.nameLayout.setOnClickListener(mCallback15);
      this.installmentDetailLayout.setOnClickListener(mCallback16);
      this.endDateDetailLayout.setOnClickListener(mCallback18);
      this.sendAsLayout.setOnClickListener(mCallback19);
      this.sendAsOptionLayout.setOnClickListener(mCallback20);
      this.nomineeValueText.setOnClickListener(mCallback22);
      this.nomineeDetailText.setOnClickListener(mCallback24);
      TextViewBindingAdapter.setTextWatcher(this.searchField, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, searchTextListener);
      this.searchLayout.setOnClickListener(mCallback25);
      this.installmentCommonField.setOnClickListener(mCallback2);
      this.investButton.setOnClickListener(mCallback23);
      // A null plain listener means only the inverse listener is installed, so a user selection
      // flows back into frequencyOption.
      RadioGroupBindingAdapter.setListeners(this.frequencyGroup, (RadioGroup.OnCheckedChangeListener) null, frequencyOptionListener);
      TermsAndConditionsLayout.setCheckedAttrChanged(this.termsAndConditions, termsListener);
      this.startDateField.setOnClickListener(mCallback5);
      this.sipDetailField.setOnClickListener(mCallback6);
      this.fundField.setOnClickListener(mCallback4);
      this.secondDetailLayout.setOnClickListener(mCallback17);
      RadioGroupBindingAdapter.setListeners(this.paymentModeGroup, (RadioGroup.OnCheckedChangeListener) null, paymentModeListener);
      TermsAndConditionsLayout.setCheckedAttrChanged(this.nominationTerms, nominationListener);
      RadioGroupBindingAdapter.setListeners(this.mandateGroup, (RadioGroup.OnCheckedChangeListener) null, sipTypeListener);
      AmountToWordsFreedomSIP.setTextAttrChanged(this.amountInWordsSip, amountInWordsSipListener);
      this.endDateField.setOnClickListener(mCallback21);
      TermsAndConditionsLayout.setCheckedAttrChanged(this.declarationTerms, declarationTermsListener);
      // The agree check box gets both mCallback8, which reaches the view's onAgreeCheckedChanged,
      // and the inverse listener that stores the state in agreeChecked.
      CompoundButtonBindingAdapter.setListeners(this.agreeCheckBox, mCallback8, agreeCheckBoxListener);
      this.footerLayout.setOnClickListener(mCallback7);
    }
    if ((dirtyFlags & 0x9000000000004L) != 0) {
      TextViewBindingAdapter.setText(this.inputLabel, inputLabelValue);
    }
    if ((dirtyFlags & 0x9000010000000L) != 0) {
      TextViewBindingAdapter.setText(this.inputHint, inputHintTextValue);
    }
    if ((dirtyFlags & 0x9400000000000L) != 0) {
      this.inputError.setVisibility(amountEnabledInverseVisibility);
      this.lumpsumOption.setEnabled(amountEnabledValue);
    }
    if ((dirtyFlags & 0x9000000200000L) != 0) {
      this.amountInWords.setText(amountInputValue);
    }
    // Offsets and visibilities come from the daily block and are applied in one step, so the terms
    // layouts never mix offsets from two passes.
    if ((dirtyFlags & 0x9000000000400L) != 0) {
      this.sipLayout.setVisibility(dailyInverseVisibility);
      this.installmentCommonField.setVisibility(dailyInverseVisibility);
      TermsAndConditionsLayout.applyOffset(this.termsAndConditions, termsOffset);
      TermsAndConditionsLayout.applyOffset(this.nominationTerms, nominationOffset);
      this.declarationTerms.setVisibility(dailyInverseVisibility);
    }
    // sipEnabled=true shows period, dividers, nominee label, note, freedom SIP layout and end
    // date. It hides calendarIcon and maturityLayout and disables the regular SIP's two duration
    // rows, while the freedom SIP's own duration row (periodDetailLayout) takes the taps. False
    // reverses all of this.
    if ((dirtyFlags & 0x9000001000000L) != 0) {
      this.calendarIcon.setVisibility(sipEnabledInverseVisibility);
      this.maturityLayout.setVisibility(sipEnabledInverseVisibility);
      this.lumpsumLayout.setEnabled(sipDisabled);
      this.sipTypeOptionLayout.setEnabled(sipDisabled);
      this.periodLayout.setVisibility(sipEnabledVisibility);
      this.periodDetailLayout.setEnabled(sipEnabledValue);
      this.mandateDivider.setVisibility(sipEnabledVisibility);
      this.nomineeDivider.setVisibility(sipEnabledVisibility);
      this.nomineeLabelText.setVisibility(sipEnabledVisibility);
      this.sipNoteText.setVisibility(sipEnabledVisibility);
      this.freedomSipLayout.setVisibility(sipEnabledVisibility);
      this.endDateField.setVisibility(sipEnabledVisibility);
    }
    if ((dirtyFlags & 0x9000000004000L) != 0) {
      // folioField's enabled state and its record come from separate slots, 14 and 32.
      this.folioField.setEnabled(folioFieldEnabledValue);
    }
    if ((dirtyFlags & 0x9000100000000L) != 0) {
      CommonTransactionField.setRecord(this.folioField, folioRecordValue);
    }
    if ((dirtyFlags & 0x9000000008000L) != 0) {
      this.folioHint.setVisibility(FundInfo.visibilityFor(hintVisibleValue));
    }
    if ((dirtyFlags & 0x9000400000000L) != 0) {
      this.folioLayout.setVisibility(folioLayoutVisibility);
      this.folioDivider.setVisibility(folioLayoutVisibility);
    }
    if ((dirtyFlags & 0x9040000000000L) != 0) {
      this.summaryLayout.setVisibility(sipVisibleInverseVisibility);
      this.schemeList.setVisibility(sipVisibleVisibility);
      this.helpLayout.setVisibility(sipVisibleVisibility);
    }
    if ((dirtyFlags & 0x9000000020000L) != 0) {
      this.summaryDivider.setVisibility(topDividerVisibility);
      this.footerLayout.setVisibility(topDividerVisibility);
    }
    // Along with the six visibilities, the group's checked radio is reset to
    // SipModeRadios.getRadioId of the current mode, which may be null.
    if ((dirtyFlags & 0x9100000000000L) != 0) {
      this.lumpsumLayout.setVisibility(otmVisibility);
      this.sipTypeLayout.setVisibility(otmInverseVisibility);
      this.installmentLayout.setVisibility(otmInverseVisibility);
      this.endDateLayout.setVisibility(otmVisibility);
      this.sendAsOptionLayout.setVisibility(otmInverseVisibility);
      this.sendAsDivider.setVisibility(otmInverseVisibility);
      RadioGroupBindingAdapter.setCheckedButton(this.paymentModeGroup, SipModeRadios.getRadioId(paymentModeValue));
    }
    // One observable feeds several views. The blocks below pair statementText, endDateLabel,
    // folioText, sipModeText, startDateText, periodLabel, mandateText and installmentHint with
    // their views in the same way.
    if ((dirtyFlags & 0x9000000002000L) != 0) {
      TextViewBindingAdapter.setText(this.lumpsumText, hintTextValue);
      TextViewBindingAdapter.setText(this.sipTypeText, hintTextValue);
      TextViewBindingAdapter.setText(this.periodText, hintTextValue);
    }
    if ((dirtyFlags & 0x9008000000000L) != 0) {
      // View.setAlpha exists from API 11; on older builds only the enabled state changes.
      if (getBuildSdkInt() >= 11) {
        this.fundSipLayout.setAlpha(sipAlphaLevel);
        this.installmentDetailLayout.setAlpha(sipAlphaLevel);
      }
      this.fundSipLayout.setEnabled(sipAlphaValue);
      this.installmentDetailLayout.setEnabled(sipAlphaValue);
    }
    if ((dirtyFlags & 0x9080000000000L) != 0) {
      TextViewBindingAdapter.setText(this.fundSipText, statementTextValue);
      TextViewBindingAdapter.setText(this.installmentText, statementTextValue);
    }
    if ((dirtyFlags & 0x9000040000000L) != 0) {
      TextViewBindingAdapter.setText(this.fundSipDetailText, endDateLabelValue);
      TextViewBindingAdapter.setText(this.installmentDetailText, endDateLabelValue);
    }
    if ((dirtyFlags & 0x9000000000008L) != 0) {
      TextViewBindingAdapter.setText(this.dateText, folioTextValue);
      TextViewBindingAdapter.setText(this.nameText, folioTextValue);
    }
    if ((dirtyFlags & 0x9000020000000L) != 0) {
      TextViewBindingAdapter.setText(this.dateDetailText, sipModeTextValue);
      TextViewBindingAdapter.setText(this.nameDetailText, sipModeTextValue);
    }
    // Uses rowAlpha and rowEnabled from the second stage, so a lumpsumEnabled change alone is
    // enough to update all three rows.
    if ((dirtyFlags & 0x9000001000020L) != 0) {
      if (getBuildSdkInt() >= 11) {
        this.frequencyLayout.setAlpha(rowAlpha);
        this.sendAsLayout.setAlpha(rowAlpha);
        this.sendAsOptionLayout.setAlpha(rowAlpha);
      }
      this.frequencyLayout.setEnabled(rowEnabled);
      this.sendAsLayout.setEnabled(rowEnabled);
      this.sendAsOptionLayout.setEnabled(rowEnabled);
    }
    if ((dirtyFlags & 0x9000004000000L) != 0) {
      TextViewBindingAdapter.setText(this.frequencyOptionText, startDateTextValue);
      TextViewBindingAdapter.setText(this.sendAsText, startDateTextValue);
      TextViewBindingAdapter.setText(this.sendAsOptionText, startDateTextValue);
    }
    if ((dirtyFlags & 0x9000000100000L) != 0) {
      TextViewBindingAdapter.setText(this.frequencyValueText, periodLabelValue);
      TextViewBindingAdapter.setText(this.sendAsDetailText, periodLabelValue);
      TextViewBindingAdapter.setText(this.sendAsOptionDetailText, periodLabelValue);
    }
    if ((dirtyFlags & 0x9800000000000L) != 0) {
      TextViewBindingAdapter.setText(this.endDateText, mandateTextValue);
      TextViewBindingAdapter.setText(this.secondDetailText, mandateTextValue);
    }
    if ((dirtyFlags & 0x9000000400000L) != 0) {
      TextViewBindingAdapter.setText(this.endDateDetailText, installmentHintValue);
      TextViewBindingAdapter.setText(this.secondDetailValueText, installmentHintValue);
    }
    // CompoundButtonBindingAdapter.setChecked only calls setChecked when the state differs, so
    // writing back the model's value does not fire the inverse listener again.
    if ((dirtyFlags & 0x9000000000001L) != 0) {
      this.nomineeLayout.setVisibility(agreeCheckedVisibility);
      this.nominationTerms.setVisibility(agreeCheckedVisibility);
      this.progressContainer.setVisibility(agreeCheckedInverseVisibility);
      CompoundButtonBindingAdapter.setChecked(this.agreeCheckBox, agreeCheckedValue);
    }
    if ((dirtyFlags & 0x9000001000880L) != 0) {
      // The value comes from the rule in the comment above the second stage.
      this.nomineeDetailText.setVisibility(nomineeDetailVisibility);
    }
    if ((dirtyFlags & 0x9000000040000L) != 0) {
      this.bannerLayout.setVisibility(sipSettingsVisibility);
    }
    if ((dirtyFlags & 0x9000000800000L) != 0) {
      TextViewBindingAdapter.setText(this.searchField, searchTextValue);
    }
    if ((dirtyFlags & 0x9200000000000L) != 0) {
      CommonTransactionField.setRecord(this.installmentCommonField, installmentRecordValue);
    }
    // Visible only for checked agree plus the ENTER_NOMINEE_FOR_LI option; the mask is the agree
    // block's, so both inputs are current here.
    if ((dirtyFlags & 0x9000008000001L) != 0) {
      this.investButton.setVisibility(investButtonVisibility);
    }
    // Selects the radio id SipOptionMapper.optionToRadioId gives for the current option, which is
    // null without a model.
    if ((dirtyFlags & 0x9000008000000L) != 0) {
      RadioGroupBindingAdapter.setCheckedButton(this.frequencyGroup, SipOptionMapper.optionToRadioId(frequencyOptionValue));
    }
    if ((dirtyFlags & 0x9004000000000L) != 0) {
      this.termsLayout.setVisibility(termsVisibility);
    }
    if ((dirtyFlags & 0x9010000000000L) != 0) {
      this.termsAndConditions.setVisibility(termsCheckedVisibility);
    }
    // Visibility and checked state of termsAndConditions come from different slots, 40 and 4, and
    // are written independently.
    if ((dirtyFlags & 0x9000000000010L) != 0) {
      this.termsAndConditions.setChecked(termsCheckedValue);
    }
    if ((dirtyFlags & 0x9000000000040L) != 0) {
      this.yearlyOption.setEnabled(yearlyEnabledValue);
    }
    if ((dirtyFlags & 0x9000080000000L) != 0) {
      CommonTransactionField.setRecord(this.startDateField, startDateRecordValue);
    }
    if ((dirtyFlags & 0x9020000000000L) != 0) {
      CommonTransactionField.setRecord(this.sipDetailField, sipDetailRecordValue);
    }
    // installmentEnabled controls fundField here, while its record comes from selectedFund, slot
    // 9.
    if ((dirtyFlags & 0x9000000001000L) != 0) {
      this.fundField.setEnabled(installmentEnabledValue);
    }
    if ((dirtyFlags & 0x9000000000200L) != 0) {
      CommonTransactionField.setRecord(this.fundField, selectedFundValue);
    }
    if ((dirtyFlags & 0x9000200000000L) != 0) {
      this.nominationTerms.setChecked(nominationCheckedValue);
    }
    // The radio id comes from SipTypeMapper.toRadioId, the inverse of fromRadioGroup in
    // sipTypeListener.
    if ((dirtyFlags & 0x9000000080000L) != 0) {
      RadioGroupBindingAdapter.setCheckedButton(this.mandateGroup, SipTypeMapper.toRadioId(sipTypeValue));
    }
    if ((dirtyFlags & 0x9000000000100L) != 0) {
      TextViewBindingAdapter.setText(this.schemeNameText, schemeNameValue);
    }
    if ((dirtyFlags & 0x9001000000000L) != 0) {
      TextViewBindingAdapter.setText(this.ifscValueText, ifscTextValue);
    }
    if ((dirtyFlags & 0x9000002000000L) != 0) {
      this.amountInWordsSip.setText(amountWordsValue);
    }
    if ((dirtyFlags & 0x9000800000000L) != 0) {
      CommonTransactionField.setRecord(this.endDateField, endDateRecordValue);
    }
    if ((dirtyFlags & 0x9000000000002L) != 0) {
      this.declarationTerms.setChecked(declarationCheckedValue);
    }
    // rupeeText was formatted in the first section, only when slot 37 or the model was dirty.
    if ((dirtyFlags & 0x9002000000000L) != 0) {
      TextViewBindingAdapter.setText(this.rupeeAmountText, rupeeText);
    }
  }

  // Listener Stub Implementations
  @Override
  public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1) {
    // Only mCallback8 takes this path, so sourceId is not checked. The event goes to the current
    // view, and is dropped when no view is set.
    SipContract.SipView sipTransaction = mSipView;
    if (sipTransaction != null) {
      sipTransaction.onAgreeCheckedChanged(callbackArg_0, callbackArg_1);
    }
  }
  /**
   * Routes each click id to the view or order-details variable.
   */
  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    // Both targets are read at click time, so variables set after binding take effect without a
    // rebind. Each case calls its target only when that variable is non-null.
    SipOrderContract.SipOrderDetails sipOrderDetails = mSipOrderDetails;
    SipContract.SipView sipTransaction = mSipView;
    switch(sourceId) {
      // Id 24 is nomineeDetailText, routed to order details rather than the view.
      case 24: {
        if (sipOrderDetails != null) {
          sipOrderDetails.onNomineeDetailClicked();
        }
        break;
      }
      // Id 21 is endDateField, which is visible only while sipEnabled is true.
      case 21: {
        if (sipTransaction != null) {
          sipTransaction.onEndDateClicked();
        }
        break;
      }
      // Id 15 is nameLayout; id 12, dateLayout, calls the same method.
      case 15: {
        if (sipTransaction != null) {
          sipTransaction.onDateClicked();
        }
        break;
      }
      // Id 17 is secondDetailLayout; id 18, endDateDetailLayout, shares the handler.
      case 17: {
        if (sipTransaction != null) {
          sipTransaction.onEndDateDetailClicked();
        }
        break;
      }
      // Id 16 is installmentDetailLayout; id 11, fundSipLayout, also calls onFundSipClicked. Both
      // are disabled while sipAlpha is false.
      case 16: {
        if (sipTransaction != null) {
          sipTransaction.onFundSipClicked();
        }
        break;
      }
      // Id 4 is fundField, enabled by installmentEnabled.
      case 4: {
        if (sipTransaction != null) {
          sipTransaction.onFundClicked();
        }
        break;
      }
      // Id 10 is sipTypeOptionLayout; ids 9 (lumpsumLayout) and 14 (periodDetailLayout) call the
      // same method. Which of the three accepts taps depends on sipEnabled.
      case 10: {
        if (sipTransaction != null) {
          sipTransaction.onLumpsumClicked();
        }
        break;
      }
      case 18: {
        if (sipTransaction != null) {
          sipTransaction.onEndDateDetailClicked();
        }
        break;
      }
      // Id 1 is infoIcon.
      case 1: {
        if (sipTransaction != null) {
          sipTransaction.onInfoClicked();
        }
        break;
      }
      // Id 13 is frequencyLayout; ids 19 and 20, sendAsLayout and sendAsOptionLayout, share it,
      // and all three follow rowEnabled.
      case 13: {
        if (sipTransaction != null) {
          sipTransaction.onFrequencyClicked();
        }
        break;
      }
      case 19: {
        if (sipTransaction != null) {
          sipTransaction.onFrequencyClicked();
        }
        break;
      }
      case 11: {
        if (sipTransaction != null) {
          sipTransaction.onFundSipClicked();
        }
        break;
      }
      // Id 3 is folioField, routed to order details.
      case 3: {
        if (sipOrderDetails != null) {
          sipOrderDetails.onFolioClicked();
        }
        break;
      }
      case 14: {
        if (sipTransaction != null) {
          sipTransaction.onLumpsumClicked();
        }
        break;
      }
      // Id 6 is sipDetailField.
      case 6: {
        if (sipTransaction != null) {
          sipTransaction.onSipDetailClicked();
        }
        break;
      }
      // Id 2 is installmentCommonField, routed to order details.
      case 2: {
        if (sipOrderDetails != null) {
          sipOrderDetails.onInstallmentClicked();
        }
        break;
      }
      // Id 7 is footerLayout; this layout always passes false.
      case 7: {
        if (sipTransaction != null) {
          sipTransaction.onFooterClicked(false);
        }
        break;
      }
      // Id 5 is startDateField.
      case 5: {
        if (sipTransaction != null) {
          sipTransaction.onStartDateClicked();
        }
        break;
      }
      case 9: {
        if (sipTransaction != null) {
          sipTransaction.onLumpsumClicked();
        }
        break;
      }
      case 20: {
        if (sipTransaction != null) {
          sipTransaction.onFrequencyClicked();
        }
        break;
      }
      case 12: {
        if (sipTransaction != null) {
          sipTransaction.onDateClicked();
        }
        break;
      }
      // Id 22 is nomineeValueText.
      case 22: {
        if (sipTransaction != null) {
          sipTransaction.onNomineeValueClicked();
        }
        break;
      }
      // Id 23 is investButton, shown only under the agree and nominee option rule.
      case 23: {
        if (sipTransaction != null) {
          sipTransaction.onInvestClicked();
        }
        break;
      }
      // Id 25 is searchLayout, routed to order details.
      case 25: {
        if (sipOrderDetails != null) {
          sipOrderDetails.onSearchClicked();
        }
        break;
      }
      // Ids without a case do nothing; id 8 does not arrive here because it is the checked-change
      // wrapper.
      default:
        break;
    }
  }
  // dirty flags: each bit marks a variable or observable whose bindings must be re-evaluated
  private long mDirtyFlags = 0xffffffffffffffffL;
  /**
   * Starts with all bits set; the constructor's invalidateAll zeroes it before the first pass.
   * Branch bits are kept in the local copy inside executeBindings, so this field itself is never
   * set by a pass.
   */
  private long mDirtyFlags_1 = 0xffffffffffffffffL;
}
