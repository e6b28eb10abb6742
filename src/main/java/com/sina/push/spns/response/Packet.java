package com.sina.push.spns.response;

/** A packet read from the push server; the type name is set by BinMessageParser. */
public class Packet {

    private String packetType;

    public void setPacketType(String packetType) {
        this.packetType = packetType;
    }

    @Override
    public String toString() {
        return "Packet [" + packetType + "]";
    }
}
