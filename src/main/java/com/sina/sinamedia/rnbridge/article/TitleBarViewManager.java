/*
 * Exposes SinaCommonTitleBar to React Native as the native view "TitleBarView". createViewInstance
 * builds each bar with a default title and back icon and gives it its own listener. That listener
 * sends the left and right clicks to JS as the direct events onBackClick and onShareClick under
 * the bar's view id; the close click sends nothing. The "title" prop replaces the default text.
 */
package com.sina.sinamedia.rnbridge.article;

import android.content.Context;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaCommonTitleBar;

import java.util.Map;

public  class TitleBarViewManager extends SimpleViewManager<SinaCommonTitleBar>
        implements SinaCommonTitleBar.OnCommonTitleBarClickListener {
    public static final String NATIVE_BANNER_NAME = "TitleBarView";

    /**
     * Set by createViewInstance, so it refers only to the most recently created bar.
     */
    private SinaCommonTitleBar mTitleBar;
    private Context mContext;

    public TitleBarViewManager(Context context) {
        mContext = context;
    }

    @Override
    public String getName() {
        return NATIVE_BANNER_NAME;
    }

    @Override
    protected SinaCommonTitleBar createViewInstance(ThemedReactContext context) {
        final SinaCommonTitleBar titleBar = new SinaCommonTitleBar(context);
        mTitleBar = titleBar;
        // Default text shown until JS sets the "title" prop.
        mTitleBar.getTitleView().setText("测试标题");
        mTitleBar.getLeftView().setBackgroundResource(R.drawable.red_back_icon_selector);
        // This per-view listener is the one attached, not the manager's own listener methods, so
        // clicks are reported for the bar that was actually touched.
        mTitleBar.setListener(new SinaCommonTitleBar.OnCommonTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                sendEvent(titleBar, Event.EVENT_ON_BACK_CLICK);
            }

            @Override
            public void onRightClick() {
                sendEvent(titleBar, Event.EVENT_ON_SHARE_CLICK);
            }

            @Override
            public void onCloseClick() {
            }
        });
        return mTitleBar;
    }

    private void sendEvent(SinaCommonTitleBar view, Event event) {
        // The cast holds because the bar was built from the ThemedReactContext given to
        // createViewInstance.
        ReactContext reactContext = (ReactContext) view.getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(),
                event.toString(), null);
    }

    @ReactProp(name = "title")
    public void setTitle(SinaCommonTitleBar view, String title) {
        view.getTitleView().setText(title);
    }

    /**
     * Sends the same events as the per-view listener, but always for mTitleBar, the last bar
     * created.
     */
    @Override
    public void onLeftClick() {
        ReactContext reactContext = (ReactContext) mTitleBar.getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(mTitleBar.getId(),
                Event.EVENT_ON_BACK_CLICK.toString(), null);
    }

    @Override
    public void onRightClick() {

        ReactContext reactContext = (ReactContext) mTitleBar.getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(mTitleBar.getId(),
                Event.EVENT_ON_SHARE_CLICK.toString(), null);

    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();//Export what event types

        for(Event event: Event.values()){
            // Registers each name with a registrationName equal to itself, e.g. "onBackClick", so
            // a JS prop of that name receives the event.
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }


    private enum Event {
        EVENT_ON_BACK_CLICK("onBackClick"),
        EVENT_ON_SHARE_CLICK("onShareClick");

        private String mName;

        Event(String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }
}
