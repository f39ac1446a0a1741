/*
 * Binds the views of a tax planning investor row layout, passing twenty-five of its twenty-seven
 * views to LayoutBindingBase and keeping the views at indices 0 and 1 here. The layout has no
 * variables and no observed fields. As a result executeBindings writes nothing to any view and
 * only clears the dirty flags, and the binding itself sets no content.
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

public class TaxPlanningInvestorBinding extends LayoutBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Indices 2 to 26 are located by view id; indices 0 and 1 are the tagged views cleared in the
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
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

    private final LinearLayout layoutInvestorCard;
    private final LinearLayout layoutActions;
    /**
     * All bits are set until the constructor's invalidateAll narrows them to 0x2.
     */
    private long mDirtyFlags = -1;

    public TaxPlanningInvestorBinding(DataBindingComponent bindingComponent, View root) {
        // The views must be mapped before the superclass constructor runs, and Java allows no
        // statement before this(...), so the array is built inside the argument list and
        // mapBindings runs only once.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private TaxPlanningInvestorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments are positional and must follow the superclass constructor's parameter
        // order; each cast is checked at run time, so a view of the wrong type at an index fails
        // with ClassCastException. The 0 means no observable slots.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[26]
                , (ImageView) bindings[2]
                , (View) bindings[14]
                , (IPruMFTextView) bindings[21]
                , (IPruMFTextView) bindings[18]
                , (LinearLayout) bindings[20]
                , (LinearLayout) bindings[15]
                , (LinearLayout) bindings[17]
                , (ImageView) bindings[25]
                , (IPruMFTextView) bindings[12]
                , (IPruMFTextView) bindings[8]
                , (IPruMFTextView) bindings[10]
                , (View) bindings[11]
                , (IPruMFTextView) bindings[9]
                , (IPruMFTextView) bindings[4]
                , (IPruMFTextView) bindings[6]
                , (View) bindings[7]
                , (IPruMFTextView) bindings[5]
                , (IPruMFTextView) bindings[3]
                , (IPruMFTextView) bindings[13]
                , (View) bindings[19]
                , (IPruMFTextView) bindings[23]
                , (IPruMFTextView) bindings[24]
                , (LinearLayout) bindings[22]
                , (TextView) bindings[16]
        );
        this.layoutInvestorCard = (LinearLayout) bindings[0];
        // Clears the binding tags of the two views located by tag; views found by id keep their
        // tags.
        this.layoutInvestorCard.setTag(null);
        this.layoutActions = (LinearLayout) bindings[1];
        this.layoutActions.setTag(null);
        setRootTag(root);

        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the only flag this binding ever sets, and no step reads it beyond
            // hasPendingBindings.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags, so hasPendingBindings returns false after a pass until
        // invalidateAll is called again.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;

            mDirtyFlags = 0;
        }
    }
}
