/*
 * Holds the fields of a connect reply: the result code, whether auth is needed, a close flag and a
 * server address and port. It is a plain bean with getters and setters, and the int fields stay 0
 * and the address null until set.
 */
package com.sina.push.spns.response;

public class ConnectPacket extends Packet {

    private int result;
    private int needAuth;
    private int close;
    private String serverIp;
    private int serverPort;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(int needAuth) {
        this.needAuth = needAuth;
    }

    public int getClose() {
        return close;
    }

    public void setClose(int close) {
        this.close = close;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    @Override
    public String toString() {
        return "ConnectPacket [result=" + result + ", needAuth=" + needAuth + ", close=" + close + ", serverIp=" + serverIp + ", serverPort=" + serverPort + "]";
    }
}
