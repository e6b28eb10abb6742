/*
 * Runs the auth step. It opens a short-lived connection to the auth host and port stored on the
 * task, sends one AuthMessage built from the task config, parses the reply as an AuthPacket and
 * lets the task's handleAuthResult choose the result code. A parse or I/O failure instead selects
 * the task's connection state as next and returns 48. Each path reports a ConnectionLog tagged
 * "Auth" with the chosen code.
 */
package com.sina.push.spns.state;

import com.sina.push.spns.d.ConnectionLog;
import com.sina.push.spns.e.AuthMessage;
import com.sina.push.spns.parser.BinMessageParser;
import com.sina.push.spns.g.BinMessage;
import com.sina.push.spns.connection.ProtocolConstants;
import com.sina.push.spns.utils.Logger;
import com.sina.push.spns.task.PushTask;
import com.sina.push.spns.c.SimpleException;
import com.sina.push.spns.net.NetworkState;
import com.sina.push.spns.response.AuthPacket;

import java.io.IOException;

/**
 * 长连接认证状态实现
 *
 */
public class AuthState implements PushState {
    private PushTask pushTask;

    public AuthState(PushTask pushTask) {
        this.pushTask = pushTask;
    }

    @Override
    public int execute() {
        Logger.debug("PushTask.AuthState");
        
        ProtocolConstants c = null;
        // Starts at the failure code, so the catch blocks report 48 when the request never
        // produced a result.
        int lastError = 48;
        ConnectionLog taskLog = ConnectionLog.create(pushTask.getService());
        taskLog.setConnectType("Auth");            
        pushTask.getStatistics().record(String.valueOf(4), pushTask.getConfig().getGdid(), pushTask.getConfig().getAid(), NetworkState.current.toString());

		try {
		    // step 1.request auth info from auth server
			c = new ProtocolConstants(pushTask.getAuthHost(), pushTask.getAuthPort(), pushTask.getService());
		    
		    taskLog.setTargetAddr(pushTask.getAuthHost() + "/" + pushTask.getAuthPort());
		    
            AuthMessage auth = new AuthMessage(pushTask.getConfig().getAid(), pushTask.getConfig().getGdid(), pushTask.getConfig().getClientUa(),
            "", Integer.parseInt(pushTask.getConfig().getAppId()), "", 1, 0); 
            
            Logger.debug("send: " + auth);
            BinMessage reqPacket = c.request(auth.toPacket());
            // The exchange is a single request and reply, so the socket is closed as soon as the
            // reply arrives; the finally block closes it again when an exception skipped this
            // line.
            c.close();
		    
			// The cast assumes the auth server answers only with an auth packet.
			AuthPacket packet = (AuthPacket) BinMessageParser.parsePacket(reqPacket);
		    
		    Logger.debug("recv: " + packet);
		    
			// The next state is left to handleAuthResult; this method only logs and returns the
			// code it gives.
			lastError = pushTask.handleAuthResult(packet);
	        
			taskLog.setResult(lastError);
			taskLog.report();
		    return lastError;
		} catch (SimpleException e) {
			Logger.error("AuthState: msg purse Error");
			pushTask.getStatistics().record(String.valueOf(14), AuthState.class.getName(), "request", e.getMessage());
			pushTask.setState(pushTask.getConnectionState());
			taskLog.setErrorInfo(e.toString());
			taskLog.setResult(lastError);
			taskLog.report();
			lastError = 48;
			return lastError;
		} catch (IOException e) {
			pushTask.getStatistics().recordException(e, "AuthState");
            pushTask.setState(pushTask.getConnectionState());
            lastError = 48;
            taskLog.setErrorInfo(e.toString());
			taskLog.setResult(lastError);
			taskLog.report();
		    return lastError;
		} finally {
			if (null != c) {
				c.close();
			}
		}
    }
}
