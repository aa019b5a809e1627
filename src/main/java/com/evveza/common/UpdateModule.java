/*
 * Downloads an APK to a caller-given path on a worker thread while a progress dialog is shown,
 * then opens the file with the package installer. initMsgHandler must run first, on a thread with
 * a Looper. downloadPackage stores the URL and path and posts MSG_TO_DOWN, whose handling pauses
 * the game activity, shows the dialog and starts run on a new thread. run streams the body and
 * posts size, progress, finish or failure codes. The handler reads mTotalSize and mCurrentSize to
 * update the dialog.
 */
package com.evveza.common;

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

public class UpdateModule implements Runnable{
	private Handler mMsgHandler;
	private String mPackageUrl = "";
	private String mTargetFile = "";
	/**
	 * The download thread writes these sizes, and the handler reads them when a size or progress
	 * message arrives.
	 */
	private int mCurrentSize = 0;
	private int mTotalSize = 0;

 	private final int MSG_TO_DOWN = 0;
 	private final int MSG_TO_DOWNOVER = MSG_TO_DOWN + 1;
	private final int MSG_TO_SETFILESIZE = MSG_TO_DOWNOVER + 1;
 	private final int MSG_TO_DOWNSIZE = MSG_TO_SETFILESIZE + 1;
	private final int MSG_TO_DOWNFAIL = MSG_TO_DOWNSIZE + 1;

	private ProgressDialog dlg;
	
	/**
	 * Must be called before downloadPackage, because downloadPackage posts to this handler.
	 */
	public void initMsgHandler() {
		mMsgHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch( msg.what )
				{
					case MSG_TO_DOWN:
					{
						((ProjectMB) ProjectMB.getContext()).onPause();
						((ProjectMB) ProjectMB.getContext()).getWindow().setFlags(
								WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						dlg = new ProgressDialog(ProjectMB.getContext());
						dlg.setTitle("更新");
						dlg.setMessage("玩命更新中...");
						dlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						dlg.setProgress(0);
						startDownload();
					}
						break;
					case MSG_TO_DOWNOVER:
						dlg.cancel();
						onDownloadOver();
						dlg = null;
						break;
					case MSG_TO_SETFILESIZE:
						dlg.setMax(mTotalSize);
						break;
					case MSG_TO_DOWNSIZE:
					{
						dlg.setProgress(mCurrentSize);
					}
						break;
					// On failure the dialog is dropped and the activity paused in MSG_TO_DOWN is
					// resumed.
					case MSG_TO_DOWNFAIL:
						dlg.cancel();
						dlg = null;
						((ProjectMB) ProjectMB.getContext()).onResume();
						break;
				}

			}
		};
	}

	@Override
	public void run() {
		Log.i("download start", mPackageUrl);
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(mPackageUrl);
		try {
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			// The content length is cast to int for the dialog maximum; it is -1 when the server
			// gives none.
			mTotalSize = (int)entity.getContentLength();
			InputStream is = entity.getContent();

			mMsgHandler.sendEmptyMessage(MSG_TO_SETFILESIZE);

			FileOutputStream fos = null;
			if(is!=null){

				fos = new FileOutputStream(mTargetFile);
				byte[] b = new byte[1024];
				mCurrentSize = 0;
				int len = 0;
				// Progress grows by each read of up to 1024 bytes, with one progress message per
				// read.
				while((len=is.read(b)) != -1  ){
					fos.write(b,0,len);
					mCurrentSize = mCurrentSize + len;
					mMsgHandler.sendEmptyMessage(MSG_TO_DOWNSIZE);
				}
			}
			fos.flush();
			if (null != fos) {
				fos.close();
			}
			mMsgHandler.sendEmptyMessage(MSG_TO_DOWNOVER);

		} catch (Exception e) {
			// Any exception from the request or the file ends the download with MSG_TO_DOWNFAIL.
			e.printStackTrace();
			mMsgHandler.sendEmptyMessage(MSG_TO_DOWNFAIL);
		}
	}

	private void startDownload() {
		// The MSG_TO_DOWN case sets dlg before calling this; if dlg is null, no thread is started.
		if (null != dlg) {
			dlg.setCanceledOnTouchOutside(false);
			dlg.show();
			// swallow the back key while the download is running
			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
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
 			// The new thread runs this object's run method.
 			new Thread(this).start();
		}
	}

	public void downloadPackage(String packageUrl, String targetFile) {
		mPackageUrl = packageUrl;
		mTargetFile = targetFile;
		mMsgHandler.sendEmptyMessage(MSG_TO_DOWN);
	}

	/**
	 * A missing file is only logged; the installer intent is still started.
	 */
	protected void onDownloadOver() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File f = new File(mTargetFile);
		if (!f.exists()) {
			Log.d("FILE_NOTE_EXIST:", mTargetFile);
		}
		intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
		ProjectMB.getContext().startActivity(intent);
	}

}
