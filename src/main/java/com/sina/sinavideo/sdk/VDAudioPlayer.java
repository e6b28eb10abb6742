/*
 * Puts a host-side class in front of the plugin's audio player. The first constructor call fetches
 * the DLProxyVDAudioPlayer from PluginManager, which blocks until the plugin load finishes, and
 * keeps it in a static field for later instances. Each instance then asks that proxy for its own
 * remote IVDAudioPlayer. Every other method forwards to that core when it exists and otherwise
 * does nothing or returns a fixed default, so after a failed plugin load the player ignores calls.
 */
package com.sina.sinavideo.sdk;

import android.content.Context;

import com.sina.sinavideo.coreplayer.IVDAudioPlayer;
import com.sina.sinavideo.dynamicload.DLProxyVDAudioPlayer;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

public class VDAudioPlayer {

    private final String TAG = "VDAudioPlayer";

    /**
     * Shared by all instances; it stays null while the plugin is not ready, so the next
     * constructor asks again.
     */
    private static DLProxyVDAudioPlayer StaticProxy;

    /**
     * Per-instance remote player; null when the proxy could not be obtained.
     */
    private IVDAudioPlayer core;

    /**
     * The context also creates the PluginManager singleton if none exists yet, and the call blocks
     * until the plugin load ends.
     */
    public VDAudioPlayer(Context ctx){
        if(StaticProxy==null){
            StaticProxy = PluginManager.getInstance(ctx).getDLProxyVDAudioPlayer();
        }
        if(StaticProxy!=null){
            core = StaticProxy.createRemoteInstance(ctx);
        }
    }

    public void init(){
        if(core!=null){
            core.init();
        }
    }

    public void initAudio(){
        if(core!=null){
            core.initAudio();
        }
    }

    public void open(Context ctx,VDVideoListInfo listInfo){
        if(core!=null){
            core.open(ctx,listInfo);
        }
    }

    public void open(Context ctx,VDVideoInfo info){
        if(core!=null){
            core.open(ctx,info);
        }
    }

    public void reOpen(Context ctx,VDVideoListInfo listInfo){
        if(core!=null){
            core.reOpen(ctx,listInfo);
        }
    }

    public void play(int position){
        if(core!=null){
            core.play(position);
        }
    }

    /**
     * Overload that passes a list index together with a start position.
     */
    public void play(int index, long position) {
        if(core!=null){
            core.play(index,position);
        }
    }

    public void release(boolean cleartargetstate){
        if(core!=null){
            core.release(cleartargetstate);
        }
    }

    public void start() {
        if(core!=null){
            core.start();
        }
    }

    public void pause() {
        if(core!=null){
            core.pause();
        }
    }

    public void resume() {
        if(core!=null){
            core.resume();
        }
    }

    public void stop() {
        if(core!=null){
            core.stop();
        }
    }

    /**
     * Without a core a new empty VDVideoInfo is returned instead of null, so callers need no null
     * check.
     */
    public VDVideoInfo getCurrentVideo(){
        if(core!=null){
            return core.getCurrentVideo();
        }
        return new VDVideoInfo();
    }

    public void seekTo(long seekTime){
        if(core!=null){
            core.seekTo(seekTime);
        }
    }

    public void dragSoundSeekTo(int seekTime){
        if(core!=null){
            core.dragSoundSeekTo(seekTime);
        }
    }

    public boolean getIsPlaying(){
        if(core!=null){
            return core.getIsPlaying();
        }
        return false;
    }

    /**
     * -1 is returned only when there is no core.
     */
    public int getPlayerStatus(){
        if(core!=null){
            return core.getPlayerStatus();
        }
        return -1;
    }

    public void setCompletionListener(VDVideoExtListeners.OnVDVideoCompletionListener l){
        if(core!=null){
            core.setCompletionListener(l);
        }
    }

    public void setPreparedListener(VDVideoExtListeners.OnVDVideoPreparedListener l){
        if(core!=null){
            core.setPreparedListener(l);
        }
    }

    public void setErrorListener(VDVideoExtListeners.OnVDVideoErrorListener l){
        if(core!=null){
            core.setErrorListener(l);
        }
    }

    public void setInfoListener(VDVideoExtListeners.OnVDVideoInfoListener l){
        if(core!=null){
            core.setInfoListener(l);
        }
    }

    public void setOnProgressUpdateListener(VDVideoExtListeners.OnProgressUpdateListener l){
        if(core!=null){
            core.setOnProgressUpdateListener(l);
        }
    }

    public VDVideoListInfo getListInfo(){
        if(core!=null){
            return core.getListInfo();
        }
        // Without a core a new empty list info is returned, never null.
        return new VDVideoListInfo();
    }

}
