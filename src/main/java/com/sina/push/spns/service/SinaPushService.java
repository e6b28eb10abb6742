/*
 * onCreate builds the config, the task manager, the alarm core, the connection manager and a wake
 * lock. onStartCommand stores the start intent's extras and, the first time an app id is known,
 * starts the election. startElection fixes this service's info, registers the info, alarm and
 * click receivers and starts the master monitor; onDestroy undoes that only if the election began.
 * Messages for this app reach it through startService with the stored msg action.
 */
package com.sina.push.spns.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;

import com.sina.push.spns.parser.PushDataParser;
import com.sina.push.spns.receiver.PushMsgRecvService;
import com.sina.push.spns.response.PushDataPacket;
import com.sina.push.spns.response.PushMsgPacket;
import com.sina.push.spns.utils.DeviceUtils;
import com.sina.push.spns.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The push service (own process). The services of the apps that use the SDK elect one master by
 * broadcasting their info; the master keeps the long connection (PushTask) and hands pushed
 * messages for the other apps to their services through the Messenger.
 */
public class SinaPushService extends Service {

	/**
	 * Every service both broadcasts its info under this action and listens for it.
	 */
	static final String ACTION_SERVICE_INFO = "com.sina.push.spns.action.service.info";

	PushConfig clientInfo;
	PushTaskManager pushManager;
	PushServiceInfo selfInfo;
	PushServiceInfo masterInfo;
	List serviceInfos = new ArrayList();
	/**
	 * Wall-clock time when the current master search began; it is reset each time the monitor
	 * restarts.
	 */
	long searchStartTime;
	PushCore pushCore;

	private ServiceConnMgr connMgr;
	private MasterMonitor monitor;
	private ServiceInfoReceiver infoReceiver;
	private AlarmReceiver alarmReceiver;
	private ClickReceiver clickReceiver;
	private PowerManager.WakeLock wakeLock;

	@Override
	public void onCreate() {
		super.onCreate();
		clientInfo = new PushConfig(this);
		pushManager = new PushTaskManager(this);
		// PushCore reads clientInfo and pushManager in its constructor, so both must exist before
		// it is built.
		pushCore = new PushCore(this);
		connMgr = new ServiceConnMgr(this);
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SinaPush:data");
		// Not reference counted: one release frees the lock however many acquires came before,
		// which lets onDestroy release it once if it is held.
		wakeLock.setReferenceCounted(false);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			clientInfo.update(intent);
			// Without the debug extra the current flag stays as it is.
			Logger.debug = intent.getBooleanExtra(PushConfig.EXTRA_DEBUG, Logger.debug);
		}
		// selfInfo stops a second election on later starts; a start with no app id, neither given
		// nor stored, waits for a later one.
		if (selfInfo == null && clientInfo.getAppId() != null) {
			startElection();
		}
		// Sticky, so the system restarts the service, possibly with a null intent; the stored
		// preferences then still supply the app id.
		return START_STICKY;
	}

	private void startElection() {
		String appId = clientInfo.getAppId();
		selfInfo = new PushServiceInfo();
		selfInfo.setAppId(appId);
		selfInfo.setAction(clientInfo.getServiceAction());
		selfInfo.setRandomId(new Random().nextLong());
		selfInfo.setPackageName(getPackageName());
		selfInfo.setIpAddress(DeviceUtils.getIp(this));

		infoReceiver = new ServiceInfoReceiver();
		infoReceiver.service = this;
		registerReceiver(infoReceiver, new IntentFilter(ACTION_SERVICE_INFO));
		alarmReceiver = new AlarmReceiver(pushCore);
		// The alarm actions end in the app id, so the filter can only be built once the app id is
		// known.
		registerReceiver(alarmReceiver, pushCore.alarmFilter());
		clickReceiver = new ClickReceiver(this);
		// The action carries the app id, so services of different apps do not take each other's
		// clicks.
		registerReceiver(clickReceiver, new IntentFilter("com.sina.notification.click.action." + appId));
		startMonitor();
	}

	private void startMonitor() {
		searchStartTime = System.currentTimeMillis();
		monitor = new MasterMonitor(this);
		monitor.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Bound clients talk to this service through the Messenger of connMgr.
		return connMgr.getMessenger().getBinder();
	}

	@Override
	public void onDestroy() {
		// The receivers exist only after startElection, and unregistering one that was never
		// registered would throw.
		if (selfInfo != null) {
			monitor.stop();
			pushManager.stop();
			connMgr.unbindMaster();
			connMgr.disconnectAll();
			pushCore.cancelAll();
			unregisterReceiver(infoReceiver);
			unregisterReceiver(alarmReceiver);
			unregisterReceiver(clickReceiver);
		}
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		super.onDestroy();
	}

	void broadcastInfo() {
		sendBroadcast(new Intent(ACTION_SERVICE_INFO).putExtra("key.service.info", selfInfo));
	}

	PushServiceInfo getSelfInfo() {
		return selfInfo;
	}

	PushServiceInfo getMasterInfo() {
		return masterInfo;
	}

	void onMasterFound() {
		connMgr.bindMaster();
	}

	void onMasterLost() {
		// Falls back to slave and searches again with a fresh search start time.
		masterInfo = null;
		selfInfo.setRole(ServiceRole.Slave);
		monitor.stop();
		startMonitor();
	}

	/** Hands the connection over to another master. */
	void releaseMaster() {
		pushManager.stop();
		connMgr.disconnectOthers();
	}

	/** A message that the master received for this app. */
	void onPushData(PushDataMessage message) {
		deliver(new Intent().putExtra(PushMsgRecvService.EXTRA_PACKET, message.getPayload()));
	}

	/** The aid that the push server assigned, for the app to report. */
	public void onAid(String aid) {
		deliver(new Intent().putExtra(PushMsgRecvService.EXTRA_AID, aid));
	}

	public PushConfig getUidManager() {
		return clientInfo;
	}

	public PushConfig getConfig() {
		return clientInfo;
	}

	public PushCore getAlarm() {
		return pushCore;
	}

	public PowerManager.WakeLock getWakeLock() {
		return wakeLock;
	}

	/** Delivers a pushed message to its app: this one, or a registered client of this master. */
	public void handlePush(PushMsgPacket msg) {
		try {
			PushDataPacket data = PushDataParser.parsePushData(msg.getMsgID(), msg.getMsgData());
			// Example: app ID 1001 becomes the key "1001", which is matched against this app and
			// then against the clients map.
			String appId = String.valueOf(data.getAppID());
			if (connMgr.isSelfAppId(appId)) {
				deliver(new Intent().putExtra(PushMsgRecvService.EXTRA_PACKET, data));
				return;
			}
			// Clients are kept by app id text; the raw map needs the cast.
			Messenger client = (Messenger) connMgr.clients.get(appId);
			if (client == null) {
				Logger.error("no client for appid " + appId);
				return;
			}
			PushDataMessage message = new PushDataMessage();
			message.setAppId(appId);
			message.setPayload(data);
			// The message type becomes what, and the payload goes in the bundle.
			Message m = Message.obtain(null, message.getType());
			m.setData(message.toBundle());
			client.send(m);
		} catch (Exception e) {
			// Any failure, in parsing or in sending, is logged and swallowed, so one bad push does
			// not reach the caller.
			Logger.error("handlePush: " + e);
		}
	}

	private void deliver(Intent intent) {
		// The explicit package keeps the intent within this app; the action is the stored msg
		// action.
		intent.setAction(clientInfo.getMsgAction()).setPackage(getPackageName());
		startService(intent);
	}
}
