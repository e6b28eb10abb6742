/*
 * Response packet with a single int open value, set through setOpen and shown only by toString.
 */
package com.sina.push.spns.response;

public class LoggablePacket extends Packet {

    private int open;

    public void setOpen(int open) {
        this.open = open;
    }

    @Override
    public String toString() {
        return "LoggablePacket [open=" + open + "]";
    }
}
