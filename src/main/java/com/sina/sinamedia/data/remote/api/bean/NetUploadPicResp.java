/*
 * Holds three sized URLs for one uploaded picture.
 */
package com.sina.sinamedia.data.remote.api.bean;

public class NetUploadPicResp {
    public String small;
    public String medium;
    public String large;
}
