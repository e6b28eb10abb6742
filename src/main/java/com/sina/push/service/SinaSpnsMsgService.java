/*
 * Handles events delivered through the PushMsgRecvService base class and dispatches on the event's
 * type. A PacketEvent's PushDataPacket source JSON is passed to
 * SinaPushNotification.processPushData. An AidEvent triggers SinaPushConsole.start, and a
 * StrEvent's payload is only logged. Binding returns null.
 */
package com.sina.push.service;

import android.content.Intent;
import android.os.IBinder;

import com.sina.push.SinaPushConsole;
import com.sina.push.spns.receiver.AidEvent;
import com.sina.push.spns.receiver.IEvent;
import com.sina.push.spns.receiver.PacketEvent;
import com.sina.push.spns.receiver.PushMsgRecvService;
import com.sina.push.spns.receiver.StrEvent;
import com.sina.push.spns.response.PushDataPacket;
import com.sina.push.ui.SinaPushNotification;
import com.sina.push.util.PushLog;

public class SinaSpnsMsgService extends PushMsgRecvService {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onPush(IEvent event) {
        PushLog.d("enter");
        if (event != null) {
            try {
                if (event instanceof PacketEvent) {
                    PushLog.d("PackentEvent");
                    // The payload is cast to PushDataPacket; a null payload or null source JSON is
                    // skipped, and a failed cast is caught below.
                    PushDataPacket payload = (PushDataPacket) event.getPayload();

                    if (payload != null) {
                        String pushMsg = payload.getSrcJson();
                        if (pushMsg != null) {
                            SinaPushNotification push = new SinaPushNotification(this);
                            push.processPushData(pushMsg);
                        }
                    }
                } else if (event instanceof AidEvent) {
                    SinaPushConsole.start();
                } else if (event instanceof StrEvent) {
                    PushLog.i(event.getPayload().toString());
                }
            } catch (Exception e) {
                // Every exception during dispatch is printed and swallowed, and null events are
                // ignored.
                e.printStackTrace();
            }
        }
    }
}
