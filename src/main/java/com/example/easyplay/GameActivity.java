/*
 * Boots the game: it reads the package version and manifest meta-data, creates the push, login and
 * SDK objects, checks storage, then hands installation to CosSetup and finally swaps the progress
 * layout for an OpenGL view. Objects given the instance handler (GameSdk, CosSetup, CosAlarm,
 * GameGLView) report back by posting Message codes. The handler then updates the progress bar and
 * text, drives SDK login, payment and role reporting, forwards login results to JniLib, and shows
 * error dialogs. The static outhandler accepts a subset of those codes plus a text-input request.
 * Much state is static so other classes can reach it, and mloadok gates pause, resume and
 * input-dialog behaviour until the game view is showing.
 */
package com.example.easyplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.wjmoshou.baidu.R;
import com.yunva.im.sdk.lib.YvLoginInit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("CutPasteId") public class GameActivity extends Activity {
	private GameGLView mGLView;
    public static GameActivity myself = null;
	
    /**
     * Becomes true only when GOTO_GAME_VIEW is handled; until then onPause and onResume leave the
     * GL view and music alone, and the input dialog's buttons do not call JniLib.
     */
    public boolean  mloadok    = false;
    /**
     * Shared 0 to 100 progress value written by the 777, 800 and 665 message cases; each of them
     * caps it at 100 before setting the bar.
     */
    public int      gamesetupprocess = 0;

	// 游戏数据目录
	public static String gamedir;
	/**
	 * Default storage root; createUserData joins it with gamedir, and onCheckDir treats the value
	 * "-1" as no usable storage.
	 */
	public static String curSDPath = "/storage/emulated/0";
	public static int    curMaxSDSize = 0;
	public static boolean   curAlreadySetup = false;
	/**
	 * Defaults only; getpackversioncode overwrites both from the package info during onCreate.
	 */
	public static String strVersion = "1.0.0";
	public static String strCode = "1.0.0";
	public static String yayaPath = "audio";
	public static String strUserData = "userdata.ini";
	
	public CosSetup agamesetup;
	public int nBarProgress = 0;
	public static int    platformindex = 0;
	public static GameSdk gamesdk = null;
	/**
	 * These literal "null" strings remain until message 20002 with arg1 1 or 2 stores real values.
	 */
	public static String  loginuserid = "null";
	public static String  logintoken = "null";
	public static CosAlarm cosalarm = null;
	public static GameGlobal gameGlobal = new GameGlobal();
	
	public static Timer mBarTimer;
	public static Timer mRenderTimer;

	public static AlertDialog.Builder inputBuilder;
	public static AlertDialog inputAlertDialog;
	public static EditText inputEditText;
	
	public static AlertDialog.Builder accountBuilder;
	public static AlertDialog accountAlertDialog;
	public static EditText accountEditText;

    public static AlertDialog.Builder outgameBuilder;
    public static AlertDialog outgameAlertDialog;
    
    public static AlertDialog.Builder updategameBuilder;
    public static AlertDialog updategameAlertDialog;

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// yunva
		YvLoginInit.context = this;
		YvLoginInit.initApplicationOnCreate(this.getApplication(),"1000042");
						
		// requestWindowFeature has to run before setContentView, otherwise Android throws; the
		// flags give a fullscreen window that keeps the screen on.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// initial layout
		setContentView(R.layout.activity_main);
        
		getpackversioncode();
        
		try {  
	          ApplicationInfo appInfo = this.getPackageManager()
	              .getApplicationInfo(getPackageName(),  PackageManager.GET_META_DATA);  
	          // If the package lookup throws, platformindex stays 0 and gamedir stays null.
	          platformindex = appInfo.metaData.getInt("com.mosogj.platformid");  
	          gamedir = appInfo.metaData.getString("com.mosogj.gamedir");
	        } catch (PackageManager.NameNotFoundException e) {  
	          e.printStackTrace();  
	        }

		Log.d("channelid", String.valueOf(platformindex));
		// initSDK runs before onInitGame so gamesdk exists before the storage check or any handler
		// message that calls it.
		initSDK();
		
        onInitGame();

	}
	
	
	public String getDeviceName() {
		return Build.MANUFACTURER + Build.MODEL;
	}

	public String getOSVerion() {
		return Build.VERSION.SDK;
	}

	public String getIMEI() {
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// A null or empty ID is replaced by "imeinull", so setDevice always passes a non-empty
		// string.
		String imei = tm.getDeviceId();
		if (imei == null) {
			imei = "imeinull";
		} else {
			if (imei.isEmpty()) {
				imei = "imeinull";
			}
		}
		return imei;
	}

	public String getMac() {
		// Each step that can yield nothing (no WifiManager, no connection info, a null or empty
		// address) falls back to "macnull".
		String macinfo = "macnull";
		WifiManager wifimanager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		if (wifimanager == null) {
			macinfo = "macnull";
		} else {
			WifiInfo wifiinfo = wifimanager.getConnectionInfo();
			if (wifiinfo == null) {
				macinfo = "macnull";
			} else {
				macinfo = wifiinfo.getMacAddress();
				if (macinfo == null) {
					macinfo = "macnull";
				} else {
					if (macinfo.isEmpty()) {
						macinfo = "macnull";
					}
				}

			}
		}
		return macinfo;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isSuccess = false;
		// Back always opens a non-cancelable confirm dialog, and the event counts as handled even
		// if showing it throws, so the default back action never runs; only the confirm button
		// finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				new AlertDialog.Builder(this).setTitle("退出游戏？")
						.setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// finish当前activity
								GameActivity.this.finish();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
				
							}
						}).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			isSuccess = true;
		} else {
			isSuccess = super.onKeyDown(keyCode, event);
		}
		return isSuccess;
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        if(mGLView != null){           
            // Undoes the hiding done in onPause once the window regains focus.
            if(hasFocus && mGLView.getVisibility() == View.GONE)
				mGLView.setVisibility(View.VISIBLE);
        }
    }    
	
    @Override
    protected void onStop() {
      super.onStop();
    }
    
    @Override
    public void finish() {
    	super.finish();   
    	// gamesdk is set in initSDK during onCreate, so the SDK exit runs after every finish call
    	// that follows creation.
    	gamesdk.exit();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Ends the whole process after destruction, so the static fields are not carried into a
    	// later launch in the same process.
    	System.exit(0);
    	
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();    	
    } 

    @Override
    protected void onPause() {
	    super.onPause();
	    JPushInterface.onPause(this);
	    // Before loading completes the GL view is not on screen, so only the pause flag is set;
	    // bGamePause also makes the render timer skip its posts.
	    if (mloadok)
	    {
	    	mGLView.setVisibility(View.GONE);
	    	GameHelper.stopBackgroundMusic();
	    }
	    gameGlobal.bGamePause = true;
	}

    @Override
    protected void onResume() {
	    super.onResume();
	    JPushInterface.onResume(this);
	    if (mloadok)
	    {
	    	GameHelper.resumeBackgroundMusic();

	    }
	    gameGlobal.bGamePause = false;
    }
    
    public void getpackversioncode() {
	    try {
	    	String pkNameString = getPackageName();
	        // versionCode is turned into a decimal string, e.g. 12 becomes "12"; if the lookup
	        // fails both keep their "1.0.0" defaults.
	        int nCode = getPackageManager().getPackageInfo(pkNameString, 0).versionCode;
	        strCode = String.valueOf(nCode);
	        strVersion = getPackageManager().getPackageInfo(pkNameString, 0).versionName;
	        
		} catch (PackageManager.NameNotFoundException e) {
		}
    }
    
    public void onInitGame(){
		// myself is set first because the handlers call GameActivity.myself.setDevice.
		myself = this;
		GameHelper.init(this,null);
    	mGLView = new GameGLView(getApplicationContext(),handler);
        // In WHEN_DIRTY mode a frame is drawn only on requestRender, which the RENDER_UPDATE case
        // issues for each timer tick.
        mGLView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        cosalarm = new CosAlarm(this,handler);
        
        createEditDlg();
    	// createEditDlg runs first because onCheckDir can post a 911 message whose handling shows
    	// outgameAlertDialog.
    	onCheckDir();
    }
    
	/**
	 * Writes friststr followed by outstr; once the GL view replaces the layout, textView1 is no
	 * longer found and the call does nothing.
	 */
	public void setDownLoadText(String outstr,String friststr){
		TextView view=(TextView)findViewById(R.id.textView1);
		if (view!=null) view.setText(friststr+outstr);
	}
	
	/**
	 * Created with the activity on the main thread, so its messages run there and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GameType.PROGRESS_UPDATE:
				ProgressBar bar = (ProgressBar)GameActivity.this.findViewById(R.id.progressBar1);
				bar.setProgress(msg.arg1);
				setDownLoadText((String)msg.obj,"正在解压文件");
				break;
			case GameType.RENDER_UPDATE:
				GameActivity.this.mGLView.requestRender();
				break;
			// arg1 1 saves device info and then logs in, 3 only logs in, 4 pays and 10 logs out;
			// other values, or a null gamesdk, do nothing.
			case 20001:
				if (gamesdk != null) {
					if (msg.arg1 == 1)  {
						GameActivity.myself.setDevice();                       
				        gamesdk.login();
					}
					else if (msg.arg1 == 3) {
						gamesdk.login();
					} else if (msg.arg1 == 4) {
						gamesdk.pay();
					}else if (msg.arg1 == 10) {
						gamesdk.logout();
					}
				}
				break;
			case 30001:
				if (gamesdk != null) {
					if (msg.arg1 == 1)  {
						//　提交玩家等级数据
						gamesdk.uplevel();
					} else if (msg.arg1 == 2) {
						//　提交玩家角色数据
						gamesdk.createRoleInfo();
					} else if (msg.arg1 == 3) {
						//　提交玩家角色数据
						gamesdk.enterGameRole();
					}
				}
				break;
			case 30005:
				if (gamesdk != null) {
				    gamesdk.sdkinit();
				}
				break;
			// arg1 1 and 2 store the user id and token; 6 passes both, with platformindex and the
			// constant 4, to native login, so 1 and 2 must arrive first or the "null" defaults are
			// sent.
			case 20002:
				if (msg.arg1 == 1) {
					GameActivity.loginuserid = (String)msg.obj;
				} else if (msg.arg1 == 2) {
					GameActivity.logintoken = (String)msg.obj;
				} else if (msg.arg1 == 6) {

					JniLib.nativeUserLogin(platformindex, 4,loginuserid,logintoken);
				}
				break;
			case 20003:
				JniLib.nativeChargeFinish();
				break;
			case GameType.GOTO_GAME_VIEW:
				ProgressBar bar1 = (ProgressBar) GameActivity.this.findViewById(R.id.progressBar1);
				bar1.setProgress(100);
				// After this swap, findViewById for progressBar1 and textView1 returns null.
				GameActivity.this.setContentView(GameActivity.this.mGLView);
				TimerTask task2 = new TimerTask() 
				{
					public void run() 
					{
						if (gameGlobal.bGamePause) {
							return;
						}
						Message msgMessage = new Message();
						msgMessage.what = GameType.RENDER_UPDATE;
						GameActivity.this.handler.sendMessage(msgMessage);
					} 
				};
				// Daemon timer posts a render request every 16 ms (about 62 per second) unless
				// paused; requestRender itself runs on the handler's thread, not on the timer
				// thread.
				mRenderTimer = new Timer(true);
				mRenderTimer.schedule(task2, 0, 16);
				mloadok = true;
				break;
			case 777:
				String str = (String)msg.obj;
				setDownLoadText(str,"正在解压文件");
				// Each 777 message adds one percent, so the bar fills after 100 messages and then
				// stays at 100.
				gamesetupprocess++;
				ProgressBar progressHorizontal = (ProgressBar) GameActivity.this.findViewById(R.id.progressBar1);
				
				if(gamesetupprocess<100)
				{
					progressHorizontal.setProgress(gamesetupprocess);
				}
				else
				{
					gamesetupprocess = 100;
					progressHorizontal.setProgress(100);
				}
				break;
			case 800:
				// Integer percentage, e.g. arg1 30 of arg2 120 gives 3000 / 120 = 25.
				gamesetupprocess = msg.arg1*100/msg.arg2;
				ProgressBar progressHorizontal800 = (ProgressBar) GameActivity.this.findViewById(R.id.progressBar1);
				
				if(gamesetupprocess<100)
				{
					progressHorizontal800.setProgress(gamesetupprocess);
				}
				else
				{
					gamesetupprocess = 100;
					progressHorizontal800.setProgress(100);
				}
				setDownLoadText((String)msg.obj,"正在同步文件");
				break;
			case 778:
				setDownLoadText((String) msg.obj, "");
				break;
			case 664://显示更新游戏对话框
				updategameAlertDialog.show();
				break;
			case 665:
			    int downloaded = msg.arg1;
				int total =  msg.arg2;
				// A total below 1 becomes 1 of 1, which gives 100 percent and avoids dividing by
				// zero.
				if (total < 1 ) {
					downloaded = 1;
					total = 1;
				}
				gamesetupprocess = downloaded * 100 / total;
				ProgressBar progressHorizontal665 = (ProgressBar) GameActivity.this.findViewById(R.id.progressBar1);
				Log.d("setProgress665",  String.valueOf(gamesetupprocess));
				if(gamesetupprocess<100)
				{
					progressHorizontal665.setProgress(gamesetupprocess);
				}
				else
				{
					gamesetupprocess = 100;
					progressHorizontal665.setProgress(100);
				}
				
				String str665 = (String)msg.obj;
				// E.g. downloaded 512 and total 2048 give 25 percent and append "   512k/2048k"; a
				// total of 50000 or more switches to the latest-client label.
				str665 += "   " + String.valueOf(downloaded) + "k/" + String.valueOf(total) + "k";
				if (total < 50000) {
				    setDownLoadText(str665, "正在下载文件");
				} else {
				    setDownLoadText(str665, "正在下载最新客户端，请等待");
				}
				break;			
			case 40001:
				if (cosalarm!=null)
				{
					cosalarm.openAlarm();
				}				
				break;                        
			case 41001:
				gamesdk.onLogin();
				break;
			case 30006:
				// Only the dialog text changes; this case does not show it.
				GameActivity.outgameAlertDialog.setMessage("账号在其它地方登陆");
				break;
			case 60001:
				if (gamesdk != null) {
					// bRValue is cleared before logout so that code reading it can tell this
					// logout path apart.
					gameGlobal.bRValue = false;
					gamesdk.logout();
				}
				break;
			case 911:
				if (msg.arg1==1)
					GameActivity.outgameAlertDialog.setMessage("无法找到可用的储存卡");
				else if (msg.arg1==2)
					GameActivity.outgameAlertDialog.setMessage("储存卡的空间不足");
					// Runs for every 911 message whatever arg1 is; the dialog's only button
					// finishes the activity.
					GameActivity.outgameAlertDialog.show();
				break;
				
			case 999:
				// The text is chosen from cosSetupCode of the CosSetup created in onCheckDir:
				// codes 1 to 5 have their own messages, and any other value gets a fixed fallback.
				if (GameActivity.this.agamesetup.cosSetupCode==1)
					GameActivity.outgameAlertDialog.setMessage("解压缩文件失败");
				else if (GameActivity.this.agamesetup.cosSetupCode==2)
					GameActivity.outgameAlertDialog.setMessage("找不到SD卡！");
				else if (GameActivity.this.agamesetup.cosSetupCode==3)
					GameActivity.outgameAlertDialog.setMessage("SD卡不可写！");
				else if (GameActivity.this.agamesetup.cosSetupCode==4)
					GameActivity.outgameAlertDialog.setMessage("无法解压，SD卡空间不足！");
				else if (GameActivity.this.agamesetup.cosSetupCode==5)
					GameActivity.outgameAlertDialog.setMessage("无法更新，SD卡空间不足！");
				else
					GameActivity.outgameAlertDialog.setMessage("aaasss");
				GameActivity.outgameAlertDialog.show();
				break;
			default:
				break;
			}
		}
	};
	
	public void setDevice() {
		JniLib.nativeSaveDeviceID(getIMEI());
		JniLib.nativeSaveIOSVersion(getOSVerion());
		JniLib.nativeSaveIOSDeviceType(getDeviceName());
		JniLib.nativeSaveIOSIDFAID(getMac());
	}
	
	/**
	 * Static so that code without an activity reference can post to it; it repeats some SDK codes
	 * of the instance handler, but here 999 opens the text input dialog instead of a setup error.
	 */
	public static Handler outhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 40001:
				if (cosalarm!=null)
				{
					cosalarm.openAlarm();
				}				
				break;
			case 20001:
				if (gamesdk!=null)
				{
					if (msg.arg1 == 1)
					{						
						GameActivity.myself.setDevice();                       
				        gamesdk.login();
					}           
					else if (msg.arg1==3) 
					{						
						gamesdk.login();
					}           
					else if (msg.arg1==4)
						gamesdk.pay();
					else if (msg.arg1 == 10)
						gamesdk.logout();
				}
				break;
			case 30001:
				if (GameActivity.gamesdk != null) {
					//　提交玩家等级数据
					if (msg.arg1 == 1) {
						gamesdk.uplevel();						
					}else if (msg.arg1 == 2) {
						gamesdk.createRoleInfo();
					} else if (msg.arg1 == 3) {
						//　提交玩家角色数据
						gamesdk.enterGameRole();
					}
				}
				break;
			case 41001:
				gamesdk.onLogin();
				break;
			case 999:
				String str999 = (String) msg.obj;
				// arg1 1 selects URI text; otherwise arg2 1 gives a visible password, 2 numeric
				// input, and anything else plain text.
				if(msg.arg1==1)
					inputEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_URI);
				else
				{
					if(msg.arg2==1)
						inputEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					else if(msg.arg2==2)
						inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
					else
						inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
				}
				// Replaces the 30-character limit set in createEditDlg with the length that native
				// code reports.
				inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(JniLib.GetTextFieldMaxLength()) });
				inputEditText.setText(str999);
				inputAlertDialog.show();
				break;
			default:
				break;
			}
		}
	}; 
	
	//设置输入文本及输出文本
	public void createEditDlg()
	{
		inputBuilder = new AlertDialog.Builder(this);
		inputBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Before mloadok both buttons just close the dialog; after it, confirm sends the
				// text to JniLib and both hide the native text field.
				if(mloadok) {
					String str = inputEditText.getText().toString();
					JniLib.SetTextFieldString(str);
					JniLib.SetTextFieldVisible(false);
				}	
			}
		});
		inputBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(mloadok) {
					JniLib.SetTextFieldVisible(false);
				}
			}
		});
		inputAlertDialog = inputBuilder.create();
		// This single EditText, built on the dialog's context, is reused by outhandler for every
		// input request.
		inputEditText = new EditText(inputAlertDialog.getContext());
		inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
		inputAlertDialog.setView(inputEditText);
		//游戏退出对话
		outgameBuilder = new AlertDialog.Builder(this);
		outgameBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
					GameActivity.this.finish();
				}
		});
		// The title is fixed, while the message is set by each error case in the handler before
		// showing.
		outgameAlertDialog = outgameBuilder.create();
		outgameAlertDialog.setTitle("警告");
		//升级更新游戏对话框
		updategameBuilder = new AlertDialog.Builder(this);
		// Both update-dialog buttons only dismiss it.
		updategameBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				}
		});
		updategameBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
						
			}
		});
		updategameAlertDialog = updategameBuilder.create();
		updategameAlertDialog.setTitle("温馨提示");
		updategameAlertDialog.setMessage("游戏版本更新，点击'确定'下载安装最新客户端");
	}

	//创建userdata.ini
	public static void createUserData() {
		// For example "/storage/emulated/0" joined with the manifest gamedir value.
		String userDir = curSDPath + File.separator + gamedir;
		File curfile = new File(userDir);
		// True unless userDir is a file; the directory is made if missing, then userdata.ini is
		// created or kept in append mode.
		if (!curfile.exists() || !curfile.isFile())
		{
			curfile.mkdirs();
			try {
				 String targetDir = userDir + File.separator + "userdata.ini";
				 FileOutputStream outStream = new FileOutputStream(targetDir, true);
				 outStream.close();
			 } catch (IOException e) {
				 e.printStackTrace();
			 }
		}
	}
	
	// 下载游戏数据
	public void onCheckDir() {
		// 检查内置文件夹均可用
		GameHelper.checkSDCardExt();

 		// 检查游戏是否已经安装
		if (curAlreadySetup) {
			// An installed game needs curMaxSDSize of at least 20; below that, 911 with arg1 2 and
			// the size in arg2 is posted and setup is skipped.
			if (curMaxSDSize < 20) {
				Message outMessage = new Message();
				outMessage.what = 911;
				outMessage.arg1 = 2;
				outMessage.arg2 = curMaxSDSize;
				handler.sendMessage(outMessage);
				return;
			}
		} else {
			// 没有找到可用于读写的SD卡或内部空间
			if (curSDPath.equals("-1")) {
				// "-1" marks that no readable and writable storage was found; 911 with arg1 1 is
				// posted.
				Message outMessage = new Message();
				outMessage.what = 911;
				outMessage.arg1 = 1;
				outMessage.arg2 = 0;
				handler.sendMessage(outMessage);				
				return;
			}
			// A fresh install needs at least 100, so a size of 50 fails here although it would
			// pass the installed-game check.
			if (curMaxSDSize < 100) {
				Message outMessage = new Message();
				outMessage.what = 911;
				outMessage.arg1 = 2;
				outMessage.arg2 = curMaxSDSize;
				handler.sendMessage(outMessage);
				return;
			}
		}
		
		// Reached only when the storage checks pass; CosSetup reports through handler, and
		// bCheckSetupOver is set only on this path.
		agamesetup = new CosSetup(this, handler);		
        gameGlobal.bCheckSetupOver = true;
	}

	private void initSDK() {
		JPushInterface.init(this);
		// GameSdk gets the instance handler, so codes that it posts are handled by the switch
		// above.
		gamesdk = new GameSdk(this,handler);
	}

}
