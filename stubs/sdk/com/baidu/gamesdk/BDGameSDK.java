/*
 * Stand-in for the sign-in and billing SDK, which no registry serves: no server is reached.
 * It signs in only the account that a test or the launcher hands it with setAccount, answers
 * every payment as unpaid unless a test's own call to setPaid says otherwise, and keeps the
 * listeners it is given so that a test can fire them.
 */
package com.baidu.gamesdk;

import android.app.Activity;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {

	private static int initFailures = 0;
	private static String accountUid;
	private static String accountToken;
	private static boolean logined = false;
	private static boolean paid = false;

	public static boolean floatViewShown = false;
	public static PayOrderInfo lastOrder;
	public static IResponse<Void> changeAccountListener;
	public static IResponse<Void> sessionInvalidListener;

	/** The account that login signs in; null hands none, and login then fails. */
	public static void setAccount(String uid, String token) {
		accountUid = uid;
		accountToken = token;
	}

	/** The next count inits answer a failure. */
	public static void setInitFailures(int count) {
		initFailures = count;
	}

	/** Whether pay answers paid; it answers unpaid until this is called. */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		if (initFailures > 0) {
			initFailures--;
			response.onResponse(-1, "init failed", null);
		} else {
			response.onResponse(0, "init success", null);
		}
	}

	/**
	 * Shows no announcement, unlike the SDK.
	 */
	public static void getAnnouncementInfo(Activity activity) {
	}

	/**
	 * Opens no sign-in screen, unlike the SDK, and answers before it returns.
	 */
	public static void login(IResponse<Void> response) {
		logined = accountUid != null;
		if (logined) {
			response.onResponse(0, "login success", null);
		} else {
			response.onResponse(-20, "no account", null);
		}
	}

	public static boolean isLogined() {
		return logined;
	}

	public static String getLoginUid() {
		return logined ? accountUid : null;
	}

	public static String getLoginAccessToken() {
		return logined ? accountToken : null;
	}

	public static void logout() {
		logined = false;
	}

	public static void showFloatView(Activity activity) {
		floatViewShown = true;
	}

	public static void closeFloatView(Activity activity) {
		floatViewShown = false;
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void pay(PayOrderInfo order, String extInfo, IResponse<PayOrderInfo> response) {
		lastOrder = order;
		if (paid) {
			response.onResponse(0, "paid", order);
		} else {
			response.onResponse(-30, "unpaid", order);
		}
	}
}
