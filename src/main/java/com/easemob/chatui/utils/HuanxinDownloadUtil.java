/*
 * An AsyncTask that downloads the URL given as its first parameter into a fixed file. It shows an
 * optional view while it runs and, if that view is a ProgressBar, sets it to the percentage
 * received. When it finishes it either calls the HuanxinOnResult callback or shows a failure
 * toast.
 */
package com.easemob.chatui.utils;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HuanxinDownloadUtil extends AsyncTask<String, Integer, Boolean>
{
	private final static int TIME_OUT_MS = 30 * 1000;
	private HuanxinOnResult mResult;

	/**
	 * Must be set before a successful run ends, because onPostExecute calls it without a null
	 * check.
	 */
	public void setmResult(HuanxinOnResult r) {
		this.mResult = r;
	}

	private File file;
	private View view;

	public HuanxinDownloadUtil(File f, View v) {
		file = f;
		view = v;
	}
	@Override
	protected void onPreExecute() {

		if(view != null){
			view.setVisibility(View.VISIBLE);
		}

		super.onPreExecute();
	}

	@Override
			protected Boolean doInBackground(String... params) {

		try
		{
			String sPath = params[0];
			String sDCStatus = Environment.getExternalStorageState();
			// Without mounted external storage the task fails at once, without opening a
			// connection.
			if (sDCStatus.equals(Environment.MEDIA_MOUNTED))
			{
				URL url = new URL(sPath);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// The 30 000 ms limit applies to connecting and to each read.
				conn.setConnectTimeout(TIME_OUT_MS);
				conn.setReadTimeout(TIME_OUT_MS);
				InputStream is;
				// Any status of 400 or above counts as failure; lower codes have their body read.
				if (conn.getResponseCode() >= 400)
				{
					conn.disconnect();
					return false;
				} else
				{
					is = conn.getInputStream();
				}
				// Stays -1 when the server sends no length, and then no progress is published.
				int iLength = conn.getContentLength();
				try
				{
					FileOutputStream fos = new FileOutputStream(file);
					try
					{
						byte[] buffer = new byte[1024];
						int iSum = 0;
						for (int c = -1; (c = is.read(buffer)) != -1;)
						{
							fos.write(buffer, 0, c);
							iSum += c;
							if (iLength > 0)
							{
								// Float division keeps fractions: 512 of 2048 bytes gives 25,
								// where integer division would give 0.
								publishProgress((int) ((iSum / (float) iLength) * 100));
							}
						}
					} finally
					{
						fos.close();
					}
				} finally
				{
					is.close();
					conn.disconnect();
				}
			} else
			{
				return false;
			}
		} catch (Exception e)
		{
			// Any exception, such as a bad URL or a write error, becomes false; a partly written
			// file is left in place.
			return false;
		}

		return true;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

		// Other views are only made visible and get no progress.
		if(view != null && view instanceof ProgressBar){
			((ProgressBar)view).setProgress(values[0]);
		}
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute( Boolean result) {

		if(result){
			mResult.sendResult();
		}else{
			if(view != null){
			Toast.makeText(view.getContext(),"download fail " , Toast.LENGTH_SHORT).show();
			}
		}
		super.onPostExecute(result);
	}

	public   interface HuanxinOnResult
			{
				public abstract void sendResult();
			};
}
