/*
 * Mobile carriers that NetworkState.getCarrierType tells apart, with UNKNOWN for anything else.
 */
package com.sina.push.spns.net;

public enum CarrierType {
	CMCC, CUCC, CTCC, UNKNOWN
}
