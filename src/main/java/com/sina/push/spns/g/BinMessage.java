package com.sina.push.spns.g;

/**
 * One frame of the long connection: [head:1][type:1][seq:1][length][payload]. The length uses the
 * variable-length prefix that BinMessageParser reads: the top two bits of the first byte give the
 * number of further length bytes, the other six bits and those bytes give the length, big-endian.
 */
public class BinMessage {

	private final int head;
	private final int type;
	private final int seq;
	private final byte[] data;

	public BinMessage(int head, int type, int seq, byte[] data) {
		this.head = head & 0xFF;
		this.type = type & 0xFF;
		this.seq = seq & 0xFF;
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public byte[] getData() {
		return data;
	}

	/** Writes the length prefix of {@code length} into {@code out} at {@code pos}; returns the prefix size. */
	public static int writeLength(int length, byte[] out, int pos) {
		int size = lengthSize(length);
		for (int i = size - 1; i >= 0; i--) {
			out[pos + i] = (byte) (length & 0xFF);
			length >>= 8;
		}
		out[pos] = (byte) ((out[pos] & 0x3F) | ((size - 1) << 6));
		return size;
	}

	public static int lengthSize(int length) {
		return length < (1 << 6) ? 1 : length < (1 << 14) ? 2 : length < (1 << 22) ? 3 : 4;
	}

	public byte[] toBytes() {
		byte[] out = new byte[3 + lengthSize(data.length) + data.length];
		out[0] = (byte) head;
		out[1] = (byte) type;
		out[2] = (byte) seq;
		int n = writeLength(data.length, out, 3);
		System.arraycopy(data, 0, out, 3 + n, data.length);
		return out;
	}

	@Override
	public String toString() {
		return "BinMessage [type=" + type + ", seq=" + seq + ", length=" + data.length + "]";
	}
}
