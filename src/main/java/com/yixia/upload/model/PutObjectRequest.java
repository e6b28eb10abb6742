/*
 * Mutable description of one upload: file path and key, resume state (uploadId, partNumber,
 * partSize), server and scid from the service, video metadata, storage backend and the info and
 * error listeners. The constructor sets width and height to 480, an empty title and a zero offset
 * time; everything else stays unset until setters run. UploadPartRequestFactory reads partNumber
 * and resumes from that part when it is above zero, so a caller resuming an upload must set it
 * before building the factory.
 */
package com.yixia.upload.model;

import com.yixia.upload.client.YixiaS3Client;

import java.io.File;

public class PutObjectRequest {
    private String key;
    private String file;
    /**
     * -1 means no recorded part; the part factory only skips ahead for values above zero.
     */
    private int partNumber=-1;
    /**
     * Stored raw; getPartSize substitutes the 128K default for values of 1024 or below.
     */
    private int partSize;
    private String uploadId;
    private String autoUri;
    private String server;
    private String scid;
    private long startTime;
    private int duration;
    private String title;
    private int width;
    private int height;
    private int offset_time;
    private int video_type;
    private String coverPath;
    private YixiaS3Client.OnInfoListener mOnInfoListener;
    private YixiaS3Client.OnErrorListener mOnErrorListener;
    private String base_storage;
    private boolean isImportVideo=false;
    private boolean weiboweika;
    private int uploadFirst;
    private String importFile;
    
    /**
     * Other fields keep Java defaults: null strings, zero numbers, false weiboweika, no listeners.
     */
    public PutObjectRequest(String key,String file,long startTime,int videoType,boolean isImportVideo){
        this.key=key;
        this.file=file;
        this.title="";
        this.width=480;
        this.height=480;
        this.offset_time=0;
        this.video_type=videoType;
        this.startTime=startTime;
        this.isImportVideo = isImportVideo;
    }

    
    

    public boolean isWeiboweika() {
		return weiboweika;
	}




	public void setWeiboweika(boolean weiboweika) {
		this.weiboweika = weiboweika;
	}




	public int getUploadFirst() {
		return uploadFirst;
	}




	public void setUploadFirst(int uploadFirst) {
		this.uploadFirst = uploadFirst;
	}




	public long getStartTime() {
        return this.startTime;
    }
    
    public void setDuration(int duration){
        this.duration=duration;
    }
    public int getDuration(){
        return this.duration;
    }
    
    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
    
    public String getCoverPath() {
        return coverPath;
    }

    public void setUploadId(String uploadId) {
        this.uploadId=uploadId;
    }
    
    public String getUploadId() {
        return uploadId;
    }
    
    public void setPartNumber(int partNumber){
        this.partNumber=partNumber;
    }
    
    public String getAutoUri() {
		return autoUri;
	}




	public void setAutoUri(String autoUri) {
		this.autoUri = autoUri;
	}




	public void setServer(String server){
        this.server=server;
    }

    
    public void setScid(String scid){
        this.scid=scid;
    }
    
    public String getScid(){
        return this.scid;
    }


    public String getServer(){
        return this.server;
    }


    public int getPartNumber() {
        return this.partNumber;
    }


    public String getFile() {
        return this.file;
    }


    /**
     * Only the last path element is kept, e.g. /sdcard/a/b.mp4 gives b.mp4; a null file makes the
     * File constructor throw NullPointerException.
     */
    public String getFileName() {
        return new File(this.file).getName();
    }


    public String getKey() {
        return this.key;
    }


    public String getTitle() {
        return this.title;
    }


    public int getWidth() {
        return this.width;
    }


    public int getHeight() {
        return this.height;
    }


    public int getVideoType() {
        return this.video_type;
    }


    public int getOffsetTime() {
        return this.offset_time;
    }


    /**
     * Values of 1024 bytes or less, including the unset 0, fall back to 131072 bytes; 2048 is
     * returned as is.
     */
    public int getPartSize() {
        if (partSize > 1024) {
            return partSize;
        } else {
            return 128 * 1024; // 默认为 128K
        }
    }


    public void setPartSize(int partSize) {
        this.partSize = partSize;
    }
   
    
    public void setBaseStorage(String base_storage) {
    	this.base_storage = base_storage;
    }
    
    /**
     * The comparison is case-insensitive against the enum constant name, so "S3" also counts as
     * s3; a null base_storage makes all three checks false.
     */
    public boolean isWeiboStorage(){
		return STORAGE_TYPE.weibo.toString().equalsIgnoreCase(base_storage);
    }

    public boolean isQiniuStorage(){
		return STORAGE_TYPE.qiniu.toString().equalsIgnoreCase(base_storage);
    }
    
    public boolean isS3Storage(){
    	return STORAGE_TYPE.s3.toString().equalsIgnoreCase(base_storage);
    }
    
    public String getBaseStorage(){ 
    	return base_storage;
    }
    
    /**
     * Constant names are the exact strings compared against base_storage, so renaming a constant
     * changes which server value matches.
     */
    public enum STORAGE_TYPE{
    	s3,
    	weibo,
    	qiniu
    }


	public void setTitle(String title) {
		this.title = title;
	}

	public void setOnInfoListener(YixiaS3Client.OnInfoListener l) {
		mOnInfoListener = l;
	}
	
	public void setOnErrorListener(YixiaS3Client.OnErrorListener l) {
		mOnErrorListener = l;
	}




	public YixiaS3Client.OnInfoListener getOnInfoListener() {
		return mOnInfoListener;
	}




	public YixiaS3Client.OnErrorListener getOnErrorListener() {
		return mOnErrorListener;
	}




	public boolean isImportVideo() {
		return isImportVideo;
	}




	public void setImportVideo(boolean isImportVideo) {
		this.isImportVideo = isImportVideo;
	}




	public String getImportFile() {
		return importFile;
	}




	public void setImportFile(String importFile) {
		this.importFile = importFile;
	}

}
