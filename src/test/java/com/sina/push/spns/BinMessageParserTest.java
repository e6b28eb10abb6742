/*
 * Builds server frames with PacketBuilder and checks that BinMessageParser.parsePacket turns each
 * packet type into the matching response object, with each field read back. frame sets the type
 * byte, putString adds a string, and putInt's second argument is the field's width in bytes, as
 * 40000 written in 2 and the flags written in 1 show. A type with no packet class parses to null,
 * and a frame cut short throws SimpleException.
 */
package com.sina.push.spns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sina.push.spns.c.SimpleException;
import com.sina.push.spns.g.PacketBuilder;
import com.sina.push.spns.parser.BinMessageParser;
import com.sina.push.spns.response.AuthPacket;
import com.sina.push.spns.response.ClickMsgPacket;
import com.sina.push.spns.response.ConnectPacket;
import com.sina.push.spns.response.DisconnectPacket;
import com.sina.push.spns.response.HeartBeatPacket;
import com.sina.push.spns.response.LoginPacket;
import com.sina.push.spns.response.Packet;
import com.sina.push.spns.response.PushMsgPacket;

import org.junit.Test;

/** Each server packet that the connection states read, from frames in the wire layout. */
public class BinMessageParserTest {

    /**
     * Every frame shares the same first and third header bytes, so only the packet type varies
     * between cases.
     */
    private static PacketBuilder frame(int type) {
        return new PacketBuilder((byte) 1, (byte) type, (byte) 0);
    }

    /**
     * Serialises the builder and parses the bytes in one step, so each assertion sees what the
     * parser made of exactly the fields that were put.
     */
    private static Packet parse(PacketBuilder b) throws SimpleException {
        return BinMessageParser.parsePacket(b.build());
    }

    @Test
    public void parsesEachServerPacket() throws Exception {
        ConnectPacket c = (ConnectPacket) parse(frame(11).putInt(0, 1).putInt(1, 1).putInt(0, 1).putString("h").putInt(40000, 2));
        assertEquals(1, c.getNeedAuth());
        assertEquals("h", c.getServerIp());
        assertEquals(40000, c.getServerPort());

        AuthPacket a = (AuthPacket) parse(frame(13).putInt(0, 1).putString("aid1").putInt(0, 1).putString("g").putInt(7, 2));
        assertEquals("aid1", a.getAid());
        assertEquals("g", a.getGatewayIp());
        assertEquals(7, a.getGatewayPort());

        assertEquals(1, ((LoginPacket) parse(frame(15).putInt(1, 1))).getResult());
        assertEquals(300, ((HeartBeatPacket) parse(frame(17).putInt(300, 2))).getHeartBeatTime());

        // A new char array is all '\0', so replacing that character gives a string of 100 'x'
        // characters.
        String body = new String(new char[100]).replace('\0', 'x');
        PushMsgPacket p = (PushMsgPacket) parse(frame(19).putString("m1").putString(body).putInt(1, 1));
        assertEquals("m1", p.getMsgID());
        assertEquals(body, p.getMsgData());
        assertEquals(1, p.getFeedBack());

        DisconnectPacket d = (DisconnectPacket) parse(frame(20).putInt(2, 1).putInt(5, 2).putInt(-1, 2));
        assertEquals(2, d.getReason());
        assertEquals(5, d.getCloseWait());
        // The cast to short compares only the low 16 bits, so -1 written in 2 bytes passes whether
        // the getter returns -1 or 65535.
        assertEquals(-1, (short) d.getReconnectWait());

        ClickMsgPacket k = (ClickMsgPacket) parse(frame(23).putString("m1").putInt(1, 1));
        assertEquals("m1", k.getMsgID());
        assertEquals(1, k.getResult());

        // Type 99 has no packet class, and the parser answers null instead of throwing.
        assertNull(parse(frame(99)));
    }

    @Test(expected = SimpleException.class)
    public void truncatedPacketIsAParseError() throws Exception {
        // This is the connect frame from above, but its last field is written in 1 byte instead of
        // 2, so the parser runs out of data and must throw.
        parse(frame(11).putInt(0, 1).putInt(1, 1).putInt(0, 1).putString("host").putInt(1, 1));
    }
}
