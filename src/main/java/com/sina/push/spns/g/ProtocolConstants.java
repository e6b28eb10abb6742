package com.sina.push.spns.g;

public class ProtocolConstants {

	/** Head byte of every frame but the version message, which uses 0. */
	public static int HEAD = 0x01;

	/** Sequence number of the next outgoing message; sent as one byte. */
	public static int sequence = 0;
}
