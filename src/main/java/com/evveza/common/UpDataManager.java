/*
 * Downloads an APK over HTTP while showing a progress dialog, then opens it with the package
 * installer. goUpData stores the URL and a target path in the Cocos2d-x writable directory and
 * posts MSG_TO_DOWN. The handler pauses the game activity, builds the dialog and calls downFile,
 * which starts a worker thread. The worker streams the body to the file and posts size, progress,
 * completion or failure codes. The handler reads the shared maxSize and downSize fields to update
 * the dialog.
 */
package com.evveza.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cocos2dx.lib.Cocos2dxHelper;

public class UpDataManager extends Activity{
	
	protected static UpDataManager mShareManager = null; 
	private String url;
	private String filePath;
	/**
	 * The download thread writes maxSize and downSize, and the handler reads them when a message
	 * arrives. The dialog therefore shows the value current at handling time, not at posting time.
	 */
	private long maxSize;
 	private final int MSG_TO_DOWN = 0;
 	private final int MSG_TO_DOWNOVER = MSG_TO_DOWN + 1;
	private final int MSG_TO_SETFILESIZE = MSG_TO_DOWNOVER + 1;
 	private final int MSG_TO_DOWNSIZE = MSG_TO_SETFILESIZE + 1;
	private final int MSG_TO_DOWNFAIL = MSG_TO_DOWNSIZE + 1;
	private long downSize;
	
	/**
	 * Returns the one shared instance, creating it with new on the first call rather than
	 * launching it through an intent.
	 */
	public static UpDataManager initManager()
	{
		if (null == mShareManager) {
			mShareManager = new UpDataManager();
		}
		return mShareManager;
	}
	
	private ProgressDialog pd= null;
	
	public void goUpData(String packageUrl)
	{
		Log.e("createFile", "goUpData");
		url = packageUrl;
		// The APK is saved in the Cocos2d-x writable path under the package name, e.g.
		// <writable>/com.example.game.apk.
		filePath = Cocos2dxHelper.getCocos2dxWritablePath() + "/" + ProjectMB.getContext().getPackageName() + ".apk";
		Log.e("createFile", filePath);
		mHandler.sendEmptyMessage(MSG_TO_DOWN);
	}
	
	private void downFile()
	{
		// Must run after the MSG_TO_DOWN case has created pd.
		pd.show();
		 
		pd.setCanceledOnTouchOutside(false);
		// swallow the back key while the download is running
		pd.setOnKeyListener(new DialogInterface.OnKeyListener() {			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean bReturn = false;
				switch(keyCode)
				{
				case KeyEvent.KEYCODE_BACK:
					bReturn = true;
					break;
				}
				
				return bReturn;
			}
		});
		
		new Thread(){
		       @Override
			public void run() {

		    	   HttpClient client = new DefaultHttpClient();
		    	   HttpGet get = new HttpGet(url);
		    	   try{
		    	   HttpResponse response = client.execute(get);
		    	   HttpEntity entity = response.getEntity();
					   // getContentLength returns -1 when the server sends no length; the handler
					   // casts the value to int for setMax.
					   maxSize = entity.getContentLength();
					   InputStream is = entity.getContent();
					   
					   mHandler.sendEmptyMessage(MSG_TO_SETFILESIZE);

					   FileOutputStream fos = null;
		    	   if(is!=null){                
		    		   
			            
			            // Creates the writable directory if it is absent; a failure is only
			            // logged, and the write below is still attempted.
			            File writableDir = new File(Cocos2dxHelper.getCocos2dxWritablePath());
			            try
			            {
						if(!writableDir.exists())
							writableDir.mkdirs();
			            } catch (Exception e) {
			            	Log.e("createFile", e.getMessage());
			            }
		    		fos = new FileOutputStream(filePath);
				    byte[] b = new byte[1024];
				    downSize = 0;
				    int len = 0;
		            // Each read of up to 1024 bytes adds to downSize and posts a progress message.
		            // For example, a 2,500-byte body read as 1024, 1024 and 452 gives totals of
		            // 1024, 2048 and 2500.
		            while((len=is.read(b)) != -1  ){
		                fos.write(b,0,len);
					    downSize = downSize + len;
					    mHandler.sendEmptyMessage(MSG_TO_DOWNSIZE);
		            }
		    	   }
		            fos.flush();
		            if (null != fos) {
						fos.close();
					}
				   mHandler.sendEmptyMessage(MSG_TO_DOWNOVER);

		       } catch (Exception e) {
					// Any exception from the request or the file ends the download with
					// MSG_TO_DOWNFAIL.
					e.printStackTrace();
					mHandler.sendEmptyMessage(MSG_TO_DOWNFAIL);
				}
				
		    }
		}.start();
	}
	
	/**
	 * Created when the instance is constructed, so it binds to that thread's Looper, and the
	 * dialog work below runs there.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch( msg.what )
			{
			case MSG_TO_DOWN:
			{
				((ProjectMB)ProjectMB.getContext()).onPause();
				((ProjectMB)ProjectMB.getContext()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				pd = new ProgressDialog(ProjectMB.getContext());
				pd.setTitle("下载");
				pd.setMessage("请稍后。。。");
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); 
				pd.setProgress(0);
				downFile();
			}
				break;
			case MSG_TO_DOWNOVER:
				// On success the dialog closes and the installer opens; the activity is not
				// resumed here, unlike in the failure case.
				pd.cancel();
				install();
				pd = null;
				break;
			case MSG_TO_SETFILESIZE:
				pd.setMax((int)maxSize);
				break;
			case MSG_TO_DOWNSIZE:
			{
				Log.e("jvav", "MSG_TO_DOWNSIZE");
				pd.setProgress((int)downSize);
			}
				break;
			case MSG_TO_DOWNFAIL:
				// On failure the dialog is dropped and the activity paused in MSG_TO_DOWN is
				// resumed so the game continues.
				pd.cancel();
				pd = null;
				((ProjectMB)ProjectMB.getContext()).onResume();
				break;
			}
			
		}
	};
	
	/**
	 * Opens the saved file through ACTION_VIEW with the APK MIME type, handing it to the system
	 * installer.
	 */
	public void install() {
		Log.v("xiaomi", "cvxzcvxcvbnghjv");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		 intent.setDataAndType(Uri.fromFile(new File(filePath)),"application/vnd.android.package-archive");
		 ProjectMB.getContext().startActivity(intent);
	}

}
