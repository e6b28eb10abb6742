package com.sina.push.spns.response;

/**
 * Holds one pushed message as a Packet subclass: its ID, its data string and a feedBack integer,
 * with plain accessors. HttpPushMsgPacket collects these and prints their ID and data.
 */
public class PushMsgPacket extends Packet{
    private int feedBack;
    private String msgID;
    private String msgData;
    
    public int getFeedBack() {
        return feedBack;
    }
    public String getMsgData() {
        return msgData;
    }
    public String getMsgID() {
        return msgID;
    }
    public void setFeedBack(int feedBack) {
        this.feedBack = feedBack;
    }
    public void setMsgData(String mMsgData) {
        this.msgData = mMsgData;
    }
    public void setMsgID(String mMsgID) {
        this.msgID = mMsgID;
    }
    
    @Override
    public String toString() {
        // For feedBack 1, ID "m1" and data "hi" this gives "PushMsgPacket = feedBack:1 msgID:m1
        // msgData:hi".
        StringBuilder sb = new StringBuilder("PushMsgPacket = ");
        sb.append("feedBack:").append(feedBack).append(" ");
        sb.append("msgID:").append(msgID).append(" ");
        sb.append("msgData:").append(msgData);
        
        return sb.toString();
    }
    
}
