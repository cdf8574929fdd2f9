/*
 * Keeps bitmaps as PNG files in a cache directory on external storage, one file per URL, named
 * from FileUtil.convertStringToDigest of the URL plus the .utc suffix. saveToCache writes the
 * file. loadFromCache decodes it and sets its modification time to now, so removeCache can delete
 * the least recently used files once the directory grows past the size limit. removeExpiredCache
 * deletes one given file if it is older than the validity time. The directory, size limit and
 * validity time are fixed at construction, while the static clean works on the base directory or a
 * subdirectory, independent of any instance.
 */
package com.privilin.wifi.webrequset.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.privilin.wifi.webrequset.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 本地图片缓存类
 */
public class ImageCache {
	private int mCacheSize;  // 缓存大小(Mb)
	private String mCacheDir; // 缓存目录路径
	private long mValidTime; // 缓存文件有效时间(毫秒)
	
	private static final String CACHE_BASE_DIR = "cache";
	private static final String CACHE_SUFFIX = ".utc";
	private static final int DEFAULT_CACHE_SIZE = 10;  // 默认缓存大小10Mb
	private static final long DEFAULT_VALID_TIME = 86400000L;  // 默认缓存文件有效时间24小时
	
	private static String getCacheDir() {  //获取缓存目录路径
		return FileUtil.getAppPathOnSd() + "/" + CACHE_BASE_DIR;
	}
	
	public static void clean(String type) { //清除缓存，参数为缓存子目录
		String path;
		if(!TextUtils.isEmpty(type)) {
			path = getCacheDir() + "/" + type;
		}
		else {
			path = getCacheDir();
		}
		FileUtil.deleteDirectory(path, CACHE_SUFFIX);
	}
	
	public ImageCache() { //默认缓存方式到，默认目录，默认大小，默认有效时间
		mCacheSize = DEFAULT_CACHE_SIZE;  
		mCacheDir = getCacheDir();
		mValidTime = DEFAULT_VALID_TIME;
	}
	
	/**
	 * A non-positive size or validity time falls back to the default. A non-empty type becomes a
	 * subdirectory of the base cache directory.
	 */
	public ImageCache(int cacheSize, String type, long validTime) { //自定义缓存方式
		if(cacheSize > 0) { //缓存大小
			mCacheSize = cacheSize;
		}
		else {
			mCacheSize = DEFAULT_CACHE_SIZE;
		}
		
		if(!TextUtils.isEmpty(type)) { //缓存目录
			mCacheDir = getCacheDir() + "/" + type;
		}
		else {
			mCacheDir = getCacheDir();
		}
		
		if(validTime > 0) {
			mValidTime = validTime;
		}
		else {
			mValidTime = DEFAULT_VALID_TIME;
		}
	}
	
	/**
	 * The same URL always maps to the same path, which is how saveToCache and loadFromCache find
	 * the same file.
	 */
	private String convertUrlToFileName(String url) {
		String digest = FileUtil.convertStringToDigest(url);
		return mCacheDir + "/" + digest + CACHE_SUFFIX;
	}
	
	/**
	 * Touching the file on each successful load is what makes removeCache's oldest-first order a
	 * least-recently-used order.
	 */
	private void updateFileTime(String path) { //更新文件修改时间标志
		File file = new File(path);
		long newModifiedTime = System.currentTimeMillis();
		file.setLastModified(newModifiedTime);
	}
	
	/**
	 * Orders files by ascending last-modified time, so the oldest come first.
	 */
	private class FileLastModifSort implements Comparator<File>{ // 用于文件LRU排序
		public int compare(File arg0, File arg1) {
			 if (arg0.lastModified() > arg1.lastModified()) {
		            return 1;
		        } else if (arg0.lastModified() == arg1.lastModified()) {
		            return 0;
		        } else {
		            return -1;
		        }
		}
	}
	
	public void saveToCache(String url, Bitmap bitmap) {
		if(null == bitmap) { //bitmap 为null
			return;
		}
		
		// Skips the write when mCacheSize is larger than the value FileUtil.getFreeSpaceOnSd
		// reports.
		if(mCacheSize > FileUtil.getFreeSpaceOnSd()) { //无多余空间
			return;
		}
		
		File dir = new File(mCacheDir);
		if(!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(convertUrlToFileName(url));
		try {
			// An existing file for the URL is overwritten. PNG is lossless, so the quality value
			// of 100 has no effect.
			file.createNewFile();
			FileOutputStream fo = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo); //将bitmap 写入文件
				fo.flush();
			} finally {
				fo.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns null when the file is missing or cannot be decoded.
	 */
	public Bitmap loadFromCache(String url) {
		Bitmap result = null;
		
		String path = convertUrlToFileName(url); //参数转换
		
		try {
			//Creates Bitmap objects from various sources， This method returns null if the decoding could not be performed, either because the data could not be decoded or, if a non-null Options argument was supplied, its inJustDecodeBounds field was set to true. 
			result = BitmapFactory.decodeFile(path); //Decode a file path into a bitmap. 
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {//这里实现内存溢出自救
			e.printStackTrace();
			// The OutOfMemoryError is swallowed, a garbage collection is requested, and null is
			// returned.
			System.gc();
		}
		
		if(result != null) {
			updateFileTime(path);
		}
		else {
			result = null;
		}
		
		return result;
	}
	
	public void removeCache() { //清除缓存, the methed is LRU
		File dir = new File(mCacheDir);
		
		File[] files = dir.listFiles(); //获取缓存列表
		
		if(files == null) {
			return;
		}
		
		// Only .utc files count toward the size. For example, mCacheSize 10 gives a limit of
		// 10*1024*1024 = 10485760 bytes.
		int dirSize = 0;
		for(int i = 0; i < files.length; i++) {
			if(files[i].getName().endsWith(CACHE_SUFFIX)) {
				dirSize += files[i].length();
			}
		}
		
		if(dirSize > mCacheSize * 1024 * 1024 || mCacheSize > FileUtil.getFreeSpaceOnSd()) {
			// The count is based on every entry in the directory. With 20 files, (int)(0.4*20 + 1)
			// = 9, so the 9 oldest entries are considered, and only those ending in .utc are
			// deleted.
			int removeFactor = (int) ((0.4*files.length) + 1); //删除缓存的个数LRU，这里就删除40%多一点
			Arrays.sort(files, new FileLastModifSort()); //对缓存列表进行LRU排序
			for(int i = 0; i < removeFactor; i++) {
				if(files[i].getName().endsWith(CACHE_SUFFIX)) {
					files[i].delete();
				}
			}
		}
	}
	
	/**
	 * The path comes from the caller and does not depend on mCacheDir. Age is measured from the
	 * last modification, which loadFromCache refreshes.
	 */
	public void removeExpiredCache(String dirPath, String filename) { //清楚缓存是否超过有限时间（有效性）
		File file = new File(dirPath, filename);
	    if (System.currentTimeMillis() - file.lastModified() > mValidTime) {
	    	file.delete();
	    }
	}

	


}
