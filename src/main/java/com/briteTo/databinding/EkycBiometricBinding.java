/*
 * Holds typed references to the views of the layout tagged layout/ekyc_biometric_fragment_0: two
 * FATCA radio buttons, two edit fields, a gender radio group with three buttons, a terms checkbox
 * and the action views. All of these are looked up once in the constructor. The static id table
 * maps each view id to a slot in the array that mapBindings fills, and slot 0 is the root scroll
 * view. No variables are bound: setVariable refuses every id and executeBindings only clears the
 * dirty flag, so the binding's job is view lookup. Callers obtain it through bind, which checks
 * the root tag first.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public class EkycBiometricBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.fatca_yes, 1);
        sViewsWithIds.put(R.id.fatca_no, 2);
        sViewsWithIds.put(R.id.aadhaar, 3);
        sViewsWithIds.put(R.id.pincode, 4);
        sViewsWithIds.put(R.id.gender_radio_group, 5);
        sViewsWithIds.put(R.id.radio_male, 6);
        sViewsWithIds.put(R.id.radio_female, 7);
        sViewsWithIds.put(R.id.radio_other, 8);
        sViewsWithIds.put(R.id.biometric_button, 9);
        sViewsWithIds.put(R.id.biometric_tnc, 10);
        sViewsWithIds.put(R.id.biometric_tnc_checkbox, 11);
        sViewsWithIds.put(R.id.reset, 12);
        sViewsWithIds.put(R.id.submit, 13);
    }

    public EkycBiometricBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 14 is the root at slot 0 plus the 13 id-mapped slots, and it must stay above
        // the highest slot number in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.aadhaarField = (IPruMFEditText) bindings[3];
        this.biometricButton = (LinearLayout) bindings[9];
        this.biometricTnc = (LinearLayout) bindings[10];
        this.biometricTncCheckbox = (CheckBox) bindings[11];
        this.fatcaNoRadio = (RadioButton) bindings[2];
        this.fatcaYesRadio = (RadioButton) bindings[1];
        this.genderRadioGroup = (RadioGroup) bindings[5];
        this.pincodeField = (IPruMFEditText) bindings[4];
        this.radioFemale = (RadioButton) bindings[7];
        this.radioMale = (RadioButton) bindings[6];
        this.radioOther = (RadioButton) bindings[8];
        this.resetButton = (IPruMFTextView) bindings[12];
        this.scrollView = (NestedScrollView) bindings[0];
        // The root is found by slot rather than by id, and its tag is cleared once it has been
        // found.
        this.scrollView.setTag(null);
        this.submitButton = (IPruMFTextView) bindings[13];
        setRootTag(root);
        // Marks the one flag and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only one flag exists, so any nonzero value means a pass is pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused and false tells the caller
        // nothing was stored.
        return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing the flags is what lets hasPendingBindings report false after a pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @NonNull
    public static EkycBiometricBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's marker, including a null tag, makes this throw
        // RuntimeException before any view is looked up.
        if (!"layout/ekyc_biometric_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EkycBiometricBinding(bindingComponent, view);
    }

    /**
     * aadhaarField and pincodeField come from slots 3 and 4; each public view below mirrors an
     * entry of the id table, and all are final, so they are fixed once the constructor returns.
     */
    @Nullable
    public final IPruMFEditText aadhaarField;
    @Nullable
    public final LinearLayout biometricButton;
    @Nullable
    public final LinearLayout biometricTnc;
    @Nullable
    public final CheckBox biometricTncCheckbox;
    @Nullable
    public final RadioButton fatcaNoRadio;
    @Nullable
    public final RadioButton fatcaYesRadio;
    @Nullable
    public final RadioGroup genderRadioGroup;
    @Nullable
    public final IPruMFEditText pincodeField;
    @Nullable
    public final RadioButton radioFemale;
    @Nullable
    public final RadioButton radioMale;
    @Nullable
    public final RadioButton radioOther;
    @Nullable
    public final IPruMFTextView resetButton;
    @Nullable
    public final NestedScrollView scrollView;
    @Nullable
    public final IPruMFTextView submitButton;
}
