/*
 * Feeds a grid of calendar day cells from a list of FolioKey items, drawing each cell's day
 * number, weekend colour, selection highlight and birthday or meeting dots. getView recycles cells
 * through CalendarDayHolder and runs three steps in order: applyDayStyle hides days outside the
 * month and records selectedDay, bindSelection highlights the cell whose key equals the
 * CalendarSyncState start date, and bindEvents sets dots from CalendarEventCache flags. selectDate
 * restores the old selected cell, highlights the new one, stores its key as the start date and in
 * CalendarFragment.selectedDate, and calls the DateSelectionListener.
 */
package com.briteTo.distributortransaction.ifa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarEventCache;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarSyncState;
import com.briteTo.distributortransaction.ifa.calendarsync.calendar.CalendarFragment;
import com.briteTo.distributortransaction.ifa.model.FolioKey;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarAdapter extends BaseAdapter
{
	private static final String TAG = CalendarAdapter.class.getSimpleName();
	
	private Context context;
	private GregorianCalendar calendar;
	
	private ArrayList<FolioKey> days;
	/**
	 * Written by applyDayStyle from the folio number of each visible cell, so it holds the value
	 * of the last visible cell styled; selectDate acts only when the key's day equals it.
	 */
	private int selectedDay;
	/**
	 * selectedView and selectedDate are always set together, so whenever selectedView is non-null
	 * selectDate can read selectedDate to restyle the old cell.
	 */
	private String selectedDate;
	/**
	 * Static, so it is shared by every CalendarAdapter and overwritten by each new one;
	 * applyDayStyle compares it against cell positions.
	 */
	public static int firstDayOfWeek;
	private View selectedView;
	private DateSelectionListener dateListener;
	
	public CalendarAdapter(Context context, ArrayList<FolioKey> days, GregorianCalendar calendar)
	{
		this.days = days;
		this.context = context;
		this.calendar = calendar;
		// DAY_OF_WEEK runs from Calendar.SUNDAY (1) to Calendar.SATURDAY (7) for the day the
		// passed calendar is set to; for example a value of 4 makes positions 0 to 3 hide any day
		// above 1.
		firstDayOfWeek = this.calendar.get(Calendar.DAY_OF_WEEK);
	}
	
	@Override
	public int getCount(){
		return days.size();
	}

	@Override
	public Object getItem(int position){
		return getDay(position);
	}
	
	public FolioKey getDay(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		CalendarDayHolder holder;
		
		if(view == null) { // if it's not recycled, initialize some attributes
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.calendar_item, null);

			holder = new CalendarDayHolder(view);
			
			int calWidthParam = context.getResources().getDimensionPixelSize(R.dimen.calendar_width_param);
			int calHeightParam = context.getResources().getDimensionPixelSize(R.dimen.calendar_height_param);
			view.setLayoutParams(new AbsListView.LayoutParams(calWidthParam, calHeightParam));
			
			view.setTag(holder);
			
		}else {
			holder = (CalendarDayHolder) view.getTag();
		}
		
		FolioKey item = getDay(position);
		// The position is stored on the item so applyDayStyle can compare it with firstDayOfWeek
		// and with 28.
		item.setIndex(position);
		
		// Order matters: applyDayStyle updates selectedDay before bindSelection may call
		// selectDate, which compares the key's day against it.
		holder.applyDayStyle(view, item);
		holder.bindSelection(view, item);
		holder.bindEvents(item);

		return view;
	}
	
	/**
	 * Method to select given date
	 * @param view
	 * @param dateKey Given key represents date
	 * @return view which represents selected date
	 */
	public View selectDate(View view, String dateKey){
		// Acts only when the key's day equals selectedDay; otherwise the current selection is
		// returned unchanged and no state or listener is touched.
		if(matchesSelectedDay(dateKey)) {
			if (extractDay(dateKey) != null) {
				if(selectedView != null) {
					selectedView.findViewById(R.id.llCalendarItem);
					selectedView.findViewById(R.id.date).setBackgroundResource(R.drawable.ifa_date_bg_selector);
					TextView dayText = (TextView) selectedView.findViewById(R.id.date);

					// Rebuilds the old cell's date from the adapter's year and month plus the
					// number shown in its date text, to decide whether it fell on a weekend;
					// non-numeric text throws NumberFormatException.
					final GregorianCalendar calendar = new GregorianCalendar(this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH), Integer.parseInt(dayText.getText().toString()));

					// The old selection goes back to the end-date colour if its key is the
					// CalendarSyncState end date, else grey for Saturday or Sunday, else black,
					// matching what bindSelection and applyDayStyle draw.
					if (selectedDate.equalsIgnoreCase(CalendarSyncState.getInstance().getEndDate())) {
						dayText.setTextColor(ContextCompat.getColor(view.getContext(), R.color.ifa_event_birthday_title_color));
					} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
						dayText.setTextColor(Color.GRAY);
					} else {
						dayText.setTextColor(Color.BLACK);
					}

					ImageView ivBirthdayIndicator = (ImageView) selectedView.findViewById(R.id.birthday_indicator);
					ivBirthdayIndicator.setImageDrawable(ContextCompat.getDrawable(selectedView.getContext(), R.drawable.circle_indicator_orange));
					ImageView ivMeetingIndicator = (ImageView) selectedView.findViewById(R.id.meeting_indicator);
					ivMeetingIndicator.setImageDrawable(ContextCompat.getDrawable(selectedView.getContext(), R.drawable.circle_indicator_event));
				}

				selectedView = view;
				selectedDate = dateKey;
				selectedView.findViewById(R.id.date).setBackgroundResource(R.drawable.selected_date_bg);
				TextView dayText = (TextView) selectedView.findViewById(R.id.date);
				dayText.setTextColor(Color.WHITE);
				// Storing the key as the start date makes bindSelection re-highlight this cell
				// whenever the grid redraws it.
				CalendarSyncState.getInstance().setStartDate(dateKey);
				CalendarFragment.selectedDate = dateKey;
				if(dateListener!=null){
					dateListener.onDateSelected();
				}
			}
			return selectedView;
		}else{
			return this.selectedView;
		}
	}
	
	public interface DateSelectionListener{
		
		void onDateSelected();
	}
	
	public void setDateListener(DateSelectionListener dateListener){
		this.dateListener = dateListener;
	}

	private boolean matchesSelectedDay(String dateKey) {
		// Throws NumberFormatException if the day part is empty after stripping zeros, as with
		// "00".
		return Integer.parseInt(extractDay(dateKey)) == selectedDay;
	}

	private String extractDay(String dateKey) {
		// Takes the second dash-separated part and strips leading zeros, so a key "a-07-b" yields
		// "7"; a key without a dash throws ArrayIndexOutOfBoundsException.
		return dateKey.split("-")[1].replaceFirst("^0*", "");
	}
	
	class CalendarDayHolder {
		
		TextView dayText;
		ImageView birthdayIndicator,  meetingIndicator;
		
		public CalendarDayHolder(View view) {
			applyLayoutParams(view);
			dayText = (TextView) view.findViewById(R.id.date);
			birthdayIndicator = (ImageView) view.findViewById(R.id.birthday_indicator);
			meetingIndicator = (ImageView) view.findViewById(R.id.meeting_indicator);
		}

		private void applyLayoutParams(View view){
			int calWidthParam = context.getResources().getDimensionPixelSize(R.dimen.calendar_width_param);
			int calHeightParam = context.getResources().getDimensionPixelSize(R.dimen.calendar_height_param);
			view.setLayoutParams(new AbsListView.LayoutParams(calWidthParam, calHeightParam));
		}
		
		private void applyDayStyle(View view, FolioKey item){
			String schemeCode = item.getSchemeCode();
			view.setVisibility(View.VISIBLE);
			// schemeCode is used as the day of month. A day above 1 before firstDayOfWeek, or
			// below 7 at or after index 28, is treated as outside this month and hidden.
			if (Integer.parseInt(schemeCode) > 1 && item.getIndex() < firstDayOfWeek) {
				view.setVisibility(View.INVISIBLE);
			} else if (Integer.parseInt(schemeCode) < 7 && item.getIndex() >= 28) {
				view.setVisibility(View.INVISIBLE);
			} else {
				GregorianCalendar gregorianCalendar = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), Integer.parseInt(schemeCode));

				if (gregorianCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || gregorianCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
					dayText.setTextColor(Color.GRAY);
					selectedDay = Integer.parseInt(item.getFolioNumber());
				} else{
					dayText.setTextColor(Color.BLACK);
					selectedDay = Integer.parseInt(item.getFolioNumber());
				}
			}
		}
		
		public void bindSelection(View view, FolioKey item) {
			String schemeCode = item.getSchemeCode();
			// Recycled views carry their previous background, so the non-selected branch resets it
			// before checking for the end date.
			if (item.getKey().equals(CalendarSyncState.getInstance().getStartDate())) {
				// selectedView and selectedDate are set after the call even when selectDate's day
				// check fails, so this cell becomes the one restyled on the next selection.
				selectDate(view, CalendarSyncState.getInstance().getStartDate());
				selectedView = view;
				selectedDate = CalendarSyncState.getInstance().getStartDate();
			}else{
				view.findViewById(R.id.date).setBackgroundResource(R.drawable.ifa_date_bg_selector);
				String endDate = item.getKey();
				if(endDate.equals(CalendarSyncState.getInstance().getEndDate())){
					TextView dayText = (TextView) view.findViewById(R.id.date);
					dayText.setTextColor(ContextCompat.getColor(view.getContext(), R.color.ifa_event_birthday_title_color));
				}
			}
			// The holder's dayText shows schemeCode, which is the number selectDate later parses
			// back from the old selected cell.
			dayText.setText(schemeCode);
		}
		
		public void bindEvents(FolioKey item) {
			String key = item.getKey();
			// A one-character key is zero-padded before lookup, so "5" is looked up as "05".
			if(key.length() == 1)
				key = "0"+key;

			setIndicators(key, item);
		}

		private void setIndicators(String keyDate, FolioKey folioKey) {
			if(keyDate !=null) {
				// 1: birthday indicator only, 2: meeting indicator only, 3: both
				switch (CalendarEventCache.getInstance().getDayTypeFlags(keyDate)) {
					case 1:
						birthdayIndicator.setVisibility(View.VISIBLE);
						meetingIndicator.setVisibility(View.GONE);
						break;
					case 2:
						birthdayIndicator.setVisibility(View.GONE);
						meetingIndicator.setVisibility(View.VISIBLE);
						break;
					case 3:
						birthdayIndicator.setVisibility(View.VISIBLE);
						meetingIndicator.setVisibility(View.VISIBLE);
						break;
					// Any other flag, including 0, hides both dots with INVISIBLE so the cell
					// keeps its size, while cases 1 and 2 use GONE for the absent dot.
					default:
						birthdayIndicator.setVisibility(View.INVISIBLE);
						meetingIndicator.setVisibility(View.INVISIBLE);
				}
			}else{
				birthdayIndicator.setVisibility(View.INVISIBLE);
				meetingIndicator.setVisibility(View.INVISIBLE);
			}
		}
	}
}
