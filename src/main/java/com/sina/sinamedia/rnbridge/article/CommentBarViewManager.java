/*
 * Exposes SinaCommentBar to React Native as the native view "CommentBarView". createViewInstance
 * inflates each bar and gives it its own click listener. That listener turns the four bar clicks
 * into direct events sent to JS through RCTEventEmitter under the bar's view id.
 * getExportedCustomDirectEventTypeConstants registers the same event names so JS can bind handler
 * props to them. The ReactProp setters push the comment count and the commentable flag from JS
 * into the bar.
 */
package com.sina.sinamedia.rnbridge.article;

import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaCommentBar;

import java.util.Map;

public  class CommentBarViewManager extends SimpleViewManager<View>
        implements SinaCommentBar.OnItemClickListener {
    public static final String NATIVE_COMMENT_BAR_NAME = "CommentBarView";

    /**
     * createViewInstance overwrites this with each new bar, so it refers only to the most recently
     * created instance.
     */
    @BindView(R.id.sv_comment_bar)
    SinaCommentBar mCommentBar;

    public CommentBarViewManager(ReactApplicationContext reactContext) {
    }

    @Override
    public String getName() {
        return NATIVE_COMMENT_BAR_NAME;
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        // Inflated without a parent; the layout's root must be a SinaCommentBar or this cast
        // throws ClassCastException.
        final SinaCommentBar commentBar = (SinaCommentBar) LayoutInflater.from(reactContext)
                .inflate(R.layout.vw_rn_comment_bar, null);
        mCommentBar = commentBar;
        // Captures this specific bar, so each instance reports clicks under its own view id even
        // when several bars exist.
        commentBar.setOnItemClickListener(new SinaCommentBar.OnItemClickListener() {
            @Override
            public void onCommentEditTextClick() {
                fireEvent(commentBar, Event.EVENT_onCommentEditClick);
            }

            @Override
            public void onCollectionClick() {
                fireEvent(commentBar, Event.EVENT_onCollectionIconClick);
            }

            @Override
            public void onShareClick() {
                fireEvent(commentBar, Event.EVENT_onShareIconClick);
            }

            @Override
            public void onCommentClick() {
                fireEvent(commentBar, Event.EVENT_onCommentIconClick);
            }
        });
        return commentBar;
    }

    /**
     * These manager-level callbacks fire on mCommentBar, which is whichever bar was created last
     * and not necessarily the one clicked.
     */
    @Override
    public void onCommentEditTextClick() {
        fireEvent(Event.EVENT_onCommentEditClick);
    }

    @Override
    public void onCollectionClick() {
        fireEvent(Event.EVENT_onCollectionIconClick);
    }

    @Override
    public void onShareClick() {
        fireEvent(Event.EVENT_onShareIconClick);
    }

    @Override
    public void onCommentClick() {
        fireEvent(Event.EVENT_onCommentIconClick);
    }

    private void fireEvent(Event event) {
        fireEvent(mCommentBar, event);
    }

    private void fireEvent(SinaCommentBar commentBar, Event event) {
        // The cast holds because the bar was inflated from the ThemedReactContext passed to
        // createViewInstance.
        ReactContext reactContext = (ReactContext) commentBar.getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(commentBar.getId(),
                event.toString(), null);
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();//Export what event types

        for(Event event: Event.values()){
            // Each event name maps to a registrationName equal to itself, e.g. "onShareIconClick"
            // becomes {registrationName: "onShareIconClick"}, so a JS prop named onShareIconClick
            // receives it.
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    @ReactProp(name = "commentNum")
    public void setCommentNum(SinaCommentBar sinaCommentBar, String commentNum) {
        sinaCommentBar.setCommentNum(commentNum);
    }

    @ReactProp(name = "isCommentEnable")
    public void setIsCommentEnable(SinaCommentBar view, boolean isCommentEnable){
        view.setIsCommentable(isCommentEnable);
    }

    /**
     * toString returns the JS-facing name rather than the constant name, and both fireEvent and
     * the export map rely on that.
     */
    private enum Event{
        EVENT_onCommentEditClick("onCommentEditClick"),
        EVENT_onCommentIconClick("onCommentIconClick"),
        EVENT_onCollectionIconClick("onCollectionIconClick"),
        EVENT_onShareIconClick("onShareIconClick");

        private String mName;

        Event(String name){
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }
}
