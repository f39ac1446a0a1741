/*
 * Shows transaction records in a list, one row each with the record's code and a checkbox that
 * mirrors its selected flag. The adapter keeps its own reference to the item list, and getCount,
 * getItem and getView all read that list. getView reuses recycled rows through a tag-held holder,
 * so child views are looked up only when a row is first inflated.
 */
package com.briteTo.investortransaction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.model.TransactionRecord;

import java.util.List;

public class TransactionTypeAdapter extends ArrayAdapter {

    private Context context;
    private List<TransactionRecord> types;

    private LayoutInflater inflater;


    /**
     * The raw list is stored as a list of TransactionRecord without a check, so every item must be
     * one or getTypeAt's callers fail on the cast; the same list is also passed to the base
     * adapter.
     */
    public TransactionTypeAdapter(Context context, int resource, List items) {
        super(context, resource, items);
        this.types = items;
        // Gets the inflater from the context's system service.
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }
    @Override
    public int getCount() {
        return this.types.size();
    }
    public TransactionRecord getTypeAt(int index)
    {
        return this.types.get(index);
    }

    @Override
    public Object getItem(int position) {
        return getTypeAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view; its views are cached in
            // the tag for reuse.
            convertView = inflater.inflate(R.layout.transaction_type_item, parent, false);
            holder = new TypeViewHolder();
            holder.typeName = (TextView) convertView.findViewById(R.id.transaction_type_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.transaction_history_type_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (TypeViewHolder)convertView.getTag();
        }
        // The checked state is set from the record on every bind, so a recycled row never keeps
        // the previous row's tick.
        holder.checkBox.setChecked(types.get(position).isSelected());
        holder.typeName.setText(types.get(position).getCode());
        return convertView;
    }
    private class TypeViewHolder {
         TextView typeName;
         CheckBox checkBox;
    }
}
