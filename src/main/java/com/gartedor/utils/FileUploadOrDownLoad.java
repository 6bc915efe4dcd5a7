package com.gartedor.utils;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载
 */
public class FileUploadOrDownLoad {

	/**
	 * Downloads url into fileName in the app's own files folder on external storage, showing size
	 * and progress on pd. Blocking: call off the main thread.
	 */
	public static File doDownLoadFile(String fileName, String url, ProgressDialog pd) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		InputStream in = connection.getInputStream();
		pd.setMax(connection.getContentLength());
		File file = new File(pd.getContext().getExternalFilesDir(null), fileName);
		FileOutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int total = 0;
		int len;
		while ((len = in.read(buffer)) > 0) {
			out.write(buffer, 0, len);
			total += len;
			pd.setProgress(total);
		}
		out.close();
		in.close();
		return file;
	}

}
