/*
 * Receives Huawei push agent callbacks and routes token updates, pass-through messages and
 * notification-open events into the Sina push layer. A token is acted on only when Huawei is the
 * selected push system and the token differs from the saved client id. In that case the listener
 * hears the old and new ids before the new one is saved. Message payloads are decoded and passed
 * to SinaPushNotification, either to processPushData for raw messages or to onHwPushClick for
 * opened notifications.
 */
package com.sina.push.receiver;

import android.content.Context;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.sina.push.OnClientIdChangeListener;
import com.sina.push.SinaPush;
import com.sina.push.SinaPushConsole;
import com.sina.push.ui.SinaPushNotification;
import com.sina.push.util.PushLog;
import com.sina.push.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuaWeiPushReceiver extends PushEventReceiver {
    private static final String PUSH_EXTRA_INFO_KEY = "pushExtraInfo";

    @Override
    public void onToken(Context context, String newClientId, Bundle bundle) {
        // Tokens that arrive while another push system is selected are ignored, so the saved
        // client id stays the one issued by the active system.
        if (SinaPushConsole.getPushSystem() != SinaPush.PushSystemType.HUAWEI) {
            return;
        }
        if (newClientId != null && newClientId.length() > 0) {
            PushLog.i("HWPUSHID " + newClientId);

            if (isNeedToRegister(newClientId)) {
                OnClientIdChangeListener listener = SinaPush.getInstance().getOnClientIdChangeListener();
                if (listener != null) {
                    // The old id is read from storage here, before saveClientId overwrites it, so
                    // the listener receives the previous value; swapping these two steps would
                    // hand it the new id twice.
                    listener.onClientIdChange(Utils.getSavedClientId(), newClientId, SinaPush.PushSystemType.HUAWEI);
                }
                Utils.saveClientId(newClientId);
            }
        }
    }

    /**
     * Returns true only when the token differs from the saved client id; an unchanged token causes
     * no listener call and no write.
     */
    private boolean isNeedToRegister(String newClientId) {
        String oldClientId = Utils.getSavedClientId();
        PushLog.d(String.format("newClientId = %s, oldClientId = %s", newClientId, oldClientId));
        if (!oldClientId.equals(newClientId)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] receive, Bundle bundle) {
        try {
            // The payload bytes are decoded as UTF-8; any decoding or processing error is printed
            // and the method still returns false.
            String receiveMsg = new String(receive, "utf-8");
            PushLog.d(String.format("receivePushMsg = %s", receiveMsg));
            SinaPushNotification push = new SinaPushNotification(context);
            push.processPushData(receiveMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        super.onEvent(context, event, extras);

        if (event == PushReceiver.Event.NOTIFICATION_OPENED) {
            try {
                // The "pushMsg" extra is parsed as a JSON array whose first element must hold a
                // "pushExtraInfo" string; for example [{"pushExtraInfo":"{...}"}] passes the inner
                // string on, and an empty array does nothing. A missing key or malformed JSON
                // raises JSONException, which is printed; no other exception type is caught here.
                String receiveMsg = extras.getString("pushMsg");
                PushLog.d(String.format("receivePushMsg = %s", receiveMsg));
                final JSONArray keyMaps = new JSONArray(receiveMsg);
                if (keyMaps.length() > 0) {
                    JSONObject jsonKeyMap = keyMaps.getJSONObject(0);
                    String pushJsonInfo = jsonKeyMap.getString(PUSH_EXTRA_INFO_KEY);
                    if (pushJsonInfo != null) {
                        SinaPushNotification sinaPushNotification = new SinaPushNotification(context);
                        sinaPushNotification.onHwPushClick(pushJsonInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
