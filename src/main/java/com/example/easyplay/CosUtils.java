/*
 * Calendar helpers for alarm scheduling: offsets from now in seconds, the next occurrence of a
 * clock time, and date formatting.
 */
package com.example.easyplay;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CosUtils {
	
	public static Calendar getTimeAfterInSecs(int secs) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.SECOND, secs);
		return cal;
	}

	public static Calendar getCurrentTime() {
		return Calendar.getInstance();
	}

	public static Calendar getTodayAt(int hours, int minute) {
		Calendar today = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.clear();
		int year = today.get(Calendar.YEAR);
		int month = today.get(Calendar.MONTH);
		int date = today.get(Calendar.DATE);
		int hourstoday = today.get(Calendar.HOUR_OF_DAY);
		int mintuetoday = today.get(Calendar.MINUTE);
		// Rolls to tomorrow when the time has passed or is the current minute, so asking for 09:30
		// at 09:30 gives tomorrow. Calendar is lenient by default, so date 32 rolls into the next
		// month.
		if (hourstoday>hours) {
			date++;
		}else{
		   if ((hourstoday==hours)&&(mintuetoday>=minute))
			  date++;
		}
		
		cal.set(year, month, date, hours, minute, 0);
		return cal;
	}

	public static String getDateTimeString(Calendar cal) {
		// 24-hour clock, so 13:00 and 01:00 format apart.
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		df.setLenient(false);
		return df.format(cal.getTime());
	}

    /**
     * Same as getTimeAfterInSecs: now plus value seconds, so a negative value gives a past time.
     */
    public static Calendar getDelayTime(int value) {		
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.SECOND, value);
		return cal;

    }

}
