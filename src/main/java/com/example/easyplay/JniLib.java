/*
 * Static bridge between Java and the native easy_play library; loading the class loads both native
 * libraries before any native method can run. Most public methods are thin wrappers that pass
 * their arguments straight to a native method. GameRender is the per-frame entry point: once the
 * SDK is initialized it runs onLogic, then asks for the text input dialog when native code shows a
 * text field, renders, and posts 50001 after the first frame. onLogic turns native state and the
 * flags in GameActivity.gameGlobal, which GameSdk callbacks set, into Messages for
 * GameActivity.outhandler. These cover relogin, platform dialog mode, role level-up, creation and
 * game entry, and push settings changes.
 */
package com.example.easyplay;

import android.content.res.AssetManager;
import android.os.Message;
import android.util.Log;

import java.io.File;

public class JniLib 
{
	// 加载sdk和底层的easy_play的库文件
	 static
	 {
		 // Both libraries load in the static initializer, YvImSdk first. A missing library makes
		 // System.loadLibrary throw UnsatisfiedLinkError when the class is first used.
		 System.loadLibrary("YvImSdk");	// 加载YvImSdk的库文件
		 System.loadLibrary("easy_play");	// 加载easyplay的库文件
	 }

	 // 定义游戏等级
	 public static int nRoleLeve = 1;
	 
	 /**
	  * Last push on/off state sent to the main thread; onLogic compares it with nativeGetOnoff on
	  * each pass.
	  */
	 public static boolean bOnoff = false;
	 
	 /**
	  * Stays false until the first push message is posted, so the first pass with push allowed
	  * always reports.
	  */
	 public static boolean bInitPush = false;
	 
	 /**************************游戏底层的函数******************************************/
	 
	/**
	 * 初始化游戏信息，供游戏底层最后调用，注册到游戏底层的系统中
	 * @param width: 宽
	 * @param height: 高
	 * @param assetManager：资产管理器
	 */
	 public static void GameInit(int width, int height, AssetManager assetManager,int pid,String szVerion)
	 {
		nativeGameInit(width, height,assetManager,pid,szVerion);
	 }
	 
	/**
	 * 初始化游戏的信息环境，为游戏保存信息
	 */
	public static void InitGameEnv(int width, int height, AssetManager assetManager,int pid,String szVerion)
	{
		// The path gets a trailing separator: curSDPath "/sdcard" with gamedir "game" gives
		// "/sdcard/game/".
		String appPath = GameActivity.curSDPath + File.separator
				+ GameActivity.gamedir + File.separator;
		Log.d("initGameEnv curSDPath:", GameActivity.curSDPath);
		Log.d("initGameEnv loadinigamedir:", GameActivity.gamedir);
		// A null AssetManager is only logged here and is still passed on to native initialization.
		if (assetManager == null)
		{
			Log.d("initGameEnv assetManager:", "false");
		}
		else
		{
			Log.d("initGameEnv assetManager:", "true");
		}
		
		// The app path is set before GameInit, so native initialization runs with the path already
		// in place.
		SetGameAppPath(appPath);
		JniLib.GameInit(width, height, assetManager,pid,szVerion);
	}
	
	/**
	 * 游戏副本路径设置
	 * @param _appPath  :游戏路径
	 */
	public static void SetGameAppPath(String _appPath)
	{
		nativeSetGameAppPath(_appPath);
	}
	
	/**
	 * 当游戏被暂停
	 */
	public static void OnGamePause()
	{
		nativeOnGamePause();
	}
	
	/**
	 * 恢复当前的游戏
	 */
	public static void OnGameResume()
	{
		nativeOnGameResume();
	}
	
	public static void onLogic()
	{
		// bRelogin comes from GameSdk callbacks. Here it triggers a native relogin without the
		// login screen, is cleared so it fires once, sets bRValue, and posts 41001.
		if(GameActivity.gameGlobal.bRelogin)
		{
			nativeRelogin(false);			
			GameActivity.gameGlobal.bRelogin = false;
			GameActivity.gameGlobal.bRValue = true;
			
			Message msg = new Message();
			msg.what = 41001;
			GameActivity.outhandler.sendMessage(msg);			
		}
		
		// 通知主线程显示对应模式的平台对话框
		if( JniLib.nativeGetPlatformDlgMode() == 1 )
        {
        	Message msg = new Message();
            msg.what = 20001;
            msg.arg1 = 1;
            GameActivity.outhandler.sendMessage(msg);
        }
		if( JniLib.nativeGetPlatformDlgMode() == 3 )
        {
			Message msg = new Message();
            msg.what = 20001;
            msg.arg1 = 3;
            GameActivity.outhandler.sendMessage(msg);
        }
    	if( JniLib.nativeGetPlatformDlgMode() == 4 )
    	{
			Message msg = new Message();
            msg.what = 20001;
            msg.arg1 = 4;
            GameActivity.outhandler.sendMessage(msg);
    	}  
    	if( JniLib.nativeGetPlatformDlgMode() == 10 )
    	{
			Message msg = new Message();
            msg.what = 20001;
            msg.arg1 = 10;
            GameActivity.outhandler.sendMessage(msg);
    	}  
    	
    	// The mode is reset after the checks, so the same dialog request is not posted again on
    	// the next frame.
    	JniLib.nativeInitPlatformDlgMode();     
    	
    	// The first rise from the starting level 1 is not reported. From level 1 to 5, no message
    	// is sent and nRoleLeve becomes 5; from 5 to 6, 30001 with arg1 1 is sent.
    	if( JniLib.nativeGetRoleLevel() > nRoleLeve )
    	{
    		// 角色升级
    		if( nRoleLeve > 1 )
    		{
    			Message msg = new Message();
                msg.what = 30001;
                msg.arg1 = 1;
                GameActivity.outhandler.sendMessage(msg);
    		}
    		nRoleLeve = JniLib.nativeGetRoleLevel();
    	}
    	
    	// Role events share what 30001 and differ by arg1: 1 is level-up, 2 is new role, 3 is
    	// entering the game. Each event is followed by its native Inc flag call.
    	if(JniLib.nativeIsNewRole())
    	{
    		// 角色创建
    		Message msg = new Message();
            msg.what = 30001;
            msg.arg1 = 2;
            GameActivity.outhandler.sendMessage(msg);
    		
    		JniLib.nativeIncNewRoleFlag();
    	}
    	
    	if(JniLib.nativeIsEnterGame())
    	{
    		// 角色进入游戏
    		Message msg = new Message();
            msg.what = 30001;
            msg.arg1 = 3;
            GameActivity.outhandler.sendMessage(msg);
    		
    		JniLib.nativeIncEnterGameFlag();
    	}
    	// 推送设置首次初始化或发生变化时通知主线程
    	if(JniLib.nativeIsCanPush()&&(!bInitPush || IsChange() == 1 || nativeGetOnoff() != bOnoff))
    	{
    		Message msg = new Message();
            msg.what = 40001;
            msg.arg1 = 1;
            GameActivity.outhandler.sendMessage(msg);
    		
    		// The state just reported is cached so an unchanged on/off value does not post again.
    		bOnoff = nativeGetOnoff();
    		bInitPush = true;        
    	}  
	}
	
	public static void GameRender() 
	{
		// onLogic is skipped until GameSdk's init callback succeeds and sets bInitSdk.
		if(GameActivity.gameGlobal.bInitSdk)
		{
			onLogic();
		}
		// The isShowing check keeps message 999 from being posted on every frame while the input
		// dialog is open.
		if( nativeIsTextFieldVisiable() && !GameActivity.inputAlertDialog.isShowing() )
        {
            Message msg = new Message();
            msg.what = 999;
            msg.arg1 = 0;
            msg.arg2 = 0;
            
            // arg1 is 1 for a password field. arg2 is 0 for any text, 1 for letters only and 2 for
            // digits only; the digit check runs last, so it wins if both report true.
            if( IsPasswordText() )
            	msg.arg1 = 1;
            if( UseOnlyLettersKeyboard()  )
            	msg.arg2 = 1;
            if( UseOnlyNumKeyboard()  )
            	msg.arg2 = 2;
            
        	msg.obj = GetTextFieldString();
            GameActivity.outhandler.sendMessage(msg);
        }
		
		// Native rendering runs after the logic and input polling for the same frame.
		nativeGameRender();
		
		// bLoadOk makes 50001 post exactly once, after the first frame has rendered.
		if(!GameActivity.gameGlobal.bLoadOk)
		{
	        Message msg = new Message();
			msg.what = 50001;
			GameActivity.outhandler.sendMessage(msg);
	        GameActivity.gameGlobal.bLoadOk = true;
		}
	}

	/**
	 * 游戏初始化
	 * @param width：游戏窗口的Width 
	 * @param height： 游戏窗口的height
	 */
	private static native void nativeGameInit(int width, int height, AssetManager assetManager,int pid,String szVerion);
	
	/**
	 * 设置游戏路径
	 * @param path：游戏路径
	 */
	private static native void nativeSetGameAppPath(String path);
	
	/**
	 *  游戏暂停时的消息
	 */
	private static native void nativeOnGamePause();
	
	/**
	 * 游戏恢复时的消息
	 */
	private static native void nativeOnGameResume();
	
	/**
	 * 游戏视图函数
	 */
	private static native void nativeGameRender();

	/**************************游戏底层的游戏触摸事件输入******************************************/
	// 触摸按下事件
	public static void handleActionDown( int pID, float pX, float pY ){

		// Down and up events pass a single pointer id and position. Cancel and move pass parallel
		// arrays, where the same index refers to the same pointer.
		nativeTouchesBegin( pID, pX, pY );

	}

	// 触摸松开事件
	public static void handleActionUp( int pID, float pX, float pY ){

		nativeTouchesEnd( pID, pX, pY );

	}

	// 触摸取消事件
	public static void handleActionCancel( int[] pIDs, float[] pXs, float[] pYs ){

		nativeTouchesCancel( pIDs, pXs, pYs );

	}

	// 触摸移动事件
	public static void handleActionMove( int[] pIDs, float[] pXs, float[] pYs ){

		nativeTouchesMove( pIDs, pXs, pYs );

	}
	
	/**************************游戏底层的重力加速度计输入******************************************/
	public static void OnSensorChanged(float pX, float pY, float pZ, long pTimestamp) 
	{
		// The sensor timestamp is passed through unchanged with the three axis values.
		nativeOnSensorChanged(pX, pY, pZ, pTimestamp);
	}
	

	/**
	 * 将平台上的多个边界对象的多点触摸屏幕的事件交给底层进行处理 pIDs：触摸屏事物id pXs：触摸屏幕的x对象
	 * pYs：触摸屏幕的Y对象 可以接收多个事物，这个是为了兼容多点触摸操作
	 *
	 * @param pIDs
	 *            :触摸屏事物id
	 * @param pXs
	 *            ：触摸屏幕的x对象
	 * @param pYs
	 *            ：触摸屏幕的Y对象
	 */
	// 多点触摸取消事件
	private static native void nativeTouchesCancel(int[] pIDs, float[] pXs,
			float[] pYs);

	// 多点触摸移动事件
	private static native void nativeTouchesMove(int[] pIDs, float[] pXs,
			float[] pYs);

	private static native void nativeTouchesEnd(int pID, float pX, float pY);

	private static native void nativeTouchesBegin(int pID, float pX, float pY);

	private static native void nativeOnSensorChanged(float pX, float pY, float pZ, long pTimestamp);

	/**************************游戏底层的游戏对话键盘编辑接******************************************/
	public static boolean SetETC1TextureInfo(String _textureFile, int width,
			int height, byte[]  data, int dataLength) 
	{
		// Returns the boolean result of the native call unchanged.
		return nativeSetETC1TextureInfo(_textureFile, width, height, data, dataLength);
	}
	
	private static native boolean nativeSetETC1TextureInfo(String textureFile,
			int width, int height, byte[]  data, int dataLength);
	
	public static void InitBitmapDC(int pWidth, int pHeight, byte[] pPixels) 
	{
		nativeInitBitmapDC(pWidth, pHeight, pPixels);
	}
	
	private static native void nativeInitBitmapDC(int width, int height,byte[] pixels);
	
	public static void SetEditTextDialogResult(byte[] pBytes) 
	{
		// The edit dialog result is handed over as raw bytes; any encoding is left to the caller
		// and native code.
		nativeSetEditTextDialogResult(pBytes);
		
	}
	private static native void nativeSetEditTextDialogResult(byte[] bytes);
	
	/**
	 * 是否可以打开键盘
	 * @return
	 */
	public static boolean IsTextFieldVisiable()
	{
		return nativeIsTextFieldVisiable();
	}
	private static native boolean nativeIsTextFieldVisiable();
	
	/**
	 * 设置打开或关闭键盘的文本框
	 * @param bVisible
	 */
	public static void SetTextFieldVisible(boolean bVisible)
	{
		// The native method returns a boolean, which this wrapper discards.
		nativeSetTextFieldVisible(bVisible);
	}
	
	private static native boolean nativeSetTextFieldVisible(boolean bVisible);
	
	/**
	 * 设置键盘文本缓存
	 * @param _inputtext
	 */
	public static void SetTextFieldString(String _inputtext)
	{
		nativeSetTextFieldString(_inputtext);
	}
	
	private static native void nativeSetTextFieldString(String _text);
	
	/**
	 * 监听键盘的编辑情况
	 * @return
	 */
	public static String GetTextFieldString()
	{
		return nativeGetTextFieldString();
	}
	
	private static native String nativeGetTextFieldString();
	
	/**
	 * 文本框是否为密码框
	 * @return
	 */
	public static boolean IsPasswordText()
	{
		return nativeIsPasswordText();		
	}
	
	private static native boolean nativeIsPasswordText();
	
	/**
	 * 是否对键盘只能进行字符的编辑
	 * @return
	 */
	public static boolean UseOnlyLettersKeyboard()
	{
		return nativeUseOnlyLettersKeyboard();
	}
	
	private static native boolean nativeUseOnlyLettersKeyboard();
	
	/**
	 * 是否键盘上是否只能输入数字
	 * @return
	 */
	public static boolean UseOnlyNumKeyboard()
	{
		return nativeUseOnlyNum();
	}
	
	private static native boolean nativeUseOnlyNum();
	
	/**
	 * 获取键盘编辑框的编辑长度
	 * @return
	 */
	public static int GetTextFieldMaxLength()
	{
		return nativeTextFieldLength();
	}
	
	private static native int nativeTextFieldLength();	
	
	// 程序恢复时处理
	public static void OnRestart()
	{
		nativeOnRestart();
	}
	private static native void nativeOnRestart();
	// 是否处理按键恢复事件
	public static boolean isRestart()
	{
		return nativeIsRestart();
	}
	private static native boolean nativeIsRestart();
	
	// 得到当前的游戏对话框的类型
	public static int GetPlatformDlgMode()
	{
		return nativeGetPlatformDlgMode();
	}
	/**
	 * Declared public, so onLogic calls it directly instead of through GetPlatformDlgMode.
	 */
	public static native int nativeGetPlatformDlgMode();	
	
	// 初始化 初始化自定义平台凭的状态
	public static void InitPlatformDlgMode()
	{
		nativeInitPlatformDlgMode();
	}
	public static native void nativeInitPlatformDlgMode();	
	
	// ChargeFinish 充值已结束，通知游戏端处理
	public static void ChargeFinish()
	{
		nativeChargeFinish();
	}
	
	public static native void nativeChargeFinish();	
	
	// 重登陆 要正常进入登陆模式和不登陆模式
	public static void Relogin(boolean bShowLogin)
	{
		// onLogic calls the native method with false; this wrapper lets callers choose whether the
		// login screen is shown.
		nativeRelogin(bShowLogin);
	}
	public static native void nativeRelogin(boolean reLogin);	
	
	// 是否是新角色 是返回真，否返回假
	public static boolean IsNewRole()
	{
		return nativeIsNewRole();
	}
	public static native boolean nativeIsNewRole();
	
	// 是否是进入游戏
	public static boolean IsEnterGame()
	{
		return nativeIsEnterGame();
	}
	public static native boolean nativeIsEnterGame();
	
	// 进入新角色标志设置
	public static void IncNewRoleFlag()
	{
		nativeIncNewRoleFlag();
	}
	public static native void nativeIncNewRoleFlag();
	
	//进入游戏设置
	public static void IncEnterGameFlag()
	{
		nativeIncEnterGameFlag();
	}
	public static native void nativeIncEnterGameFlag();
	
	// 得到角色名字
	public static String GetRoleName()
	{
		 return nativeGetRoleName();
	}
	public static native String nativeGetRoleName();
	
	// 得到角色等级
	public static int GetRoleLevel()
	{
		 return nativeGetRoleLevel();
	}
	public static native int nativeGetRoleLevel();
	
	// 得到服务器id
	public static int GetZoneID()
	{
		return nativeGetZoneID();
	}
	public static native int nativeGetZoneID();
	
	// 得到服务器名字
	public static String GetZoneName()
	{
		return nativeGetZoneName();
	}
	public static native String nativeGetZoneName();
	
	/******************** UID页签接口 *******************************/
	
	// 处理用户登录
	public static void UserLogin(int nChannel, int nPlatform,String userid,String token)
	{
		nativeUserLogin(nChannel, nPlatform,userid,token);
	}
	public static native void nativeUserLogin(int nChannel, int nPlatform,String userid,String token);
	
	public static String GetAccount()
	{
		 return nativeGetAccount();
	}
	public static native String nativeGetAccount();
	
	/**
	 * Has no Java wrapper; GameSdk.pay calls it directly for its log line.
	 */
	public static native String nativeGetUid();
	
	public static float GetCoins()
	{
		return nativeGetCoins();
	}
	/**
	 * Coins come back as a float; buildOrderInfo truncates the value before turning it into cents.
	 */
	public static native float nativeGetCoins();
	
	public static String GetOrder()
	{
		return nativeGetOrder();
	}
	public static native String nativeGetOrder();
	
	public static String GetBillTitle()
	{
		return nativeGetBillTitle();
	}
	public static native String nativeGetBillTitle();
	
	public static int GetVipLevel()
	{
		return nativeGetVipLevel();
	}
	public static native int nativeGetVipLevel();
	
	public static int GetCurMoney()
	{
		return nativeGetCurMoney();
	}
	public static native int nativeGetCurMoney();
	
	public static String GetProductId()
	{
		return nativeGetProductId();
	}
	public static native String nativeGetProductId();
	
	// 保存设备ID
	public static native void nativeSaveDeviceID(String deviceID);
	// 保存IOS 信息
	public static native void nativeSaveIOSDeviceType(String deviceType);

	public static native void nativeSaveIOSVersion(String version);
	
	public static native void nativeSaveIOSIDFAID(String idfaID);
	
	
	public static int GetPushOnoff(String key)
	{
		// The push getters below take a string key and forward it unchanged to the matching native
		// call.
		return nativeGetPushOnoff( key );
	}
	public static native int nativeGetPushOnoff(String key);
	
	
	public static int  IsIndexEnd()
	{
		return nativeIsIndexEnd();
	}
	
	public static native  int nativeIsIndexEnd();
	
	public static int IsChange()
	{
		// onLogic treats a return value of exactly 1 as a changed push setting.
		return nativeIsChange();
	}
	public static native int nativeIsChange();	
	
	public static int IsPushChange(String key)
	{
		return nativeIsPushChange( key );
	}
	public static native int nativeIsPushChange(String key);
	
	public static int GetPushTimepoint(String key)
	{
		return nativeGetPushTimepoint( key );
	}
	public static native int nativeGetPushTimepoint(String key);
	
	public static String GetPushDate(String key)
	{
		 return nativeGetPushDate( key );
	}	 
	public static native String nativeGetPushDate(String key);
	
	public static boolean GetOnoff()
	{
		return nativeGetOnoff();
	}
	/**
	 * onLogic compares this value with bOnoff to detect an on/off change.
	 */
	public static native boolean nativeGetOnoff();
	
	// 是否可以推送
	public static native boolean nativeIsCanPush();

	/**
	 * Declared without a Java wrapper; callers use the native method directly.
	 */
	public static  native void nativeExit();
	// 游戏中播放声音对外接口 是开关
	public  static native boolean nativeSoundState();
	
	// 得到声音的列表数量
    public  static native int nativeGetSoundCount( int _type );
	// 得到声音的列表名称 1为背景  2为效果
    public  static native String nativeGetSoundItem( int _type,int _index);
	// 清空声音列表 1为背景 2为效果
    public  static native void nativeClearSoundItemList( int _type);
    
    //判断游戏源码是否开启
    public  static native boolean nativeIsGameOn();
}
