/*
 * Checks the SDK side of the game as the engine asks for it: sign-in with device info, pay,
 * logout, the session-expired and account-switch listeners, and role reports. Each request is
 * played by setting ShadowJniLib.dlgMode before a frame, and what the app hands back is read from
 * the shadow's lists and from BDGameSDK's fields.
 */
package com.example.easyplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class SdkTest extends GameTestBase {

	/**
	 * Mode 1 on a frame after the engine starts, with an account ready, plays a successful
	 * sign-in.
	 */
	private void signIn() throws Exception {
		BDGameSDK.setAccount("10001", "token-10001");
		startEngine();
		ShadowJniLib.dlgMode = 1;
		frame();
	}

	@Test
	public void engineSignInSavesTheDeviceAndLogsIn() throws Exception {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		signIn();

		// Device info is saved on sign-in: the phone's device id, the SDK level, and the
		// manufacturer followed by the model.
		assertEquals("860000000000001", ShadowJniLib.device.get("id"));
		assertEquals(String.valueOf(Build.VERSION.SDK_INT), ShadowJniLib.device.get("version"));
		assertEquals(Build.MANUFACTURER + Build.MODEL, ShadowJniLib.device.get("type"));
		// The login string holds two leading fields this test does not set, then the user id and
		// the token.
		assertEquals(Collections.singletonList("12 4 10001 token-10001"), ShadowJniLib.logins);
		assertTrue(BDGameSDK.floatViewShown);

		// A frame with no new request must not log in again.
		frame();
		assertEquals("one request gives one login", 1, ShadowJniLib.logins.size());

		ShadowJniLib.device.clear();
		// Mode 3 logs in again but saves no device info.
		ShadowJniLib.dlgMode = 3;
		frame();
		assertEquals(2, ShadowJniLib.logins.size());
		assertTrue("mode 3 saves no device info", ShadowJniLib.device.isEmpty());
	}

	@Test
	public void signInWithNoAccountGivesTheEngineNoLogin() throws Exception {
		startEngine();
		ShadowJniLib.dlgMode = 1;
		frame();

		// Without an account a device id is still saved, but no login reaches the engine.
		assertEquals("imeinull", ShadowJniLib.device.get("id"));
		assertTrue(ShadowJniLib.logins.isEmpty());
	}

	@Test
	public void payBuildsTheOrderAndFinishesTheChargeOnlyWhenPaid() throws Exception {
		signIn();
		ShadowJniLib.order = "order-7";
		ShadowJniLib.billTitle = "60 gems";
		// 6.9 coins become 600 cents: the fraction is dropped before the price is turned into
		// cents.
		ShadowJniLib.coins = 6.9f;
		ShadowJniLib.dlgMode = 4;
		frame();

		PayOrderInfo order = BDGameSDK.lastOrder;
		assertEquals("order-7", order.getCooperatorOrderSerial());
		assertEquals("60 gems", order.getProductName());
		assertEquals("whole coins, in cents", 600, order.getTotalPriceCent());
		assertEquals(1, order.getRatio());
		// An unpaid order leaves the charge unfinished; the same request once paid finishes it.
		assertEquals("unpaid", 0, ShadowJniLib.chargeFinished);

		BDGameSDK.setPaid(true);
		ShadowJniLib.dlgMode = 4;
		frame();
		assertEquals(1, ShadowJniLib.chargeFinished);
	}

	@Test
	public void logoutAndForcedLogoutFollowTheReloginRule() throws Exception {
		signIn();
		// Mode 10 logs out of the SDK and hides the float view; the relogin request reaches the
		// engine on the next frame.
		ShadowJniLib.dlgMode = 10;
		frame();
		assertFalse(BDGameSDK.isLogined());
		assertFalse(BDGameSDK.floatViewShown);
		frame();
		assertEquals("a player's logout asks the engine to log in again", Arrays.asList(false), ShadowJniLib.relogins);

		((Handler) field(activity, GameActivity.class, "handler")).sendEmptyMessage(60001);
		// The message sent to the activity's private handler plays what the test names a forced
		// logout: it adds no relogin request and sets bRValue.
		idle();
		frame();
		assertEquals("a forced logout does not", 1, ShadowJniLib.relogins.size());
		assertTrue(GameActivity.gameGlobal.bRValue);
	}

	@Test
	public void expiredSessionAndAccountSwitchSendTheLoginAgain() throws Exception {
		signIn();
		// An expired session posts the warning and a fresh login with the same account, and the
		// engine gets one relogin request with false.
		BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
		idle();
		// Shown by hand so warning() can read its message.
		GameActivity.outgameAlertDialog.show();
		assertEquals("账号在其它地方登陆", warning());
		frame();
		assertEquals(Arrays.asList(false), ShadowJniLib.relogins);
		assertEquals(Arrays.asList("12 4 10001 token-10001", "12 4 10001 token-10001"), ShadowJniLib.logins);

		BDGameSDK.setAccount("20002", "token-20002");
		// An account switch sends the new account's login to the engine.
		BDGameSDK.changeAccountListener.onResponse(0, "", null);
		idle();
		assertEquals("12 4 20002 token-20002", ShadowJniLib.logins.get(2));
	}

	@Test
	public void roleReportsFollowTheEngine() throws Exception {
		startEngine();
		// Level 5 is only recorded; the rise to 6 reports uplevel, and the new-role and enter-game
		// flags each report once and are answered with flag 1.
		ShadowJniLib.roleLevel = 5;
		frame();
		ShadowJniLib.roleLevel = 6;
		ShadowJniLib.newRole = true;
		ShadowJniLib.enterGame = true;
		frame();
		frame();

		List<String> reports = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDK")) {
			// Messages starting with sdk-- are skipped, leaving only the role reports.
			if (!item.msg.startsWith("sdk--")) {
				reports.add(item.msg);
			}
		}
		assertEquals("the first rise only records the level", Arrays.asList("uplevel ", "createRoleInfo ", "enterGameRole ",
				"roleId=,roleName=,roleLevel=6,zoneId=0,zoneName="), reports);
		assertEquals(1, ShadowJniLib.newRoleFlag);
		assertEquals(1, ShadowJniLib.enterGameFlag);
	}
}
