/*
 * Runs the data phase on the connection already stored on the task. It takes the wake lock, arms
 * heartbeat alarm 2, then loops reading packets and dispatching them by type. Heartbeat packets
 * may change the heartbeat interval, push messages go to the service and are acknowledged when
 * asked, click feedback replies settle the task's pending feedback map, and a disconnect packet
 * ends the phase. On every exit the finally block cancels the alarm, stops the heartbeat and
 * closes the connection. Disconnects, parse errors, I/O errors and interrupts all select the
 * connection state as next.
 */
package com.sina.push.spns.state;

import android.os.SystemClock;

import com.sina.push.spns.g.BinMessage;
import com.sina.push.spns.e.PushFeedBackMessage;
import com.sina.push.spns.e.ClickFeedBackMessage;
import com.sina.push.spns.utils.Logger;
import com.sina.push.spns.parser.BinMessageParser;
import com.sina.push.spns.d.ConnectionLog;
import com.sina.push.spns.task.PushTask;
import com.sina.push.spns.c.SimpleException;
import com.sina.push.spns.net.NetworkState;
import com.sina.push.spns.response.ClickMsgPacket;
import com.sina.push.spns.response.DisconnectPacket;
import com.sina.push.spns.response.HeartBeatPacket;
import com.sina.push.spns.response.Packet;
import com.sina.push.spns.response.PushMsgPacket;

import java.io.IOException;

/**
 * 长连接数据收发状态实现
 *
 */
public class DataState implements PushState {
    private PushTask pushTask;

    public DataState(PushTask pushTask) {
        this.pushTask = pushTask;
    }

    /**
     * Converts the server's heartbeat time from seconds to milliseconds, so 240 gives 240000. Only
     * when this differs from the current interval is alarm 2 replaced, with its first trigger one
     * full interval from now.
     */
    private void handleHeartBeat(Packet packet) {
        // The task's heartbeat is stopped on every heartbeat packet, whether or not the interval
        // changes.
        pushTask.stopHeartbeat();
        HeartBeatPacket heartBeatPacket = (HeartBeatPacket) packet;
        long interva = heartBeatPacket.getHeartBeatTime() * 1000;
        if (pushTask.getHeartbeatInterval() != interva) {
            Logger.debug("previous=" + pushTask.getHeartbeatInterval() + ",server set HB inteval= " + interva);
            pushTask.setHeartbeatInterval(interva);
            pushTask.getService().getAlarm().cancel(2);

            long current = SystemClock.elapsedRealtime();
            long trigger = current + pushTask.getHeartbeatInterval();
            pushTask.getService().getAlarm().schedule(2, pushTask.getHeartbeatInterval(), trigger);
       }
    }

    /**
     * Passes the message to the service first, then records its id. When the packet's feedback
     * flag is 1, a PushFeedBackMessage with the message id and aid is sent on the live connection.
     * A send failure is rethrown, so the receive loop ends through its IOException path.
     */
    private void handlePushMessage(Packet packet) throws IOException {
        PushMsgPacket msgPacket = (PushMsgPacket) packet;

        pushTask.getService().handlePush(msgPacket);
        if (msgPacket != null) {
            pushTask.getStatistics().record(String.valueOf(7), msgPacket.getMsgID());
        }
        if (1 == msgPacket.getFeedBack()) {
            PushFeedBackMessage pushFeedbackPacket = new PushFeedBackMessage(String.valueOf(msgPacket.getMsgID()), pushTask.getConfig().getAid());

            Logger.debug("send: " + pushFeedbackPacket);
            try {
				pushTask.getConnection().send(pushFeedbackPacket.toPacket());
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
        }
    }

    /**
     * Waits the server's close wait in seconds, closes the connection and cancels alarm 2, then
     * acts on the reconnect wait. The wait is compared as a 16-bit value, so 65535 and -1 both
     * become -1 and give code 64 with no further sleep. Any other value, for example 30, sleeps 30
     * seconds and gives 0. Either way the connection state is next. An interrupt during either
     * sleep is rethrown to execute.
     */
    private int handleDisconnect(Packet packet) throws InterruptedException {
        int resultCode = 0;
        int pause = 0;
        try {
            DisconnectPacket closePacket = (DisconnectPacket) packet;
            pause = closePacket.getCloseWait();
            int restart = closePacket.getReconnectWait();
            Thread.sleep(pause * 1000);
            pushTask.getConnection().close();
            pushTask.getService().getAlarm().cancel(2);
            pushTask.getStatistics().record(String.valueOf(18), String.valueOf(closePacket.getReason()),
                    String.valueOf(closePacket.getCloseWait()), String.valueOf(closePacket.getReconnectWait()));
            if (-1 == (short) restart) {
                resultCode = 64;
                pushTask.setState(pushTask.getConnectionState());
            }
            else {
                Thread.sleep(restart * 1000);
                pushTask.setState(pushTask.getConnectionState());
                resultCode = 0;
            }
            return resultCode;
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Result 0 only drops the message from the pending map. Result 1 removes the stored
     * ClickFeedBackMessage and passes it to onClickFeedback. Other results, and ids not in the
     * map, are ignored.
     */
    private void handleClickFeedback(Packet packet) {
        ClickMsgPacket c = (ClickMsgPacket) packet;
        Logger.debug("ClickFeedBack received result : " + c.getResult());
        if (0 == c.getResult()) {
            if (pushTask.getPendingFeedbacks().containsKey(c.getMsgID())) {
                pushTask.getPendingFeedbacks().remove(c.getMsgID());
                Logger.debug("ClickFeedBack received result = 0 and remove msgid from hashMap. ");
            }

        }
        else if (1 == c.getResult() && pushTask.getPendingFeedbacks().containsKey(c.getMsgID())) {
            ClickFeedBackMessage msg = pushTask.getPendingFeedbacks().get(c.getMsgID());
            pushTask.getPendingFeedbacks().remove(c.getMsgID());
            pushTask.onClickFeedback(msg);
        }
    }

    @Override
    public int execute() {

        Logger.debug("PushTask.DataState");

        pushTask.getStatistics().record(String.valueOf(6), NetworkState.current.toString());
        pushTask.getService().getWakeLock().acquire();

        Packet packet = null;
        // Starts at 48; only a disconnect or a catch block replaces it.
        int lastError = 48;
        ConnectionLog taskLog = ConnectionLog.create(pushTask.getService());
        taskLog.setConnectType("Data");            
		try {
            long current = SystemClock.elapsedRealtime();
            long trigger = current + pushTask.getHeartbeatInterval();
            // Arms alarm 2 with the current heartbeat interval and a first trigger one interval
            // from now.
            pushTask.getService().getAlarm().schedule(2, pushTask.getHeartbeatInterval(), trigger);
            
            // The loop has no exit condition, so execute leaves it only after a disconnect
            // packet or through one of the exceptions below.
            while (true) {
                BinMessage responese = pushTask.getConnection().receive();
                packet = BinMessageParser.parsePacket(responese);
                Logger.debug("recv: " + packet);

                if (packet instanceof HeartBeatPacket) {
                    handleHeartBeat(packet);
                } else {
                    if (packet instanceof PushMsgPacket) {
                        handlePushMessage(packet);
                        // Only push messages update the last receive time; heartbeat and click
                        // feedback packets do not.
                        pushTask.setLastReceiveTime(SystemClock.elapsedRealtime());
                    } else if (packet instanceof DisconnectPacket) {
                        // The finally block still runs after this return, so the connection is
                        // closed again and alarm 2 is cancelled again.
                        lastError = handleDisconnect(packet);
                        taskLog.setResult(lastError);
            			taskLog.report();
                        return lastError;
                    } else {
                        if (packet instanceof ClickMsgPacket) {
                            handleClickFeedback(packet);
                        }
                    }
                }
            }
        } catch (InterruptedException e) {
            pushTask.getStatistics().record(String.valueOf(14), DataState.class.getName(), "request", e.getMessage());
            pushTask.setState(pushTask.getConnectionState());
            lastError = 1;
            taskLog.setErrorInfo(e.toString());
			taskLog.setResult(lastError);
			taskLog.report();
        } catch (SimpleException e) {
            Logger.error("DataState: msg purse Error");
            pushTask.getStatistics().record(String.valueOf(14), DataState.class.getName(), "request", e.getMessage());
            pushTask.setState(pushTask.getConnectionState());
            lastError = 48;
            taskLog.setErrorInfo(e.toString());
			taskLog.setResult(lastError);
			taskLog.report();
            return lastError;
        } catch (IOException e) {
            pushTask.getStatistics().recordException(e, "DataState");
            Logger.error("DataState IOExcption : " + e.getMessage());
            pushTask.setState(pushTask.getConnectionState());
            lastError = 48;
            taskLog.setErrorInfo(e.toString());
			taskLog.setResult(lastError);
			taskLog.report();
        } finally {
            // Runs on every exit, including the disconnect return, so alarm 2 is cancelled
            // whenever the data phase ends.
            pushTask.getService().getAlarm().cancel(2);
            pushTask.stopHeartbeat();
            if (pushTask.getConnection() != null)
                pushTask.getConnection().close();
        }

        return lastError;
    }
}
