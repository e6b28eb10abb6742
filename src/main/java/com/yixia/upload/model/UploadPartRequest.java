/*
 * Fluent description of one chunk to send: the file, the byte offset and length to read, the part
 * number, the session key and upload id, whether it is the final part, and an optional MD5. The
 * with* methods return this so UploadPartRequestFactory can chain them; lastPart and md5 are set
 * afterwards through plain setters.
 */
package com.yixia.upload.model;

public class UploadPartRequest {
	private String file;
	/**
	 * Start byte within the file; with partSize it bounds the range, e.g. offset 262144 and size
	 * 131072 cover bytes 262144 to 393215.
	 */
	private long fileOffset;
	private String key;
	private String uploadId;
	private int partNumber;
	private long partSize;
	private boolean isLastPart;
	private String md5;
	
	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public UploadPartRequest withUploadId(String uploadId) {
		this.uploadId = uploadId;
		return this;
	}

	public UploadPartRequest withPartNumber(int partNumber) {
		this.partNumber = partNumber;
		return this;
	}

	public UploadPartRequest withPartSize(long partSize) {
		this.partSize = partSize;
		return this;
	}

	public UploadPartRequest withKey(String key) {
		this.key = key;
		return this;
	}

	public void setLastPart(boolean isLastPart) {
		this.isLastPart = isLastPart;
	}

	public UploadPartRequest withFile(String file) {
		this.setFile(file);
		return this;
	}

	public UploadPartRequest withFileOffset(long fileOffset) {
		this.setFileOffset(fileOffset);
		return this;
	}

	public void setFileOffset(long fileOffset) {
		this.fileOffset = fileOffset;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public long getPartSize() {
		return partSize;
	}

	public int getPartNumber() {
		return partNumber;
	}

	public String getUploadId() {
		return uploadId;
	}

	public String getKey() {
		return key;
	}

	public long getFileOffset() {
		return fileOffset;
	}

	public String getFile() {
		return file;
	}

	public boolean isLastPart() {
		return isLastPart;
	}

}
