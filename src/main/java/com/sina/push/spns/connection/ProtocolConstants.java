/*
 * Opens a TCP connection to a push server and reads and writes BinMessage frames on it. request
 * sends one frame and waits up to a timeout for the next one, while receive waits with no limit.
 * send is guarded so that frames from several threads are written whole. A frame is read as three
 * single bytes, a length prefix and the payload.
 */
package com.sina.push.spns.connection;

import com.sina.push.spns.g.BinMessage;
import com.sina.push.spns.service.SinaPushService;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP connection to a push server that sends and receives {@link BinMessage} frames.
 */
public class ProtocolConstants {

	/**
	 * Milliseconds allowed for the TCP connect.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	/**
	 * Milliseconds allowed for a reply in request.
	 */
	private static final int REQUEST_TIMEOUT = 30000;

	private final Socket socket;
	private final DataInputStream in;
	private final OutputStream out;

	public ProtocolConstants(String host, int port, SinaPushService service) throws IOException {
		socket = new Socket();
		// Throws SocketTimeoutException if the server does not accept within the connect timeout.
		socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
		in = new DataInputStream(socket.getInputStream());
		out = socket.getOutputStream();
	}

	/** Sends a message and waits for one reply. */
	public BinMessage request(BinMessage msg) throws IOException {
		send(msg);
		// The timeout is set only after sending, so it bounds the wait for the reply and not the
		// write.
		socket.setSoTimeout(REQUEST_TIMEOUT);
		try {
			return read();
		} finally {
			// Restores the blocking read with no limit that receive relies on, even when the read
			// failed.
			socket.setSoTimeout(0);
		}
	}

	public void send(BinMessage msg) throws IOException {
		// Locking the stream keeps two threads from interleaving the bytes of their frames.
		synchronized (out) {
			out.write(msg.toBytes());
			out.flush();
		}
	}

	/** Blocks until the server sends a message. */
	public BinMessage receive() throws IOException {
		return read();
	}

	private BinMessage read() throws IOException {
		int head = in.readUnsignedByte();
		int type = in.readUnsignedByte();
		int seq = in.readUnsignedByte();
		int first = in.readUnsignedByte();
		// The low six bits start the length, and the top two bits count the further length bytes.
		// For example, 0x41 then 0x2C gives 1 extra byte, so the length is (0x01 << 8) | 0x2C =
		// 300.
		int length = first & 0x3F;
		for (int i = (first >> 6) & 3; i > 0; i--) {
			length = (length << 8) | in.readUnsignedByte();
		}
		byte[] data = new byte[length];
		// Throws EOFException if the server closes before the full payload arrives.
		in.readFully(data);
		return new BinMessage(head, type, seq, data);
	}

	public void close() {
		try {
			// Closing also unblocks a thread waiting in receive, which then gets an exception.
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
