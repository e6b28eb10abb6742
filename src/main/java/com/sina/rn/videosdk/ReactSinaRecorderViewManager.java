/*
 * Exposes the recorder group to React Native under the name RCTRecord. It creates each group, maps
 * JS command names to integer ids and routes them to the group's recorder view, declares the three
 * direct events, and forwards view drops so the group can release itself. One recorder API object,
 * made in the constructor, is shared by every view; it is used to request a subtitle image URL,
 * which is downloaded and applied as the recorder's only watermark. When no Activity is passed in,
 * each new view looks one up by reflection on React context internals.
 */
package com.sina.rn.videosdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.sina.sinavideo.coreplayer.IVDRecorderApi;
import com.sina.sinavideo.coreplayer.IVDRecorderUtils;
import com.sina.sinavideo.sdk.VDRecorderControllerView;
import com.sina.sinavideo.sdk.VDVideoExtListeners;
import com.sina.sinavideo.sdk.data.VDRecorderWatermark;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

public class ReactSinaRecorderViewManager 
        extends ViewGroupManager<ReactSinaRecorderViewGroup> {

    private static final String TAG = "ReactSinaRecorderViewManager";
    public static final String REACT_CLASS = "RCTRecord";

    /**
     * Holds the context of the most recently created view.
     */
    private ThemedReactContext mThemedReactContext;

    public static final String EVENT_ON_RECORD_STATE_CHANGE = "onRecordStateChange";
    public static final String EVENT_ON_BACK_HOME_ACTION = "onBackHomeAction";
    public static final String EVENT_ON_RECORD_WITH_WWAN_CANCELLED_ACTION = "onRecordWithWWANCancelledAction";

    /**
     * Command ids; each must match its value in getCommandsMap.
     */
    public static final int CMD_SWITCH_CAMERA = 1;
    public static final int CMD_SWITCH_FLASHLIGHT = 2;
    public static final int CMD_SWITCH_MICROPHONE = 3;
    public static final int CMD_STOP_PUSHING_STREAM = 4;
    public static final int CMD_UPDATE_WATER_TITLE = 5;

    private Activity mActivity;
    /**
     * Created once per manager, so all views share this API instance.
     */
    private IVDRecorderApi mIVDRecorderApi;


    public ReactSinaRecorderViewManager(Activity activity) {
        mActivity = activity;
        mIVDRecorderApi = VDRecorderControllerView.createRecorderApi();
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public void onDropViewInstance(ReactSinaRecorderViewGroup view) {
        // The base class runs first, then the group unregisters its lifecycle listener and
        // releases its recorder.
        super.onDropViewInstance(view);
        System.out.println("onDropViewInstance view = " + view);
        view.onDropViewInstance();
    }

    @Override
    protected ReactSinaRecorderViewGroup createViewInstance(ThemedReactContext context) {
        ReactSinaRecorderViewGroup mRecorderViewGroup = null;
        mThemedReactContext = context;
        // Without an Activity from the constructor, the current Activity is read by reflection
        // from private React fields, so these field names must exist in the React Native library
        // in use. On any failure the stack trace is printed and the Activity can stay null. It is
        // looked up again for each view.
        Activity activity = mActivity;
        if(activity == null) {
            Class<ThemedReactContext> themedReactContextClass = ThemedReactContext.class;
            try {
                Field field = themedReactContextClass.getDeclaredField("mReactApplicationContext");
                field.setAccessible(true);
                ReactApplicationContext mReactApplicationContext = (ReactApplicationContext)field.get(context);
                Field field2 = ReactContext.class.getDeclaredField("mCurrentActivity");
                field2.setAccessible(true);
                WeakReference<Activity> wActivity = (WeakReference<Activity>)field2.get(mReactApplicationContext);
                activity = wActivity.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The Activity, not the themed context, becomes the view's Context, which is what lets the
        // group set window flags when attached.
        mRecorderViewGroup = new ReactSinaRecorderViewGroup(activity, context);
        return mRecorderViewGroup;
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // The map from MapBuilder.of is extended with put for the last two commands; the keys are
        // the names JS uses to dispatch commands.
        Map<String, Integer> map = MapBuilder.of(
                "switchCamera", CMD_SWITCH_CAMERA,
                "switchFlashlight", CMD_SWITCH_FLASHLIGHT,
                "switchMicrophone", CMD_SWITCH_MICROPHONE);
        map.put("stopPushingStream", CMD_STOP_PUSHING_STREAM);
        map.put("updateWaterTitle", CMD_UPDATE_WATER_TITLE);
        return map;
    }

    @Override
    public void receiveCommand(ReactSinaRecorderViewGroup root, int commandId, @Nullable ReadableArray args) {
        // After the base handling, ids not listed fall through with no effect. Flashlight and
        // microphone read an int at index 0, and the title update reads three strings in the order
        // user id, user name, watermark text; for these commands args must not be null.
        super.receiveCommand(root, commandId, args);
        switch (commandId) {
            case CMD_SWITCH_CAMERA:
                switchCamera(root.mRecorderView);
                break;
            case CMD_SWITCH_FLASHLIGHT:
                switchFlashlight(root.mRecorderView, args.getInt(0));
                break;
            case CMD_SWITCH_MICROPHONE:
                switchMicrophone(root.mRecorderView, args.getInt(0));
                break;
            case CMD_STOP_PUSHING_STREAM:
                stopPushingStream(root.mRecorderView);
                break;
            case CMD_UPDATE_WATER_TITLE:
                updateWaterTitle(root.mRecorderView, args.getString(0), args.getString(1), args.getString(2));
                break;
        }
    }

    public void updateWaterTitle(final ReactSinaRecorderView recorderView, final String user_id, final String user_name, final String watermark_context) {
        // The SDK call receives user id, watermark text, then user name, which is not the order of
        // this method's parameters. A service exception only prints its stack trace and leaves the
        // watermarks unchanged.
        mIVDRecorderApi.createSubtitle(ReactSinaRecorderView.getTempRecorderToken(), new VDVideoExtListeners.OnVDRecorderApiListener() {
            @Override
            public void onVDComplete(int serviceType, Object... result) {
                // Only service type 0 carries a URL, as the first result; other types and an empty
                // URL are ignored.
                if (serviceType == 0) {
                    String url = (String) result[0];
                    if (!TextUtils.isEmpty(url)) {
                        final IVDRecorderUtils recorderUtils = mIVDRecorderApi.getRecorderUtils();
                        // downloadBitmap runs on the AsyncTask's background thread, and
                        // onPostExecute runs on the main thread, where the recorder view is
                        // changed.
                        AsyncTask<String, Void, Bitmap> asyncTask = new AsyncTask<String, Void, Bitmap>() {

                            @Override
                            protected void onPostExecute(Bitmap result) {
                                super.onPostExecute(result);
                                if (result != null) {
                                    ReactSinaRecordModule.BitmapAdapter bitmapAdapter = new ReactSinaRecordModule.BitmapAdapter(result);
                                    VDRecorderWatermark watermark = recorderUtils.createWatermark(bitmapAdapter, watermark_context);
                                    // Collections.singleton makes this watermark replace all
                                    // watermarks on the recorder.
                                    recorderView.setWatermarks(Collections.singleton(watermark));
                                }
                            }

                            @Override
                            protected Bitmap doInBackground(String... strings) {
                                Bitmap bitmap = null;
                                try {
                                    // On IOException the bitmap stays null, so onPostExecute skips
                                    // the update.
                                    bitmap = recorderUtils.downloadBitmap(strings[0]);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return bitmap;
                            }
                        };
                        asyncTask.execute(url);
                    }
                }
            }

            @Override
            public void onVDException(Exception e) {
                e.printStackTrace();
            }
        }, user_id, watermark_context, user_name);
    }

    @javax.annotation.Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each event name is registered with an identical registrationName, which is the prop name
        // JS uses to receive it.
        return MapBuilder.<String, Object>builder()
                .put(EVENT_ON_RECORD_STATE_CHANGE, MapBuilder.of("registrationName", "onRecordStateChange"))
                .put(EVENT_ON_BACK_HOME_ACTION, MapBuilder.of("registrationName", "onBackHomeAction"))
                .put(EVENT_ON_RECORD_WITH_WWAN_CANCELLED_ACTION, MapBuilder.of("registrationName", "onRecordWithWWANCancelledAction"))
                .build();
    }

    private void switchCamera(ReactSinaRecorderView recorderView) {
        recorderView.changeCamera();
    }
    private void switchFlashlight(ReactSinaRecorderView recorderView, int open) {
        // Only 1 turns the flash on; any other value, such as 0 or 2, turns it off.
        recorderView.setFlashMode(open == 1);
    }
    private void switchMicrophone(ReactSinaRecorderView recorderView, int open) {
        // Intentionally does nothing.
    }
    private void stopPushingStream(ReactSinaRecorderView recorderView) {
        recorderView.stopRecording();
    }

    @Override
    public void addView(ReactSinaRecorderViewGroup parent, View child, int index) {
        // After React adds a child, updateLayout changes the drawing order of all children.
        super.addView(parent, child, index);
        parent.updateLayout();
    }
}
