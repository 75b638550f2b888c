/*
 * Appends formatted log lines to one file per FileLogger, named after the process id and creation
 * time under the cache directory's log folder. The path is fixed in the constructor; if it comes
 * out empty, every write does nothing.
 */
package com.baidu.bair.impl.svc.userknrl.log.core;

import android.os.Process;
import android.util.Log;

import com.baidu.bair.ext.crypto.storage.FileUtil;
import com.baidu.bair.ext.svc.BairServiceFacade;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

class FileLogger implements LogWriter{
	private String logFile = null;
	
	FileLogger(){
		logFile = createLogFile();
	}
	
	// Builds <cache>/log/<pid>_<time>.log, or "" if the directory can't be created
	private String createLogFile() {
		String out = "";
		final String cacheDir = FileUtil.getCacheDir(BairServiceFacade.getInstance().getContext()).getAbsolutePath() + File.separator;
		try{
			final String logDir = cacheDir + "log" + File.separator ;
			File dirFile = new File(logDir);
			if(dirFile.exists() || dirFile.mkdirs()){
				String logFile = logDir + Process.myPid();
				
				// hh is the 12-hour field, so morning and evening of the same day produce the same
				// digits.
				SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss");
				String timeString= dateFormat2.format(new Date());
				logFile += "_" + timeString + ".log";
				out = logFile;
			} else {
				out = "";
			}
			
		}catch(Exception e){
			e.printStackTrace();
			out = "";
		}
		return out;
	}

	private String levelPrefix(int level){
		// Levels outside the five known ones get the prefix "N/".
		String out= "N/";
		switch(level){
		case Log.VERBOSE:
			out = "V/";
			break;
		case Log.DEBUG:
			out = "D/";
			break;
		case Log.INFO:
			out = "I/";
			break;
		case Log.WARN:
			out = "W/";
			break;
		case Log.ERROR:
			out = "E/";
			break;
		}
		return out;
	}
	
	@Override
	public void write(int level,String tag,String msg){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd   hh:mm:ss");
		String buf = dateFormat.format(new Date()) + " ";
		buf += levelPrefix(level);
		buf += tag + ": ";
		buf += msg;
		buf += "\n";
		
		try{
			if(logFile != null && logFile.length() != 0){
				// The file is opened in append mode and closed after each line, so nothing stays
				// buffered between calls; any I/O error is printed and that line is lost.
				FileOutputStream ops = new FileOutputStream(logFile, true);
				try{
					ops.write(buf.getBytes());
				}finally{
					ops.close();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
