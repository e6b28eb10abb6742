package com.sina.push.spns.response;

/**
 * Carries the values of a disconnect instruction: how long to wait before closing the long
 * connection, how long before reconnecting, and an SPNS reason code. The class only stores these
 * integers; acting on them is left to whoever reads the packet.
 */
public class DisconnectPacket extends Packet{
    /*关闭长连接前要等待的时间*/
    private int closeWait;
    /*SPNS原因码*/
    private int reason;
    /*重连前要等待的时间*/
    private int reconnectWait;

    public int getCloseWait() {
        return closeWait;
    }
    
    public int getReason() {
        return reason;
    }

    public int getReconnectWait() {
        return reconnectWait;
    }

    public void setCloseWait(int closeWait) {
        this.closeWait = closeWait;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setReconnectWait(int reconnectWait) {
        this.reconnectWait = reconnectWait;
    }

    @Override
    public String toString() {
        // For closeWait 5, reconnectWait 30 and reason 2 this gives "[closeWait:5;
        // reconnectWait:30; reason:2]".
        StringBuilder sb = new StringBuilder();
        sb.append("[").append("closeWait:").append(this.closeWait);
        sb.append("; reconnectWait:").append(this.reconnectWait);
        sb.append("; reason:").append(this.reason);
        sb.append("]");
        return sb.toString();
    }
}
