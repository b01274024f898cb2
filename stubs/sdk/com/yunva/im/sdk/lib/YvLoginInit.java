/* Stand-in for the voice SDK, which no registry serves: it only holds the context that the game gives it. */
package com.yunva.im.sdk.lib;

import android.app.Application;
import android.content.Context;

public class YvLoginInit {

	public static Context context;

	public static void initApplicationOnCreate(Application app, String id) {
	}
}
