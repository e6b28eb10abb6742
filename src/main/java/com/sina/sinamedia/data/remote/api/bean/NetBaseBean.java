/*
 * Generic envelope that pairs a payload of any type with a status code and a request time.
 */
package com.sina.sinamedia.data.remote.api.bean;

public class NetBaseBean<T> {
    public T data;
    public int status;
    public long reqTime;
}
