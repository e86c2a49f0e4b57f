/*
 * Walks the cache manager's directory, summing file sizes and counts and recording each file's
 * last-modified time. The totals replace the manager's previous values and stay untouched when the
 * directory cannot be listed.
 */
package com.albera.xiaoyaRok.util;

import java.io.File;

class CacheScanTask implements Runnable {
	CacheUtil.ACacheManager manager;

	CacheScanTask() {
	}

	@Override
	public void run() {
		int size = 0;
		int count = 0;
		File[] cachedFiles = manager.directory.listFiles();
		if (cachedFiles != null) {
			for (File cachedFile : cachedFiles) {
				size += manager.getFileSize(cachedFile);
				count += 1;
				manager.fileModifiedTimes.put(
						cachedFile
						, cachedFile.lastModified()
				);
			}
			manager.totalSize.set(size);
			manager.fileCount.set(count);
		}
	}
}
