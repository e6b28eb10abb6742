/*
 * Collects the fields of one HTTP push response, including result and error code, error text,
 * reconnect wait, aid and connection type, together with the push messages it carried. Messages
 * are appended one at a time through addPushMsg, and toString lists the scalar fields followed by
 * each message's ID and data. messageCount is set on its own and is not derived from the size of
 * the message list.
 */
package com.sina.push.spns.response;

import java.util.ArrayList;

public class HttpPushMsgPacket {
    private int result;
    /**
     * 错误码
     */
    private int code;
    private String msg;
    /**
     * 错误代码描述
     */
    private String dext;
    /**
     * 重连时间
     */
    private int reconnectWait;
    private String aid;
    private int connectType;
    private int messageCount;
    /**
     * 消息体
     */
    private ArrayList mPushMsgList = new ArrayList();
    
    /**
     * Appends in call order with no duplicate check, so the same packet added twice appears twice.
     */
    public void addPushMsg(PushMsgPacket mPushMsg) {
        mPushMsgList.add(mPushMsg);
    }

    public String getAid() {
        return aid;
    }

    public int getCode() {
        return code;
    }

    public int getConnectType() {
        return connectType;
    }

    public String getDext() {
        return dext;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the live list, so changes made by the caller show up in this packet and in toString.
     */
    public ArrayList getPushMsgList() {
        return mPushMsgList;
    }

    public int getReconnectWait() {
        return reconnectWait;
    }

    public int getResult() {
        return result;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public void setDext(String dext) {
        this.dext = dext;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReconnectWait(int reconnectWait) {
        this.reconnectWait = reconnectWait;
    }

    public void setResult(int result) {
        this.result = result;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("HttpPushMsgPacket = ");
        sb.append("result:").append(this.getResult()).append(" ");
        sb.append("code:").append(this.getCode()).append(" ");
        sb.append("msg:").append(this.getMsg()).append(" ");
        sb.append("dext:").append(this.getDext()).append(" ");
        sb.append("reconnectWait:").append(this.getReconnectWait()).append(" ");
        sb.append("aid:").append(this.getAid()).append(" ");
        sb.append("connectType:").append(this.getConnectType()).append(" ");
        sb.append("messageCount:").append(this.getMessageCount());
        
        // The cast relies on every element being a PushMsgPacket; addPushMsg keeps that rule, but
        // anything added directly through getPushMsgList is not checked. With two messages the
        // tail reads " msg:(msgid:a msgData:x) msg:(msgid:b msgData:y)".
        for (int i = 0; i < mPushMsgList.size(); i++) {
            PushMsgPacket mPushMsg = (PushMsgPacket) mPushMsgList.get(i);
            sb.append(" msg:");
            sb.append("(msgid:").append(mPushMsg.getMsgID()).append(" ");
            sb.append("msgData:").append(mPushMsg.getMsgData()).append(")");
        }
        
        return sb.toString();
    }
}
