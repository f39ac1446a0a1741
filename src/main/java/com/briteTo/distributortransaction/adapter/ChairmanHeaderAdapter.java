/*
 * Defines a RecyclerView adapter that shows one row per key, with the key's text and the value
 * looked up for it in a map. onCreateViewHolder and onBindViewHolder only delegate to
 * createHeaderHolder and bindHeader. The keys list gives both the row count and the lookup key for
 * each row, so the two collections must be kept in step by the caller.
 */
package com.briteTo.distributortransaction.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteTo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChairmanHeaderAdapter extends RecyclerView.Adapter<ChairmanHeaderAdapter.HeaderViewHolder> {

	/**
	 * Row order and count come from this list; each entry is also the lookup key into values.
	 */
	private ArrayList <String> keys = new ArrayList<String>();
	private HashMap <String, String> values = new HashMap<String, String>();
	private Context context;

	/**
	 * Both collections are held by reference, so later changes by the caller show up only once the
	 * adapter is refreshed.
	 */
	public ChairmanHeaderAdapter(ArrayList<String> keysList, HashMap<String, String> valueMap) {
		keys = keysList;
		values = valueMap;
	}

	class HeaderViewHolder extends RecyclerView.ViewHolder {

		private TextView keyView;
		private TextView valueView;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			keyView = (TextView) itemView.findViewById(R.id.chairman_header_key);
			valueView = (TextView) itemView.findViewById(R.id.chairman_header_value);
		}
	}

	/**
	 * Inflates the row layout without attaching it, because the RecyclerView attaches it itself,
	 * and remembers the parent's context each time a holder is created.
	 */
	public HeaderViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(R.layout.chairman_header_item, parent, false);
		context = parent.getContext();
		return new HeaderViewHolder(itemView);
	}

	/**
	 * Binds only when keys are non-empty and values is non-null; a null key leaves the row as it is.
	 */
	public void bindHeader(HeaderViewHolder holderParam, int position) {
		if (keys != null && keys.size() > 0 && values != null) {
			if (keys.get(position) != null) {
				holderParam.keyView.setText(keys.get(position));
				// A missing or empty value shows "-". For example, keys ["Rank"] with values
				// {Rank: ""} binds "Rank" and "-".
				if (values.get(keys.get(position)) != null && !TextUtils.isEmpty(values.get(keys.get(position)))) {
					String val = values.get(keys.get(position));
					holderParam.valueView.setText(val + "");
				} else {
					holderParam.valueView.setText("-");
				}
			}
		}
	}

	@Override
	public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHeaderHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(HeaderViewHolder holderParam, int position) {
		bindHeader(holderParam,position);
	}

	@Override
	public int getItemCount() {
		// Returns the key count, so a value whose key is not in the list is never shown.
		return keys.size();
	}
}
