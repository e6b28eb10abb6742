/*
 * On wifi, uploads every cached file except the last one, each as its own batch; successful files
 * are deleted and failed ones are handed back to the cache with add.
 */
package com.sina.simasdk.cache.dispatch;

import com.sina.simasdk.cache.FIFODiskCache;
import com.sina.simasdk.core.SNLogManagerCore;
import com.sina.simasdk.event.SNBaseEvent;
import com.sina.simasdk.sima.SIMAUploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WifiDispatcher implements Dispatcher{

	@Override
	public void dispatch() {
		final List<File> files = FIFODiskCache.getInstance().getFiles();
		final int n = files.size();
		// With one file or none nothing is sent; with n = 3, files 0 and 1 go out and file 2
		// stays.
		if (n >= 2) {			
			// Copied first because the loop below removes entries from files, which would
			// otherwise shift the indices being read.
			final List<File> mFiles = new ArrayList<File>();
			for(int i = 0; i < n - 1; i++) {
				mFiles.add(files.get(i));
			}
			
			// 发送事件
			int len = mFiles.size();
			for(int i = 0; i < len; i++) {
				final File file = mFiles.get(i);
				final List<SNBaseEvent> mEvents = FIFODiskCache.getInstance().getEvents(file);
				
				// 移除已发送的文件
				files.remove(file);
				
				SNLogManagerCore.getInstance().sendtoAll(mEvents, new SIMAUploadTask.OnSIMAUploadListener() {					
					@Override
					public void onSIMAUpload(boolean result) {
						if (result) {
							file.delete();
							// rename runs only on a success that leaves exactly one entry in the
							// list.
							if (files.size() == 1) {
								FIFODiskCache.getInstance().rename();
							}
						} else {
							FIFODiskCache.getInstance().add(file);
						}
					}
				});
			}
		}
	}
}
