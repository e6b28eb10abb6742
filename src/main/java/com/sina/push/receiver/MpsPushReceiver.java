/*
 * Broadcast receiver that takes MPS push events keyed by the integer "action" extra and feeds them
 * into the client-id and notification handling used for the other push systems. Action 10003
 * fetches the current aid from PushManager and treats it as a new client id. That id is saved and
 * reported to the listener only when MPS is the selected system and the id has changed. Action
 * 10001 takes a PushDataPacket parcel and passes its source JSON to
 * SinaPushNotification.processPushData. Any other action, including the -1 default when the extra
 * is missing, is ignored.
 */
package com.sina.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.push.OnClientIdChangeListener;
import com.sina.push.PushManager;
import com.sina.push.SinaPush;
import com.sina.push.SinaPushConsole;
import com.sina.push.spns.response.PushDataPacket;
import com.sina.push.ui.SinaPushNotification;
import com.sina.push.util.PushLog;
import com.sina.push.util.Utils;

public class MpsPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int msg_type = intent.getIntExtra("action", -1);
        switch (msg_type) {
            case 10003:
                // The token is not carried in the intent; it is queried from PushManager when the
                // broadcast arrives.
                String token = PushManager.getInstance(context).getAid();
                onToken(token);
                break;
            case 10001:
                PushDataPacket pushDataPacket = intent.getParcelableExtra("KEY_MSG_MPS_PUSH_DATA");
                // A broadcast without the parcel extra yields null and is skipped.
                if (pushDataPacket != null) {
                    onMessage(context, pushDataPacket.getSrcJson());
                }
                break;
        }
    }

    private void onToken(String newClientId) {
        if (SinaPushConsole.getPushSystem() != SinaPush.PushSystemType.MPS) {
            return;
        }
        if (newClientId != null && newClientId.length() > 0) {
            PushLog.i("mpsToken " + newClientId);
            if (isNeedToRegister(newClientId)) {
                OnClientIdChangeListener listener = SinaPush.getInstance().getOnClientIdChangeListener();
                if (listener != null) {
                    // The listener is called before saveClientId, so it receives the previously
                    // stored id as the old value.
                    listener.onClientIdChange(Utils.getSavedClientId(), newClientId, SinaPush.PushSystemType.MPS);
                }
                Utils.saveClientId(newClientId);
            }
        }
    }

    private boolean isNeedToRegister(String newClientId) {
        String oldClientId = Utils.getSavedClientId();
        PushLog.d(String.format("newClientId = %s, oldClientId = %s", newClientId, oldClientId));
        // A token equal to the saved id returns false, so a repeated 10003 broadcast neither
        // notifies the listener nor rewrites storage.
        if (!oldClientId.equals(newClientId)) {
            return true;
        } else {
            return false;
        }
    }

    private void onMessage(Context context, String pushMsg) {
        try {
            // Null and empty payloads are dropped without logging; processing errors are printed
            // and swallowed, so the receiver returns normally.
            if (pushMsg != null && !TextUtils.isEmpty(pushMsg)) {
                PushLog.d(String.format("receivePushMsg = %s", pushMsg));
                SinaPushNotification push = new SinaPushNotification(context);
                push.processPushData(pushMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
