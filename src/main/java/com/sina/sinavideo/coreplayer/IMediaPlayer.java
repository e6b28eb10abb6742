package com.sina.sinavideo.coreplayer;

import android.content.Context;
import android.media.TimedText;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.Map;

/**
 * Player abstraction with the same method and listener shapes as android.media.MediaPlayer. Every
 * callback receives an IMediaPlayer rather than the platform class, so one listener works for any
 * implementation.
 */
public interface IMediaPlayer {
	//对于视图 错误播放事件数值
	public static final int MEDIA_ERROR_UNKNOWN = 1;
	//对于服务 错误播放事件数值
	/** The video is streamed and its container is not valid for progressive
     * playback i.e the video's index (e.g moov atom) is not at the start of the
     * file.
     */
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    /**
     * MEDIA_ERROR_UNKNOWN and this value are the "what" codes listed for OnErrorListener.onError.
     * The negative codes below are listed there as "extra" codes.
     */
    public static final int MEDIA_ERROR_SERVER_DIED = 100;
	/**
	 * These negative values equal the same-named constants of android.media.MediaPlayer, so codes
	 * compare equal against either set.
	 */
	public static final int MEDIA_ERROR_IO = -1004;
	public static final int MEDIA_ERROR_MALFORMED = -1007;
	public static final int MEDIA_ERROR_UNSUPPORTED = -1010;
	public static final int MEDIA_ERROR_TIMED_OUT = -110;
	/**
	 * -2000 differs from every other error value here, so a switch on the code can give it its own
	 * case.
	 */
	public static final int MEDIA_ERROR_DECODER_FAIL = -2000;

	//对于一般 播放信息事件数值
	/** Unspecified media player info.
     * @see android.media.MediaPlayer.OnInfoListener
     */
    public static final int MEDIA_INFO_UNKNOWN = 1;
    /**
     * This equals MEDIA_INFO_UNKNOWN (both are 1). A listener cannot tell the two apart, and one
     * switch cannot use both as case labels.
     */
    public static final int MEDIA_INFO_BUFFERING_LOAD = 1;
    /** 网络卡，buffer不够时candi点seek之后 */
    public static final int MEDIA_INFO_BUFFERING_SEEKTO = 2;
    /**
     * 3 equals android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, so that code compares
     * equal with the platform value.
     */
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    /**
     * Buffering is reported under three low codes (1, 2, 4) in addition to the 701/702 start and
     * end pair.
     */
    public static final int MEDIA_INFO_BUFFERING_NETWORK = 4;
    /**
     * The values from 700 to 802 equal the same-named info constants of android.media.MediaPlayer.
     */
    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    /** MediaPlayer is temporarily pausing playback internally in order to
     * buffer more data.
     */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    /** MediaPlayer is resuming playback after filling buffers.
     */
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    /** Bad interleaving means that a media has been improperly interleaved or
     * not interleaved at all, e.g has all the video samples first then all the
     * audio ones. Video is playing but a lot of disk seek may be happening.
     */
    public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
    /** The media cannot be seeked (e.g live stream)
     */
    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
    /** A new set of metadata is available.
     */
    public static final int MEDIA_INFO_METADATA_UPDATE = 802;
	
	/**
	 * This takes a SurfaceView, not the SurfaceHolder of the platform's setDisplay. setSurface
	 * below is the other way to supply output.
	 */
	public void setDisplay(SurfaceView sh);

    /**
     * The overloads mirror the platform: a Context with a Uri, optionally with request headers, or
     * a path string. Each declares IllegalStateException for calls made in the wrong player state.
     */
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    public void setDataSource(String path, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;
    
    /**
     * This is the asynchronous form of prepare(). Completion is reported through
     * OnPreparedListener, not by returning.
     */
    public void prepareAsync() throws IllegalStateException;
    
    public void prepare() throws IOException, IllegalStateException;

    public void start() throws IllegalStateException;
    
    public void stop() throws IllegalStateException;
    
    public void pause() throws IllegalStateException;

    public void setScreenOnWhilePlaying(boolean screenOn);
    
    public int getVideoWidth();

    public int getVideoHeight();
    
    public float getVideoAspectRatio();

    public boolean isPlaying();

    /**
     * Positions and durations here are int milliseconds, while onProgressUpdate and the wrapper
     * interfaces use long. An int tops out at 2,147,483,647 ms, about 24.8 days.
     */
    public int getCurrentPosition();
    
    public int getDuration();
    
    public void release();
    
    public void reset();
    
    public void seekTo(int msec) throws IllegalStateException;
    
    /**
     * Left and right gains are separate, as in the platform setVolume.
     */
    public void setVolume(float leftVolume, float rightVolume);
    
    public void setSurface(Surface surface) ;
    
    public void setOnPreparedListener(OnPreparedListener listener);
    
    public void setOnCompletionListener(OnCompletionListener listener);
    
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) ;
    
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener);
    
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
    
    public void setOnErrorListener(OnErrorListener listener);
    
    public void setOnInfoListener(OnInfoListener listener);
    
    public void setOnTimedTextListener(OnTimedTextListener listener);
    
    /**
     * This listener receives the position and duration as long, which is wider than the int of
     * getCurrentPosition and getDuration.
     */
    public void setOnProgressUpdateListener(onProgressUpdateListener listener);
    
    /**
     * Interfaces nested in an interface are implicitly public and static, so leaving out the
     * modifier here and below does not narrow access.
     */
    interface onProgressUpdateListener{
    	public void onProgressUpdate(IMediaPlayer mp, long curTime, long duration);
    }
    
    /**
     * Interface definition of a callback to be invoked when an
     * mediaplayer has an opened video.
     */
    public interface OnVideoOpenedListener
    {
    	/**
         * Called when the opened video.
         *
         * @param mp the player has opened video
         */
        void onVideoOpened(IMediaPlayer mp);
    }
    
    /**
     * Interface definition of a callback to be invoked indicating
     * the completion of the preparation of a MediaPlayer.
     */
    interface OnPreparedListener
    {
    	/**
         * Called when the media file is ready for playback.
         *
         * @param mp the MediaPlayer that is ready for playback
         */
        void onPrepared(IMediaPlayer mp);
    }
    /**
     * Interface definition of a callback to be invoked when playback
     * of a media source has completed.
     */
    interface OnCompletionListener
    {
    	/**
         * Called when the end of a media source has been reached
         * during playback.
         *
         * @param mp the MediaPlayer that reached the end of the file
         */
        void onCompletion(IMediaPlayer mp);
    }
    
    interface OnBufferingUpdateListener
    {
    	/**
         * Called to update status in buffering a media stream received through
         * progressive HTTP download. The received buffering percentage
         * indicates how much of the content has been buffered or played.
         *
         * @param mp      the MediaPlayer the update pertains to
         * @param percent the percentage (0-100) of the content
         *                that has been buffered or played thus far
         */
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }
    
    interface OnSeekCompleteListener
    {
    	/**
         * Called to indicate the completion of a seek operation.
         *
         * @param mp the MediaPlayer that issued the seek operation
         */
        public void onSeekComplete(IMediaPlayer mp);
    }
    
    interface OnVideoSizeChangedListener
    {
    	/**
         * Called to indicate the video size
         *
         * The video size (width and height) could be 0 if there was no video,
         * no display surface was set, or the value was not determined yet.
         *
         * @param mp        the MediaPlayer associated with this callback
         * @param width     the width of the video
         * @param height    the height of the video
         */
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }
    
    interface OnErrorListener
    {
    	
    	/**
         * Called to indicate an error.
         *
         * @param mp      the MediaPlayer the error pertains to
         * @param what    the type of error that has occurred:
         * <ul>
         * <li>{@link #MEDIA_ERROR_UNKNOWN}
         * <li>{@link #MEDIA_ERROR_SERVER_DIED}
         * </ul>
         * @param extra an extra code, specific to the error. Typically
         * implementation dependant.
         * <ul>
         * <li>{@link #MEDIA_ERROR_IO}
         * <li>{@link #MEDIA_ERROR_MALFORMED}
         * <li>{@link #MEDIA_ERROR_UNSUPPORTED}
         * <li>{@link #MEDIA_ERROR_TIMED_OUT}
         * </ul>
         * @return True if the method handled the error, false if it didn't.
         */
        public boolean onError(IMediaPlayer mp, int what, int extra);
    }
    
    interface OnInfoListener
    {
    	/**
         * Called to indicate an info or a warning.
         *
         * @param mp      the MediaPlayer the info pertains to.
         * @param what    the type of info or warning.
         * <ul>
         * <li>{@link #MEDIA_INFO_UNKNOWN}
         * <li>{@link #MEDIA_INFO_VIDEO_TRACK_LAGGING}
         * <li>{@link #MEDIA_INFO_VIDEO_RENDERING_START}
         * <li>{@link #MEDIA_INFO_BUFFERING_START}
         * <li>{@link #MEDIA_INFO_BUFFERING_END}
         * <li>{@link #MEDIA_INFO_BAD_INTERLEAVING}
         * <li>{@link #MEDIA_INFO_NOT_SEEKABLE}
         * <li>{@link #MEDIA_INFO_METADATA_UPDATE}
         * </ul>
         * @param extra an extra code, specific to the info. Typically
         * implementation dependant.
         * @return True if the method handled the info, false if it didn't.
         */
        public boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
    
    interface OnTimedTextListener
    {
    	
    	/**
         * Called to indicate an avaliable timed text
         *
         * @param mp        the IMediaPlayer associated with this callback
         * @param text      the timed text sample which contains the text
         *                  needed to be displayed and the display format.
         */
        public void onTimedText(IMediaPlayer mp, TimedText text);
    }
}
