/*
 * Binds the observable fields of a SipViewModel to a scrolling form of labels, layouts,
 * transaction fields, a check box and an amount-in-words view, and routes taps on those views to a
 * SipContract.SipView and a SipAddMoreContract.SipAddMorePresenter. Each observable change or
 * setter call sets a bit in mDirtyFlags and requests a rebind. executeBindings later snapshots and
 * clears those bits and updates only the views whose masks match. Two inverse listeners copy the
 * check box state and the amount-in-words text back into the view model, which closes a two-way
 * loop. Click and checked-change wrappers are created once in the constructor and attached only on
 * a full rebind, and they read the presenter fields at the moment of the tap.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnCheckedChangeListener;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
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
 * Implements both generated callback listener interfaces, so each wrapper created in the
 * constructor forwards to _internalCallbackOnClick or _internalCallbackOnCheckedChanged along with
 * its numeric id.
 */
public class SipTransactionBinding3 extends SipFormSectionBinding implements OnCheckedChangeListener.Listener, OnClickListener.Listener {

    /**
     * The layout has no included layouts, so mapBindings receives null for that argument.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds views that carry no binding expression but still need a slot in the mapped array. The
     * static block fills it, and mapBindings places those views at the given indexes.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Inverse listener for the check box. It copies isChecked() into sipInvestment.checkBoxChecked
     * and skips the write when either the view model or that field is null.
     */
    private InverseBindingListener checkBoxListener;

    private final IPruMFTextView cancelText;

    /**
     * Thirteen click wrappers, ids 1 to 14 without 5. executeBindings attaches id 1 to
     * installmentField, 2 to startDateField, 3 to endDateField, 4 to footerLayout, 6 to
     * oneTimeLayout, 7 to dateLayout, 8 to frequencyLayout, 9 to bankLayout, 10 to optionLayout,
     * 11 to topUpLayout, 12 to cancelText, 13 to confirmText and 14 to frequencyLayout3.
     */
    private final View.OnClickListener clickListener1;

    private final View.OnClickListener clickListener10;

    private final View.OnClickListener clickListener11;

    private final View.OnClickListener clickListener12;

    private final View.OnClickListener clickListener13;

    private final View.OnClickListener clickListener14;

    private final View.OnClickListener clickListener2;

    private final View.OnClickListener clickListener3;

    private final View.OnClickListener clickListener4;

    private final View.OnClickListener clickListener6;

    private final View.OnClickListener clickListener7;

    private final View.OnClickListener clickListener8;

    private final View.OnClickListener clickListener9;

    /**
     * Wrapper with id 5, attached to the check box together with checkBoxListener. It forwards to
     * _internalCallbackOnCheckedChanged.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener;

    private final IPruMFTextView confirmText;

    /**
     * Shown or removed together with progressContainer, following checkBoxChecked.
     */
    private final View divider;

    /**
     * Taps are routed through id 14 to sipAmountDetails.onSubmit().
     */
    private final LinearLayout frequencyLayout3;

    /**
     * Inverse listener hooked to amountInWords through AmountToWords.setupWatcher. It copies the
     * view's text into sipInvestment.amountInWords when both the model and the field are non-null.
     */
    @SuppressWarnings({"FieldCanBeLocal"})
    private InverseBindingListener textListener;

    private final IPruMFTextView amountLabel;

    private final IPruMFTextView dateLabel;

    private final IPruMFTextView nameLabel;

    private final IPruMFTextView referenceLabel;

    private final IPruMFTextView remarkLabel;

    /**
     * Root of the layout, taken from objArr[0].
     */
    private final ScrollView scrollView;

    private final IPruMFTextView statusLabel;

    private final LinearLayout sipLayout;

    private final IPruMFTextView valueLabel;

    /**
     * Taps are routed through id 11 to sipTransaction.onSelectDate().
     */
    private final LinearLayout topUpLayout;

    private final LinearLayout oneTimeContainer;

    /**
     * Shown only when sipMode equals OTM. oneTimeContainer always gets the opposite visibility.
     */
    private final LinearLayout oneTimeLayout;

    /**
     * Shows the same amount string as amountLabel.
     */
    private final IPruMFTextView oneTimeText;

    // One bit per observable field, plus bits for the bound variables and a full rebind
    private long mDirtyFlags;


    static {
        // Indexes 28 and 29 follow the tagged views at 0 to 27, so the public constructor asks
        // mapBindings for 30 slots in total.
        final SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.left_arrow, 28);
        sViewsWithIds.put(R.id.top_up_toggle_icon, 29);
    }

    /**
     * objArr holds the views found by mapBindings, indexed by binding tag or by the sViewsWithIds
     * entries. The 18 passed to super is the number of observable slots, matching cases 0 to 17 of
     * onFieldChange.
     */
    private SipTransactionBinding3(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 18, (CheckBox) objArr[5], (LinearLayout) objArr[17], (LinearLayout) objArr[9], (AmountToWords) objArr[20], (ImageView) objArr[28], (CommonTransactionField) objArr[2], (CommonTransactionField) objArr[3], (CommonTransactionField) objArr[1], (LinearLayout) objArr[11], (LinearLayout) objArr[14], (FrameLayout) objArr[23], (ImageView) objArr[29], (LinearLayout) objArr[4]);
        // Both inverse listeners are built before any binding runs, because the first full rebind
        // in executeBindings hands them to the check box and to AmountToWords.
        this.checkBoxListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                boolean zIsChecked = SipTransactionBinding3.this.checkBox.isChecked();
                SipViewModel sipViewModel = SipTransactionBinding3.this.sipInvestment;
                if ((sipViewModel != null ? 1 : 0) != 0) {
                    ObservableBoolean observableBoolean = sipViewModel.checkBoxChecked;
                    if ((observableBoolean == null ? 0 : 1) != 0) {
                        observableBoolean.set(zIsChecked);
                    }
                }
            }
        };
        this.textListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                String text = SipTransactionBinding3.this.amountInWords.getText();
                SipViewModel sipViewModel = SipTransactionBinding3.this.sipInvestment;
                if ((sipViewModel != null ? 1 : 0) != 0) {
                    ObservableField<String> observableField = sipViewModel.amountInWords;
                    if ((observableField == null ? 0 : 1) != 0) {
                        observableField.set(text);
                    }
                }
            }
        };
        // Every bit is set here, but invalidateAll at the end replaces this value with only the
        // full-rebind bit.
        this.mDirtyFlags = -1L;
        // Clears the binding tags that mapBindings used to locate each view, including those
        // stored in fields of the superclass.
        this.checkBox.setTag(null);
        this.optionLayout.setTag(null);
        this.dateLayout.setTag(null);
        this.amountInWords.setTag(null);
        ScrollView scrollView = (ScrollView) objArr[0];
        this.scrollView = scrollView;
        scrollView.setTag(null);
        IPruMFTextView iPruMFTextView = (IPruMFTextView) objArr[10];
        this.amountLabel = iPruMFTextView;
        iPruMFTextView.setTag(null);
        IPruMFTextView iPruMFTextView2 = (IPruMFTextView) objArr[12];
        this.dateLabel = iPruMFTextView2;
        iPruMFTextView2.setTag(null);
        IPruMFTextView iPruMFTextView3 = (IPruMFTextView) objArr[13];
        this.referenceLabel = iPruMFTextView3;
        iPruMFTextView3.setTag(null);
        IPruMFTextView iPruMFTextView4 = (IPruMFTextView) objArr[15];
        this.nameLabel = iPruMFTextView4;
        iPruMFTextView4.setTag(null);
        IPruMFTextView iPruMFTextView5 = (IPruMFTextView) objArr[16];
        this.statusLabel = iPruMFTextView5;
        iPruMFTextView5.setTag(null);
        IPruMFTextView iPruMFTextView6 = (IPruMFTextView) objArr[18];
        this.remarkLabel = iPruMFTextView6;
        iPruMFTextView6.setTag(null);
        IPruMFTextView iPruMFTextView7 = (IPruMFTextView) objArr[19];
        this.valueLabel = iPruMFTextView7;
        iPruMFTextView7.setTag(null);
        View view2 = (View) objArr[21];
        this.divider = view2;
        view2.setTag(null);
        LinearLayout linearLayout = (LinearLayout) objArr[22];
        this.topUpLayout = linearLayout;
        linearLayout.setTag(null);
        LinearLayout linearLayout2 = (LinearLayout) objArr[24];
        this.sipLayout = linearLayout2;
        linearLayout2.setTag(null);
        IPruMFTextView iPruMFTextView8 = (IPruMFTextView) objArr[25];
        this.cancelText = iPruMFTextView8;
        iPruMFTextView8.setTag(null);
        IPruMFTextView iPruMFTextView9 = (IPruMFTextView) objArr[26];
        this.confirmText = iPruMFTextView9;
        iPruMFTextView9.setTag(null);
        LinearLayout linearLayout3 = (LinearLayout) objArr[27];
        this.frequencyLayout3 = linearLayout3;
        linearLayout3.setTag(null);
        LinearLayout linearLayout4 = (LinearLayout) objArr[6];
        this.oneTimeLayout = linearLayout4;
        linearLayout4.setTag(null);
        IPruMFTextView iPruMFTextView10 = (IPruMFTextView) objArr[7];
        this.oneTimeText = iPruMFTextView10;
        iPruMFTextView10.setTag(null);
        LinearLayout linearLayout5 = (LinearLayout) objArr[8];
        this.oneTimeContainer = linearLayout5;
        linearLayout5.setTag(null);
        this.startDateField.setTag(null);
        this.endDateField.setTag(null);
        this.installmentField.setTag(null);
        this.frequencyLayout.setTag(null);
        this.bankLayout.setTag(null);
        this.progressContainer.setTag(null);
        this.footerLayout.setTag(null);
        // Tags the root view with this binding so it can be retrieved from the view later.
        setRootTag(view);
        // Each wrapper stores its id. On an event it calls back into this object, which switches
        // on that id.
        this.clickListener9 = new OnClickListener(this, 9);
        this.clickListener13 = new OnClickListener(this, 13);
        this.clickListener10 = new OnClickListener(this, 10);
        this.clickListener14 = new OnClickListener(this, 14);
        this.clickListener7 = new OnClickListener(this, 7);
        this.clickListener8 = new OnClickListener(this, 8);
        this.clickListener1 = new OnClickListener(this, 1);
        this.checkedChangeListener = new OnCheckedChangeListener(this, 5);
        this.clickListener2 = new OnClickListener(this, 2);
        this.clickListener6 = new OnClickListener(this, 6);
        this.clickListener11 = new OnClickListener(this, 11);
        this.clickListener3 = new OnClickListener(this, 3);
        this.clickListener12 = new OnClickListener(this, 12);
        this.clickListener4 = new OnClickListener(this, 4);
        // Schedules the first pass. The full-rebind bit matches every mask, so that pass reads all
        // fields, registers all observables and attaches all listeners.
        invalidateAll();
    }

    /**
     * Maps the 30 view slots from the inflated root and passes the array to the private
     * constructor.
     */
    public SipTransactionBinding3(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 30, sIncludes, sViewsWithIds));
    }
    @Override
    public void invalidateAll() {
        // Overwrites the flags instead of OR-ing them, because bit 21 alone is enough. Every mask
        // in executeBindings includes it; for example 3145730 is bits 21, 20 and 1, so remarkLabel
        // is rewritten as well.
        synchronized (this) {
            this.mDirtyFlags = 2097152L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any field, variable or full-rebind bit is still waiting for
            // executeBindings to clear it.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void setSipTransaction(SipContract.SipView sipView) {
        this.sipTransaction = sipView;
        synchronized (this) {
            this.mDirtyFlags |= 262144L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    public void setSipAmountDetails(SipAddMoreContract.SipAddMorePresenter presenter) {
        this.sipAmountDetails = presenter;
        synchronized (this) {
            this.mDirtyFlags |= 524288L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public void setSipInvestment(SipViewModel sipViewModel) {
        this.sipInvestment = sipViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1048576L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // The slot number i comes from the updateRegistration calls in executeBindings, so case k
        // must handle the observable registered as slot k. For example, slot 11 is
        // sipViewModel.date and sets bit 2048 (1 << 11). Unknown slots return false, which tells
        // the base class that no rebind is needed.
        switch (i) {
            case 0:
                return onChangeVmChecked((ObservableBoolean) obj, i2);
            case 1:
                return onChangeVmText((ObservableField) obj, i2);
            case 2:
                return onChangeVmTextB((ObservableField) obj, i2);
            case 3:
                return onChangeVmTextC((ObservableField) obj, i2);
            case 4:
                return onChangeVmTextD((ObservableField) obj, i2);
            case 5:
                return onChangeVmTypeList((ObservableField) obj, i2);
            case 6:
                return onChangeVmFlagB((ObservableBoolean) obj, i2);
            case 7:
                return onChangeVmFlagC((ObservableBoolean) obj, i2);
            case 8:
                return onChangeVmTypeListB((ObservableField) obj, i2);
            case 9:
                return onChangeVmTypeListC((ObservableField) obj, i2);
            case 10:
                return onChangeVmFlagD((ObservableBoolean) obj, i2);
            case 11:
                return onChangeVmTextH((ObservableField) obj, i2);
            case 12:
                return onChangeVmTextI((ObservableField) obj, i2);
            case 13:
                return onChangeVmFlagE((ObservableBoolean) obj, i2);
            case 14:
                return onChangeVmSipType((ObservableField) obj, i2);
            case 15:
                return onChangeVmFlagF((ObservableBoolean) obj, i2);
            case 16:
                return onChangeVmTextK((ObservableField) obj, i2);
            case 17:
                return onChangeVmTextL((ObservableField) obj, i2);
            default:
                return false;
        }
    }

    /**
     * Reacts only to property id 0, the id that ObservableBoolean and ObservableField send on set.
     * Any other id returns false, so no rebind is requested. Every handler below follows the same
     * pattern with bit 1 << slot.
     */
    private boolean onChangeVmChecked(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    /**
     * Slot 1 is remark, bit 2, which feeds remarkLabel.
     */
    private boolean onChangeVmText(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onChangeVmTextB(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        return true;
    }

    private boolean onChangeVmTextC(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        return true;
    }

    private boolean onChangeVmTextD(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        return true;
    }

    /**
     * Slot 5 is startDate, bit 32, which feeds CommonTransactionField.bindCommonListItem for
     * startDateField.
     */
    private boolean onChangeVmTypeList(ObservableField<TransactionRecord> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }
        return true;
    }

    /**
     * Slot 6 is option, bit 64. It changes both the alpha and, together with sipEnabled, the
     * enabled state of optionLayout and bankLayout.
     */
    private boolean onChangeVmFlagB(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64L;
        }
        return true;
    }

    private boolean onChangeVmFlagC(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128L;
        }
        return true;
    }

    private boolean onChangeVmTypeListB(ObservableField<TransactionRecord> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 256L;
        }
        return true;
    }

    private boolean onChangeVmTypeListC(ObservableField<TransactionRecord> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 512L;
        }
        return true;
    }

    /**
     * Slot 10 is installmentEnabled, bit 1024. It toggles only installmentField's enabled state,
     * not its content.
     */
    private boolean onChangeVmFlagD(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1024L;
        }
        return true;
    }

    private boolean onChangeVmTextH(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2048L;
        }
        return true;
    }

    private boolean onChangeVmTextI(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4096L;
        }
        return true;
    }

    /**
     * Slot 13 is sipEnabled, bit 8192. It changes enabled states, the sipLayout and
     * frequencyLayout3 visibilities, and the final option enabled state.
     */
    private boolean onChangeVmFlagE(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8192L;
        }
        return true;
    }

    /**
     * Slot 14 is sipMode, bit 16384. It recomputes the visibilities of oneTimeLayout and
     * oneTimeContainer.
     */
    private boolean onChangeVmSipType(ObservableField<SipModeRadios.SipMode> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16384L;
        }
        return true;
    }

    private boolean onChangeVmFlagF(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32768L;
        }
        return true;
    }

    private boolean onChangeVmTextK(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 65536L;
        }
        return true;
    }

    /**
     * Slot 17 is amountInWords, bit 131072. This is the same field that textListener writes back
     * to.
     */
    private boolean onChangeVmTextL(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 131072L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a field changed while the views are
        // being updated sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ObservableBoolean checkBoxChecked = null;
        String status = null;
        String name = null;
        int checkBoxVisibility = 0;
        boolean checked = false;
        String remark = null;
        SipViewModel sipViewModel = this.sipInvestment;
        TransactionRecord installment;
        String date;
        TransactionRecord endDate;
        String amount;
        int oneTimeLayoutVisibility;
        float frequencyAlpha;
        int oneTimeContainerVisibility;
        float optionAlpha;
        boolean frequencyEnabled;
        boolean installmentEnabled;
        String reference;
        int sipLayoutVisibility;
        boolean sipEnabled;
        String value;
        String amountInWordsText;
        ObservableBoolean option;
        int frequencyLayout3Visibility;
        TransactionRecord startDate;
        int footerVisibility;
        boolean optionEnabled;
        // 3407871 covers bits 0 to 17 plus bits 20 and 21. When only the listener bits 18 or 19
        // are dirty, the else branch sets defaults and nothing below writes to a view.
        if ((dirtyFlags & 3407871L) != 0L) {
            // Each mask in this block is 3145728 (bits 20 and 21) plus one field bit. A value is
            // therefore re-read on a model swap, on a full rebind, or when its own field changes;
            // 3145729 adds bit 0 for checkBoxChecked.
            if ((dirtyFlags & 3145729L) != 0L) {
                if (sipViewModel != null) {
                    checkBoxChecked = sipViewModel.checkBoxChecked;
                }
                // Registers slot 0 on the current observable and drops the previous registration.
                // With a null model this unregisters the slot.
                updateRegistration(0, checkBoxChecked);
                if (checkBoxChecked != null) {
                    checked = checkBoxChecked.get();
                }
                if ((dirtyFlags & 3145729L) != 0L) {
                    // Bits 30 and 31 record only which branch was taken, in this local copy of the
                    // flags.
                    if (checked) {
                        dirtyFlags |= 2147483648L;
                    } else {
                        dirtyFlags |= 1073741824L;
                    }
                }
                // A checked box hides the divider and progressContainer; an unchecked
                // box shows them.
                checkBoxVisibility = checked ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 3145730L) != 0L) {
                ObservableField<String> remarkField;
                if (sipViewModel != null) {
                    remarkField = sipViewModel.remark;
                } else {
                    remarkField = null;
                }
                // Each later block repeats the slot 0 pattern: registering a null field stops
                // listening, and the value falls back to null or false.
                updateRegistration(1, remarkField);
                if (remarkField != null) {
                    remark = remarkField.get();
                }
            }
            if ((dirtyFlags & 3145732L) != 0L) {
                ObservableField<String> statusField;
                if (sipViewModel != null) {
                    statusField = sipViewModel.status;
                } else {
                    statusField = null;
                }
                updateRegistration(2, statusField);
                if (statusField != null) {
                    status = statusField.get();
                }
            }
            if ((dirtyFlags & 3145736L) != 0L) {
                ObservableField<String> referenceField;
                if (sipViewModel != null) {
                    referenceField = sipViewModel.reference;
                } else {
                    referenceField = null;
                }
                updateRegistration(3, referenceField);
                if (referenceField != null) {
                    reference = referenceField.get();
                } else {
                    reference = null;
                }
            } else {
                reference = null;
            }
            if ((dirtyFlags & 3145744L) != 0L) {
                ObservableField<String> nameField;
                if (sipViewModel != null) {
                    nameField = sipViewModel.name;
                } else {
                    nameField = null;
                }
                updateRegistration(4, nameField);
                if (nameField != null) {
                    name = nameField.get();
                }
            }
            if ((dirtyFlags & 3145760L) != 0L) {
                ObservableField<TransactionRecord> startDateField;
                if (sipViewModel != null) {
                    startDateField = sipViewModel.startDate;
                } else {
                    startDateField = null;
                }
                updateRegistration(5, startDateField);
                if (startDateField != null) {
                    startDate = startDateField.get();
                } else {
                    startDate = null;
                }
            } else {
                startDate = null;
            }
            // Runs for bit 6 or for a model or full rebind. For example, option false gives alpha
            // 0.7 and option true gives 1.0 for optionLayout and bankLayout.
            if ((dirtyFlags & 3145792L) != 0L) {
                if (sipViewModel != null) {
                    option = sipViewModel.option;
                } else {
                    option = null;
                }
                updateRegistration(6, option);
                if (option != null) {
                    optionEnabled = option.get();
                } else {
                    optionEnabled = false;
                }
                if ((dirtyFlags & 3145792L) != 0L) {
                    if (optionEnabled) {
                        dirtyFlags |= 137438953472L;
                    } else {
                        dirtyFlags |= 68719476736L;
                    }
                }
                optionAlpha = optionEnabled ? 1.0f : 0.7f;
            } else {
                // These defaults never reach a view, because the setAlpha block below tests the
                // same 3145792 mask.
                optionAlpha = 0.0f;
                optionEnabled = false;
                option = null;
            }
            if ((dirtyFlags & 3145856L) != 0L) {
                ObservableBoolean frequencyEnabledField;
                if (sipViewModel != null) {
                    frequencyEnabledField = sipViewModel.frequencyEnabled;
                } else {
                    frequencyEnabledField = null;
                }
                updateRegistration(7, frequencyEnabledField);
                if (frequencyEnabledField != null) {
                    frequencyEnabled = frequencyEnabledField.get();
                } else {
                    frequencyEnabled = false;
                }
                if ((dirtyFlags & 3145856L) != 0L) {
                    if (frequencyEnabled) {
                        dirtyFlags |= 34359738368L;
                    } else {
                        dirtyFlags |= 17179869184L;
                    }
                }
                // frequencyLayout uses the same dimming rule: 1.0 when frequencyEnabled is true,
                // 0.7 when it is false or missing.
                frequencyAlpha = frequencyEnabled ? 1.0f : 0.7f;
            } else {
                frequencyEnabled = false;
                frequencyAlpha = 0.0f;
            }
            if ((dirtyFlags & 3145984L) != 0L) {
                ObservableField<TransactionRecord> endDateField;
                if (sipViewModel != null) {
                    endDateField = sipViewModel.endDate;
                } else {
                    endDateField = null;
                }
                updateRegistration(8, endDateField);
                if (endDateField != null) {
                    endDate = endDateField.get();
                } else {
                    endDate = null;
                }
            } else {
                endDate = null;
            }
            if ((dirtyFlags & 3146240L) != 0L) {
                ObservableField<TransactionRecord> installmentField;
                if (sipViewModel != null) {
                    installmentField = sipViewModel.installment;
                } else {
                    installmentField = null;
                }
                updateRegistration(9, installmentField);
                if (installmentField != null) {
                    installment = installmentField.get();
                } else {
                    installment = null;
                }
            } else {
                installment = null;
            }
            if ((dirtyFlags & 3146752L) != 0L) {
                ObservableBoolean installmentEnabledField;
                if (sipViewModel != null) {
                    installmentEnabledField = sipViewModel.installmentEnabled;
                } else {
                    installmentEnabledField = null;
                }
                updateRegistration(10, installmentEnabledField);
                if (installmentEnabledField != null) {
                    installmentEnabled = installmentEnabledField.get();
                } else {
                    installmentEnabled = false;
                }
            } else {
                installmentEnabled = false;
            }
            if ((dirtyFlags & 3147776L) != 0L) {
                ObservableField<String> dateField;
                if (sipViewModel != null) {
                    dateField = sipViewModel.date;
                } else {
                    dateField = null;
                }
                updateRegistration(11, dateField);
                if (dateField != null) {
                    date = dateField.get();
                } else {
                    date = null;
                }
            } else {
                date = null;
            }
            if ((dirtyFlags & 3149824L) != 0L) {
                ObservableField<String> amountField;
                if (sipViewModel != null) {
                    amountField = sipViewModel.amount;
                } else {
                    amountField = null;
                }
                updateRegistration(12, amountField);
                if (amountField != null) {
                    amount = amountField.get();
                } else {
                    amount = null;
                }
            } else {
                amount = null;
            }
            // 3153984 adds bits 13 and 6, so sipEnabled is also read when only option changed. The
            // final optionEnabled value needs both flags.
            if ((dirtyFlags & 3153984L) != 0L) {
                ObservableBoolean sipEnabledField;
                if (sipViewModel != null) {
                    sipEnabledField = sipViewModel.sipEnabled;
                } else {
                    sipEnabledField = null;
                }
                updateRegistration(13, sipEnabledField);
                if (sipEnabledField != null) {
                    sipEnabled = sipEnabledField.get();
                } else {
                    sipEnabled = false;
                }
                // Bit 23 marks sipEnabled as true and triggers the second read of option below.
                // Bit 22 marks it as false.
                if ((dirtyFlags & 3153984L) != 0L) {
                    if (sipEnabled) {
                        dirtyFlags |= 8388608L;
                    } else {
                        dirtyFlags |= 4194304L;
                    }
                }
                // 3153920 leaves out bit 6, so the enabled states and the two layout visibilities
                // are redrawn only when sipEnabled itself, the model or a full rebind changed.
                if ((dirtyFlags & 3153920L) != 0L) {
                    if (sipEnabled) {
                        dirtyFlags |= 549755813888L | 33554432L;
                    } else {
                        dirtyFlags |= 274877906944L | 16777216L;
                    }
                }
                if ((dirtyFlags & 3153920L) != 0L) {
                    // When sipEnabled is true, frequencyLayout3 is shown and sipLayout is removed.
                    // When it is false, the reverse applies, so exactly one of the two
                    // is visible.
                    frequencyLayout3Visibility = sipEnabled ? View.VISIBLE : View.GONE;
                    sipLayoutVisibility = sipEnabled ? View.GONE : View.VISIBLE;
                } else {
                    frequencyLayout3Visibility = 0;
                    sipLayoutVisibility = 0;
                }
            } else {
                frequencyLayout3Visibility = 0;
                sipLayoutVisibility = 0;
                sipEnabled = false;
            }
            if ((dirtyFlags & 3162112L) != 0L) {
                ObservableField<SipModeRadios.SipMode> sipModeField;
                if (sipViewModel != null) {
                    sipModeField = sipViewModel.sipMode;
                } else {
                    sipModeField = null;
                }
                updateRegistration(14, sipModeField);
                SipModeRadios.SipMode sipMode;
                if (sipModeField != null) {
                    sipMode = sipModeField.get();
                } else {
                    sipMode = null;
                }
                boolean oneTimeMode;
                // A null mode counts as not OTM, so oneTimeLayout is removed and oneTimeContainer
                // is shown.
                if (sipMode != null) {
                    oneTimeMode = sipMode.equals(SipModeRadios.SipMode.OTM);
                } else {
                    oneTimeMode = false;
                }
                if ((dirtyFlags & 3162112L) != 0L) {
                    if (oneTimeMode) {
                        dirtyFlags |= 8589934592L | 134217728L;
                    } else {
                        dirtyFlags |= 4294967296L | 67108864L;
                    }
                }
                oneTimeLayoutVisibility = oneTimeMode ? View.VISIBLE : View.GONE;
                oneTimeContainerVisibility = oneTimeMode ? View.GONE : View.VISIBLE;
            } else {
                oneTimeContainerVisibility = 0;
                oneTimeLayoutVisibility = 0;
            }
            // footerLayout is shown only when footer is true. A null model or a null field removes
            // it.
            if ((dirtyFlags & 3178496L) != 0L) {
                ObservableBoolean footerField;
                if (sipViewModel != null) {
                    footerField = sipViewModel.footer;
                } else {
                    footerField = null;
                }
                updateRegistration(15, footerField);
                boolean footerShown;
                if (footerField != null) {
                    footerShown = footerField.get();
                } else {
                    footerShown = false;
                }
                if ((dirtyFlags & 3178496L) != 0L) {
                    if (footerShown) {
                        dirtyFlags |= 536870912L;
                    } else {
                        dirtyFlags |= 268435456L;
                    }
                }
                footerVisibility = footerShown ? View.VISIBLE : View.GONE;
            } else {
                footerVisibility = 0;
            }
            if ((dirtyFlags & 3211264L) != 0L) {
                ObservableField<String> valueField;
                if (sipViewModel != null) {
                    valueField = sipViewModel.value;
                } else {
                    valueField = null;
                }
                updateRegistration(16, valueField);
                if (valueField != null) {
                    value = valueField.get();
                } else {
                    value = null;
                }
            } else {
                value = null;
            }
            // Typing in amountInWords writes the model through textListener, and the model change
            // comes back here as slot 17.
            if ((dirtyFlags & 3276800L) != 0L) {
                ObservableField<String> amountInWordsField;
                if (sipViewModel != null) {
                    amountInWordsField = sipViewModel.amountInWords;
                } else {
                    amountInWordsField = null;
                }
                updateRegistration(17, amountInWordsField);
                if (amountInWordsField != null) {
                    amountInWordsText = amountInWordsField.get();
                } else {
                    amountInWordsText = null;
                }
            } else {
                amountInWordsText = null;
            }
        } else {
            // None of these defaults reach a view, because every write below tests a mask that
            // would have entered the block above.
            reference = null;
            frequencyLayout3Visibility = 0;
            frequencyEnabled = false;
            optionEnabled = false;
            frequencyAlpha = 0.0f;
            startDate = null;
            oneTimeContainerVisibility = 0;
            amountInWordsText = null;
            endDate = null;
            amount = null;
            option = null;
            oneTimeLayoutVisibility = 0;
            sipLayoutVisibility = 0;
            installmentEnabled = false;
            optionAlpha = 0.0f;
            date = null;
            sipEnabled = false;
            value = null;
            footerVisibility = 0;
            installment = null;
        }
        // The option flag only counts while the SIP is enabled, so it is read again here
        if ((dirtyFlags & 8388608L) != 0L) {
            // Example: only bit 13 is dirty and sipEnabled is true. The bit-6 block above was
            // skipped and left optionEnabled false, so this reads the current value of option
            // before optionLayout and bankLayout are enabled.
            if (sipViewModel != null) {
                option = sipViewModel.option;
            }
            updateRegistration(6, option);
            if (option != null) {
                optionEnabled = option.get();
            }
            // The branch bits are set only if bit 6 or a rebind bit is dirty, matching the first
            // read of option.
            if ((dirtyFlags & 3145792L) != 0L) {
                if (optionEnabled) {
                    dirtyFlags |= 137438953472L;
                } else {
                    dirtyFlags |= 68719476736L;
                }
            }
        }
        // Combines both flags. When sipEnabled is false, optionLayout and bankLayout are disabled
        // whatever option holds; for example, option true with sipEnabled false gives disabled
        // views while their alpha, driven by option alone, stays at 1.0.
        if ((dirtyFlags & 3153984L) != 0L) {
            if (!sipEnabled) {
                optionEnabled = false;
            }
        } else {
            optionEnabled = false;
        }
        if ((dirtyFlags & 3153920L) != 0L) {
            // sipEnabled also controls whether the check box, dateLayout and amountInWords accept
            // input.
            this.checkBox.setEnabled(sipEnabled);
            this.dateLayout.setEnabled(sipEnabled);
            this.amountInWords.setEnabled(sipEnabled);
            this.sipLayout.setVisibility(sipLayoutVisibility);
            this.frequencyLayout3.setVisibility(frequencyLayout3Visibility);
        }
        if ((dirtyFlags & 3145729L) != 0L) {
            // The adapter skips the write when the box already holds the value, which ends the
            // round trip that checkBoxListener starts.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, checked);
            this.divider.setVisibility(checkBoxVisibility);
            this.progressContainer.setVisibility(checkBoxVisibility);
        }
        // Listeners are attached only when bit 21 is set, which the constructor's invalidateAll
        // ensures. Later field changes never reattach them.
        if ((dirtyFlags & 2097152L) != 0L) {
            // Passes both the id-5 callback and the inverse listener, so a tap notifies
            // sipTransaction and also updates checkBoxChecked.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, this.checkedChangeListener, this.checkBoxListener);
            this.optionLayout.setOnClickListener(this.clickListener10);
            this.dateLayout.setOnClickListener(this.clickListener7);
            // Hooks textListener to the view through AmountToWords, so text edits reach
            // sipInvestment.amountInWords.
            AmountToWords.setupWatcher(this.amountInWords, this.textListener);
            this.topUpLayout.setOnClickListener(this.clickListener11);
            this.cancelText.setOnClickListener(this.clickListener12);
            this.confirmText.setOnClickListener(this.clickListener13);
            this.frequencyLayout3.setOnClickListener(this.clickListener14);
            this.oneTimeLayout.setOnClickListener(this.clickListener6);
            this.startDateField.setOnClickListener(this.clickListener2);
            this.endDateField.setOnClickListener(this.clickListener3);
            this.installmentField.setOnClickListener(this.clickListener1);
            this.frequencyLayout.setOnClickListener(this.clickListener8);
            this.bankLayout.setOnClickListener(this.clickListener9);
            this.footerLayout.setOnClickListener(this.clickListener4);
        }
        // View.setAlpha exists from API 11, so older builds skip the dimming and apply only the
        // enabled state.
        if ((dirtyFlags & 3145792L) != 0L && getBuildSdkInt() >= 11) {
            this.optionLayout.setAlpha(optionAlpha);
            this.bankLayout.setAlpha(optionAlpha);
        }
        if ((dirtyFlags & 3153984L) != 0L) {
            this.optionLayout.setEnabled(optionEnabled);
            this.bankLayout.setEnabled(optionEnabled);
        }
        if ((dirtyFlags & 3276800L) != 0L) {
            this.amountInWords.setText(amountInWordsText);
        }
        if ((dirtyFlags & 3149824L) != 0L) {
            // The same amount string fills both amountLabel and oneTimeText.
            TextViewBindingAdapter.setText(this.amountLabel, amount);
            TextViewBindingAdapter.setText(this.oneTimeText, amount);
        }
        if ((dirtyFlags & 3147776L) != 0L) {
            TextViewBindingAdapter.setText(this.dateLabel, date);
        }
        if ((dirtyFlags & 3145736L) != 0L) {
            TextViewBindingAdapter.setText(this.referenceLabel, reference);
        }
        if ((dirtyFlags & 3145744L) != 0L) {
            TextViewBindingAdapter.setText(this.nameLabel, name);
        }
        if ((dirtyFlags & 3145732L) != 0L) {
            TextViewBindingAdapter.setText(this.statusLabel, status);
        }
        if ((dirtyFlags & 3145730L) != 0L) {
            TextViewBindingAdapter.setText(this.remarkLabel, remark);
        }
        if ((dirtyFlags & 3211264L) != 0L) {
            TextViewBindingAdapter.setText(this.valueLabel, value);
        }
        if ((dirtyFlags & 3162112L) != 0L) {
            // Exactly one of oneTimeLayout and oneTimeContainer is visible after this pair of
            // writes.
            this.oneTimeLayout.setVisibility(oneTimeLayoutVisibility);
            this.oneTimeContainer.setVisibility(oneTimeContainerVisibility);
        }
        if ((dirtyFlags & 3145760L) != 0L) {
            // bindCommonListItem receives the whole TransactionRecord, or null when the model or
            // the field is missing.
            CommonTransactionField.bindCommonListItem(this.startDateField, startDate);
        }
        if ((dirtyFlags & 3145984L) != 0L) {
            CommonTransactionField.bindCommonListItem(this.endDateField, endDate);
        }
        // installmentField's enabled state and its content come from separate fields, slots 10 and
        // 9, each with its own mask.
        if ((dirtyFlags & 3146752L) != 0L) {
            this.installmentField.setEnabled(installmentEnabled);
        }
        if ((dirtyFlags & 3146240L) != 0L) {
            CommonTransactionField.bindCommonListItem(this.installmentField, installment);
        }
        // When frequencyEnabled is false, frequencyLayout is both dimmed to 0.7 and disabled.
        if ((dirtyFlags & 3145856L) != 0L) {
            if (getBuildSdkInt() >= 11) {
                this.frequencyLayout.setAlpha(frequencyAlpha);
            }
            this.frequencyLayout.setEnabled(frequencyEnabled);
        }
        // Depends only on footer (bit 15) and the rebind bits.
        if ((dirtyFlags & 3178496L) != 0L) {
            this.footerLayout.setVisibility(footerVisibility);
        }
    }


    @Override
    public final void _internalCallbackOnCheckedChanged(int i, CompoundButton button, boolean checked) {
        boolean z = this.sipTransaction != null;
        if (z) {
            this.sipTransaction.onCheckedChanged(button, checked);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int i, View v) {
        // i2 serves as the null-check flag for cases 4 and 12 to 14. It starts at 0 and every case
        // returns, so no value carries over between cases.
        int i2 = 0;
        switch (i) {
            case 1:
                boolean z = this.sipTransaction != null;
                if (!z) {
                    return;
                }
                this.sipTransaction.onStart();
                return;
            case 2:
                boolean z2 = this.sipTransaction != null;
                if (!z2) {
                    return;
                }
                this.sipTransaction.onBack();
                return;
            case 3:
                boolean z3 = this.sipTransaction != null;
                if (!z3) {
                    return;
                }
                this.sipTransaction.onSubmit();
                return;
            // Id 4 comes from footerLayout and passes true to setLoading.
            case 4:
                if (this.sipTransaction != null) {
                    i2 = 1;
                }
                if (!(i2 != 0)) {
                    return;
                }
                this.sipTransaction.setLoading(true);
                return;
            case 6:
                boolean z4 = this.sipTransaction != null;
                if (!z4) {
                    return;
                }
                this.sipTransaction.onDone();
                return;
            case 7:
                boolean z5 = this.sipTransaction != null;
                if (!z5) {
                    return;
                }
                this.sipTransaction.onDone();
                return;
            case 8:
                boolean z6 = this.sipTransaction != null;
                if (!z6) {
                    return;
                }
                this.sipTransaction.onCancel();
                return;
            case 9:
                boolean z7 = this.sipTransaction != null;
                if (!z7) {
                    return;
                }
                this.sipTransaction.onReset();
                return;
            case 10:
                boolean z8 = this.sipTransaction != null;
                if (!z8) {
                    return;
                }
                this.sipTransaction.onRefresh();
                return;
            case 11:
                boolean z9 = this.sipTransaction != null;
                if (!z9) {
                    return;
                }
                this.sipTransaction.onSelectDate();
                return;
            // Ids 12 and 13 come from cancelText and confirmText and call onOptionChanged and
            // onDeleteClicked on the presenter.
            case 12:
                if (this.sipAmountDetails != null) {
                    i2 = 1;
                }
                if (!(i2 != 0)) {
                    return;
                }
                this.sipAmountDetails.onOptionChanged();
                return;
            case 13:
                if (this.sipAmountDetails != null) {
                    i2 = 1;
                }
                if (!(i2 != 0)) {
                    return;
                }
                this.sipAmountDetails.onDeleteClicked();
                return;
            case 14:
                if (this.sipAmountDetails != null) {
                    i2 = 1;
                }
                if (!(i2 != 0)) {
                    return;
                }
                this.sipAmountDetails.onSubmit();
                return;
            // Id 5 belongs to the check box and arrives through the checked-change callback
            // instead of this method.
            default:
                return;
        }
    }
}
