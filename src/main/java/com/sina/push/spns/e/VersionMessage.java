/*
 * Announces the protocol version in a packet whose head and type bytes are both zero, not
 * ProtocolConstants.HEAD.
 */
package com.sina.push.spns.e;

import com.sina.push.spns.g.BinMessage;
import com.sina.push.spns.g.PacketBuilder;
import com.sina.push.spns.g.ProtocolConstants;

public class VersionMessage {
	
	/**
	 * Nothing here changes it, so every version packet carries 0 written in 4 bytes.
	 */
	private int  protocolVersion = 0;

    public VersionMessage() {

    }

	public BinMessage toPacket() {
		// Still uses up a shared sequence number even though head and type are zero.
		PacketBuilder packer = new PacketBuilder((byte) 0x00, (byte) 0x00, (byte) ProtocolConstants.sequence++);
		return packer.putInt(protocolVersion,4).build();
	}

	@Override
	public String toString() {
		return "VersionMessage [protocolversion=" + protocolVersion + "]";
	}



}
