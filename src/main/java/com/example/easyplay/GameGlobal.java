package com.example.easyplay;

/**
 * Flags shared across threads through the single GameActivity.gameGlobal instance.
 */
public class GameGlobal {	 

	public boolean SurfaceCreated=false;
	// for pause
    public boolean bGamePause = false;
    //for copy file
	public boolean bCopyToSd = false;
    //check mocos setup over
    public boolean bCheckSetupOver=false;
    //重新登陆
    public boolean bRelogin=false;
    //判断退出登录是强制退出还是重复登录
    public boolean bRValue=true;
    //判断SDK初始化是否成功
    public boolean bInitSdk=false;
    //进入游戏
    public boolean bEnterGame = false;
    //加载完成
    public boolean bLoadOk = false;
    
}
