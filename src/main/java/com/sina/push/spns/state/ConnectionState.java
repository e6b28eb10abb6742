/*
 * Performs the gateway handshake: it connects to the gateway host and port from the config, sends
 * a ConnectMessage carrying the gsid and app id, and routes the task on the reply. A ConnectPacket
 * with result 0 stores the server address it names and selects the auth state when needAuth is 1
 * or the login state when needAuth is 0; any other result returns 33. An AuthPacket reply is
 * handed to handleAuthResult, and an unknown packet type returns 49. Each outcome is reported to a
 * ConnectionLog tagged "Connection".
 */
package com.sina.push.spns.state;

import com.sina.push.spns.d.ConnectionLog;
import com.sina.push.spns.e.ConnectMessage;
import com.sina.push.spns.parser.BinMessageParser;
import com.sina.push.spns.g.BinMessage;
import com.sina.push.spns.connection.ProtocolConstants;
import com.sina.push.spns.utils.Logger;
import com.sina.push.spns.task.PushTask;
import com.sina.push.spns.c.SimpleException;
import com.sina.push.spns.net.NetworkState;
import com.sina.push.spns.response.AuthPacket;
import com.sina.push.spns.response.ConnectPacket;
import com.sina.push.spns.response.Packet;

import java.io.IOException;

/**
 * 长连接tcp握手状态
 * 
 */
public class ConnectionState implements PushState {

    private PushTask pushTask;
    /**
     * Number of connect attempts; with 1, the loop below tries once and a failure returns 48 at
     * once.
     */
    private int maxRetries = 1;

    public ConnectionState(PushTask pushTask) {
        this.pushTask = pushTask;
    }

    @Override
    public int execute() {

        Logger.debug("PushTask.ConnectionState");

        ProtocolConstants c = null;
        int lastError = 48;
        ConnectionLog taskLog = ConnectionLog.create(pushTask.getService());
        taskLog.setConnectType("Connection");
        pushTask.getStatistics().record(String.valueOf(3), pushTask.getConfig().getGdid(), pushTask.getConfig().getAid(), pushTask
                .getConfig().getGsid(), String.valueOf(pushTask.getConfig().getTokenId()), NetworkState.current.toString());
        
        // Only the socket setup is retried; the break leaves c open for the request below.
        for (int i = 0; i< maxRetries; i++) {
			try {
				c = new ProtocolConstants(pushTask.getConfig().getGatewayHost(), pushTask.getConfig().getGatewayPort(), pushTask.getService());
				taskLog.setTargetAddr(pushTask.getConfig().getGatewayHost() + "/" + pushTask.getConfig().getGatewayPort());
				break;
			} catch (IOException e) {
		        Logger.error("Conn IOException:" + e.getMessage());
		        pushTask.getStatistics().recordException(e, "ConnectionState");
		  
		        // With maxRetries 2, a failure on attempt 0 continues to attempt 1 and a failure
		        // there returns 48; with 1, the first failure already returns.
		        if (i < maxRetries - 1)
		            continue;
		        else {
		            lastError = 48;
		            taskLog.setErrorInfo(e.toString());
					taskLog.setResult(lastError);
					taskLog.report();
		            return lastError;
		        }
			}
		}

        try {
            ConnectMessage conn = new ConnectMessage(pushTask.getConfig().getAid(), pushTask.getConfig().getGdid(), pushTask.getConfig().getClientUa(),
                    Integer.parseInt(pushTask.getConfig().getAppId()), pushTask.getConfig().getGsid(), 123456, "", 0);

            Logger.debug("Connection -> send: " + conn);
            BinMessage connectResponse = c.request(conn.toPacket());
            // The handshake is one request and reply, so the gateway socket is closed here; the
            // auth and login states open their own connections to the address chosen below.
            c.close();
            Packet ackPacket = BinMessageParser.parsePacket(connectResponse);
            Logger.debug("Connection -> recv: " + ackPacket);

            if (ackPacket instanceof ConnectPacket) {
                ConnectPacket packet = (ConnectPacket) ackPacket;
                if (packet.getResult() == 0) {
                	lastError = 0;
                    int needAuth = packet.getNeedAuth();
                    // For needAuth values other than 0 or 1 the code is still 0, but no next state
                    // is set.
                    if (1 == needAuth) {
                        pushTask.setAuthHost(packet.getServerIp());
                        pushTask.setAuthPort(packet.getServerPort());
                        pushTask.setState(pushTask.getAuthState());
                    } else if (needAuth == 0) {
                        pushTask.setLoginHost(packet.getServerIp());
                        pushTask.setLoginPort(packet.getServerPort());
                        pushTask.setState(pushTask.getLoginState());
                    }
                } else {
                    // Selects this handshake state again as the task's next state.
                    pushTask.setState(pushTask.getConnectionState());
                    lastError = 33;
                }
                taskLog.setResult(lastError);
                taskLog.report();
                return lastError;
            } else if (ackPacket instanceof AuthPacket) {
                AuthPacket packet = (AuthPacket) ackPacket;
                // The gateway may answer with an auth result directly; the task then decides the
                // next state and the code.
                lastError = pushTask.handleAuthResult(packet);
                taskLog.setResult(lastError);
                taskLog.report();
                return lastError;
            }else{
            	// An unexpected packet type selects the handshake state again and returns 49
            	// through the final return, after the finally block closes the socket.
            	pushTask.setState(pushTask.getConnectionState());
                lastError = 49;
                taskLog.setResult(lastError);
                taskLog.report();
            }

        } catch (SimpleException e) {
            Logger.error("CoonnetionState: msg purse Error");
            pushTask.getStatistics().record(String.valueOf(14), ConnectionState.class.getName(), "request", e.getMessage());
            pushTask.setState(pushTask.getConnectionState());
            lastError = 48;
            taskLog.setErrorInfo(e.toString());
			taskLog.setResult(lastError);
			taskLog.report();
            return lastError;
        } catch (IOException e) {
            pushTask.getStatistics().recordException(e, "ConnectionState");
            Logger.debug("Conn IOExcption : " + e.getMessage());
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
        return lastError;
    }

}
