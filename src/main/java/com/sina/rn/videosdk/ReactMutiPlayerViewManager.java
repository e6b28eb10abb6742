/*
 * Exposes the player view to JavaScript under the name RCTMutiVideo. It builds each view with an
 * Activity as context, maps command names from CmdConfig to ids, and routes incoming command ids
 * to the view. It also applies the mute, position and fullscreen props and declares the direct
 * event names that the views dispatch. View teardown runs through onDropViewInstance, which hands
 * off to the view's own cleanup after the framework's.
 */
package com.sina.rn.videosdk;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;

public class ReactMutiPlayerViewManager extends SimpleViewManager<ReactMutiPlayerView> {

    public static final String REACT_CLASS = "RCTMutiVideo";
    private static final String TAG = "ReactMutiPlayerViewManager";

    /**
     * Each event name is registered with a matching registrationName, so a JavaScript prop of the
     * same name receives it; these strings must equal the getEventName values the views return.
     */
    public static final String EVENT_ON_METADATA_AVAILABLE = "onMetadataAvailable";
    public static final String EVENT_ON_STATE_CHANGE = "onStateChange";
    public static final String EVENT_ON_BUFFER_STATE_CHANGE = "onBufferStateChange";
    public static final String EVENT_ON_MUTE_CHANGE = "onMuteChange";
    public static final String EVENT_ON_PLAYABLE_CHANGE = "onPlayableChange";
    public static final String EVENT_ON_POSITION_CHANGE = "onPositionChange";
    public static final String EVENT_ON_DURATION_CHANGE = "onDurationChange";

    private ThemedReactContext mThemedReactContext;

    /**
     * When set, this is used as the Context of every view created.
     */
    private Activity mActivity;

    public ReactMutiPlayerViewManager(Activity activity) {
        mActivity = activity;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public void onDropViewInstance(ReactMutiPlayerView view) {
        // The framework's own cleanup runs first; then the view unregisters its listeners and
        // releases its player.
        super.onDropViewInstance(view);
        System.out.println("ReactMutiPlayerViewManager onDropViewInstance view = " + view);
        view.onDropViewInstance();
    }

    @Override
    protected ReactMutiPlayerView createViewInstance(ThemedReactContext reactContext) {
        // Without an activity from the constructor, the current activity is looked up for every
        // view.
        mThemedReactContext = reactContext;
        Activity currentActivity = mActivity;
        if (currentActivity == null) {
            Class<?> thClazz = ThemedReactContext.class;
            try {
                // Reads private fields of ThemedReactContext and ReactContext by name, so a
                // renamed field makes this throw. Any exception is printed and the view is built
                // with a null activity.
                Field application = thClazz.getDeclaredField("mReactApplicationContext");
                application.setAccessible(true);
                ReactApplicationContext reactApplicationContext = (ReactApplicationContext) application.get(reactContext);
                Field activityField = ReactContext.class.getDeclaredField("mCurrentActivity");
                activityField.setAccessible(true);
                WeakReference<Activity> activity = (WeakReference<Activity>) activityField.get(reactApplicationContext);
                // If the weak reference has been cleared, currentActivity becomes null and is
                // passed on as is to the view constructor.
                currentActivity = activity.get();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // The view receives the ThemedReactContext as its React context and dispatches its events
        // through it.
        return new ReactMutiPlayerView(currentActivity, reactContext);
    }

    @Override
    protected void onAfterUpdateTransaction(ReactMutiPlayerView view) {
        super.onAfterUpdateTransaction(view);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // Registers six names: the first four CMD_METHODS entries through the builder, then
        // getMute and setMute by index. For example, CMD_METHODS[7] is "setMute" and maps to id 8.
        Map<String, Integer> map = MapBuilder.of(
                CmdConfig.CMD_METHODS[0],
                CmdConfig.CMD_PLAYVIDEO,
                CmdConfig.CMD_METHODS[1],
                CmdConfig.CMD_PLAY,
                CmdConfig.CMD_METHODS[2],
                CmdConfig.CMD_PAUSE,
                CmdConfig.CMD_METHODS[3],
                CmdConfig.CMD_STOP
        );
        map.put(CmdConfig.CMD_METHODS[6], CmdConfig.CMD_GET_MUTE);
        map.put(CmdConfig.CMD_METHODS[7], CmdConfig.CMD_SET_MUTE);
        return map;
    }

    @Override
    public void receiveCommand(ReactMutiPlayerView root, int commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        switch (commandId) {
            case CmdConfig.CMD_PLAYVIDEO:
                this.playVideo(root, args.getString(0), args.getDouble(1), args.getMap(2));
                break;
            case CmdConfig.CMD_PLAY:
                this.play(root);
                break;
            case CmdConfig.CMD_PAUSE:
                this.pause(root);
                break;
            case CmdConfig.CMD_STOP:
                this.stop(root);
                break;
            case CmdConfig.CMD_SET_MUTE:
                this.setMute(root, args.getBoolean(0));
                break;
        }


    }

    public void pause(ReactMutiPlayerView view) {
        System.out.println("ReactMutiPlayerViewManager pause view = " + view);
        // Pause goes straight to the view's onPause, the same call that the host pause hook and a
        // detach while playing make.
        view.onPause();
    }

    /**
     * Resumes through the SDK's onStartWithVideoResume and then calls onStart, in that order.
     */
    public void play(ReactMutiPlayerView view) {
        System.out.println("ReactMutiPlayerViewManager replay view = " + view);
        view.onStartWithVideoResume();
        view.onStart();
    }

    public void playVideo(ReactMutiPlayerView view, String url, double pos, ReadableMap headers) {
        System.out.println("ReactMutiPlayerViewManager playVideo view = " + view + ", " + url);
        view.playVideo(url, pos, headers);
    }

    public void stop(ReactMutiPlayerView view) {
        view.stop();
    }

    /**
     * Both the mute prop and the setMute command end here and set the player's mute flag directly.
     */
    @ReactProp(name = "mute")
    public void setMute(ReactMutiPlayerView view, boolean isMute) {
        System.out.println("ReactMutiPlayerViewManager playVideo setMute isMute == " + isMute);
        view.setMute(isMute);
    }

    @ReactProp(name = "position")
    public void setPosition(ReactMutiPlayerView view, double pos) {
        System.out.println("ReactMutiPlayerViewManager playVideo setPos pos == " + pos);

    }

    @ReactProp(name = "fullscreen")
    public void setFullscreen(ReactMutiPlayerView view, boolean fullscreen) {
        System.out.println("ReactMutiPlayerViewManager playVideo setFullscreen fullscreen == " + fullscreen);
    }

    @Override
    public @javax.annotation.Nullable Map<String, Object> getExportedCustomDirectEventTypeConstants() {

        return MapBuilder.<String, Object>builder()
                .put(EVENT_ON_METADATA_AVAILABLE, MapBuilder.of("registrationName", EVENT_ON_METADATA_AVAILABLE))
                .put(EVENT_ON_STATE_CHANGE, MapBuilder.of("registrationName", EVENT_ON_STATE_CHANGE))
                .put(EVENT_ON_BUFFER_STATE_CHANGE, MapBuilder.of("registrationName", EVENT_ON_BUFFER_STATE_CHANGE))
                .put(EVENT_ON_MUTE_CHANGE, MapBuilder.of("registrationName", EVENT_ON_MUTE_CHANGE))
                .put(EVENT_ON_PLAYABLE_CHANGE, MapBuilder.of("registrationName", EVENT_ON_PLAYABLE_CHANGE))
                .put(EVENT_ON_POSITION_CHANGE, MapBuilder.of("registrationName", EVENT_ON_POSITION_CHANGE))
                .put(EVENT_ON_DURATION_CHANGE, MapBuilder.of("registrationName", EVENT_ON_DURATION_CHANGE))
                .build();
    }

}
