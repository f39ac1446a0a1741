/*
 * Shows each news bucket as one list row holding only its name. getView inflates the layout given
 * to the constructor when no recycled view is passed and caches the title view in a holder kept as
 * the view's tag. bindView then fills that title from the item at the position.
 */
package com.briteTo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.h.model.NewsBucket;

import java.util.List;

public class NewsCategoryAdapter extends ArrayAdapter<NewsBucket> {

    private LayoutInflater inflater;
    private int layoutResId;

    public NewsCategoryAdapter(Context context, int layoutResId,
                               List<NewsBucket> objects) {
        // The layout id 0 goes to the superclass because getView inflates layoutResId itself and
        // never uses the superclass's row layout.
        super(context, 0, objects);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(layoutResId, parent, false);
            holder.title = (TextView) convertView
                    .findViewById(R.id.news_category_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindView(position, holder);
        return convertView;
    }

    /**
     * The holder must come from getView, which always sets title before this runs.
     */
    private void bindView(int position, ViewHolder holder) {
        NewsBucket item = getItem(position);

        holder.title.setText(item.getBucketName());
    }

    private static class ViewHolder {
        TextView title;
    }

}
