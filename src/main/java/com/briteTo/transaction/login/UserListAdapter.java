/*
 * Supplies ClientRecord rows to a list widget. Each row shows the reference id and, unless
 * hideType was set at construction, the category. Rows are recycled through a UserViewHolder
 * stored in the view's tag.
 */
package com.briteTo.transaction.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.transaction.model.ClientRecord;

import java.util.ArrayList;

public class UserListAdapter extends BaseAdapter {
    private ArrayList<ClientRecord> users;
    private LayoutInflater inflater;
    private boolean hideType = false;

    public UserListAdapter(Context context, ArrayList<ClientRecord> users, boolean hideType) {
        this.users = users;
        this.hideType = hideType;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they do not follow a record when the list changes.
        return i;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {

        UserViewHolder holder;
        // A new row is inflated and its two text views cached only when there is no recycled view
        // to reuse.
        if (view == null) {

            view = inflater.inflate(R.layout.user_list_item, null);
            holder = new UserViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.user_name);
            holder.typeView = (TextView) view.findViewById(R.id.user_type);
            view.setTag(holder);
        } else {
            holder = (UserViewHolder) view.getTag();
        }

        final ClientRecord user = users.get(pos);
        holder.nameView.setText(user.getReferenceId());
        // hideType is fixed for the adapter's life, so a row hidden here is never recycled into a
        // place where the type must show again.
        if (hideType) {
            holder.typeView.setVisibility(View.GONE);
        } else {
            holder.typeView.setText(user.getCategory());
        }

        return view;
    }

    public class UserViewHolder {
        public TextView nameView;
        public TextView typeView;

    }
}
