/*
 * Holds references to the views of one row layout so calling code can fill them directly; it binds
 * no variables and watches no observables. Eighteen views are located through the static id table
 * at slots 2 to 19, while slot 0, the root, and slot 1, contentLayout, are not in the table and
 * the constructor clears their tags. executeBindings has nothing to write and only resets the
 * pending flag. inflate wraps an inflated view after checking that its tag names this layout.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFTextView;

public class RowSipCeasedItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each number is the bindings[] index the constructor reads; slots 0 and 1 are left out
        // because those two views are not looked up by id.
        sViewsWithIds.put(R.id.corporate_user, 2);
        sViewsWithIds.put(R.id.txtname, 3);
        sViewsWithIds.put(R.id.txtFolioNumber, 4);
        sViewsWithIds.put(R.id.txtSchemeName, 5);
        sViewsWithIds.put(R.id.txtSipAmount, 6);
        sViewsWithIds.put(R.id.txtPendingInstallment, 7);
        sViewsWithIds.put(R.id.txtCeaseDate, 8);
        sViewsWithIds.put(R.id.txtFundPeromance, 9);
        sViewsWithIds.put(R.id.txtInvestement, 10);
        sViewsWithIds.put(R.id.txtOtmStatus, 11);
        sViewsWithIds.put(R.id.dividerLastActionOn, 12);
        sViewsWithIds.put(R.id.lytLastActionOn, 13);
        sViewsWithIds.put(R.id.txtLastActionedOn, 14);
        sViewsWithIds.put(R.id.trans_btn_layout, 15);
        sViewsWithIds.put(R.id.txtRestart, 16);
        sViewsWithIds.put(R.id.imgCall, 17);
        sViewsWithIds.put(R.id.download_pdf, 18);
        sViewsWithIds.put(R.id.call_client, 19);
    }

    private final LinearLayout rootLayout;
    private final LinearLayout contentLayout;
    public final LinearLayout callClientLayout;
    public final ImageView corporateUserImage;
    /**
     * Held as a plain View, so only View methods are available on it without a cast.
     */
    public final View dividerView;
    public final ImageView downloadPdfImage;
    public final ImageView callImage;
    public final LinearLayout lastActionLayout;
    public final LinearLayout transButtonLayout;
    public final IPruMFTextView ceaseDateText;
    public final IPruMFTextView folioNumberText;
    public final IPruMFTextView fundPerformanceText;
    public final IPruMFTextView investmentText;
    /**
     * lastActionedOnText is a plain TextView, unlike the other text fields, which are
     * IPruMFTextView.
     */
    public final TextView lastActionedOnText;
    public final IPruMFTextView otmStatusText;
    public final IPruMFTextView pendingInstallmentText;
    public final IPruMFTextView restartText;
    public final IPruMFTextView schemeNameText;
    public final IPruMFTextView sipAmountText;
    private long dirtyFlags = -1L;
    public final IPruMFTextView nameText;


    public RowSipCeasedItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array must hold slots 0 to 19, so its size is 20, one more than the highest id slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.callClientLayout = (LinearLayout) bindings[19];
        this.corporateUserImage = (ImageView) bindings[2];
        this.dividerView = (View) bindings[12];
        this.downloadPdfImage = (ImageView) bindings[18];
        this.callImage = (ImageView) bindings[17];
        this.lastActionLayout = (LinearLayout) bindings[13];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the two views outside the id table have their tags cleared; the id-mapped views
        // keep whatever tag they had.
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.transButtonLayout = (LinearLayout) bindings[15];
        this.ceaseDateText = (IPruMFTextView) bindings[8];
        this.folioNumberText = (IPruMFTextView) bindings[4];
        this.fundPerformanceText = (IPruMFTextView) bindings[9];
        this.investmentText = (IPruMFTextView) bindings[10];
        this.lastActionedOnText = (TextView) bindings[14];
        this.otmStatusText = (IPruMFTextView) bindings[11];
        this.pendingInstallmentText = (IPruMFTextView) bindings[7];
        this.restartText = (IPruMFTextView) bindings[16];
        this.schemeNameText = (IPruMFTextView) bindings[5];
        this.sipAmountText = (IPruMFTextView) bindings[6];
        this.nameText = (IPruMFTextView) bindings[3];
        // Runs after the fields are set, attaching this binding to the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value is 0x2 rather than 0x1, but only being nonzero matters: hasPendingBindings
            // reports true until executeBindings resets the field to 0.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are registered, so no observable can call in and nothing is ever marked dirty
        // here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static RowSipCeasedItemBinding inflate(View view, DataBindingComponent bindingComponent) {
        // Same tag check as the popup binding: a wrong or missing tag throws, and the message
        // carries the tag found.
        if (!"layout/row_sip_ceased_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RowSipCeasedItemBinding(bindingComponent, view);
    }
}
