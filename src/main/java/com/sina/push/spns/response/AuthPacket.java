/*
 * Holds the fields of an auth reply: the result code, the aid assigned to the client, a close flag
 * and a gateway address and port. It is a plain bean with getters and setters, and fields stay 0
 * or null until set.
 */
package com.sina.push.spns.response;

public class AuthPacket extends Packet {

    private int result;
    private String aid;
    private int close;
    private String gatewayIp;
    private int gatewayPort;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public int getClose() {
        return close;
    }

    public void setClose(int close) {
        this.close = close;
    }

    public String getGatewayIp() {
        return gatewayIp;
    }

    public void setGatewayIp(String gatewayIp) {
        this.gatewayIp = gatewayIp;
    }

    public int getGatewayPort() {
        return gatewayPort;
    }

    public void setGatewayPort(int gatewayPort) {
        this.gatewayPort = gatewayPort;
    }

    @Override
    public String toString() {
        // The text includes the aid, so anything that logs this packet also logs the client's aid.
        return "AuthPacket [result=" + result + ", aid=" + aid + ", close=" + close + ", gatewayIp=" + gatewayIp + ", gatewayPort=" + gatewayPort + "]";
    }
}
