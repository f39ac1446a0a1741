/*
 * Binds the views of a new-investor OTP layout and switches between a verify label and the OTP row
 * using one plain boolean, showOtpLayout. Nothing is observed, so the views change only when
 * setShowOtpLayout is called. That call marks a dirty bit and schedules executeBindings, which
 * applies the visibility in one pass.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public class NewInvestorOtpFragmentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Indices 4 to 11 are found by view id; indices 0 to 3 are the tagged views that the
     * constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mobile_no_lbl, 4);
        sViewsWithIds.put(R.id.mobile, 5);
        sViewsWithIds.put(R.id.country_code, 6);
        sViewsWithIds.put(R.id.country_code_prefix, 7);
        sViewsWithIds.put(R.id.mobile_divider, 8);
        sViewsWithIds.put(R.id.mobile_no_divider, 9);
        sViewsWithIds.put(R.id.otp, 10);
        sViewsWithIds.put(R.id.resend_otp, 11);
    }

    public final IPruMFEditText countryCode;
    public final IPruMFTextView countryCodePrefix;
    public final IPruMFTextView labelVerify;
    public final IPruMFEditText mobileEditText;
    public final LinearLayout mobileDivider;
    public final View mobileNoDivider;

    public final IPruMFTextView labelMobileNo;
    public final IPruMFTextView labelOtp;
    public final IPruMFEditText otpEditText;
    public final IPruMFTextView resendOtpView;
    private final LinearLayout layoutMobileRow;
    private final LinearLayout layoutOtpRow;
    /**
     * Defaults to false, so the first pass shows labelVerify and hides the OTP row.
     */
    private boolean showOtpLayout;

    /**
     * All bits are set until the constructor's invalidateAll narrows them to the full-rebind bit.
     */
    private long mDirtyFlags = -1;

    public NewInvestorOtpFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.countryCode = (IPruMFEditText) bindings[6];
        this.countryCodePrefix = (IPruMFTextView) bindings[7];
        this.labelVerify = (IPruMFTextView) bindings[1];
        this.labelVerify.setTag(null);
        this.layoutMobileRow = (LinearLayout) bindings[0];
        this.layoutMobileRow.setTag(null);
        this.layoutOtpRow = (LinearLayout) bindings[2];
        this.layoutOtpRow.setTag(null);
        this.mobileEditText = (IPruMFEditText) bindings[5];
        this.mobileDivider = (LinearLayout) bindings[8];
        this.mobileNoDivider = (View) bindings[9];
        this.labelMobileNo = (IPruMFTextView) bindings[4];
        this.labelOtp = (IPruMFTextView) bindings[3];
        this.labelOtp.setTag(null);
        this.otpEditText = (IPruMFEditText) bindings[10];
        this.resendOtpView = (IPruMFTextView) bindings[11];
        setRootTag(root);

        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the full-rebind bit and 0x1 is showOtpLayout; both fall inside the 0x3
            // mask checked in executeBindings.
            mDirtyFlags = 0x2L;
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
     * Marks bit 0x1 and requests a rebind even when the value is unchanged.
     */
    public void setShowOtpLayout(boolean showOtpLayout) {
        this.showOtpLayout = showOtpLayout;

        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }

        this.notifyPropertyChanged(55);

        super.requestRebind();
    }

    public boolean getShowOtpLayout() {
        return showOtpLayout;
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

        boolean showOtpLayout = this.showOtpLayout;

        int showOtpLayoutLabelVerifyVISIBLELabelVerifyGONE = 0;

        int showOtpLayoutLayoutOtpRowVISIBLELayoutOtpRowGONEShowOtpLayoutLabelOtpVISIBLELabelOtpGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                if (showOtpLayout) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }


            // true gives labelVerify GONE and both layoutOtpRow and labelOtp VISIBLE; false
            // reverses this, so the label and the OTP row are never visible together.
            showOtpLayoutLabelVerifyVISIBLELabelVerifyGONE = showOtpLayout ? View.GONE : View.VISIBLE;
            showOtpLayoutLayoutOtpRowVISIBLELayoutOtpRowGONEShowOtpLayoutLabelOtpVISIBLELabelOtpGONE = showOtpLayout ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            this.labelVerify.setVisibility(showOtpLayoutLabelVerifyVISIBLELabelVerifyGONE);

            this.layoutOtpRow.setVisibility(showOtpLayoutLayoutOtpRowVISIBLELayoutOtpRowGONEShowOtpLayoutLabelOtpVISIBLELabelOtpGONE);

            this.labelOtp.setVisibility(showOtpLayoutLayoutOtpRowVISIBLELayoutOtpRowGONEShowOtpLayoutLabelOtpVISIBLELabelOtpGONE);
        }
    }

    public static NewInvestorOtpFragmentBinding bind(View view, DataBindingComponent bindingComponent) {

        // A root without this exact tag makes binding fail with a RuntimeException that names the
        // tag found.
        if (!"layout/new_investor_otp_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewInvestorOtpFragmentBinding(bindingComponent, view);
    }
}
