/*
 * Bridges a native video player view into React Native under the name RCTVideo. createViewInstance
 * builds each ReactSinaVideoPlayerView with an Activity. JS commands arrive by numeric id through
 * receiveCommand, and props such as position, mute and fullscreen arrive through the @ReactProp
 * setters. Commands and props share the same helper methods, so the id table in getCommandsMap and
 * the switch in receiveCommand must stay in step. Play, pause and stop act through the
 * VDVideoViewController found from the view's context, while seek, mute and fullscreen call the
 * view directly. Events go back to JS under the direct event names exported at the end.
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
import com.sina.sinavideo.sdk.VDVideoView;
import com.sina.sinavideo.sdk.VDVideoViewController;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;

public class ReactSinaVideoPlayerViewManager extends SimpleViewManager<ReactSinaVideoPlayerView> {

    public static final String REACT_CLASS = "RCTVideo";
    private static final String TAG = ReactSinaVideoPlayerViewManager.class.getSimpleName();


    /**
     * Never reassigned after construction, so a null here means every new view goes through the
     * reflective lookup.
     */
    private Activity mActivity;
    //JS层使用，> wrap event map
    public static final String EVENT_ON_METADATA_AVAILABLE = "onMetadataAvailable";
    public static final String EVENT_ON_STATE_CHANGE = "onStateChange";
    public static final String EVENT_ON_BUFFER_STATE_CHANGE = "onBufferStateChange";
    public static final String EVENT_ON_MUTE_CHANGE = "onMuteChange";
    public static final String EVENT_ON_FULLSCREEN_CHANGE = "onFullScreenChange";
    public static final String EVENT_ON_PLAYABLE_CHANGE = "onPlayableChange";
    public static final String EVENT_ON_POSITION_CHANGE = "onPositionChange";
    public static final String EVENT_ON_DURATION_CHANGE = "onDurationChange";
    /**
     * Overwritten by every createViewInstance call, so it only ever holds the context of the most
     * recently created view; nothing in this class reads it.
     */
    private ThemedReactContext mThemedReactContext;


    /**
     * The activity may be null. In that case createViewInstance looks it up through
     * reflection for each new view.
     */
    public ReactSinaVideoPlayerViewManager(Activity activity){
        this.mActivity = activity;
    }


    @Override
    public String getName() {
        return REACT_CLASS;
    }


    @Override
    public void onDropViewInstance(ReactSinaVideoPlayerView view) {
        super.onDropViewInstance(view);
        System.out.println("onDropViewInstance view = " + view);
        // super runs first, then the view's own onDropViewInstance hook gets a chance to clean up.
        view.onDropViewInstance();
    }

    @Override
    protected ReactSinaVideoPlayerView createViewInstance(ThemedReactContext reactContext) {
        mThemedReactContext = reactContext;
        // This uses reflection on the private fields mReactApplicationContext and
        // mCurrentActivity. If a field is missing or renamed, the exception is only printed, and
        // the activity stays null for this view.
        Activity activity = mActivity;
        if(activity == null){
            // 未传入Activity时，通过反射从ReactContext中取当前Activity
            try {
                Class<ThemedReactContext> autoImmersiveClass = ThemedReactContext.class;
                Field m_sNativeLibrariesLoadedField = autoImmersiveClass.getDeclaredField("mReactApplicationContext");
                m_sNativeLibrariesLoadedField.setAccessible(true);
                ReactApplicationContext reactApplicationContext = (ReactApplicationContext) m_sNativeLibrariesLoadedField.get(reactContext);

                Field declaredField = ReactContext.class.getDeclaredField("mCurrentActivity");
                declaredField.setAccessible(true);
                WeakReference<Activity> wActivity = (WeakReference<Activity>) declaredField.get(reactApplicationContext);
                // get() returns null if the Activity has already been collected, so activity can
                // still be null here even when both reflective reads succeed.
                activity = wActivity.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new ReactSinaVideoPlayerView(activity, reactContext);
    }

    //视图更新事务完成后调用
    @Override
    protected void onAfterUpdateTransaction(ReactSinaVideoPlayerView view) {
        super.onAfterUpdateTransaction(view);
        System.out.println("ReactSinaVideoPlayerViewManager view.getParent() == " + view.getParent());
        // Only diagnostic output; nothing about the view is changed after the update transaction.
        int tag = view.getId();
        System.out.println("onAfterUpdateTransaction zjt view = " + view);
        System.out.println("onAfterUpdateTransaction zjt tag = " + tag);
        System.out.println("onAfterUpdateTransaction zjt setLayers sv_videoview_layers2= ");
    }

    @Override
    public Map<String, Integer> getCommandsMap(){

        // The command name at CMD_METHODS index n maps to id n + 1, so indices 0 to 12 give ids 1
        // to 13, and receiveCommand switches on these ids. MapBuilder.of takes only a few pairs,
        // so the rest are added with put.
        Map<String, Integer> map = MapBuilder.of(
                CmdConfig.CMD_METHODS[0], 1,
                CmdConfig.CMD_METHODS[2], 3,
                CmdConfig.CMD_METHODS[1], 2,
                CmdConfig.CMD_METHODS[3], 4
        );

        map.put(CmdConfig.CMD_METHODS[4], 5);
        map.put(CmdConfig.CMD_METHODS[5], 6);
        map.put(CmdConfig.CMD_METHODS[6], 7);
        map.put(CmdConfig.CMD_METHODS[7], 8);
        map.put(CmdConfig.CMD_METHODS[8], 9);
        map.put(CmdConfig.CMD_METHODS[9], 10);
        map.put(CmdConfig.CMD_METHODS[10], 11);
        map.put(CmdConfig.CMD_METHODS[11], 12);
        map.put(CmdConfig.CMD_METHODS[12], 13);
        return map;
    }

    @Override
    public void receiveCommand(ReactSinaVideoPlayerView root, int commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        // Only ids 1, 2, 3, 4, 5, 6, 8 and 11 do anything; the other ids in the map (7, 9, 10, 12,
        // 13) fall to default and are ignored. The args indices follow the order the JS side
        // passes them, e.g. playVideo reads [vid, startTime, datasource].
        switch (commandId) {
            case 1: {
                playVideo(root, args.getString(0), args.getDouble(1), args.getMap(2));
                break;
            }
            case 2:
                play(root);
                break;
            case 3:
                pause(root);
                break;
            case 4:
                stop(root);
                break;
            case 5: {
                // Id 5 only prints its arguments.
                System.out.println("args = " + args);
            }
            break;
            case 6:
                // Seek, mute and fullscreen reuse the @ReactProp setters, so a command and a prop
                // change take the same path.
                setPosition(root, args.getDouble(0));
                break;
            case 8:
                setMute(root, args.getBoolean(0));
                break;
            case 11:
                setFullscreen(root, args.getBoolean(0));
                break;
            default:
                break;
        }
    }

    public void playVideo(ReactSinaVideoPlayerView root, String vid, double start_time, ReadableMap datasource) {
        root.playVideo(vid, start_time, datasource);
    }

    public void pause(VDVideoView player) {
            // The call goes through the controller looked up by the view's Context, not through
            // player directly; player only supplies that Context. Play and stop below do the same.
            VDVideoViewController.getInstance(player.getContext()).pause();
    }

    public void play(VDVideoView player) {
        VDVideoViewController.getInstance(player.getContext()).start();
    }

    public void stop(VDVideoView player) {
        VDVideoViewController.getInstance(player.getContext()).stop();
    }

    @ReactProp(name = "position")
    public void setPosition(VDVideoView player, double pos) {
            System.out.println("playVideo setPos pos == " + pos);
            // The cast truncates the JS double, e.g. 12.7 becomes 12, and passes it as the second
            // argument of play, with 0 as the first.
            player.play(0, (long) pos);
        }

        /**
         * Not bound to any prop or command here; it reads the position from the controller for the
         * view's context.
         */
        public long getPosition(VDVideoView player) {
            System.out.println("playVideo getPos  == ");
            return VDVideoViewController.getInstance(player.getContext()).getCurrentPosition();
        }

        @ReactProp(name = "mute")
        public void setMute(VDVideoView player, boolean isMute) {
            System.out.println("playVideo setMute isMute == " + isMute);
            player.setMute(isMute);
        }

        @ReactProp(name = "fullscreen")
        public void setFullscreen(VDVideoView player, boolean fullscreen) {
            System.out.println("playVideo setFullscreen fullscreen == " + fullscreen);
            player.setIsFullScreen(fullscreen);
        }

        //JS层注册对应的eventEmitter，在js中-体现
        @Nullable
        @Override
        public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
            // Each event is exported with its own name as registrationName, so the JS prop a
            // component listens on has the same name as the constant, e.g. onStateChange.
            return MapBuilder.<String, Object>builder()
                    .put(EVENT_ON_METADATA_AVAILABLE,
                            MapBuilder.of("registrationName", EVENT_ON_METADATA_AVAILABLE))
                    .put(EVENT_ON_STATE_CHANGE,
                            MapBuilder.of("registrationName", EVENT_ON_STATE_CHANGE))
                    .put(EVENT_ON_BUFFER_STATE_CHANGE,
                            MapBuilder.of("registrationName", EVENT_ON_BUFFER_STATE_CHANGE))
                    .put(EVENT_ON_MUTE_CHANGE,
                            MapBuilder.of("registrationName", EVENT_ON_MUTE_CHANGE))
                    .put(EVENT_ON_FULLSCREEN_CHANGE,
                            MapBuilder.of("registrationName", EVENT_ON_FULLSCREEN_CHANGE))
                    .put(EVENT_ON_PLAYABLE_CHANGE,
                            MapBuilder.of("registrationName", EVENT_ON_PLAYABLE_CHANGE))
                    .put(EVENT_ON_POSITION_CHANGE,
                            MapBuilder.of("registrationName", EVENT_ON_POSITION_CHANGE))
                    .put(EVENT_ON_DURATION_CHANGE,
                            MapBuilder.of("registrationName", EVENT_ON_DURATION_CHANGE))
                    .build();
        }
    }
