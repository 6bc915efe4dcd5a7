/*
 * Initialises the shared ImageLoader when the process starts and holds app-wide state: the current
 * UserInfo and one HttpRequestService. Other classes reach these through the static getInstance
 * accessor. The list adapters need the loader to be initialised here before they display images.
 */
package com.gartedor;

import android.app.Application;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.gartedor.bean.HttpRequestService;
import com.gartedor.entity.UserInfo;

public class MyApplication extends Application {

	private static MyApplication application = new MyApplication();
	private UserInfo userInfo;
	private HttpRequestService httpRequestService;
	
	@Override
	public void onCreate() {
		super.onCreate();
		init() ; // 图片初始化
	}

	private void init() {
		// Four loader threads run at just below normal priority. LIFO order runs the most recently
		// queued image first, so rows just scrolled into view load ahead of older requests.
		// Bitmaps are held in an LRU memory cache capped at 3 MB.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(4).threadPriority(Thread.NORM_PRIORITY - 1)
								.tasksProcessingOrder(QueueProcessingType.LIFO).memoryCache(new LruMemoryCache(3 * 1024 * 1024))
								.memoryCacheSizePercentage(13).writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}
	
	public static MyApplication getInstance() {
		return application;
	}
	
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	
	public UserInfo getUserInfo() {
		return userInfo;
	}
	
	public HttpRequestService getHttpRequestService() {
		// Created on the first call and reused on every later call.
		if(httpRequestService == null) {
			httpRequestService = new HttpRequestService();
		}
		return httpRequestService;
	}
	
}
