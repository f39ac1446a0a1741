/*
 * Backs an auto-complete field with a case-insensitive prefix filter over a list of strings.
 * ItemFilter works on its own copy of the list, taken at construction. The list passed to the
 * constructor, which the ArrayAdapter also displays, is overwritten with each result, so every
 * filter pass starts from the full original entries, not from the previous result.
 */
package com.briteTo.ui.registration;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.briteTo.R;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
    private List<String> items;
    private Filter filter;
    private Context context;

    public AutoCompleteAdapter(Context context,  List<String> items) {
        super(context, R.layout.auto_complete_drop_down_list_item, items);
        this.context = context;
        this.items = items;
        filter = new ItemFilter(items);
    }

    private final class ItemFilter extends Filter {

        final List<String> items;

        public ItemFilter(final List<String> items) {
            this.items = new ArrayList<String>(items);
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // An empty or null constraint restores the full snapshot.
            if (TextUtils.isEmpty(constraint)) {
                results.values = items;
                results.count = items.size();
            } else {
                final List<String> filteredItems = new ArrayList<>();
                for (final String item : items) {
                    // Example: with "Alpha", "Alps" and "Beta", the constraint "al" keeps "Alpha"
                    // and "Alps".
                    if (item.toUpperCase().startsWith(constraint.toString().toUpperCase())) {
                        filteredItems.add(item);
                    }
                }

                // When nothing matches, a single states_not_applicable entry is shown, so a
                // non-empty constraint never yields a count of zero.
                if(filteredItems.size() == 0) {
                    filteredItems.add(context.getString(R.string.states_not_applicable));
                }

                results.values = filteredItems;
                results.count = filteredItems.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A count of zero can only come from an empty constraint over an empty snapshot.
            if(results.count == 0) {
                notifyDataSetInvalidated();
            } else {
                replaceItems((List<String>) results.values);
                notifyDataSetChanged();
            }
        }

    }

    private void replaceItems(List<String> filteredItems) {
        // Clearing leaves the snapshot intact because ItemFilter holds a separate copy.
        items.clear();
        items.addAll(filteredItems);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
