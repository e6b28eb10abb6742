/*
 * Kinds of connection NetworkState reports, where NONE means no connected network.
 */
package com.sina.push.spns.net;

public enum NetworkType {
	NONE, MOBILE, WIFI, UNKNOWN
}
