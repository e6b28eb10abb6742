/*
 * Wraps an opaque byte block as a type-27 packet, appending the bytes as given with no other
 * fields.
 */
package com.sina.push.spns.e;

import com.sina.push.spns.g.BinMessage;
import com.sina.push.spns.g.PacketBuilder;
import com.sina.push.spns.g.ProtocolConstants;

import java.util.Arrays;

public class BusinessData {

	private byte[] block;
	
	public BusinessData(byte[] block) {
		// Keeps the caller's array itself, so changes made to it before toPacket show up in the
		// packet.
		this.block = block;
	}
	
	public BinMessage toPacket() {
		PacketBuilder packer = new PacketBuilder((byte) ProtocolConstants.HEAD, (byte) 27, (byte) ProtocolConstants.sequence++);
		packer.putBytes(block);
		return packer.build();
	}
	
	@Override
	public String toString() {
		return "BusinessData [ block=" + Arrays.toString(block) + " ]"; 
	}
	
}
