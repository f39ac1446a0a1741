/*
 * Fills ListView rows from TransactionOrder objects, reusing the investor search row layout and
 * caching its views in a tag holder. Each order is mapped into that layout's fields: fund name
 * into the name view, client name into the PAN view and tertiary code into the folio view. The
 * contact phone is passed to TransactionFormatter for the OTM status and style, and the AUM view
 * always gets the not-applicable string. Lumpsum and SIP taps are passed with the row's order to
 * an ItemActionListener.
 */
package com.briteTo.distributortransaction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.transaction.model.TransactionOrder;

import java.util.ArrayList;

public class InvestorListAdapter extends ArrayAdapter<com.briteTo.transaction.model.TransactionOrder> {

	private LayoutInflater inflater;
	private Context context;
	private ItemActionListener actionListener;

	/**
	 * Caches the row's views in the convertView tag so recycled rows skip findViewById.
	 */
	private static class ItemViewHolder {
		TextView investorNameView;
		TextView folioNumberView;
		TextView investorPanView;
		TextView otmStatusView;
		TextView totalAumView;
		TextView lumpsumView;
		TextView sipView;
		TextView folioLabel;
		LinearLayout lumpsumSipCall;
		View dividerView;
	}

	public InvestorListAdapter(Context context, ArrayList<TransactionOrder> orderArrayList, ItemActionListener actionListener) {
		// Passes 0 as the resource id because getView inflates its own layout.
		super(context, 0, orderArrayList);
		inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.context = context;
		this.actionListener = actionListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TransactionOrder order = getItem(position);
		ItemViewHolder viewHolder;

		// A new row is inflated and its views cached; a recycled row reuses the holder stored in
		// its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_search_all_clients, parent, false);
			viewHolder = new ItemViewHolder();
			viewHolder.investorNameView = (TextView) convertView.findViewById(R.id.investor_name);
			viewHolder.folioNumberView = (TextView) convertView.findViewById(R.id.folio_number);
			viewHolder.investorPanView = (TextView) convertView.findViewById(R.id.investor_pan);
			viewHolder.otmStatusView = (TextView) convertView.findViewById(R.id.otm_status);
			viewHolder.totalAumView = (TextView) convertView.findViewById(R.id.total_aum);
			viewHolder.lumpsumView = (TextView) convertView.findViewById(R.id.lumpsum);
			viewHolder.sipView = (TextView) convertView.findViewById(R.id.sip);
			viewHolder.dividerView = convertView.findViewById(R.id.divider_view);
			viewHolder.folioLabel = (TextView) convertView.findViewById(R.id.folio_lbl);
			viewHolder.lumpsumSipCall = (LinearLayout) convertView.findViewById(R.id.lumpsum_sip_call);

			// The lumpsum/SIP area and divider are shown only when the row is created; nothing
			// later hides them, so recycled rows keep them visible.
			viewHolder.lumpsumSipCall.setVisibility(View.VISIBLE);
			viewHolder.dividerView.setVisibility(View.VISIBLE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}

		Context context = viewHolder.investorNameView.getContext();

		// The folio label is set on every bind because the shared layout has its own label text.
		viewHolder.folioLabel.setText(this.context.getString(R.string.folio));
		viewHolder.investorNameView.setText(order.getFundName());
		viewHolder.investorPanView.setText(order.getClientName());
		viewHolder.folioNumberView.setText(order.getTertiaryCode());
		viewHolder.otmStatusView.setText(TransactionFormatter.buildSingleOtmStatus(context, order.getContactPhone()));
		TransactionFormatter.applyOtmStyle(order.getContactPhone(), viewHolder.otmStatusView);
		viewHolder.totalAumView.setText(context.getString(R.string.not_applicable));

		// Listeners are reassigned on each bind, so a recycled row reports the order it currently
		// shows, not the one it first held.
		viewHolder.lumpsumView.setOnClickListener(v -> {
			if (actionListener != null) {
				actionListener.onLumpsumClicked(order);
			}
		});

		viewHolder.sipView.setOnClickListener(v -> {
			if (actionListener != null) {
				actionListener.onSipClicked(order);
			}
		});

		return convertView;
	}

	/**
	 * Receives the TransactionOrder of the row whose lumpsum or SIP control was tapped.
	 */
	public interface ItemActionListener {
		void onLumpsumClicked(TransactionOrder order);

		void onSipClicked(TransactionOrder order);
	}
}
