/*
 * Application subclass that, on process start, stores itself and its application context in static
 * fields, sets the web request host from a string resource, configures the universal image loader
 * and starts MyService. The static getters and setters keep login and device values in shared
 * preferences through SharedPreferencesUtil, using the key constants declared here. Every one of
 * them passes getContext(), so they need onCreate to have run first.
 */
package com.privilin.wifi.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.privilin.wifi.R;
import com.privilin.wifi.ui.MyService;
import com.privilin.wifi.utils.SharedPreferencesUtil;
import com.privilin.wifi.webrequset.util.MyWebSetting;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class AppApplication extends Application {

	public static String CARCARE_DIR_ROOT;

	public static AppApplication cubAPP;

	public static Context mContext;
	public String mUploadPhotoPath;
	
	public static ImageLoader imageLoader = ImageLoader.getInstance();


	public String getmUploadPhotoPath() {
		return mUploadPhotoPath;
	}

	public void setmUploadPhotoPath(String mUploadPhotoPath) {
		this.mUploadPhotoPath = mUploadPhotoPath;
	}

	public static Context getContext() {
		return mContext;
	}

	public static final String deviceToken = "deviceToken";
	public static final String deviceType = "deviceType";
	public static final String deviceId = "deviceId";
	public static final String versionCode = "versionCode";
	public static final String deptName = "deptName";
	public static final String realName = "realName";
	public static final String XG_Token_Key = "XG_Token_Key";

	/**
	 * Normally returns the object stored by onCreate; only when that has not happened yet does it
	 * construct one directly.
	 */
	public static AppApplication getInstance() {
		if (null == cubAPP)
			cubAPP = new AppApplication();
		return cubAPP;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so getInstance returns the running application from here on.
		cubAPP = this;

		// Must be assigned before any preference getter or setter is called, since they all read
		// it through getContext().
		mContext = getApplicationContext();
		MyWebSetting.getInstance().setHost(getString(R.string.base_host));

		// Cached bitmaps in memory are limited to 480x800 pixels and files on disk to 480x800.
		// Loading uses 3 threads in FIFO order. The memory cache is an LRU of 2 * 1024 * 1024 =
		// 2,097,152 bytes. The disk cache allows 50 * 1024 * 1024 = 52,428,800 bytes and 100
		// files, named by hash code.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
				.memoryCacheExtraOptions(480, 800). // maxwidth,
													// maxheight，即保存的每个缓存文件的最大长宽
				diskCacheExtraOptions(480, 800, null).threadPoolSize(3)
				// 设置加载图片的线程数
				.threadPriority(3)
				// 设置线程的优先级
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				// 设置图片下载和显示的工作队列排序
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(100) // 缓存到文件的最大数
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(mContext))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple()).writeDebugLogs().build();

		// Must run before any ImageLoader display call; the static imageLoader field refers to
		// this same singleton.
		ImageLoader.getInstance().init(config);
		// Runs on every process start, so the service is restarted along with the app.
		startService(new Intent(this, MyService.class));
	}
	
	
	/**
	 * Only read here, under XG_Token_Key; the value is empty when nothing has been stored.
	 */
	public static String getXGToken() {
		String result = (String) SharedPreferencesUtil.getSP(getContext(),
				XG_Token_Key, "");
		return result;
	}

	
	/**
	 * Uses the literal key "token", which setToken writes too; it defaults to an empty string.
	 */
	public static String getToken() {
		String result = (String) SharedPreferencesUtil.getSP(getContext(),
				"token", "");
		return result;
	}

	public static void setToken(String token) {
		SharedPreferencesUtil.putSP(getContext(), "token", token);
	}

	/**
	 * Falls back to "android" when nothing is stored. getVersioncode falls back to "1.0", and the
	 * other getters fall back to an empty string.
	 */
	public static String getDevicetype() {
		String result = (String) SharedPreferencesUtil.getSP(getContext(),
				deviceType, "android");
		return result;
	}

	public static void setDevicetype(String token) {
		SharedPreferencesUtil.putSP(getContext(), deviceType, token);
	}

	public static String getDeviceid() {
		String result = (String) SharedPreferencesUtil.getSP(getContext(),
				deviceId, "");
		return result;
	}

	public static void setDeviceid(String token) {
		SharedPreferencesUtil.putSP(getContext(), deviceId, token);
	}

	public static String getVersioncode() {
		String result = (String) SharedPreferencesUtil.getSP(getContext(),
				versionCode, "1.0");
		return result;
	}

	public static void setVersioncode(String token) {
		SharedPreferencesUtil.putSP(getContext(), versionCode, token);
	}

	public static String getDevicetoken() {
		String result = (String) SharedPreferencesUtil.getSP(getContext(),
				deviceToken, "");
		return result;
	}

	public static void setDevicetoken(String token) {
		SharedPreferencesUtil.putSP(getContext(), deviceToken, token);
	}

	public static String getDeptname() {
		String result = (String) SharedPreferencesUtil.getSP(getContext(),
				deptName, "");
		return result;
	}

	public static void setDeptname(String token) {
		SharedPreferencesUtil.putSP(getContext(), deptName, token);
	}

	public static String getRealname() {
		String result = (String) SharedPreferencesUtil.getSP(getContext(),
				realName, "");
		return result;
	}

	public static void setRealname(String token) {
		SharedPreferencesUtil.putSP(getContext(), realName, token);
	}

	/**
	 * True only when the stored token has a non-blank character; for example "  " trims to "" and
	 * counts as not logged in.
	 */
	public static boolean isLogined() {
		String token = getToken();
		return token != null && !token.trim().equals("");
	}
}
