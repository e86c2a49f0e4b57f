/*
 * Stores strings as UTF-8 files in an ACache folder under the app cache directory, with one
 * CacheUtil per folder path. Each key maps to a file named by key.hashCode(): put writes that file
 * whole and get reads it back. The inner ACacheManager holds the folder plus the size, count and
 * timestamp fields that CacheScanTask fills in.
 */
package com.albera.xiaoyaRok.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class CacheUtil {

	/**
	 * Keyed by absolute folder path and guarded by the synchronized getInstance.
	 */
	private static Map<String, CacheUtil> instances = new HashMap<>();

	private final ACacheManager manager = new ACacheManager();

	private CacheUtil(File directory) {
		manager.directory = directory;
		manager.directory.mkdirs();
	}

	/** The text cache in the app's cache folder (ACache). */
	public static synchronized CacheUtil getInstance(Context context) {
		File directory = new File(context.getCacheDir(), "ACache");
		CacheUtil cache = instances.get(directory.getAbsolutePath());
		if (cache == null) {
			cache = new CacheUtil(directory);
			instances.put(directory.getAbsolutePath(), cache);
		}
		return cache;
	}

	public void put(String key, String value) {
		// Overwrites any earlier value. Keys with the same hashCode share one file, so the later
		// put wins.
		try (FileOutputStream out = new FileOutputStream(manager.newFile(key))) {
			out.write(value.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			LogUtil.e("CacheUtil", "put " + key + " failed", e);
		}
	}

	/** The text stored under key, or null. */
	public String get(String key) {
		File file = manager.newFile(key);
		if (!file.exists()) {
			return null;
		}
		// The buffer is sized from the file length. Reading stops early at end of stream, and only
		// the bytes actually read are decoded.
		byte[] data = new byte[(int) file.length()];
		try (FileInputStream in = new FileInputStream(file)) {
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return new String(data, 0, read, StandardCharsets.UTF_8);
		} catch (IOException e) {
			LogUtil.e("CacheUtil", "get " + key + " failed", e);
			return null;
		}
	}

	public class ACacheManager {
		protected File directory;

		AtomicLong totalSize;

		/** 缓存的File数量 */
		AtomicInteger fileCount;

		Map<File, Long> fileModifiedTimes;

		final long getFileSize(File file) {
			return file.length();
		}

		File newFile(String key) {
			// For example, the key "abc" becomes a file named 96354.
			return new File(directory, String.valueOf(key.hashCode()));
		}

	}

	private static class Utils {
	}

}
