/*
 * run loops on its own thread. Each pass executes the current state, which may switch the state
 * through setState, and then judges the result code. start sets running; stop clears it,
 * interrupts the thread, closes the connection and shuts the send executor. sendHeartbeat sets a
 * pending heartbeat that stopHeartbeat clears, and messages from onClickFeedback and sendHeartbeat
 * go out through the single-thread executor.
 */
package com.sina.push.spns.task;

import android.os.SystemClock;

import com.sina.push.spns.connection.ProtocolConstants;
import com.sina.push.spns.e.ClickFeedBackMessage;
import com.sina.push.spns.e.HeartBeatMessage;
import com.sina.push.spns.g.BinMessage;
import com.sina.push.spns.response.AuthPacket;
import com.sina.push.spns.service.PushConfig;
import com.sina.push.spns.service.SinaPushService;
import com.sina.push.spns.state.AuthState;
import com.sina.push.spns.state.ConnectionState;
import com.sina.push.spns.state.DataState;
import com.sina.push.spns.state.LoginState;
import com.sina.push.spns.state.PushState;
import com.sina.push.spns.utils.Logger;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The long connection: a thread that runs the states (connection, auth, login, data) one after
 * the other, each returning a result code, and waits before a retry after a failure. It is also
 * its own statistics and heartbeat info.
 */
public class PushTask implements Runnable {

	/**
	 * Cap of the retry back-off, in milliseconds.
	 */
	private static final long MAX_RETRY_WAIT = 300000L;

	private final SinaPushService service;
	private final PushState connectionState = new ConnectionState(this);
	private final PushState authState = new AuthState(this);
	private final PushState loginState = new LoginState(this);
	private final PushState dataState = new DataState(this);
	/**
	 * Concurrent, since callers' threads put into it while others may read it through
	 * getPendingFeedbacks.
	 */
	private final Map<String, ClickFeedBackMessage> pendingFeedbacks = new ConcurrentHashMap<String, ClickFeedBackMessage>();
	/**
	 * One thread, so sends leave in the order they were queued and never block the caller.
	 */
	private final ExecutorService sender = Executors.newSingleThreadExecutor();

	/**
	 * Volatile, because states switch it while other threads may read it; the loop begins at the
	 * connection state.
	 */
	private volatile PushState state = connectionState;
	private volatile boolean running;
	private Thread thread;
	private volatile ProtocolConstants connection;
	private String authHost;
	private int authPort;
	private String loginHost;
	private int loginPort;
	/**
	 * 240000 ms between heartbeats until setHeartbeatInterval changes it.
	 */
	private volatile long heartbeatInterval = 240000L;
	private volatile long lastActiveTime;
	/**
	 * Set when a heartbeat goes out and cleared by stopHeartbeat when it is answered.
	 */
	private volatile boolean heartbeatPending;

	public PushTask(SinaPushService service) {
		this.service = service;
	}

	public void start() {
		// Set before the thread starts, so the loop's first check sees true.
		running = true;
		thread = new Thread(this, "PushTask");
		thread.start();
	}

	public void stop() {
		running = false;
		// The interrupt breaks a back-off sleep at once, which ends the loop.
		thread.interrupt();
		ProtocolConstants c = connection;
		if (c != null) {
			c.close();
		}
		// From here on, send drops every message.
		sender.shutdown();
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	public void run() {
		// Back-off before the next retry, starting at 2000 ms.
		long wait = 2000L;
		while (running) {
			int code;
			try {
				code = state.execute();
			} catch (RuntimeException e) {
				recordException(e, "PushTask");
				// An unchecked exception restarts from the connection state and is treated as code
				// 49, so it waits like any other failure.
				setState(connectionState);
				code = 49;
			}
			Logger.debug("PushTask result=" + code);
			// Code 64, or a stop, ends the loop for good.
			if (!running || code == 64) {
				break;
			}
			// A code of 0 resets the back-off; codes other than 0, 48, 49, 33 and 64 loop again at
			// once.
			if (code == 0) {
				wait = 2000L;
			} else if (code == 48 || code == 49 || code == 33) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					break;
				}
				// Doubles up to the cap: 2, 4, 8 ... 256 seconds, then 300 seconds, since 512000
				// ms exceeds the cap.
				wait = Math.min(wait * 2, MAX_RETRY_WAIT);
			}
		}
		// Also cleared when the loop ends on its own, so PushTaskManager.start builds a new task.
		running = false;
	}

	public SinaPushService getService() {
		return service;
	}

	public PushConfig getConfig() {
		return service.getConfig();
	}

	public PushTask getStatistics() {
		// The task keeps its own statistics, which are only logged.
		return this;
	}

	public void record(String... fields) {
		Logger.debug("stat " + Arrays.toString(fields));
	}

	public void recordException(Exception e, String where) {
		Logger.error(where + ": " + e);
	}

	public String getAuthHost() {
		return authHost;
	}

	public void setAuthHost(String authHost) {
		this.authHost = authHost;
	}

	public int getAuthPort() {
		return authPort;
	}

	public void setAuthPort(int authPort) {
		this.authPort = authPort;
	}

	public String getLoginHost() {
		return loginHost;
	}

	public void setLoginHost(String loginHost) {
		this.loginHost = loginHost;
	}

	public int getLoginPort() {
		return loginPort;
	}

	public void setLoginPort(int loginPort) {
		this.loginPort = loginPort;
	}

	public void setState(PushState state) {
		this.state = state;
	}

	public PushState getConnectionState() {
		return connectionState;
	}

	public PushState getAuthState() {
		return authState;
	}

	public PushState getLoginState() {
		return loginState;
	}

	public PushState getPushState() {
		return dataState;
	}

	/** Result 0 keeps the aid, tells the app and goes on to the login server that the packet names. */
	public int handleAuthResult(AuthPacket packet) {
		// A missing or failed answer goes back to the connection state and returns 33, which the
		// loop retries after the back-off.
		if (packet == null || packet.getResult() != 0) {
			setState(connectionState);
			return 33;
		}
		// The aid is stored before the app hears of it, so the app finds it in the config.
		getConfig().setAid(packet.getAid());
		service.onAid(packet.getAid());
		// Login then uses the gateway address from this packet.
		setLoginHost(packet.getGatewayIp());
		setLoginPort(packet.getGatewayPort());
		setState(loginState);
		return 0;
	}

	public ProtocolConstants getConnection() {
		return connection;
	}

	public void setConnection(ProtocolConstants connection) {
		this.connection = connection;
	}

	/** A heartbeat answer came: the connection is alive. */
	public void stopHeartbeat() {
		heartbeatPending = false;
	}

	public long getHeartbeatInterval() {
		return heartbeatInterval;
	}

	public void setHeartbeatInterval(long heartbeatInterval) {
		this.heartbeatInterval = heartbeatInterval;
	}

	public void setLastReceiveTime(long time) {
		lastActiveTime = time;
	}

	public PushTask getHeartbeatInfo() {
		return this;
	}

	public long getInterval() {
		return heartbeatInterval;
	}

	public long getLastActiveTime() {
		return lastActiveTime;
	}

	public Map<String, ClickFeedBackMessage> getPendingFeedbacks() {
		return pendingFeedbacks;
	}

	/** Sends a click feedback and keeps it until the server answers. */
	public void onClickFeedback(ClickFeedBackMessage message) {
		// Kept by message id; a second feedback with the same id replaces the first.
		pendingFeedbacks.put(message.getMsgId(), message);
		send(message.toPacket());
	}

	/**
	 * Sends a heartbeat. If the last one is still unanswered the connection is dead: it is closed,
	 * so the data state reconnects.
	 */
	public void sendHeartbeat() {
		ProtocolConstants c = connection;
		if (c == null) {
			return;
		}
		// A heartbeat that is still pending means one whole interval passed without an answer.
		if (heartbeatPending) {
			Logger.error("heartbeat unanswered, reconnecting");
			c.close();
			return;
		}
		heartbeatPending = true;
		lastActiveTime = SystemClock.elapsedRealtime();
		// The app id must be integer text; parseInt throws otherwise.
		send(new HeartBeatMessage(getConfig().getAid(), Integer.parseInt(getConfig().getAppId())).toPacket());
	}

	public void onAlarm(int type) {
		Logger.debug("PushTask alarm " + type + ": no HTTP push server set");
	}

	/** Sends off the caller's thread, which may be the main thread. */
	private void send(final BinMessage message) {
		// The connection is taken now, so the message goes to the one present at the call even if
		// a reconnect replaces it.
		final ProtocolConstants c = connection;
		// Without a connection, or after stop, the message is dropped.
		if (c == null || sender.isShutdown()) {
			return;
		}
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					c.send(message);
				} catch (IOException e) {
					recordException(e, "send");
					// A failed send closes that connection.
					c.close();
				}
			}
		});
	}
}
