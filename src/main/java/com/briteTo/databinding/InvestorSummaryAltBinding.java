/*
 * Lays out an investor-summary row and binds no data to it, because it declares no variables. The
 * constructor fills 19 view slots and passes 17 of them to InvestorSummaryBinding in that class's
 * parameter order. It keeps the outer and inner LinearLayouts for itself. The only state is
 * dirtyFlags, which tracks whether a full refresh is pending: invalidateAll sets it,
 * executeBindings clears it, and hasPendingBindings reports whether it is set.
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

public class InvestorSummaryAltBinding extends InvestorSummaryBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array. For example, R.id.call_client goes to
   * slot 18, which the constructor passes on as callClientLayout. The 17 entries fill slots 2 to
   * 18.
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
   * Starts with every bit set. The constructor's invalidateAll then narrows it to 2, and each
   * executeBindings resets it to 0.
   */
  private long dirtyFlags = -1L;

  private final LinearLayout rootLayout;

  private final LinearLayout contentLayout;

  public InvestorSummaryAltBinding(DataBindingComponent bindingComponent, View root) {
    // 19 is the slot count: the id map covers slots 2 to 18, and slots 0 and 1, which are not in
    // the map, hold the two LinearLayouts read in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }

  private InvestorSummaryAltBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means no observable slots. Each cast assumes the view type at that
    // slot, so a layout that puts a different widget there throws ClassCastException here.
    super(bindingComponent, root, 0, (LinearLayout) bindings[18],
        (ImageView) bindings[2], (View) bindings[9], (LinearLayout) bindings[10],
        (LinearLayout) bindings[13], (IPruMFTextView) bindings[14], (View) bindings[12],
        (ImageView) bindings[17], (IPruMFTextView) bindings[4],
        (IPruMFTextView) bindings[6], (IPruMFTextView) bindings[16],
        (IPruMFTextView) bindings[3], (IPruMFTextView) bindings[5],
        (IPruMFTextView) bindings[7], (IPruMFTextView) bindings[8],
        (LinearLayout) bindings[15], (TextView) bindings[11]);
    // Slot 0 is the outer LinearLayout and slot 1 the inner one. Their tags are cleared once they
    // have been taken from the array.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.contentLayout = (LinearLayout) bindings[1];
    this.contentLayout.setTag(null);
    // Runs after the views are stored: setRootTag links root to this binding, and invalidateAll
    // then schedules the first pass.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
    // No observable is ever registered with a count of 0, so every localFieldId reaches the final
    // return false.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Reading and clearing under one lock means an invalidateAll that arrives afterwards sets 2
      // again and shows as pending, instead of being wiped by this pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
  }
}
