/*
 * On a mobile network, uploads just one cached file, and only once the disk cache has grown near
 * its limit, deleting the file after the upload succeeds.
 */
package com.sina.simasdk.cache.dispatch;

import com.sina.simasdk.cache.FIFODiskCache;
import com.sina.simasdk.core.SNLogGlobalPrams;
import com.sina.simasdk.core.SNLogManagerCore;
import com.sina.simasdk.event.SNBaseEvent;
import com.sina.simasdk.sima.SIMAUploadTask;

import java.io.File;
import java.util.List;

public class MobileDispatcher implements Dispatcher{

	@Override
	public void dispatch() {
		final long maxdata = SNLogGlobalPrams.getInstance().maxdata;
		// The threshold is maxdata times RATIO; with the default maxdata of 204800 that is 163840.
		if (FIFODiskCache.getInstance().getFilesLength() >= maxdata * SNLogGlobalPrams.RATIO) {
			final File file = FIFODiskCache.getInstance().getFiles().get(0);
			final List<SNBaseEvent> mEvents = FIFODiskCache.getInstance().getEvents(file);
			
			// 发送事件
			SNLogManagerCore.getInstance().sendtoAll(mEvents, new SIMAUploadTask.OnSIMAUploadListener() {					
				@Override
				public void onSIMAUpload(boolean result) {
					// A failed upload keeps the file, so the same first file is retried on the
					// next dispatch.
					if (result) {
						FIFODiskCache.getInstance().delete(file);
					}
				}
			});
		}
	}

}
