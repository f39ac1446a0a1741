/*
 * Lists folios in a tax-planning dialog, one row per item, through a single delegate that shows
 * the folio name and an OTM marker.
 */
package com.briteTo.distributortransaction.ifa.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter registers only view type 0, so every item must return 0 from getViewType for
 * onCreateViewHolder to find a delegate.
 */
public class TaxPlanningFolioAdapter extends BaseCardAdapter {

  private class TaxPlanningDelegate
          implements ViewTypeDelegate<TaxPlanningViewHolder, TaxPlanningItem> {

    /**
     * No click listeners are bound, so taps on rows never reach an ItemClickListener set on the
     * adapter.
     */
    @Override public void bindViewHolder(TaxPlanningViewHolder holder, TaxPlanningItem item,
            int position, ItemClickListener clickListener) {
      holder.folioNumber.setText(item.folioName);
      // The marker shows only for a flag exactly equal to "Y", matched case-sensitively. Null or
      // any other value makes it INVISIBLE, which keeps its space.
      holder.otmStatusLayout.setVisibility((item.otmFlag != null && item.otmFlag.equals("Y")) ?
              View.VISIBLE : View.INVISIBLE);
    }

    @Override public TaxPlanningViewHolder createViewHolder(ViewGroup parent) {
      LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
      View view = layoutInflater.inflate(R.layout.tax_planning_folio_dialog_list_item, parent, false);
      return new TaxPlanningViewHolder(view);
    }

    @Override public int getViewType() {
      return 0;
    }
  }

  static class TaxPlanningViewHolder extends RecyclerView.ViewHolder {
    LinearLayout otmStatusLayout;
    IPruMFTextView folioNumber;

    TaxPlanningViewHolder(View v) {
      super(v);

      otmStatusLayout = v.findViewById(R.id.lyt_tax_planning_otm_status);
      folioNumber = v.findViewById(R.id.tax_planning_dialog_folio_no_tv);
    }
  }

  public static class TaxPlanningItem implements CardItem {
    public String folioName;
    public String otmFlag;

    @Override public int getViewType() {
      return 0;
    }
  }

  public TaxPlanningFolioAdapter(List<CardItem> items) {
    super(items);
  }

  /**
   * This is called from the base constructor, and the one delegate covers every item.
   */
  @Override protected List<ViewTypeDelegate> createDelegates() {
    List<ViewTypeDelegate> viewTypeDelegates = new ArrayList<>(1);
    viewTypeDelegates.add(new TaxPlanningDelegate());
    return viewTypeDelegates;
  }
}
