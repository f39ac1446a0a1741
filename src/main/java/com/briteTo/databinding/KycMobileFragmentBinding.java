/*
 * Connects the views of the KYC mobile layout to a KycMobileState and a KycMobileController
 * through Android data binding. The constructor locates sixteen views. Each executeBindings pass
 * reads up to ten observable fields of the state, registers each field in its own slot, and writes
 * visibility, text and checked state to the views. Setters and observed changes never touch views
 * directly: they only OR a bit into mDirtyFlags and request a rebind, so every view write happens
 * in one later pass. Data flows back in two ways. Typing in otpEditText is written into the
 * state's otpValue, and a radio group check change is forwarded to the controller with the checked
 * id.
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
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.R;
import com.briteTo.newinvestor.KycMobileController;
import com.briteTo.newinvestor.KycMobileState;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Implements the callback listener interface so that check changes delivered through
 * radioCheckListener arrive in _internalCallbackOnCheckedChanged.
 */
public class KycMobileFragmentBinding extends ViewDataBinding implements OnCheckedChangeListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to indices 11 to 15 of the bindings array; those views carry ids but no bound
     * values, while indices 0 to 10 are located by the layout's binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_container, 11);
        sViewsWithIds.put(R.id.btn_verify, 12);
        sViewsWithIds.put(R.id.txt_resend_otp, 13);
        sViewsWithIds.put(R.id.btn_otp_cancel, 14);
        sViewsWithIds.put(R.id.btn_otp_submit, 15);
    }

    public final IPruMFTextView btnOtpCancel;
    public final IPruMFTextView btnOtpSubmit;
    public final IPruMFTextView btnVerify;
    public final IPruMFEditText otpEditText;
    public final LinearLayout layoutResend;
    public final LinearLayout layoutMobile;
    public final RadioButton radioPrimary;
    public final RadioGroup radioGroup;
    public final RadioButton radioSecondary;
    public final NestedScrollView scrollContainer;
    public final IPruMFTextView textOtpMessage;
    public final IPruMFTextView textVerifyHint;
    public final IPruMFTextView textMobileLabel;
    public final IPruMFTextView txtResendOtp;
    private final LinearLayout layoutRoot;
    private final IPruMFTextView textStatus;
    /**
     * A single instance created with callback id 1 and attached to radioGroup on a full rebind.
     */
    private final RadioGroup.OnCheckedChangeListener radioCheckListener;

    /**
     * May be null; the radio callback checks for null before forwarding.
     */
    private KycMobileController listener;

    private KycMobileState viewModel;

    /**
     * Installed on otpEditText as the text watcher's change listener, so each edit copies the text
     * into the state.
     */
    private InverseBindingListener editTextAttrChanged;

    /**
     * Starts with every bit set, so hasPendingBindings is true until the first pass; every access
     * is inside synchronized(this), so a bit set by a setter or observer while executeBindings
     * takes its snapshot is not lost.
     */
    private long mDirtyFlags = -1;

    public KycMobileFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // The count of 10 is the number of observable slots, matching cases 0 to 9 in
        // onFieldChange.
        super(bindingComponent, root, 10);
        this.editTextAttrChanged = new InverseBindingListener() {
            @Override
            public void onChange() {
                String callbackArg_0 = TextViewBindingAdapter.getTextString(otpEditText);

                KycMobileState viewModel = KycMobileFragmentBinding.this.viewModel;

                boolean java_lang_boolean_viewModel_dirty_flag = viewModel != null;

                boolean viewModelOtpValue = false;

                viewModelOtpValue = java_lang_boolean_viewModel_dirty_flag;
                ObservableField<String> viewModelOtpValue1 = null;

                // If there is no state, or its otpValue is null, the typed text is dropped;
                // otherwise setting otpValue fires slot 3, which marks bit 0x8 and writes the text
                // back through the next pass.
                if (java_lang_boolean_viewModel_dirty_flag) {
                    viewModelOtpValue1 = viewModel.otpValue;

                    viewModelOtpValue = viewModelOtpValue1 != null;
                }

                if (viewModelOtpValue) {
                    viewModelOtpValue1.set(callbackArg_0);
                }
            }
        };

        // Fills a 16-entry array in which each view sits at the index that the constructor reads
        // below.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);

        this.btnOtpCancel = (IPruMFTextView) bindings[14];

        this.btnOtpSubmit = (IPruMFTextView) bindings[15];

        this.btnVerify = (IPruMFTextView) bindings[12];

        this.otpEditText = (IPruMFEditText) bindings[9];

        // Clears the binding tag on each tagged view; views found only by id (indices 11 to 15)
        // keep their tags.
        this.otpEditText.setTag(null);

        this.layoutResend = (LinearLayout) bindings[8];

        this.layoutResend.setTag(null);

        this.layoutMobile = (LinearLayout) bindings[7];

        this.layoutMobile.setTag(null);

        this.layoutRoot = (LinearLayout) bindings[0];

        this.layoutRoot.setTag(null);

        this.textStatus = (IPruMFTextView) bindings[1];

        this.textStatus.setTag(null);

        this.radioPrimary = (RadioButton) bindings[5];

        this.radioPrimary.setTag(null);

        this.radioGroup = (RadioGroup) bindings[2];

        this.radioGroup.setTag(null);

        this.radioSecondary = (RadioButton) bindings[3];

        this.radioSecondary.setTag(null);

        this.scrollContainer = (NestedScrollView) bindings[11];

        this.textOtpMessage = (IPruMFTextView) bindings[10];

        this.textOtpMessage.setTag(null);

        this.textVerifyHint = (IPruMFTextView) bindings[6];

        this.textVerifyHint.setTag(null);

        this.textMobileLabel = (IPruMFTextView) bindings[4];

        this.textMobileLabel.setTag(null);

        this.txtResendOtp = (IPruMFTextView) bindings[13];

        this.setRootTag(root);

        // The id 1 comes back as sourceId in _internalCallbackOnCheckedChanged.
        this.radioCheckListener = new OnCheckedChangeListener(this, 1);

        // Marks everything dirty so the first pass binds every view and attaches the listeners.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than OR-ing into them; 0x1000 is part of every mask tested
            // in executeBindings, so the next pass recomputes all views and is also the only case
            // that installs the text watcher and radio listener.
            mDirtyFlags = 0x1000L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Bit 0x400 is outside every mask in executeBindings, so a new controller changes no view; it
     * takes effect because the radio callback reads this.listener each time a check change occurs.
     */
    public void setListener(KycMobileController listener) {
        this.listener = listener;

        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }

        this.notifyPropertyChanged(46);

        // Requests a rebind even when the same controller is set again.
        super.requestRebind();
    }

    /**
     * Bit 0x800 is part of every field mask, so the next pass re-reads all ten fields from the new
     * state and moves each slot's registration to the new fields. With a null state every field
     * counts as false or null, e.g. textStatus ends VISIBLE, radioPrimary checked and layoutResend
     * GONE.
     */
    public void setViewModel(KycMobileState viewModel) {
        this.viewModel = viewModel;

        synchronized (this) {
            mDirtyFlags |= 0x800L;
        }

        this.notifyPropertyChanged(63);

        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration; returning true makes the
        // base class request a rebind, and an unknown slot returns false and changes nothing.
        switch (localFieldId) {
            case 0: {
                return onChangeTitleVisibility((ObservableBoolean) object, fieldId);
            }
            case 1: {
                return onChangeMessageVisibility((ObservableBoolean) object, fieldId);
            }
            case 2: {
                return onChangeRadioGroupVisibility((ObservableBoolean) object, fieldId);
            }
            case 3: {
                return onChangeOtpText((ObservableField<String>) object, fieldId);
            }
            case 4: {
                return onChangeRadioEnabled((ObservableBoolean) object, fieldId);
            }
            case 5: {
                return onChangeFirstRadioVisibility((ObservableBoolean) object, fieldId);
            }
            case 6: {
                return onChangeMessageHtml((ObservableField<String>) object, fieldId);
            }
            case 7: {
                return onChangeOtpLabelText((ObservableField<String>) object, fieldId);
            }
            case 8: {
                return onChangeResendText((ObservableField<String>) object, fieldId);
            }
            case 9: {
                return onChangeLayoutVisibility((ObservableBoolean) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Slot 0 is registered on the state's emailOnlyFlag; fieldId 0 is what an ObservableBoolean or
     * ObservableField reports when its value is set, and any other fieldId is ignored here and in
     * the handlers below.
     */
    private boolean onChangeTitleVisibility(ObservableBoolean titleVisibility, int BR_propertyUpdated) {
        switch (BR_propertyUpdated) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 1 is registered on emailEnabled; bit 0x2 drives textOtpMessage visibility.
     */
    private boolean onChangeMessageVisibility(ObservableBoolean messageVisibility, int BR_propertyUpdated) {
        switch (BR_propertyUpdated) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 2 is registered on mobileOptionEnabled; bit 0x4 drives the visibility of radioSecondary
     * and textMobileLabel.
     */
    private boolean onChangeRadioGroupVisibility(ObservableBoolean radioGroupVisibility, int BR_propertyUpdated) {
        switch (BR_propertyUpdated) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 3 is registered on otpValue; bit 0x8 rewrites otpEditText's text.
     */
    private boolean onChangeOtpText(ObservableField<String> otpText, int BR_propertyUpdated) {
        switch (BR_propertyUpdated) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 4 is registered on mobileEnabled; bit 0x10 sets the checked state of both radio
     * buttons.
     */
    private boolean onChangeRadioEnabled(ObservableBoolean radioEnabled, int BR_propertyUpdated) {
        switch (BR_propertyUpdated) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 5 is registered on emailOptionEnabled; bit 0x20 drives the visibility of radioPrimary
     * and textVerifyHint.
     */
    private boolean onChangeFirstRadioVisibility(ObservableBoolean firstRadioVisibility, int BR_propertyUpdated) {
        switch (BR_propertyUpdated) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 6 is registered on accessMessage; bit 0x40 re-parses and sets textOtpMessage's text.
     */
    private boolean onChangeMessageHtml(ObservableField<String> messageHtml, int BR_propertyUpdated) {
        switch (BR_propertyUpdated) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 7 is registered on mobileValue; bit 0x80 sets textMobileLabel's text.
     */
    private boolean onChangeOtpLabelText(ObservableField<String> otpLabelText, int BR_propertyUpdated) {
        switch (BR_propertyUpdated) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 8 is registered on emailValue; bit 0x100 sets textVerifyHint's text.
     */
    private boolean onChangeResendText(ObservableField<String> resendText, int BR_propertyUpdated) {
        switch (BR_propertyUpdated) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 9 is registered on otpSent; bit 0x200 switches layoutResend and layoutMobile.
     */
    private boolean onChangeLayoutVisibility(ObservableBoolean layoutVisibility, int BR_propertyUpdated) {
        switch (BR_propertyUpdated) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    // Bits 0x1-0x200 track the observed fields, 0x400 the listener, 0x800 the view model, 0x1000 a full rebind.
    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and clears them under the lock; a change arriving during
        // this pass sets fresh bits and schedules another pass instead of being overwritten.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;
        }

        ObservableBoolean viewModelTitleVisibility = null;

        KycMobileController listener = this.listener;

        int viewModelMessageVisibilityGetViewVISIBLEViewGONE = 0;

        int viewModelRadioGroupVisibilityGetViewVISIBLEViewGONE = 0;

        int viewModelTitleVisibilityGetViewVISIBLEViewGONE = 0;

        KycMobileState viewModel = this.viewModel;

        boolean viewModelTitleVisibilityGet = false;

        ObservableBoolean viewModelMessageVisibility = null;

        boolean viewModelMessageVisibilityGet = false;

        ObservableBoolean viewModelRadioGroupVisibility = null;

        boolean viewModelRadioGroupVisibilityGet = false;

        ObservableField<String> viewModelOtpLabelText = null;

        String viewModelOtpText = null;

        ObservableBoolean viewModelEmailOptionEnabled = null;

        boolean viewModelEmailOptionEnabledGet = false;

        boolean viewModelMobileOptionEnabledGetViewVISIBLEViewGONE = false;

        ObservableBoolean viewModelFirstRadioVisibility = null;

        boolean viewModelFirstRadioVisibilityGet = false;

        int viewModelFirstRadioVisibilityGetViewVISIBLEViewGONE = 0;

        ObservableField<String> viewModelMessageHtml = null;

        Spanned viewModelMessageHtmlSpanned = null;

        ObservableField<String> viewModelEmailValue = null;

        String viewModelMobileValueGet = null;

        ObservableField<String> viewModelResendText = null;

        String viewModelEmailValueGet = null;

        ObservableBoolean viewModelMobileValue = null;

        boolean viewModelOtpSentGet = false;

        int viewModelOtpSentGetViewGONEViewVISIBLE = 0;

        int viewModelOtpSentGetViewVISIBLEViewGONE = 0;

        // The mask 0x1bff covers the ten field bits, the state bit and the full-rebind bit, but
        // not the listener bit 0x400.
        if ((dirtyFlags & 0x1bffL) != 0) {
            if ((dirtyFlags & 0x1801L) != 0) {
                // Each field below follows the same pattern: a null state gives a null observable,
                // updateRegistration with null drops that slot's old observation, and the read
                // value falls back to false or null.
                viewModelTitleVisibility = viewModel != null ? viewModel.emailOnlyFlag : null;
                updateRegistration(0, viewModelTitleVisibility);

                viewModelTitleVisibilityGet = viewModelTitleVisibility != null ? viewModelTitleVisibility.get() : false;
                if ((dirtyFlags & 0x1801L) != 0) {
                    if (viewModelTitleVisibilityGet) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }


                // The mapping is inverted here: a true emailOnlyFlag hides textStatus (GONE), and
                // false shows it.
                viewModelTitleVisibilityGetViewVISIBLEViewGONE = viewModelTitleVisibilityGet ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x1802L) != 0) {

                    viewModelMessageVisibility = viewModel != null ? viewModel.emailEnabled : null;
                updateRegistration(1, viewModelMessageVisibility);

                viewModelMessageVisibilityGet = viewModelMessageVisibility != null ? viewModelMessageVisibility.get() : false;
                if ((dirtyFlags & 0x1802L) != 0) {
                    if (viewModelMessageVisibilityGet) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }


                // A true emailEnabled hides textOtpMessage, and false shows it.
                viewModelMessageVisibilityGetViewVISIBLEViewGONE = viewModelMessageVisibilityGet ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x1804L) != 0) {

                    viewModelRadioGroupVisibility = viewModel != null ? viewModel.mobileOptionEnabled : null;
                updateRegistration(2, viewModelRadioGroupVisibility);

                viewModelRadioGroupVisibilityGet = viewModelRadioGroupVisibility != null ? viewModelRadioGroupVisibility.get() : false;
                if ((dirtyFlags & 0x1804L) != 0) {
                    if (viewModelRadioGroupVisibilityGet) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }


                // A true mobileOptionEnabled shows radioSecondary and textMobileLabel, and false
                // removes them with GONE.
                viewModelRadioGroupVisibilityGetViewVISIBLEViewGONE = viewModelRadioGroupVisibilityGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1808L) != 0) {

                    viewModelOtpLabelText = viewModel != null ? viewModel.otpValue : null;
                updateRegistration(3, viewModelOtpLabelText);

                viewModelOtpText = viewModelOtpLabelText != null ? viewModelOtpLabelText.get() : null;
            }
            if ((dirtyFlags & 0x1810L) != 0) {

                    viewModelEmailOptionEnabled = viewModel != null ? viewModel.mobileEnabled : null;
                updateRegistration(4, viewModelEmailOptionEnabled);

                viewModelEmailOptionEnabledGet = viewModelEmailOptionEnabled != null ? viewModelEmailOptionEnabled.get() : false;


                // Holds the negation used for radioPrimary's checked state; e.g. mobileEnabled
                // true leaves radioPrimary unchecked and radioSecondary checked.
                viewModelMobileOptionEnabledGetViewVISIBLEViewGONE = !viewModelEmailOptionEnabledGet;
            }
            if ((dirtyFlags & 0x1820L) != 0) {

                    viewModelFirstRadioVisibility = viewModel != null ? viewModel.emailOptionEnabled : null;
                updateRegistration(5, viewModelFirstRadioVisibility);

                viewModelFirstRadioVisibilityGet = viewModelFirstRadioVisibility != null ? viewModelFirstRadioVisibility.get() : false;
                if ((dirtyFlags & 0x1820L) != 0) {
                    if (viewModelFirstRadioVisibilityGet) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }


                viewModelFirstRadioVisibilityGetViewVISIBLEViewGONE = viewModelFirstRadioVisibilityGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1840L) != 0) {

                    viewModelMessageHtml = viewModel != null ? viewModel.accessMessage : null;
                updateRegistration(6, viewModelMessageHtml);

                String viewModelMessageHtmlGet = viewModelMessageHtml != null ? viewModelMessageHtml.get() : null;
                // Html.fromHtml turns the message markup into styled text; a null string is passed
                // on as null rather than parsed.
                viewModelMessageHtmlSpanned = viewModelMessageHtmlGet != null ? Html.fromHtml(viewModelMessageHtmlGet) : null;
            }
            if ((dirtyFlags & 0x1880L) != 0) {

                    viewModelEmailValue = viewModel != null ? viewModel.mobileValue : null;
                updateRegistration(7, viewModelEmailValue);

                viewModelMobileValueGet = viewModelEmailValue != null ? viewModelEmailValue.get() : null;
            }
            if ((dirtyFlags & 0x1900L) != 0) {

                    viewModelResendText = viewModel != null ? viewModel.emailValue : null;
                updateRegistration(8, viewModelResendText);

                viewModelEmailValueGet = viewModelResendText != null ? viewModelResendText.get() : null;
            }
            if ((dirtyFlags & 0x1a00L) != 0) {

                    viewModelMobileValue = viewModel != null ? viewModel.otpSent : null;
                updateRegistration(9, viewModelMobileValue);

                viewModelOtpSentGet = viewModelMobileValue != null ? viewModelMobileValue.get() : false;
                if ((dirtyFlags & 0x1a00L) != 0) {
                    if (viewModelOtpSentGet) {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x200000L;
                    }
                }


                // otpSent true shows layoutResend and hides layoutMobile, and false does the
                // reverse, so exactly one of the two sections is visible.
                viewModelOtpSentGetViewGONEViewVISIBLE = viewModelOtpSentGet ? View.GONE : View.VISIBLE;
                viewModelOtpSentGetViewVISIBLEViewGONE = viewModelOtpSentGet ? View.VISIBLE : View.GONE;
            }
        }

        if ((dirtyFlags & 0x1808L) != 0) {
            TextViewBindingAdapter.setText(otpEditText, viewModelOtpText);
        }
        // Runs only on a full rebind. The null inverse listener for the radio group means checks
        // are never written into the state; they reach only the controller through
        // radioCheckListener.
        if ((dirtyFlags & 0x1000L) != 0) {
            TextViewBindingAdapter.setTextWatcher(otpEditText, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    editTextAttrChanged);

            RadioGroupBindingAdapter.setListeners(radioGroup, radioCheckListener, (InverseBindingListener) null);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {
            this.layoutResend.setVisibility(viewModelOtpSentGetViewVISIBLEViewGONE);

            this.layoutMobile.setVisibility(viewModelOtpSentGetViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            this.textStatus.setVisibility(viewModelTitleVisibilityGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            this.radioPrimary.setVisibility(viewModelFirstRadioVisibilityGetViewVISIBLEViewGONE);

            this.textVerifyHint.setVisibility(viewModelFirstRadioVisibilityGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
            // Both buttons are set from the same mobileEnabled value, one negated, so after this
            // step exactly one of them is checked.
            CompoundButtonBindingAdapter.setChecked(this.radioPrimary, viewModelMobileOptionEnabledGetViewVISIBLEViewGONE);

            CompoundButtonBindingAdapter.setChecked(this.radioSecondary, viewModelEmailOptionEnabledGet);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            this.radioSecondary.setVisibility(viewModelRadioGroupVisibilityGetViewVISIBLEViewGONE);

            this.textMobileLabel.setVisibility(viewModelRadioGroupVisibilityGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            this.textOtpMessage.setVisibility(viewModelMessageVisibilityGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            TextViewBindingAdapter.setText(textOtpMessage, viewModelMessageHtmlSpanned);
        }
        // An emailValue change (bit 0x100) matches only this text write among the view updates,
        // e.g. flags 0x100 leave every other view untouched.
        if ((dirtyFlags & 0x1900L) != 0) {
            TextViewBindingAdapter.setText(textVerifyHint, viewModelEmailValueGet);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            TextViewBindingAdapter.setText(textMobileLabel, viewModelMobileValueGet);
        }
    }

    /**
     * sourceId and group are not consulted, since only one callback id exists; with no controller
     * set, the check change is dropped.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, RadioGroup group, int checkedId) {

        KycMobileController listener = this.listener;

        boolean listenerJavaLangObjectNull = listener != null;

        if (listenerJavaLangObjectNull) {

            listener.onRadioChecked(checkedId);
        }
    }

    /**
     * Accepts only a root whose tag is the layout's binding tag; any other tag throws a
     * RuntimeException that shows the tag it found.
     */
    public static KycMobileFragmentBinding bind(View view, DataBindingComponent bindingComponent) {

        if (!"layout/new_investor_kyc_mobile_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new KycMobileFragmentBinding(bindingComponent, view);
    }
}
