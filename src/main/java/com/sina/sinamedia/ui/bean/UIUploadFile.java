/*
 * Tracks one file's upload: path, type, size, dimensions and duration, plus progress, a tip text
 * and three flags for uploading, success and failure.
 */
package com.sina.sinamedia.ui.bean;

public class UIUploadFile {
    public int fileType;
    public String path;
    public String uploadTip;
    public boolean isUploadSuccess; // true表示上传成功
    public boolean isUploading; // true表示正在上传
    public boolean isUploadFailed; // 上传失败
    public String name;
    public String type; // 显示类型
    public float progress;
    public long size;
    public long width;
    public long height;
    public long duration;

}
