/*
 * Lazily builds one shared image loader that caches images in memory and on disk, then returns
 * that same loader on later calls.
 */
package com.privilin.wifi.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtil {
	private static final int KB = 1024;
	private static final int MB = KB * KB;
	private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();

	/**
	 * 40 * (1024 * 1024) = 41943040 bytes.
	 */
	public static final int MAX_DISK_CACHE_SIZE = 40 * MB;
	/**
	 * A quarter of the heap ceiling, so a 256 MB heap gives a 64 MB memory cache.
	 */
	public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;

	private static ImageLoader sImageLoader;

	public static ImageLoader getImageLoader(final Context context) {

		// Only the first call's context shapes the configuration; later calls ignore their context
		// and return the stored loader.
		if (sImageLoader == null)

		{
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
					.defaultDisplayImageOptions(options).diskCacheSize(ImageLoaderUtil.MAX_DISK_CACHE_SIZE)
					.memoryCacheSize(ImageLoaderUtil.MAX_MEMORY_CACHE_SIZE).build();
			sImageLoader = ImageLoader.getInstance();
			sImageLoader.init(config);
		}


		return sImageLoader;
	}
}
