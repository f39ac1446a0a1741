/*
 * Binds fund entries into list rows that show a title, a maturity period with a singular or plural
 * day label, and start and end dates formatted from ticks. getView inflates the row layout given
 * at construction only when no recycled view is passed in. It caches the found text views in a
 * holder stored as the view's tag, so reused rows skip the lookups and are only refilled.
 */
package com.briteTo.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.h.model.NfoInfo;
import com.briteTo.utils.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;

public class FundAdapter extends ArrayAdapter<NfoInfo> {

    private Context context;
    /**
     * The same list is handed to the superclass; getCount reads its size directly, so the row
     * count follows any change made to this list.
     */
    private ArrayList<NfoInfo> items;
    private LayoutInflater inflater;
    private int layoutResId;

    public FundAdapter(Context context, ArrayList<NfoInfo> items, int layoutResId) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FundViewHolder holder = null;
        if(convertView == null) {
            // Passing the parent with attachToRoot false gives the row its layout params from the
            // parent without adding it, which the list does itself.
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new FundViewHolder();
            holder.title = (TextView) convertView
                    .findViewById(R.id.title);
            holder.startDate = (TextView) convertView.findViewById(R.id.start_date);
            holder.endDate = (TextView) convertView.findViewById(R.id.end_date);
            holder.maturityPeriod = (TextView) convertView.findViewById(R.id.maturity_period);
            holder.maturityPeriodDay = (TextView) convertView.findViewById(R.id.maturity_period_day);
            convertView.setTag(holder);
        } else {
            holder = (FundViewHolder) convertView.getTag();
        }

        NfoInfo info = getItem(position);
        holder.title.setText(info.getTitle());

        // A maturity period of zero marks an open-ended fund and hides the day label. Any other
        // value shows the number and a trailing space, plus the plural label when above 1; for
        // example, 30 gives "30 " and the days string, while 1 gives the singular one.
        if (info.getMaturityPeriod() == 0) {
            holder.maturityPeriod.setText("Open Ended");
            holder.maturityPeriodDay.setVisibility(View.GONE);
        } else {
            holder.maturityPeriod.setText(String.valueOf(info.getMaturityPeriod()) + " ");
            holder.maturityPeriodDay.setVisibility(View.VISIBLE);
            holder.maturityPeriodDay.setText(info.getMaturityPeriod() > 1 ? R.string.days_cap : R.string.day_cap);
        }

        // Clearing both dates first keeps a recycled row from showing an older fund's dates. If
        // the start date fails to parse, both stay empty; if only the end date fails, the start
        // date stays shown.
        holder.startDate.setText("");
        holder.endDate.setText("");
        try {
            holder.startDate.setText(DateUtils.formatTicksAsDate(info.getStartDate()));
            holder.endDate.setText(DateUtils.formatTicksAsDate(info.getEndDate()));
        } catch (ParseException ex) {
            Log.e("FundAdapter", "Could not format fund dates", ex);
        }

        return convertView;
    }

    private class FundViewHolder {
        TextView title;
        TextView maturityPeriod;
        TextView maturityPeriodDay;
        TextView startDate;
        TextView endDate;
    }
}
