/*
 * Shows each TransactionRecord as a one-line choice row labelled with its account number. The row
 * whose transaction reference matches selectedCode, ignoring case, gets red text and a selected
 * radio drawable. Every other row gets black text and an unselected drawable. Inflated rows are
 * reused through a ChoiceItemHolder kept in the row's tag, so each call must reset every visual
 * property it sets.
 */
package com.briteTo.newinvestor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.transaction.model.TransactionRecord;

import java.util.ArrayList;

public class ChoiceDialogAdapter extends ArrayAdapter<TransactionRecord> {

    private Context context;
    private ArrayList<TransactionRecord> items;
    private LayoutInflater inflater;
    /**
     * Transaction reference of the preselected entry; when it is empty or null, no row is
     * highlighted.
     */
    private String selectedCode;

    public ChoiceDialogAdapter(Context context, int textViewResourceId, ArrayList<TransactionRecord> items, String selectedCode) {
        super(context, textViewResourceId, items);
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.selectedCode = selectedCode;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ChoiceItemHolder holder = null;

        if (rowView == null) {
            rowView = inflater.inflate(R.layout.choice_dialog_list_item, parent, false);
            holder = new ChoiceItemHolder();
            holder.label = (TextView) rowView.findViewById(R.id.list_item);
            rowView.setTag(holder);

        } else
            holder = (ChoiceItemHolder) rowView.getTag();

        // A missing or empty account number writes blank text, so a recycled row never keeps the
        // previous position's label.
        if (items.size() >= (position) && !TextUtils.isEmpty(items.get(position).getAccountNo())) {
            holder.label.setText(items.get(position).getAccountNo());
        } else {
            holder.label.setText("");
        }


        // Both branches set the colour and the drawable, so a recycled row that was highlighted is
        // reset when it is bound to an unselected item.
        if (!TextUtils.isEmpty(selectedCode) && selectedCode.equalsIgnoreCase(items.get(position).getTransactionRef())) {
            int color = context.getResources().getColor(R.color.red_symbol);
            Drawable img = context.getResources().getDrawable(R.drawable.radio_button_selected);
            holder.label.setTextColor(color);
            holder.label.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);

        } else {
            int color = context.getResources().getColor(R.color.black_heading);
            Drawable img = context.getResources().getDrawable(R.drawable.radio_button_unselected);
            holder.label.setTextColor(color);
            holder.label.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);

        }


        return rowView;

    }

    /**
     * Caches the label view so findViewById runs once per inflated row rather than on every bind.
     */
    private class ChoiceItemHolder {
        private TextView label;


    }

}
