/*
 * Binds the one-time-mandate registration layout to typed view fields without binding any data.
 * The constructor has ViewDataBinding.mapBindings walk the inflated tree and fill a 16-slot array,
 * then casts each slot into a field, with slot numbers taken from the static id table and slot 0
 * holding the root. The dirty-flag methods keep the standard pending-rebind cycle: construction
 * calls invalidateAll, which marks work pending and requests a rebind, and executeBindings later
 * clears the flag. No view value is written and no field is observed.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.briteTo.R;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.IPruMFTextView;

public class FragmentOtmRegistrationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Ids use slots 1 to 15 and slot 0 is the
     * root, so the size passed to mapBindings must be one more than the largest slot (15 + 1 =
     * 16).
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before invalidateAll
     * runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.investor_name, 1);
        sViewsWithIds.put(R.id.pan, 2);
        sViewsWithIds.put(R.id.folio, 3);
        sViewsWithIds.put(R.id.email_id, 4);
        sViewsWithIds.put(R.id.mobile_number, 5);
        sViewsWithIds.put(R.id.bank_acc_selector, 6);
        sViewsWithIds.put(R.id.bank_name, 7);
        sViewsWithIds.put(R.id.bank_acc_number, 8);
        sViewsWithIds.put(R.id.invest_amount, 9);
        sViewsWithIds.put(R.id.otm_checkbox, 10);
        sViewsWithIds.put(R.id.otm_to_date_layout, 11);
        sViewsWithIds.put(R.id.otm_end_date_layout, 12);
        sViewsWithIds.put(R.id.otm_end_date_field, 13);
        sViewsWithIds.put(R.id.otm_end_date_image, 14);
        sViewsWithIds.put(R.id.investor_sip_transaction_submitButton, 15);
    }

    // views
    public final IPruMFTextView bankAccNumberText;
    public final LinearLayout bankAccSelectorLayout;
    public final IPruMFTextView bankNameText;
    public final IPruMFTextView emailIdText;
    public final IPruMFTextView folioText;
    public final AmountToWords investAmountField;
    public final IPruMFTextView investorNameText;
    public final Button submitButton;
    private final ScrollView rootScrollView;
    public final IPruMFTextView mobileNumberText;
    public final CheckBox otmCheckBox;
    public final IPruMFTextView otmEndDateField;
    public final ImageView otmEndDateImage;
    public final LinearLayout otmEndDateLayout;
    public final LinearLayout otmToDateLayout;
    public final IPruMFTextView panText;

    public FragmentOtmRegistrationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Example: R.id.investor_sip_transaction_submitButton is mapped to 15, so the submit
        // button lands in bindings[15]. A view whose class differs from its cast below throws
        // ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.bankAccNumberText = (IPruMFTextView) bindings[8];
        this.bankAccSelectorLayout = (LinearLayout) bindings[6];
        this.bankNameText = (IPruMFTextView) bindings[7];
        this.emailIdText = (IPruMFTextView) bindings[4];
        this.folioText = (IPruMFTextView) bindings[3];
        this.investAmountField = (AmountToWords) bindings[9];
        this.investorNameText = (IPruMFTextView) bindings[1];
        this.submitButton = (Button) bindings[15];
        this.rootScrollView = (ScrollView) bindings[0];
        // Clears the layout tag from the root after mapping, and setRootTag then records this
        // binding on the root view.
        this.rootScrollView.setTag(null);
        this.mobileNumberText = (IPruMFTextView) bindings[5];
        this.otmCheckBox = (CheckBox) bindings[10];
        this.otmEndDateField = (IPruMFTextView) bindings[13];
        this.otmEndDateImage = (ImageView) bindings[14];
        this.otmEndDateLayout = (LinearLayout) bindings[12];
        this.otmToDateLayout = (LinearLayout) bindings[11];
        this.panText = (IPruMFTextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentOtmRegistrationBinding bind(View view, DataBindingComponent component) {
        // Only a view carrying this exact layout tag is accepted. A null or different tag fails
        // equals and falls through to the exception, whose message includes the tag.
        if ("layout/fragment_otm_registration_0".equals(view.getTag())) {
            return new FragmentOtmRegistrationBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets a single bit; with no variables bound, the flag only signals that a rebind pass
            // is pending.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false reports that no observed change needs a rebind; the binding was built
        // with zero local fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reads and resets the flags under the same lock as invalidateAll. A rebind requested
            // after the reset therefore sets the flag again instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
