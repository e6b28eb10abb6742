/*
 * Logs in to the login host and port chosen by the handshake. It opens a connection, stores it on
 * the task, sends a LoginMessage with the gdid, app id and aid, and reads a LoginPacket. Result 0
 * selects the task's push state and returns 0; any other result returns 33 and selects the
 * connection state. An unknown host returns 49, parse and other I/O failures return 48, and each
 * outcome is reported to a ConnectionLog tagged "Login".
 */
package com.sina.push.spns.state;

import com.sina.push.spns.d.ConnectionLog;
import com.sina.push.spns.e.LoginMessage;
import com.sina.push.spns.parser.BinMessageParser;
import com.sina.push.spns.g.BinMessage;
import com.sina.push.spns.connection.ProtocolConstants;
import com.sina.push.spns.utils.Logger;
import com.sina.push.spns.task.PushTask;
import com.sina.push.spns.c.SimpleException;
import com.sina.push.spns.net.NetworkState;
import com.sina.push.spns.response.LoginPacket;
import com.sina.push.spns.response.Packet;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * 长连接登录验证状态实现
 *
 */
public class LoginState implements PushState {
    private PushTask pushTask;

    public LoginState(PushTask pushTask) {
        this.pushTask = pushTask;
    }

    @Override
    public int execute() {

        Logger.debug("PushTask.LoginState");

        Packet packet = null;
        int lastError = 48;
        ConnectionLog taskLog = ConnectionLog.create(pushTask.getService());
        taskLog.setConnectType("Login");            
		pushTask.getStatistics().record(String.valueOf(5), pushTask.getConfig().getGdid(), pushTask.getConfig().getAid(), NetworkState.current.toString());

		try {
		    // step 1.request login info from login server
            pushTask.setConnection(new ProtocolConstants(pushTask.getLoginHost(), pushTask.getLoginPort(), pushTask.getService()));

		    taskLog.setTargetAddr(pushTask.getLoginHost() + "/" + pushTask.getLoginPort());
            LoginMessage login = new LoginMessage(pushTask.getConfig().getGdid(), Integer.parseInt(pushTask.getConfig().getAppId()), pushTask.getConfig().getAid(), 0);
            Logger.debug("send: " + login);
            BinMessage result = pushTask.getConnection().request(login.toPacket());
            packet = BinMessageParser.parsePacket(result);
		    Logger.debug("recv: " + packet);
		    
            // The cast assumes the login server replies with a login packet.
            if (((LoginPacket) packet).getResult() == 0) {
                pushTask.setState(pushTask.getPushState());
                lastError = 0;
                taskLog.setResult(lastError);
                taskLog.report();
                return lastError;
            } else {
                pushTask.setState(pushTask.getConnectionState());
                lastError = 33;
                taskLog.setResult(lastError);
                taskLog.report();
                return lastError;
            }
		} catch (UnknownHostException e) {
            pushTask.getStatistics().recordException(e, "LoginState");
            pushTask.setState(pushTask.getConnectionState());
            lastError = 49;
            taskLog.setErrorInfo(e.toString());
			taskLog.setResult(lastError);
			taskLog.report();
            return lastError;
		} catch (SimpleException e) {
			Logger.error("LoginState: msg purse Error");
			pushTask.getStatistics().record(String.valueOf(14), LoginState.class.getName(), "request", e.getMessage());
			pushTask.setState(pushTask.getConnectionState());
			lastError = 48;
			taskLog.setErrorInfo(e.toString());
			taskLog.setResult(lastError);
			taskLog.report();
			return lastError;
		} catch (IOException e) {
			pushTask.getStatistics().recordException(e, "LoginState");
            pushTask.setState(pushTask.getConnectionState());
            lastError = 48;
            taskLog.setErrorInfo(e.toString());
			taskLog.setResult(lastError);
			taskLog.report();
            return lastError;
        } 
    }
}
