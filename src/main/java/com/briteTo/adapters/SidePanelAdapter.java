/*
 * Feeds a two-level side menu of TreeNode groups and children into an expandable list. The
 * constructor drops the transaction or the logout entry depending on a saved login flag. The list
 * passed in is the one kept, so the caller's list changes too. Group rows get an icon chosen by
 * matching the item's name against string resources, plus a notification toggle tied to a stored
 * preference, an unread-message count, an unread marker and an expand arrow. Child rows get a
 * name, a background and a divider after the last child. Ids are plain positions and are reported
 * as not stable.
 */
package com.briteTo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.briteTo.R;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.model.TreeNode;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.List;

public class SidePanelAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private boolean highlighted = true;
    List<TreeNode> menuItems;

    private static class GroupViewHolder {
        TextView title;
        TextView newItemsCount;
        ToggleButton notificationToggle;
        RelativeLayout container;
        ImageView arrowIcon;
        ImageView unreadSymbol;
    }

    private static class ChildViewHolder {
        TextView title;
        RelativeLayout container;
        View divider;
    }

    /**
     * Entries are found by display name, compared case-insensitively with string resources, so
     * menu names must match the strings of the current locale for the removal to happen.
     */
    public SidePanelAdapter(Context context, int resourceId, List<TreeNode> items) {
        menuItems = items;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Hide the transaction entry once logged in, otherwise hide the logout entry
        if (PreferenceManager.getInstance().getBoolean2("transaction_Logged_In", false)) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getName().equalsIgnoreCase(this.context.getString(R.string.transaction))) {
                    menuItems.remove((items.get(i)));
                }
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getName().equalsIgnoreCase(this.context.getString(R.string.logout_menu))) {
                    menuItems.remove((items.get(i)));
                }
            }
        }
    }

    public void setHighlighted(boolean status) {
        highlighted = status;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is only its index in the group, so children of different groups share ids;
        // hasStableIds returns false, so the list does not tie ids to items.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only a null menu list is handled; each group's getChildren must return a non-null list.
        return menuItems != null ? menuItems.get(groupPosition).getChildren().size() : 0;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.side_panel_child_list_item,
                    parent, false);
            holder = new ChildViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.child_list_item_container);
            holder.title = (TextView) convertView
                    .findViewById(R.id.side_panel_text);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        TreeNode item = getChildItem(groupPosition, childPosition);

        // Expanded items get the plain list selector and others the side menu selector. Setting it
        // in both branches keeps recycled rows from showing an earlier item's background.
        if (item.isExpanded()) {
            holder.container.setBackgroundResource(R.drawable.list_selector);
        } else {
            holder.container.setBackgroundResource(R.drawable.side_menu_item_selector);
        }
        // Child rows show no icon; all four compound drawables are cleared.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.title.setText(item.getName());

        // Only the last child of a group shows its divider; in a group of three children only
        // position 2 does.
        if (isLastChild) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null menu list gives zero groups.
        return menuItems != null ? menuItems.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup arg3) {

        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.side_panel_list_item, arg3, false);
            holder = new GroupViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.side_panel_list_item_content_container);
            holder.title = (TextView) convertView
                    .findViewById(R.id.side_panel_text);
            holder.newItemsCount = (TextView) convertView
                    .findViewById(R.id.side_panel_new_items_count);
            holder.notificationToggle = (ToggleButton) convertView
                    .findViewById(R.id.notification_toggle_view);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.quiz_down_arrow);
            holder.unreadSymbol = (ImageView) convertView.findViewById(R.id.unread_symbol);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        TreeNode item = getGroupItem(groupPosition);

        if (item.isExpanded()) {
            holder.container.setBackgroundResource(R.drawable.list_selector);
        } else {
            holder.container.setBackgroundResource(R.drawable.side_menu_item_selector);
        }
        // The left icon depends on the name and the checked state; a checked item shows the link
        // icon whatever its name.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(getIconResource(item.getName(), item.isChecked()), 0, 0, 0);
        holder.title.setText(item.getName());

        // Only the entry whose name matches the notification string shows the toggle. All others
        // hide it, which also clears a toggle left visible on a recycled row.
        if (item.getName().equalsIgnoreCase(context.getString(R.string.notification))) {
            setupNotificationToggle(holder);
        } else {
            holder.notificationToggle.setVisibility(View.GONE);
        }

        // The count badge appears only for the messages entry with a level above 0, and shows that
        // level; for example, level 4 shows "4", and level 0 hides the badge.
        if (item.getName().equalsIgnoreCase(context.getString(R.string.messages)) && item.getLevel() > 0) {
            holder.newItemsCount.setVisibility(View.VISIBLE);
            holder.newItemsCount.setText(String.valueOf(item.getLevel()));
        } else {
            holder.newItemsCount.setVisibility(View.GONE);
        }

        // The unread marker shows only when the item is checked and its visible flag is false;
        // every other combination hides it.
        if (item.isChecked() && item.isVisible() == false) {
            holder.unreadSymbol.setVisibility(View.VISIBLE);
        } else {
            holder.unreadSymbol.setVisibility(View.GONE);
        }

        // The expand arrow shows only for groups that have at least one child.
        if (item.getChildren().size() > 0) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * The toggle's state is read from the receive_notification preference, defaulting to on. A new
     * listener is attached on every bind and replaces the one from the row's previous use.
     */
    private void setupNotificationToggle(GroupViewHolder holder) {
        holder.notificationToggle
                .setVisibility(View.VISIBLE);
        holder.notificationToggle.setChecked(
                PreferenceManager.getInstance().getBoolean2("receive_notification", true));

        // Each change saves the new state first, whatever the network state. A support request
        // carrying "Notification On" or "Notification Off" goes out only while a network
        // connection exists, so changes made offline are stored but not sent.
        holder.notificationToggle.setOnCheckedChangeListener((arg0, arg1) -> {
            PreferenceManager.getInstance().putBoolean("receive_notification", arg1);
            if (NetworkUtils.isNetworkConnected(context)) {

                String content = "Notification On";
                if (arg1 == true) {
                    content = "Notification On";
                } else {
                    content = "Notification Off";
                }

                RequestProcessor.process(RequestProvider.buildSupportRequest(context, 13, content));
            }
        });
    }

    /**
     * There is no bounds check: positions out of range make List.get throw
     * IndexOutOfBoundsException.
     */
    public TreeNode getChildItem(int groupPosition, int childPosition) {
        return menuItems.get(groupPosition).getChildren().get(childPosition);
    }

    public TreeNode getGroupItem(int groupPosition) {
        return menuItems.get(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * Compares the name case-insensitively with each menu string in turn and keeps the first
     * match's drawable; a name matching none gets the home icon. The notification entry gets its
     * own icon only on tablets and otherwise keeps the settings icon set at the start.
     */
    private int getIconResource(String item, boolean selected) {
        int idRes = R.drawable.settings;
        if (item.equalsIgnoreCase(context.getString(R.string.video_audio))) {
            idRes = R.drawable.video_audio;
        } else if (item.equalsIgnoreCase(context.getString(R.string.articles))) {
            idRes = R.drawable.news_views;
        } else if (item.equalsIgnoreCase(context.getString(R.string.nfo))) {
            idRes = R.drawable.nfo;
        } else if (item.equalsIgnoreCase(context.getString(R.string.calculators))) {
            idRes = R.drawable.calculators;
        } else if (item.equalsIgnoreCase(context.getString(R.string.debt_quants))) {
            idRes = R.drawable.debt_quants;
        } else if (item.equalsIgnoreCase(context.getString(R.string.messages))) {
            idRes = R.drawable.messages;
        } else if (item.equalsIgnoreCase(context.getString(R.string.downloads))) {
            idRes = R.drawable.downloads;
        } else if (item.equalsIgnoreCase(context.getString(R.string.touch_to_call))) {
            idRes = R.drawable.touch_to_call;
        } else if (item.equalsIgnoreCase(context.getString(R.string.about_us))) {
            idRes = R.drawable.about_us;
        } else if (item.equalsIgnoreCase(context.getString(R.string.settings))) {
            idRes = R.drawable.settings;
        } else if (item.equalsIgnoreCase(context.getString(R.string.notification))) {
            if (DeviceUtils.isTablet(context)) {
                idRes = R.drawable.notification_icon_tab;
            }
        } else if (item.equalsIgnoreCase(context.getString(R.string.disclaimer))) {
            idRes = R.drawable.disclaimer;
        } else if (item.equalsIgnoreCase(context.getString(R.string.transaction))) {
            idRes = R.drawable.login_sidemenu;
        } else if (item.equalsIgnoreCase(context.getString(R.string.logout_menu))) {
            idRes = R.drawable.icn_logout_sidemenu;
        } else if (item.equalsIgnoreCase(context.getString(R.string.events))) {
            idRes = R.drawable.event_gallery;
        } else if (item.equalsIgnoreCase(context.getString(R.string.invest_correctly))) {
            idRes = R.drawable.invest_correctly;
        } else if (item.equalsIgnoreCase(context.getString(R.string.quiz_sub_menu))) {
            idRes = R.drawable.quiz_icon;
        } else if (item.equalsIgnoreCase(context.getString(R.string.refer))) {
            idRes = R.drawable.refer;
        } else if (item.equalsIgnoreCase(context.getString(R.string.socxo))) {
            idRes = R.drawable.menu_fundboard;
        } else if (item.equalsIgnoreCase(context.getString(R.string.new_investor_title))) {
            idRes = R.drawable.new_inv_icon;
        } else if (item.equalsIgnoreCase(context.getString(R.string.business_support))) {
            idRes = R.drawable.icn_businesssupport;
        } else {
            idRes = R.drawable.home;
        }
        if (selected) {
            // Checked items show the link icon instead of their own icon.
            idRes = R.drawable.link_icon;
        }
        return idRes;
    }
}
