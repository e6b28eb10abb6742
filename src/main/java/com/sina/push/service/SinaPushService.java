/*
 * Long-running Android service that hosts the push connection and fans its output out to the app.
 * onCreate sets up shared state in a fixed order: preferences, logging, receivers, alarm manager,
 * message store and dispatcher, the push environment, and finally the PushChannel. It then moves
 * the service to the foreground. onStart turns each start intent into a Command: codes 608 and 613
 * carry payloads for the message dispatcher, and all other commands go to the push channel.
 * Incoming push packets are de-duplicated by message id into the message store, and wesync packets
 * are rebroadcast. onDestroy releases receivers and alarms, sends command 501 to the channel and
 * stops the store and dispatcher.
 */
package com.sina.push.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.sina.push.channel.PushChannel;
import com.sina.push.core.env.PushEnvInitializer;
import com.sina.push.message.BusinessMessage;
import com.sina.push.message.UploadMessage;
import com.sina.push.model.Command;
import com.sina.push.model.WesyncData;
import com.sina.push.packetprocess.PacketProcessor;
import com.sina.push.packetprocess.ShowDialogBroadcastReceiver;
import com.sina.push.parser.PacketParser;
import com.sina.push.receiver.LangChangeReceiver;
import com.sina.push.response.PushDataPacket;
import com.sina.push.response.PushMessagePacket;
import com.sina.push.response.WesyncPacket;
import com.sina.push.service.message.BusinessPushMessage;
import com.sina.push.service.message.PacketMessage;
import com.sina.push.service.message.PushMessage;
import com.sina.push.service.message.UploadPushMessage;
import com.sina.push.utils.LocalLogWriter;
import com.sina.push.utils.LogUtil;
import com.sina.push.utils.PreferenceUtil;

import java.util.Random;
import java.util.UUID;

public class SinaPushService extends Service {


    PushAlarmManager alarmManager;
    private Context appContext;
    private PacketProcessor packetProcessor;//数据包处理类
    private BroadcastReceiver langChangeReceiver;//系统语言改变监听
    private LocalLogWriter localLogger;//本地Log日志记录
    private BroadcastReceiver showDialogReceiver;

    private PreferenceUtil preferences = null;
    private MessageStore messageStore = null;
    private MessageDispatcher messageDispatcher = null;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        appContext = this.getApplicationContext();
        preferences = PreferenceUtil.getInstance(appContext);
        localLogger = LocalLogWriter.getInstance(appContext);

        LogUtil.initTag("1004");

        LogUtil.info("SinaPushService.onCreate: [push="
                + preferences.isPushServiceEnabled() + ",gdid="
				+ preferences.getGdid() + ",appid="
                + preferences.getAppid() + ",aid="
				+ preferences.getAid() + ",uid="
                + preferences.getUid() + "]");
        localLogger.writeEvent(String.valueOf(12), "SinaPushService.onCreate", String.valueOf(preferences
                .getAppid()), String
                .valueOf(preferences
                        .isPushServiceEnabled()), preferences
                .getAid());

        initService();
    }

    private void initService() {
        LogUtil.info("初始化SinaPushService....");
        // Enabled flag, push flag and a fresh random UUID are written first; onDestroy sets the
        // enabled flag and push flag back to false and 0.
        preferences.setPushServiceEnabled(true);
        preferences.setCanPushFlag(1);
        preferences.setUUID(UUID.randomUUID().toString());
        packetProcessor = new PacketProcessor(this);


        langChangeReceiver = new LangChangeReceiver();
        registerReceiver(langChangeReceiver, new IntentFilter(
                "android.intent.action.CONFIGURATION_CHANGED"));

        showDialogReceiver = new ShowDialogBroadcastReceiver();
        registerReceiver(showDialogReceiver,
                new IntentFilter("com.sina.showdialog.action." + preferences.getAppid()));

        alarmManager = new PushAlarmManager(this);

        messageStore = new MessageStore(this);
        messageStore.start();

        messageDispatcher = new MessageDispatcher(this);
        messageDispatcher.start();

        // The push environment is initialised before PushChannel is built, and the channel comes
        // last, so the getters for store, dispatcher and alarm manager already return their
        // objects when it is constructed.
        PushEnvInitializer.init(getApplicationContext());//初始化推送环境

        pushChannel = new PushChannel(this);

        // Runs in the foreground with notification id 1 and an empty Notification.
        startForeground(1, new Notification());

        // If the previous run's last-active time is more than 3000 ms after its start anchor, that
        // span is logged as run duration; e.g. anchor 10000 and last active 14500 log 4500, while
        // 12000 logs nothing. Both values are then reset to now for this run.
        if (preferences.getPushLastActiveTime() - preferences.getPushStartAnchor() > 3 * 1000) {
            localLogger.writeRunDuration(appContext, preferences.getOrgType(), (preferences.getPushLastActiveTime() - preferences.getPushStartAnchor()));
        }
        preferences.setPushStartAnchor(System.currentTimeMillis());
        preferences.setPushLastActiveTime(System.currentTimeMillis());
        preferences.setOrgType(0);
    }

    @Override
    public void onDestroy() {
        LogUtil.info("onDestroy! appid="
                + preferences.getAppid());
        localLogger.writeEvent(String.valueOf(13), preferences
                .getAppid());
        // Last-active time is written on shutdown so the next initService can compute this run's
        // duration.
        preferences.setPushLastActiveTime(System.currentTimeMillis());

        if (langChangeReceiver != null) {
            unregisterReceiver(langChangeReceiver);
        }

        if (showDialogReceiver != null) {
            unregisterReceiver(showDialogReceiver);
        }

        // Errors in alarm cleanup are logged and swallowed so the remaining teardown still runs.
        try {
            if (alarmManager != null) {
                alarmManager.unregister();
                alarmManager.clearAlarms();
            }
        } catch (Exception e) {
            LogUtil.error("SinaPushService PushAlarmManager error", e);
            e.printStackTrace();
        }

        if (pushChannel != null) {
            // Command 501 reaches the channel before the reference is nulled; after that onStart
            // no longer forwards commands to it.
            Command command = new Command();
            command.setCmdCode(501);
            pushChannel.handleCommand(command);
            this.pushChannel = null;
        }

        if (messageStore != null) {
            messageStore.stop();
        }

        if (messageDispatcher != null) {
            messageDispatcher.stop();
        }

        preferences.setPushServiceEnabled(false);
        preferences.setCanPushFlag(0);
        super.onDestroy();


    }

    @Override
    public void onStart(Intent intent, int startId) {
        Command command = new Command(intent);
        LogUtil.info("SinaPushService onStart: " + command.toString() + ",time:" + System.currentTimeMillis());

        localLogger.writeEvent(new String[]{"SinaPushService onStart: " + command.toString()});

        // Code 608 under app id "1004" is wrapped as an UploadMessage with a generated id; 613, or
        // 608 under any other app id, becomes a BusinessMessage. Both are dispatched only if the
        // dispatcher exists.
        if (command != null && (command.getCmdCode() == 608 || command.getCmdCode() == 613)) {
            if ("1004".equals(preferences.getAppid()) && command.getCmdCode() == 608) {
                byte[] data = command.getData();

                UploadMessage uploadMessage = new UploadMessage(data, generateMessageId());
                UploadPushMessage msg = new UploadPushMessage();
                msg.setAppId(preferences.getAppid());
                msg.setUploadMessage(uploadMessage);
                if (null != messageDispatcher) {
                    messageDispatcher.dispatch(msg);
                }
            } else {
                byte[] data = command.getData();
                BusinessMessage businessMessage = new BusinessMessage(data);
                BusinessPushMessage msg = new BusinessPushMessage();
                msg.setAppId(preferences.getAppid());
                msg.setBusinessMessage(businessMessage);
                if (null != messageDispatcher) {
                    messageDispatcher.dispatch(msg);
                }
            }

        } else if (command != null && pushChannel != null) {
            // Every other command goes to the push channel and is dropped once onDestroy has
            // nulled it.
            pushChannel.handleCommand(command);
        }

        super.onStart(intent, startId);
    }



    /**
     * Null messages and a missing store are skipped, and insert failures are printed and
     * swallowed.
     */
    private void insertMessage(PushMessage m) {
        LogUtil.verbose("--SinaPushService-insertMessage---");
        try {
            if (null != messageStore && null != m) {
                messageStore.insert(m);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成Message id
     * 规则:mpc+时间戳(10) + 7位随机数
     */
    private static String generateMessageId() {
        StringBuffer msgId = new StringBuffer();
        msgId.append("mpc");
        // Seconds since the epoch cast to int, then nextInt(8999999)+1000000, which ranges from
        // 1000000 to 9999998 and so always adds seven digits; a seconds value S with a draw of 0
        // gives "mpc" + S + "1000000".
        msgId.append((int) (System.currentTimeMillis() / 1000));
        Random rm = new Random();
        int random = rm.nextInt(8999999) + 1000000;
        msgId.append(random);
        return msgId.toString();
    }

    /**
     * Created during construction, so it posts to the looper of the thread that constructs the
     * service.
     */
    private Handler handler = new Handler();
    private boolean stopping = false;

    /**
     * 延迟1秒后停止服务
     */
    public void stopSelfDelayed() {
        // The flag becomes true at once, so isStopping reports the shutdown during the one-second
        // delay before StopServiceRunnable runs.
        stopping = true;
        LogUtil.info("SinaPushService::delay 1S,  stopSelf()");
        handler.postDelayed(new StopServiceRunnable(this), 1 * 1000);
    }

    public void onPushPacketReceived(PushMessagePacket packet) {
        LogUtil.info("---RECV A　PUSH　MSG---");
        try {
            // Parsing happens before the duplicate check, so a parse failure skips the insert; the
            // last-active time is still updated after the try.
            PushDataPacket pushDataPacket = PacketParser.parse(packet.getMessageId(), packet.getContent());
            LogUtil.verbose(pushDataPacket.getSrcJson() + "===" + pushDataPacket.toString());

            String messageId = packet.getMessageId();
            // A packet whose message id is already in the store is dropped, so a redelivered
            // packet is inserted once.
            if (messageStore.contains(messageId)) {
                LogUtil.info("Message [id=" + messageId
                        + "] exists, No need to insert!");
                return;
            }

            PacketMessage pm = new PacketMessage();
            // The stored app id comes from the parsed payload, not from preferences.
            pm.setAppId(String.valueOf(pushDataPacket.getAppID()));
            pm.setPacket(pushDataPacket);
            insertMessage(pm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        preferences.setPushLastActiveTime(System.currentTimeMillis());

    }

    /**
     * 寻更同步数据通知
     */
    public void onWesyncPacketReceived(WesyncPacket packet) {
        LogUtil.debug("PUSH SERVICE---RECV A WESYNC PACKET---");

        WesyncData message = new WesyncData();
        message.setPacket(packet.getPacketData());

        // The data is broadcast only inside this package, as action 10005 on the app-specific
        // message action, with the WesyncData under KEY_MSG_WESYNC_DATA.
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.putExtra("action", 10005);
        intent.putExtra("KEY_MSG_WESYNC_DATA", message);
        intent.setAction("com.sina.push.msg.broadcast." + preferences.getAppid());
        sendBroadcast(intent);

        LogUtil.debug("Wesync packet: data=" + message.getPacket() + ", logid=" + packet.getLogId());
        preferences.setPushLastActiveTime(System.currentTimeMillis());
    }

    public PushChannel getPushChannel() {
        return pushChannel;
    }

    private PushChannel pushChannel = null;

    public PacketProcessor getPacketProcessor() {
        return packetProcessor;
    }

    public PushAlarmManager getAlarmManager() {
        return alarmManager;
    }

    public PreferenceUtil getPreferences() {
        return preferences;
    }

    public LocalLogWriter getLocalLogger() {
        return localLogger;
    }

    public MessageDispatcher getMessageDispatcher() {
        return messageDispatcher;
    }

    public boolean isStopping() {
        return stopping;
    }

}
