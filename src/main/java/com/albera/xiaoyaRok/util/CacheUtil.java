package com.albera.xiaoyaRok.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class CacheUtil {

	/**
	 * One instance per key in a plain HashMap, so access from several threads needs outside
	 * locking.
	 */
	private static Map<String, CacheUtil> instances = new HashMap<>();

	public class ACacheManager {
		protected File directory;

		AtomicLong totalSize;

		/** 缓存的File数量 */
		AtomicInteger fileCount;

		/**
		 * Last-modified time for each cached file, filled in by CacheScanTask.
		 */
		Map<File, Long> fileModifiedTimes;

		final long getFileSize(File file) {
			return file.length();
		}

	}

	private static class Utils {
	}

}
