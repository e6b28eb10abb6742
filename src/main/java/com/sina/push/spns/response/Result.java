package com.sina.push.spns.response;

import android.text.TextUtils;

/**
 * Holds a string result code with two optional strings, gdid and conn_type. isSuccessed treats
 * only "1" as success, and getData returns whichever of the two optional values is present, gdid
 * first.
 */
public class Result {
    private String result;
    
    private String gdid;
    
    private String conn_type;

    public String getConn_type() {
        return conn_type;
    }

    /**
     * 返回gdid，gdid为空时返回conn_type，都为空时返回null
     */
    public String getData() {
        // If gdid is "g7" it is returned even when conn_type is set; if gdid is null or empty and
        // conn_type is "2", "2" is returned.
        if (!TextUtils.isEmpty(gdid)) {
            return gdid;
        }
        
        if (!TextUtils.isEmpty(conn_type)) {
            return conn_type;
        }
        return null;
    }

    public String getGdid() {
        return gdid;
    }

    public String getResult() {
        return result;
    }

    /**
     * Comparing on the literal avoids a null check: a null result or any value other than "1",
     * such as "0" or " 1", counts as failure.
     */
    public boolean isSuccessed() {
        return "1".equals(result);
    }

    public void setConn_type(String conn_type) {
        this.conn_type = conn_type;
    }

    public void setGdid(String gdid) {
        this.gdid = gdid;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Result = ");
        sb.append("Result:").append(result).append(" ");
        sb.append("gdid:").append(gdid).append(" ");
        sb.append("conn_type:").append(conn_type);
        return sb.toString();
    }
}
