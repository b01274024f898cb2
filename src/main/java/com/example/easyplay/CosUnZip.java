/*
 * Extracts a zip stream into a directory and reports per-entry progress through a handler as 777
 * messages. Any exception stops extraction and sets the static merrcode to 1, which callers read
 * after the call returns. The return value is the number of non-directory entries processed.
 */
package com.example.easyplay;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CosUnZip {

	public static	int		merrcode = 0;
	
	public static int unzipStream(ZipInputStream zis
            , String unzipdir,Handler outhandler){
		
		// Reset on each call so an earlier failure does not carry over.
		merrcode = 0;
		
        String strEntry; // 保存每个zip的条目名称
        int BUFFER = 4096; // 每次读4096byte
        ZipEntry entry;
        int  mzipfilenum=0;
        int mzipfiletotal = 298;
        try {
            // 列出zip中的文件条目
            entry = zis.getNextEntry();
            while (entry != null) {
            	// The first nine characters of each entry name are dropped before it is joined to
            	// unzipdir, which must end with a separator. A name shorter than nine characters
            	// throws, ending extraction with merrcode 1.
            	strEntry = entry.getName().substring(9);
            	File entryFile=new File(unzipdir+strEntry);
                if(entry.isDirectory()) {
                	Log.d ("upZipFile", "getName() = " + strEntry);
                	entryFile.mkdirs();
                    entry = zis.getNextEntry();
                    continue;
                }
                Log.i("ZipFile", strEntry);

                // 将zip文件写到硬盘中
                int count;
                
                File entryDir=new File(entryFile.getParent());
                if(!entryDir.exists())entryDir.mkdirs();
                
               
                // The user-data entry is written only when no such file exists yet, so saved data
                // is kept; its bytes are skipped by the next getNextEntry. Every other entry
                // overwrites its file.
                if(!strEntry.equals(GameActivity.strUserData)||
                		strEntry.equals(GameActivity.strUserData)&&(!entryFile.exists())){ //不是userdata，或userdata尚不存在
                		 byte data[] = new byte[BUFFER];
                		 FileOutputStream fos = new FileOutputStream(
                                 entryFile);
                         BufferedOutputStream dest = new BufferedOutputStream(fos,
                                 BUFFER);
                         try {
                             while ((count = zis.read(data, 0, BUFFER)) != -1) {
                                 dest.write(data, 0, count);
                             }
                             dest.flush();
                         } finally {
                             dest.close();
                         }
                }
                entry = zis.getNextEntry();
                mzipfilenum++;
                {
                	Message msgMessage = new Message();
			    	msgMessage.what = 777;
			    	msgMessage.obj=strEntry;
			    	// The percent is the count over a fixed total of 298, so 149 entries give 50.
			    	// Directory entries are not counted.
			    	msgMessage.arg1 = (int) ((float)mzipfilenum/mzipfiletotal * 100);	    	
			    	outhandler.sendMessage(msgMessage);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            merrcode = 1;
        }
        return mzipfilenum;
    }
}
