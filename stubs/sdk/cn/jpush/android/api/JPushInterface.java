/*
 * Stand-in for the push SDK, which no registry serves: no server is reached. It keeps its state,
 * the alias and the tags it is given, and answers each registration as done (code 0).
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	public static boolean paused = false;
	public static String alias;
	public static Set<String> tags;

	/**
	 * Starts no push service here, unlike the SDK.
	 */
	public static void init(Context context) {
	}

	public static void onPause(Context context) {
		paused = true;
	}

	public static void onResume(Context context) {
		paused = false;
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags,
			TagAliasCallback callback) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
		callback.gotResult(0, alias, tags);
	}
}
