/*
 * Manages the Messenger links among the push services of different apps. A Slave binds to the
 * master's service, and the connection callback then registers it through localMessenger. The
 * master keeps each registered client's reply Messenger in clients, keyed by app id, and can tell
 * clients to drop the master by sending what code 6.
 */
package com.sina.push.spns.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.sina.push.spns.utils.BitmapLoader;
import com.sina.push.spns.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ServiceConnMgr {

	final SinaPushService service;

	/**
	 * Maps an app id to the client's reply Messenger; it is filled and emptied only by
	 * ServiceMessageHandler's register and unregister cases.
	 */
	Map clients = new HashMap();

	Messenger masterMessenger = null;
	final Messenger localMessenger;
	/**
	 * Set by MasterServiceConnection once the register message is sent, and cleared on a send
	 * failure, a disconnect or an unbind.
	 */
	boolean masterBound;
	
	private ServiceConnection connection = new MasterServiceConnection(this);
	
	public ServiceConnMgr(SinaPushService service) {
		this.localMessenger = new Messenger(new ServiceMessageHandler(this));
		this.service = service;
	}
	
	public Messenger getMessenger() {
		return localMessenger;
	}
	
	public boolean isSelfAppId(String appid) {
		return service.getSelfInfo().getAppId().equals(appid);
	}

	/**
	 * 绑定master服务
	 */

	protected void bindMaster() {
		// Does nothing if no master is known. The master's action is bound within this app's own
		// package, after passing through BitmapLoader.getExplicitIntent.
		if (service.getMasterInfo() != null) {
			String action = service.getMasterInfo().getAction();
			Intent intent = new Intent(action);
			intent.setPackage(service.getPackageName());
			Intent iii = BitmapLoader.getExplicitIntent(service, intent);
			service.bindService(iii, connection, Context.BIND_AUTO_CREATE);
		}
	}
 
	/**
	 * 关闭master服务
	 */

	protected void unbindMaster() {
		// Without a live binding there is nothing to undo. A failed unregister send is only
		// logged; the unbind still happens, so the local state is reset either way.
		if (masterBound) {
			if (null != masterMessenger) {
				try {
					PushControlMessage ctrlMsg = new PushControlMessage();
					ctrlMsg.setAppId(service.getSelfInfo().getAppId());
					// unregister client
					ctrlMsg.setType(2);
					Message msg = Message
							.obtain(null, ctrlMsg.getType());
					msg.setData(ctrlMsg.toBundle());
					masterMessenger.send(msg);
				} catch (RemoteException e) {
					Logger.error("ServiceConnMgr doUnbindMaster err! " + e.getMessage());
				}
			}
			service.unbindService(connection);
			masterBound = false;
			masterMessenger = null;
		}
	}

	protected void disconnectOthers() {
		Iterator it = clients.keySet().iterator();
		while (it.hasNext()) {
			String appid = (String) it.next();
			if (!isSelfAppId(appid)) {
				Messenger msgr = (Messenger) clients.get(appid);
				// unbind master
				Message msg = Message.obtain(null, 6);
				try {
					msgr.send(msg);
				} catch (RemoteException e) {
					Logger.error("ServiceConnMgr disconnect err! " + e.getMessage());
				}
			}
		}
	}

	protected void disconnectAll() {
		Iterator it = clients.keySet().iterator();
		while (it.hasNext()) {
			String s = (String) it.next();
			Logger.verbose("disconnectAll key:"+s);
			Messenger msgr = (Messenger) clients.get(s);
			// unbind master
			Message msg = Message.obtain(null, 6);
			try {
				
				msgr.send(msg);
				Logger.verbose("disconnectAll msgr.send");
			} catch (RemoteException e) {
				Logger.error("ServiceConnMgr disconnect err! " + e.toString());
			}
		}
	}
}
