/*
 * Schedules local reminder notifications from a tab-separated asset file. The constructor parses
 * each data line into parallel per-slot arrays (request code, hour, minute, text, key), then
 * cancels any alarms already registered under those codes. openAlarm later cancels again and
 * registers each slot with AlarmManager as a one-shot alarm, a daily repeating alarm, or a
 * fixed-clock daily alarm, using times read from JniLib. For the 99 marker it registers push tags
 * instead. Every alarm fires a broadcast to CosReceiver whose "message" extra is "code:text".
 */
package com.example.easyplay;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Set;

public class CosAlarm {

	/**
	 * Parallel arrays indexed by slot; only indexes below alarmNum are filled. alarmhour holds
	 * either a clock hour or one of the marker values 99 to 102.
	 */
	private int[] alarmcode = new int[30];
	private int[] alarmhour = new int[30];
	private int[] alarmmintue = new int[30];
	private String[] alarmtext = new String[30];
	private String[] alarmkey =new String[30];
	/**
	 * Number of parsed slots; every loop over the slot arrays stops here.
	 */
	private int alarmNum = 0;
	
	/**
	 * Open and close both do no work while this is null.
	 */
	private Activity mainInstance = null;
	
	public CosAlarm(Activity main, Handler mainhandler){
		mainInstance = main;
		
		InputStream dbIn;
		
		// Starting at -1 drops the first line as a header, since it only moves num to 0. After
		// reading N lines, num is N-1, which is exactly the number of stored lines.
		int num=-1;
		// Holds as many data lines as the alarm arrays have slots.
		String[] content = new String[30];
		
		try {
			dbIn = main.getAssets().open("data/pushData.txt");
	        if (dbIn != null) {    
	            InputStreamReader inputreader = new InputStreamReader(dbIn);   
	            BufferedReader buffreader = new BufferedReader(inputreader);   
	            String line;   
	            while (( line = buffreader.readLine()) != null){
	        		// The newline is re-added because readLine strips it; the key column later
	        		// removes this last character again.
	        		if (num>=0) content[num] = line+"\n";
		            num++;        	
	            }
	            dbIn.close();
	        }

		} catch (FileNotFoundException fnfe) {
		    System.out.println("file \"platform.ini\" not found");
		    fnfe.printStackTrace();
		} catch (IOException ioe) {
		    ioe.printStackTrace();
		}
		
		alarmNum = 0;
		// With a header and 3 entries, num is 3 and slots are built from content[0..2]. If the
		// asset could not be opened, num stays -1 and no slot is built.
		for (int i=0; i<num; i++){
			String delims = "[\t]";
			// Each data line is tab-separated as time, unused column, text, key; a line with fewer
			// than four columns is skipped.
			String[] split = content[i].split(delims);
			if (split.length>3){
				// Request codes are consecutive by slot, so slot 2 gets 14724. The same code is
				// needed later to cancel the PendingIntent.
				this.alarmcode[alarmNum] = 14722+alarmNum;

				// These literal strings in the time column select the marker hours 99 to 102
				// instead of a clock time. Their minute is set to 0.
				if (split[0].equals("dd:dd:dd")){
					this.alarmhour[alarmNum] = 99;
					this.alarmmintue[alarmNum] = 0;
				}else if (split[0].equals("HH:mm:ss")){
					this.alarmhour[alarmNum] = 100;
					this.alarmmintue[alarmNum] = 0;
				}else if (split[0].equals("da:da:da")){
					this.alarmhour[alarmNum] = 101;
					this.alarmmintue[alarmNum] = 0;
				}else if (split[0].equals("hh:hh:hh")){
					this.alarmhour[alarmNum] = 102;
					this.alarmmintue[alarmNum] = 0;	
				}else{
				    String SubdelimsTime = ":";
				    // Other time columns take hour and minute from the first two colon-separated
				    // parts, so "08:30:00" gives 8 and 30. A non-numeric part throws
				    // NumberFormatException out of the constructor.
				    String[] splitTime = split[0].split(SubdelimsTime);
				    int hh = Integer.parseInt(splitTime[0]);
				    int mm = Integer.parseInt(splitTime[1]);

				    this.alarmhour[alarmNum] = hh;
					this.alarmmintue[alarmNum] = mm;
				}
				
				this.alarmtext[alarmNum] = split[2];
				// Strips the appended newline so the key has no trailing line break.
				this.alarmkey[alarmNum] = split[3].substring(0, split[3].length()-1);
				
				alarmNum++;
			}
		}
		// Cancels any alarms still registered with AlarmManager under these slots' request codes.
		this.closeAlarm();		
	}
	
	/**
	 * Sends JPush a tag set with no alias. The set holds the JniLib account when GetOnoff is true
	 * and is empty otherwise. The callback only logs the result, treating 0 as success and 6002 as
	 * a timeout.
	 */
	public void regedit_jpush()
	{
		Log.d("regedit_jpush", "tag account="+JniLib.GetAccount());
		final Set<String> tagSet = new LinkedHashSet<String>();
		if (JniLib.GetOnoff()){
			tagSet.add(JniLib.GetAccount());
			Log.d("regedit_jpush", "tag=open");
		}
		JPushInterface.setAliasAndTags(mainInstance, null, tagSet, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				 String logs ;
		            switch (code) {
		            case 0:
		                logs = "Set tag and alias success";
		                Log.i("tags", logs);
		                break;
		                           
		            case 6002:
		                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
		                Log.i("tags", logs);
		                break;
		                
		            default:
		                logs = "Failed with errorCode = " + code;
		                Log.e("tags", logs);
		            }

			}
		});
	}

	public void openAlarm(){
		// Clearing every slot first means that slots skipped below, such as all of them while
		// GetOnoff is false, stay unscheduled.
		this.closeAlarm();
		
		if (mainInstance != null){
			for (int i=0; i<alarmNum; i++){
				// Marker 99 schedules no alarm. It runs before the on/off check, so push tags are
				// still sent, as an empty set, when the switch is off.
				if (alarmhour[i] == 99){
					this.regedit_jpush();
					continue;
				}
				if (!JniLib.GetOnoff())continue;
				// Marker 100 sets a one-shot alarm nSubtime seconds from now, so 3600 fires in an
				// hour. A zero or negative value skips the slot.
				if (alarmhour[i] == 100){
					int nSubtime = JniLib.GetPushTimepoint(alarmkey[i]); 
					Log.d("openAlarm", "alarm100 time="+String.valueOf(nSubtime)+":"+alarmtext[i]);
					if (nSubtime>0){
						Intent intent = new Intent(mainInstance, CosReceiver.class);
					    Calendar cal = CosUtils.getDelayTime(nSubtime);
					    String data = String.valueOf(alarmcode[i])+":"+alarmtext[i];
						intent.putExtra("message", data);
						// PendingIntent matching ignores extras, so the receiver class plus the
						// slot's request code is what lets closeAlarm rebuild an equal
						// PendingIntent to cancel.
						PendingIntent pi = PendingIntent.getBroadcast(mainInstance, alarmcode[i], intent, 0);
						AlarmManager am = (AlarmManager) mainInstance.getSystemService(Activity.ALARM_SERVICE);
						am.set(AlarmManager.RTC_WAKEUP, 
							   cal.getTimeInMillis(), 
							   pi);				
					}
					continue;
				}
				if (alarmhour[i] == 101){
					//每日
					int nSubtime = JniLib.GetPushTimepoint(alarmkey[i]); 
					Log.d("openAlarm", "alarm101 time="+String.valueOf(nSubtime)+":"+alarmtext[i]);
					if (nSubtime>0){
						Intent intent = new Intent(mainInstance, CosReceiver.class);
					    Calendar cal = CosUtils.getDelayTime(nSubtime);
					    String data = String.valueOf(alarmcode[i])+":"+alarmtext[i];
						intent.putExtra("message", data);
						PendingIntent pi = PendingIntent.getBroadcast(mainInstance, alarmcode[i], intent, 0);
						AlarmManager am = (AlarmManager) mainInstance.getSystemService(Activity.ALARM_SERVICE);
						am.setRepeating(AlarmManager.RTC_WAKEUP, 
							   cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
							   pi);				
					}
					continue;
				}
				if (alarmhour[i] == 102){
					
					int hh=0;
					int mm=0;
					
					// Marker 102 takes a clock time from nativeGetPushDate. Only a string with at
					// least three colon-separated parts is parsed; otherwise hh and mm stay 0 and
					// the alarm is set for midnight.
					String strDate = JniLib.nativeGetPushDate(alarmkey[i]);					
				    String delims = ":";
				    String[] split = strDate.split(delims);
				    if (split.length>2){
				        hh = Integer.parseInt(split[0]);
				        mm = Integer.parseInt(split[1]);
				    }
					Log.d("openAlarm", "alarm102 time="+strDate+" "+String.valueOf(hh)+":"+String.valueOf(mm)+":"+alarmtext[i]);
					
					Intent intent = new Intent(mainInstance, CosReceiver.class);
				    Calendar cal = CosUtils.getTodayAt(hh, mm);
				    String data = String.valueOf(alarmcode[i])+":"+alarmtext[i];
					intent.putExtra("message", data);
					PendingIntent pi = PendingIntent.getBroadcast(mainInstance, alarmcode[i], intent, 0);
					AlarmManager am = (AlarmManager) mainInstance.getSystemService(Activity.ALARM_SERVICE);
					am.setRepeating(AlarmManager.RTC_WAKEUP, 
						   cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
						   pi);				
					continue;					
				}
				//设置闹钟
				Log.d("openAlarm", "alarm time="+String.valueOf(alarmhour[i])+":"+String.valueOf(alarmmintue[i])+":"+alarmtext[i]+" :"+String.valueOf(alarmcode[i]));
				Intent intent = new Intent(mainInstance, CosReceiver.class);
			    // Plain clock slots repeat daily from the next occurrence of hour:minute.
			    // getTodayAt moves the first run to tomorrow once that time has passed.
			    Calendar cal = CosUtils.getTodayAt(alarmhour[i], alarmmintue[i]);
			    String data = String.valueOf(alarmcode[i])+":"+alarmtext[i];
				intent.putExtra("message", data);
				PendingIntent pi = PendingIntent.getBroadcast(mainInstance, alarmcode[i], intent, 0);
				AlarmManager am = (AlarmManager) mainInstance.getSystemService(Activity.ALARM_SERVICE);
				am.setRepeating(AlarmManager.RTC_WAKEUP, 
							   cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
							   pi);		
			}
		}
	}

	/**
	 * Cancels each slot by rebuilding the same broadcast PendingIntent it was scheduled with.
	 * Marker-99 slots are skipped because they never get an alarm.
	 */
	public void closeAlarm(){
		if (mainInstance != null){
			for (int i=0; i<alarmNum; i++){
				if (alarmhour[i] == 99) continue;
				String data = String.valueOf(alarmcode[i])+":"+alarmtext[i];
				Log.d("closeAlarm", "alarm i="+String.valueOf(i)+":"+data);
				Intent intent = new Intent(mainInstance, CosReceiver.class);
				intent.putExtra("message", data);
				PendingIntent pi = PendingIntent.getBroadcast(mainInstance, alarmcode[i], intent, 0);
				AlarmManager am = (AlarmManager) mainInstance.getSystemService(Activity.ALARM_SERVICE);
				am.cancel(pi);
			}
		}
	}
	
}
