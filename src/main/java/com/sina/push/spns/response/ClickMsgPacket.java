/*
 * Holds the result code reported for one message ID, as a Packet subclass with plain accessors;
 * toString prints both values for logging.
 */
package com.sina.push.spns.response;

public class ClickMsgPacket extends Packet {
    private String msgID;
    private int result;
    
    public String getMsgID() {
        return msgID;
    }
    public int getResult() {
        return result;
    }
    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }
    public void setResult(int result) {
        this.result = result;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ClickMsgPacket = ");
        sb.append("result:").append(result).append(" ");
        sb.append("msgID:").append(msgID);
        
        return sb.toString();
    }
}
