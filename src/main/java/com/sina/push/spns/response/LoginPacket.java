/*
 * Response packet carrying one int login result, which can be read, set and shown by toString.
 */
package com.sina.push.spns.response;

public class LoginPacket extends Packet {

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "LoginPacket [result=" + result + "]";
    }
}
