/*
 * Accumulates payload bytes in a growing buffer and wraps them with the given head, type and
 * sequence into a BinMessage. Each put call appends to the buffer in order and returns the
 * builder, so the field order of a message is the order of the calls.
 */
package com.sina.push.spns.g;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Builds the payload of an outgoing message: strings with the length prefix of
 * {@link BinMessage}, big-endian integers of a given width.
 */
public class PacketBuilder {

	private final byte head;
	private final byte type;
	private final byte seq;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public PacketBuilder(byte head, byte type, byte seq) {
		this.head = head;
		this.type = type;
		this.seq = seq;
	}

	public PacketBuilder putString(String value) {
		// A null string is sent as an empty one, which is a single prefix byte 0x00 and no data.
		byte[] bytes = (value == null ? "" : value).getBytes(Charset.forName("UTF-8"));
		byte[] prefix = new byte[BinMessage.lengthSize(bytes.length)];
		BinMessage.writeLength(bytes.length, prefix, 0);
		out.write(prefix, 0, prefix.length);
		out.write(bytes, 0, bytes.length);
		return this;
	}

	public PacketBuilder putInt(int value, int width) {
		// Writes the low width bytes, big-endian; for example, putInt(300, 2) appends 0x01 0x2C.
		for (int i = width - 1; i >= 0; i--) {
			out.write((value >> (8 * i)) & 0xFF);
		}
		return this;
	}

	public PacketBuilder putLong(long value) {
		for (int i = 7; i >= 0; i--) {
			// Always writes 8 bytes, big-endian.
			out.write((int) (value >> (8 * i)) & 0xFF);
		}
		return this;
	}

	public PacketBuilder putBytes(byte[] bytes) {
		out.write(bytes, 0, bytes.length);
		return this;
	}

	public BinMessage build() {
		// Can be called more than once; each message gets the bytes appended so far, and the bytes
		// are masked to 0 to 255 there.
		return new BinMessage(head, type, seq, out.toByteArray());
	}
}
