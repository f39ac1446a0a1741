/*
 * Draws a pie chart of asset-allocation slices taken from TransactionCache, as filled by
 * PortfolioLoader. An argument list_item_type of 0 shows the consolidated holdings with a legend
 * row per slice; any other value shows the first active folio's slices and its folio label. The
 * hosting activity must implement PieGraph.PieSliceListener, which receives slice clicks when they
 * are allowed.
 */
package com.briteTo.investortransaction.portfolio;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.model.Holding;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.portfolio.piechart.PieGraph;
import com.briteTo.investortransaction.portfolio.piechart.PieSlice;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.FlowLayout;

import java.text.DecimalFormat;
import java.util.List;

public class PortfolioPieFragment extends BaseFragment {

	private List<Holding> allocations;
	private PortfolioDetailsListener listener;
	private PieGraph pieGraph;
	private PieGraph.PieSliceListener showFolioNumber = null;
	private int legendIndex = 0;
	private int sliceIndex = 0;
	private FlowLayout legendLayout;
	private boolean showLegendRows = false;

	private byte listItemType;

	public PortfolioPieFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A failed cast throws ClassCastException here, at attach time, when the activity lacks
		// the interface.
		listener = asPortfolioListener(activity);
		showFolioNumber = asSliceListener(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment is retained across configuration changes, so fields such as allocations
		// survive while the view is inflated again.
		setRetainInstance(true);
		return inflater.inflate(R.layout.piegraph_list_item, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// loadData needs getView(), which is set only after onCreateView, and this callback runs
		// after that.
		loadData();

	}

	private void loadData() {
		TransactionOrder fTOtemp;
		final Bundle bundle = getArguments();
		// Without arguments, allocations stays null and no slices are drawn. Both branches read
		// the cached portfolio, so a fetch must have filled it first.
		if (bundle != null) {
			listItemType = bundle.getByte("list_item_type");
			if (listItemType == 0) {
				allocations = TransactionCache.getInstance().getPortfolio().getHoldings();
				showLegendRows = true;
				View legends = getView().findViewById(R.id.pie_graph_legends_first_row);
				legends.setVisibility(View.VISIBLE);
			} else {
				fTOtemp = TransactionCache.getInstance().getPortfolio().findFirstActive();
				if (fTOtemp != null)
					allocations = fTOtemp.getRedemptions();
			}
		}

		pieGraph = (PieGraph) getView().findViewById(R.id.pieGraph);
		getView().findViewById(R.id.pie_graph_header_mobile).setVisibility(View.GONE);

		if (null != allocations && allocations.size() > 0) {
			populateSlices();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		// Send an ACTION_UP so the graph releases any slice still being touched
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, pieGraph.getX(),
				pieGraph.getY(), 0);
		event.setAction(MotionEvent.ACTION_UP);
		pieGraph.onTouchEvent(event);
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		AppLogger.debug("TAG", "Pie Graph OnSaved");

	}

	private void populateSlices() {
		PieSlice slice;
		legendLayout = (FlowLayout) getView().findViewById(R.id.pie_legend_layout);
		legendLayout.setVisibility(View.VISIBLE);
		for (int i = 0; i < allocations.size(); i++) {
			slice = new PieSlice();
			// Amount is a fraction, so 0.253 becomes a slice value of 25.3 and the title "25.3%".
			slice.setValue((float) allocations.get(i).getAmount() * 100.0F);
			slice.setColor(allocations.get(i).getQuantity());
			slice.setTitle(formatPercentage((allocations.get(i).getAmount() * 100)) + "%");
			pieGraph.addSlice(slice);
			if (showLegendRows) {
				addLegendRow(allocations.get(i), 0);
			}
		}
		// Folio mode keeps the click listener and shows the folio label; legend mode drops the
		// listener unless the portfolio has exactly one folio order.
		if (!showLegendRows) {
			showFolioLabel();
		} else {
			if (allocations.size() > 0) {
				List<TransactionOrder> lTOtemp = TransactionCache.getInstance().getPortfolio().getTransactions();
				if (null == lTOtemp || lTOtemp.size() != 1) {
					showFolioNumber = null;
				}
			} else {
				showFolioNumber = null;
			}
		}
		pieGraph.setOnSliceClickedListener(showFolioNumber);
	}

	private void addLegendRow(Holding holding, int isForMutualFund) {
		View legend = getActivity().getLayoutInflater().inflate(R.layout.pie_graph_legends, null);

		legend.findViewById(R.id.pie_legend_color).setBackgroundColor(holding.getQuantity());

		TextView schemeText = (TextView) legend.findViewById(R.id.pie_legend_text);
		TextView valueText = (TextView) legend.findViewById(R.id.pie_legend_value);
		schemeText.setText(holding.getName());
		double value = holding.getAmount();
		// A fraction such as 0.125 is shown as "12.5%".
		if (value != 0.0) {
			value *= 100;
		}
		valueText.setText(formatValue(value) + "%");

		if (legendLayout != null) {
			legendLayout.addView(legend);
		}

	}

	private String formatValue(Double value) {
		// The pattern ##.# keeps at most one decimal and no trailing zero: 25.0 prints as "25" and
		// 12.36 as "12.4".
		DecimalFormat df = new DecimalFormat("##.#");
		return df.format(value);
	}

	private void showFolioLabel() {
		TextView folioLabel = (TextView) getView().findViewById(R.id.folio_number_label);
		folioLabel.setVisibility(View.VISIBLE);
		TransactionOrder tTOtemp = TransactionCache.getInstance().getPortfolio().findFirstActive();
		if (null != tTOtemp) {
			// Shows the folio number, then the value from getChkDigit, as applyConsolidatedData
			// stored them in the tertiary and primary codes.
			String label = tTOtemp.getTertiaryCode() + "/" + tTOtemp.getPrimaryCode();
			folioLabel.setText(label);
		}
	}

	/**
	 * Returns the activity itself, typed as the slice listener; a failed cast is rethrown with a
	 * message naming the required interface.
	 */
	private PieGraph.PieSliceListener asSliceListener(Object act) {
		PieGraph.PieSliceListener sl;
		try {
			sl = (PieGraph.PieSliceListener) act;
		} catch (ClassCastException e) {
			throw new ClassCastException(act.getClass().getName() + " must implement " + PieGraph.PieSliceListener.class.getName());
		}
		return sl;
	}

	private String formatPercentage(Double value) {
		DecimalFormat df = new DecimalFormat("##.#");
		return df.format(value);
	}

}
