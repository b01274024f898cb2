/*
 * Turns the alarm broadcasts scheduled by CosAlarm into status-bar notifications. The "code:text"
 * message extra is split so the request code becomes the notification id and the text becomes both
 * the ticker and the body. Tapping the notification brings up the game's launcher activity. Any
 * exception, including one from a missing extra, is caught and only printed.
 */
package com.example.easyplay;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.wjmoshou.baidu.R;

public class CosReceiver extends BroadcastReceiver {

    @SuppressWarnings("deprecation")
	public void onReceive(Context context, Intent intent) {				
	    try {
	    	String data = intent.getStringExtra("message");
	    	Log.d("cos onReceive", data);
	    	
	    	String message="无尽魔兽";
	    	int notifyid=0;
		    String delims = "[:]";
		    // Only the first two colon-separated parts are used, so "14723:Hello" gives id 14723
		    // and text Hello, and any text after a second colon is dropped. Without a colon, the
		    // default text and id 0 are kept.
		    String[] split = data.split(delims);
		    if (split.length>1){
		    	notifyid = Integer.parseInt(split[0]);
		    	message=split[1];
		    }
	    	
	    	Log.d("cos onReceive", "message:"+message+" id:"+String.valueOf(notifyid));
	    	
	        NotificationManager mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);  
	        Notification notification = new Notification();
	        long when = System.currentTimeMillis();
	    	 //设置状态栏中的小图片，图片可以自己设置  
	        notification.icon = R.drawable.ic_launcher;  
	        //设置状态栏的显示的信息  
	        notification.tickerText = message;  
	          
	        //设置时间发生时间  
	        notification.when = when;  
	          
	        //Notification.FLAG_AUTO_CANCEL  该通知能被状态栏的清除按钮给清除掉  
	        //Notification.FLAG_NO_CLEAR      该通知不能被状态栏的清除按钮给清除掉  
	        //Notification.FLAG_ONGOING_EVENT 通知放置在正在运行  
	        //Notification.FLAG_INSISTENT  是否一直进行，比如音乐一直播放，知道用户响应  
	          
	        notification.flags = Notification.FLAG_AUTO_CANCEL;     
	        //DEFAULT_ALL     使用所有默认值，比如声音，震动，闪屏等等  
	        //DEFAULT_LIGHTS  使用默认闪光提示  
	        //DEFAULT_SOUNDS   使用默认提示声音  
	        //DEFAULT_VIBRATE  使用默认手机震动，需加上 <uses-permission android:name="android.permission.VIBRATE" /> 权限  
	        notification.defaults =Notification.DEFAULT_ALL;  
	        
	        //点击notification动作
	        Intent sendIntent = new Intent(); 
	        sendIntent.setComponent(new ComponentName("com.wjmoshou.baidu", "com.example.easyplay.GameActivity"));  
	        sendIntent.addCategory(Intent.CATEGORY_LAUNCHER); 
	        sendIntent.setAction(Intent.ACTION_MAIN);  
	        // With the launcher action and category, SINGLE_TOP reuses the activity if it is
	        // already on top instead of starting another copy.
	        sendIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
	        
	        // Request code 0 and flags 0 give every notification an equal PendingIntent, which is
	        // fine because all of them open the same activity.
	        PendingIntent pIntent = PendingIntent.getActivity(context, 0,sendIntent, 0);    
	        notification.setLatestEventInfo(context, "无尽魔兽", message, pIntent);    
	          
	        // Each alarm slot has its own id, so a slot's notification replaces only that slot's
	        // previous one.
	        mNM.notify(notifyid, notification); 
	    } 
	    catch (Exception ioe) {
	        ioe.printStackTrace();
	    }
	}

}
