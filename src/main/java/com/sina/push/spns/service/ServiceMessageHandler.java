/*
 * Handles Messenger messages arriving at a push service by what code. Codes 1 and 2 register and
 * unregister a client's reply Messenger by app id, and 3 passes push data to the service. Code 6
 * drops the master binding and reports it lost, 7 sets a new uid, and 8 stops the service. Other
 * codes go to the default Handler.
 */
package com.sina.push.spns.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sina.push.spns.utils.Logger;

public class ServiceMessageHandler extends Handler {

	final ServiceConnMgr manager;

	protected ServiceMessageHandler(ServiceConnMgr mgr) {
		this.manager = mgr;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: { // register client
			PushControlMessage ctrlMsg = new PushControlMessage();
			ctrlMsg.fromBundle(msg.getData());
			String appid = ctrlMsg.getAppId();
			// A second register from the same app id replaces its earlier Messenger.
			manager.clients.put(appid, msg.replyTo);
			Logger.info("REGISTER_CLIENT server-appid=" + manager.service.getSelfInfo().getAppId() + " client-appid=" + appid
					+ " client-size=" + manager.clients.size());
		}
			break;
		case 2: { // unregister client
			PushControlMessage ctrlMsg = new PushControlMessage();
			ctrlMsg.fromBundle(msg.getData());
			manager.clients.remove(ctrlMsg.getAppId());
			Logger.info("UNREGISTER_CLIENT server-appid=" + manager.service.getSelfInfo().getAppId() + " client-appid="
					+ ctrlMsg.getAppId() + " client-size=" + manager.clients.size());
		}
			break;
		case 3: { // push data
			try {
				PushDataMessage dataMsg = new PushDataMessage();
				Bundle bundle = msg.getData();
				// The payload is a custom Parcelable, so the bundle needs the service's class
				// loader to unparcel it.
				bundle.setClassLoader(manager.service.getClassLoader());
				dataMsg.fromBundle(bundle);
				Logger.info("ON_PUSH_DATA my-appid=" + manager.service.getSelfInfo().getAppId() + " from appid="
						+ dataMsg.getAppId());
				manager.service.onPushData(dataMsg);
			} catch (Exception e) {
				Logger.error( e.getMessage());
			}
		}
			break;
		case 6: { // unbind master
			Logger.info("UNBIND_MASTER my-appid=" + manager.service.getSelfInfo().getAppId());
			manager.unbindMaster();
			manager.service.onMasterLost();
		}
			break;
		case 7: { // uid refresh
			try {
				// obj must hold a String; anything else fails the cast and is only printed.
				String new_uid = (String) msg.obj;
				manager.service.getUidManager().setUid(new_uid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		case 8: { // stop service
			manager.service.stopSelf();
		}
			break;
		default:
			super.handleMessage(msg);			
		}
	}

}
