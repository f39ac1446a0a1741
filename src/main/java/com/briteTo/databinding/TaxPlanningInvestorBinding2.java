/*
 * Holds references to the views of a tax-planning investor layout without binding any data.
 * mapBindings locates 27 views, and the base constructor receives 25 of them. This class keeps the
 * two LinearLayouts in slots 0 and 1, which sViewsWithIds does not list.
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

/**
 * Binding with no variables and no observed fields. It only holds view references, so its dirty
 * flags are set by invalidateAll() and cleared by executeBindings().
 */
public class TaxPlanningInvestorBinding2 extends LayoutBindingBase {
    /**
     * No included layouts are mapped.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array mapBindings returns. The ids take slots 2 to
        // 26, leaving 0 and 1 to mBoundView0 and mBoundView1. The 27 passed to mapBindings is one
        // more than the highest slot, 26.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.corporate_user, 2);
        sViewsWithIds.put(R.id.tax_planning_investor_name, 3);
        sViewsWithIds.put(R.id.tax_planning_investor_foliono_tv, 4);
        sViewsWithIds.put(R.id.tax_planning_investor_investement_tv, 5);
        sViewsWithIds.put(R.id.tax_planning_investor_invested_amount_in_elss_tv, 6);
        sViewsWithIds.put(R.id.tax_planning_investor_invested_amount_in_elss_view, 7);
        sViewsWithIds.put(R.id.tax_planning_investor_current_value_header_tv, 8);
        sViewsWithIds.put(R.id.tax_planning_investor_current_value_tv, 9);
        sViewsWithIds.put(R.id.tax_planning_investor_current_value_in_elss_tv, 10);
        sViewsWithIds.put(R.id.tax_planning_investor_current_value_in_elss_view, 11);
        sViewsWithIds.put(R.id.tax_planning_investor_aum_tv, 12);
        sViewsWithIds.put(R.id.tax_planning_investor_otmstatus_tv, 13);
        sViewsWithIds.put(R.id.dividerLastActionOn, 14);
        sViewsWithIds.put(R.id.lytLastActionOn, 15);
        sViewsWithIds.put(R.id.txtLastActionedOn, 16);
        sViewsWithIds.put(R.id.lyt_last_active_investment_date, 17);
        sViewsWithIds.put(R.id.last_active_investment_date, 18);
        sViewsWithIds.put(R.id.tax_planning_last_request_date_divider, 19);
        sViewsWithIds.put(R.id.lyt_elss_investment_date, 20);
        sViewsWithIds.put(R.id.elss_investment_date, 21);
        sViewsWithIds.put(R.id.trans_btn_layout, 22);
        sViewsWithIds.put(R.id.tax_planning_lumpsum_tv, 23);
        sViewsWithIds.put(R.id.tax_planning_sip_tv, 24);
        sViewsWithIds.put(R.id.tax_planning_call_iv, 25);
        sViewsWithIds.put(R.id.call_client, 26);
    }

    /**
     * -1 marks every bit dirty until the constructor's invalidateAll() replaces it with 2.
     */
    private long mDirtyFlags = -1;
    /**
     * These two layouts are kept only here and are not passed to the base class. The constructor
     * clears their tags.
     */
    private final LinearLayout mBoundView0;
    private final LinearLayout mBoundView1;

    public TaxPlanningInvestorBinding2(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 27, sIncludes, sViewsWithIds));
    }

    private TaxPlanningInvestorBinding2(DataBindingComponent dataBindingComponent, View view, Object[] objectArray) {
        // The base constructor fixes the argument order, not the slot number. For example, slot 26
        // (call_client) comes first and slot 2 (corporate_user) second. The 0 matches onFieldChange(int,
        // Object, int) observing nothing.
        super(dataBindingComponent, view, 0, (LinearLayout) objectArray[26], (ImageView) objectArray[2], (View) objectArray[14], (IPruMFTextView) objectArray[21], (IPruMFTextView) objectArray[18], (LinearLayout) objectArray[20], (LinearLayout) objectArray[15], (LinearLayout) objectArray[17], (ImageView) objectArray[25], (IPruMFTextView) objectArray[12], (IPruMFTextView) objectArray[8], (IPruMFTextView) objectArray[10], (View) objectArray[11], (IPruMFTextView) objectArray[9], (IPruMFTextView) objectArray[4], (IPruMFTextView) objectArray[6], (View) objectArray[7], (IPruMFTextView) objectArray[5], (IPruMFTextView) objectArray[3], (IPruMFTextView) objectArray[13], (View) objectArray[19], (IPruMFTextView) objectArray[23], (IPruMFTextView) objectArray[24], (LinearLayout) objectArray[22], (TextView) objectArray[16]);
        // The view in slot 0 is cast to LinearLayout, so the layout's view in that slot must be
        // one.
        this.mBoundView0 = (LinearLayout) objectArray[0];
        this.mBoundView0.setTag((Object) null);
        this.mBoundView1 = (LinearLayout) objectArray[1];
        this.mBoundView1.setTag((Object) null);
        setRootTag(view);
        // Sets bit 2 and requests a pass, and that pass writes no view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the only flag this class sets. hasPendingBindings() reports true until executeBindings() clears it.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True only between invalidateAll() and the next executeBindings(), because nothing
            // else sets bits.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // No observable is ever registered, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole pass, and no view of this layout is written.
            long j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
