/*
 * Carries the heartbeat time from a server reply; it stays 0 until setHeartBeatTime is called.
 */
package com.sina.push.spns.response;

public class HeartBeatPacket extends Packet {

    private int heartBeatTime;

    public int getHeartBeatTime() {
        return heartBeatTime;
    }

    public void setHeartBeatTime(int heartBeatTime) {
        this.heartBeatTime = heartBeatTime;
    }

    @Override
    public String toString() {
        return "HeartBeatPacket [heartBeatTime=" + heartBeatTime + "]";
    }
}
