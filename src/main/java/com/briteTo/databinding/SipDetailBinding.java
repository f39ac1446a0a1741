/*
 * Keeps the views of an SIP form in step with a SipViewModel and sends the form's clicks to two
 * callback objects. Setting sipInvestment, sipTransaction or sipAmountDetails, or a change in one
 * of nineteen observables on the model, sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those bits and writes only the views whose inputs changed.
 * The checkbox and the amount field also write back into the model through two inverse listeners.
 * Clicks arrive as numbered callbacks and go to sipTransaction or sipAmountDetails, each only when
 * that object is non-null.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.briteTo.R;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.sip.SipContract;
import com.briteTo.transaction.sip.SipModeRadios;
import com.briteTo.transaction.sip.SipViewModel;
import com.briteTo.transaction.sip.scheme.SipAddMoreContract;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.CommonTransactionField;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Acts as its own click and checked-change listener. Every callback object built in the
 * constructor carries a source id and calls back into _internalCallbackOnClick or
 * _internalCallbackOnCheckedChanged on this instance, so one switch decides what each view does.
 */
public class SipDetailBinding extends SipFormSectionBinding implements android.databinding.generated.callback.OnCheckedChangeListener.Listener, android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * No included sub-layouts are mapped, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that are found by resource id rather than by binding tag, each keyed to its slot
     * in the bindings array.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The left arrow view lands in slot 28, the last of the 29 slots mapBindings fills, and
        // the constructor hands bindings[28] to the superclass as an ImageView.
        sViewsWithIds.put(R.id.left_arrow, 28);
    }
    // views
    private final ScrollView scrollView;
    /**
     * Views held only by this subclass. Each one comes from a fixed slot of the bindings array
     * (titleView from slot 11, totalView from slot 20) and is written only inside executeBindings.
     */
    private final IPruMFTextView titleView;
    private final IPruMFTextView subtitleView;
    private final IPruMFTextView detailView;
    private final IPruMFTextView remarksView;
    private final IPruMFTextView noteView;
    private final IPruMFTextView feeView;
    private final IPruMFTextView totalView;
    private final View divider;
    private final IPruMFTextView editLink;
    private final LinearLayout sectionLayout;
    private final IPruMFTextView sipDateLink;
    private final IPruMFTextView sipNoteLink;
    private final LinearLayout bottomLayout;
    private final View spacer;
    private final LinearLayout frequencyLayout2;
    private final IPruMFTextView frequencyView;
    private final LinearLayout footerLayout2;
    // listeners
    private final View.OnClickListener mCallback8;
    /**
     * Each callback gets a source id in the constructor, and that id does not always follow the
     * field name: mCallback6 carries 6, mCallback7 carries 5 and mCallback8 carries 7. The id, not
     * the name, picks the branch in the dispatch methods.
     */
    private final View.OnClickListener mCallback12;
    private final View.OnClickListener mCallback9;
    private final View.OnClickListener mCallback13;
    /**
     * The only checked-change callback here. It is attached to the checkbox together with the
     * inverse listener below.
     */
    private final CompoundButton.OnCheckedChangeListener mCallback7;
    private final View.OnClickListener mCallback10;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback11;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback14;
    private final View.OnClickListener mCallback15;
    private final View.OnClickListener mCallback3;
    /**
     * Inverse listener for the checkbox. Storing into termsAgreed fires onChangeChecked, which
     * sets bit 0x1, so the next pass pushes the same value back to the checkbox and recomputes the
     * divider's visibility.
     */
    private InverseBindingListener checkboxcheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the checkbox state back into sipInvestment.termsAgreed
            boolean androidcheckedAttrSetgetSipInvestmentTermsAgree = checkBox.isChecked();
            // sipInvestment
            SipViewModel sipInvestment = SipDetailBinding.this.sipInvestment;
            // sipInvestment != null
            boolean sipInvestmentJavaLangObjectNull = (sipInvestment) != (null);
            // With no model, or a model whose termsAgreed is null, the toggled state is dropped
            // with no exception and no retry.
            if (sipInvestmentJavaLangObjectNull) {
                // sipInvestment.termsAgreed
                ObservableBoolean sipInvestmentTermsAgree = sipInvestment.termsAgreed;
                // sipInvestment.termsAgreed != null
                boolean sipInvestmentTermsAgreeJavaLangObjectNull = (sipInvestmentTermsAgree) != (null);
                if (sipInvestmentTermsAgreeJavaLangObjectNull) {
                    sipInvestmentTermsAgree.set(androidcheckedAttrSetgetSipInvestmentTermsAgree);
                }
            }
        }
    };
    /**
     * Inverse listener for the AmountToWords view, wired through AmountToWords.setupWatcher during
     * the first pass. The model's amount field is registered as observable 18, so this write sets
     * bit 0x40000 and the next pass sets the stored text on amountInWords again.
     */
    private InverseBindingListener textamountAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the entered amount back into sipInvestment.amount
            String textamountAttrSetgetSipInvestmentAmount = amountInWords.getText();
            // sipInvestment
            SipViewModel sipInvestment = SipDetailBinding.this.sipInvestment;
            // sipInvestment != null
            boolean sipInvestmentJavaLangObjectNull = (sipInvestment) != (null);
            if (sipInvestmentJavaLangObjectNull) {
                // sipInvestment.amount
                ObservableField<String> sipInvestmentAmount = sipInvestment.amount;
                // sipInvestment.amount != null
                boolean sipInvestmentAmountJavaLangObjectNull = (sipInvestmentAmount) != (null);
                // A null amount field drops the typed text in the same way a null model does.
                if (sipInvestmentAmountJavaLangObjectNull) {
                    sipInvestmentAmount.set(textamountAttrSetgetSipInvestmentAmount);
                }
            }
        }
    };

    /**
     * Pending work as bits, read and written only under synchronized(this). Bits 0x1 to 0x40000
     * match observable ids 0 to 18. 0x80000 is sipTransaction, 0x100000 is sipAmountDetails,
     * 0x200000 is sipInvestment and 0x400000 is a full invalidation. The field starts with every
     * bit set, but the constructor's call to invalidateAll replaces that with 0x400000 alone.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Unpacks the views mapBindings found. Each cast must match the type of view sitting in that
     * slot, or construction fails with a ClassCastException.
     */
    private SipDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 19 is the number of observables this binding can register, matching ids 0 to 18 in
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 19
            , (CheckBox) bindings[5]
            , (LinearLayout) bindings[18]
            , (LinearLayout) bindings[10]
            , (AmountToWords) bindings[21]
            , (ImageView) bindings[28]
            , (CommonTransactionField) bindings[2]
            , (CommonTransactionField) bindings[3]
            , (CommonTransactionField) bindings[1]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[15]
            , null
            , null
            , (LinearLayout) bindings[4]
            );
        // Clearing each tag after lookup leaves it free; the tags were only needed for mapBindings
        // to place the views in the array.
        this.checkBox.setTag(null);
        this.optionLayout.setTag(null);
        this.dateLayout.setTag(null);
        this.amountInWords.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.titleView = (IPruMFTextView) bindings[11];
        this.titleView.setTag(null);
        this.subtitleView = (IPruMFTextView) bindings[13];
        this.subtitleView.setTag(null);
        this.detailView = (IPruMFTextView) bindings[14];
        this.detailView.setTag(null);
        this.remarksView = (IPruMFTextView) bindings[16];
        this.remarksView.setTag(null);
        this.noteView = (IPruMFTextView) bindings[17];
        this.noteView.setTag(null);
        this.feeView = (IPruMFTextView) bindings[19];
        this.feeView.setTag(null);
        this.totalView = (IPruMFTextView) bindings[20];
        this.totalView.setTag(null);
        this.divider = (View) bindings[22];
        this.divider.setTag(null);
        this.editLink = (IPruMFTextView) bindings[23];
        this.editLink.setTag(null);
        this.sectionLayout = (LinearLayout) bindings[24];
        this.sectionLayout.setTag(null);
        this.sipDateLink = (IPruMFTextView) bindings[25];
        this.sipDateLink.setTag(null);
        this.sipNoteLink = (IPruMFTextView) bindings[26];
        this.sipNoteLink.setTag(null);
        this.bottomLayout = (LinearLayout) bindings[27];
        this.bottomLayout.setTag(null);
        this.spacer = (View) bindings[6];
        this.spacer.setTag(null);
        this.frequencyLayout2 = (LinearLayout) bindings[7];
        this.frequencyLayout2.setTag(null);
        this.frequencyView = (IPruMFTextView) bindings[8];
        this.frequencyView.setTag(null);
        this.footerLayout2 = (LinearLayout) bindings[9];
        this.footerLayout2.setTag(null);
        // These six views are not declared in this class. They were filled by the super call
        // above, so their tags can only be cleared after it returns.
        this.startDateField.setTag(null);
        this.endDateField.setTag(null);
        this.installmentField.setTag(null);
        this.frequencyLayout.setTag(null);
        this.bankLayout.setTag(null);
        this.footerLayout.setTag(null);

        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 7);
        mCallback12 = new android.databinding.generated.callback.OnClickListener(this, 11);
        mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 8);
        mCallback13 = new android.databinding.generated.callback.OnClickListener(this, 12);
        mCallback7 = new android.databinding.generated.callback.OnCheckedChangeListener(this, 5);
        mCallback10 = new android.databinding.generated.callback.OnClickListener(this, 9);
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 6);
        mCallback11 = new android.databinding.generated.callback.OnClickListener(this, 10);
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback14 = new android.databinding.generated.callback.OnClickListener(this, 13);
        mCallback15 = new android.databinding.generated.callback.OnClickListener(this, 14);
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones start value with a full invalidation and schedules the first pass,
        // which writes every view and wires every listener.
        invalidateAll();
    }

    /**
     * Public entry point. mapBindings walks root and fills an array of 29 views (slots 0 to 28),
     * using sViewsWithIds for views found by id, and the private constructor unpacks that array.
     */
    public SipDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }


    /**
     * Assigns rather than ORs 0x400000. Every mask tested in executeBindings contains that bit, so
     * one pass recomputes every value, rewrites every view and re-attaches all listeners, and no
     * single bit set earlier is still needed.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x400000L;
        }
        requestRebind();
    }

    /**
     * Answers true from construction until a pass has taken the bits, and again whenever a change
     * or setter has set a bit since.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Stores the view callback, which is only read by the click and checked handlers. Its bit
     * 0x80000 lies outside the outer mask 0x67ffff of executeBindings, so this setter alone
     * rewrites no view. The handlers read the field at click time, so the new object takes effect
     * on the next click.
     */
    @Override
    public void setSipTransaction(SipContract.SipView sipTransaction) {
        this.sipTransaction = sipTransaction;
        synchronized(this) {
            mDirtyFlags |= 0x80000L;
        }
        // Reports the change to observers of this binding under the property id, then schedules a
        // pass.
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    /**
     * Same pattern for the presenter behind source ids 12, 13 and 14. Its bit 0x100000 also
     * matches no mask in executeBindings, so no view is rewritten.
     */
    @Override
    public void setSipAmountDetails(SipAddMoreContract.SipAddMorePresenter sipAmountDetails) {
        this.sipAmountDetails = sipAmountDetails;
        synchronized(this) {
            mDirtyFlags |= 0x100000L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }
    /**
     * Swapping the model sets 0x200000, which is in every mask. The next pass therefore re-reads
     * all nineteen observables from the new model and moves each registration to it. With a null
     * model every text becomes null and every flag false.
     */
    @Override
    public void setSipInvestment(SipViewModel sipInvestment) {
        this.sipInvestment = sipInvestment;
        synchronized(this) {
            mDirtyFlags |= 0x200000L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    /**
     * Called when a registered observable reports a change. localFieldId is the id passed to
     * updateRegistration in executeBindings: 0 termsAgreed, 1 fee, 2 notes, 3 detailLabel, 4
     * remarks, 5 start, 6 optionEnabled, 7 frequencyEnabled, 8 end, 9 originalDate, 10
     * installmentEnabled, 11 startDetailLabel, 12 startLabel, 13 enabled, 14 spacerVisible, 15
     * mode, 16 footerVisible, 17 totalLabel, 18 amount. The handler names below do not match these
     * fields. Returning true tells the caller to schedule a pass.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldChangeId) {
        switch (localFieldId) {
            case 0 :
                return onChangeChecked((ObservableBoolean) object, fieldChangeId);
            case 1 :
                return onChangeAmountText((ObservableField<String>) object, fieldChangeId);
            case 2 :
                return onChangeRemarksText((ObservableField<String>) object, fieldChangeId);
            case 3 :
                return onChangeAccountText((ObservableField<String>) object, fieldChangeId);
            case 4 :
                return onChangeDateText((ObservableField<String>) object, fieldChangeId);
            case 5 :
                return onChangeOptionList((ObservableField<TransactionRecord>) object, fieldChangeId);
            case 6 :
                return onChangeEnabled((ObservableBoolean) object, fieldChangeId);
            case 7 :
                return onChangeVisible((ObservableBoolean) object, fieldChangeId);
            case 8 :
                return onChangeItemList((ObservableField<TransactionRecord>) object, fieldChangeId);
            case 9 :
                return onChangeSelectedItem((ObservableField<TransactionRecord>) object, fieldChangeId);
            case 10 :
                return onChangeFlagThree((ObservableBoolean) object, fieldChangeId);
            case 11 :
                return onChangeLabelText((ObservableField<String>) object, fieldChangeId);
            case 12 :
                return onChangeHintText((ObservableField<String>) object, fieldChangeId);
            case 13 :
                return onChangeLoading((ObservableBoolean) object, fieldChangeId);
            case 14 :
                return onChangeReadonly((ObservableBoolean) object, fieldChangeId);
            case 15 :
                return onChangeMode((ObservableField<SipModeRadios.SipMode>) object, fieldChangeId);
            case 16 :
                return onChangeActive((ObservableBoolean) object, fieldChangeId);
            case 17 :
                return onChangeTitleText((ObservableField<String>) object, fieldChangeId);
            case 18 :
                return onChangeSubtitleText((ObservableField<String>) object, fieldChangeId);
        }
        // An id outside 0 to 18 changes no bit and asks for no rebind.
        return false;
    }
    // field id 0 stands for a change of the whole observable
    private boolean onChangeChecked(ObservableBoolean Checked, int fieldId) {
        // Any other id is ignored and returns false, so a notification for an inner property
        // schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 1 is the model's fee field, not an amount. Bit 0x2 makes the next pass set feeView's
     * text.
     */
    private boolean onChangeAmountText(ObservableField<String> AmountText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 2 is the model's notes field; bit 0x4 drives noteView.
     */
    private boolean onChangeRemarksText(ObservableField<String> RemarksText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 3 is detailLabel; bit 0x8 drives detailView.
     */
    private boolean onChangeAccountText(ObservableField<String> AccountText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 4 is remarks; bit 0x10 drives remarksView.
     */
    private boolean onChangeDateText(ObservableField<String> DateText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 5 is the start record; bit 0x20 rebinds startDateField through bindCommonListItem.
     */
    private boolean onChangeOptionList(ObservableField<TransactionRecord> OptionList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 6 is optionEnabled. Bit 0x40 is in both 0x600040 and 0x602040, so it changes the alpha
     * and the enabled state of optionLayout and bankLayout, and it also forces the enabled flag to
     * be read again.
     */
    private boolean onChangeEnabled(ObservableBoolean Enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 7 is frequencyEnabled; bit 0x80 drives both the alpha and the enabled state of
     * frequencyLayout.
     */
    private boolean onChangeVisible(ObservableBoolean Visible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 8 is the end record; bit 0x100 rebinds endDateField.
     */
    private boolean onChangeItemList(ObservableField<TransactionRecord> ItemList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 9 is originalDate; bit 0x200 rebinds installmentField.
     */
    private boolean onChangeSelectedItem(ObservableField<TransactionRecord> SelectedItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 10 is installmentEnabled; bit 0x400 enables or disables installmentField.
     */
    private boolean onChangeFlagThree(ObservableBoolean FlagThree, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 11 is startDetailLabel; bit 0x800 sets subtitleView.
     */
    private boolean onChangeLabelText(ObservableField<String> LabelText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 12 is startLabel; bit 0x1000 sets both titleView and frequencyView.
     */
    private boolean onChangeHintText(ObservableField<String> HintText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 13 is enabled. Bit 0x2000 drives the enabled state of the checkbox, dateLayout and amount
     * field, the visibility of sectionLayout and bottomLayout, and, together with optionEnabled,
     * the option views.
     */
    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 14 is spacerVisible; bit 0x4000 shows or hides the spacer.
     */
    private boolean onChangeReadonly(ObservableBoolean Readonly, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 15 is mode; bit 0x8000 swaps frequencyLayout2 and footerLayout2.
     */
    private boolean onChangeMode(ObservableField<SipModeRadios.SipMode> Mode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 16 is footerVisible; bit 0x10000 shows or hides footerLayout.
     */
    private boolean onChangeActive(ObservableBoolean Active, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 17 is totalLabel; bit 0x20000 sets totalView.
     */
    private boolean onChangeTitleText(ObservableField<String> TitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 18 is amount; bit 0x40000 sets the AmountToWords text.
     */
    private boolean onChangeSubtitleText(ObservableField<String> SubtitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one rebind pass. Each block below tests a mask made of its observable's bit plus
     * 0x600000 (new model or full invalidation). It reads the value, falling back to null or
     * false, registers for the observable under its id, and derives the view value. The writes
     * further down test the same masks, so only changed views are touched. For example, after only
     * fee changes, bit 0x2 alone is set, the 0x600002 block alone runs, and feeView.setText is the
     * only write.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step. A change that arrives while views are
        // being written sets a fresh bit and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean termsAgreed = null;
        // The three bound objects are read once into locals. A setter that runs during this pass
        // is seen in the pass it schedules itself.
        SipContract.SipView sipTransaction = SipDetailBinding.this.sipTransaction;
        boolean enabledValue = false;
        String notesValue = null;
        SipAddMoreContract.SipAddMorePresenter sipAmountDetails = SipDetailBinding.this.sipAmountDetails;
        String remarksValue = null;
        int dividerVisibility = 0;
        boolean termsAgreedValue = false;
        String feeValue = null;
        SipViewModel sipInvestment = SipDetailBinding.this.sipInvestment;
        // These locals get a value on every path before use. The placeholder values given where a
        // mask is not set are never written to a view, because each write checks the same mask.
        String startDetailLabelValue;
        TransactionRecord endValue;
        String startLabelValue;
        int footerVisibility;
        String totalLabelValue;
        float frequencyAlpha;
        TransactionRecord startValue;
        String amountValue;
        TransactionRecord originalDateValue;
        float optionAlpha;
        int frequencyLayout2Visibility;
        int sectionVisibility;
        boolean installmentEnabledValue;
        ObservableBoolean optionEnabled;
        int spacerVisibility;
        int footerLayout2Visibility;
        boolean frequencyEnabledValue;
        String detailLabelValue;
        int bottomVisibility;
        boolean optionEnabledValue;

        // 0x67ffff is bits 0x1 to 0x40000 plus 0x200000 and 0x400000. When only sipTransaction or
        // sipAmountDetails changed, the else branch below just resets locals and no view is
        // written.
        if ((dirtyFlags & 0x67ffffL) != 0) {
            if ((dirtyFlags & 0x600001L) != 0) {
                if (sipInvestment != null) {
                    // read sipInvestment.termsAgreed
                    termsAgreed = sipInvestment.termsAgreed;
                }
                // Registers termsAgreed under id 0 so a later set on it reaches onChangeChecked.
                // With no model the value stays false.
                updateRegistration(0, termsAgreed);
                if (termsAgreed != null) {
                    termsAgreedValue = termsAgreed.get();
                }
                if ((dirtyFlags & 0x600001L) != 0) {
                    if (termsAgreedValue) {
                        dirtyFlags |= 0x400000000L;
                    }
                    else {
                        dirtyFlags |= 0x200000000L;
                    }
                }
                // With termsAgreed true the divider is GONE; with false or no model it is VISIBLE.
                dividerVisibility = termsAgreedValue ? View.GONE : View.VISIBLE;
            }
            // The fee, notes and remarks blocks leave their text null when the model or its field
            // is null, so the matching view is given a null text.
            if ((dirtyFlags & 0x600002L) != 0) {
                ObservableField<String> sipInvestmentFee = null;
                if (sipInvestment != null) {
                    // read sipInvestment.fee
                    sipInvestmentFee = sipInvestment.fee;
                }
                updateRegistration(1, sipInvestmentFee);
                if (sipInvestmentFee != null) {
                    feeValue = sipInvestmentFee.get();
                }
            }
            if ((dirtyFlags & 0x600004L) != 0) {
                ObservableField<String> sipInvestmentNotes = null;
                if (sipInvestment != null) {
                    // read sipInvestment.notes
                    sipInvestmentNotes = sipInvestment.notes;
                }
                updateRegistration(2, sipInvestmentNotes);
                if (sipInvestmentNotes != null) {
                    notesValue = sipInvestmentNotes.get();
                }
            }
            // Unlike fee, detailLabelValue has no initial value, so both branches assign it
            // explicitly.
            if ((dirtyFlags & 0x600008L) != 0) {
                ObservableField<String> sipInvestmentDetailLabel = null;
                if (sipInvestment != null) {
                    // read sipInvestment.detailLabel
                    sipInvestmentDetailLabel = sipInvestment.detailLabel;
                }
                updateRegistration(3, sipInvestmentDetailLabel);
                if (sipInvestmentDetailLabel != null) {
                    detailLabelValue = sipInvestmentDetailLabel.get();
                }
                else {
                    detailLabelValue = null;
                }
            }
            else {
                detailLabelValue = null;
            }
            if ((dirtyFlags & 0x600010L) != 0) {
                ObservableField<String> sipInvestmentRemarks = null;
                if (sipInvestment != null) {
                    // read sipInvestment.remarks
                    sipInvestmentRemarks = sipInvestment.remarks;
                }
                updateRegistration(4, sipInvestmentRemarks);
                if (sipInvestmentRemarks != null) {
                    remarksValue = sipInvestmentRemarks.get();
                }
            }
            if ((dirtyFlags & 0x600020L) != 0) {
                ObservableField<TransactionRecord> sipInvestmentStart = null;
                if (sipInvestment != null) {
                    // read sipInvestment.start
                    sipInvestmentStart = sipInvestment.start;
                }
                updateRegistration(5, sipInvestmentStart);
                if (sipInvestmentStart != null) {
                    startValue = sipInvestmentStart.get();
                }
                else {
                    startValue = null;
                }
            }
            else {
                startValue = null;
            }
            // optionEnabled sets the dimming of the option rows independently of the form's
            // enabled flag.
            if ((dirtyFlags & 0x600040L) != 0) {
                if (sipInvestment != null) {
                    // read sipInvestment.optionEnabled
                    optionEnabled = sipInvestment.optionEnabled;
                }
                else {
                    optionEnabled = null;
                }
                updateRegistration(6, optionEnabled);
                if (optionEnabled != null) {
                    optionEnabledValue = optionEnabled.get();
                }
                else {
                    optionEnabledValue = false;
                }
                if ((dirtyFlags & 0x600040L) != 0) {
                    if (optionEnabledValue) {
                        dirtyFlags |= 0x10000000000L;
                    }
                    else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }
                // Gives 1.0 when the option is enabled and 0.7 otherwise, so a disabled option row
                // stays visible but dimmed.
                optionAlpha = optionEnabledValue ? 1.0f : 0.7f;
            }
            else {
                optionAlpha = 0.0f;
                optionEnabledValue = false;
                optionEnabled = null;
            }
            // frequencyEnabled works the same way: the flag sets frequencyLayout's alpha to 1.0 or
            // 0.7 and is also used as its enabled state.
            if ((dirtyFlags & 0x600080L) != 0) {
                ObservableBoolean sipInvestmentFrequencyEnabled = null;
                if (sipInvestment != null) {
                    // read sipInvestment.frequencyEnabled
                    sipInvestmentFrequencyEnabled = sipInvestment.frequencyEnabled;
                }
                updateRegistration(7, sipInvestmentFrequencyEnabled);
                if (sipInvestmentFrequencyEnabled != null) {
                    frequencyEnabledValue = sipInvestmentFrequencyEnabled.get();
                }
                else {
                    frequencyEnabledValue = false;
                }
                if ((dirtyFlags & 0x600080L) != 0) {
                    if (frequencyEnabledValue) {
                        dirtyFlags |= 0x4000000000L;
                    }
                    else {
                        dirtyFlags |= 0x2000000000L;
                    }
                }
                frequencyAlpha = frequencyEnabledValue ? 1.0f : 0.7f;
            }
            else {
                frequencyEnabledValue = false;
                frequencyAlpha = 0.0f;
            }
            if ((dirtyFlags & 0x600100L) != 0) {
                ObservableField<TransactionRecord> sipInvestmentEnd = null;
                if (sipInvestment != null) {
                    // read sipInvestment.end
                    sipInvestmentEnd = sipInvestment.end;
                }
                updateRegistration(8, sipInvestmentEnd);
                if (sipInvestmentEnd != null) {
                    endValue = sipInvestmentEnd.get();
                }
                else {
                    endValue = null;
                }
            }
            else {
                endValue = null;
            }
            if ((dirtyFlags & 0x600200L) != 0) {
                ObservableField<TransactionRecord> sipInvestmentOriginalDate = null;
                if (sipInvestment != null) {
                    // read sipInvestment.originalDate
                    sipInvestmentOriginalDate = sipInvestment.originalDate;
                }
                updateRegistration(9, sipInvestmentOriginalDate);
                if (sipInvestmentOriginalDate != null) {
                    originalDateValue = sipInvestmentOriginalDate.get();
                }
                else {
                    originalDateValue = null;
                }
            }
            else {
                originalDateValue = null;
            }
            // installmentEnabled defaults to false, so with no model installmentField is disabled.
            if ((dirtyFlags & 0x600400L) != 0) {
                ObservableBoolean sipInvestmentInstallmentEnabled = null;
                if (sipInvestment != null) {
                    // read sipInvestment.installmentEnabled
                    sipInvestmentInstallmentEnabled = sipInvestment.installmentEnabled;
                }
                updateRegistration(10, sipInvestmentInstallmentEnabled);
                if (sipInvestmentInstallmentEnabled != null) {
                    installmentEnabledValue = sipInvestmentInstallmentEnabled.get();
                }
                else {
                    installmentEnabledValue = false;
                }
            }
            else {
                installmentEnabledValue = false;
            }
            if ((dirtyFlags & 0x600800L) != 0) {
                ObservableField<String> sipInvestmentStartDetailLabel = null;
                if (sipInvestment != null) {
                    // read sipInvestment.startDetailLabel
                    sipInvestmentStartDetailLabel = sipInvestment.startDetailLabel;
                }
                updateRegistration(11, sipInvestmentStartDetailLabel);
                if (sipInvestmentStartDetailLabel != null) {
                    startDetailLabelValue = sipInvestmentStartDetailLabel.get();
                }
                else {
                    startDetailLabelValue = null;
                }
            }
            else {
                startDetailLabelValue = null;
            }
            // startLabel feeds both titleView and frequencyView, so mask 0x601000 guards both
            // writes.
            if ((dirtyFlags & 0x601000L) != 0) {
                ObservableField<String> sipInvestmentStartLabel = null;
                if (sipInvestment != null) {
                    // read sipInvestment.startLabel
                    sipInvestmentStartLabel = sipInvestment.startLabel;
                }
                updateRegistration(12, sipInvestmentStartLabel);
                if (sipInvestmentStartLabel != null) {
                    startLabelValue = sipInvestmentStartLabel.get();
                }
                else {
                    startLabelValue = null;
                }
            }
            else {
                startLabelValue = null;
            }
            // The mask also contains 0x40, the optionEnabled bit. The option views' enabled state
            // needs both flags, so enabled is read again whenever either flag changes.
            if ((dirtyFlags & 0x602040L) != 0) {
                ObservableBoolean sipInvestmentEnabled = null;
                if (sipInvestment != null) {
                    // read sipInvestment.enabled
                    sipInvestmentEnabled = sipInvestment.enabled;
                }
                updateRegistration(13, sipInvestmentEnabled);
                if (sipInvestmentEnabled != null) {
                    enabledValue = sipInvestmentEnabled.get();
                }
                if ((dirtyFlags & 0x602040L) != 0) {
                    // Bit 0x1000000 records that the form is enabled and triggers the second read
                    // of optionEnabled after this outer block.
                    if (enabledValue) {
                        dirtyFlags |= 0x1000000L;
                    }
                    else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                // Visibility depends on the enabled flag alone, so this narrower mask leaves out
                // 0x40.
                if ((dirtyFlags & 0x602000L) != 0) {
                    if (enabledValue) {
                        dirtyFlags |= 0x10000000L;
                        dirtyFlags |= 0x40000000000L;
                    }
                    else {
                        dirtyFlags |= 0x8000000L;
                        dirtyFlags |= 0x20000000000L;
                    }
                }
                if ((dirtyFlags & 0x602000L) != 0) {
                    // With enabled true, bottomLayout is shown and sectionLayout hidden; with
                    // false or no model it is the reverse.
                    bottomVisibility = enabledValue ? View.VISIBLE : View.GONE;
                    sectionVisibility = enabledValue ? View.GONE : View.VISIBLE;
                }
                else {
                    bottomVisibility = 0;
                    sectionVisibility = 0;
                }
            }
            else {
                bottomVisibility = 0;
                sectionVisibility = 0;
                enabledValue = false;
            }
            // spacerVisible true gives VISIBLE; false or a missing field gives GONE.
            if ((dirtyFlags & 0x604000L) != 0) {
                ObservableBoolean sipInvestmentSpacerVisible = null;
                if (sipInvestment != null) {
                    // read sipInvestment.spacerVisible
                    sipInvestmentSpacerVisible = sipInvestment.spacerVisible;
                }
                updateRegistration(14, sipInvestmentSpacerVisible);
                boolean sipInvestmentSpacerVisibleGet;
                if (sipInvestmentSpacerVisible != null) {
                    sipInvestmentSpacerVisibleGet = sipInvestmentSpacerVisible.get();
                }
                else {
                    sipInvestmentSpacerVisibleGet = false;
                }
                if ((dirtyFlags & 0x604000L) != 0) {
                    if (sipInvestmentSpacerVisibleGet) {
                        dirtyFlags |= 0x4000000L;
                    }
                    else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
                spacerVisibility = sipInvestmentSpacerVisibleGet ? View.VISIBLE : View.GONE;
            }
            else {
                spacerVisibility = 0;
            }
            if ((dirtyFlags & 0x608000L) != 0) {
                ObservableField<SipModeRadios.SipMode> sipInvestmentMode = null;
                if (sipInvestment != null) {
                    // read sipInvestment.mode
                    sipInvestmentMode = sipInvestment.mode;
                }
                updateRegistration(15, sipInvestmentMode);
                SipModeRadios.SipMode sipInvestmentModeGet;
                if (sipInvestmentMode != null) {
                    sipInvestmentModeGet = sipInvestmentMode.get();
                }
                else {
                    sipInvestmentModeGet = null;
                }
                boolean sipInvestmentModeSipModeOTM;
                // A null mode counts as not OTM.
                if (sipInvestmentModeGet != null) {
                    // read sipInvestment.mode.get().equals(SipMode.OTM)
                    sipInvestmentModeSipModeOTM = sipInvestmentModeGet.equals(SipModeRadios.SipMode.OTM);
                }
                else {
                    sipInvestmentModeSipModeOTM = false;
                }
                if ((dirtyFlags & 0x608000L) != 0) {
                    if (sipInvestmentModeSipModeOTM) {
                        dirtyFlags |= 0x40000000L;
                        dirtyFlags |= 0x1000000000L;
                    }
                    else {
                        dirtyFlags |= 0x20000000L;
                        dirtyFlags |= 0x800000000L;
                    }
                }
                // With mode OTM, frequencyLayout2 is VISIBLE and footerLayout2 is GONE. With any
                // other mode, or none, it is the reverse, so exactly one of the two is shown.
                frequencyLayout2Visibility = sipInvestmentModeSipModeOTM ? View.VISIBLE : View.GONE;
                footerLayout2Visibility = sipInvestmentModeSipModeOTM ? View.GONE : View.VISIBLE;
            }
            else {
                footerLayout2Visibility = 0;
                frequencyLayout2Visibility = 0;
            }
            if ((dirtyFlags & 0x610000L) != 0) {
                ObservableBoolean sipInvestmentFooterVisible = null;
                if (sipInvestment != null) {
                    // read sipInvestment.footerVisible
                    sipInvestmentFooterVisible = sipInvestment.footerVisible;
                }
                updateRegistration(16, sipInvestmentFooterVisible);
                boolean sipInvestmentFooterVisibleGet;
                if (sipInvestmentFooterVisible != null) {
                    sipInvestmentFooterVisibleGet = sipInvestmentFooterVisible.get();
                }
                else {
                    sipInvestmentFooterVisibleGet = false;
                }
                if ((dirtyFlags & 0x610000L) != 0) {
                    if (sipInvestmentFooterVisibleGet) {
                        dirtyFlags |= 0x100000000L;
                    }
                    else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
                // footerVisible true shows footerLayout; false or missing hides it.
                footerVisibility = sipInvestmentFooterVisibleGet ? View.VISIBLE : View.GONE;
            }
            else {
                footerVisibility = 0;
            }
            if ((dirtyFlags & 0x620000L) != 0) {
                ObservableField<String> sipInvestmentTotalLabel = null;
                if (sipInvestment != null) {
                    // read sipInvestment.totalLabel
                    sipInvestmentTotalLabel = sipInvestment.totalLabel;
                }
                updateRegistration(17, sipInvestmentTotalLabel);
                if (sipInvestmentTotalLabel != null) {
                    totalLabelValue = sipInvestmentTotalLabel.get();
                }
                else {
                    totalLabelValue = null;
                }
            }
            else {
                totalLabelValue = null;
            }
            // amount is read after all other fields. It is set on amountInWords near the end of
            // the pass, after the watcher was attached in the first pass.
            if ((dirtyFlags & 0x640000L) != 0) {
                ObservableField<String> sipInvestmentAmount = null;
                if (sipInvestment != null) {
                    // read sipInvestment.amount
                    sipInvestmentAmount = sipInvestment.amount;
                }
                updateRegistration(18, sipInvestmentAmount);
                if (sipInvestmentAmount != null) {
                    amountValue = sipInvestmentAmount.get();
                }
                else {
                    amountValue = null;
                }
            }
            else {
                amountValue = null;
            }
        }
        else {
            // Nothing relevant changed. The locals get placeholders, and every write below is
            // skipped because its mask is not set either.
            detailLabelValue = null;
            bottomVisibility = 0;
            frequencyEnabledValue = false;
            optionEnabledValue = false;
            feeValue = null;
            frequencyAlpha = 0.0f;
            startValue = null;
            footerLayout2Visibility = 0;
            termsAgreedValue = false;
            dividerVisibility = 0;
            amountValue = null;
            remarksValue = null;
            endValue = null;
            startLabelValue = null;
            footerVisibility = 0;
            optionEnabled = null;
            originalDateValue = null;
            notesValue = null;
            spacerVisibility = 0;
            installmentEnabledValue = false;
            optionAlpha = 0.0f;
            startDetailLabelValue = null;
            enabledValue = false;
            totalLabelValue = null;
            frequencyLayout2Visibility = 0;
            sectionVisibility = 0;
        }
        // sipInvestment.optionEnabled is read again when the form is enabled
        if ((dirtyFlags & 0x1000000L) != 0) {
            // When only bit 0x2000 changed, the 0x600040 block did not run and left optionEnabled
            // null and its value false, so it is read here. For example, if enabled turns true
            // while optionEnabled is already true, optionEnabledValue becomes true and the option
            // views are enabled.
            if (sipInvestment != null) {
                optionEnabled = sipInvestment.optionEnabled;
            }
            // Registers id 6 again on the current model, so optionEnabled keeps reporting changes
            // even when it was only read here.
            updateRegistration(6, optionEnabled);
            if (optionEnabled != null) {
                optionEnabledValue = optionEnabled.get();
            }
            if ((dirtyFlags & 0x600040L) != 0) {
                if (optionEnabledValue) {
                    dirtyFlags |= 0x10000000000L;
                }
                else {
                    dirtyFlags |= 0x8000000000L;
                }
            }
        }
        // the option views are only enabled while the form itself is enabled
        if ((dirtyFlags & 0x602040L) != 0) {
            // For example, enabled false with optionEnabled true still leaves optionLayout and
            // bankLayout disabled. Their alpha, taken from optionEnabled alone, stays 1.0.
            if (!enabledValue) {
                optionEnabledValue = false;
            }
        }
        else {
            optionEnabledValue = false;
        }
        // The enabled flag is written to three views here. The option views get their combined
        // flag further down.
        if ((dirtyFlags & 0x602000L) != 0) {
            this.checkBox.setEnabled(enabledValue);
            this.dateLayout.setEnabled(enabledValue);
            this.amountInWords.setEnabled(enabledValue);
            this.sectionLayout.setVisibility(sectionVisibility);
            this.bottomLayout.setVisibility(bottomVisibility);
        }
        // In the first pass setChecked runs before the block below attaches the checkbox
        // listeners. The initial value therefore reaches neither sipTransaction.onCheckedChanged
        // nor the write-back into termsAgreed.
        if ((dirtyFlags & 0x600001L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, termsAgreedValue);
            this.divider.setVisibility(dividerVisibility);
        }
        // Runs only on a full invalidation; the callbacks are final, so one wiring is enough. The
        // checkbox gets id 5 (onCheckedChanged plus the write-back into termsAgreed). optionLayout
        // gets 10 (goEffectiveDatePicker) and dateLayout gets 7 (selectBankOption). editLink gets
        // 11 (editSipSchedule), sipDateLink 12 (cancelSip), sipNoteLink 13 (helpSip) and
        // bottomLayout 14 (onSipDateInfo).
        if ((dirtyFlags & 0x400000L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.checkBox, mCallback7, checkboxcheckedAttrChanged);
            this.optionLayout.setOnClickListener(mCallback11);
            this.dateLayout.setOnClickListener(mCallback8);
            AmountToWords.setupWatcher(this.amountInWords, textamountAttrChanged);
            this.editLink.setOnClickListener(mCallback12);
            this.sipDateLink.setOnClickListener(mCallback13);
            this.sipNoteLink.setOnClickListener(mCallback14);
            this.bottomLayout.setOnClickListener(mCallback15);
            // frequencyLayout2 gets 6 (selectBankOption, like dateLayout). startDateField gets 2
            // (back), endDateField 3 (selectInstallmentAmountOption) and installmentField 1
            // (backSipTransaction). frequencyLayout gets 8 (selectIfStandingInstruction),
            // bankLayout 9 (selectBankAccountOption) and footerLayout 4 (submitSip(true)).
            this.frequencyLayout2.setOnClickListener(mCallback6);
            this.startDateField.setOnClickListener(mCallback3);
            this.endDateField.setOnClickListener(mCallback4);
            this.installmentField.setOnClickListener(mCallback2);
            this.frequencyLayout.setOnClickListener(mCallback9);
            this.bankLayout.setOnClickListener(mCallback10);
            this.footerLayout.setOnClickListener(mCallback5);
        }
        // api target 11
        if ((dirtyFlags & 0x600040L) != 0 && getBuildSdkInt() >= 11) {
            // Both option rows share one alpha derived from optionEnabled, so they are dimmed and
            // restored together.
            this.optionLayout.setAlpha(optionAlpha);
            this.bankLayout.setAlpha(optionAlpha);
        }
        if ((dirtyFlags & 0x602040L) != 0) {
            // Writes the combined flag: true only when both enabled and optionEnabled are true.
            this.optionLayout.setEnabled(optionEnabledValue);
            this.bankLayout.setEnabled(optionEnabledValue);
        }
        if ((dirtyFlags & 0x640000L) != 0) {
            // Uses the same mask as the amount block above, so typing that updates the model comes
            // back through here with the stored text.
            this.amountInWords.setText(amountValue);
        }
        if ((dirtyFlags & 0x601000L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, startLabelValue);
            TextViewBindingAdapter.setText(this.frequencyView, startLabelValue);
        }
        if ((dirtyFlags & 0x600800L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, startDetailLabelValue);
        }
        if ((dirtyFlags & 0x600008L) != 0) {
            TextViewBindingAdapter.setText(this.detailView, detailLabelValue);
        }
        if ((dirtyFlags & 0x600010L) != 0) {
            TextViewBindingAdapter.setText(this.remarksView, remarksValue);
        }
        if ((dirtyFlags & 0x600004L) != 0) {
            TextViewBindingAdapter.setText(this.noteView, notesValue);
        }
        if ((dirtyFlags & 0x600002L) != 0) {
            TextViewBindingAdapter.setText(this.feeView, feeValue);
        }
        if ((dirtyFlags & 0x620000L) != 0) {
            TextViewBindingAdapter.setText(this.totalView, totalLabelValue);
        }
        if ((dirtyFlags & 0x604000L) != 0) {
            this.spacer.setVisibility(spacerVisibility);
        }
        if ((dirtyFlags & 0x608000L) != 0) {
            this.frequencyLayout2.setVisibility(frequencyLayout2Visibility);
            this.footerLayout2.setVisibility(footerLayout2Visibility);
        }
        if ((dirtyFlags & 0x600020L) != 0) {
            // The record may be null when the model or its field is missing; bindCommonListItem
            // receives it as is.
            CommonTransactionField.bindCommonListItem(this.startDateField, startValue);
        }
        if ((dirtyFlags & 0x600100L) != 0) {
            CommonTransactionField.bindCommonListItem(this.endDateField, endValue);
        }
        if ((dirtyFlags & 0x600200L) != 0) {
            CommonTransactionField.bindCommonListItem(this.installmentField, originalDateValue);
        }
        if ((dirtyFlags & 0x600400L) != 0) {
            // installmentField's enabled state follows only installmentEnabled, independent of the
            // form's enabled flag.
            this.installmentField.setEnabled(installmentEnabledValue);
        }
        if ((dirtyFlags & 0x600080L) != 0) {
            // api target 11
            if (getBuildSdkInt() >= 11) {
                // setAlpha exists on View only from API 11, hence the check. Below that,
                // frequencyLayout is only enabled or disabled, not dimmed.
                this.frequencyLayout.setAlpha(frequencyAlpha);
            }
            this.frequencyLayout.setEnabled(frequencyEnabledValue);
        }
        if ((dirtyFlags & 0x610000L) != 0) {
            // footerLayout holds the submit click (id 4), so hiding it also removes that way to
            // submit.
            this.footerLayout.setVisibility(footerVisibility);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // sipTransaction != null
        boolean sipTransactionJavaLangObjectNull = false;
        // sipTransaction
        SipContract.SipView sipTransaction = SipDetailBinding.this.sipTransaction;
        // sipAmountDetails != null
        boolean sipAmountDetailsJavaLangObjectNull = false;
        // sipAmountDetails
        SipAddMoreContract.SipAddMorePresenter sipAmountDetails = SipDetailBinding.this.sipAmountDetails;



        // Dispatches on the source id given in the constructor. sipTransaction and
        // sipAmountDetails are read at click time, so the latest setter value is used, and a null
        // target turns the click into a no-op. Id 5 never arrives here because it belongs to the
        // checkbox's checked listener, and any unknown id does nothing.
        switch(sourceId) {
            // Ids 12, 13 and 14, from sipDateLink, sipNoteLink and bottomLayout, are the only ones
            // routed to sipAmountDetails rather than sipTransaction.
            case 12: {
                // sipAmountDetails.cancelSip()
                // sipAmountDetails != null

                sipAmountDetailsJavaLangObjectNull = (sipAmountDetails) != (null);
                if (sipAmountDetailsJavaLangObjectNull) {


                    sipAmountDetails.cancelSip();
                }
                break;
            }
            case 11: {
                // sipTransaction.editSipSchedule()
                // sipTransaction != null

                sipTransactionJavaLangObjectNull = (sipTransaction) != (null);
                if (sipTransactionJavaLangObjectNull) {


                    sipTransaction.editSipSchedule();
                }
                break;
            }
            // Id 4 comes from footerLayout and is the only click that passes an argument to its
            // target.
            case 4: {
                // sipTransaction.submitSip(true)
                // sipTransaction != null

                sipTransactionJavaLangObjectNull = (sipTransaction) != (null);
                if (sipTransactionJavaLangObjectNull) {


                    sipTransaction.submitSip(true);
                }
                break;
            }
            case 8: {
                // sipTransaction.selectIfStandingInstruction()
                // sipTransaction != null

                sipTransactionJavaLangObjectNull = (sipTransaction) != (null);
                if (sipTransactionJavaLangObjectNull) {


                    sipTransaction.selectIfStandingInstruction();
                }
                break;
            }
            case 13: {
                // sipAmountDetails.helpSip()
                // sipAmountDetails != null

                sipAmountDetailsJavaLangObjectNull = (sipAmountDetails) != (null);
                if (sipAmountDetailsJavaLangObjectNull) {


                    sipAmountDetails.helpSip();
                }
                break;
            }
            case 3: {
                // sipTransaction.selectInstallmentAmountOption()
                // sipTransaction != null

                sipTransactionJavaLangObjectNull = (sipTransaction) != (null);
                if (sipTransactionJavaLangObjectNull) {


                    sipTransaction.selectInstallmentAmountOption();
                }
                break;
            }
            case 9: {
                // sipTransaction.selectBankAccountOption()
                // sipTransaction != null

                sipTransactionJavaLangObjectNull = (sipTransaction) != (null);
                if (sipTransactionJavaLangObjectNull) {


                    sipTransaction.selectBankAccountOption();
                }
                break;
            }
            case 14: {
                // sipAmountDetails.onSipDateInfo()
                // sipAmountDetails != null

                sipAmountDetailsJavaLangObjectNull = (sipAmountDetails) != (null);
                if (sipAmountDetailsJavaLangObjectNull) {


                    sipAmountDetails.onSipDateInfo();
                }
                break;
            }
            // Id 2 comes from startDateField; id 1 below comes from installmentField and calls a
            // different back method.
            case 2: {
                // sipTransaction.back()
                // sipTransaction != null

                sipTransactionJavaLangObjectNull = (sipTransaction) != (null);
                if (sipTransactionJavaLangObjectNull) {


                    sipTransaction.back();
                }
                break;
            }
            case 10: {
                // sipTransaction.goEffectiveDatePicker()
                // sipTransaction != null

                sipTransactionJavaLangObjectNull = (sipTransaction) != (null);
                if (sipTransactionJavaLangObjectNull) {


                    sipTransaction.goEffectiveDatePicker();
                }
                break;
            }
            // Ids 6 and 7, from frequencyLayout2 and dateLayout, both lead to selectBankOption, so
            // the two views behave the same.
            case 6: {
                // sipTransaction.selectBankOption()
                // sipTransaction != null

                sipTransactionJavaLangObjectNull = (sipTransaction) != (null);
                if (sipTransactionJavaLangObjectNull) {


                    sipTransaction.selectBankOption();
                }
                break;
            }
            case 7: {
                // sipTransaction.selectBankOption()
                // sipTransaction != null

                sipTransactionJavaLangObjectNull = (sipTransaction) != (null);
                if (sipTransactionJavaLangObjectNull) {


                    sipTransaction.selectBankOption();
                }
                break;
            }
            case 1: {
                // sipTransaction.backSipTransaction()
                // sipTransaction != null

                sipTransactionJavaLangObjectNull = (sipTransaction) != (null);
                if (sipTransactionJavaLangObjectNull) {


                    sipTransaction.backSipTransaction();
                }
                break;
            }
        }
    }
    /**
     * Only the checkbox carries this listener (id 5), so sourceId is not checked. The button and
     * its new state go to sipTransaction. The same tap also reaches checkboxcheckedAttrChanged,
     * which stores the state in termsAgreed, so with a null sipTransaction only the model sees the
     * change.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , CompoundButton callbackArg_0, boolean callbackArg_1) {
        // sipTransaction
        SipContract.SipView sipTransaction = SipDetailBinding.this.sipTransaction;
        // sipTransaction != null
        boolean sipTransactionJavaLangObjectNull = (sipTransaction) != (null);
        if (sipTransactionJavaLangObjectNull) {


            sipTransaction.onCheckedChanged(callbackArg_0, callbackArg_1);
        }
    }
}
