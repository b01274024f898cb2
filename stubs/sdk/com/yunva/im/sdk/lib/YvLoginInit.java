/* Stand-in for the voice SDK, which no registry serves: it only keeps what it is given. */
package com.yunva.im.sdk.lib;

import android.app.Application;
import android.content.Context;

public class YvLoginInit {

	public static Context context;
	public static Application application;
	public static String appId;

	public static void initApplicationOnCreate(Application app, String id) {
		application = app;
		appId = id;
	}
}
