/*
 * Reports notification clicks back to the push server. On the app's click action it reads the
 * click record parcelled into the intent and sends a feedback message with the message id, the
 * client id and the click time through the service's push manager.
 */
package com.sina.push.spns.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sina.push.spns.e.ClickFeedBackMessage;
import com.sina.push.spns.model.ClickFeedBean;
import com.sina.push.spns.utils.Logger;

class ClickReceiver extends BroadcastReceiver {

	final SinaPushService service;

	ClickReceiver(SinaPushService service) {
		this.service = service;
	}

	public void onReceive(Context context, Intent orgIntent) {
		try {
			Logger.debug("ClickReceiver onReceive , action: " + orgIntent.getAction());

			String action = orgIntent.getAction();
			String clickAction = "com.sina.notification.click.action." + service.clientInfo.getAppId();
			if (clickAction.equals(action)) {
				Logger.debug("onReceive clickAction:" + clickAction);
				// report the notification click back
				ClickFeedBean mClickFeedBean = orgIntent.getParcelableExtra("key.notification.click.packet" + service.clientInfo.getAppId());
				if(mClickFeedBean != null){
					Logger.debug("ClickReceiver onReceive , ClickFeedBackMessage, msgID: " + mClickFeedBean.getMsgId());
					long time=System.currentTimeMillis();
				// Seconds, not milliseconds: 12345678 ms becomes 12345.
				int intTime =(int)(time/1000);
				ClickFeedBackMessage message = new ClickFeedBackMessage(mClickFeedBean.getMsgId(), service.clientInfo.getClientId(), intTime);
                service.pushManager.send(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	

	}

}
