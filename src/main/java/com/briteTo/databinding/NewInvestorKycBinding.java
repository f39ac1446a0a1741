/*
 * Binds the countryCode and phoneNumber ObservableFields of a PhoneInputState both ways to two
 * edit texts. setViewModel sets bit 0x8. executeBindings then reads each field, registers it as
 * observed slot 0 or 1, and writes its value into the matching input. onFieldChange turns later
 * changes of a field into bit 0x1 or 0x2. In the other direction, two InverseBindingListeners copy
 * typed text back into the fields; they are attached only on a full refresh (bit 0x10). The
 * buttons, date-of-birth icon and scroll container are exposed for code elsewhere.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.briteTo.R;
import com.briteTo.newinvestor.PhoneInputState;

public class NewInvestorKycBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 3 to 6. Slots 0 to 2 are the root and the two inputs, so mapBindings is
        // asked for 7.
        sViewsWithIds.put(R.id.scroll_container, 3);
        sViewsWithIds.put(R.id.kyc_dob_icon, 4);
        sViewsWithIds.put(R.id.btn_cancel, 5);
        sViewsWithIds.put(R.id.btn_submit, 6);
    }
    // views
    public final com.briteTo.ui.customviews.IPruMFTextView cancelButton;
    public final com.briteTo.ui.customviews.IPruMFTextView submitButton;
    public final com.briteTo.ui.customviews.IPruMFEditText inputOne;
    public final com.briteTo.ui.customviews.IPruMFEditText inputTwo;
    public final android.widget.ImageView dobIcon;
    private final android.widget.LinearLayout rootLayout;
    public final android.support.v4.widget.NestedScrollView scrollContainer;
    // variables
    private PhoneInputState mViewModel;


    public NewInvestorKycBinding(DataBindingComponent bindingComponent, View root) {
        // A local field count of 2 reserves observed slots 0 and 1 for the countryCode and
        // phoneNumber fields registered in executeBindings.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.cancelButton = (com.briteTo.ui.customviews.IPruMFTextView) bindings[5];
        this.submitButton = (com.briteTo.ui.customviews.IPruMFTextView) bindings[6];
        this.inputOne = (com.briteTo.ui.customviews.IPruMFEditText) bindings[1];
        this.inputOne.setTag(null);
        this.inputTwo = (com.briteTo.ui.customviews.IPruMFEditText) bindings[2];
        this.inputTwo.setTag(null);
        this.dobIcon = (android.widget.ImageView) bindings[4];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scrollContainer = (android.support.v4.widget.NestedScrollView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of both read masks (0x19 and 0x1a) and is the only bit that
                // installs the text watchers. A full refresh therefore reloads both texts and
                // attaches the listeners.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setViewModel(PhoneInputState ViewModel) {
        // The model object itself is not observed. Bit 0x8 is in both read masks, so switching to
        // a new model reads both fields again and moves the registrations to its fields.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings: 0 for countryCode
        // and 1 for phoneNumber.
        switch (localFieldId) {
            case 0 :
                return onFirstTextChange((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onSecondTextChange((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onFirstTextChange(ObservableField<java.lang.String> ViewModelCountryCode, int fieldId) {
        // Only fieldId 0 is handled. It sets bit 0x1, so the next pass rewrites only the first
        // input.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onSecondTextChange(ObservableField<java.lang.String> ViewModelPhoneNumber, int fieldId) {
        // Only fieldId 0 is handled. It sets bit 0x2, so the next pass rewrites only the second
        // input.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so changes made during this pass set new
        // bits and lead to another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCountryCodeGet = null;
        PhoneInputState viewModel = mViewModel;
        ObservableField<java.lang.String> viewModelCountryCode = null;
        java.lang.String viewModelPhoneNumberGet = null;
        ObservableField<java.lang.String> viewModelPhoneNumber = null;

        // 0x1b is country bit 0x1, phone bit 0x2, model bit 0x8 and full-refresh bit 0x10
        // together. For example, a phone number change sets 0x2. That bit misses 0x19, so the
        // country code is left alone, and it hits 0x1a, so only the phone number is read and
        // written.
        if (((dirtyFlags & 0x1bL) != 0)) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.countryCode
                        viewModelCountryCode = viewModel.countryCode;
                    }
                    // This runs even when the field is null, so slot 0 follows whatever field the
                    // current model holds.
                    updateRegistration(0, viewModelCountryCode);

                    if (viewModelCountryCode != null) {
                        // read viewModel.countryCode.get()
                        viewModelCountryCodeGet = viewModelCountryCode.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.phoneNumber
                        viewModelPhoneNumber = viewModel.phoneNumber;
                    }
                    // Registering slot 1 here is what later sends phoneNumber changes to
                    // onSecondTextChange.
                    updateRegistration(1, viewModelPhoneNumber);

                    if (viewModelPhoneNumber != null) {
                        // read viewModel.phoneNumber.get()
                        viewModelPhoneNumberGet = viewModelPhoneNumber.get();
                    }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

                TextViewBindingAdapter.setText(this.inputOne, viewModelCountryCodeGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {

                // Only after-text-changed callbacks are installed; the before and on-change hooks
                // are passed as null.
                TextViewBindingAdapter.setTextWatcher(this.inputOne, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, firstInputCallback);
                TextViewBindingAdapter.setTextWatcher(this.inputTwo, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, secondInputCallback);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

                TextViewBindingAdapter.setText(this.inputTwo, viewModelPhoneNumberGet);
        }
    }
    // callback impls
    private InverseBindingListener firstInputCallback = new InverseBindingListener() {
        // Runs after the first input's text changes. It reads the text and stores it in the
        // current model's countryCode, and does nothing if the model or the field is null. Setting
        // the field notifies slot 0, which sets bit 0x1 and schedules inputOne to be rebound.
        @Override
        public void onChange(){
                    java.lang.String textValue = TextViewBindingAdapter.getTextString(inputOne);
                // localize variables for thread safety
                    PhoneInputState viewModel = mViewModel;
                    if (viewModel != null) {
                        ObservableField<java.lang.String> viewModelCountryCode = viewModel.countryCode;
                        if (viewModelCountryCode != null) {
                            viewModelCountryCode.set(textValue);
                        }
                    }
        }
    };
    private InverseBindingListener secondInputCallback = new InverseBindingListener() {
        // Runs after the second input's text changes. It copies the text into the current model's
        // phoneNumber and skips a null model or field. The write comes back through slot 1 as bit
        // 0x2.
        @Override
        public void onChange(){
                    java.lang.String textValue = TextViewBindingAdapter.getTextString(inputTwo);
                // localize variables for thread safety
                    PhoneInputState viewModel = mViewModel;
                    if (viewModel != null) {
                        ObservableField<java.lang.String> viewModelPhoneNumber = viewModel.phoneNumber;
                        if (viewModelPhoneNumber != null) {
                            viewModelPhoneNumber.set(textValue);
                        }
                    }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static NewInvestorKycBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag is a different string, or null, is rejected with RuntimeException
        // before any slot is cast.
        if (!"layout/new_investor_kyc_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewInvestorKycBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.countryCode
        flag 1 (0x2L): viewModel.phoneNumber
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
