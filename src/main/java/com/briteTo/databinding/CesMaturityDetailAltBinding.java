/*
 * Binds a MaturitySummary to the views of a card, writing its strings into text views and turning
 * its boolean flags into view visibility. setItem observes the item in slot 0 and marks it dirty.
 * Property changes on the item come back through onFieldChange and onChangeItem, and each sets one
 * bit in mDirtyFlags. executeBindings later takes and clears those bits under the object lock and
 * refreshes only the views whose masks overlap them. Bit 0x400 is the full-refresh bit that
 * invalidateAll sets, and every view mask contains it.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturitySummary;
import com.briteTo.distributortransaction.ifa.databinding.FundInfo;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public class CesMaturityDetailAltBinding extends CesMaturityEditBinding {
  
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  /**
   * Maps view ids to slots 15 to 24 of the bindings array, so mapBindings can place views that it
   * looks up by id rather than by tag.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  
  static {
    sViewsWithIds.put(R.id.name_text, 15);
    sViewsWithIds.put(R.id.ces_scheme_option_text, 16);
    sViewsWithIds.put(R.id.view1, 17);
    sViewsWithIds.put(R.id.maturing_amount_text, 18);
    sViewsWithIds.put(R.id.ces_invested_amount_text, 19);
    sViewsWithIds.put(R.id.view2, 20);
    sViewsWithIds.put(R.id.ces_folio_number_text, 21);
    sViewsWithIds.put(R.id.ces_otm_status_text, 22);
    sViewsWithIds.put(R.id.view5, 23);
    sViewsWithIds.put(R.id.call_icon, 24);
  }
  
  // views
  private final CardView cardRoot;
  // one bit per binding expression that still has to be refreshed
  private long mDirtyFlags = -1L;
  /**
   * mapBindings walks the inflated root and returns 25 slots, with slot 0 holding the root card.
   */
  public CesMaturityDetailAltBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
  }
  /**
   * Casts each slot to the type the superclass expects, in the superclass's parameter order, so a
   * view of another type in that slot fails with ClassCastException. The 1 is the number of
   * observed fields, matching the single slot 0 that setItem registers.
   */
  private CesMaturityDetailAltBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
      , (ImageView) bindings[24]
      , (IPruMFTextView) bindings[6]
      , (IPruMFTextView) bindings[21]
      , (IPruMFTextView) bindings[5]
      , (IPruMFTextView) bindings[19]
      , (IPruMFTextView) bindings[7]
      , (IPruMFTextView) bindings[22]
      , (IPruMFTextView) bindings[14]
      , (IPruMFTextView) bindings[16]
      , (IPruMFTextView) bindings[13]
      , (ImageView) bindings[1]
      , (IPruMFTextView) bindings[2]
      , (IPruMFEditText) bindings[11]
      , (IPruMFTextView) bindings[4]
      , (IPruMFTextView) bindings[18]
      , (IPruMFTextView) bindings[3]
      , (IPruMFTextView) bindings[15]
      , (IPruMFTextView) bindings[9]
      , (IPruMFEditText) bindings[12]
      , (View) bindings[17]
      , (View) bindings[20]
      , (View) bindings[8]
      , (View) bindings[10]
      , (View) bindings[23]
      );
    // Clears the tags that mapBindings used to find the bound views.
    this.titleText.setTag(null);
    this.helperText.setTag(null);
    this.valueText.setTag(null);
    this.prefixText.setTag(null);
    this.errorText.setTag(null);
    this.infoIcon.setTag(null);
    this.noticeText.setTag(null);
    this.amountInput.setTag(null);
    this.summaryText.setTag(null);
    this.detailText.setTag(null);
    // bindings[0] is not passed to the superclass, so this class keeps the root card itself.
    this.cardRoot = (CardView) bindings[0];
    this.cardRoot.setTag(null);
    this.totalText.setTag(null);
    this.feeInput.setTag(null);
    this.divider3.setTag(null);
    this.divider4.setTag(null);
    setRootTag(root);
    // Schedules the first full bind. Until executeBindings runs, hasPendingBindings reports true.
    invalidateAll();
  }
  /**
   * Replaces every pending bit with 0x400 (1024). Because each mask in executeBindings contains
   * 0x400, the next pass refreshes every view, so the other bits don't need to be kept.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1024;
    }
    requestRebind();
  }
  
  /**
   * True while any dirty bit is set, including the initial -1 that exists before the constructor
   * calls invalidateAll.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }
  /**
   * Moves observation to the new item at slot 0 and sets bit 0x1. Like 0x400, bit 0x1 is in every
   * mask, so swapping the item rebinds every view.
   */
  @Override
  public void setItem(com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturitySummary Item) {
    updateRegistration(0, Item);
    this.formItem = Item;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // Tells listeners of this binding that property id 26 changed.
    notifyPropertyChanged(26);
    super.requestRebind();
  }
  
  /**
   * Only slot 0, the item, is observed. Any other slot returns false, so no rebind is requested.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeItem((com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturitySummary) object, fieldId);
    }
    return false;
  }
  /**
   * Turns a changed property id into one dirty bit, while _all sets 0x1 and so rebinds everything.
   * For example, id 17 sets 0x8, and mask 0x409 in executeBindings then re-reads getCurrentValue
   * into summaryText. Unknown ids return false and change nothing. No id maps to the transaction
   * id, enabled flag or comments, so these refresh only on 0x1 or 0x400.
   */
  private boolean onChangeItem(com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturitySummary Item, int fieldId) {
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
    else if (fieldId == 16) {
      synchronized(this) {
              mDirtyFlags |= 0x4L;
          }
      return true;
    }
    else if (fieldId == 17) {
      synchronized(this) {
              mDirtyFlags |= 0x8L;
          }
      return true;
    }
    else if (fieldId == 15) {
      synchronized(this) {
              mDirtyFlags |= 0x10L;
          }
      return true;
    }
    else if (fieldId == 7) {
      synchronized(this) {
              mDirtyFlags |= 0x20L;
          }
      return true;
    }
    else if (fieldId == 19) {
      synchronized(this) {
              mDirtyFlags |= 0x40L;
          }
      return true;
    }
    else if (fieldId == 18) {
      synchronized(this) {
              mDirtyFlags |= 0x80L;
          }
      return true;
    }
    else if (fieldId == 22) {
      synchronized(this) {
              mDirtyFlags |= 0x100L;
          }
      return true;
    }
    else if (fieldId == 20) {
      synchronized(this) {
              mDirtyFlags |= 0x200L;
          }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies the bits and zeroes them under the lock. A change that arrives during this pass then
    // sets a fresh bit for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These locals keep their null and false defaults when the item is null. A null item therefore
    // blanks every text and leaves the info icon INVISIBLE.
    int fundInfoInfoVisibility = 0;
    boolean formCharge = false;
    java.lang.String providedFallbackOptionId = null;
    java.lang.String formOptionId = null;
    java.lang.String formCode = null;
    java.lang.String formName = null;
    com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturitySummary item = null;
    java.lang.String formValue = null;
    java.lang.String formFee = null;
    boolean formRedeemable = false;
    boolean formApplicable = false;
    boolean formEligible = false;
    boolean formInfoShown = false;
    java.lang.String formNoticeMaritius = null;

    // The item is read once, so the whole pass works on the same object.
    item = formItem;

    // 0x7ff spans bits 0x1 through 0x400, which covers every bit that setItem, onChangeItem or
    // invalidateAll can set.
    if ((dirtyFlags & 0x7ffL) != 0) {
      // Each mask is 0x401 plus one property bit. Here that bit is 0x8, which property id 17 sets.
      if ((dirtyFlags & 0x409L) != 0) {
        if (item != null) {
          formName = item.getCurrentValue();
        }
      }
      // The transaction id, enabled flag and comments share mask 0x401, which has no property bit
      // of its own.
      if ((dirtyFlags & 0x401L) != 0) {
        if (item != null) {
          formOptionId = item.getTransactionId();
          formCharge = item.getEnabled();
          formFee = item.getComments();
        }
      }
      if ((dirtyFlags & 0x411L) != 0) {
        if (item != null) {
          formValue = item.getInvestedAmount();
        }
      }
      if ((dirtyFlags & 0x441L) != 0) {
        if (item != null) {
          formCode = item.getPayoutType();
        }
      }
      if ((dirtyFlags & 0x481L) != 0) {
        if (item != null) {
          formApplicable = item.getApplicable();
        }
      }
      if ((dirtyFlags & 0x501L) != 0) {
        if (item != null) {
          formEligible = item.getEligible();
        }
      }
      if ((dirtyFlags & 0x601L) != 0) {
        if (item != null) {
          formRedeemable = item.getRedeemable();
        }
      }
      // Bit 0x2 comes from property id 23. getCumulative true gives VISIBLE, while false or a null
      // item gives INVISIBLE.
      if ((dirtyFlags & 0x403L) != 0) {
        if (item != null) {
          formInfoShown = item.getCumulative();
        }
        if ((dirtyFlags & 0x403L) != 0) {
          if (formInfoShown) {
            dirtyFlags |= 0x1000L;
          } else {
            dirtyFlags |= 0x800L;
          }
        }
        fundInfoInfoVisibility = formInfoShown ? View.VISIBLE : View.INVISIBLE;
      }
      if ((dirtyFlags & 0x421L) != 0) {
        if (item != null) {
          formNoticeMaritius = item.getProductName();
        }
      }
      if ((dirtyFlags & 0x405L) != 0) {
        if (item != null) {
          providedFallbackOptionId = item.getSchemeCode();
        }
      }
    }
    // Writes use the same masks as the reads above, so each value written here was read in this
    // pass.
    if ((dirtyFlags & 0x421L) != 0) {
        TextViewBindingAdapter.setText(this.titleText, formNoticeMaritius);
    }
    if ((dirtyFlags & 0x411L) != 0) {
        TextViewBindingAdapter.setText(this.helperText, formValue);
    }
    if ((dirtyFlags & 0x441L) != 0) {
        TextViewBindingAdapter.setText(this.valueText, formCode);
    }
    // Flag visibility goes through FundInfo.visibilityFor, and a null item passes false.
    if ((dirtyFlags & 0x601L) != 0) {
        this.prefixText.setVisibility(FundInfo.visibilityFor(formRedeemable));
    }
    if ((dirtyFlags & 0x501L) != 0) {
        this.errorText.setVisibility(FundInfo.visibilityFor(formEligible));
    }
    if ((dirtyFlags & 0x403L) != 0) {
        this.infoIcon.setVisibility(fundInfoInfoVisibility);
    }
    if ((dirtyFlags & 0x405L) != 0) {
        TextViewBindingAdapter.setText(this.noticeText, providedFallbackOptionId);
    }
    // The enabled flag sets visibility on both inputs and divider4 together, and feeInput also
    // takes the transaction id as its text.
    if ((dirtyFlags & 0x401L) != 0) {
        this.amountInput.setVisibility(FundInfo.visibilityFor(formCharge));
        TextViewBindingAdapter.setText(this.detailText, formFee);
        this.feeInput.setVisibility(FundInfo.visibilityFor(formCharge));
        TextViewBindingAdapter.setText(this.feeInput, formOptionId);
        this.divider4.setVisibility(FundInfo.visibilityFor(formCharge));
    }
    if ((dirtyFlags & 0x409L) != 0) {
        TextViewBindingAdapter.setText(this.summaryText, formName);
    }
    // The applicable flag shows or hides totalText and divider3 as a pair.
    if ((dirtyFlags & 0x481L) != 0) {
        this.totalText.setVisibility(FundInfo.visibilityFor(formApplicable));
        this.divider3.setVisibility(FundInfo.visibilityFor(formApplicable));
    }
  }
}
