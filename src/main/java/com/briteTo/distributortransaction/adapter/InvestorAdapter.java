/*
 * Binds investor cards in a card list built on BaseCardAdapter. InvestorRowBinder inflates and
 * fills each investor row from the item's account profile, using TransactionFormatter for the
 * folio, OTM and amount text. Two listeners are involved: the adapter's own ItemClickListener,
 * given at construction, receives card and send-statement taps. The per-bind
 * BaseCardAdapter.ItemClickListener receives folio, call and statement-holder taps. The sendMode
 * flag chooses which action area a row shows.
 */
package com.briteTo.distributortransaction.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.distributortransaction.ifa.dialogs.folioitems.FolioHeaderDelegate;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;

import java.util.ArrayList;
import java.util.List;

public class InvestorAdapter extends BaseCardAdapter {

	/**
	 * One investor row's data; only name, pan, category and accountInfo are read by the binder.
	 */
	public static class InvestorItem implements CardItem {
		public String investorName;
		public String investorCode;
		public String pan;
		public String mobile;
		public String totalAum;
		public String sipAmount;
		public String status;
		public String category;
		public DistributorProfile accountInfo;

		@Override
		public int getViewType() {
			// Same value InvestorRowBinder.getViewType returns, pairing these items with that
			// binder.
			return 0;
		}
	}

	/**
	 * Read on each bind; setSendMode does not rebind, so rows already on screen change only when
	 * they are next bound.
	 */
	private boolean sendMode = false;
	private ItemClickListener listener;

	public InvestorAdapter(Context context, List<CardItem> items, ItemClickListener listener) {
		super(items);
		this.listener = listener;
	}

	public void setSendMode(boolean sendMode) {
		this.sendMode = sendMode;
	}

	@Override
	protected List<ViewTypeDelegate> createDelegates() {
		// Registers the investor row binder and the folio header delegate.
		List<ViewTypeDelegate> delegates = new ArrayList<>(1);
		delegates.add(new InvestorRowBinder());
		delegates.add(new FolioHeaderDelegate());
		return delegates;
	}

	private class InvestorRowBinder implements ViewTypeDelegate {



		@Override
		public int getViewType() {
			return 0;
		}

		@Override
		public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			// Reuses the search-all-clients row layout, inflated unattached for the RecyclerView
			// to place.
			View view = inflater.inflate(R.layout.fragment_search_all_clients, parent, false);
			return new InvestorViewHolder(view);
		}

		@Override
		public void bindViewHolder(RecyclerView.ViewHolder holder, CardItem item, int position, BaseCardAdapter.ItemClickListener clickListener) {
			bindDetails((InvestorViewHolder) holder, (InvestorItem) item, position, clickListener);
		}

		/**
		 * accountInfo is dereferenced for holdings, nominees and amount, so it must be non-null.
		 * Every lambda captures the position and item of this bind.
		 */
		public void bindDetails(InvestorViewHolder holder, InvestorItem investor, int position, final BaseCardAdapter.ItemClickListener clickListener) {

			Context context = holder.investorNameView.getContext();

			holder.investorNameView.setText(investor.investorName);
			holder.investorPanView.setText(investor.pan);
			holder.folioNumberView.setText(TransactionFormatter.joinFolioNames(investor.accountInfo.getHoldings()));
			// OTM text and its styling are both derived from the same nominee list, so they stay
			// consistent.
			holder.otmStatusView.setText(TransactionFormatter.buildOtmStatusText(context, investor.accountInfo.getNominees()));
			TransactionFormatter.applyOtmListStyle(investor.accountInfo.getNominees(), holder.otmStatusView);
			holder.totalAumView.setText(TransactionFormatter.formatAmountOrNotApplicable(context, investor.accountInfo));

			// Send mode shows the send-statement area and hides the call area. Folio and
			// statement-holder taps go to clickListener, and the send-statement tap goes to the
			// adapter listener. Otherwise the call area shows, and folio and call taps go to
			// clickListener.
			if (sendMode) {
				holder.sendStatementView.setVisibility(View.VISIBLE);
				holder.callMyClient.setVisibility(View.GONE);
				if (clickListener != null) {
					holder.folioNumberView.setOnClickListener(v -> clickListener.onItemClick(position, v, investor));
					holder.callStatementHolder.setOnClickListener(v -> clickListener.onItemClick(position, v, investor));
				}
				holder.sendStatement.setOnClickListener(v -> {
					if (listener != null) {
						listener.onInvestorItemClick(position, v, investor);
					}
				});
			} else {
				holder.sendStatementView.setVisibility(View.GONE);
				holder.callMyClient.setVisibility(View.VISIBLE);
				holder.investorDetailsCard.setOnClickListener(v -> {
					if (listener != null) {
						listener.onInvestorItemClick(position, v, investor);
					}
				});
				if (clickListener != null) {
					holder.folioNumberView.setOnClickListener(v -> clickListener.onItemClick(position, v, investor));
					holder.callMyClient.setOnClickListener(v -> clickListener.onItemClick(position, v, investor));
				}
			}

			// Set after the mode branch, so in both modes a card tap reaches the adapter listener.
			holder.investorDetailsCard.setOnClickListener(v -> {
				if (listener != null) {
					listener.onInvestorItemClick(position, v, investor);
				}
			});
			// Only category "C" in any letter case shows the corporate icon. For example, "c"
			// shows it, while null or "I" hides it with INVISIBLE, which keeps the icon's space in
			// the layout.
			if (investor.category != null && !TextUtils.isEmpty(investor.category) &&
					"C".equalsIgnoreCase(investor.category)) {
				holder.corporateUserIcon.setVisibility(View.VISIBLE);
			} else {
				holder.corporateUserIcon.setVisibility(View.INVISIBLE);
			}

			// Rebinds folio and call taps to clickListener whatever the mode; in send mode the
			// call area is GONE and so receives no taps.
			if (clickListener != null) {
				holder.folioNumberView.setOnClickListener(v -> clickListener.onItemClick(position, v, investor));
				holder.callMyClient.setOnClickListener(v -> clickListener.onItemClick(position, v, investor));
			}
		}
	}

	/**
	 * Looks up the row's views once, so binding does no view searches.
	 */
	static class InvestorViewHolder extends RecyclerView.ViewHolder {
		TextView investorNameView;
		TextView folioNumberView;
		TextView investorPanView;
		TextView otmStatusView;
		TextView totalAumView;
		RelativeLayout sendStatement;
		LinearLayout investorDetailsCard;
		LinearLayout callMyClient;
		LinearLayout sendStatementView;
		ImageView callStatementHolder;
		ImageView corporateUserIcon;

		public InvestorViewHolder(View itemView) {
			super(itemView);
			investorNameView = (TextView) itemView.findViewById(R.id.investor_name);
			folioNumberView = (TextView) itemView.findViewById(R.id.folio_number);
			investorPanView = (TextView) itemView.findViewById(R.id.investor_pan);
			otmStatusView = (TextView) itemView.findViewById(R.id.otm_status);
			totalAumView = (TextView) itemView.findViewById(R.id.total_aum);
			investorDetailsCard = (LinearLayout) itemView.findViewById(R.id.investor_details_card_linLyt);
			callMyClient = (LinearLayout) itemView.findViewById(R.id.call_my_client);
			sendStatementView = (LinearLayout) itemView.findViewById(R.id.send_statement_view);
			sendStatement = (RelativeLayout) itemView.findViewById(R.id.send_statement);
			callStatementHolder = (ImageView) itemView.findViewById(R.id.call_statement_holder);
			// Starts with the call area visible; bindDetails then sets it per mode.
			callMyClient.setVisibility(View.VISIBLE);
			corporateUserIcon = (ImageView) this.itemView.findViewById(R.id.corporate_user);
		}
	}

	/**
	 * Callback for card and send-statement taps; item is the InvestorItem that was bound.
	 */
	public interface ItemClickListener {
		void onInvestorItemClick(int id, View v, Object item);
	}
}
