/*
 * Hosts the plugin's recorder controller view inside a FrameLayout so it can be placed in host
 * layouts. Each constructor mirrors a FrameLayout constructor: it fetches the shared proxy from
 * PluginManager on first use, which blocks until the plugin load finishes, asks it for a remote
 * view built with the same arguments and adds that view as the only child. Recording calls and the
 * ISetWidgetAuthor and ISetWidgetChats methods forward to that core and do nothing, or return null
 * or an empty list, when there is none. createRecorderApi is a static factory for a separate
 * recorder API object from the same plugin.
 */
package com.sina.sinavideo.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sina.sinavideo.coreplayer.ISetWidgetAuthor;
import com.sina.sinavideo.coreplayer.ISetWidgetChats;
import com.sina.sinavideo.coreplayer.IVDChatInfo;
import com.sina.sinavideo.coreplayer.IVDRecorderApi;
import com.sina.sinavideo.coreplayer.IVDRecorderControllerView;
import com.sina.sinavideo.coreplayer.IVDRecorderView;
import com.sina.sinavideo.dynamicload.DLProxyRecorderApi;
import com.sina.sinavideo.dynamicload.DLProxyRecorderControllerView;
import com.sina.sinavideo.sdk.data.VDRecorderStruct;
import com.sina.sinavideo.sdk.data.VDRecorderToken;

import java.util.ArrayList;
import java.util.List;

public class VDRecorderControllerView extends FrameLayout implements ISetWidgetAuthor,ISetWidgetChats {

    private final String TAG = "VDRecorderView";

    /**
     * Shared by all instances and all three constructors; a null result is retried by the next
     * constructor.
     */
    private static DLProxyRecorderControllerView StaticProxy;

    /**
     * The remote view; it is cast to View to be added as a child and to the widget interfaces
     * below.
     */
    private IVDRecorderControllerView core;

    private Context mContext = null;

    public VDRecorderControllerView(Context context) {
        super(context);
        if(StaticProxy==null){
            StaticProxy = PluginManager.getInstance(context).getDLProxyRecorderControllerView();
        }
        if(StaticProxy!=null){
            core = StaticProxy.createRemoteInstance(context);
            // The plugin's object must be a View, or this cast throws ClassCastException.
            addView((View)core);
        }
    }

    public VDRecorderControllerView(Context context, AttributeSet attrs){
        super(context,attrs);
        if(StaticProxy==null){
            StaticProxy = PluginManager.getInstance(context).getDLProxyRecorderControllerView();
        }
        if(StaticProxy!=null){
            core = StaticProxy.createRemoteInstance(context, attrs);
            addView((View)core);
        }
    }

    public VDRecorderControllerView(Context context, AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        if(StaticProxy==null){
            StaticProxy = PluginManager.getInstance(context).getDLProxyRecorderControllerView();
        }
        if(StaticProxy!=null){
            core = StaticProxy.createRemoteInstance(context, attrs, defStyle);
            addView((View)core);
        }
    }

    /**
     * Uses the no-argument getInstance, so it returns null when no PluginManager exists yet, as
     * well as when the plugin failed to load; otherwise it blocks like the other getters.
     */
    public static IVDRecorderApi createRecorderApi(){
        PluginManager pm = PluginManager.getInstance();
        DLProxyRecorderApi proxyApi = null;
        IVDRecorderApi core = null;
        if(pm!=null){
            proxyApi = pm.getDLProxyRecorderApi();
        }
        if(proxyApi!=null){
            core = proxyApi.createRemoteInstance();
        }
        return core;
    }

    public void setRecorderView(IVDRecorderView view){
        if(core!=null){
            core.setRecorderView(view);
        }
    }

    public void startRecord(VDRecorderToken token, VDRecorderStruct.Program program){
        if(core!=null){
            core.startRecord(token, program);
        }
    }

    public void resume(){
        if(core!=null){
            core.resume();
        }
    }

    public void pause(){
        if(core!=null){
            core.pause();
        }
    }

    public void setOnRecordOverListener(VDVideoExtListeners.OnVDRecordOverListener listener){
        if(core!=null){
            core.setOnRecordOverListener(listener);
        }
    }

    public String getRecordSaveDirectory(){
        if(core!=null){
            return core.getRecordSaveDirectory();
        }
        // Null when there is no core.
        return null;
    }

    public void setRecordSaveDirectory(String dir){
        if(core!=null){
            core.setRecordSaveDirectory(dir);
        }
    }

    public void setSaveRecord(boolean isSave){
        if(core!=null){
            core.setSaveRecord(isSave);
        }
    }

    @Override
    public void setName(String name) {
        // The core is cast to ISetWidgetAuthor here and in the next four methods, so the plugin
        // view must implement it or a ClassCastException is thrown.
        if(core!=null){
            ((ISetWidgetAuthor)core).setName(name);
        }
    }

    @Override
    public void setCount(int count) {
        if(core!=null){
            ((ISetWidgetAuthor)core).setCount(count);
        }
    }

    @Override
    public void setProfile(Drawable drawable) {
        if(core!=null){
            ((ISetWidgetAuthor)core).setProfile(drawable);
        }
    }

    @Override
    public void setProfileView(View view) {
        if(core!=null){
            ((ISetWidgetAuthor)core).setProfileView(view);
        }
    }

    @Override
    public void startAutoUpdateCount(String key,String src,String outerid) {
        if(core!=null){
            ((ISetWidgetAuthor)core).startAutoUpdateCount(key,src,outerid);
        }
    }

    @Override
    public void setChatList(List<IVDChatInfo> chatinfolist) {
        // The chat methods cast the core to ISetWidgetChats, which the plugin view must implement.
        if(core!=null){
            ((ISetWidgetChats)core).setChatList(chatinfolist);
        }
    }

    @Override
    public void addChatList(boolean atend, List<IVDChatInfo> addlist) {
        if(core!=null){
            ((ISetWidgetChats)core).addChatList(atend,addlist);
        }
    }

    @Override
    public List<IVDChatInfo> getChatList() {
        if(core!=null){
            return ((ISetWidgetChats)core).getChatList();
        }
        // A new empty list on each call; changes to it reach no core.
        return new ArrayList<IVDChatInfo>();
    }

    public void stopRecord(){
        if(core!=null){
            core.stopRecord();
        }
    }
}
