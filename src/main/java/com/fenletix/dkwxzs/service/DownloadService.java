package com.fenletix.dkwxzs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.fenletix.dkwxzs.util.MemoryManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadService extends Service {

	private int Max;
	private String Link;
	String path;
	private int total;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		path = MemoryManager.getPhoneInSDCardPath();
		if (path == null) {
			path = MemoryManager.getPhoneOutSDCardPath();
		}
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		Link = intent.getStringExtra("Link");
		Log.e("服务开启了————————","服务开启了————————");
		Log.e("下载链接",Link);
		final String path = this.path + "/xiazai/";
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					final File file = new File(path);
					if (file.exists()) {
						file.delete();
					}
					file.createNewFile();

					URL url = new URL(Link);
					HttpURLConnection uc = (HttpURLConnection) url.openConnection();
					uc.setConnectTimeout(5000);

					Log.e("得到的下载链接返回码",""+ uc.getResponseCode());
					if (uc.getResponseCode() == 200) {
						Max = uc.getContentLength();
						Log.e("得到的下载文件总大小",""+ Max);

						InputStream in = uc.getInputStream();
						if (in == null) {
							return;
						}
						FileOutputStream out = new FileOutputStream(file);
						BufferedInputStream bis = new BufferedInputStream(in);
						byte[] buffer = new byte[1024];
						int len = 0;

						total = 0;
						while ((len = bis.read(buffer)) != -1) {
							Log.e("Max--------------",""+Max);
							out.write(buffer, 0, len);
							total += len;
							Log.e("total-----------", ""+total);
							String progress = ""+(int) (((float) total / Max) * 100);
							Intent intent = new Intent("isDolowing");
							intent.putExtra("total", progress);
							intent.putExtra("path", path);
							Log.e("发送的存储路径",path);
							sendBroadcast(intent);
						}
						in.close();
						out.close();
						bis.close();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					Log.e("IO异常","IO异常");
					e.printStackTrace();
				}
			}
		}).start();
		return super.onStartCommand(intent, flags, startId);
	}

}
