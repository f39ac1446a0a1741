/*
 * Drives a list that shows either inbox items or contact items, chosen once by the listType byte
 * given at construction. Both kinds share one row layout. The bind helpers fill in the title, the
 * subject, a newline-free message, a relative date label and the checkbox state from the active
 * list. Tapping a checkbox flips the selected flag on the model item and reports the selected
 * count, the total and the list type to the SchemeListListener, which is the hosting context
 * itself. On tablets the row at the selected position also gets a highlight background.
 */
package com.briteTo.investortransaction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.contactrm.SchemeListListener;
import com.briteTo.investortransaction.model.InboxItem;
import com.briteTo.investortransaction.model.ProductDetail;
import com.briteTo.utils.DeviceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EmailListAdapter extends BaseAdapter {

    private Context context;
    private List<InboxItem> emailItems;
    private List<ProductDetail> contactItems;
    private LayoutInflater inflater;
    private int selectedPosition = -1;
    private boolean checkboxVisible = false;
    // 1 lists inbox items, any other value lists contact items
    private byte listType;
    private SchemeListListener listener;


    public EmailListAdapter(Context context, byte listType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listType = listType;
        // The context must implement SchemeListListener, or this cast throws ClassCastException
        // when the adapter is built.
        this.listener = (SchemeListListener) context;


    }

    @Override
    public int getCount() {
        // Only the list that matches listType has to be set through its setter before the adapter
        // is used; the other list stays null and is never read.
        return listType == 1 ? emailItems.size() : contactItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listType == 1 ? emailItems.get(position) : contactItems.get(position);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setEmailItems(List<InboxItem> emailItems) {
        this.emailItems = emailItems;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep rows of one kind from being recycled for the other, although one
        // adapter only ever returns one of them because listType has no setter.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return this.listType == 1 ? 0 : 1;
    }

    public void setCheckboxVisible(boolean isVisible) {
        checkboxVisible = isVisible;
        notifyDataSetChanged();
    }

    public void setContactItems(List<ProductDetail> contactItems) {
        this.contactItems = contactItems;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int viewType = getItemViewType(position);
        final EmailViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.investor_email_list_item, parent, false);
            holder = new EmailViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.investor_email_title);
            holder.dateView = (TextView) convertView.findViewById(R.id.investor_email_date);
            holder.subjectView = (TextView) convertView.findViewById(R.id.investor_email_subject_name);
            holder.messageView = (TextView) convertView.findViewById(R.id.investor_email_message);
            holder.containerView = (RelativeLayout) convertView.findViewById(R.id.email_list_parent_container);
            holder.checkBoxView = (CheckBox) convertView.findViewById(R.id.emails_check_box);
            holder.checkBoxView.setTag(position);
            // One listener is made per inflated row and kept across recycling, so it reads the
            // item index from the checkbox tag at click time. The viewType it captures is the same
            // for every row of one adapter.
            holder.checkBoxView.setOnClickListener(checkBoxClickListener -> {
                if (viewType == 0) {
                    InboxItem inboxItem = (InboxItem) getItem((int) checkBoxClickListener.getTag());
                    inboxItem.setSelected(!inboxItem.isSelected());
                } else {
                    ProductDetail productDetail = (ProductDetail) getItem((int) checkBoxClickListener.getTag());
                    productDetail.setSelected(!productDetail.isSelected());
                }

                // Report the new selection count to the listener
                if (listener != null) {
                    // countSelected walks the whole active list on each click, so the listener
                    // always gets a fresh total rather than a change.
                    listener.onLoadResult(countSelected(), getCount(), listType);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (EmailViewHolder) convertView.getTag();
        }
        holder.checkBoxView.setTag(position); // The row may be recycled, so the tag must follow the position
        holder.checkBoxView.setVisibility(checkboxVisible ? View.VISIBLE : View.GONE);
        if (viewType == 0) {
            bindEmailItem(holder, position);
        } else {
            bindContactItem(holder, position);
        }
        // Only tablets mark the selected row; on phones the background stays as the layout sets
        // it.
        if (DeviceUtils.isTablet(context)) {
            if (selectedPosition == position) {
                holder.containerView.setBackgroundColor(context.getResources().getColor(R.color.mail_list_item_selected));
            } else {
                holder.containerView.setBackgroundColor(context.getResources().getColor(R.color.mail_list_item_normal));
            }
        }
        return convertView;
    }

    private void bindContactItem(EmailViewHolder holder, int position) {
        ProductDetail contactItem = contactItems.get(position);
        holder.titleView.setText(contactItem.getCategory());
        holder.subjectView.setText(contactItem.getType());
        holder.messageView.setText(stripNewlines(contactItem.getProductCode()));
        // For contacts, the description field is used as the date text and goes through the same
        // formatting as inbox dates.
        bindDate(holder, contactItems.get(position).getDescription());
        holder.checkBoxView.setChecked(contactItem.isSelected());
    }

    /**
     * Shows "Today" or "Yesterday" for recent dates, otherwise day/month/year. A null date shows
     * "-/-/-". A date that fails to parse also shows "-/-/-".
     */
    private void bindDate(EmailViewHolder holder, String itemDate) {
        if (itemDate != null) {

            // The pattern expects a day, a short month name, a year, a 12-hour time and an AM/PM
            // marker. SimpleDateFormat parses the month name and marker in the device's default
            // locale, so text written in another language fails to parse and shows "-/-/-".
            SimpleDateFormat yyyymdd = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a");

            //Current System Date
            Calendar Cal1 = Calendar.getInstance();
            //date from api
            Calendar Cal2 = Calendar.getInstance();


            int mSecond1 = Cal1.get(Calendar.SECOND);
            int mMinute1 = Cal1.get(Calendar.MINUTE);
            String mTimeZoneDisplayName1 = Cal1.getDisplayName(Calendar.AM_PM, Calendar.SHORT, Locale.US);
            String time = (Cal1.get(Calendar.HOUR)) + ":" + mMinute1 + ":" + mSecond1 + " " + mTimeZoneDisplayName1;
            int mDay1 = Cal1.get(Calendar.DAY_OF_MONTH);//day
            int mMonth1 = Cal1.get(Calendar.MONTH) + 1; //month
            String mMonthName1 = Cal1.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.UK);
            int mYear1 = Cal1.get(Calendar.YEAR);
            // The current time is also rebuilt as text, with the month name in UK English and the
            // marker in US English.
            String FINALSYSDATE = mDay1 + "-" + mMonthName1 + "-" + mYear1 + " " + time;

            try {
                //date from system
                Date strDate1 = Cal1.getTime();

                //date from api response
                Date strDate2 = yyyymdd.parse(itemDate);

                Cal2.setTime(strDate2);


                int mDay2 = Cal2.get(Calendar.DAY_OF_MONTH);
                int mMonth2 = Cal2.get(Calendar.MONTH) + 1;
                int mYear2 = Cal2.get(Calendar.YEAR);

                int days = daysBetween(strDate1, strDate2);

                // Today and Yesterday are chosen only when the item has the current year and
                // month. If the current day is 15, an item on day 14 of the same month shows
                // Yesterday. An item from the last day of the previous month fails the month test
                // and shows as day/month/year, and so does an item on day 16, since 15 - 16 is -1.
                if ((Cal2.get(Calendar.YEAR) == mYear1) && (Cal2.get(Calendar.MONTH) + 1) == mMonth1) {
                    if (Cal2.get(Calendar.DAY_OF_MONTH) == mDay1) {
                        holder.dateView.setText(context.getString(R.string.label_today) + "");
                    } else if ((mDay1 - Cal2.get(Calendar.DAY_OF_MONTH)) == 1) {
                        holder.dateView.setText(context.getString(R.string.label_yesterday) + "");
                    } else {
                        // Numbers aren't zero-padded, and the month is shifted from Calendar's
                        // 0-based value, so day 5 of March shows as 5/3/ followed by the year.
                        holder.dateView.setText(Cal2.get(Calendar.DAY_OF_MONTH) + "/" + (Cal2.get(Calendar.MONTH) + 1) + "/" + Cal2.get(Calendar.YEAR));
                    }
                } else {
                    holder.dateView.setText(Cal2.get(Calendar.DAY_OF_MONTH) + "/" + (Cal2.get(Calendar.MONTH) + 1) + "/" + Cal2.get(Calendar.YEAR));
                }

            } catch (ParseException e1) {
                holder.dateView.setText("-/-/-");
            } catch (Exception ex) {
                holder.dateView.setText("-/-/-");
            }


        } else {
            holder.dateView.setText("-/-/-");
        }
    }

    private void bindEmailItem(EmailViewHolder holder, int position) {
        InboxItem inboxItem = emailItems.get(position);
        holder.titleView.setText(inboxItem.getTitle());
        bindDate(holder, inboxItem.getDate());
        holder.subjectView.setText(inboxItem.getSubject());
        holder.messageView.setText(stripNewlines(inboxItem.getMessage()));
        holder.checkBoxView.setChecked(inboxItem.isSelected());
    }

    /**
     * Null becomes an empty string. Only "\n" is removed, so a "\r" from CRLF line breaks stays in
     * the text.
     */
    private String stripNewlines(String messageBody) {
        String strippedMessage = "";
        if (null != messageBody) {
            strippedMessage = messageBody.replace("\n", "");
        }
        return strippedMessage;
    }

    /**
     * Counts the flagged items in whichever list listType selects; an empty list gives 0.
     */
    public int countSelected() {
        int count = 0;
        for (int i = 0; i < getCount(); i++) {
            if (listType == 1) {
                if (emailItems.get(i).isSelected()) {
                    count++;
                }
            } else {
                if (contactItems.get(i).isSelected()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Subtracts the epoch millisecond values and divides by one day's 86,400,000 ms, truncating
     * toward zero. For example, 36 hours gives 1, minus 36 hours gives -1, and anything under 24
     * hours in either direction gives 0. The result is positive when d2 is later than d1.
     */
    private int daysBetween(Date d1, Date d2) {
        Calendar Cal11 = Calendar.getInstance();
        Cal11.setTime(d1);
        Calendar Cal21 = Calendar.getInstance();
        Cal21.setTime(d2);
        long day = Cal21.getTimeInMillis() - Cal11.getTimeInMillis();
        int days = (int) (day / (24 * 60 * 60 * 1000));
        return days;
    }


    /**
     * Holds a row's views so getView looks them up only once per inflated row.
     */
    public class EmailViewHolder {
        TextView titleView;
        TextView subjectView;
        TextView dateView;
        TextView messageView;
        RelativeLayout containerView;
        CheckBox checkBoxView;
    }
}
