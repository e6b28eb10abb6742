/*
 * Decodes the binary body of a server message into a typed packet. parsePacket picks a packet
 * class and a field parser from the message's numeric type, and each field parser walks the byte
 * array at offsets built from the sizes of earlier fields. Variable-length strings are read in two
 * steps: getLengthFieldSize finds how many bytes hold the length, then readVarLength combines
 * them. readString and readInt then copy the field with bounds checks.
 */
package com.sina.push.spns.parser;

import com.sina.push.spns.c.SimpleException;
import com.sina.push.spns.g.BinMessage;
import com.sina.push.spns.utils.BitmapLoader;
import com.sina.push.spns.response.AuthPacket;
import com.sina.push.spns.response.ClickMsgPacket;
import com.sina.push.spns.response.ConnectPacket;
import com.sina.push.spns.response.DisconnectPacket;
import com.sina.push.spns.response.HeartBeatPacket;
import com.sina.push.spns.response.LoginPacket;
import com.sina.push.spns.response.Packet;
import com.sina.push.spns.response.PushMsgPacket;

public class BinMessageParser {

	/**
	 * 获取长度域的长度字节数
	 */
	private static int getLengthFieldSize(byte[] data, int position) {
		// The top two bits of the first length byte give the count of length bytes minus one, so
		// the result is always 1 to 4; 0x41 has top bits 01, giving 2.
		return ((data[position] & 0xC0) >> 6 & 3) + 1;
	}

	/**
	 * 解析服务器返回的消息
	 */
	public static Packet parsePacket(BinMessage msg) throws SimpleException {
		// A type not matched below leaves packet null, so unknown message types return null.
		Packet packet = null;
		int type = msg.getType();
		byte[] data = msg.getData();
		switch (type) {
		case 11:
			packet = new ConnectPacket();
			parseConnectPacket((ConnectPacket) packet, data);
			break;
		case 15:
			packet = new LoginPacket();
			parseLoginPacket((LoginPacket) packet, data);
			break;
		case 19:
			packet = new PushMsgPacket();
			parsePushMsgPacket((PushMsgPacket) packet, data);
			break;
		case 17:
			packet = new HeartBeatPacket();
			parseHeartBeatPacket((HeartBeatPacket) packet, data);
			break;
		case 20:
			packet = new DisconnectPacket();
			parseDisconnectPacket((DisconnectPacket) packet, data);
			break;
		case 13:
			packet = new AuthPacket();
			parseAuthPacket((AuthPacket) packet, data);
			break;
		case 23:
			packet = new ClickMsgPacket();
			parseClickMsgPacket((ClickMsgPacket) packet, data);
			break;
		}
		return packet;
	}

	/**
	 * 字节数组转成字符串
	 */
	private static String readString(byte[] data, int position, int length) throws SimpleException {
		// Lengths above 102400 bytes, and lengths that run past the end of data, both throw
		// SimpleException before any copy is made.
		if (length > 100 * 1024) {
			throw new SimpleException("BinMessageParser.getStringData:read length overflow");
		}
		if (length > data.length - position) {
			throw new SimpleException("BinMessageParser.getStringData: server data error");
		}
		byte[] array = new byte[length];
		System.arraycopy(data, position, array, 0, length);
		// The bytes are decoded with the platform default charset.
		return new String(array);
	}

	/**
	 * 解析AUTH包
	 */
	private static void parseAuthPacket(AuthPacket packet, byte[] data) throws SimpleException {
		// Layout: result byte at 0, a variable-length aid from offset 1, one close byte, a
		// variable-length gateway domain, then a two-byte port. With a one-byte aid length of 3,
		// aid fills 2..4, close is at 5 and the domain length starts at 6, which is 2 +
		// aidLengthSize + aidLength.
		packet.setPacketType("AuthResult");
		packet.setResult(data[0]);
		int aidLengthSize = getLengthFieldSize(data, 1);
		int aidLength = readVarLength(data, 1, aidLengthSize);
		String aid = readString(data, 1 + aidLengthSize, aidLength);
		packet.setAid(aid);

		packet.setClose(data[1 + aidLengthSize + aidLength]);

		int gatewalLengthSize = getLengthFieldSize(data, 2 + aidLengthSize + aidLength);

		int gatewayDomainLength = readVarLength(data, 2 + aidLengthSize + aidLength, gatewalLengthSize);
		String gatewayDomain = readString(data, 2 + aidLengthSize + aidLength + gatewalLengthSize, gatewayDomainLength);
		packet.setGatewayIp(gatewayDomain);

		// The port is the two bytes right after the domain text, converted by
		// BitmapLoader.bytesToInt.
		int gatewayPort = readInt(data, 2 + aidLengthSize + aidLength + gatewalLengthSize + gatewayDomainLength, 2);
		packet.setGatewayPort(gatewayPort);
	}

	/**
	 * 解析clickmsg包
	 */
	private static void parseClickMsgPacket(ClickMsgPacket packet, byte[] data) throws SimpleException {
		packet.setPacketType("ClickResult");
		// The ID length field starts at offset 0, while the result is taken from the final byte of
		// data rather than from an offset after the ID.
		int msgIDLengthSize = getLengthFieldSize(data, 0);
		int msgIDLength = readVarLength(data, 0, msgIDLengthSize);
		String msgID = readString(data, msgIDLengthSize, msgIDLength);
		packet.setMsgID(msgID);
		packet.setResult(data[data.length - 1]);
	}

	/**
	 * 解析connect包
	 */
	private static void parseConnectPacket(ConnectPacket packet, byte[] data) throws SimpleException {
		packet.setPacketType("ConnectResult");
		// Three single-byte flags fill offsets 0 to 2, so the domain's length field starts at 3
		// and the two-byte port follows the domain text.
		packet.setResult(data[0]);
		packet.setNeedAuth(data[1]);
		packet.setClose(data[2]);
		int serverDomainLengthSize = getLengthFieldSize(data, 3);
		int serverDomainLength = readVarLength(data, 3, serverDomainLengthSize);
		String serverDomain = readString(data, 3 + serverDomainLengthSize, serverDomainLength);
		packet.setServerIp(serverDomain);
		int serverPort = readInt(data, 3 + serverDomainLengthSize + serverDomainLength, 2);
		packet.setServerPort(serverPort);
	}

	/**
	 * 解析断开包
	 */
	private static void parseDisconnectPacket(DisconnectPacket packet, byte[] data) throws SimpleException {
		packet.setPacketType("Disconnect");
		// Fixed five-byte layout: reason at 0, close wait in bytes 1 and 2, reconnect wait in
		// bytes 3 and 4. A shorter body makes readInt throw SimpleException.
		packet.setReason(readInt(data, 0, 1));
		packet.setCloseWait(readInt(data, 1, 2));
		packet.setReconnectWait(readInt(data, 3, 2));
	}

	/**
	 * 解析心跳包
	 */
	private static void parseHeartBeatPacket(HeartBeatPacket packet, byte[] data) throws SimpleException {
		packet.setPacketType("HeartBeat");
		// The whole body is one two-byte interval read from offset 0.
		int heartBeatTimer = readInt(data, 0, 2);
		packet.setHeartBeatTime(heartBeatTimer);
	}

	/**
	 * 解析登录包
	 */
	private static void parseLoginPacket(LoginPacket packet, byte[] data) {
		packet.setPacketType("LoginResult");
		packet.setResult(data[0]);
	}

	/**
	 * 解析推送消息
	 */
	private static void parsePushMsgPacket(PushMsgPacket packet, byte[] data) throws SimpleException {
		packet.setPacketType("PushMsg");
		// Message ID and message data are two variable-length fields in a row, the data's length
		// field starting right after the ID text. The feedback flag is the last byte of the array.
		int msgIDLengthSize = getLengthFieldSize(data, 0);
		int msgIDLength = readVarLength(data, 0, msgIDLengthSize);
		String msgID = readString(data, msgIDLengthSize, msgIDLength);
		packet.setMsgID(msgID);
		int msgDataLengthSize = getLengthFieldSize(data, msgIDLengthSize + msgIDLength);
		int msgDataLength = readVarLength(data, msgIDLengthSize + msgIDLength, msgDataLengthSize);
		String msgData = readString(data, msgIDLengthSize + msgIDLength + msgDataLengthSize, msgDataLength);
		packet.setMsgData(msgData);
		packet.setFeedBack(data[data.length - 1]);
	}

	/**
	 * 字节数组转成int
	 */
	private static int readInt(byte[] data, int position, int length) throws SimpleException {
		// Same limits as readString: over 102400 bytes or past the end of data throws
		// SimpleException.
		if (length > 100 * 1024) {
			throw new SimpleException("BinMessageParser.getStringData:read length overflow");
		}
		if (length > data.length - position) {
			throw new SimpleException("BinMessageParser.getStringData: server data error");
		}
		byte[] array = new byte[length];
		System.arraycopy(data, position, array, 0, length);
		return BitmapLoader.bytesToInt(array);
	}

	/**
	 * 获取变长的长度
	 */
	private static int readVarLength(byte[] data, int position, int length) {
		// The low six bits of the first byte are the highest bits of the length, and each later
		// byte appends eight bits, so up to 30 bits fit. For example, bytes 0x41 0x02 with length
		// 2 give (0x01 << 8) | 0x02 = 258.
		int result = 0;
		for (int i = 0; i < length; i++) {
			if (i == 0) {
				result = data[position] & 0x3F;
			} else {
				result = (result << 8) | (data[i + position] & 0xFF);
			}
		}
		return result;
	}

}
