package com.yixia.upload.internal;

import android.util.Log;

import com.yixia.upload.model.PutObjectRequest;
import com.yixia.upload.model.UploadPartRequest;
import com.yixia.upload.util.FileUtils;

/**
 * Factory to produce UploadPartRequest objects from a PutObjectRequest.
 */
public class UploadPartRequestFactory {
    
    private final String file;
    private final String key;
    private final String uploadId;
    private int partNumber = 1;
    private long offset = 0; // (partNumber - 1) * optimalPartSize
    private long remainingBytes; // 总大小-offset
    private final long optimalPartSize;

    /**
     * Constructor
     * 
     * @param putObjectRequest
     *            Request to generate upload part requests from
     * @param optimalPartSize
     *            Part size (in bytes) to use
     */
    public UploadPartRequestFactory(PutObjectRequest putObjectRequest,
			long optimalPartSize) {
    	uploadId = putObjectRequest.getUploadId();
        this.optimalPartSize = optimalPartSize;
        this.key=putObjectRequest.getKey();
        this.file =putObjectRequest.getFile();
        this.remainingBytes=FileUtils.getFileSize(putObjectRequest.getFile());
        // 从请求中记录的分块序号继续上传
        this.partNumber=putObjectRequest.getPartNumber();
        Log.e("UploadPartRequestFactory", "[UploadPartRequestFactory]fileSize:"+remainingBytes+" partNumber:"+partNumber);
        // Resumes after N-1 full parts. With 131072-byte parts and partNumber 3, offset is 262144,
        // and a 300000-byte file has 37856 bytes left. A value of 0 or below keeps offset 0 and
        // the full size remaining.
        if(partNumber>0){
        	offset = (partNumber-1) * optimalPartSize;
            remainingBytes-=offset;          
            putObjectRequest.setPartNumber(partNumber);
        }
    }
    
    /**
     * Changes only the number of the next part. Offset and remaining bytes are not recomputed.
     */
    public void setPartNumber(int partNumber) {
		this.partNumber = partNumber;
	}

	/**
	 * Rewinds to the file start and reads the file size again. The part number becomes 0, not 1.
	 */
	public void reset() {
    	this.partNumber = 0;
    	this.remainingBytes=FileUtils.getFileSize(file);;
        this.offset=0;
    }

    /**
     * @return a boolean value indicating whether any more part requests can be
     *         generated
     */
    public synchronized boolean hasMoreRequests() {
        // A zero-length file yields no requests at all.
        return (remainingBytes > 0);
    }

    public int getPartCount() {
        // Rounded up, so a trailing partial part is counted: 300000 bytes in 131072-byte parts gives 3.
        return (int) ((remainingBytes + optimalPartSize - 1) / optimalPartSize);
    }

    /**
     * @return the next upload part request in sequence
     */
    public synchronized UploadPartRequest getNextUploadPartRequest() {

        // Every part is optimalPartSize except the last, which takes the rest. 300000 bytes in
        // 131072-byte parts gives 131072, 131072 and 37856, and only the third is flagged last.
        long currentPartSize = Math.min(optimalPartSize, remainingBytes);
        boolean isLastPart = remainingBytes - currentPartSize <= 0;

        // The request takes the offset and part number before the counters advance. Check
        // hasMoreRequests first, or the part size comes out zero or negative.
        UploadPartRequest req = new UploadPartRequest().withKey(key)
                .withUploadId(uploadId).withFile(file)
                .withFileOffset(offset).withPartNumber(partNumber)
                .withPartSize(currentPartSize);
        
        // Update the counters for the next part
        remainingBytes -= currentPartSize;
        offset += currentPartSize;
        partNumber++;
        req.setLastPart(isLastPart);

        return req;
    }

    public long getOffset() {
        return offset;
    }

    public long getPartSize() {
        return optimalPartSize;
    }
}
