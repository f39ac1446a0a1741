/*
 * Binds the layout tagged layout/ekyc_otp_fragment_0, holding its input fields, the terms views
 * and the buttons, and toggles two of its views from the boolean showOtp. executeBindings turns
 * showOtp into two opposite visibilities: when it is true the OTP field group shows and the label
 * hides, and when it is false the reverse holds. With showOtp at its initial value, false, a pass
 * shows the label and hides the field group.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public class EkycOtpBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.aadhaar, 3);
        sViewsWithIds.put(R.id.mobile, 4);
        sViewsWithIds.put(R.id.email, 5);
        sViewsWithIds.put(R.id.pincode, 6);
        sViewsWithIds.put(R.id.otp, 7);
        sViewsWithIds.put(R.id.resend_otp, 8);
        sViewsWithIds.put(R.id.tnc, 9);
        sViewsWithIds.put(R.id.tnc_checkbox, 10);
        sViewsWithIds.put(R.id.submit, 11);
    }
    // views
    @Nullable
    public final IPruMFTextView otpLabel;
    // variables
    private boolean showOtp;

    public EkycOtpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 12 slots: the root layout at 0, the two toggled views at 1 and 2, and the
        // id-mapped views at 3 to 11.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.aadhaarField = (IPruMFEditText) bindings[3];
        this.emailField = (IPruMFEditText) bindings[5];
        this.otpLabel = (IPruMFTextView) bindings[2];
        // Views found by slot have their tag cleared after lookup; the two layouts below get the
        // same treatment.
        this.otpLabel.setTag(null);
        this.otpLayout = (LinearLayout) bindings[0];
        this.otpLayout.setTag(null);
        this.otpFieldsLayout = (LinearLayout) bindings[1];
        this.otpFieldsLayout.setTag(null);
        this.mobileField = (IPruMFEditText) bindings[4];
        this.otpField = (IPruMFEditText) bindings[7];
        this.pincodeField = (IPruMFEditText) bindings[6];
        this.resendOtpButton = (IPruMFTextView) bindings[8];
        this.submitButton = (IPruMFTextView) bindings[11];
        this.tncLayout = (LinearLayout) bindings[9];
        this.tncCheckbox = (CheckBox) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x2L falls inside the 0x3L mask, so a full invalidation applies both
                // visibilities again.
                mDirtyFlags = 0x2L;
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
        // No variable id is accepted here, so the caller always learns that nothing was stored.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int showOtpViewVISIBLEViewGONE = 0;
        int showOtpViewGONEViewVISIBLE = 0;
        boolean showOtp = false;

        // The value is read once, so both visibilities in this pass come from the same showOtp.
        showOtp = this.showOtp;
        // Bits 0x4L to 0x20L record which branch of each conditional was taken, for example true
        // adds 0x8L and 0x20L; only the 0x3L bits decide whether the views are touched.
        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                if (showOtp) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // read showOtp ? View.VISIBLE : View.GONE
                showOtpViewVISIBLEViewGONE = ((showOtp) ? (View.VISIBLE) : (View.GONE));
                // read showOtp ? View.GONE : View.VISIBLE
                showOtpViewGONEViewVISIBLE = ((showOtp) ? (View.GONE) : (View.VISIBLE));
        }
        // Example: showOtp false gives otpLabel VISIBLE and otpFieldsLayout GONE, and true swaps
        // them; GONE also frees the view's space in the layout.
        if ((dirtyFlags & 0x3L) != 0) {
            this.otpLabel.setVisibility(showOtpViewGONEViewVISIBLE);
            this.otpFieldsLayout.setVisibility(showOtpViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showOtp
        flag 1 (0x2L): null
        flag 2 (0x4L): showOtp ? View.VISIBLE : View.GONE (false)
        flag 3 (0x8L): showOtp ? View.VISIBLE : View.GONE (true)
        flag 4 (0x10L): showOtp ? View.GONE : View.VISIBLE (false)
        flag 5 (0x20L): showOtp ? View.GONE : View.VISIBLE (true)
    flag mapping end*/

    @NonNull
    @SuppressWarnings("unused")
    public static EkycOtpBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without this layout's tag, including a null tag, makes this throw
        // RuntimeException.
        if (!"layout/ekyc_otp_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EkycOtpBinding(bindingComponent, view);
    }
    /**
     * The public fields are the handles for code outside the binding, while otpLayout and
     * otpFieldsLayout stay private to it.
     */
    @Nullable
    public final IPruMFEditText aadhaarField;
    @Nullable
    public final IPruMFEditText emailField;
    @Nullable
    private final LinearLayout otpLayout;
    @Nullable
    private final LinearLayout otpFieldsLayout;
    @Nullable
    public final IPruMFEditText mobileField;
    @Nullable
    public final IPruMFEditText otpField;
    @Nullable
    public final IPruMFEditText pincodeField;
    @Nullable
    public final IPruMFTextView resendOtpButton;
    @Nullable
    public final IPruMFTextView submitButton;
    @Nullable
    public final LinearLayout tncLayout;
    @Nullable
    public final CheckBox tncCheckbox;
}
