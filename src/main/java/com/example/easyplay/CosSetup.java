/*
 * Installs game data by extracting a bundled asset archive onto external storage when no version
 * marker for the current strCode exists. If the marker is present, setup finishes at once.
 * Otherwise the target directory is wiped and recreated, and a worker thread unpacks the archive.
 * The worker reports back through handler with 777 for progress, 999 for failure and
 * GOTO_GAME_VIEW for success; handler forwards these as PROGRESS_UPDATE, 999 or GOTO_GAME_VIEW to
 * the caller's handler. The marker is written only on success, so a failed install is repeated on
 * the next launch.
 */
package com.example.easyplay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.zip.ZipInputStream;

//解压缩安装
public class CosSetup {
	 
	/**
	 * Set to 1 when unzipFileFail runs; otherwise it stays 0.
	 */
	public int cosSetupCode = 0;
	public Thread downThread;
	private Handler outHandler = null;
	private Activity mainInstance;
	
	String m_sSrcDir = "";
	String m_sDstDir = GameActivity.curSDPath+File.separator+GameActivity.gamedir;

	/**
	 * Created with no looper argument, so it binds to the constructing thread's looper, and the
	 * worker's results are handled on that thread.
	 */
	public Handler handler = new Handler()
	{
        public void handleMessage(Message msg) {
        	if(msg.what==GameType.GOTO_GAME_VIEW)
			{
				unzipFileOk();
			}
        	else if(msg.what==999)
			{
				unzipFileFail();
			}
        	else if(msg.what==777)
			{
        		// Progress is forwarded as a new Message rather than re-sending the one being
        		// dispatched. The entry name travels in obj and the percent in arg1.
        		Message msgMessage = new Message();
		    	msgMessage.what = GameType.PROGRESS_UPDATE;
		    	msgMessage.obj=msg.obj;
		    	msgMessage.arg1 = msg.arg1;
		    	outHandler.sendMessage(msgMessage);
			}
        }
	};

	public CosSetup(Activity main, Handler mainhandler){
		this.cosSetupCode = 0;
		this.outHandler = mainhandler;
		this.mainInstance = main;
		if (needCopy()){
			unzipFile();	
		    if (this.cosSetupCode>0){	
		    	//解压失败
		    	Message msg = new Message();
				msg.what = 999;
				outHandler.sendMessage(msg);
		    }
		}else{
			unzipFileOk();
		}
	}
	
	/**
	 * Deletes depth-first so a directory is emptied before its own delete. Anything named like the
	 * game directory or the user-data file is kept, so saved user data survives reinstalling.
	 */
	private void delallFile(File file) { // 删除文件及目录
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.delallFile(files[i]);
				}
			}
			if ((!file.getName().equals(GameActivity.gamedir))
					&& (!file.getName().equals(GameActivity.strUserData)))
				file.delete();
		}
	}

	public void stopUnzip()
	{	
		// Clears the reference that the worker compares itself against, which it checks only when
		// it starts running.
		downThread = null;
	}

	private void unzipFile() {
		// Marks that a copy is in progress; unzipFileOk clears the flag on success.
		GameActivity.gameGlobal.bCopyToSd = true;	
		File needdelFile = new File(GameActivity.curSDPath + File.separator + GameActivity.gamedir);
		delallFile(needdelFile);
		this.createDir(m_sDstDir);
		
		downThread = new Thread(new Runnable() {
			public void run() {
				Thread thisThread = Thread.currentThread();
				// Extraction runs only if this thread is still the registered downThread when it
				// starts.
				if (downThread == thisThread) {
					try {						
						String targetDir = GameActivity.curSDPath+File.separator+GameActivity.gamedir+File.separator;
						InputStream dbIn = mainInstance.getAssets().open("cos_game.zip");
						ZipInputStream zis = new ZipInputStream(
				        		new BufferedInputStream(dbIn));
				        CosUnZip.unzipStream(zis,targetDir,handler); 
						zis.close();
						dbIn.close();
					} catch (IOException e) {
						e.printStackTrace();
						CosUnZip.merrcode = 1;
					}
                    // The error code is static: unzipStream's result, or 1 when the archive could
                    // not be read here.
                    if( CosUnZip.merrcode > 0 )
                    {
                    	Message msg = new Message();
        				msg.what = 999;
        				handler.sendMessage(msg);
                    }
                    else
                    {
                    	Message msg = new Message();
        				msg.what = GameType.GOTO_GAME_VIEW;
        				handler.sendMessage(msg);                    	
                    }
				}
			}
		});
		downThread.start();
	}

	private void unzipFileFail() {
		this.cosSetupCode = 1;
		Message msg = new Message();
		msg.what = 999;
		outHandler.sendMessage(msg);
	}

	private void unzipFileOk() {
		// The marker is written before the caller is notified, so the next launch skips the copy.
		this.writeVersion(m_sDstDir);
		GameActivity.gameGlobal.bCopyToSd = false;		
		Message msg = new Message();
		msg.what = GameType.GOTO_GAME_VIEW;
		outHandler.sendMessage(msg);
	}

	/**
	 * Creates a marker file named after strCode under the game directory if it is missing, writing
	 * in gb2312. Returns false only when an exception is thrown.
	 */
	public boolean writeVersion(String dstDir)
	{
		try {
			String versionfile = this.m_sDstDir + File.separator
					+ GameActivity.strCode;
			File dstFile = new File(versionfile);
			if (!dstFile.exists()) {
				FileOutputStream outStream = new FileOutputStream(versionfile,
						true);
				OutputStreamWriter writer = new OutputStreamWriter(outStream,
						"gb2312");
				writer.write(GameActivity.strCode+"/n");
				writer.close();
				outStream.close();
				Log.d("writeVersion",  "write file  " + versionfile);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * A copy is needed unless the marker for the current strCode exists, so changing strCode
	 * forces a fresh extraction. It also returns true if the check throws.
	 */
	public boolean needCopy() {
		try {
			String versionfile = this.m_sDstDir + File.separator
					+ GameActivity.strCode;
			File dstFile = new File(versionfile);
			if (dstFile.exists()) {
				return false;
			} else {
				Log.d("needCopy",  "file no exists  " + versionfile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	//建立目录
	public boolean createDir(String dstDir)
	{

		try {
			File file=new File(dstDir);
			if(!file.exists())
				file.mkdirs();	  
			
			// Also creates the yayaPath subdirectory under the target. Any error is printed, and
			// the method still returns true.
			String sYayaPath = dstDir + File.separator + GameActivity.yayaPath;
			File yayaDir = new File(sYayaPath);
			if (!yayaDir.exists())
				yayaDir.mkdirs();			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
