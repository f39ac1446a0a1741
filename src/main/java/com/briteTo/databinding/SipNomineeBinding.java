/*
 * Binds a SipFormViewModel to a scroll view holding a label, four more text views for the amount,
 * date, start and end strings, and two layouts. Each of the model's six observables owns one dirty
 * bit, which onFieldChange(int, Object, int) sets when that observable changes. setSipInvestor()
 * and invalidateAll() set bits that every refresh mask contains. executeBindings() takes and
 * clears the bits under the lock, re-registers and reads only the observables whose masks hit,
 * then writes texts, enabled state and visibility to the matching views. dirtyFlags is the state
 * these paths share, and each method touches it only inside synchronized (this).
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.briteTo.R;
import com.briteTo.newinvestor.sip.SipFormViewModel;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Bits 0x1 to 0x20 belong to the six observables, 0x40 marks a new model and 0x80 a full rebind.
 */
public class SipNomineeBinding extends SipBindingBase {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // Views with IDs
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 8 is filled by looking this ID up rather than by a binding tag, and the private
        // constructor passes it to the base as the last LinearLayout.
        sViewsWithIds.put(R.id.nominee_guardina_layout, 8);
    }

    private final ScrollView scrollView;
    /**
     * Starts with every bit set, so hasPendingBindings() reports dirty until the constructor's invalidateAll() call replaces
     * the value with 0x80.
     */
    private long dirtyFlags = -1;

    /**
     * Walks the inflated root once, collecting the 9 views this binding uses into an array indexed
     * by slot, then hands that array to the private constructor.
     */
    public SipNomineeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * Each cast must match the view type the layout has at that slot, or construction fails with a
     * ClassCastException, and the argument order must match the base constructor's parameters.
     */
    private SipNomineeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observed fields and matches cases 0 to 5 in onFieldChange(int, Object, int).
        super(bindingComponent, root, 6
                , (LinearLayout) bindings[3]
                , (IPruMFEditText) bindings[6]
                , (IPruMFTextView) bindings[4]
                , (IPruMFEditText) bindings[5]
                , (IPruMFEditText) bindings[1]
                , (IPruMFEditText) bindings[2]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[8]
        );
        this.scrollView = (ScrollView) bindings[0];
        // Clears the tags that mapBindings() used to locate the root and the seven bound views
        // below.
        this.scrollView.setTag(null);

        this.sipLayout.setTag(null);
        this.sipAmountEdit.setTag(null);
        this.sipLabel.setTag(null);
        this.sipDateEdit.setTag(null);
        this.sipStartEdit.setTag(null);
        this.sipEndEdit.setTag(null);
        this.sipInstallmentLayout.setTag(null);

        setRootTag(root);
        // Makes the first executeBindings() pass run every block, so all driven views are written
        // before any observable has changed.
        invalidateAll();
    }

    // Marks every binding dirty and requests a rebind.
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x80 is part of every mask in executeBindings(), so this bit alone
            // refreshes all views.
            dirtyFlags = 128;
        }
        // Only schedules executeBindings(); the pass that later takes the lock sees at least bit
        // 0x80.
        requestRebind();
    }

    // Reports whether any binding is still dirty.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the model before its dirty bit is set, so the pass that the bit triggers reads the
     * new model.
     */
    @Override
    public void setSipInvestor(SipFormViewModel sipInvestor) {
        this.sipInvestor = sipInvestor;
        synchronized (this) {
            // 0x40 is part of every mask in executeBindings(), so a new view model refreshes all six views. A
            // null one clears the texts, disables the inputs and hides the installment layout.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(63);
        // Several setter or observable calls made before the scheduled pass runs fold into that
        // one pass, because their bits accumulate.
        super.requestRebind();
    }

    // Flags the binding fed by the changed observable.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot index that executeBindings() passes when it registers each observable.
        // Unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeLabel((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeSipEnd((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeSipAmount((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeSipStart((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeEnabled((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeSipDate((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 sets the bit and returns true; any other id returns false and leaves the
     * flags alone. Bit 0x1 reaches executeBindings() through mask 0xc1 and refreshes only the
     * label text.
     */
    private boolean onChangeLabel(ObservableField<String> baseObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 is tested with mask 0xc2 and refreshes only the end text.
     */
    private boolean onChangeSipEnd(ObservableField<String> baseObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 is tested with mask 0xc4 and refreshes only the amount text.
     */
    private boolean onChangeSipAmount(ObservableField<String> baseObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 is tested with mask 0xc8 and refreshes only the start text.
     */
    private boolean onChangeSipStart(ObservableField<String> baseObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 is tested with mask 0xd0 and updates five enabled states plus the installment
     * layout's visibility.
     */
    private boolean onChangeEnabled(ObservableBoolean baseObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20 is tested with mask 0xe0 and refreshes only the date text.
     */
    private boolean onChangeSipDate(ObservableField<String> baseObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    // Pushes the dirty view-model values into the views.
    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step, so a change arriving while this pass
        // runs sets a fresh bit for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Defaults for a null model or observable: texts stay null and enabled stays false.
        String Label = null;
        boolean sipLayoutEnabled = false;
        String sipAmountEdit = null;
        String sipDateEdit = null;
        String sipStartEdit = null;
        String sipEndEdit = null;
        int sipInstallmentLayoutSipInstallmentLayoutVISIBLEGONE = 0;

        ObservableField<String> sipInvestorLabel = null;
        ObservableField<String> sipInvestorSipEnd = null;
        ObservableField<String> sipInvestorSipAmount = null;
        ObservableField<String> sipInvestorSipDate = null;
        ObservableField<String> sipInvestorSipStart = null;
        ObservableBoolean sipInvestorEnabled = null;
        SipFormViewModel sipInvestor = this.sipInvestor;
        // 0xff covers every bit a caller can set, so any pending change enters this block.
        if ((dirtyFlags & 0xffL) != 0) {


            // Mask 0xc1 is the label bit 0x1 plus 0x40 and 0x80. Example: with only sipAmount
            // changed, dirtyFlags is 0x4, so 0x4 & 0xc1 is 0 and this block is skipped, while 0x4
            // & 0xc4 is 0x4 and only the amount block runs.
            if (((dirtyFlags & 0xc1L) != 0)) {

                if (sipInvestor != null) {
                    // read sipInvestor.label
                    sipInvestorLabel = sipInvestor.label;
                }
                // Moves listener slot 0 onto the current label observable, so after a model swap
                // the old model's label stops marking this binding dirty; a null observable leaves
                // the slot with no listener.
                updateRegistration(0, sipInvestorLabel);


                if (sipInvestorLabel != null) {
                    // read sipInvestor.label.get()
                    Label = sipInvestorLabel.get();
                }
            }
            if (((dirtyFlags & 0xc2L) != 0)) {

                if (sipInvestor != null) {
                    // read sipInvestor.sipEnd
                    sipInvestorSipEnd = sipInvestor.sipEnd;
                }
                updateRegistration(1, sipInvestorSipEnd);


                if (sipInvestorSipEnd != null) {
                    // read sipInvestor.sipEnd.get()
                    sipEndEdit = sipInvestorSipEnd.get();
                }
            }
            if (((dirtyFlags & 0xc4L) != 0)) {

                if (sipInvestor != null) {
                    // read sipInvestor.sipAmount
                    sipInvestorSipAmount = sipInvestor.sipAmount;
                }
                updateRegistration(2, sipInvestorSipAmount);


                if (sipInvestorSipAmount != null) {
                    // read sipInvestor.sipAmount.get()
                    sipAmountEdit = sipInvestorSipAmount.get();
                }
            }
            if (((dirtyFlags & 0xc8L) != 0)) {

                if (sipInvestor != null) {
                    // read sipInvestor.sipStart
                    sipInvestorSipStart = sipInvestor.sipStart;
                }
                updateRegistration(3, sipInvestorSipStart);


                if (sipInvestorSipStart != null) {
                    // read sipInvestor.sipStart.get()
                    sipStartEdit = sipInvestorSipStart.get();
                }
            }
            // Mask 0xd0 joins the enabled bit 0x10 with 0x40 and 0x80; when enabled is false the
            // installment layout gets View.GONE, which also gives up its space in the layout.
            if (((dirtyFlags & 0xd0L) != 0)) {

                if (sipInvestor != null) {
                    // read sipInvestor.enabled
                    sipInvestorEnabled = sipInvestor.enabled;
                }
                updateRegistration(4, sipInvestorEnabled);


                if (sipInvestorEnabled != null) {
                    // read sipInvestor.enabled.get()
                    sipLayoutEnabled = sipInvestorEnabled.get();
                }
                if ((dirtyFlags & 0xd0L) != 0) {
                    if (sipLayoutEnabled) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }


                // read sipLayoutEnabled ? View.VISIBLE : View.GONE
                sipInstallmentLayoutSipInstallmentLayoutVISIBLEGONE = (sipLayoutEnabled) ? View.VISIBLE : View.GONE;
            }
            if (((dirtyFlags & 0xe0L) != 0)) {

                if (sipInvestor != null) {
                    // read sipInvestor.sipDate
                    sipInvestorSipDate = sipInvestor.sipDate;
                }
                updateRegistration(5, sipInvestorSipDate);


                if (sipInvestorSipDate != null) {
                    // read sipInvestor.sipDate.get()
                    sipDateEdit = sipInvestorSipDate.get();
                }
            }
        }
        // Writes begin only after every read, and each uses the same mask as its read block, so a
        // view is written only when its value was just computed.
        if ((dirtyFlags & 0xd0L) != 0) {
            // One flag drives all five enabled states; sipLabel is not among them.
            this.sipLayout.setEnabled(sipLayoutEnabled);
            this.sipAmountEdit.setEnabled(sipLayoutEnabled);
            this.sipDateEdit.setEnabled(sipLayoutEnabled);
            this.sipStartEdit.setEnabled(sipLayoutEnabled);
            this.sipEndEdit.setEnabled(sipLayoutEnabled);
            this.sipInstallmentLayout.setVisibility(sipInstallmentLayoutSipInstallmentLayoutVISIBLEGONE);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            // TextViewBindingAdapter.setText() skips the write when the view already shows the
            // same text.
            TextViewBindingAdapter.setText(this.sipAmountEdit, sipAmountEdit);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            TextViewBindingAdapter.setText(this.sipLabel, Label);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            TextViewBindingAdapter.setText(this.sipDateEdit, sipDateEdit);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            TextViewBindingAdapter.setText(this.sipStartEdit, sipStartEdit);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            TextViewBindingAdapter.setText(this.sipEndEdit, sipEndEdit);
        }
    }
}
