/*
 * Fills a scheme card from an observed FundMaturity item. Four getters feed text views, and four
 * booleans set visibility: getClosed directly as VISIBLE or INVISIBLE, the others through
 * FundInfo.visibilityFor. setItem and onChangeItem record what changed as bits in mDirtyFlags.
 * executeBindings takes those bits and refreshes only the views whose masks they hit. Bit 0x100 is
 * the full-refresh bit from invalidateAll, and every mask contains it.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.Guideline;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.cesformaturity.model.FundMaturity;
import com.briteTo.distributortransaction.ifa.databinding.FundInfo;
import com.briteTo.ui.customviews.IPruMFTextView;

public class CesSchemeBinding extends CesMaturityCardBinding {
  
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  /**
   * Assigns slots 9 to 13 to views that mapBindings finds by their id.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  
  static {
    sViewsWithIds.put(R.id.scheme_name, 9);
    sViewsWithIds.put(R.id.maturity_date_text, 10);
    sViewsWithIds.put(R.id.business_potential, 11);
    sViewsWithIds.put(R.id.view1, 12);
    sViewsWithIds.put(R.id.guideline3, 13);
  }
  
  // views
  private final CardView cardRoot;
  // one bit per binding expression that still has to be refreshed
  private long mDirtyFlags = -1L;
  /**
   * mapBindings returns 14 slots, with the root card at index 0.
   */
  public CesSchemeBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  /**
   * Each slot is cast to the type the superclass expects, and 1 is the number of observed fields,
   * namely slot 0.
   */
  private CesSchemeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
      , (IPruMFTextView) bindings[11]
      , (ImageView) bindings[1]
      , (Guideline) bindings[13]
      , (IPruMFTextView) bindings[2]
      , (IPruMFTextView) bindings[3]
      , (IPruMFTextView) bindings[10]
      , (IPruMFTextView) bindings[6]
      , (IPruMFTextView) bindings[5]
      , (IPruMFTextView) bindings[8]
      , (IPruMFTextView) bindings[9]
      , (IPruMFTextView) bindings[7]
      , (View) bindings[12]
      , (View) bindings[4]
      );
    // Drops the tags that mapBindings relied on to locate these views.
    this.icon.setTag(null);
    this.schemeNameText.setTag(null);
    this.maturityDateText.setTag(null);
    this.cardRoot = (CardView) bindings[0];
    this.cardRoot.setTag(null);
    this.investedAmountText.setTag(null);
    this.folioNumberText.setTag(null);
    this.schemeOptionText.setTag(null);
    this.statusText.setTag(null);
    this.secondView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  /**
   * 256 is 0x100, a bit present in every mask, so the next pass writes all views.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 256;
    }
    requestRebind();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }
  /**
   * Observes the new item in slot 0 and sets 0x1, which every mask also contains.
   */
  @Override
  public void setItem(FundMaturity item) {
    updateRegistration(0, item);
    this.item = item;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }
  
  /**
   * Only slot 0 is routed to onChangeItem; other slots return false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeItem((com.briteTo.distributortransaction.ifa.cesformaturity.model.FundMaturity) object, fieldId);
    }
    return false;
  }
  /**
   * Maps property ids to bits: 23 to 0x2, 24 to 0x4, 41 to 0x8, 6 to 0x10, 44 to 0x20, 60 to 0x40
   * and 49 to 0x80. For example, id 41 sets 0x8, and mask 0x109 re-reads getOfferDate into
   * maturityDateText. getTransferable has no property bit, so only 0x1 or 0x100 refreshes
   * secondView.
   */
  private boolean onChangeItem(com.briteTo.distributortransaction.ifa.cesformaturity.model.FundMaturity Item, int fieldId) {
    if (fieldId == com.briteTo.BR._all) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
          }
      return true;
    }
    else if (fieldId == 23) {
      synchronized(this) {
              mDirtyFlags |= 0x2L;
          }
      return true;
    }
    else if (fieldId == 24) {
      synchronized(this) {
              mDirtyFlags |= 0x4L;
          }
      return true;
    }
    else if (fieldId == 41) {
      synchronized(this) {
              mDirtyFlags |= 0x8L;
          }
      return true;
    }
    else if (fieldId == 6) {
      synchronized(this) {
              mDirtyFlags |= 0x10L;
          }
      return true;
    }
    else if (fieldId == 44) {
      synchronized(this) {
              mDirtyFlags |= 0x20L;
          }
      return true;
    }
    else if (fieldId == 60) {
      synchronized(this) {
              mDirtyFlags |= 0x40L;
          }
      return true;
    }
    else if (fieldId == 49) {
      synchronized(this) {
              mDirtyFlags |= 0x80L;
          }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the bits under the lock, so a change that arrives mid-pass is kept for the
    // next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // A null item leaves every string null, every flag false and the icon INVISIBLE.
    int fundInfoInfoVisibility = 0;
    java.lang.String formNumber = null;
    boolean formCode = false;
    java.lang.String formValue = null;
    java.lang.String formName = null;
    FundMaturity item = null;
    java.lang.String formPresent = null;
    boolean formEligible = false;
    boolean formIconShown = false;
    boolean formIsin = false;

    item = this.item;

    // 0x1ff covers bits 0x1 to 0x100, every bit that this class can set.
    if ((dirtyFlags & 0x1ffL) != 0) {
      if ((dirtyFlags & 0x105L) != 0) {
        if (item != null) {
          formName = item.getFundName();
        }
      }
      if ((dirtyFlags & 0x111L) != 0) {
        if (item != null) {
          formValue = item.getFundSize();
        }
      }
      if ((dirtyFlags & 0x109L) != 0) {
        if (item != null) {
          formNumber = item.getOfferDate();
        }
      }
      if ((dirtyFlags & 0x141L) != 0) {
        if (item != null) {
          formCode = item.getAvailable();
        }
      }
      if ((dirtyFlags & 0x121L) != 0) {
        if (item != null) {
          formPresent = item.getInvestorSummary();
        }
      }
      // getClosed shows the icon when true and makes it INVISIBLE otherwise, and null counts as
      // false.
      if ((dirtyFlags & 0x103L) != 0) {
        if (item != null) {
          formIconShown = item.getClosed();
        }
        if ((dirtyFlags & 0x103L) != 0) {
          if (formIconShown) {
            dirtyFlags |= 0x400L;
          } else {
            dirtyFlags |= 0x200L;
          }
        }
        fundInfoInfoVisibility = formIconShown ? View.VISIBLE : View.INVISIBLE;
      }
      if ((dirtyFlags & 0x181L) != 0) {
        if (item != null) {
          formEligible = item.getSubscribable();
        }
      }
      if ((dirtyFlags & 0x101L) != 0) {
        if (item != null) {
          formIsin = item.getTransferable();
        }
      }
    }
    // Each write uses the same mask as its read, so only values read in this pass are written.
    if ((dirtyFlags & 0x103L) != 0) {
        this.icon.setVisibility(fundInfoInfoVisibility);
    }
    if ((dirtyFlags & 0x105L) != 0) {
        TextViewBindingAdapter.setText(this.schemeNameText, formName);
    }
    if ((dirtyFlags & 0x109L) != 0) {
        TextViewBindingAdapter.setText(this.maturityDateText, formNumber);
    }
    if ((dirtyFlags & 0x121L) != 0) {
        TextViewBindingAdapter.setText(this.investedAmountText, formPresent);
    }
    if ((dirtyFlags & 0x111L) != 0) {
        TextViewBindingAdapter.setText(this.folioNumberText, formValue);
    }
    // getSubscribable, getAvailable and getTransferable go through FundInfo.visibilityFor, so a
    // null item passes false to it.
    if ((dirtyFlags & 0x181L) != 0) {
        this.schemeOptionText.setVisibility(FundInfo.visibilityFor(formEligible));
    }
    if ((dirtyFlags & 0x141L) != 0) {
        this.statusText.setVisibility(FundInfo.visibilityFor(formCode));
    }
    if ((dirtyFlags & 0x101L) != 0) {
        this.secondView.setVisibility(FundInfo.visibilityFor(formIsin));
    }
  }
}
