/*
 * Keeps a form's views and a SipFormViewModel in step, and sends taps and one checkbox toggle to a
 * SipContract.SipPresenter. Forty model observables are each registered in a numbered slot. When
 * one changes, onFieldChange sets that slot's bit in dirtyFlags and asks for a rebind, and
 * executeBindings later reads only the dirty observables, derives text, visibility, enabled state
 * and alpha, and writes just the affected views. Ten views also write back through inverse
 * listeners into model fields, and those changes return through the same dirty-bit path. The
 * constructor must end with invalidateAll so that the first pass installs every listener and fills
 * every view.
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

import com.briteTo.R;
import com.briteTo.newinvestor.sip.SipContract;
import com.briteTo.newinvestor.sip.model.SipFormViewModel;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.sip.SipOptionMapper;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.CommonTransactionField;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Implements both callback Listener interfaces so that the OnClickListener and
 * OnCheckedChangeListener wrappers built in the constructor call back into
 * _internalCallbackOnClick and _internalCallbackOnCheckedChanged. Each call carries the numeric id
 * the wrapper was built with. Every write to the two dirty-flag words in this class happens inside
 * synchronized (this), apart from the field initializers.
 */
public class SipTransactionBinding2 extends SipFormBinding3 implements OnCheckedChangeListener.Listener, OnClickListener.Listener {

    /**
     * Null tells mapBindings that this layout has no included layouts to bind.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Views found by resource id are each given a fixed slot from 71 to 83 at the tail of the
     * 84-slot bindings array. Several of these slots, for example 71, 72, 73 and 75, are cast and
     * handed to the superclass constructor. A new entry here therefore needs a matching argument
     * there and a larger array size in the public constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sIncludes = null;

        sViewsWithIds.put(R.id.content_view, 71);
        sViewsWithIds.put(R.id.sip_type, 72);
        sViewsWithIds.put(R.id.sip_type_radio_group, 73);
        sViewsWithIds.put(R.id.regular_sip, 74);
        sViewsWithIds.put(R.id.info_transparent_view, 75);
        sViewsWithIds.put(R.id.investor_ria_code_prefix, 76);
        sViewsWithIds.put(R.id.ria_code_msg, 77);
        sViewsWithIds.put(R.id.sip_duration_header, 78);
        sViewsWithIds.put(R.id.swp_date_view, 79);
        sViewsWithIds.put(R.id.swp_date_header, 80);
        sViewsWithIds.put(R.id.top_up_toggle_icon, 81);
        sViewsWithIds.put(R.id.radio_as_per_folio, 82);
        sViewsWithIds.put(R.id.radio_nominee_details_for_li, 83);
    }

    /**
     * Inverse listener for amountField: copies the field's current text into model.remark (slot
     * 1). It does nothing while investmentModel or remark is null, so edits made before a model is
     * bound are not stored. The next pass writes the same text back through
     * TextViewBindingAdapter.setText, which leaves the view alone when the text is unchanged, and
     * that ends the round trip.
     */
    private InverseBindingListener amountListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(amountField);
            SipFormViewModel model = investmentModel;
            boolean modelNotNull = model != null;
            if (modelNotNull) {
                ObservableField<String> observable = model.remark;
                boolean hasObservable = observable != null;
                if (hasObservable) {
                    observable.set(value);
                }
            }
        }
    };
    /**
     * Inverse listener for capCheckBox: stores its checked state in model.validated. The slot 5
     * write in executeBindings goes the other way, so the box and validated follow each other in
     * both directions.
     */
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = capCheckBox.isChecked();
            SipFormViewModel model = investmentModel;
            boolean modelNotNull = model != null;
            if (modelNotNull) {
                ObservableBoolean observable = model.validated;
                boolean hasObservable = observable != null;
                if (hasObservable) {
                    observable.set(value);
                }
            }
        }
    };
    /**
     * Inverse listener for amountInWords: stores the AmountToWords view's text in model.amountText
     * (slot 14), which executeBindings writes back into the same view.
     */
    private InverseBindingListener textListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = amountInWords.getText();
            SipFormViewModel model = investmentModel;
            boolean modelNotNull = model != null;
            if (modelNotNull) {
                ObservableField<String> observable = model.amountText;
                boolean hasObservable = observable != null;
                if (hasObservable) {
                    observable.set(value);
                }
            }
        }
    };
    /**
     * Inverse listener for regularSipCheckBox: writes its checked state to model.loading, and slot
     * 2 carries the value back through setChecked.
     */
    private InverseBindingListener checkedListener2 = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = regularSipCheckBox.isChecked();
            SipFormViewModel model = investmentModel;
            boolean modelNotNull = model != null;
            if (modelNotNull) {
                ObservableBoolean observable = model.loading;
                boolean hasObservable = observable != null;
                if (hasObservable) {
                    observable.set(value);
                }
            }
        }
    };
    /**
     * Inverse listener for sipCheckBox, writing into model.submitted (slot 31).
     */
    private InverseBindingListener checkedListener3 = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = sipCheckBox.isChecked();
            SipFormViewModel model = investmentModel;
            boolean modelNotNull = model != null;
            if (modelNotNull) {
                ObservableBoolean observable = model.submitted;
                boolean hasObservable = observable != null;
                if (hasObservable) {
                    observable.set(value);
                }
            }
        }
    };
    /**
     * Inverse listener for swpCheckBox, writing into model.showDate (slot 25).
     */
    private InverseBindingListener checkedListener4 = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = swpCheckBox.isChecked();
            SipFormViewModel model = investmentModel;
            boolean modelNotNull = model != null;
            if (modelNotNull) {
                ObservableBoolean observable = model.showDate;
                boolean hasObservable = observable != null;
                if (hasObservable) {
                    observable.set(value);
                }
            }
        }
    };
    /**
     * Inverse listener for riaCodeEditText: its text goes into model.guardianName, and slot 16
     * drives setText back into the same field.
     */
    private InverseBindingListener textListener2 = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(riaCodeEditText);
            SipFormViewModel model = investmentModel;
            boolean modelNotNull = model != null;
            if (modelNotNull) {
                ObservableField<String> observable = model.guardianName;
                boolean hasObservable = observable != null;
                if (hasObservable) {
                    observable.set(value);
                }
            }
        }
    };
    /**
     * Inverse listener for radioGroup: stores whatever SipOptionMapper.getSelectedOption returns
     * for the group into model.selectedCapType. Besides checking a button, selectedCapType helps
     * decide frequencyText visibility, so a pick here can show or hide that view on the next pass.
     */
    private InverseBindingListener radioGroupListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            SipOptionMapper.SipOptionType value = SipOptionMapper.getSelectedOption(radioGroup);
            SipFormViewModel model = investmentModel;
            boolean modelNotNull = model != null;
            if (modelNotNull) {
                ObservableField<SipOptionMapper.SipOptionType> observable = model.selectedCapType;
                boolean hasObservable = observable != null;
                if (hasObservable) {
                    observable.set(value);
                }
            }
        }
    };
    /**
     * Inverse listener for totalInWords, storing its text in model.topUpAmount (slot 18).
     */
    private InverseBindingListener textListener3 = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = totalInWords.getText();
            SipFormViewModel model = investmentModel;
            boolean modelNotNull = model != null;
            if (modelNotNull) {
                ObservableField<String> observable = model.topUpAmount;
                boolean hasObservable = observable != null;
                if (hasObservable) {
                    observable.set(value);
                }
            }
        }
    };
    /**
     * Inverse listener for termsCheckBox: stores its checked state in model.showAmount (slot 0).
     * Because showAmount drives several visibilities, ticking the box also shows
     * nomineeOptionsLayout and swpLayout and hides frameLayout on the next pass. The same box has
     * a second listener, checkedChangeListener, which calls the presenter.
     */
    private InverseBindingListener checkedListener5 = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = termsCheckBox.isChecked();
            SipFormViewModel model = investmentModel;
            boolean modelNotNull = model != null;
            if (modelNotNull) {
                ObservableBoolean observable = model.showAmount;
                boolean hasObservable = observable != null;
                if (hasObservable) {
                    observable.set(value);
                }
            }
        }
    };

    /**
     * Holds pending-work bits, one per reason to rebind. Bits 0 to 39 mirror observable slots 0 to
     * 39: slot n sets 1L << n, so showError in slot 17 sets 0x20000. Bit 40 means a new
     * investmentModel, bit 41 a new topUpModel, and bit 42 a full invalidate. Starting at -1L
     * marks everything pending until the constructor's invalidateAll narrows it to bit 42.
     */
    private long dirtyFlags = -1L;
    /**
     * Second flag word, counted by hasPendingBindings and cleared by invalidateAll and
     * executeBindings. The marker bits that executeBindings sets while choosing branches go into a
     * local copy, not into this field.
     */
    private long dirtyFlags2 = -1L;

    /**
     * Views bound by this class itself, each cast from a fixed bindings slot in the private
     * constructor; the other bound views used here, such as amountField or radioGroup, are
     * inherited from SipFormBinding3.
     */
    private final LinearLayout sipTypeLayout;
    private final LinearLayout regularSipLayout;
    private final IPruMFTextView startDateView;
    private final LinearLayout regularSipDateLayout;
    private final IPruMFTextView regularSipDateText;
    private final IPruMFTextView regularSipDateHint;
    private final LinearLayout sipAmountLayout;
    private final IPruMFTextView sipAmountText;
    private final IPruMFTextView sipAmountHint;
    private final LinearLayout sipFrequencyLayout;
    private final IPruMFTextView sipFrequencyText;
    private final IPruMFTextView sipFrequencyHint;
    private final LinearLayout altSipTypeLayout;
    private final LinearLayout sipNomineeLayout;
    private final IPruMFTextView sipNomineeText;
    private final LinearLayout altSipAmountLayout;
    private final IPruMFTextView altSipAmountText;
    private final IPruMFTextView altSipAmountHint;
    private final LinearLayout altRegularSipDateLayout;
    private final IPruMFTextView altRegularSipDateText;
    private final IPruMFTextView altRegularSipDateHint;
    private final LinearLayout altSipFrequencyLayout;
    private final IPruMFTextView bankNameText;
    private final IPruMFTextView altSipFrequencyHint;
    private final IPruMFTextView bankAccountText;
    private final LinearLayout bankDetailsLayout;
    private final LinearLayout nomineeOptionsLayout;
    private final IPruMFTextView sipDividerText;
    private final LinearLayout riaLayout;
    private final CheckBox regularSipCheckBox;
    private final View regularSipDivider;
    private final LinearLayout sipCardView;
    private final CheckBox sipCheckBox;
    private final LinearLayout swpLayout;
    private final CheckBox swpCheckBox;
    private final View swpDivider;
    private final LinearLayout swpCardView;
    private final IPruMFEditText riaCodeEditText;
    private final LinearLayout submitLayout;
    private final LinearLayout percentageLayout;
    /**
     * Click wrappers. Each carries the callback id it was built with, and only that id picks the
     * presenter method in _internalCallbackOnClick. The field number does not match the id:
     * clickListener1 carries 15, and clickListener10 carries 1.
     */
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener4;
    private final View.OnClickListener clickListener5;
    private final View.OnClickListener clickListener6;
    private final View.OnClickListener clickListener7;
    private final View.OnClickListener clickListener8;
    private final View.OnClickListener clickListener9;
    private final View.OnClickListener clickListener10;
    private final View.OnClickListener clickListener11;
    private final View.OnClickListener clickListener12;
    private final View.OnClickListener clickListener13;
    private final View.OnClickListener clickListener14;
    private final View.OnClickListener clickListener15;
    private final View.OnClickListener clickListener16;
    private final View.OnClickListener clickListener17;
    /**
     * The only checked-change wrapper, with id 7, hooked to termsCheckBox. This is why the click
     * switch has no case 7.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private final View.OnClickListener clickListener18;
    private final View.OnClickListener clickListener19;
    private final View.OnClickListener clickListener20;
    private final View.OnClickListener clickListener21;
    private final View.OnClickListener clickListener22;
    private final View.OnClickListener clickListener23;
    private final View.OnClickListener clickListener24;

    /**
     * Wires up the views that mapBindings found. Each slot is cast to the type the layout holds
     * there, so a wrong index or type fails with ClassCastException during construction. The 40
     * passed to super is the number of observable slots, matching cases 0 to 39 in onFieldChange
     * and the registration ids used with updateRegistration.
     */
    private SipTransactionBinding2(DataBindingComponent bindingComponent,
                                   View view, Object[] bindings) {
        super(bindingComponent, view, 40, (IPruMFEditText) bindings[8], (LinearLayout) bindings[71], (LinearLayout) bindings[60], (CheckBox) bindings[61], (IPruMFTextView) bindings[2], (RadioButton) bindings[1], (ImageView) bindings[4], (View) bindings[75], (AmountToWords) bindings[44], (IPruMFTextView) bindings[76], (CommonTransactionField) bindings[5], (IPruMFTextView) bindings[54], (RadioGroup) bindings[53], (LinearLayout) bindings[69], (RadioButton) bindings[82], (RadioButton) bindings[83], (RadioButton) bindings[74], (IPruMFTextView) bindings[77], (LinearLayout) bindings[7], (RecyclerView) bindings[51], (CommonTransactionField) bindings[11], (CommonTransactionField) bindings[12], (CommonTransactionField) bindings[10], (NestedScrollView) bindings[0], (IPruMFTextView) bindings[78], (LinearLayout) bindings[36], (IPruMFTextView) bindings[37], (IPruMFTextView) bindings[38], (IPruMFTextView) bindings[72], (IPruMFTextView) bindings[3], (RadioGroup) bindings[73], (LinearLayout) bindings[45], (IPruMFTextView) bindings[42], (IPruMFTextView) bindings[80], (IPruMFTextView) bindings[43], (LinearLayout) bindings[79], (AmountToWords) bindings[46], (CommonTransactionField) bindings[48], (FrameLayout) bindings[50], (ImageView) bindings[81], (IPruMFTextView) bindings[57], (LinearLayout) bindings[56], (CheckBox) bindings[14], (LinearLayout) bindings[13]
        );

        // Each bound view's tag is reset to null once the view has been picked out of the array;
        // from here on the views are reached through fields.
        amountField.setTag(null);
        // Qualified with super because this class declares its own percentageLayout and
        // submitLayout, taken from slots 9 and 70, which hide the inherited fields of the same
        // names. Unqualified uses mean this class's views, and super. reaches the inherited ones.
        super.percentageLayout.setTag(null);
        capCheckBox.setTag(null);
        percentageText.setTag(null);
        amountRadio.setTag(null);
        infoIcon.setTag(null);
        amountInWords.setTag(null);
        sipTypeLayout = (LinearLayout) bindings[15];
        sipTypeLayout.setTag(null);
        regularSipLayout = (LinearLayout) bindings[16];
        regularSipLayout.setTag(null);
        startDateView = (IPruMFTextView) bindings[17];
        startDateView.setTag(null);
        regularSipDateLayout = (LinearLayout) bindings[18];
        regularSipDateLayout.setTag(null);
        regularSipDateText = (IPruMFTextView) bindings[19];
        regularSipDateText.setTag(null);
        regularSipDateHint = (IPruMFTextView) bindings[20];
        regularSipDateHint.setTag(null);
        sipAmountLayout = (LinearLayout) bindings[21];
        sipAmountLayout.setTag(null);
        sipAmountText = (IPruMFTextView) bindings[22];
        sipAmountText.setTag(null);
        sipAmountHint = (IPruMFTextView) bindings[23];
        sipAmountHint.setTag(null);
        sipFrequencyLayout = (LinearLayout) bindings[24];
        sipFrequencyLayout.setTag(null);
        sipFrequencyText = (IPruMFTextView) bindings[25];
        sipFrequencyText.setTag(null);
        sipFrequencyHint = (IPruMFTextView) bindings[26];
        sipFrequencyHint.setTag(null);
        altSipTypeLayout = (LinearLayout) bindings[27];
        altSipTypeLayout.setTag(null);
        sipNomineeLayout = (LinearLayout) bindings[28];
        sipNomineeLayout.setTag(null);
        sipNomineeText = (IPruMFTextView) bindings[29];
        sipNomineeText.setTag(null);
        altSipAmountLayout = (LinearLayout) bindings[30];
        altSipAmountLayout.setTag(null);
        altSipAmountText = (IPruMFTextView) bindings[31];
        altSipAmountText.setTag(null);
        altSipAmountHint = (IPruMFTextView) bindings[32];
        altSipAmountHint.setTag(null);
        altRegularSipDateLayout = (LinearLayout) bindings[33];
        altRegularSipDateLayout.setTag(null);
        altRegularSipDateText = (IPruMFTextView) bindings[34];
        altRegularSipDateText.setTag(null);
        altRegularSipDateHint = (IPruMFTextView) bindings[35];
        altRegularSipDateHint.setTag(null);
        altSipFrequencyLayout = (LinearLayout) bindings[39];
        altSipFrequencyLayout.setTag(null);
        bankNameText = (IPruMFTextView) bindings[40];
        bankNameText.setTag(null);
        altSipFrequencyHint = (IPruMFTextView) bindings[41];
        altSipFrequencyHint.setTag(null);
        bankAccountText = (IPruMFTextView) bindings[47];
        bankAccountText.setTag(null);
        bankDetailsLayout = (LinearLayout) bindings[49];
        bankDetailsLayout.setTag(null);
        nomineeOptionsLayout = (LinearLayout) bindings[52];
        nomineeOptionsLayout.setTag(null);
        sipDividerText = (IPruMFTextView) bindings[55];
        sipDividerText.setTag(null);
        riaLayout = (LinearLayout) bindings[58];
        riaLayout.setTag(null);
        regularSipCheckBox = (CheckBox) bindings[59];
        regularSipCheckBox.setTag(null);
        regularSipDivider = (View) bindings[6];
        regularSipDivider.setTag(null);
        sipCardView = (LinearLayout) bindings[62];
        sipCardView.setTag(null);
        sipCheckBox = (CheckBox) bindings[63];
        sipCheckBox.setTag(null);
        swpLayout = (LinearLayout) bindings[64];
        swpLayout.setTag(null);
        swpCheckBox = (CheckBox) bindings[65];
        swpCheckBox.setTag(null);
        swpDivider = (View) bindings[66];
        swpDivider.setTag(null);
        swpCardView = (LinearLayout) bindings[67];
        swpCardView.setTag(null);
        riaCodeEditText = (IPruMFEditText) bindings[68];
        riaCodeEditText.setTag(null);
        submitLayout = (LinearLayout) bindings[70];
        submitLayout.setTag(null);
        percentageLayout = (LinearLayout) bindings[9];
        percentageLayout.setTag(null);
        capField.setTag(null);
        frequencyText.setTag(null);
        radioGroup.setTag(null);
        radioAmountLayout.setTag(null);
        capDateLayout.setTag(null);
        recyclerView.setTag(null);
        topUpAmountField.setTag(null);
        topUpPercentField.setTag(null);
        topUpFrequencyField.setTag(null);
        scrollView.setTag(null);
        headerLayout.setTag(null);
        capHintText.setTag(null);
        frequencyHintText.setTag(null);
        percentHintText.setTag(null);
        dateLayout.setTag(null);
        dateText.setTag(null);
        dateInfoText.setTag(null);
        totalInWords.setTag(null);
        totalField.setTag(null);
        frameLayout.setTag(null);
        footerText.setTag(null);
        lowerRow.setTag(null);
        termsCheckBox.setTag(null);
        super.submitLayout.setTag(null);
        // Ties this binding to the root view. The callback wrappers are built next, and the first
        // full pass is requested last.
        setRootTag(view);
        // Callback ids pair up. Ids 8, 9, 10 and 11 serve regularSipLayout, regularSipDateLayout,
        // sipAmountLayout and sipFrequencyLayout. Ids 12, 14, 13 and 16 serve sipNomineeLayout,
        // altRegularSipDateLayout, altSipAmountLayout and altSipFrequencyLayout. Each pair ends in
        // the same presenter method.
        clickListener1 = new OnClickListener(this, 15);
        clickListener2 = new OnClickListener(this, 16);
        clickListener3 = new OnClickListener(this, 25);
        clickListener4 = new OnClickListener(this, 4);
        clickListener5 = new OnClickListener(this, 14);
        clickListener6 = new OnClickListener(this, 2);
        clickListener7 = new OnClickListener(this, 3);
        clickListener8 = new OnClickListener(this, 12);
        clickListener9 = new OnClickListener(this, 24);
        clickListener10 = new OnClickListener(this, 1);
        clickListener11 = new OnClickListener(this, 13);
        clickListener12 = new OnClickListener(this, 10);
        clickListener13 = new OnClickListener(this, 22);
        clickListener14 = new OnClickListener(this, 9);
        clickListener15 = new OnClickListener(this, 23);
        clickListener16 = new OnClickListener(this, 11);
        clickListener17 = new OnClickListener(this, 19);
        checkedChangeListener = new OnCheckedChangeListener(this, 7);
        clickListener18 = new OnClickListener(this, 21);
        clickListener19 = new OnClickListener(this, 8);
        clickListener20 = new OnClickListener(this, 20);
        clickListener21 = new OnClickListener(this, 17);
        clickListener22 = new OnClickListener(this, 5);
        clickListener23 = new OnClickListener(this, 6);
        clickListener24 = new OnClickListener(this, 18);
        // Called last so that every view field and wrapper is assigned before the first pass. It
        // leaves only bit 42 pending, which both installs the listeners and refreshes every
        // observable-driven view.
        invalidateAll();
    }

    /**
     * mapBindings walks the inflated view tree and fills an 84-slot array. Slots 71 to 83 come
     * from sViewsWithIds, and slots 0 to 70 from the layout's bound views.
     */
    public SipTransactionBinding2(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 84, sIncludes, sViewsWithIds));
    }

    /**
     * Assigns rather than ORs, so any pending observable bits are dropped. That is harmless
     * because bit 42 alone satisfies every observable mask, such as 0x50000000002 for remark, and
     * it is also the exact mask that installs listeners. requestRebind schedules executeBindings
     * instead of running it here.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x40000000000L;
            dirtyFlags2 = 0x0L;
        }
        requestRebind();
    }

    /**
     * True while either word holds a bit, meaning a change has been recorded but executeBindings
     * has not yet consumed it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return (dirtyFlags != 0) || (dirtyFlags2 != 0);
        }
    }

    /**
     * Stores the model and then sets bit 40, which every observable mask contains. The next pass
     * re-reads all 40 observables from the new model and moves each registration slot onto them,
     * but listeners are not installed again because bit 42 stays clear. A null model leaves every
     * value at its default. For example, showAmount then reads false, so nomineeOptionsLayout and
     * swpLayout go GONE and frameLayout VISIBLE. Observers of this binding are told about property
     * id 63.
     */
    @Override
    public void bindInvestmentModel(SipFormViewModel viewModel) {
        this.investmentModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x10000000000L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    /**
     * Sets bit 41, which no mask in executeBindings tests, so the rebind changes no view. The
     * presenter matters only at tap time: each callback reads topUpModel when it fires, so a new
     * presenter takes effect on the next tap, and a null one makes taps do nothing.
     */
    @Override
    public void bindTopUpModel(SipContract.SipPresenter viewModel) {
        this.topUpModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x20000000000L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    /**
     * Routes a change from slot localFieldId, the id given to updateRegistration, to the handler
     * that sets bit 1L << localFieldId. Each cast matches the type registered in that slot, so
     * slot numbers here and in executeBindings must change together. A true result lets the base
     * class request a rebind, and an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeShowAmount((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeRemark((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeAccountNo((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeTermsChecked((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeValidated((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeSipDateFrom((ObservableField<String>) object, fieldId);
            case 7:
                return onChangeThirdFund((ObservableField<TransactionRecord>) object, fieldId);
            case 8:
                return onChangeBusy((ObservableBoolean) object, fieldId);
            case 9:
                return onChangeBankCode((ObservableField<String>) object, fieldId);
            case 10:
                return onChangeShowTopUp((ObservableBoolean) object, fieldId);
            case 11:
                return onChangeShowFrequency((ObservableBoolean) object, fieldId);
            case 12:
                return onChangeGuardianRequired((ObservableBoolean) object, fieldId);
            case 13:
                return onChangePan3((ObservableField<String>) object, fieldId);
            case 14:
                return onChangeAmountText((ObservableField<String>) object, fieldId);
            case 15:
                return onChangeSipDate((ObservableField<String>) object, fieldId);
            case 16:
                return onChangeGuardianName((ObservableField<String>) object, fieldId);
            case 17:
                return onChangeShowError((ObservableBoolean) object, fieldId);
            case 18:
                return onChangeTopUpAmount((ObservableField<String>) object, fieldId);
            case 19:
                return onChangePan2((ObservableField<String>) object, fieldId);
            case 20:
                return onChangeSelectedCapType((ObservableField<SipOptionMapper.SipOptionType>) object, fieldId);
            case 21:
                return onChangePan((ObservableField<String>) object, fieldId);
            case 22:
                return onChangeBankCity((ObservableField<String>) object, fieldId);
            case 23:
                return onChangeShowNominee((ObservableBoolean) object, fieldId);
            case 24:
                return onChangeTopUpFund((ObservableField<TransactionRecord>) object, fieldId);
            case 25:
                return onChangeShowDate((ObservableBoolean) object, fieldId);
            case 26:
                return onChangeNomineeMinor((ObservableBoolean) object, fieldId);
            case 27:
                return onChangeNomineeFund((ObservableField<TransactionRecord>) object, fieldId);
            case 28:
                return onChangeSipDateTo((ObservableField<String>) object, fieldId);
            case 29:
                return onChangeTopUpCount((ObservableField<String>) object, fieldId);
            case 30:
                return onChangeFirstTime((ObservableBoolean) object, fieldId);
            case 31:
                return onChangeSubmitted((ObservableBoolean) object, fieldId);
            case 32:
                return onChangeCapFund((ObservableField<TransactionRecord>) object, fieldId);
            case 33:
                return onChangeEuinChecked((ObservableBoolean) object, fieldId);
            case 34:
                return onChangeShowSipSection((ObservableBoolean) object, fieldId);
            case 35:
                return onChangeBankName((ObservableField<String>) object, fieldId);
            case 36:
                return onChangeShowBank((ObservableBoolean) object, fieldId);
            case 37:
                return onChangePrimaryFund((ObservableField<TransactionRecord>) object, fieldId);
            case 38:
                return onChangeConfirmed((ObservableBoolean) object, fieldId);
            case 39:
                return onChangeFrequencyText((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 is the whole-value change that ObservableBoolean and ObservableField report from
     * set. Any other id is ignored and returns false, so no rebind follows. Bit 0x1 (slot 0)
     * drives termsCheckBox's checked state, the visibility of nomineeOptionsLayout, swpLayout and
     * frameLayout, and, together with selectedCapType, frequencyText.
     */
    private boolean onChangeShowAmount(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 (slot 1): refreshes amountField's text from remark.
     */
    private boolean onChangeRemark(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 (slot 2): refreshes regularSipCheckBox from loading.
     */
    private boolean onChangeLoading(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 (slot 3): accountNo feeds sipAmountText and altSipAmountText.
     */
    private boolean onChangeAccountNo(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 (slot 4): termsChecked sets the alpha of three layouts and whether sipAmountLayout
     * is enabled. It also joins showError in deciding whether the two frequency layouts are
     * enabled.
     */
    private boolean onChangeTermsChecked(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20 (slot 5): validated drives capCheckBox.
     */
    private boolean onChangeValidated(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 (slot 6): sipDateFrom goes to dateText.
     */
    private boolean onChangeSipDateFrom(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80 (slot 7): thirdFund is the record given to topUpFrequencyField.
     */
    private boolean onChangeThirdFund(ObservableField<TransactionRecord> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x100 (slot 8): busy hides swpDivider while true.
     */
    private boolean onChangeBusy(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x200 (slot 9): bankCode is shown in startDateView and sipNomineeText.
     */
    private boolean onChangeBankCode(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x400 (slot 10): showTopUp enables termsCheckBox.
     */
    private boolean onChangeShowTopUp(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x800 (slot 11): showFrequency drives the inherited submitLayout's visibility.
     */
    private boolean onChangeShowFrequency(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x1000 (slot 12): guardianRequired shows swpCardView while true.
     */
    private boolean onChangeGuardianRequired(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2000 (slot 13): pan3 fills sipFrequencyHint and altSipFrequencyHint.
     */
    private boolean onChangePan3(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4000 (slot 14): amountText refreshes amountInWords, the same view whose textListener
     * writes amountText.
     */
    private boolean onChangeAmountText(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8000 (slot 15): sipDate goes to frequencyHintText.
     */
    private boolean onChangeSipDate(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10000 (slot 16): guardianName refreshes riaCodeEditText.
     */
    private boolean onChangeGuardianName(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20000 (slot 17): showError swaps the error and non-error view groups and enables
     * regularSipLayout and sipNomineeLayout only while false. Together with termsChecked, it also
     * decides whether the frequency layouts are enabled.
     */
    private boolean onChangeShowError(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40000 (slot 18): topUpAmount refreshes totalInWords.
     */
    private boolean onChangeTopUpAmount(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80000 (slot 19): pan2 fills sipFrequencyText and bankNameText.
     */
    private boolean onChangePan2(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x100000 (slot 20): selectedCapType checks a radio button and, because it shares the
     * showAmount mask, can change frequencyText visibility.
     */
    private boolean onChangeSelectedCapType(ObservableField<SipOptionMapper.SipOptionType> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x200000 (slot 21): pan fills sipAmountHint and altSipAmountHint.
     */
    private boolean onChangePan(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x400000 (slot 22): bankCity fills regularSipDateHint and altRegularSipDateHint.
     */
    private boolean onChangeBankCity(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x800000 (slot 23): showNominee drives capDateLayout.
     */
    private boolean onChangeShowNominee(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x1000000 (slot 24): topUpFund is the record given to topUpAmountField.
     */
    private boolean onChangeTopUpFund(ObservableField<TransactionRecord> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2000000 (slot 25): showDate drives swpCheckBox.
     */
    private boolean onChangeShowDate(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4000000 (slot 26): nomineeMinor shows regularSipDivider while true.
     */
    private boolean onChangeNomineeMinor(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8000000 (slot 27): nomineeFund is the record given to totalField.
     */
    private boolean onChangeNomineeFund(ObservableField<TransactionRecord> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10000000 (slot 28): sipDateTo goes to dateInfoText.
     */
    private boolean onChangeSipDateTo(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20000000 (slot 29): topUpCount is formatted into footerText.
     */
    private boolean onChangeTopUpCount(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40000000 (slot 30): firstTime shows sipCardView while true.
     */
    private boolean onChangeFirstTime(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80000000 (slot 31): submitted drives sipCheckBox.
     */
    private boolean onChangeSubmitted(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x100000000 (slot 32): capFund is the record given to topUpPercentField.
     */
    private boolean onChangeCapFund(ObservableField<TransactionRecord> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x200000000 (slot 33): euinChecked toggles this class's own percentageLayout against
     * recyclerView and lowerRow.
     */
    private boolean onChangeEuinChecked(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x400000000 (slot 34): showSipSection drives the inherited percentageLayout.
     */
    private boolean onChangeShowSipSection(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x800000000 (slot 35): bankName fills regularSipDateText and altRegularSipDateText.
     */
    private boolean onChangeBankName(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x800000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x1000000000 (slot 36): showBank drives radioAmountLayout.
     */
    private boolean onChangeShowBank(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2000000000 (slot 37): primaryFund is the record given to capField.
     */
    private boolean onChangePrimaryFund(ObservableField<TransactionRecord> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4000000000 (slot 38): confirmed drives percentageText and amountRadio.
     */
    private boolean onChangeConfirmed(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8000000000 (slot 39), the last observable slot: frequencyText goes to capHintText.
     * Bits 40 to 42 above it belong to the model, the presenter and full invalidation.
     */
    private boolean onChangeFrequencyText(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in three phases. It first snapshots and clears the flags under the lock. Then, for
     * each observable whose mask hits the snapshot, it re-registers the observable, reads it and
     * derives the view values. Finally it writes only the views whose mask hits. Each mask is one
     * observable bit plus bits 40 and 42, for example 0x50000000200 for bankCode. So a model swap
     * or a full invalidate refreshes everything, while one observable change touches only its own
     * views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        long dirtyFlags2;
        // Takes and clears both words as one step under the lock, so a change recorded after this
        // point sets fresh bits and leads to another pass instead of being lost. The locals shadow
        // the fields, so marker bits added below never reach the stored state.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
            dirtyFlags2 = this.dirtyFlags2;
            this.dirtyFlags2 = 0L;
        }
        // Defaults for values whose block may be skipped. Each view write below uses the same mask
        // as the block that computes its value, so a skipped default is never written. For
        // example, a leftover visibility of 0, which equals View.VISIBLE, never reaches a view.
        ObservableBoolean showAmountObservable = null;
        String sipDateFromValue = null;
        boolean loadingValue = false;
        TransactionRecord thirdFundValue = null;
        boolean showAmountValue = false;
        // The model is read from its field once, so the whole pass works on one model even if
        // bindInvestmentModel runs meanwhile; that call's own bit 40 brings the newer model in on
        // the following pass.
        SipFormViewModel model = investmentModel;
        ObservableField<SipOptionMapper.SipOptionType> selectedCapTypeObservable = null;
        SipContract.SipPresenter presenter = topUpModel;
        String accountNoValue = null;
        String remarkValue = null;
        int frameLayoutVisibility = 0;
        String panValue;
        int nomineeLayoutVisibility;
        boolean submittedValue;
        int bankLayoutVisibility;
        String topUpCountString;
        TransactionRecord nomineeFundValue;
        int sipSectionVisibility;
        boolean confirmedValue;
        TransactionRecord topUpFundValue;
        int regularSipDividerVisibility;
        boolean showDateValue;
        int showAmountVisibility;
        String pan3Value;
        String sipDateToValue;
        int errorVisibility;
        TransactionRecord capFundValue;
        int noErrorVisibility;
        String frequencyTextValue;
        int frequencyLayoutVisibility;
        String sipDateValue;
        float termsAlpha;
        String topUpAmountValue;
        String pan2Value;
        boolean notShowError;
        ObservableBoolean termsCheckedObservable;
        int swpCardVisibility;
        String guardianNameValue;
        boolean termsCheckedValue;
        int percentageLayoutVisibility;
        boolean validatedValue;
        TransactionRecord primaryFundValue;
        int confirmationTextVisibility;
        boolean showErrorValue;
        String bankNameValue;
        boolean showTopUpValue;
        String bankCodeValue;
        int euinVisibility;
        int swpDividerVisibility;
        int sipCardVisibility;
        String bankCityValue;
        String amountTextValue;
        SipOptionMapper.SipOptionType selectedCapTypeValue;
        // Outer gate: any observable bit from 0 to 39, bit 40 or bit 42. When it fails, for
        // instance after bindTopUpModel set only bit 41, the else branch at the end fills defaults
        // and no view write below runs.
        if ((dirtyFlags & 0x5ffffffffffL) != 0L) {
            // showAmount is read when its own bit 0 or selectedCapType's bit 20 changes, because
            // frequencyText's visibility needs both values. With only bit 20 set, the narrower
            // 0x50000000001 checks inside fail and only the selectedCapType path goes on.
            if ((dirtyFlags & 0x50000100001L) != 0L) {
                if (model != null) {
                    showAmountObservable = model.showAmount;
                }
                // Registers slot 0 on the current model's showAmount, so after a model swap
                // onChangeShowAmount hears the new observable; with a null model, null is
                // registered.
                updateRegistration(0, showAmountObservable);
                if (showAmountObservable != null) {
                    showAmountValue = showAmountObservable.get();
                }
                if ((dirtyFlags & 0x50000000001L) != 0L) {
                    if (showAmountValue) {
                        dirtyFlags2 |= 0x100L;
                        dirtyFlags |= 0x400000000000L;
                    } else {
                        dirtyFlags2 |= 0x80L;
                        dirtyFlags |= 0x200000000000L;
                    }
                }
                // Marker bit 48 (0x1000000000000) is set only when showAmount is true. It makes
                // the pass read selectedCapType further down, since frequencyText can be visible
                // only in that case.
                if ((dirtyFlags & 0x50000100001L) != 0L) {
                    if (showAmountValue) {
                        dirtyFlags |= 0x1000000000000L;
                    } else {
                        dirtyFlags |= 0x800000000000L;
                    }
                }
                if ((dirtyFlags & 0x50000000001L) != 0L) {
                    // frameLayout takes the opposite of nomineeOptionsLayout and swpLayout:
                    // showAmount true gives VISIBLE to those two and GONE to frameLayout, and
                    // false does the reverse.
                    frameLayoutVisibility = showAmountValue ? View.GONE : View.VISIBLE;
                    showAmountVisibility = showAmountValue ? View.VISIBLE : View.GONE;
                } else {
                    // Stays 0 when only selectedCapType changed; the matching view write needs the
                    // narrower 0x50000000001 mask and is skipped.
                    showAmountVisibility = 0;
                }
            } else {
                showAmountVisibility = 0;
            }

            if ((dirtyFlags & 0x50000000002L) != 0L) {
                ObservableField<String> remarkObservable = model != null ? model.remark : null;
                updateRegistration(1, remarkObservable);
                if (remarkObservable != null) {
                    remarkValue = remarkObservable.get();
                }
            }

            if ((dirtyFlags & 0x50000000004L) != 0L) {
                ObservableBoolean loadingObservable = model != null ? model.loading : null;
                updateRegistration(2, loadingObservable);
                if (loadingObservable != null) {
                    loadingValue = loadingObservable.get();
                }
            }

            if ((dirtyFlags & 0x50000000008L) != 0L) {
                ObservableField<String> accountNoObservable = model != null ? model.accountNo : null;
                updateRegistration(3, accountNoObservable);
                if (accountNoObservable != null) {
                    accountNoValue = accountNoObservable.get();
                }
            }

            // termsChecked is needed twice: for the alpha and enabled state of the fund layouts
            // here, and for fundLayoutsEnabled, which also depends on showError.
            if ((dirtyFlags & 0x50000000010L) != 0L) {
                termsCheckedObservable = model != null ? model.termsChecked : null;
                updateRegistration(4, termsCheckedObservable);
                termsCheckedValue = termsCheckedObservable != null ? termsCheckedObservable.get() : false;
                if ((dirtyFlags & 0x50000000010L) != 0L) {
                    if (termsCheckedValue) {
                        dirtyFlags2 |= 0x10000L;
                    } else {
                        dirtyFlags2 |= 0x8000L;
                    }
                }
                // termsChecked true shows sipAmountLayout, sipFrequencyLayout and
                // altSipFrequencyLayout at full alpha, and false dims them to 0.7. The 0.0 in the
                // else branch is never written, because the alpha write shares this mask.
                termsAlpha = termsCheckedValue ? 1.0F : 0.7F;
            } else {
                termsAlpha = 0.0F;
                termsCheckedObservable = null;
                termsCheckedValue = false;
            }

            if ((dirtyFlags & 0x50000000020L) != 0L) {
                ObservableBoolean validatedObservable = model != null ? model.validated : null;
                updateRegistration(5, validatedObservable);
                validatedValue = validatedObservable != null ? validatedObservable.get() : false;
            } else {
                validatedValue = false;
            }

            if ((dirtyFlags & 0x50000000040L) != 0L) {
                ObservableField<String> sipDateFromObservable = model != null ? model.sipDateFrom : null;
                updateRegistration(6, sipDateFromObservable);
                if (sipDateFromObservable != null) {
                    sipDateFromValue = sipDateFromObservable.get();
                }
            }

            if ((dirtyFlags & 0x50000000080L) != 0L) {
                ObservableField<TransactionRecord> thirdFundObservable = model != null ? model.thirdFund : null;
                updateRegistration(7, thirdFundObservable);
                if (thirdFundObservable != null) {
                    thirdFundValue = thirdFundObservable.get();
                }
            }

            if ((dirtyFlags & 0x50000000100L) != 0L) {
                ObservableBoolean busyObservable = model != null ? model.busy : null;
                updateRegistration(8, busyObservable);
                // busyValue is local to this block and feeds only swpDividerVisibility, which is
                // GONE while busy.
                boolean busyValue = busyObservable != null ? busyObservable.get() : false;
                if ((dirtyFlags & 0x50000000100L) != 0L) {
                    if (busyValue) {
                        dirtyFlags2 |= 0x40000L;
                    } else {
                        dirtyFlags2 |= 0x20000L;
                    }
                }
                swpDividerVisibility = busyValue ? View.GONE : View.VISIBLE;
            } else {
                swpDividerVisibility = 0;
            }

            if ((dirtyFlags & 0x50000000200L) != 0L) {
                ObservableField<String> bankCodeObservable = model != null ? model.bankCode : null;
                updateRegistration(9, bankCodeObservable);
                bankCodeValue = bankCodeObservable != null ? bankCodeObservable.get() : null;
            } else {
                bankCodeValue = null;
            }

            if ((dirtyFlags & 0x50000000400L) != 0L) {
                ObservableBoolean showTopUpObservable = model != null ? model.showTopUp : null;
                updateRegistration(10, showTopUpObservable);
                showTopUpValue = showTopUpObservable != null ? showTopUpObservable.get() : false;
            } else {
                showTopUpValue = false;
            }

            if ((dirtyFlags & 0x50000000800L) != 0L) {
                ObservableBoolean showFrequencyObservable = model != null ? model.showFrequency : null;
                updateRegistration(11, showFrequencyObservable);
                boolean showFrequencyValue = showFrequencyObservable != null ? showFrequencyObservable.get() : false;
                if ((dirtyFlags & 0x50000000800L) != 0L) {
                    if (showFrequencyValue) {
                        dirtyFlags |= 0x10000000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000000L;
                    }
                }
                // submitLayout is shown only while showFrequency is true.
                frequencyLayoutVisibility = showFrequencyValue ? View.VISIBLE : View.GONE;
            } else {
                frequencyLayoutVisibility = 0;
            }

            if ((dirtyFlags & 0x50000001000L) != 0L) {
                ObservableBoolean guardianRequiredObservable = model != null ? model.guardianRequired : null;
                updateRegistration(12, guardianRequiredObservable);
                boolean guardianRequiredValue = guardianRequiredObservable != null ? guardianRequiredObservable.get() : false;
                if ((dirtyFlags & 0x50000001000L) != 0L) {
                    if (guardianRequiredValue) {
                        dirtyFlags |= 0x100000000000L;
                    } else {
                        dirtyFlags |= 0x80000000000L;
                    }
                }
                swpCardVisibility = guardianRequiredValue ? View.VISIBLE : View.GONE;
            } else {
                swpCardVisibility = 0;
            }

            if ((dirtyFlags & 0x50000002000L) != 0L) {
                ObservableField<String> pan3Observable = model != null ? model.pan3 : null;
                updateRegistration(13, pan3Observable);
                pan3Value = pan3Observable != null ? pan3Observable.get() : null;
            } else {
                pan3Value = null;
            }

            if ((dirtyFlags & 0x50000004000L) != 0L) {
                ObservableField<String> amountTextObservable = model != null ? model.amountText : null;
                updateRegistration(14, amountTextObservable);
                amountTextValue = amountTextObservable != null ? amountTextObservable.get() : null;
            } else {
                amountTextValue = null;
            }

            if ((dirtyFlags & 0x50000008000L) != 0L) {
                ObservableField<String> sipDateObservable = model != null ? model.sipDate : null;
                updateRegistration(15, sipDateObservable);
                sipDateValue = sipDateObservable != null ? sipDateObservable.get() : null;
            } else {
                sipDateValue = null;
            }

            if ((dirtyFlags & 0x50000010000L) != 0L) {
                ObservableField<String> guardianNameObservable = model != null ? model.guardianName : null;
                updateRegistration(16, guardianNameObservable);
                guardianNameValue = guardianNameObservable != null ? guardianNameObservable.get() : null;
            } else {
                guardianNameValue = null;
            }

            // showError is also read when only termsChecked (bit 4) changed, because
            // fundLayoutsEnabled combines both. With showError false, marker bit 63 asks for
            // termsChecked to be read again below. That covers the case where only bit 17 changed
            // and the termsChecked block above was skipped.
            if ((dirtyFlags & 0x50000020010L) != 0L) {
                ObservableBoolean showErrorObservable = model != null ? model.showError : null;
                updateRegistration(17, showErrorObservable);
                showErrorValue = showErrorObservable != null ? showErrorObservable.get() : false;
                if ((dirtyFlags & 0x50000020010L) != 0L) {
                    if (showErrorValue) {
                        dirtyFlags2 |= 1L;
                    } else {
                        // terms-checked state is read again below when no error is shown
                        dirtyFlags |= 0x8000000000000000L;
                    }
                }
                // The view-swap values use the narrower 0x50000020000 mask, which lacks bit 4, so
                // a termsChecked change on its own does not rewrite the error group's
                // visibilities.
                if ((dirtyFlags & 0x50000020000L) != 0L) {
                    if (showErrorValue) {
                        dirtyFlags2 |= 0x10L | 0x40L | 0x4000L;
                    } else {
                        dirtyFlags2 |= 8L | 0x20L | 0x2000L;
                    }
                }
                if ((dirtyFlags & 0x50000020000L) != 0L) {
                    // notShowError becomes the enabled state of regularSipLayout and
                    // sipNomineeLayout. Both forward to onRegularSipClicked, so that presenter
                    // call cannot come from them while the error state is on.
                    notShowError = !showErrorValue;
                    // Error state swaps two view groups. errorVisibility shows altSipTypeLayout,
                    // bankAccountText, percentHintText, dateLayout and totalField.
                    // noErrorVisibility shows sipTypeLayout and sipDividerText.
                    errorVisibility = showErrorValue ? View.VISIBLE : View.GONE;
                    noErrorVisibility = showErrorValue ? View.GONE : View.VISIBLE;
                } else {
                    // Reached when only termsChecked triggered this block; the error-group write
                    // also needs bit 17, 40 or 42, so these zeros are not applied.
                    notShowError = false;
                    errorVisibility = 0;
                    noErrorVisibility = 0;
                }
            } else {
                notShowError = false;
                showErrorValue = false;
                errorVisibility = 0;
                noErrorVisibility = 0;
            }

            if ((dirtyFlags & 0x50000040000L) != 0L) {
                ObservableField<String> topUpAmountObservable = model != null ? model.topUpAmount : null;
                updateRegistration(18, topUpAmountObservable);
                topUpAmountValue = topUpAmountObservable != null ? topUpAmountObservable.get() : null;
            } else {
                topUpAmountValue = null;
            }

            if ((dirtyFlags & 0x50000080000L) != 0L) {
                ObservableField<String> pan2Observable = model != null ? model.pan2 : null;
                updateRegistration(19, pan2Observable);
                pan2Value = pan2Observable != null ? pan2Observable.get() : null;
            } else {
                pan2Value = null;
            }

            if ((dirtyFlags & 0x50000100000L) != 0L) {
                // The value read here checks a radio button. The bit 48 block below reads the same
                // observable again to decide frequencyText.
                selectedCapTypeObservable = model != null ? model.selectedCapType : null;
                updateRegistration(20, selectedCapTypeObservable);
                selectedCapTypeValue = selectedCapTypeObservable != null ? selectedCapTypeObservable.get() : null;
            } else {
                selectedCapTypeValue = null;
            }

            if ((dirtyFlags & 0x50000200000L) != 0L) {
                ObservableField<String> panObservable = model != null ? model.pan : null;
                updateRegistration(21, panObservable);
                panValue = panObservable != null ? panObservable.get() : null;
            } else {
                panValue = null;
            }

            if ((dirtyFlags & 0x50000400000L) != 0L) {
                ObservableField<String> bankCityObservable = model != null ? model.bankCity : null;
                updateRegistration(22, bankCityObservable);
                bankCityValue = bankCityObservable != null ? bankCityObservable.get() : null;
            } else {
                bankCityValue = null;
            }

            if ((dirtyFlags & 0x50000800000L) != 0L) {
                ObservableBoolean showNomineeObservable = model != null ? model.showNominee : null;
                updateRegistration(23, showNomineeObservable);
                boolean showNomineeValue = showNomineeObservable != null ? showNomineeObservable.get() : false;
                if ((dirtyFlags & 0x50000800000L) != 0L) {
                    if (showNomineeValue) {
                        dirtyFlags |= 0x4000000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000000L;
                    }
                }
                // capDateLayout is shown only while showNominee is true.
                nomineeLayoutVisibility = showNomineeValue ? View.VISIBLE : View.GONE;
            } else {
                nomineeLayoutVisibility = 0;
            }

            if ((dirtyFlags & 0x50001000000L) != 0L) {
                ObservableField<TransactionRecord> topUpFundObservable = model != null ? model.topUpFund : null;
                updateRegistration(24, topUpFundObservable);
                topUpFundValue = topUpFundObservable != null ? topUpFundObservable.get() : null;
            } else {
                topUpFundValue = null;
            }

            if ((dirtyFlags & 0x50002000000L) != 0L) {
                ObservableBoolean showDateObservable = model != null ? model.showDate : null;
                updateRegistration(25, showDateObservable);
                showDateValue = showDateObservable != null ? showDateObservable.get() : false;
            } else {
                showDateValue = false;
            }

            if ((dirtyFlags & 0x50004000000L) != 0L) {
                ObservableBoolean nomineeMinorObservable = model != null ? model.nomineeMinor : null;
                updateRegistration(26, nomineeMinorObservable);
                boolean nomineeMinorValue = nomineeMinorObservable != null ? nomineeMinorObservable.get() : false;
                if ((dirtyFlags & 0x50004000000L) != 0L) {
                    if (nomineeMinorValue) {
                        dirtyFlags |= 0x40000000000000L;
                    } else {
                        dirtyFlags |= 0x20000000000000L;
                    }
                }
                regularSipDividerVisibility = nomineeMinorValue ? View.VISIBLE : View.GONE;
            } else {
                regularSipDividerVisibility = 0;
            }

            if ((dirtyFlags & 0x50008000000L) != 0L) {
                ObservableField<TransactionRecord> nomineeFundObservable = model != null ? model.nomineeFund : null;
                updateRegistration(27, nomineeFundObservable);
                nomineeFundValue = nomineeFundObservable != null ? nomineeFundObservable.get() : null;
            } else {
                nomineeFundValue = null;
            }

            if ((dirtyFlags & 0x50010000000L) != 0L) {
                ObservableField<String> sipDateToObservable = model != null ? model.sipDateTo : null;
                updateRegistration(28, sipDateToObservable);
                sipDateToValue = sipDateToObservable != null ? sipDateToObservable.get() : null;
            } else {
                sipDateToValue = null;
            }

            if ((dirtyFlags & 0x50020000000L) != 0L) {
                ObservableField<String> topUpCountObservable = model != null ? model.topUpCount : null;
                updateRegistration(29, topUpCountObservable);
                // topUpCount is passed as the format argument of the rupee_with_arg string
                // resource, fetched through footerText's resources. The formatted string becomes
                // footerText's text.
                String topUpCountValue = topUpCountObservable != null ? topUpCountObservable.get() : null;
                topUpCountString = footerText.getResources().getString(R.string.rupee_with_arg, topUpCountValue);
            } else {
                topUpCountString = null;
            }

            if ((dirtyFlags & 0x50040000000L) != 0L) {
                ObservableBoolean firstTimeObservable = model != null ? model.firstTime : null;
                updateRegistration(30, firstTimeObservable);
                boolean firstTimeValue = firstTimeObservable != null ? firstTimeObservable.get() : false;
                if ((dirtyFlags & 0x50040000000L) != 0L) {
                    if (firstTimeValue) {
                        dirtyFlags2 |= 0x1000L;
                    } else {
                        dirtyFlags2 |= 0x800L;
                    }
                }
                sipCardVisibility = firstTimeValue ? View.VISIBLE : View.GONE;
            } else {
                sipCardVisibility = 0;
            }

            if ((dirtyFlags & 0x50080000000L) != 0L) {
                ObservableBoolean submittedObservable = model != null ? model.submitted : null;
                updateRegistration(31, submittedObservable);
                submittedValue = submittedObservable != null ? submittedObservable.get() : false;
            } else {
                submittedValue = false;
            }

            if ((dirtyFlags & 0x50100000000L) != 0L) {
                ObservableField<TransactionRecord> capFundObservable = model != null ? model.capFund : null;
                updateRegistration(32, capFundObservable);
                capFundValue = capFundObservable != null ? capFundObservable.get() : null;
            } else {
                capFundValue = null;
            }

            if ((dirtyFlags & 0x50200000000L) != 0L) {
                ObservableBoolean euinCheckedObservable = model != null ? model.euinChecked : null;
                updateRegistration(33, euinCheckedObservable);
                boolean euinCheckedValue = euinCheckedObservable != null ? euinCheckedObservable.get() : false;
                if ((dirtyFlags & 0x50200000000L) != 0L) {
                    if (euinCheckedValue) {
                        dirtyFlags |= 0x4000000000000000L;
                        dirtyFlags2 |= 0x400L;
                    } else {
                        dirtyFlags |= 0x2000000000000000L;
                        dirtyFlags2 |= 0x200L;
                    }
                }
                // EUIN checked hides percentageLayout and shows recyclerView and lowerRow, which
                // share euinVisibility. Unchecked does the reverse.
                percentageLayoutVisibility = euinCheckedValue ? View.GONE : View.VISIBLE;
                euinVisibility = euinCheckedValue ? View.VISIBLE : View.GONE;
            } else {
                euinVisibility = 0;
                percentageLayoutVisibility = 0;
            }

            if ((dirtyFlags & 0x50400000000L) != 0L) {
                ObservableBoolean showSipSectionObservable = model != null ? model.showSipSection : null;
                updateRegistration(34, showSipSectionObservable);
                boolean showSipSectionValue = showSipSectionObservable != null ? showSipSectionObservable.get() : false;
                if ((dirtyFlags & 0x50400000000L) != 0L) {
                    if (showSipSectionValue) {
                        dirtyFlags |= 0x400000000000000L;
                    } else {
                        dirtyFlags |= 0x200000000000000L;
                    }
                }
                // percentageLayout is shown only while showSipSection is true.
                sipSectionVisibility = showSipSectionValue ? View.VISIBLE : View.GONE;
            } else {
                sipSectionVisibility = 0;
            }

            if ((dirtyFlags & 0x50800000000L) != 0L) {
                ObservableField<String> bankNameObservable = model != null ? model.bankName : null;
                updateRegistration(35, bankNameObservable);
                bankNameValue = bankNameObservable != null ? bankNameObservable.get() : null;
            } else {
                bankNameValue = null;
            }

            if ((dirtyFlags & 0x51000000000L) != 0L) {
                ObservableBoolean showBankObservable = model != null ? model.showBank : null;
                updateRegistration(36, showBankObservable);
                boolean showBankValue = showBankObservable != null ? showBankObservable.get() : false;
                if ((dirtyFlags & 0x51000000000L) != 0L) {
                    if (showBankValue) {
                        dirtyFlags |= 0x1000000000000000L;
                    } else {
                        dirtyFlags |= 0x800000000000000L;
                    }
                }
                // radioAmountLayout is shown only while showBank is true.
                bankLayoutVisibility = showBankValue ? View.VISIBLE : View.GONE;
            } else {
                bankLayoutVisibility = 0;
            }

            if ((dirtyFlags & 0x52000000000L) != 0L) {
                ObservableField<TransactionRecord> primaryFundObservable = model != null ? model.primaryFund : null;
                updateRegistration(37, primaryFundObservable);
                primaryFundValue = primaryFundObservable != null ? primaryFundObservable.get() : null;
            } else {
                primaryFundValue = null;
            }

            // confirmedValue is kept beyond this block because it is written straight into
            // amountRadio's enabled state as well as turned into a visibility.
            if ((dirtyFlags & 0x54000000000L) != 0L) {
                ObservableBoolean confirmedObservable = model != null ? model.confirmed : null;
                updateRegistration(38, confirmedObservable);
                confirmedValue = confirmedObservable != null ? confirmedObservable.get() : false;
                if ((dirtyFlags & 0x54000000000L) != 0L) {
                    if (confirmedValue) {
                        dirtyFlags2 |= 4L;
                    } else {
                        dirtyFlags2 |= 2L;
                    }
                }
                // Confirmed hides percentageText and enables amountRadio. Unconfirmed
                // shows the text and disables the button.
                confirmationTextVisibility = confirmedValue ? View.GONE : View.VISIBLE;
            } else {
                confirmationTextVisibility = 0;
                confirmedValue = false;
            }

            if ((dirtyFlags & 0x58000000000L) != 0L) {
                ObservableField<String> frequencyTextObservable = model != null ? model.frequencyText : null;
                updateRegistration(39, frequencyTextObservable);
                frequencyTextValue = frequencyTextObservable != null ? frequencyTextObservable.get() : null;
            } else {
                frequencyTextValue = null;
            }
        } else {
            // Nothing model-related changed, so every value takes its default. No view write below
            // fires on this path, since each needs one of bits 0 to 40 or bit 42, and neither
            // marker bit 48 nor bit 63 can be set here.
            swpDividerVisibility = 0;
            bankCityValue = null;
            termsAlpha = 0.0F;
            topUpAmountValue = null;
            termsCheckedValue = false;
            pan2Value = null;
            notShowError = false;
            showErrorValue = false;
            sipCardVisibility = 0;
            euinVisibility = 0;
            frameLayoutVisibility = 0;
            remarkValue = null;
            sipDateToValue = null;
            accountNoValue = null;
            errorVisibility = 0;
            capFundValue = null;
            noErrorVisibility = 0;
            frequencyTextValue = null;
            confirmationTextVisibility = 0;
            selectedCapTypeValue = null;
            bankNameValue = null;
            showTopUpValue = false;
            validatedValue = false;
            percentageLayoutVisibility = 0;
            selectedCapTypeObservable = null;
            submittedValue = false;
            bankLayoutVisibility = 0;
            topUpCountString = null;
            nomineeFundValue = null;
            sipSectionVisibility = 0;
            confirmedValue = false;
            topUpFundValue = null;
            showAmountValue = false;
            regularSipDividerVisibility = 0;
            termsCheckedObservable = null;
            frequencyLayoutVisibility = 0;
            thirdFundValue = null;
            nomineeLayoutVisibility = 0;
            loadingValue = false;
            panValue = null;
            sipDateValue = null;
            showDateValue = false;
            amountTextValue = null;
            showAmountVisibility = 0;
            pan3Value = null;
            primaryFundValue = null;
            swpCardVisibility = 0;
            sipDateFromValue = null;
            bankCodeValue = null;
            guardianNameValue = null;
        }
        // Runs when showError is false so that fundLayoutsEnabled gets the real termsChecked.
        // Example: showError goes from true to false while termsChecked stays true. Only bit 17 is
        // dirty, so the termsChecked block above was skipped and left termsCheckedValue false.
        // This read makes it true, which enables sipFrequencyLayout and altSipFrequencyLayout. The
        // alpha and sipAmountLayout writes still need bit 4, 40 or 42, so they stay untouched.
        if ((dirtyFlags & 0x8000000000000000L) != 0L) {
            if (model != null) {
                termsCheckedObservable = model.termsChecked;
            }
            updateRegistration(4, termsCheckedObservable);
            if (termsCheckedObservable != null) {
                termsCheckedValue = termsCheckedObservable.get();
            }
            if ((dirtyFlags & 0x50000000010L) != 0L) {
                if (termsCheckedValue) {
                    dirtyFlags2 |= 0x10000L;
                } else {
                    dirtyFlags2 |= 0x8000L;
                }
            }
        }
        boolean enterNomineeForLi;
        // Entered only when marker bit 48 was set, that is, when showAmount is true in this pass.
        // It compares the chosen option with ENTER_NOMINEE_FOR_LI using ==.
        if ((dirtyFlags & 0x1000000000000L) != 0L) {
            if (model != null) {
                selectedCapTypeObservable = model.selectedCapType;
            }
            updateRegistration(20, selectedCapTypeObservable);
            if (selectedCapTypeObservable != null) {
                selectedCapTypeValue = selectedCapTypeObservable.get();
            }
            enterNomineeForLi = selectedCapTypeValue == SipOptionMapper.SipOptionType.ENTER_NOMINEE_FOR_LI;
        } else {
            enterNomineeForLi = false;
        }
        int nomineeDetailsVisibility;
        // frequencyText is VISIBLE only when showAmount is true and the chosen option is
        // ENTER_NOMINEE_FOR_LI. Examples: showAmount true with that option gives VISIBLE.
        // showAmount true with another option, a null option, or showAmount false with any option
        // gives GONE.
        if ((dirtyFlags & 0x50000100001L) != 0L) {
            if (!showAmountValue) {
                enterNomineeForLi = false;
            }
            if ((dirtyFlags & 0x50000100001L) != 0L) {
                if (enterNomineeForLi) {
                    dirtyFlags |= 0x100000000000000L;
                } else {
                    dirtyFlags |= 0x80000000000000L;
                }
            }
            nomineeDetailsVisibility = enterNomineeForLi ? View.VISIBLE : View.GONE;
        } else {
            nomineeDetailsVisibility = 0;
        }
        boolean fundLayoutsEnabled;
        // Decides whether the two frequency layouts are enabled. showError true gives false
        // without looking at termsChecked. showError false gives whatever termsChecked holds, so
        // both must line up before those layouts respond.
        if ((dirtyFlags & 0x50000020010L) != 0L) {
            fundLayoutsEnabled = showErrorValue ? false : termsCheckedValue;
        } else {
            fundLayoutsEnabled = false;
        }
        if ((dirtyFlags & 0x50000000002L) != 0L) {
            TextViewBindingAdapter.setText(amountField, remarkValue);
        }
        // Bit 42 alone gates this block, so watchers, inverse listeners and click wrappers are
        // attached on invalidateAll and not again on bindInvestmentModel. The inverse listeners
        // read investmentModel each time they fire, so a later model still receives user edits.
        if ((dirtyFlags & 0x40000000000L) != 0L) {
            // The before, on and after callbacks are null. amountListener is passed as the
            // attribute listener, so editing amountField updates model.remark and nothing else.
            TextViewBindingAdapter.setTextWatcher(amountField, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    amountListener);
            super.percentageLayout.setOnClickListener(clickListener13);
            // A null user listener means only the inverse listener is installed, so toggling
            // capCheckBox updates model.validated without any presenter call.
            CompoundButtonBindingAdapter.setListeners(capCheckBox, (CompoundButton.OnCheckedChangeListener) null, checkedListener);
            infoIcon.setOnClickListener(clickListener10);
            // Hands textListener to AmountToWords.setTextAttrChanged; nothing else here invokes
            // textListener, and the same holds for totalInWords and textListener3.
            AmountToWords.setTextAttrChanged(amountInWords, textListener);
            regularSipLayout.setOnClickListener(clickListener19);
            regularSipDateLayout.setOnClickListener(clickListener14);
            sipAmountLayout.setOnClickListener(clickListener12);
            sipFrequencyLayout.setOnClickListener(clickListener16);
            sipNomineeLayout.setOnClickListener(clickListener8);
            altSipAmountLayout.setOnClickListener(clickListener11);
            altRegularSipDateLayout.setOnClickListener(clickListener5);
            altSipFrequencyLayout.setOnClickListener(clickListener2);
            bankDetailsLayout.setOnClickListener(clickListener24);
            sipDividerText.setOnClickListener(clickListener20);
            riaLayout.setOnClickListener(clickListener18);
            CompoundButtonBindingAdapter.setListeners(regularSipCheckBox, (CompoundButton.OnCheckedChangeListener) null, checkedListener2);
            sipCardView.setOnClickListener(clickListener15);
            CompoundButtonBindingAdapter.setListeners(sipCheckBox, (CompoundButton.OnCheckedChangeListener) null, checkedListener3);
            swpLayout.setOnClickListener(clickListener9);
            CompoundButtonBindingAdapter.setListeners(swpCheckBox, (CompoundButton.OnCheckedChangeListener) null, checkedListener4);
            TextViewBindingAdapter.setTextWatcher(riaCodeEditText, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    textListener2);
            submitLayout.setOnClickListener(clickListener3);
            capField.setOnClickListener(clickListener6);
            frequencyText.setOnClickListener(clickListener17);
            // Installed with a null user listener, so a radio pick only updates selectedCapType
            // through radioGroupListener.
            RadioGroupBindingAdapter.setListeners(radioGroup, (RadioGroup.OnCheckedChangeListener) null, radioGroupListener);
            topUpAmountField.setOnClickListener(clickListener4);
            topUpPercentField.setOnClickListener(clickListener22);
            topUpFrequencyField.setOnClickListener(clickListener7);
            headerLayout.setOnClickListener(clickListener1);
            AmountToWords.setTextAttrChanged(totalInWords, textListener3);
            totalField.setOnClickListener(clickListener21);
            // termsCheckBox is the one view given both a user listener and an inverse listener. A
            // toggle reaches presenter.onTermsCheckedChanged through wrapper id 7 and also stores
            // the state in model.showAmount.
            CompoundButtonBindingAdapter.setListeners(termsCheckBox, checkedChangeListener, checkedListener5);
            super.submitLayout.setOnClickListener(clickListener23);
        }
        if ((dirtyFlags & 0x50400000000L) != 0L) {
            // The inherited percentageLayout, not the field of the same name that this class
            // writes under the euinChecked mask further down.
            super.percentageLayout.setVisibility(sipSectionVisibility);
        }
        if ((dirtyFlags & 0x50000000020L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(capCheckBox, validatedValue);
        }
        if ((dirtyFlags & 0x54000000000L) != 0L) {
            percentageText.setVisibility(confirmationTextVisibility);
            amountRadio.setEnabled(confirmedValue);
        }
        if ((dirtyFlags & 0x50000004000L) != 0L) {
            amountInWords.setText(amountTextValue);
        }
        if ((dirtyFlags & 0x50000020000L) != 0L) {
            // The error-group visibilities and the two enabled flags all come from one showError
            // read, so they always switch together in the same pass.
            sipTypeLayout.setVisibility(noErrorVisibility);
            regularSipLayout.setEnabled(notShowError);
            altSipTypeLayout.setVisibility(errorVisibility);
            sipNomineeLayout.setEnabled(notShowError);
            bankAccountText.setVisibility(errorVisibility);
            sipDividerText.setVisibility(noErrorVisibility);
            percentHintText.setVisibility(errorVisibility);
            dateLayout.setVisibility(errorVisibility);
            totalField.setVisibility(errorVisibility);
        }
        if ((dirtyFlags & 0x50000000200L) != 0L) {
            // Like most text values below, bankCode goes to two views in one guarded block, so
            // both show the same data after any change.
            TextViewBindingAdapter.setText(startDateView, bankCodeValue);
            TextViewBindingAdapter.setText(sipNomineeText, bankCodeValue);
        }
        if ((dirtyFlags & 0x50800000000L) != 0L) {
            TextViewBindingAdapter.setText(regularSipDateText, bankNameValue);
            TextViewBindingAdapter.setText(altRegularSipDateText, bankNameValue);
        }
        if ((dirtyFlags & 0x50000400000L) != 0L) {
            TextViewBindingAdapter.setText(regularSipDateHint, bankCityValue);
            TextViewBindingAdapter.setText(altRegularSipDateHint, bankCityValue);
        }
        if ((dirtyFlags & 0x50000000010L) != 0L) {
            // View.setAlpha exists from API level 11. Older devices keep full opacity while the
            // enabled state below still changes.
            if (getBuildSdkInt() >= 11) {
                sipAmountLayout.setAlpha(termsAlpha);
                sipFrequencyLayout.setAlpha(termsAlpha);
                altSipFrequencyLayout.setAlpha(termsAlpha);
            }
            // Unlike the two frequency layouts, sipAmountLayout is enabled by termsChecked alone,
            // whatever showError holds.
            sipAmountLayout.setEnabled(termsCheckedValue);
        }
        if ((dirtyFlags & 0x50000000008L) != 0L) {
            TextViewBindingAdapter.setText(sipAmountText, accountNoValue);
            TextViewBindingAdapter.setText(altSipAmountText, accountNoValue);
        }
        if ((dirtyFlags & 0x50000200000L) != 0L) {
            TextViewBindingAdapter.setText(sipAmountHint, panValue);
            TextViewBindingAdapter.setText(altSipAmountHint, panValue);
        }
        if ((dirtyFlags & 0x50000020010L) != 0L) {
            sipFrequencyLayout.setEnabled(fundLayoutsEnabled);
            altSipFrequencyLayout.setEnabled(fundLayoutsEnabled);
        }
        if ((dirtyFlags & 0x50000080000L) != 0L) {
            TextViewBindingAdapter.setText(sipFrequencyText, pan2Value);
            TextViewBindingAdapter.setText(bankNameText, pan2Value);
        }
        if ((dirtyFlags & 0x50000002000L) != 0L) {
            TextViewBindingAdapter.setText(sipFrequencyHint, pan3Value);
            TextViewBindingAdapter.setText(altSipFrequencyHint, pan3Value);
        }
        if ((dirtyFlags & 0x50000000001L) != 0L) {
            nomineeOptionsLayout.setVisibility(showAmountVisibility);
            swpLayout.setVisibility(showAmountVisibility);
            frameLayout.setVisibility(frameLayoutVisibility);
            // termsCheckBox is checked from showAmount, the same field its inverse listener
            // writes, which closes the two-way loop. The adapter's setChecked changes the box only
            // when the state differs, which stops the echo.
            CompoundButtonBindingAdapter.setChecked(termsCheckBox, showAmountValue);
        }
        if ((dirtyFlags & 0x50000000004L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(regularSipCheckBox, loadingValue);
        }
        if ((dirtyFlags & 0x50004000000L) != 0L) {
            regularSipDivider.setVisibility(regularSipDividerVisibility);
        }
        if ((dirtyFlags & 0x50040000000L) != 0L) {
            sipCardView.setVisibility(sipCardVisibility);
        }
        if ((dirtyFlags & 0x50080000000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(sipCheckBox, submittedValue);
        }
        if ((dirtyFlags & 0x50002000000L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(swpCheckBox, showDateValue);
        }
        if ((dirtyFlags & 0x50000000100L) != 0L) {
            swpDivider.setVisibility(swpDividerVisibility);
        }
        if ((dirtyFlags & 0x50000001000L) != 0L) {
            swpCardView.setVisibility(swpCardVisibility);
        }
        if ((dirtyFlags & 0x50000010000L) != 0L) {
            TextViewBindingAdapter.setText(riaCodeEditText, guardianNameValue);
        }
        if ((dirtyFlags & 0x50200000000L) != 0L) {
            percentageLayout.setVisibility(percentageLayoutVisibility);
            recyclerView.setVisibility(euinVisibility);
            lowerRow.setVisibility(euinVisibility);
        }
        if ((dirtyFlags & 0x52000000000L) != 0L) {
            // Five CommonTransactionField views each receive a different TransactionRecord through
            // setRecord: primaryFund here, then topUpFund, capFund, thirdFund and nomineeFund
            // below. A null record is passed on as is.
            CommonTransactionField.setRecord(capField, primaryFundValue);
        }
        if ((dirtyFlags & 0x50000100001L) != 0L) {
            frequencyText.setVisibility(nomineeDetailsVisibility);
        }
        if ((dirtyFlags & 0x50000100000L) != 0L) {
            // The chosen option goes through SipOptionMapper.getCheckedId before reaching the
            // group, the reverse of the getSelectedOption call in radioGroupListener. A null
            // option, from a missing model or field, is passed to getCheckedId unchanged.
            RadioGroupBindingAdapter.setCheckedButton(radioGroup, SipOptionMapper.getCheckedId(selectedCapTypeValue));
        }
        if ((dirtyFlags & 0x51000000000L) != 0L) {
            radioAmountLayout.setVisibility(bankLayoutVisibility);
        }
        if ((dirtyFlags & 0x50000800000L) != 0L) {
            capDateLayout.setVisibility(nomineeLayoutVisibility);
        }
        if ((dirtyFlags & 0x50001000000L) != 0L) {
            CommonTransactionField.setRecord(topUpAmountField, topUpFundValue);
        }
        if ((dirtyFlags & 0x50100000000L) != 0L) {
            CommonTransactionField.setRecord(topUpPercentField, capFundValue);
        }
        if ((dirtyFlags & 0x50000000080L) != 0L) {
            CommonTransactionField.setRecord(topUpFrequencyField, thirdFundValue);
        }
        if ((dirtyFlags & 0x58000000000L) != 0L) {
            TextViewBindingAdapter.setText(capHintText, frequencyTextValue);
        }
        if ((dirtyFlags & 0x50000008000L) != 0L) {
            TextViewBindingAdapter.setText(frequencyHintText, sipDateValue);
        }
        if ((dirtyFlags & 0x50000000040L) != 0L) {
            TextViewBindingAdapter.setText(dateText, sipDateFromValue);
        }
        if ((dirtyFlags & 0x50010000000L) != 0L) {
            TextViewBindingAdapter.setText(dateInfoText, sipDateToValue);
        }
        if ((dirtyFlags & 0x50000040000L) != 0L) {
            totalInWords.setText(topUpAmountValue);
        }
        if ((dirtyFlags & 0x50008000000L) != 0L) {
            CommonTransactionField.setRecord(totalField, nomineeFundValue);
        }
        if ((dirtyFlags & 0x50020000000L) != 0L) {
            TextViewBindingAdapter.setText(footerText, topUpCountString);
        }
        if ((dirtyFlags & 0x50000000400L) != 0L) {
            // showTopUp decides whether termsCheckBox is enabled, and so whether a user can change
            // showAmount through it.
            termsCheckBox.setEnabled(showTopUpValue);
        }
        if ((dirtyFlags & 0x50000000800L) != 0L) {
            // The inherited submitLayout, whose taps call onFrequencyClicked. This class's own
            // submitLayout calls onSubmitClicked and has no visibility binding here.
            super.submitLayout.setVisibility(frequencyLayoutVisibility);
        }
    }

    /**
     * Receives the id of whichever click wrapper fired. Each case reads topUpModel at tap time and
     * skips the call when no presenter is bound, so taps before bindTopUpModel are ignored.
     * Unknown ids fall through to default.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            // Id 1 comes from infoIcon.
            case 1: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onRiaInfoClicked();
                }
                break;
            }
            // Id 2 comes from capField, the field showing primaryFund.
            case 2: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onPrimaryFundClicked();
                }
                break;
            }
            // Id 3 comes from topUpFrequencyField, which shows thirdFund.
            case 3: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onThirdFundClicked();
                }
                break;
            }
            // Id 4 comes from topUpAmountField, which shows topUpFund.
            case 4: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onTopUpFundClicked();
                }
                break;
            }
            // Id 5 comes from topUpPercentField, which shows capFund.
            case 5: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onCapFundClicked();
                }
                break;
            }
            // Id 6 comes from the inherited submitLayout, visible only while showFrequency is
            // true.
            case 6: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onFrequencyClicked();
                }
                break;
            }
            // Id 8 comes from regularSipLayout, enabled only while showError is false.
            case 8: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onRegularSipClicked();
                }
                break;
            }
            // Id 9 comes from regularSipDateLayout.
            case 9: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onRegularSipDateClicked();
                }
                break;
            }
            // Id 10 comes from sipAmountLayout, enabled only while termsChecked is true.
            case 10: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onSipAmountClicked();
                }
                break;
            }
            // Id 11 comes from sipFrequencyLayout, enabled only with no error shown and
            // termsChecked true.
            case 11: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onSipFrequencyClicked();
                }
                break;
            }
            // Id 12 comes from sipNomineeLayout and shares id 8's method and enabled rule.
            case 12: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onRegularSipClicked();
                }
                break;
            }
            // Id 13 comes from altSipAmountLayout, which has no enabled binding here.
            case 13: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onSipAmountClicked();
                }
                break;
            }
            // Id 14 comes from altRegularSipDateLayout.
            case 14: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onRegularSipDateClicked();
                }
                break;
            }
            // Id 15 comes from headerLayout.
            case 15: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onInvestmentHeaderClicked();
                }
                break;
            }
            // Id 16 comes from altSipFrequencyLayout, enabled by the same rule as
            // sipFrequencyLayout.
            case 16: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onSipFrequencyClicked();
                }
                break;
            }
            // Id 17 comes from totalField, which is visible only while showError is true.
            case 17: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onNomineeFundClicked();
                }
                break;
            }
            // Id 18 comes from bankDetailsLayout.
            case 18: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onBankDetailsClicked();
                }
                break;
            }
            // Id 19 comes from frequencyText, which is visible only when showAmount is true and
            // ENTER_NOMINEE_FOR_LI is chosen.
            case 19: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onNomineeDetailsClicked();
                }
                break;
            }
            // Id 20 comes from sipDividerText, visible only while showError is false.
            case 20: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onSipDividerClicked();
                }
                break;
            }
            // Id 21 comes from riaLayout.
            case 21: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onRiaClicked();
                }
                break;
            }
            // Id 22 comes from the inherited percentageLayout, visible only while showSipSection
            // is true.
            case 22: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onSipSectionClicked();
                }
                break;
            }
            // Id 23 comes from sipCardView, visible only while firstTime is true.
            case 23: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onSipCardClicked();
                }
                break;
            }
            // Id 24 comes from swpLayout, visible only while showAmount is true.
            case 24: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onSwpClicked();
                }
                break;
            }
            // Id 25 comes from this class's own submitLayout.
            case 25: {
                SipContract.SipPresenter presenter = topUpModel;
                boolean topUpModelNotNull = presenter != null;
                if (topUpModelNotNull) {
                    presenter.onSubmitClicked();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only wrapper id 7, on termsCheckBox, exists, so sourceId is not checked. The button and its
     * new checked state go to presenter.onTermsCheckedChanged when a presenter is bound, and are
     * dropped otherwise.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1) {
        SipContract.SipPresenter presenter = topUpModel;
        boolean topUpModelNotNull = presenter != null;
        if (topUpModelNotNull) {
            presenter.onTermsCheckedChanged(callbackArg_0, callbackArg_1);
        }
    }

}
