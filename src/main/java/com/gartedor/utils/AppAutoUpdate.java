/*
 * Checks a remote JSON version file against the installed version name and, when they differ,
 * offers a non-cancelable dialog that downloads the new APK on a background thread. The download
 * is installed only if its package name and signatures match this app, and then the system
 * installer is launched. checkVersion fills the shared fields desc and apkUrl, which
 * showUpdataDialog and downLoadApk read later, so it must run first. The worker thread reports
 * failure to the handler's thread by message, and that thread shows a toast.
 */
package com.gartedor.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

public class AppAutoUpdate{

		/**
		 * Message codes routed through handler: SUCCESS opens the update dialog and FAIL shows the
		 * failure toast.
		 */
		private final int SUCCESS=0x123;
		private final int FAIL=0x124;
		private Context context;
		private String version;
		private String versionName;
		private String desc;
		private String apkUrl;
		private ProgressDialog pd;
		
		public AppAutoUpdate(Context context){
			this.context=context;
		}
		
		/**
		 * Bound to the looper of the thread that constructs this object, so FAIL messages sent
		 * from the download thread are handled on that thread.
		 */
		Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case SUCCESS:
					showUpdataDialog();
					break;
				case FAIL:
					showFailure();
					break;

				default:
					break;
				}
			}
		};
		
		public void showUpdataDialog(){
			AlertDialog.Builder builer = new AlertDialog.Builder(context) ;
			builer.setCancelable(false);
			builer.setTitle("有新版本");
			// desc stays null until checkVersion has parsed the server reply.
			builer.setMessage(desc);
			//当点确定按钮时从服务器上下载新的apk 然后安装   
            builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	downLoadApk();
                    }
			});
            builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	
                    }
			});
			AlertDialog dialog = builer.create();
	        dialog.show();
		}
		
		/**
		 * The thread is built before the progress dialog because the dialog's cancel override
		 * interrupts it; pd is assigned before start, so the thread can pass it to the download
		 * and dismiss it.
		 */
		protected void downLoadApk() {
			final Thread thread=new Thread(){
				
				@Override
				public void run() {
					try {
						File file = FileUploadOrDownLoad.doDownLoadFile("app_update.apk" , apkUrl , pd);
						// A null or unreadable file, a different package, or a different signing
						// certificate aborts the install through the catch below, which dismisses
						// the dialog and sends FAIL.
						if (!isSignedLikeThisApp(file)) {
							throw new SecurityException();
						}
						sleep(1000);
						installApk(file);
						// 取消下载对话框显示
						pd.dismiss();
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (Exception e1) {
						e1.printStackTrace();
						pd.dismiss();
						Message msg=new Message();
						msg.what=FAIL;
						handler.sendMessage(msg);
					}
				}				
			};
			
			pd=new ProgressDialog(context){
				@Override
				public void cancel() {
					super.cancel();
					thread.interrupt();					
					Toast.makeText(context, "取消下载", Toast.LENGTH_SHORT).show();					
				};
			};
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setCanceledOnTouchOutside(false);
	        pd.setCancelable(false);
	        pd.setMessage("正在下载...");
			pd.show();
			thread.start();
		}

		public void showFailure(){
			Toast.makeText(context, "下载失败!", Toast.LENGTH_SHORT).show();
		}
		
		/**
		 * Arrays.equals compares the signature arrays element by element, so count and order must
		 * match the installed package; if this package cannot be found the result is false.
		 */
		private boolean isSignedLikeThisApp(File file) {
			if (file == null) {
				return false;
			}
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
				if (archive == null || archive.signatures == null || archive.signatures.length == 0
						|| !context.getPackageName().equals(archive.packageName)) {
					return false;
				}
				PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
				return Arrays.equals(archive.signatures, installed.signatures);
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}
		
		protected void installApk(File file) {
			// 安装应用  
			Intent intent = new Intent();  
			intent.setAction(Intent.ACTION_VIEW);  
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");  
			context.startActivity(intent);
		}
		
		/**
		 * Returns true only when the fetched version string differs from the installed version
		 * name, so any difference counts, including an older server version. Any failure returns
		 * false, including a non-200 response, which leaves the body empty so the JSON parse
		 * throws.
		 */
		public boolean checkVersion(){
			boolean flag=false;
			try {
				String path="http://www.update-server.example/version/version.txt";
				
				URL url=new URL(path);

				HttpURLConnection connection=(HttpURLConnection)url.openConnection();
				connection.setConnectTimeout(5000);
				
				DataInputStream in;
				byte[] buffer=new byte[1024];
				StringBuffer sb=new StringBuffer();				
				int numReadByte=-1;
				// Only a 200 response body is read; any other status leaves sb empty.
				if(connection.getResponseCode()==HttpURLConnection.HTTP_OK){
					in=new DataInputStream(connection.getInputStream());
					while((numReadByte=in.read(buffer, 0, 1024))>0){	
						sb.append(new String(buffer,0,numReadByte,"utf-8"));
					}
					in.close();
				}
				System.out.println("================="+sb.toString());
				JSONObject json=new JSONObject(sb.toString());
				version=json.getString("version");
				desc=json.getString("desc");
				apkUrl=json.getString("apkUrl");
				versionName=PubFunction.getVersionName(context);
				System.out.println(version+"=========="+versionName);
				if(!versionName.equals(version)){
					flag=true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return flag;
		}
}
