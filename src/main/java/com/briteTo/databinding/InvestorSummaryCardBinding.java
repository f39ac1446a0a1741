/*
 * Builds the card form of the investor-summary row: it maps the same 17 ids to the same slots as
 * InvestorSummaryAltBinding and passes them to InvestorSummaryBinding. It binds no data, because
 * it declares no variables. It keeps the outer and inner LinearLayouts in private fields. The only
 * state is dirtyFlags: invalidateAll sets it to 2, executeBindings resets it to 0, and
 * hasPendingBindings is true between the two.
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

public class InvestorSummaryCardBinding extends InvestorSummaryBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Id-to-slot table read by mapBindings. For example, R.id.corporate_user goes to slot 2, which
   * the constructor passes as corporateUserImage.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.corporate_user, 2);
    sViewsWithIds.put(R.id.sip_only_investor_name, 3);
    sViewsWithIds.put(R.id.sip_only_investor_foliono_tv, 4);
    sViewsWithIds.put(R.id.sip_only_investor_otmstatus_tv, 5);
    sViewsWithIds.put(R.id.sip_only_investor_investement_tv, 6);
    sViewsWithIds.put(R.id.sip_only_investor_total_aum, 7);
    sViewsWithIds.put(R.id.sip_only_investor_total_schemes, 8);
    sViewsWithIds.put(R.id.dividerLastActionOn, 9);
    sViewsWithIds.put(R.id.lytLastActionOn, 10);
    sViewsWithIds.put(R.id.txtLastActionedOn, 11);
    sViewsWithIds.put(R.id.sip_last_request_date_divider, 12);
    sViewsWithIds.put(R.id.lyt_sip_last_request_date, 13);
    sViewsWithIds.put(R.id.sip_last_request_date, 14);
    sViewsWithIds.put(R.id.trans_btn_layout, 15);
    sViewsWithIds.put(R.id.sip_only_investor_lumpsum_tv, 16);
    sViewsWithIds.put(R.id.sip_only_investor_call_iv, 17);
    sViewsWithIds.put(R.id.call_client, 18);
  }

  /**
   * All bits are set at first; invalidateAll in the constructor replaces this with 2.
   */
  private long dirtyFlags = -1L;

  private final LinearLayout rootLayout;

  private final LinearLayout contentLayout;

  public InvestorSummaryCardBinding(DataBindingComponent bindingComponent, View root) {
    // Asks for 19 slots. Slots 2 to 18 come from the id table, and slots 0 and 1 are the
    // LinearLayouts stored below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }

  private InvestorSummaryCardBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts fix which widget type each slot must hold. A layout with another type at one of
    // these ids fails here with ClassCastException.
    super(bindingComponent, root, 0, (LinearLayout) bindings[18],
        (ImageView) bindings[2], (View) bindings[9], (LinearLayout) bindings[10],
        (LinearLayout) bindings[13], (IPruMFTextView) bindings[14], (View) bindings[12],
        (ImageView) bindings[17], (IPruMFTextView) bindings[4],
        (IPruMFTextView) bindings[6], (IPruMFTextView) bindings[16],
        (IPruMFTextView) bindings[3], (IPruMFTextView) bindings[5],
        (IPruMFTextView) bindings[7], (IPruMFTextView) bindings[8],
        (LinearLayout) bindings[15], (TextView) bindings[11]);
    this.rootLayout = (LinearLayout) bindings[0];
    // The tag is cleared once the view has been placed in its slot. The inner layout at slot 1
    // gets the same treatment.
    this.rootLayout.setTag(null);
    this.contentLayout = (LinearLayout) bindings[1];
    this.contentLayout.setTag(null);
    // Must follow the field assignments: the root is linked to this binding before invalidateAll
    // asks for the first pass.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any nonzero value keeps hasPendingBindings true until executeBindings runs.
      dirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With a local field count of 0 nothing is observed, so each call returns false.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // The flags are taken and cleared in one locked step; a later invalidateAll therefore
      // registers as a new pending pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
  }
}
