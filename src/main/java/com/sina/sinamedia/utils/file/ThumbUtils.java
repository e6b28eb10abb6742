package com.sina.sinamedia.utils.file;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ThumbUtils {
	
	/**
	 * Returns null if the video is missing or cannot be decoded. Otherwise it always overwrites the same cover.jpg and
	 * returns that path even if writing failed.
	 */
	public static String getThumbPath(String videoPath){
		File file = new File(videoPath);
		if (!file.exists()){
			return null;
		}else {
			String filePath = FileUtils.getDownloadDirectory().getPath()+"/cover.jpg";
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
					MediaStore.Images.Thumbnails.MINI_KIND);
			if (bitmap == null) {
				return null;
			}
			try {
				OutputStream outputStream = new FileOutputStream(filePath);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
					outputStream.flush();
				} finally {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return filePath;
		
		}
	}

}
