package com.sina.push.spns.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.sina.push.spns.utils.Logger;

class MasterServiceConnection implements ServiceConnection {

	final ServiceConnMgr manager;

	MasterServiceConnection(ServiceConnMgr mgr) {
		this.manager = mgr;
	}

	public void onServiceConnected(ComponentName className, IBinder service) {
		try {
			// This is called when the connection with the MASTER has been
			// established, giving us the object we can use to
			// interact with the service. We are communicating with the
			// service using a Messenger, so here we get a client-side
			// representation of that from the raw IBinder object.
			manager.masterMessenger = new Messenger(service);

			PushControlMessage ctrlMsg = new PushControlMessage();
			ctrlMsg.setAppId(manager.service.getSelfInfo().getAppId());
			// register client
			ctrlMsg.setType(1);

			Message msg = Message.obtain(null, ctrlMsg.getType());
			msg.replyTo = manager.localMessenger;
			msg.setData(ctrlMsg.toBundle());

			manager.masterMessenger.send(msg);
			manager.masterBound = true;
		} catch (RemoteException e) {
			Logger.error("ServiceConnMgr connect err! " + e.getMessage());
			manager.masterBound = false;
			manager.masterMessenger = null;
			manager.service.onMasterLost();
		}

	}

	public void onServiceDisconnected(ComponentName className) {
		// This is called when the connection with the service has been
		// unexpectedly disconnected -- that is, its process crashed.
		Logger.error("ServiceConnMgr Disconnection className:" + className);
		manager.masterBound = false;
		manager.masterMessenger = null;
		manager.service.onMasterLost();
	}

}
