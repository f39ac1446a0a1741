/*
 * Gives an investor row, rooted in a LinearLayout, its view references and binds no data to them.
 * Layout ids fill slots 2 to 16 of a 17-slot array. The private constructor casts those slots and
 * passes fifteen of them to LumpsumBaseBinding, and keeps the outer and inner layouts itself.
 * Because there are no variables and the local field count is 0, invalidateAll and executeBindings
 * only set and clear a dirty flag. The content of every view comes from code elsewhere.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.briteTo.R;

public class LumpsumOnlyInvestorBinding extends LumpsumBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids fill slots 2 to 16. Slot 0 is the outer layout and slot 1 the inner one, which is
        // why mapBindings is asked for 17 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.corporate_user, 2);
        sViewsWithIds.put(R.id.lumpsum_only_investor_name, 3);
        sViewsWithIds.put(R.id.lumpsum_only_investor_foliono_tv, 4);
        sViewsWithIds.put(R.id.lumpsum_only_investor_otmstatus_tv, 5);
        sViewsWithIds.put(R.id.lumpsum_only_investor_investement_tv, 6);
        sViewsWithIds.put(R.id.lumpsum_only_investor_total_aum, 7);
        sViewsWithIds.put(R.id.lumpsum_only_investor_total_schemes, 8);
        sViewsWithIds.put(R.id.dividerLastActionOn, 9);
        sViewsWithIds.put(R.id.lumpsum_last_request_date_divider, 10);
        sViewsWithIds.put(R.id.lyt_lumpsum_last_request_date, 11);
        sViewsWithIds.put(R.id.lumpsum_last_request_date, 12);
        sViewsWithIds.put(R.id.trans_btn_layout, 13);
        sViewsWithIds.put(R.id.lumpsum_only_investor_sip_tv, 14);
        sViewsWithIds.put(R.id.lumpsum_only_investor_call_iv, 15);
        sViewsWithIds.put(R.id.call_client, 16);
    }
    // views
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.LinearLayout innerLayout;

    public LumpsumOnlyInvestorBinding(DataBindingComponent bindingComponent, View root) {
        // The slot array is built before the private constructor runs, so the base constructor can
        // receive typed views directly.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LumpsumOnlyInvestorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is one cast slot, in the order the base constructor expects: 16, 2, 9, 12,
        // 10, 15, 4, 6, 3, 5, 14, 7, 8, 11, 13. A slot holding another view type fails here with
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[9]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[12]
            , (android.view.View) bindings[10]
            , (android.widget.ImageView) bindings[15]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[4]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[6]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[3]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[5]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[14]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[7]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[13]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The inner layout is held here and not handed to the base class. Only the two layouts
        // have their tags cleared.
        this.innerLayout = (android.widget.LinearLayout) bindings[1];
        this.innerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 requests a full refresh. With no variables to read, the resulting pass
                // just clears the flags.
                mDirtyFlags = 0x2L;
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered with updateRegistration, so field changes never reach this
        // binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are reset under the lock, so hasPendingBindings returns false until the next
        // invalidateAll.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): null
        flag 1 (0x2L): null
    flag mapping end*/
}
