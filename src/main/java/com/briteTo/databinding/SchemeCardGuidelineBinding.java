/*
 * Shows one FundInfo on a scheme card. setSchemeSummary stores and observes the object, property
 * changes set dirty bits, and executeBindings later copies the scheme name, folio, units, invested
 * amount and a visibility flag into the card's views. All shared state is dirtyFlags, guarded by
 * synchronized (this): writers OR in bits, and executeBindings takes and clears them before
 * touching views. Bit 1 means a new summary was set, bits 2, 4, 8 and 16 mark single property
 * changes, and bit 32 is a full refresh from invalidateAll.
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
import com.briteTo.distributortransaction.ifa.databinding.FundInfo;
import com.briteTo.ui.customviews.IPruMFTextView;

public class SchemeCardGuidelineBinding extends SchemeCardBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 6 to 10 come from view ids. Slots 0 to 5 are the card and the five views whose tags
    // the constructor clears.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.scheme_name, 6);
    sViewsWithIds.put(R.id.maturity_date_text, 7);
    sViewsWithIds.put(R.id.business_potential, 8);
    sViewsWithIds.put(R.id.view1, 9);
    sViewsWithIds.put(R.id.guideline3, 10);
  }

  private long dirtyFlags = -1L;

  private final CardView cardView;

  public SchemeCardGuidelineBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private SchemeCardGuidelineBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 provides the single observable slot 0 that setSchemeSummary
    // registers into and onFieldChange checks.
    super(bindingComponent, root, 1, (IPruMFTextView) bindings[8], (ImageView) bindings[1],
        (Guideline) bindings[10], (IPruMFTextView) bindings[2], (IPruMFTextView) bindings[3],
        (IPruMFTextView) bindings[7], (IPruMFTextView) bindings[5], (IPruMFTextView) bindings[4],
        (IPruMFTextView) bindings[6], (View) bindings[9]);
    this.statusIcon.setTag(null);
    this.schemeName.setTag(null);
    this.folioText.setTag(null);
    this.cardView = (CardView) bindings[0];
    this.cardView.setTag(null);
    this.investedAmountText.setTag(null);
    this.unitsText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 32 is part of every mask in executeBindings, so the next pass rewrites all five views from
      // whatever schemeSummary holds then.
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
    // Moves observation to this object, so its later property changes reach onFieldChange with
    // localFieldId 0.
    updateRegistration(0, schemeSummary);
    this.schemeSummary = schemeSummary;
    synchronized (this) {
      // Bit 1 is part of every mask, so a new summary refreshes every view. With null, all four
      // texts become null and statusIcon becomes INVISIBLE.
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
    // fieldId 0 sets the same bit as setSchemeSummary, so it also refreshes every view.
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
    // An unlisted fieldId changes no bits, and the false result reports that nothing here depends
    // on it.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Bits that arrive while the views below are being updated stay in the field, and their
      // setter's requestRebind leads to another pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    String folioNumberSchemeSummary = null;
    String unitsSchemeSummary = null;
    String investedAmountSchemeSummary = null;
    String schemeNameSchemeSummary = null;
    int schemeSummaryVisible = 0;
    FundInfo schemeSummary = this.schemeSummary;
    boolean schemeSummaryVisible1 = false;

    // 63 is the OR of bits 1 to 32. Inside, each view's mask decides whether its value is read at
    // all.
    if ((dirtyFlags & 63L) != 0) {

      // 37 = 32|4|1: the scheme name reloads on a full refresh, a new summary, or a change with
      // fieldId 24.
      if ((dirtyFlags & 37L) != 0) {

        if (schemeSummary != null) {
          // read schemeSummary.schemeName
          schemeNameSchemeSummary = schemeSummary.getSchemeName();
        }
      }
      // 41 = 32|8|1, reached by fieldId 6. For example, if only fieldId 6 fired, dirtyFlags is 8;
      // of the five masks only 41 contains 8, so only unitsText is set.
      if ((dirtyFlags & 41L) != 0) {

        if (schemeSummary != null) {
          // read schemeSummary.units
          unitsSchemeSummary = schemeSummary.getUnits();
        }
      }
      // 33 = 32|1: the folio has no per-property bit, so only invalidateAll or a new summary
      // updates it.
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

      // 35 = 32|2|1, reached by fieldId 23. The flag stays false for a null summary.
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

        // INVISIBLE rather than GONE, so the hidden icon still takes its space in the card.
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
