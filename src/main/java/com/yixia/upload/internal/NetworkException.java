/*
 * Static helper that classifies an exception as network-related when it is a socket error, socket
 * timeout or unknown host.
 */
package com.yixia.upload.internal;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NetworkException {
    public  static boolean isNetworkException(Exception e){
    	if(e instanceof SocketException || e instanceof SocketTimeoutException|| e instanceof UnknownHostException){
    		return true;
    	}
    	return false;
    }
}
