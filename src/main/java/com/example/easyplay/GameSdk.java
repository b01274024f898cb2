/*
 * Wraps the game SDK for one activity and reports results to the main thread as Message codes
 * through the handler given to the constructor. The constructor stores the activity and handler,
 * then starts SDK initialization, whose callback sets GameActivity.gameGlobal.bInitSdk and posts
 * 30004 on success or 30005 on failure. login() registers the account-switch and session-invalid
 * listeners once per process, then starts the login request. Login and session callbacks change
 * the shared bRelogin and bRValue flags, which JniLib.onLogic polls on each frame. pay() builds an
 * order from native getters and, on result code 0, calls JniLib.ChargeFinish.
 */
package com.example.easyplay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

/**
 * 游戏SDK类
 */
public class GameSdk 
{
	
	/**
	 * Static, so the two listeners are registered once per process even if several GameSdk objects
	 * call login().
	 */
	private static boolean initListener = false;
	// 主Activity的实例
	public Activity mainInstance;
	private Handler outHandler = null; // 接收SDK消息的Handler
	
	/**
	 * Marks a login request in flight. It is set in sdkLogin and cleared at the end of the login
	 * and account-switch callbacks for every result code.
	 */
	private boolean bLoging = false;
	
	public GameSdk(Activity main,Handler mainhandler) 
    {	
		mainInstance = main;
		// Assigned before sdkinit() runs, because the init callback sends its result through
		// outHandler.
		outHandler = mainhandler;
		//初始化
		sdkinit();
	}
	
	/*************** SDK 回调 ***************/
	/**
	 * 初始化SDK并处理初始化回调.
	 */
	public void sdkinit()
	{

		// A fresh settings object is built on each call and handed to BDGameSDK.init together with
		// the activity.
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		// 设置appid
		mBDGameSDKSetting.setAppID(0);
		// 设置appKey
		mBDGameSDKSetting.setAppKey("YOUR_APP_KEY");
		// 设置域名信息
		mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		// 设置横竖屏信息
		BDGameSDKSetting.Orientation mOrientation = BDGameSDKSetting.Orientation.PORTRAIT;
		mBDGameSDKSetting.setOrientation(mOrientation);

		// 执行sdk初始化操作
		BDGameSDK.init(mainInstance, mBDGameSDKSetting,
				new IResponse<Void>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						// 获得公告信息
						BDGameSDK.getAnnouncementInfo(mainInstance);
	
						// One Message is created before the switch and sent by whichever branch
						// runs, so exactly one of 30004 or 30005 is posted per init callback.
						Message outmsg = new Message();
						switch (resultCode) {
						case 0:
							Log.d("SDK","sdk-- init success");
							// Once this flag is set, JniLib.GameRender starts calling onLogic on
							// every frame.
							GameActivity.gameGlobal.bInitSdk = true;
							
							outmsg.what = 30004;
							outHandler.sendMessage(outmsg);
							
							break;
						default:
							Log.d("SDK","sdk-- init fail");
							outmsg.what = 30005;
							outHandler.sendMessage(outmsg);
							
							break;
						}
					}
				});
	}
	/**
	 * 悬浮窗的切换帐号回调接口.
	 */
	private void setSuspendWindowChangeAccountListener() {
		Log.d("SDK", "suspend window change account");
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// Set for every result code, including codes that reach the empty default branch.
				// The next onLogic pass calls nativeRelogin(false) and clears the flag.
				GameActivity.gameGlobal.bRelogin = true;
				switch (resultCode) {
				case 0:
					Log.d("SDK",
							"sdk-- switch uid =" + BDGameSDK.getLoginUid()
									+ ",token="
									+ BDGameSDK.getLoginAccessToken());
					onLogin();
					break;
				// A switch result of -21 goes through onLogout, which only updates the shared
				// relogin flags.
				case -21:
					Log.d("SDK", "sdk-- switch account-login fail");
					onLogout();
					break;
				default:
					break;
				}
				bLoging = false ;
			}
		});
	}
	/**
	 * 会话失效回调.
	 */
	private void setSessionInvalidListener() {

		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// Other result codes are ignored. On 0, bRelogin is consumed by JniLib.onLogic,
				// and 30006 is also posted to the main thread.
				if (resultCode == 0) {
					Log.d("SDK", "sdk-- session invalid");
					
					GameActivity.gameGlobal.bRelogin = true;
					Message outmsg = new Message();
					outmsg.what = 30006;
					outHandler.sendMessage(outmsg);
				}
			}
		});
	}
	
	/*************** UI ***************/
	/**
	 * 登陆成功后把uid和token发给主线程
	 */
	public void onLogin()
	{
        // Nothing is sent when the SDK reports no login, so callers may invoke this
        // unconditionally.
        if (BDGameSDK.isLogined())
        {
        	
    		// Three messages share what 20002 and are told apart by arg1: 1 carries the uid, 2 the
    		// access token, and 6 has no obj. They are queued in that order on the same handler.
    		Message outmsg = new Message();
    		outmsg.what = 20002;
    		outmsg.arg1 = 1 ;
    		outmsg.obj = BDGameSDK.getLoginUid();
    		outHandler.sendMessage(outmsg);
    		
    		Message outmsg1 = new Message();
    		outmsg1.what = 20002;
    		outmsg1.arg1 = 2 ;
    		outmsg1.obj = BDGameSDK.getLoginAccessToken();
    		outHandler.sendMessage(outmsg1);
    		
    		Message outmsg2 = new Message();
    		outmsg2.what = 20002;
    		outmsg2.arg1 = 6 ;
    		outHandler.sendMessage(outmsg2);
        	
        } 
	}
	
	private void sdkLogin()
	{
		bLoging = true ;
		BDGameSDK.login(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				Log.d("SDK","sdk-- this resultCode is " + resultCode);
				switch (resultCode) {
				// 登录成功的状态码
				case 0:
					// 登录成功后弹出悬浮窗
					BDGameSDK.showFloatView(mainInstance);
					Log.d("SDK", "sdk-- uid =" + BDGameSDK.getLoginUid()
							+ ",token=" + BDGameSDK.getLoginAccessToken());

					// onLogin checks isLogined again before sending the uid and token messages.
					onLogin();
					break;
				// Any non-zero login result sends no message; only bLoging is cleared below.
				default:
					break;
				}
				bLoging = false ;
			}
		});
	}
	public void login()
	{
		Log.d("SDK","login ");
		
		// Only the first call registers the listeners; every call then starts a new SDK login.
		if(initListener == false)
		{
			// 悬浮窗的切换帐号回调接口
			setSuspendWindowChangeAccountListener();
			// 会话失效回调
			setSessionInvalidListener();
			
			initListener = true ;
		}
		sdkLogin();
	}
	
	/**
	 * 登出
	 */
	private void onLogout()
	{
        // The first logout, while bRValue is false, only sets bRValue. Later logouts set bRelogin,
        // and onLogic consumes it and sets bRValue back to true.
        if(GameActivity.gameGlobal.bRValue)
        {
        	GameActivity.gameGlobal.bRelogin = true;
        }
        else
        {
            GameActivity.gameGlobal.bRValue = true;
        }
	}
	
	public void logout()
	{
		Log.d("SDK","LoginOut ");
		
		// The float view is closed before the SDK logout, because closeFloatView acts only while
		// BDGameSDK.isLogined() returns true.
		closeFloatView();
		BDGameSDK.logout();
		
		// 登出
		onLogout();
	}
	
	private void closeFloatView() {
		if (BDGameSDK.isLogined()) {
			BDGameSDK.closeFloatView(mainInstance);
		}
	}
	
	public void exit() {
		closeFloatView();

	}
	
	public void pay()
	{
		PayOrderInfo payOrderInfo = buildOrderInfo();
		if (payOrderInfo != null)
		{
			// The log line reads the same native order fields that buildOrderInfo used, plus role
			// id, product id and uid.
			Log.d("SDK", "ucSdkPay order:" + JniLib.GetOrder() +
					";roleid:"+ JniLib.nativeGetAccount() + ";amount:"+ 
					String.valueOf(JniLib.GetCoins()) +";product:"+ JniLib.nativeGetProductId()+
					";uid:"+JniLib.nativeGetUid());

			// Only result code 0 triggers JniLib.ChargeFinish; other codes are logged and
			// otherwise ignored.
			BDGameSDK.pay(payOrderInfo, null, new IResponse<PayOrderInfo>() {
				@Override
				public void onResponse(int resultCode, String resultDesc,
						PayOrderInfo extraData) {
					Log.d("pay", "pay result " + String.valueOf(resultCode));
					switch (resultCode) {
						case 0:
							JniLib.ChargeFinish();
							break;
						default:
							break;
					}
					
				}
			});
		}
	}
	
	private PayOrderInfo buildOrderInfo() {
		
		int ratio = 1; // 游戏币的兑换比例
		PayOrderInfo payOrderInfo = new PayOrderInfo();
		payOrderInfo.setCooperatorOrderSerial(JniLib.GetOrder());
		payOrderInfo.setProductName(JniLib.GetBillTitle());
		// The float coin count is cast to long before multiplying, so the fraction is dropped: 6.5
		// coins becomes 6, then 600 cents.
		payOrderInfo.setTotalPriceCent((long)JniLib.GetCoins() * 100L);
		payOrderInfo.setRatio(ratio);
		return payOrderInfo;
	}
	
	public void uplevel()
	{
		Log.d("SDK","uplevel ");
	}
	
	public void createRoleInfo()
	{
		Log.d("SDK","createRoleInfo ");
	}
	
	public void enterGameRole()
	{
		Log.d("SDK","enterGameRole ");
		
		// Entering the game role only logs the role data read from the native side.
		setRoleData();
	}
	
	public void setRoleData()
	{
		// Each getter is a fresh native call, made here only to build the log line.
		Log.d("SDK","roleId="+JniLib.GetAccount()+",roleName="+JniLib.GetRoleName()+
				",roleLevel="+String.valueOf(JniLib.GetRoleLevel())+
				",zoneId="+String.valueOf(JniLib.GetZoneID())+",zoneName="+JniLib.GetZoneName());
		
	}
	/*************** end ***************/

}
