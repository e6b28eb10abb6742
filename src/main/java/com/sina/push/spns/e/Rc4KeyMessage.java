/*
 * Sends a key block to the peer as a type-4 packet, appending the bytes unchanged with no other
 * fields.
 */
package com.sina.push.spns.e;

import com.sina.push.spns.g.BinMessage;
import com.sina.push.spns.g.PacketBuilder;
import com.sina.push.spns.g.ProtocolConstants;

import java.util.Arrays;

public class Rc4KeyMessage {
    // rc4密钥 字节数组

    private byte[] block;

    public Rc4KeyMessage(byte[] block) {
        this.block = block;
    }

    /**
     * Takes the next number from the shared sequence counter, like every other outgoing message.
     */
    public BinMessage toPacket() {
        PacketBuilder packer = new PacketBuilder((byte) ProtocolConstants.HEAD, (byte) 4, (byte) ProtocolConstants.sequence++);
        packer.putBytes(block);
        return packer.build();
    }

    @Override
    public String toString() {
        return "C2SRC4KeyMessage [block=" + Arrays.toString(block) + "]";
    }

}
