/*
 * Shows one FundInfo on a scheme card that has no guideline: the guideline argument to
 * SchemeCardBinding is null. setSchemeSummary stores and observes the object, and property changes
 * OR bits into dirtyFlags under synchronized (this). executeBindings then takes and clears those
 * bits and sets only the views whose masks match. Bit 1 is a new summary, bits 2, 4, 8 and 16 are
 * single property changes, and 32 is invalidateAll.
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
import com.briteTo.distributortransaction.ifa.databinding.FundInfo;
import com.briteTo.ui.customviews.IPruMFTextView;

public class SchemeCardPlainBinding extends SchemeCardBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 6 to 9 come from ids. There is no guideline entry, which is why the constructor asks
    // for 10 slots rather than 11.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.scheme_name, 6);
    sViewsWithIds.put(R.id.maturity_date_text, 7);
    sViewsWithIds.put(R.id.business_potential, 8);
    sViewsWithIds.put(R.id.view1, 9);
  }

  private long dirtyFlags = -1L;

  private final CardView cardView;

  public SchemeCardPlainBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private SchemeCardPlainBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // guideline is passed as null, so this.guideline stays null for the object's whole life. The
    // single observable slot 0 holds the summary.
    super(bindingComponent, root, 1, (IPruMFTextView) bindings[8], (ImageView) bindings[1],
        null, (IPruMFTextView) bindings[2], (IPruMFTextView) bindings[3],
        (IPruMFTextView) bindings[7], (IPruMFTextView) bindings[5], (IPruMFTextView) bindings[4],
        (IPruMFTextView) bindings[6], (View) bindings[9]);
    // Slots 1 to 5 and the card at slot 0 have their tags cleared once they are stored.
    this.statusIcon.setTag(null);
    this.schemeName.setTag(null);
    this.folioText.setTag(null);
    this.cardView = (CardView) bindings[0];
    this.cardView.setTag(null);
    this.investedAmountText.setTag(null);
    this.unitsText.setTag(null);
    // Runs after every field is set, so the first pass scheduled by invalidateAll sees all views.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 32 falls inside every mask, so the first pass writes all views even though schemeSummary
      // is still null.
      dirtyFlags = 32;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  public void setSchemeSummary(FundInfo schemeSummary) {
    // Observation moves to the new object, so its property changes arrive at onFieldChange as
    // localFieldId 0.
    updateRegistration(0, schemeSummary);
    this.schemeSummary = schemeSummary;
    synchronized (this) {
      // Every mask includes bit 1, so replacing the summary updates all five views together.
      dirtyFlags |= 1;
    }
    notifyPropertyChanged(26);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onSchemeSummaryChanged((FundInfo) object, fieldId);
    }
    return false;
  }

  // fieldId is a generated property id; each one marks its own dirty flag
  private boolean onSchemeSummaryChanged(FundInfo schemeSummary, int fieldId) {
    // fieldId 0 uses bit 1, like setSchemeSummary, and so redraws every view.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 1;
      }
      return true;
    } else if (fieldId == 23) {
      synchronized (this) {
        dirtyFlags |= 2;
      }
      return true;
    } else if (fieldId == 24) {
      synchronized (this) {
        dirtyFlags |= 4;
      }
      return true;
    } else if (fieldId == 6) {
      synchronized (this) {
        dirtyFlags |= 8;
      }
      return true;
    } else if (fieldId == 44) {
      synchronized (this) {
        dirtyFlags |= 16;
      }
      return true;
    }
    // Any other fieldId leaves dirtyFlags unchanged and reports no dependency.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      // Taking and clearing under the lock keeps bits set during the view updates for a later
      // pass.
      this.dirtyFlags = 0;
    }

    String folioNumberSchemeSummary = null;
    String unitsSchemeSummary = null;
    String investedAmountSchemeSummary = null;
    String schemeNameSchemeSummary = null;
    int schemeSummaryVisible = 0;
    FundInfo schemeSummary = this.schemeSummary;
    boolean schemeSummaryVisible1 = false;

    // If no bit up to 32 is set, nothing is read. The bottom checks use the same masks, so no view
    // changes either.
    if ((dirtyFlags & 63L) != 0) {

      // 37 = 32|4|1: a change with fieldId 24 reloads only the scheme name.
      if ((dirtyFlags & 37L) != 0) {

        if (schemeSummary != null) {
          // read schemeSummary.schemeName
          schemeNameSchemeSummary = schemeSummary.getSchemeName();
        }
      }
      // 41 = 32|8|1. Example: if fieldIds 6 and 44 both fired, dirtyFlags is 24, which matches 41
      // and 49 only, so units and invested amount update and the other views are left alone.
      if ((dirtyFlags & 41L) != 0) {

        if (schemeSummary != null) {
          // read schemeSummary.units
          unitsSchemeSummary = schemeSummary.getUnits();
        }
      }
      // 33 = 32|1: no property change reaches the folio text; it moves only with a refresh or a
      // new summary.
      if ((dirtyFlags & 33L) != 0) {

        if (schemeSummary != null) {
          // read schemeSummary.folioNumber
          folioNumberSchemeSummary = schemeSummary.getFolioNumber();
        }
      }
      // 49 = 32|16|1, reached by fieldId 44.
      if ((dirtyFlags & 49L) != 0) {

        if (schemeSummary != null) {
          // read schemeSummary.investedAmount
          investedAmountSchemeSummary = schemeSummary.getInvestedAmount();
        }
      }

      // 35 = 32|2|1, reached by fieldId 23.
      if ((dirtyFlags & 35L) != 0) {

        if (schemeSummary != null) {
          // read schemeSummary.visible
          schemeSummaryVisible1 = schemeSummary.isVisible();
        }
        if ((dirtyFlags & 35L) != 0) {
          if (schemeSummaryVisible1) {
            dirtyFlags |= 128L;
          } else {
            dirtyFlags |= 64L;
          }
        }

        // A false flag, including a null summary, gives INVISIBLE: the icon is hidden but keeps
        // its layout space.
        schemeSummaryVisible = schemeSummaryVisible1 ? android.view.View.VISIBLE
            : android.view.View.INVISIBLE;
      }
    }
    if ((dirtyFlags & 35L) != 0) {
      this.statusIcon.setVisibility(schemeSummaryVisible);
    }
    if ((dirtyFlags & 37L) != 0) {
      TextViewBindingAdapter.setText(this.schemeName, schemeNameSchemeSummary);
    }
    if ((dirtyFlags & 33L) != 0) {
      TextViewBindingAdapter.setText(this.folioText, folioNumberSchemeSummary);
    }
    if ((dirtyFlags & 49L) != 0) {
      TextViewBindingAdapter.setText(this.investedAmountText, investedAmountSchemeSummary);
    }
    if ((dirtyFlags & 41L) != 0) {
      TextViewBindingAdapter.setText(this.unitsText, unitsSchemeSummary);
    }
  }
}
