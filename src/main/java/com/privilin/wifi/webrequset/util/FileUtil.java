/*
 * File helpers: the app directory path, deleting files by suffix, an MD5 hex name for a string,
 * and free external storage in megabytes.
 */
package com.privilin.wifi.webrequset.util;

import android.os.Environment;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {

	/**
	 * @return 应用在SD卡上的目录
	 */
	public static String getAppPathOnSd() {
		return new File(MyWebConstants.ROOT_DIR).getAbsolutePath();
	}

	/**
	 * 删除目录下以suffix结尾的文件
	 */
	public static void deleteDirectory(String path, String suffix) {
		// listFiles returns null when the path is not a readable directory, and then nothing is
		// deleted.
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Only plain files directly inside the directory match; subdirectories are left alone,
			// and a failed delete is ignored.
			if (file.isFile() && file.getName().endsWith(suffix)) {
				file.delete();
			}
		}
	}

	/**
	 * @return 字符串的MD5摘要(十六进制), 用作文件名
	 */
	public static String convertStringToDigest(String value) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes())) {
				// Each byte becomes two hex digits, negative ones included, so the name is always
				// 32 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 is a standard algorithm, so this path is not expected; it is rethrown unchecked
			// so callers need no catch.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return SD卡的剩余空间(Mb)
	 */
	public static int getFreeSpaceOnSd() {
		// Bytes to whole megabytes, truncated, e.g. 1.5MB of free space gives 1.
		return (int) (Environment.getExternalStorageDirectory().getFreeSpace() / (1024 * 1024));
	}
}
