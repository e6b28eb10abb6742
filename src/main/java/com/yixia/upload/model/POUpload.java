/*
 * Mutable record of one upload job with its publish parameters, progress and status fields.
 * Equality and hashing rest only on _data, so two records match when their _data strings are
 * equal, and a record with null _data equals no record, not even itself.
 */
package com.yixia.upload.model;

public class POUpload{
	// 本地Database 主键
	public long _id;

	// *============ 发布参数 ===============*
	// 视频封面地址
	public String thumb;
	// *============ 发布参数 ===============*
	// 上传状态
	public int status;
	public int percent;

	public int duration = 0;
	
	

	// 上传状态
	public int uploadStauts;
	// 目标状态
	public int targetStauts;

	public int upload_rate;

	public String location;
	public String locationText;
	
	public String themeId;
	public String themeTitle;
	public String themeInfo;

	public boolean sendWeixin;
	public boolean sendWeibo;

	public String themeTopic;
	
	public String _data;
	
	public String key;
	

	public boolean showComplateDialog;

	@Override
	public boolean equals(Object o) {
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		return (_data != null && _data.equals(((POUpload) o)._data));
	}

	@Override
	public int hashCode() {
		return _data == null ? 0 : _data.hashCode();
	}

	@Override
	public String toString() {
		// The output shows only thumb, duration, title and key.
		return String.format("[POUpload]thumb:%s duration:%d title:%s key:%s", thumb, duration, title, key);
	}
	
	public String title;
	public String topic;
	
	public int type;
	
	
	public String upload_thumb;//上传的封面地址
	
	public String upload_scid;
	
	
}
