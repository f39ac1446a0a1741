/*
 * Keeps the purchase form's views in step with a SubmitViewModel and sends user input back to it
 * and to two presenters. Each observable the view model exposes is registered under a local slot 0
 * to 38. A change sets that bit in dirtyFlags, and requestRebind schedules executeBindings, which
 * re-reads only the fields whose own bit, the view-model bit 39 or the full-refresh bit 42 is set,
 * then updates their views. InverseBindingListener fields copy edited text, radio choices and
 * check states into the view model. Numbered click and checked-change wrappers forward through the
 * _internalCallback methods to formCallbacks or purchaseCallbacks, which are read at event time.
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
import android.databinding.generated.callback.OnCheckedChangeListener;
import android.databinding.generated.callback.OnClickListener;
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
import android.widget.RelativeLayout;

import com.briteTo.R;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.purchase.PurchaseRadioMapper;
import com.briteTo.transaction.purchase.b.PurchaseContract;
import com.briteTo.transaction.purchase.checkout.SubmitContract;
import com.briteTo.transaction.purchase.checkout.SubmitViewModel;
import com.briteTo.transaction.tnc.TermsAndConditionsLayout;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.CommonTransactionField;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Binds one inflated purchase form. Every numbered click or checked-change wrapper made in the
 * constructor calls back into this object through the two listener interfaces, passing its source
 * id, and one switch on that id picks the presenter method.
 */
public class PurchaseFragmentBinding extends BasePurchaseFormBinding implements OnCheckedChangeListener.Listener, OnClickListener.Listener {

    /**
     * No layouts are included, so mapBindings has no included-layout slots to fill.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots in the bindings array for views found by id rather than by binding
     * tag; slots 42 to 47 are filled this way.
     */
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();

    static {
        // Each slot number must match the index the constructor casts. For example, the view with
        // id depo_id_i lands in bindings[46] and is handed to the base class as an ImageView, so a
        // changed number without the matching cast can pass the wrong view or fail the cast.
        viewIdToIndex.put(R.id.radio_net_banking, 42);
        viewIdToIndex.put(R.id.radio_debit_card, 43);
        viewIdToIndex.put(R.id.upi_i, 44);
        viewIdToIndex.put(R.id.purchase_radio_btn_non_otm, 45);
        viewIdToIndex.put(R.id.depo_id_i, 46);
        viewIdToIndex.put(R.id.trigger_on_maturity_with_checkbox, 47);
    }

    /**
     * Views bound only by this class and not exposed by the base class. Each is assigned once from
     * the bindings array in the constructor.
     */
    private final LinearLayout netBankingLayout;
    private final CommonTransactionField amountField;
    private final LinearLayout debitCardLayout;
    private final LinearLayout upiLayout;
    private final IPruMFTextView amountLabelA;
    private final IPruMFTextView amountLabelB;
    private final IPruMFTextView amountLabelC;
    private final LinearLayout depoIdLayout;
    private final View nonOtmRadioView;
    private final IPruMFTextView maturityLabel;
    private final IPruMFTextView headerLabel;
    private final FrameLayout bannerFrame;
    /**
     * Two-way path for firstEditText: every text change is copied into formState.investorEmail.
     * That marks slot 29 dirty and the pass writes the same text back, where
     * TextViewBindingAdapter.setText skips unchanged text, so the round trip stops. With a null
     * view model or a null field the edit is dropped.
     */
    private InverseBindingListener investorEmailTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textValue = TextViewBindingAdapter.getTextString(firstEditText);
            // formState is read when the change happens, not when the listener was built, so a
            // view model set after the first pass still receives edits.
            SubmitViewModel viewModel = formState;
            if ((viewModel != null)) {
                ObservableField<String> investorEmailObj = viewModel.investorEmail;
                if ((investorEmailObj != null)) {
                    investorEmailObj.set(textValue);
                }
            }
        }
    };
    /**
     * Same two-way path for secondEditText into investorName, which comes back to the view through
     * slot 24.
     */
    private InverseBindingListener investorNameTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textValue = TextViewBindingAdapter.getTextString(secondEditText);
            SubmitViewModel viewModel = formState;
            if ((viewModel != null)) {
                ObservableField<String> investorNameObj = viewModel.investorName;
                if ((investorNameObj != null)) {
                    investorNameObj.set(textValue);
                }
            }
        }
    };
    /**
     * Turns the checked button of optionsGroup into an OtmOption through PurchaseRadioMapper and
     * stores it in paymentMethodField. The reverse mapping, otmRadioId, is applied in
     * executeBindings when slot 12 is dirty, so a change to either mapping affects both
     * directions.
     */
    private InverseBindingListener paymentMethodRadioListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            PurchaseRadioMapper.OtmOption otm = PurchaseRadioMapper.otmFromRadio(optionsGroup);
            SubmitViewModel viewModel = formState;
            if ((viewModel != null)) {
                ObservableField<PurchaseRadioMapper.OtmOption> paymentMethodFieldObj = viewModel.paymentMethodField;
                if ((paymentMethodFieldObj != null)) {
                    paymentMethodFieldObj.set(otm);
                }
            }
        }
    };
    /**
     * Copies the AmountToWords view's text into formState.amount. The watcher is attached by
     * AmountToWords.setupWatcher in the first pass, and slot 13 carries the value back through
     * amountInWords.setText.
     */
    private InverseBindingListener amountTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textValue = amountInWords.getText();
            SubmitViewModel viewModel = formState;
            if ((viewModel != null)) {
                ObservableField<String> amountObj = viewModel.amount;
                if ((amountObj != null)) {
                    amountObj.set(textValue);
                }
            }
        }
    };
    /**
     * Turns the checked button of secondOptionsGroup into a PaymentMode and stores it in
     * paymentModeField, slot 4. The same group also carries paymentModeCheckedListener, so the
     * presenter hears the change as well.
     */
    private InverseBindingListener paymentModeRadioListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            PurchaseRadioMapper.PaymentMode mode = PurchaseRadioMapper.paymentModeFromRadio(secondOptionsGroup);
            SubmitViewModel viewModel = formState;
            if ((viewModel != null)) {
                ObservableField<PurchaseRadioMapper.PaymentMode> paymentModeFieldObj = viewModel.paymentModeField;
                if ((paymentModeFieldObj != null)) {
                    paymentModeFieldObj.set(mode);
                }
            }
        }
    };
    /**
     * Copies termsLayout's check state into confirmVisible. The pass writes confirmVisible back
     * through termsLayout.setChecked when slot 14 is dirty, so in this class the field acts as a
     * checked state, not a visibility.
     */
    private InverseBindingListener termsCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = termsLayout.isTermsChecked();
            SubmitViewModel viewModel = formState;
            if ((viewModel != null)) {
                ObservableBoolean confirmVisibleObj = viewModel.confirmVisible;
                if ((confirmVisibleObj != null)) {
                    confirmVisibleObj.set(checked);
                }
            }
        }
    };
    /**
     * Copies secondTermsLayout's check state into switchChecked, which slot 26 writes back into
     * the same layout.
     */
    private InverseBindingListener switchCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = secondTermsLayout.isTermsChecked();
            SubmitViewModel viewModel = formState;
            if ((viewModel != null)) {
                ObservableBoolean switchCheckedObj = viewModel.switchChecked;
                if ((switchCheckedObj != null)) {
                    switchCheckedObj.set(checked);
                }
            }
        }
    };
    /**
     * Copies agreeCheckBox's checked state into bottomVisible. For the reverse direction under
     * slot 17, CompoundButtonBindingAdapter.setChecked does nothing when the state already
     * matches, which ends the round trip.
     */
    private InverseBindingListener agreeCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = agreeCheckBox.isChecked();
            SubmitViewModel viewModel = formState;
            if ((viewModel != null)) {
                ObservableBoolean bottomVisibleObj = viewModel.bottomVisible;
                if ((bottomVisibleObj != null)) {
                    bottomVisibleObj.set(checked);
                }
            }
        }
    };
    /**
     * Copies inputEditText's text into referenceId, which slot 3 writes back into the same view.
     */
    private InverseBindingListener referenceIdTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textValue = TextViewBindingAdapter.getTextString(inputEditText);
            SubmitViewModel viewModel = formState;
            if ((viewModel != null)) {
                ObservableField<String> referenceIdObj = viewModel.referenceId;
                if ((referenceIdObj != null)) {
                    referenceIdObj.set(textValue);
                }
            }
        }
    };
    /**
     * Click wrappers built in the constructor with fixed source ids. _internalCallbackOnClick
     * switches on these ids, so an id changed in the constructor must change in that switch too.
     * Id 2 belongs to paymentModeCheckedListener.
     */
    private final View.OnClickListener primaryAmountClickListener;
    private final View.OnClickListener amountFieldClickListener;
    private final View.OnClickListener secondaryAmountClickListener;
    /**
     * The only checked-change wrapper, id 2. Its events reach _internalCallbackOnCheckedChanged,
     * which does not look at the id.
     */
    private final RadioGroup.OnCheckedChangeListener paymentModeCheckedListener;
    private final View.OnClickListener fourthAmountClickListener;
    private final View.OnClickListener footerClickListener;
    private final View.OnClickListener thirdAmountClickListener;
    private final View.OnClickListener fifthAmountClickListener;
    private final View.OnClickListener thirdContainerClickListener;
    private final View.OnClickListener checkboxRowClickListener;
    private final View.OnClickListener maturityLabelClickListener;
    // Bit set of bindings that still have to be re-evaluated
    private long dirtyFlags = -1;
    /**
     * Second dirty word, reset to 0 by invalidateAll and at the start of each pass. Inside
     * executeBindings only its local copy receives branch bits.
     */
    private long dirtyFlags2 = -1;

    /**
     * Public entry point: mapBindings walks root and collects 48 views into an array, by binding
     * tag or through viewIdToIndex, and the private constructor unpacks them.
     */
    public PurchaseFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 48, sIncludes, viewIdToIndex));
    }
    /**
     * Unpacks the bindings array into typed views. The 39 tells the base class how many observable
     * slots updateRegistration may use, matching slots 0 to 38 in onFieldChange. Each cast relies
     * on the layout putting the expected view type at that index; index 0 is the root
     * NestedScrollView.
     */
    private PurchaseFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 39
                , (CommonTransactionField) bindings[15]
                , (CommonTransactionField) bindings[4]
                , (IPruMFEditText) bindings[29]
                , (IPruMFEditText) bindings[28]
                , (ImageView) bindings[46]
                , (RadioGroup) bindings[13]
                , (IPruMFTextView) bindings[2]
                , (IPruMFTextView) bindings[3]
                , (AmountToWords) bindings[26]
                , (LinearLayout) bindings[1]
                , (RadioGroup) bindings[7]
                , (LinearLayout) bindings[40]
                , (TermsAndConditionsLayout) bindings[39]
                , (RadioButton) bindings[45]
                , (RadioButton) bindings[14]
                , (LinearLayout) bindings[41]
                , (RadioButton) bindings[43]
                , (RadioButton) bindings[42]
                , (RadioButton) bindings[10]
                , (RadioButton) bindings[9]
                , (RadioButton) bindings[8]
                , (RecyclerView) bindings[30]
                , (CommonTransactionField) bindings[21]
                , (CommonTransactionField) bindings[22]
                , (CommonTransactionField) bindings[20]
                , (NestedScrollView) bindings[0]
                , (TermsAndConditionsLayout) bindings[38]
                , (IPruMFTextView) bindings[37]
                , (LinearLayout) bindings[36]
                , null
                , (IPruMFTextView) bindings[32]
                , (CheckBox) bindings[34]
                , (RelativeLayout) bindings[33]
                , (IPruMFTextView) bindings[47]
                , null
                , (ImageView) bindings[44]
                , (LinearLayout) bindings[11]
                , (IPruMFEditText) bindings[18]
        );
        // Removes the tag each view carried so mapBindings could find it; once the view is bound
        // the tag has no further use.
        this.primaryAmountField.setTag(null);
        this.secondaryAmountField.setTag(null);
        this.firstEditText.setTag(null);
        this.secondEditText.setTag(null);
        this.optionsGroup.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.amountInWords.setTag(null);
        this.optionsContainer.setTag(null);
        this.secondOptionsGroup.setTag(null);
        // Views kept only here are assigned and untagged in pairs, and each cast index must agree
        // with the layout.
        this.netBankingLayout = (LinearLayout) bindings[12];
        this.netBankingLayout.setTag(null);
        this.amountField = (CommonTransactionField) bindings[16];
        this.amountField.setTag(null);
        this.debitCardLayout = (LinearLayout) bindings[17];
        this.debitCardLayout.setTag(null);
        this.upiLayout = (LinearLayout) bindings[19];
        this.upiLayout.setTag(null);
        this.amountLabelA = (IPruMFTextView) bindings[23];
        this.amountLabelA.setTag(null);
        this.amountLabelB = (IPruMFTextView) bindings[24];
        this.amountLabelB.setTag(null);
        this.amountLabelC = (IPruMFTextView) bindings[25];
        this.amountLabelC.setTag(null);
        this.depoIdLayout = (LinearLayout) bindings[27];
        this.depoIdLayout.setTag(null);
        this.nonOtmRadioView = (View) bindings[31];
        this.nonOtmRadioView.setTag(null);
        this.maturityLabel = (IPruMFTextView) bindings[35];
        this.maturityLabel.setTag(null);
        this.headerLabel = (IPruMFTextView) bindings[5];
        this.headerLabel.setTag(null);
        this.bannerFrame = (FrameLayout) bindings[6];
        this.bannerFrame.setTag(null);
        this.secondContainer.setTag(null);
        this.termsLayout.setTag(null);
        this.optionTwoButton.setTag(null);
        this.thirdContainer.setTag(null);
        this.optionFiveButton.setTag(null);
        this.optionSixButton.setTag(null);
        this.optionSevenButton.setTag(null);
        this.itemList.setTag(null);
        this.thirdAmountField.setTag(null);
        this.fourthAmountField.setTag(null);
        this.fifthAmountField.setTag(null);
        this.scrollContainer.setTag(null);
        this.secondTermsLayout.setTag(null);
        this.noteText.setTag(null);
        this.noteContainer.setTag(null);
        this.footerText.setTag(null);
        this.agreeCheckBox.setTag(null);
        this.checkboxRow.setTag(null);
        this.bottomContainer.setTag(null);
        this.inputEditText.setTag(null);
        // Links root to this binding object so the binding can be looked up again from the root
        // view.
        setRootTag(root);
        // Source ids used by _internalCallbackOnClick: 1 secondaryAmountField, 3
        // primaryAmountField, 4 amountField, 5 fifthAmountField, 6 thirdAmountField, 7
        // fourthAmountField, 8 footerText, 9 checkboxRow, 10 maturityLabel, 11 thirdContainer. Id
        // 2 is the payment-mode radio group.
        this.primaryAmountClickListener = new OnClickListener(this, 3);
        this.amountFieldClickListener = new OnClickListener(this, 4);
        this.secondaryAmountClickListener = new OnClickListener(this, 1);
        this.paymentModeCheckedListener = new OnCheckedChangeListener(this, 2);
        this.fourthAmountClickListener = new OnClickListener(this, 7);
        this.footerClickListener = new OnClickListener(this, 8);
        this.thirdAmountClickListener = new OnClickListener(this, 6);
        this.fifthAmountClickListener = new OnClickListener(this, 5);
        this.thirdContainerClickListener = new OnClickListener(this, 11);
        this.checkboxRowClickListener = new OnClickListener(this, 9);
        this.maturityLabelClickListener = new OnClickListener(this, 10);
        // Sets the full-refresh bit, so the first pass reads every field and attaches all
        // listeners. It also replaces the -1 the flag fields start with before the constructor
        // returns.
        invalidateAll();
    }

    /**
     * Sets only bit 42 rather than every bit. Every field mask includes bit 42, so this one bit
     * forces every section of executeBindings to run, including the once-only listener wiring.
     * Pending bits from earlier changes are overwritten, which loses nothing because bit 42 covers
     * them.
     */
    @Override
    public void invalidateAll() {
        // Flags are written from observable callbacks and setters and read by the binding pass, so
        // every access holds the lock on this object.
        synchronized (this) {
            dirtyFlags = 0x40000000000L;
            dirtyFlags2 = 0x0L;
        }
        // Schedules executeBindings rather than running it at once, so several invalidations
        // before the next frame collapse into one pass.
        requestRebind();
    }

    /**
     * True while a change has been recorded but not yet applied. A pass clears both words at its
     * start.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0 || dirtyFlags2 != 0;
        }
    }

    /**
     * Swaps the view model. Bit 39 is part of every field mask, so the next pass re-reads all 39
     * observables from the new model, and updateRegistration moves each slot's listener off the
     * old model's fields. Example: after this call dirtyFlags contains 0x8000000000, and
     * 0x8000000000 & 0x48000000001 is nonzero, so secondContainer's visibility is recomputed. A
     * null model leaves strings null, booleans false and most optional views GONE.
     */
    @Override
    public void setFormState(SubmitViewModel formState) {
        this.formState = formState;
        synchronized (this) {
            dirtyFlags |= 0x8000000000L;
        }
        // Tells property-change listeners on this binding that a variable changed; the views
        // themselves are updated later by the scheduled pass.
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    /**
     * Bit 40 lies outside the 0x4ffffffffff mask that guards the read phase, and no view update
     * tests it. The presenter is read only when a click arrives, so this call just stores it and
     * schedules a pass that changes no view.
     */
    @Override
    public void setPurchaseCallbacks(PurchaseContract.Presenter purchaseCallbacks) {
        this.purchaseCallbacks = purchaseCallbacks;
        synchronized (this) {
            dirtyFlags |= 0x10000000000L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    /**
     * Works like setPurchaseCallbacks but uses bit 41. formCallbacks is read by both
     * _internalCallback methods at event time, so a presenter set after the first pass still
     * receives events.
     */
    @Override
    public void setFormCallbacks(SubmitContract.SubmitPresenter formCallbacks) {
        this.formCallbacks = formCallbacks;
        synchronized (this) {
            dirtyFlags |= 0x20000000000L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    /**
     * Called by the base class when a registered observable notifies. localFieldId is the slot
     * passed to updateRegistration in executeBindings, so case n always handles the field
     * registered as n. Returning true makes the base class schedule a rebind; an unknown slot
     * returns false and is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Each cast must match the type registered under the same slot in executeBindings.
            // Slot 0, for example, is always an ObservableBoolean.
            case 0: {
                return markDirtyBit0((ObservableBoolean) object, fieldId);
            }
            case 1: {
                return markDirtyBit1((ObservableField<String>) object, fieldId);
            }
            case 2: {
                return markDirtyBit2((ObservableBoolean) object, fieldId);
            }
            case 3: {
                return markDirtyBit3((ObservableField<String>) object, fieldId);
            }
            case 4: {
                return markDirtyBit4((ObservableField<PurchaseRadioMapper.PaymentMode>) object, fieldId);
            }
            case 5: {
                return markDirtyBit5((ObservableField<TransactionRecord>) object, fieldId);
            }
            case 6: {
                return markDirtyBit6((ObservableBoolean) object, fieldId);
            }
            case 7: {
                return markDirtyBit7((ObservableField<TransactionRecord>) object, fieldId);
            }
            case 8: {
                return markDirtyBit8((ObservableBoolean) object, fieldId);
            }
            case 9: {
                return markDirtyBit9((ObservableBoolean) object, fieldId);
            }
            case 10: {
                return markDirtyBit10((ObservableBoolean) object, fieldId);
            }
            case 11: {
                return markDirtyBit11((ObservableBoolean) object, fieldId);
            }
            case 12: {
                return markDirtyBit12((ObservableField<PurchaseRadioMapper.OtmOption>) object, fieldId);
            }
            case 13: {
                return markDirtyBit13((ObservableField<String>) object, fieldId);
            }
            case 14: {
                return markDirtyBit14((ObservableBoolean) object, fieldId);
            }
            case 15: {
                return markDirtyBit15((ObservableBoolean) object, fieldId);
            }
            case 16: {
                return markDirtyBit16((ObservableBoolean) object, fieldId);
            }
            case 17: {
                return markDirtyBit17((ObservableBoolean) object, fieldId);
            }
            case 18: {
                return markDirtyBit18((ObservableField<String>) object, fieldId);
            }
            case 19: {
                return markDirtyBit19((ObservableBoolean) object, fieldId);
            }
            case 20: {
                return markDirtyBit20((ObservableBoolean) object, fieldId);
            }
            case 21: {
                return markDirtyBit21((ObservableBoolean) object, fieldId);
            }
            case 22: {
                return markDirtyBit22((ObservableField<TransactionRecord>) object, fieldId);
            }
            case 23: {
                return markDirtyBit23((ObservableField<TransactionRecord>) object, fieldId);
            }
            case 24: {
                return markDirtyBit24((ObservableField<String>) object, fieldId);
            }
            case 25: {
                return markDirtyBit25((ObservableField<String>) object, fieldId);
            }
            case 26: {
                return markDirtyBit26((ObservableBoolean) object, fieldId);
            }
            case 27: {
                return markDirtyBit27((ObservableField<String>) object, fieldId);
            }
            case 28: {
                return markDirtyBit28((ObservableBoolean) object, fieldId);
            }
            case 29: {
                return markDirtyBit29((ObservableField<String>) object, fieldId);
            }
            case 30: {
                return markDirtyBit30((ObservableBoolean) object, fieldId);
            }
            case 31: {
                return markDirtyBit31((ObservableBoolean) object, fieldId);
            }
            case 32: {
                return markDirtyBit32((ObservableField<TransactionRecord>) object, fieldId);
            }
            case 33: {
                return markDirtyBit33((ObservableBoolean) object, fieldId);
            }
            case 34: {
                return markDirtyBit34((ObservableBoolean) object, fieldId);
            }
            case 35: {
                return markDirtyBit35((ObservableBoolean) object, fieldId);
            }
            case 36: {
                return markDirtyBit36((ObservableField<String>) object, fieldId);
            }
            case 37: {
                return markDirtyBit37((ObservableField<TransactionRecord>) object, fieldId);
            }
            case 38: {
                return markDirtyBit38((ObservableField<String>) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Sets bit 0 only for fieldId 0, which ObservableBoolean and ObservableField report when set
     * is called; any other id returns false and schedules nothing. Bit 0 drives secondContainer's
     * visibility through mask 0x48000000001.
     */
    private boolean markDirtyBit0(ObservableBoolean secondContainerVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 1 (0x2) re-reads title into titleText.
     */
    private boolean markDirtyBit1(ObservableField<String> title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 2 (0x4) recomputes debitCardLayout's visibility.
     */
    private boolean markDirtyBit2(ObservableBoolean debitCardVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 3 (0x8) rewrites inputEditText. A referenceId change reaches the view this way,
     * including one echoed from referenceIdTextListener.
     */
    private boolean markDirtyBit3(ObservableField<String> referenceId, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 4 (0x10) re-checks the button in secondOptionsGroup that matches the PaymentMode.
     */
    private boolean markDirtyBit4(ObservableField<PurchaseRadioMapper.PaymentMode> paymentModeField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 5 (0x20) rebinds amountField from its TransactionRecord.
     */
    private boolean markDirtyBit5(ObservableField<TransactionRecord> amountRecord, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 6 (0x40) updates fourthAmountField's visibility.
     */
    private boolean markDirtyBit6(ObservableBoolean fourthAmountVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 7 (0x80) rebinds fifthAmountField from its record.
     */
    private boolean markDirtyBit7(ObservableField<TransactionRecord> fifthAmountRecord, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 8 (0x100) drives the whole hideOtmSection group: netBankingLayout, termsLayout's terms
     * type, and five views that move opposite to netBankingLayout.
     */
    private boolean markDirtyBit8(ObservableBoolean hideOtmSection, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 9 (0x200) updates fifthAmountField's enabled state.
     */
    private boolean markDirtyBit9(ObservableBoolean fifthAmountEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 10 (0x400) updates footerText's visibility.
     */
    private boolean markDirtyBit10(ObservableBoolean footerVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 11 (0x800) updates primaryAmountField's enabled state.
     */
    private boolean markDirtyBit11(ObservableBoolean primaryAmountEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 12 (0x1000) re-checks the optionsGroup button mapped from the OtmOption.
     */
    private boolean markDirtyBit12(ObservableField<PurchaseRadioMapper.OtmOption> paymentMethodField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 13 (0x2000) pushes amount into amountInWords.
     */
    private boolean markDirtyBit13(ObservableField<String> amount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 14 (0x4000) sets termsLayout's checked state from confirmVisible.
     */
    private boolean markDirtyBit14(ObservableBoolean confirmVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 15 (0x8000) updates depoIdLayout's visibility.
     */
    private boolean markDirtyBit15(ObservableBoolean depoIdVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 16 (0x10000) updates termsLayout's visibility, separately from its checked state on bit
     * 14.
     */
    private boolean markDirtyBit16(ObservableBoolean termsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 17 (0x20000) sets agreeCheckBox's checked state from bottomVisible.
     */
    private boolean markDirtyBit17(ObservableBoolean bottomVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 18 (0x40000) re-reads subtitle into subtitleText.
     */
    private boolean markDirtyBit18(ObservableField<String> subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 19 (0x80000) enables or disables optionTwoButton and optionFiveButton together.
     */
    private boolean markDirtyBit19(ObservableBoolean radioOptionsEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 20 (0x100000) updates optionSixButton's visibility.
     */
    private boolean markDirtyBit20(ObservableBoolean optionSixVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 21 (0x200000) updates primaryAmountField's visibility.
     */
    private boolean markDirtyBit21(ObservableBoolean primaryAmountVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 22 (0x400000) rebinds thirdAmountField.
     */
    private boolean markDirtyBit22(ObservableField<TransactionRecord> thirdAmountRecord, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 23 (0x800000) rebinds primaryAmountField. Its visibility and enabled state come from
     * bits 21 and 11.
     */
    private boolean markDirtyBit23(ObservableField<TransactionRecord> primaryAmountRecord, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 24 (0x1000000) writes investorName into secondEditText.
     */
    private boolean markDirtyBit24(ObservableField<String> investorName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 25 (0x2000000) reformats amountLabelB through rupee_with_arg.
     */
    private boolean markDirtyBit25(ObservableField<String> amountB, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 26 (0x4000000) sets secondTermsLayout's checked state.
     */
    private boolean markDirtyBit26(ObservableBoolean switchChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 27 (0x8000000) reformats noteText through rupee_with_arg.
     */
    private boolean markDirtyBit27(ObservableField<String> noteAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 28 (0x10000000) updates optionSevenButton and bottomContainer, which share one
     * visibility.
     */
    private boolean markDirtyBit28(ObservableBoolean optionSevenVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 29 (0x20000000) writes investorEmail into firstEditText.
     */
    private boolean markDirtyBit29(ObservableField<String> investorEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 30 (0x40000000) updates thirdContainer's enabled state.
     */
    private boolean markDirtyBit30(ObservableBoolean thirdContainerEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 31 (0x80000000) updates checkboxRow's visibility. The L suffix matters here: as an int
     * this literal would be negative and would set every bit from 31 to 63 when widened to long.
     */
    private boolean markDirtyBit31(ObservableBoolean checkboxRowVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 32 (0x100000000), the first slot beyond int range, rebinds fourthAmountField.
     */
    private boolean markDirtyBit32(ObservableField<TransactionRecord> fourthAmountRecord, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 33 (0x200000000) updates amountField's visibility.
     */
    private boolean markDirtyBit33(ObservableBoolean amountFieldVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 34 (0x400000000) shows itemList, nonOtmRadioView and noteContainer and hides upiLayout,
     * or the reverse.
     */
    private boolean markDirtyBit34(ObservableBoolean itemListVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 35 (0x800000000) updates maturityLabel's visibility.
     */
    private boolean markDirtyBit35(ObservableBoolean maturityLabelVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x800000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 36 (0x1000000000) sets amountLabelC without formatting.
     */
    private boolean markDirtyBit36(ObservableField<String> amountC, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 37 (0x2000000000) rebinds secondaryAmountField. Together with bits 39 and 42 it forms
     * mask 0x4a000000000.
     */
    private boolean markDirtyBit37(ObservableField<TransactionRecord> secondaryAmountRecord, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2000000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 38 (0x4000000000), the last observable slot, reformats amountLabelA. Its mask
     * 0x4c000000000 is bits 38, 39 and 42.
     */
    private boolean markDirtyBit38(ObservableField<String> amountA, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs after requestRebind: takes a snapshot of the flags, computes each value whose section
     * is dirty, then applies only those values to views. Each apply step tests the same mask as
     * its compute step, so a value that was not recomputed is never applied.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        long dirtyFlags2;
        // Copies and clears both words under the lock. A field that changes while views are being
        // updated then sets a fresh bit and gets its own later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
            dirtyFlags2 = this.dirtyFlags2;
            this.dirtyFlags2 = 0;
        }
        // formState is read once, so every section of this pass works on the same model even if
        // setFormState runs meanwhile.
        SubmitViewModel viewModel = formState;
        // These defaults are placeholders; each is overwritten in its section before the matching
        // apply step uses it.
        int secondContainerVisibility = 0;
        String titleValue = null;
        int debitCardLayoutVisibility = 0;
        String referenceIdValue = null;
        PurchaseRadioMapper.PaymentMode paymentModeValue = null;
        TransactionRecord amountRecordValue = null;
        int fourthAmountVisibility = 0;
        TransactionRecord fifthAmountRecordValue = null;
        int otmViewsVisibility = 0;
        int netBankingLayoutVisibility = 0;
        int termsType = 0;
        boolean fifthAmountEnabledValue = false;
        int footerVisibility = 0;
        boolean primaryAmountEnabledValue = false;
        PurchaseRadioMapper.OtmOption paymentMethodValue = null;
        String amountValue = null;
        boolean confirmVisibleValue = false;
        int depoIdLayoutVisibility = 0;
        int termsLayoutVisibility = 0;
        boolean bottomVisibleValue = false;
        String subtitleValue = null;
        boolean radioOptionsEnabledValue = false;
        int optionSixVisibility = 0;
        int primaryAmountVisibility = 0;
        TransactionRecord thirdAmountRecordValue = null;
        TransactionRecord primaryAmountRecordValue = null;
        String investorNameValue = null;
        String amountLabelBText = null;
        boolean switchCheckedValue = false;
        String noteAmountText = null;
        int optionSevenVisibility = 0;
        String investorEmailValue = null;
        boolean thirdContainerEnabledValue = false;
        int checkboxRowVisibility = 0;
        TransactionRecord fourthAmountRecordValue = null;
        int amountFieldVisibility = 0;
        int upiLayoutVisibility = 0;
        int itemListVisibility = 0;
        int maturityLabelVisibility = 0;
        String amountCValue = null;
        TransactionRecord secondaryAmountRecordValue = null;
        String amountLabelAText = null;

        // The read phase runs only when an observable slot (bits 0 to 38), the model (bit 39) or a
        // full refresh (bit 42) is dirty. Bits 40 and 41 from the presenter setters are left out
        // because no view depends on the presenters.
        if ((dirtyFlags & 0x4ffffffffffL) != 0) {
            // Each section follows one pattern: fetch the field from the model, re-register it
            // under its slot (null unregisters, as happens with a null model), read its value,
            // then derive the view value. Example with a null model: secondContainerVisible stays
            // null, its value is false, and secondContainerVisibility becomes View.GONE.
            if ((dirtyFlags & 0x48000000001L) != 0) {
                ObservableBoolean secondContainerVisible = null;
                if (viewModel != null) {
                    secondContainerVisible = viewModel.secondContainerVisible;
                }
                // Re-registering moves the listener onto the new model's field after setFormState;
                // without it slot 0 would keep watching the old field.
                updateRegistration(0, secondContainerVisible);
                boolean secondContainerVisibleValue = false;
                if (secondContainerVisible != null) {
                    secondContainerVisibleValue = secondContainerVisible.get();
                }
                // Records which branch of the visibility choice was taken as a high bit in the
                // local copy only. The field was already cleared, so these bits never count as
                // pending.
                if ((dirtyFlags & 0x48000000001L) != 0) {
                    if (secondContainerVisibleValue) {
                        dirtyFlags |= 0x4000000000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000000000L;
                    }
                }
                secondContainerVisibility = secondContainerVisibleValue ? View.VISIBLE : View.GONE;
            }
            // Text fields are read as they are. A null field or model gives null, which
            // TextViewBindingAdapter.setText shows as empty text.
            if ((dirtyFlags & 0x48000000002L) != 0) {
                ObservableField<String> title = null;
                if (viewModel != null) {
                    title = viewModel.title;
                }
                updateRegistration(1, title);
                if (title != null) {
                    titleValue = title.get();
                }
            }
            if ((dirtyFlags & 0x48000000004L) != 0) {
                ObservableBoolean debitCardVisible = null;
                if (viewModel != null) {
                    debitCardVisible = viewModel.debitCardVisible;
                }
                updateRegistration(2, debitCardVisible);
                boolean debitCardVisibleValue = false;
                if (debitCardVisible != null) {
                    debitCardVisibleValue = debitCardVisible.get();
                }
                if ((dirtyFlags & 0x48000000004L) != 0) {
                    if (debitCardVisibleValue) {
                        dirtyFlags |= 0x400000000000000L;
                    } else {
                        dirtyFlags |= 0x200000000000000L;
                    }
                }
                debitCardLayoutVisibility = debitCardVisibleValue ? View.VISIBLE : View.GONE;
            }
            // The value goes back into inputEditText and, together with referenceIdTextListener,
            // closes the two-way loop for slot 3.
            if ((dirtyFlags & 0x48000000008L) != 0) {
                ObservableField<String> referenceId = null;
                if (viewModel != null) {
                    referenceId = viewModel.referenceId;
                }
                updateRegistration(3, referenceId);
                if (referenceId != null) {
                    referenceIdValue = referenceId.get();
                }
            }
            // The PaymentMode is turned into a radio id later by
            // PurchaseRadioMapper.paymentModeRadioId; a null value is passed to it unchanged.
            if ((dirtyFlags & 0x48000000010L) != 0) {
                ObservableField<PurchaseRadioMapper.PaymentMode> paymentModeField = null;
                if (viewModel != null) {
                    paymentModeField = viewModel.paymentModeField;
                }
                updateRegistration(4, paymentModeField);
                if (paymentModeField != null) {
                    paymentModeValue = paymentModeField.get();
                }
            }
            // TransactionRecord values are handed whole to
            // CommonTransactionField.bindCommonListItem; this class never looks inside them.
            if ((dirtyFlags & 0x48000000020L) != 0) {
                ObservableField<TransactionRecord> amountRecord = null;
                if (viewModel != null) {
                    amountRecord = viewModel.amountRecord;
                }
                updateRegistration(5, amountRecord);
                if (amountRecord != null) {
                    amountRecordValue = amountRecord.get();
                }
            }
            if ((dirtyFlags & 0x48000000040L) != 0) {
                ObservableBoolean fourthAmountVisible = null;
                if (viewModel != null) {
                    fourthAmountVisible = viewModel.fourthAmountVisible;
                }
                updateRegistration(6, fourthAmountVisible);
                boolean fourthAmountVisibleValue = false;
                if (fourthAmountVisible != null) {
                    fourthAmountVisibleValue = fourthAmountVisible.get();
                }
                if ((dirtyFlags & 0x48000000040L) != 0) {
                    if (fourthAmountVisibleValue) {
                        dirtyFlags |= 0x1000000000000L;
                    } else {
                        dirtyFlags |= 0x800000000000L;
                    }
                }
                fourthAmountVisibility = fourthAmountVisibleValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x48000000080L) != 0) {
                ObservableField<TransactionRecord> fifthAmountRecord = null;
                if (viewModel != null) {
                    fifthAmountRecord = viewModel.fifthAmountRecord;
                }
                updateRegistration(7, fifthAmountRecord);
                if (fifthAmountRecord != null) {
                    fifthAmountRecordValue = fifthAmountRecord.get();
                }
            }
            // One flag drives seven views, partly in opposite directions. Example: hideOtmSection
            // true makes netBankingLayout VISIBLE, sets termsType to 36, and makes
            // secondaryAmountField, optionsContainer, headerLabel, bannerFrame and
            // secondTermsLayout GONE; false gives the reverse and termsType 35. A null model
            // counts as false.
            if ((dirtyFlags & 0x48000000100L) != 0) {
                ObservableBoolean hideOtmSection = null;
                if (viewModel != null) {
                    hideOtmSection = viewModel.hideOtmSection;
                }
                updateRegistration(8, hideOtmSection);
                boolean hideOtmSectionValue = false;
                if (hideOtmSection != null) {
                    hideOtmSectionValue = hideOtmSection.get();
                }
                if ((dirtyFlags & 0x48000000100L) != 0) {
                    if (hideOtmSectionValue) {
                        // Three branch bits are recorded at once because three values are derived
                        // from this one flag.
                        dirtyFlags2 |= 0x4L | 0x10L | 0x4000L;
                    } else {
                        dirtyFlags2 |= 0x2L | 0x8L | 0x2000L;
                    }
                }
                netBankingLayoutVisibility = hideOtmSectionValue ? View.VISIBLE : View.GONE;
                termsType = hideOtmSectionValue ? 36 : 35;
                otmViewsVisibility = hideOtmSectionValue ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x48000000200L) != 0) {
                ObservableBoolean fifthAmountEnabled = null;
                if (viewModel != null) {
                    fifthAmountEnabled = viewModel.fifthAmountEnabled;
                }
                updateRegistration(9, fifthAmountEnabled);
                if (fifthAmountEnabled != null) {
                    fifthAmountEnabledValue = fifthAmountEnabled.get();
                }
            }
            if ((dirtyFlags & 0x48000000400L) != 0) {
                ObservableBoolean footerVisible = null;
                if (viewModel != null) {
                    footerVisible = viewModel.footerVisible;
                }
                updateRegistration(10, footerVisible);
                boolean footerVisibleValue = false;
                if (footerVisible != null) {
                    footerVisibleValue = footerVisible.get();
                }
                // The footer branch bits are split across both local words, but like the others
                // they never leave this pass.
                if ((dirtyFlags & 0x48000000400L) != 0) {
                    if (footerVisibleValue) {
                        dirtyFlags2 |= 0x1L;
                    } else {
                        dirtyFlags |= 0x8000000000000000L;
                    }
                }
                footerVisibility = footerVisibleValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x48000000800L) != 0) {
                ObservableBoolean primaryAmountEnabled = null;
                if (viewModel != null) {
                    primaryAmountEnabled = viewModel.primaryAmountEnabled;
                }
                updateRegistration(11, primaryAmountEnabled);
                if (primaryAmountEnabled != null) {
                    primaryAmountEnabledValue = primaryAmountEnabled.get();
                }
            }
            if ((dirtyFlags & 0x48000001000L) != 0) {
                ObservableField<PurchaseRadioMapper.OtmOption> paymentMethodField = null;
                if (viewModel != null) {
                    paymentMethodField = viewModel.paymentMethodField;
                }
                updateRegistration(12, paymentMethodField);
                if (paymentMethodField != null) {
                    paymentMethodValue = paymentMethodField.get();
                }
            }
            if ((dirtyFlags & 0x48000002000L) != 0) {
                ObservableField<String> amount = null;
                if (viewModel != null) {
                    amount = viewModel.amount;
                }
                updateRegistration(13, amount);
                if (amount != null) {
                    amountValue = amount.get();
                }
            }
            // confirmVisible is applied as termsLayout's checked state, and termsCheckedListener
            // writes it from the same view.
            if ((dirtyFlags & 0x48000004000L) != 0) {
                ObservableBoolean confirmVisible = null;
                if (viewModel != null) {
                    confirmVisible = viewModel.confirmVisible;
                }
                updateRegistration(14, confirmVisible);
                if (confirmVisible != null) {
                    confirmVisibleValue = confirmVisible.get();
                }
            }
            if ((dirtyFlags & 0x48000008000L) != 0) {
                ObservableBoolean depoIdVisible = null;
                if (viewModel != null) {
                    depoIdVisible = viewModel.depoIdVisible;
                }
                updateRegistration(15, depoIdVisible);
                boolean depoIdVisibleValue = false;
                if (depoIdVisible != null) {
                    depoIdVisibleValue = depoIdVisible.get();
                }
                if ((dirtyFlags & 0x48000008000L) != 0) {
                    if (depoIdVisibleValue) {
                        dirtyFlags2 |= 0x40L;
                    } else {
                        dirtyFlags2 |= 0x20L;
                    }
                }
                depoIdLayoutVisibility = depoIdVisibleValue ? View.VISIBLE : View.GONE;
            }
            // termsVisible controls only termsLayout's visibility, independently of the terms type
            // chosen by hideOtmSection.
            if ((dirtyFlags & 0x48000010000L) != 0) {
                ObservableBoolean termsVisible = null;
                if (viewModel != null) {
                    termsVisible = viewModel.termsVisible;
                }
                updateRegistration(16, termsVisible);
                boolean termsVisibleValue = false;
                if (termsVisible != null) {
                    termsVisibleValue = termsVisible.get();
                }
                if ((dirtyFlags & 0x48000010000L) != 0) {
                    if (termsVisibleValue) {
                        dirtyFlags |= 0x10000000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000000L;
                    }
                }
                termsLayoutVisibility = termsVisibleValue ? View.VISIBLE : View.GONE;
            }
            // bottomVisible is applied as agreeCheckBox's checked state, not as a visibility.
            if ((dirtyFlags & 0x48000020000L) != 0) {
                ObservableBoolean bottomVisible = null;
                if (viewModel != null) {
                    bottomVisible = viewModel.bottomVisible;
                }
                updateRegistration(17, bottomVisible);
                if (bottomVisible != null) {
                    bottomVisibleValue = bottomVisible.get();
                }
            }
            if ((dirtyFlags & 0x48000040000L) != 0) {
                ObservableField<String> subtitle = null;
                if (viewModel != null) {
                    subtitle = viewModel.subtitle;
                }
                updateRegistration(18, subtitle);
                if (subtitle != null) {
                    subtitleValue = subtitle.get();
                }
            }
            // One value enables or disables two radio buttons at once.
            if ((dirtyFlags & 0x48000080000L) != 0) {
                ObservableBoolean radioOptionsEnabled = null;
                if (viewModel != null) {
                    radioOptionsEnabled = viewModel.radioOptionsEnabled;
                }
                updateRegistration(19, radioOptionsEnabled);
                if (radioOptionsEnabled != null) {
                    radioOptionsEnabledValue = radioOptionsEnabled.get();
                }
            }
            if ((dirtyFlags & 0x48000100000L) != 0) {
                ObservableBoolean optionSixVisible = null;
                if (viewModel != null) {
                    optionSixVisible = viewModel.optionSixVisible;
                }
                updateRegistration(20, optionSixVisible);
                boolean optionSixVisibleValue = false;
                if (optionSixVisible != null) {
                    optionSixVisibleValue = optionSixVisible.get();
                }
                if ((dirtyFlags & 0x48000100000L) != 0) {
                    if (optionSixVisibleValue) {
                        dirtyFlags |= 0x400000000000L;
                    } else {
                        dirtyFlags |= 0x200000000000L;
                    }
                }
                optionSixVisibility = optionSixVisibleValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x48000200000L) != 0) {
                ObservableBoolean primaryAmountVisible = null;
                if (viewModel != null) {
                    primaryAmountVisible = viewModel.primaryAmountVisible;
                }
                updateRegistration(21, primaryAmountVisible);
                boolean primaryAmountVisibleValue = false;
                if (primaryAmountVisible != null) {
                    primaryAmountVisibleValue = primaryAmountVisible.get();
                }
                if ((dirtyFlags & 0x48000200000L) != 0) {
                    if (primaryAmountVisibleValue) {
                        dirtyFlags |= 0x1000000000000000L;
                    } else {
                        dirtyFlags |= 0x800000000000000L;
                    }
                }
                primaryAmountVisibility = primaryAmountVisibleValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x48000400000L) != 0) {
                ObservableField<TransactionRecord> thirdAmountRecord = null;
                if (viewModel != null) {
                    thirdAmountRecord = viewModel.thirdAmountRecord;
                }
                updateRegistration(22, thirdAmountRecord);
                if (thirdAmountRecord != null) {
                    thirdAmountRecordValue = thirdAmountRecord.get();
                }
            }
            if ((dirtyFlags & 0x48000800000L) != 0) {
                ObservableField<TransactionRecord> primaryAmountRecord = null;
                if (viewModel != null) {
                    primaryAmountRecord = viewModel.primaryAmountRecord;
                }
                updateRegistration(23, primaryAmountRecord);
                if (primaryAmountRecord != null) {
                    primaryAmountRecordValue = primaryAmountRecord.get();
                }
            }
            if ((dirtyFlags & 0x48001000000L) != 0) {
                ObservableField<String> investorName = null;
                if (viewModel != null) {
                    investorName = viewModel.investorName;
                }
                updateRegistration(24, investorName);
                if (investorName != null) {
                    investorNameValue = investorName.get();
                }
            }
            // Always formatted, even when amountB or the model is null; the format argument is
            // then null rather than the step being skipped. Example: if amountB holds "500", the
            // label gets rupee_with_arg formatted with "500".
            if ((dirtyFlags & 0x48002000000L) != 0) {
                ObservableField<String> amountB = null;
                if (viewModel != null) {
                    amountB = viewModel.amountB;
                }
                updateRegistration(25, amountB);
                String amountBValue = amountB != null ? amountB.get() : null;
                amountLabelBText = amountLabelB.getResources().getString(R.string.rupee_with_arg, amountBValue);
            }
            // switchChecked feeds secondTermsLayout's checked state and is written back by
            // switchCheckedListener.
            if ((dirtyFlags & 0x48004000000L) != 0) {
                ObservableBoolean switchChecked = null;
                if (viewModel != null) {
                    switchChecked = viewModel.switchChecked;
                }
                updateRegistration(26, switchChecked);
                if (switchChecked != null) {
                    switchCheckedValue = switchChecked.get();
                }
            }
            // Formatted like amountB, with noteText's resources and the same null handling.
            if ((dirtyFlags & 0x48008000000L) != 0) {
                ObservableField<String> noteAmount = null;
                if (viewModel != null) {
                    noteAmount = viewModel.noteAmount;
                }
                updateRegistration(27, noteAmount);
                String noteAmountValue = noteAmount != null ? noteAmount.get() : null;
                noteAmountText = noteText.getResources().getString(R.string.rupee_with_arg, noteAmountValue);
            }
            // A single visibility is shared by optionSevenButton and bottomContainer.
            if ((dirtyFlags & 0x48010000000L) != 0) {
                ObservableBoolean optionSevenVisible = null;
                if (viewModel != null) {
                    optionSevenVisible = viewModel.optionSevenVisible;
                }
                updateRegistration(28, optionSevenVisible);
                boolean optionSevenVisibleValue = false;
                if (optionSevenVisible != null) {
                    optionSevenVisibleValue = optionSevenVisible.get();
                }
                if ((dirtyFlags & 0x48010000000L) != 0) {
                    if (optionSevenVisibleValue) {
                        dirtyFlags2 |= 0x400L;
                    } else {
                        dirtyFlags2 |= 0x200L;
                    }
                }
                optionSevenVisibility = optionSevenVisibleValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x48020000000L) != 0) {
                ObservableField<String> investorEmail = null;
                if (viewModel != null) {
                    investorEmail = viewModel.investorEmail;
                }
                updateRegistration(29, investorEmail);
                if (investorEmail != null) {
                    investorEmailValue = investorEmail.get();
                }
            }
            // Only an enabled state comes from this flag; no visibility is derived.
            if ((dirtyFlags & 0x48040000000L) != 0) {
                ObservableBoolean thirdContainerEnabled = null;
                if (viewModel != null) {
                    thirdContainerEnabled = viewModel.thirdContainerEnabled;
                }
                updateRegistration(30, thirdContainerEnabled);
                if (thirdContainerEnabled != null) {
                    thirdContainerEnabledValue = thirdContainerEnabled.get();
                }
                if ((dirtyFlags & 0x48040000000L) != 0) {
                    if (thirdContainerEnabledValue) {
                        dirtyFlags |= 0x40000000000000L;
                    } else {
                        dirtyFlags |= 0x20000000000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x48080000000L) != 0) {
                ObservableBoolean checkboxRowVisible = null;
                if (viewModel != null) {
                    checkboxRowVisible = viewModel.checkboxRowVisible;
                }
                updateRegistration(31, checkboxRowVisible);
                boolean checkboxRowVisibleValue = false;
                if (checkboxRowVisible != null) {
                    checkboxRowVisibleValue = checkboxRowVisible.get();
                }
                if ((dirtyFlags & 0x48080000000L) != 0) {
                    if (checkboxRowVisibleValue) {
                        dirtyFlags |= 0x100000000000L;
                    } else {
                        dirtyFlags |= 0x80000000000L;
                    }
                }
                checkboxRowVisibility = checkboxRowVisibleValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x48100000000L) != 0) {
                ObservableField<TransactionRecord> fourthAmountRecord = null;
                if (viewModel != null) {
                    fourthAmountRecord = viewModel.fourthAmountRecord;
                }
                updateRegistration(32, fourthAmountRecord);
                if (fourthAmountRecord != null) {
                    fourthAmountRecordValue = fourthAmountRecord.get();
                }
            }
            if ((dirtyFlags & 0x48200000000L) != 0) {
                ObservableBoolean amountFieldVisible = null;
                if (viewModel != null) {
                    amountFieldVisible = viewModel.amountFieldVisible;
                }
                updateRegistration(33, amountFieldVisible);
                boolean amountFieldVisibleValue = false;
                if (amountFieldVisible != null) {
                    amountFieldVisibleValue = amountFieldVisible.get();
                }
                if ((dirtyFlags & 0x48200000000L) != 0) {
                    if (amountFieldVisibleValue) {
                        dirtyFlags2 |= 0x1000L;
                    } else {
                        dirtyFlags2 |= 0x800L;
                    }
                }
                amountFieldVisibility = amountFieldVisibleValue ? View.VISIBLE : View.GONE;
            }
            // Example: true shows itemList, nonOtmRadioView and noteContainer and hides upiLayout;
            // false or a null model does the reverse, so upiLayout is the view left visible by
            // default.
            if ((dirtyFlags & 0x48400000000L) != 0) {
                ObservableBoolean itemListVisible = null;
                if (viewModel != null) {
                    itemListVisible = viewModel.itemListVisible;
                }
                updateRegistration(34, itemListVisible);
                boolean itemListVisibleValue = false;
                if (itemListVisible != null) {
                    itemListVisibleValue = itemListVisible.get();
                }
                if ((dirtyFlags & 0x48400000000L) != 0) {
                    if (itemListVisibleValue) {
                        dirtyFlags |= 0x100000000000000L;
                        dirtyFlags2 |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80000000000000L;
                        dirtyFlags2 |= 0x80L;
                    }
                }
                upiLayoutVisibility = itemListVisibleValue ? View.GONE : View.VISIBLE;
                itemListVisibility = itemListVisibleValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x48800000000L) != 0) {
                ObservableBoolean maturityLabelVisible = null;
                if (viewModel != null) {
                    maturityLabelVisible = viewModel.maturityLabelVisible;
                }
                updateRegistration(35, maturityLabelVisible);
                boolean maturityLabelVisibleValue = false;
                if (maturityLabelVisible != null) {
                    maturityLabelVisibleValue = maturityLabelVisible.get();
                }
                if ((dirtyFlags & 0x48800000000L) != 0) {
                    if (maturityLabelVisibleValue) {
                        dirtyFlags |= 0x4000000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000000L;
                    }
                }
                maturityLabelVisibility = maturityLabelVisibleValue ? View.VISIBLE : View.GONE;
            }
            // Unlike amountA and amountB, amountC is put on its label without the rupee_with_arg
            // format.
            if ((dirtyFlags & 0x49000000000L) != 0) {
                ObservableField<String> amountC = null;
                if (viewModel != null) {
                    amountC = viewModel.amountC;
                }
                updateRegistration(36, amountC);
                if (amountC != null) {
                    amountCValue = amountC.get();
                }
            }
            if ((dirtyFlags & 0x4a000000000L) != 0) {
                ObservableField<TransactionRecord> secondaryAmountRecord = null;
                if (viewModel != null) {
                    secondaryAmountRecord = viewModel.secondaryAmountRecord;
                }
                updateRegistration(37, secondaryAmountRecord);
                if (secondaryAmountRecord != null) {
                    secondaryAmountRecordValue = secondaryAmountRecord.get();
                }
            }
            // Formatted with amountLabelA's resources, so the label text is produced even when
            // amountA is null.
            if ((dirtyFlags & 0x4c000000000L) != 0) {
                ObservableField<String> amountA = null;
                if (viewModel != null) {
                    amountA = viewModel.amountA;
                }
                updateRegistration(38, amountA);
                String amountAValue = amountA != null ? amountA.get() : null;
                amountLabelAText = amountLabelA.getResources().getString(R.string.rupee_with_arg, amountAValue);
            }
        }

        // Apply phase: a view is touched only when its compute mask is dirty. A change to slot 13,
        // for instance, rewrites amountInWords and nothing else.
        if ((dirtyFlags & 0x48000800000L) != 0) {
            CommonTransactionField.bindCommonListItem(this.primaryAmountField, primaryAmountRecordValue);
        }
        // Listener wiring runs only when bit 42 is set, that is after invalidateAll. setFormState
        // alone does not re-attach listeners, and it need not, because the inverse listeners read
        // formState at call time.
        if ((dirtyFlags & 0x40000000000L) != 0) {
            this.primaryAmountField.setOnClickListener(primaryAmountClickListener);
            this.secondaryAmountField.setOnClickListener(secondaryAmountClickListener);
            TextViewBindingAdapter.setTextWatcher(
                this.firstEditText
                , (TextViewBindingAdapter.BeforeTextChanged) null
                , (TextViewBindingAdapter.OnTextChanged) null
                , (TextViewBindingAdapter.AfterTextChanged) null
                , investorEmailTextListener);
            TextViewBindingAdapter.setTextWatcher(
                this.secondEditText
                , (TextViewBindingAdapter.BeforeTextChanged) null
                , (TextViewBindingAdapter.OnTextChanged) null
                , (TextViewBindingAdapter.AfterTextChanged) null
                , investorNameTextListener);
            // optionsGroup gets only the inverse listener, so its changes reach paymentMethodField
            // but no presenter.
            RadioGroupBindingAdapter.setListeners(
                this.optionsGroup, (RadioGroup.OnCheckedChangeListener) null, paymentMethodRadioListener);
            AmountToWords.setupWatcher(
                amountInWords
                , amountTextListener);
            // secondOptionsGroup gets both the presenter wrapper (id 2) and the inverse listener,
            // so one check change both updates paymentModeField and reaches onPaymentModeChanged.
            RadioGroupBindingAdapter.setListeners(
                this.secondOptionsGroup, paymentModeCheckedListener, paymentModeRadioListener);
            amountField.setOnClickListener(amountFieldClickListener);
            this.maturityLabel.setOnClickListener(maturityLabelClickListener);
            // Hooks termsCheckedListener into the custom layout; the reverse direction uses
            // setChecked under slot 14.
            TermsAndConditionsLayout.bindCheckListener(this.termsLayout, termsCheckedListener);
            this.thirdContainer.setOnClickListener(thirdContainerClickListener);
            this.thirdAmountField.setOnClickListener(thirdAmountClickListener);
            this.fourthAmountField.setOnClickListener(fourthAmountClickListener);
            this.fifthAmountField.setOnClickListener(fifthAmountClickListener);
            TermsAndConditionsLayout.bindCheckListener(this.secondTermsLayout, switchCheckedListener);
            this.footerText.setOnClickListener(footerClickListener);
            // agreeCheckBox has no plain listener here, only the inverse listener that updates
            // bottomVisible.
            CompoundButtonBindingAdapter.setListeners(
                this.agreeCheckBox, (CompoundButton.OnCheckedChangeListener) null, agreeCheckedListener);
            this.checkboxRow.setOnClickListener(checkboxRowClickListener);
            TextViewBindingAdapter.setTextWatcher(
                this.inputEditText
                , (TextViewBindingAdapter.BeforeTextChanged) null
                , (TextViewBindingAdapter.OnTextChanged) null
                , (TextViewBindingAdapter.AfterTextChanged) null
                , referenceIdTextListener);
        }
        // Enabled state, visibility and content of primaryAmountField come from three separate
        // slots: 11, 21 and 23.
        if ((dirtyFlags & 0x48000000800L) != 0) {
            this.primaryAmountField.setEnabled(primaryAmountEnabledValue);
        }
        if ((dirtyFlags & 0x48000200000L) != 0) {
            this.primaryAmountField.setVisibility(primaryAmountVisibility);
        }
        if ((dirtyFlags & 0x4a000000000L) != 0) {
            CommonTransactionField.bindCommonListItem(this.secondaryAmountField, secondaryAmountRecordValue);
        }
        // All five otm views share otmViewsVisibility, netBankingLayout takes the opposite value,
        // and termsLayout gets 36 or 35 as its terms type.
        if ((dirtyFlags & 0x48000000100L) != 0) {
            this.secondaryAmountField.setVisibility(otmViewsVisibility);
            this.optionsContainer.setVisibility(otmViewsVisibility);
            this.netBankingLayout.setVisibility(netBankingLayoutVisibility);
            this.headerLabel.setVisibility(otmViewsVisibility);
            this.bannerFrame.setVisibility(otmViewsVisibility);
            TermsAndConditionsLayout.setTermsType(this.termsLayout, termsType);
            this.secondTermsLayout.setVisibility(otmViewsVisibility);
        }
        if ((dirtyFlags & 0x48020000000L) != 0) {
            TextViewBindingAdapter.setText(this.firstEditText, investorEmailValue);
        }
        if ((dirtyFlags & 0x48001000000L) != 0) {
            TextViewBindingAdapter.setText(this.secondEditText, investorNameValue);
        }
        if ((dirtyFlags & 0x48000001000L) != 0) {
            // Maps the OtmOption back to a button id. RadioGroupBindingAdapter.setCheckedButton
            // checks a button only when the id differs from the current one, which stops the round
            // trip with paymentMethodRadioListener.
            RadioGroupBindingAdapter.setCheckedButton(this.optionsGroup, PurchaseRadioMapper.otmRadioId(paymentMethodValue));
        }
        if ((dirtyFlags & 0x48000000002L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleValue);
        }
        if ((dirtyFlags & 0x48000040000L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitleValue);
        }
        if ((dirtyFlags & 0x48000002000L) != 0) {
            // amountInWords is a custom view, so its own setText does the write here rather than
            // TextViewBindingAdapter.
            this.amountInWords.setText(amountValue);
        }
        if ((dirtyFlags & 0x48000000010L) != 0) {
            RadioGroupBindingAdapter.setCheckedButton(this.secondOptionsGroup, PurchaseRadioMapper.paymentModeRadioId(paymentModeValue));
        }
        if ((dirtyFlags & 0x48000000020L) != 0) {
            CommonTransactionField.bindCommonListItem(this.amountField, amountRecordValue);
        }
        if ((dirtyFlags & 0x48200000000L) != 0) {
            this.amountField.setVisibility(amountFieldVisibility);
        }
        if ((dirtyFlags & 0x48000000004L) != 0) {
            this.debitCardLayout.setVisibility(debitCardLayoutVisibility);
        }
        // upiLayout gets the opposite of the other three views, so exactly one side of this group
        // is visible.
        if ((dirtyFlags & 0x48400000000L) != 0) {
            this.upiLayout.setVisibility(upiLayoutVisibility);
            this.nonOtmRadioView.setVisibility(itemListVisibility);
            this.itemList.setVisibility(itemListVisibility);
            this.noteContainer.setVisibility(itemListVisibility);
        }
        if ((dirtyFlags & 0x4c000000000L) != 0) {
            TextViewBindingAdapter.setText(this.amountLabelA, amountLabelAText);
        }
        if ((dirtyFlags & 0x48002000000L) != 0) {
            TextViewBindingAdapter.setText(this.amountLabelB, amountLabelBText);
        }
        if ((dirtyFlags & 0x49000000000L) != 0) {
            TextViewBindingAdapter.setText(this.amountLabelC, amountCValue);
        }
        if ((dirtyFlags & 0x48000008000L) != 0) {
            this.depoIdLayout.setVisibility(depoIdLayoutVisibility);
        }
        if ((dirtyFlags & 0x48800000000L) != 0) {
            this.maturityLabel.setVisibility(maturityLabelVisibility);
        }
        if ((dirtyFlags & 0x48000000001L) != 0) {
            this.secondContainer.setVisibility(secondContainerVisibility);
        }
        if ((dirtyFlags & 0x48000004000L) != 0) {
            // Writing the checked state can echo back through termsCheckedListener into
            // confirmVisible.
            this.termsLayout.setChecked(confirmVisibleValue);
        }
        if ((dirtyFlags & 0x48000010000L) != 0) {
            this.termsLayout.setVisibility(termsLayoutVisibility);
        }
        // Both buttons follow radioOptionsEnabled together.
        if ((dirtyFlags & 0x48000080000L) != 0) {
            this.optionTwoButton.setEnabled(radioOptionsEnabledValue);
            this.optionFiveButton.setEnabled(radioOptionsEnabledValue);
        }
        if ((dirtyFlags & 0x48040000000L) != 0) {
            this.thirdContainer.setEnabled(thirdContainerEnabledValue);
        }
        if ((dirtyFlags & 0x48000100000L) != 0) {
            this.optionSixButton.setVisibility(optionSixVisibility);
        }
        // bottomContainer follows optionSevenButton's visibility exactly.
        if ((dirtyFlags & 0x48010000000L) != 0) {
            this.optionSevenButton.setVisibility(optionSevenVisibility);
            this.bottomContainer.setVisibility(optionSevenVisibility);
        }
        if ((dirtyFlags & 0x48000400000L) != 0) {
            CommonTransactionField.bindCommonListItem(this.thirdAmountField, thirdAmountRecordValue);
        }
        if ((dirtyFlags & 0x48100000000L) != 0) {
            CommonTransactionField.bindCommonListItem(this.fourthAmountField, fourthAmountRecordValue);
        }
        if ((dirtyFlags & 0x48000000040L) != 0) {
            this.fourthAmountField.setVisibility(fourthAmountVisibility);
        }
        if ((dirtyFlags & 0x48000000200L) != 0) {
            this.fifthAmountField.setEnabled(fifthAmountEnabledValue);
        }
        if ((dirtyFlags & 0x48000000080L) != 0) {
            CommonTransactionField.bindCommonListItem(this.fifthAmountField, fifthAmountRecordValue);
        }
        if ((dirtyFlags & 0x48004000000L) != 0) {
            this.secondTermsLayout.setChecked(switchCheckedValue);
        }
        if ((dirtyFlags & 0x48008000000L) != 0) {
            TextViewBindingAdapter.setText(this.noteText, noteAmountText);
        }
        if ((dirtyFlags & 0x48000000400L) != 0) {
            this.footerText.setVisibility(footerVisibility);
        }
        if ((dirtyFlags & 0x48000020000L) != 0) {
            // The adapter skips the call when the state already matches, so the echo into
            // bottomVisible stops after one round.
            CompoundButtonBindingAdapter.setChecked(this.agreeCheckBox, bottomVisibleValue);
        }
        if ((dirtyFlags & 0x48080000000L) != 0) {
            this.checkboxRow.setVisibility(checkboxRowVisibility);
        }
        if ((dirtyFlags & 0x48000000008L) != 0) {
            // Last apply step; the reference id text is written into inputEditText only when slot
            // 3, 39 or 42 is dirty.
            TextViewBindingAdapter.setText(this.inputEditText, referenceIdValue);
        }
    }

    /**
     * Only paymentModeCheckedListener (id 2) reaches this method, so sourceId is not checked.
     * Without formCallbacks the event is dropped, though paymentModeRadioListener still updates
     * the model.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, RadioGroup group, int checkedId) {
        SubmitContract.SubmitPresenter formCallbacks = this.formCallbacks;
        if (formCallbacks != null) {
            formCallbacks.onPaymentModeChanged(group, checkedId);
        }
    }

    /**
     * Dispatches by the wrapper id set in the constructor. Ids 5, 6 and 7 (fifth, third and fourth
     * amount fields) go to purchaseCallbacks' load methods; every other id goes to formCallbacks.
     * A null presenter turns the click into a no-op.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                SubmitContract.SubmitPresenter formCallbacks = this.formCallbacks;
                if (formCallbacks != null) {
                    formCallbacks.onSecondaryAmountClick();
                }
                break;
            }
            case 3: {
                SubmitContract.SubmitPresenter formCallbacks = this.formCallbacks;
                if (formCallbacks != null) {
                    formCallbacks.onPrimaryAmountClick();
                }
                break;
            }
            case 4: {
                SubmitContract.SubmitPresenter formCallbacks = this.formCallbacks;
                if (formCallbacks != null) {
                    formCallbacks.onAmountFieldClick();
                }
                break;
            }
            case 5: {
                PurchaseContract.Presenter purchaseCallbacks = this.purchaseCallbacks;
                if (purchaseCallbacks != null) {
                    purchaseCallbacks.loadSchemeTypes();
                }
                break;
            }
            case 6: {
                PurchaseContract.Presenter purchaseCallbacks = this.purchaseCallbacks;
                if (purchaseCallbacks != null) {
                    purchaseCallbacks.loadSchemeOptions();
                }
                break;
            }
            case 7: {
                PurchaseContract.Presenter purchaseCallbacks = this.purchaseCallbacks;
                if (purchaseCallbacks != null) {
                    purchaseCallbacks.loadSchemeNames();
                }
                break;
            }
            case 8: {
                SubmitContract.SubmitPresenter formCallbacks = this.formCallbacks;
                if (formCallbacks != null) {
                    formCallbacks.onFooterClick();
                }
                break;
            }
            // checkboxRow (id 9) triggers the same onFooterClick as footerText (id 8).
            case 9: {
                SubmitContract.SubmitPresenter formCallbacks = this.formCallbacks;
                if (formCallbacks != null) {
                    formCallbacks.onFooterClick();
                }
                break;
            }
            case 10: {
                SubmitContract.SubmitPresenter formCallbacks = this.formCallbacks;
                if (formCallbacks != null) {
                    formCallbacks.onMaturityLabelClick();
                }
                break;
            }
            case 11: {
                SubmitContract.SubmitPresenter formCallbacks = this.formCallbacks;
                if (formCallbacks != null) {
                    formCallbacks.onThirdContainerClick();
                }
                break;
            }
            // Id 2 belongs to the checked-change wrapper and never arrives here; any unknown id is
            // ignored.
            default:
                break;
        }
    }
}
