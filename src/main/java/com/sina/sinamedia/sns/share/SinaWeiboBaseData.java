/*
 * Plain holder for a request string, an error code and an error message, all kept as strings with
 * matching getters and setters.
 */
package com.sina.sinamedia.sns.share;

public class SinaWeiboBaseData {
    private String request;
    private String error_code;
    private String error;

    public void setRequest(String request) {
        this.request = request;
    }

    public String getRequest() {
        return this.request;
    }

    public void setErrorCode(String error_code) {
        this.error_code = error_code;
    }

    public String getErrorCode() {
        return this.error_code;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError() {
        return this.error;
    }
}
