/*
 * Schedules a daily repeating alarm that starts UpdateService at 20:00, set up each time this
 * receiver gets a broadcast; the intent's action is not checked.
 */
package com.briteTo.refersh;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DateUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class BootReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent)
	{
		AppLogger.debug("ALEX", "onReceive");
		scheduleDailyRefresh(context);
	}

	protected void scheduleDailyRefresh(Context context) {
		//Set the time when UpdateService has to run each day
		Calendar updateTime = new GregorianCalendar();
		// Builds today's date from the DateUtils clock with the time of day forced to 20:00:00,
		// carrying over only the current millisecond.
		updateTime.setTimeInMillis(DateUtils.currentTimeMillis());
		Calendar now = new GregorianCalendar();
		now.set(Calendar.DAY_OF_YEAR, updateTime.get(Calendar.DAY_OF_YEAR));
		now.set(Calendar.MONTH, updateTime.get(Calendar.MONTH));
		now.set(Calendar.DAY_OF_MONTH, updateTime.get(Calendar.DAY_OF_MONTH));
		now.set(Calendar.HOUR_OF_DAY, 20);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, updateTime.get(Calendar.MILLISECOND));
		
		long fire = now.getTimeInMillis();		
		
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP wakes the device when it fires; because the PendingIntent always uses request
		// code 0 and the same intent, scheduling again replaces the earlier alarm rather than
		// adding a second one.
		am.setRepeating(AlarmManager.RTC_WAKEUP, fire,
				AlarmManager.INTERVAL_DAY,
				PendingIntent.getService(context, 0, new Intent(context,
						UpdateService.class), 0));
	}
}
