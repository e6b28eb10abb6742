/*
 * Every id comes from one counter shared by all kinds, written as kind-n, so the first program is
 * program-1 and a stream made next is stream-2. A program enters the shared list in prepare
 * status; startProgram moves it to living and stopLiving to over, each finding it by the id passed
 * as name or sids, and deleteProgram drops it; an unknown id changes nothing but still answers.
 * getProgramList answers with a copy of the list taken under the class lock. The varargs overloads
 * read arguments by position through arg, which gives null past the end, so createProgram with one
 * argument makes a program with a null profile. No method reads its token, and createToken and
 * authorize hand back an empty VDRecorderToken.
 */
package com.sina.sinavideo.coreplayer.record.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.sinavideo.coreplayer.IVDRecorderApi;
import com.sina.sinavideo.coreplayer.IVDRecorderUtils;
import com.sina.sinavideo.sdk.VDVideoExtListeners.OnVDRecorderApiListener;
import com.sina.sinavideo.sdk.data.VDRecorderStruct;
import com.sina.sinavideo.sdk.data.VDRecorderStruct.InputChannel;
import com.sina.sinavideo.sdk.data.VDRecorderStruct.Program;
import com.sina.sinavideo.sdk.data.VDRecorderStruct.Stream;
import com.sina.sinavideo.sdk.data.VDRecorderToken;
import com.sina.sinavideo.sdk.data.VDRecorderWatermark;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the live backend API of the player plugin (the backend cannot be had): programs and
 * streams live in memory, shared by every instance; each call answers its listener on the main
 * looper with code 0 and the objects the real API hands back. Push and play urls point at
 * localhost and are never connected to.
 */
public class VDRecorderApi implements IVDRecorderApi {

    private static final List<Program> sPrograms = new ArrayList<Program>();
    private static int sNextId = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private void answer(final OnVDRecorderApiListener listener, final Object... result) {
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onVDComplete(0, result);
                }
            });
        }
    }

    private static synchronized String nextId(String kind) {
        return kind + "-" + (sNextId++);
    }

    private static synchronized Program findProgram(String id) {
        for (Program program : sPrograms) {
            if (program.getId().equals(id)) {
                return program;
            }
        }
        return null;
    }

    private Program newProgram(String title, String profile) {
        Program program = new Program();
        program.setId(nextId("program"));
        program.setTitle(title);
        program.setProfile(profile);
        program.setStatus(Program.STATUS_PREPARE);
        program.setStreams(new ArrayList<Stream>());
        synchronized (VDRecorderApi.class) {
            sPrograms.add(program);
        }
        return program;
    }

    private Stream newStream(String profile, String device) {
        InputChannel input = new InputChannel();
        String id = nextId("stream");
        input.setId(id);
        input.setStatus(Stream.STATUS_START);
        input.setInputUrl("rtmp://localhost/live/" + id + "_fhd");
        input.setProfile(profile);
        input.setDevice(device == null || device.length() == 0 ? Stream.DEVICE_PHONE : device);
        Stream stream = new Stream();
        stream.setInput(input);
        return stream;
    }

    private VDRecorderStruct.MixStream newMixStream(String profile) {
        VDRecorderStruct.MixStream mixStream = new VDRecorderStruct.MixStream();
        String id = nextId("mixstream");
        mixStream.setId(id);
        mixStream.setProfile(profile);
        mixStream.setPushUrl("rtmp://localhost/live/" + id);
        mixStream.setPlayUrl("http://localhost/live/" + id + ".flv");
        return mixStream;
    }

    private static String arg(String[] args, int i) {
        return args != null && args.length > i ? args[i] : null;
    }

    @Override
    public VDRecorderToken createToken(String sinaId, String sinaAppId, String url, String sex,
            String scope, String curtime) {
        return new VDRecorderToken();
    }

    @Override
    public void authorize(String token, String source, String openid, String sex, String scope,
            String curtime, OnVDRecorderApiListener listener) {
        answer(listener, new VDRecorderToken());
    }

    @Override
    public void createProgram(VDRecorderToken token, String user, String intro, String cover,
            String resdes, OnVDRecorderApiListener listener) {
        answer(listener, newProgram(user, cover));
    }

    @Override
    public void createProgram(VDRecorderToken token, OnVDRecorderApiListener listener, String... args) {
        answer(listener, newProgram(arg(args, 0), arg(args, 2)));
    }

    @Override
    public void createStream(VDRecorderToken token, String sourceUrl, String oid, String name,
            String module, OnVDRecorderApiListener listener) {
        answer(listener, newStream(name, module));
    }

    @Override
    public void createStream(VDRecorderToken token, OnVDRecorderApiListener listener, String... args) {
        answer(listener, newStream(arg(args, 0), arg(args, 1)));
    }

    @Override
    public void keepLiving(VDRecorderToken token, String sids, int interval, OnVDRecorderApiListener listener) {
        answer(listener);
    }

    @Override
    public void startLiving(VDRecorderToken token, String sids, OnVDRecorderApiListener listener) {
        answer(listener);
    }

    @Override
    public void stopLiving(VDRecorderToken token, String sids, OnVDRecorderApiListener listener) {
        Program program = findProgram(sids);
        if (program != null) {
            program.setStatus(Program.STATUS_OVER);
        }
        answer(listener);
    }

    @Override
    public void startProgram(VDRecorderToken token, String name, OnVDRecorderApiListener listener) {
        Program program = findProgram(name);
        if (program != null) {
            program.setStatus(Program.STATUS_LIVING);
        }
        answer(listener);
    }

    @Override
    public void stopStream(VDRecorderToken token, String name, String sids, OnVDRecorderApiListener listener) {
        answer(listener);
    }

    @Override
    public void uploadLogo(VDRecorderToken token, String path, OnVDRecorderApiListener listener) {
        answer(listener, "http://localhost/logo/" + nextId("logo") + ".png");
    }

    @Override
    public IVDRecorderUtils getRecorderUtils() {
        return new RecorderUtils();
    }

    @Override
    public void liveInfo(String vid, OnVDRecorderApiListener listener) {
        answer(listener);
    }

    @Override
    public void switchStream(VDRecorderToken token, String programName, String oldSid, String newSid,
            String vid, OnVDRecorderApiListener listener) {
        answer(listener);
    }

    @Override
    public void updateProgram(VDRecorderToken token, String oldRecorderName, String newRecorderName,
            String newUser, String newIntro, OnVDRecorderApiListener listener) {
        answer(listener);
    }

    @Override
    public void getProgramList(VDRecorderToken token, OnVDRecorderApiListener listener, String... args) {
        synchronized (VDRecorderApi.class) {
            answer(listener, new ArrayList<Program>(sPrograms));
        }
    }

    @Override
    public void getProgramList(VDRecorderToken token, String name, String page, String limit,
            OnVDRecorderApiListener listener) {
        getProgramList(token, listener);
    }

    @Override
    public void updateStream(VDRecorderToken token, String sid, String newSourceUrl,
            OnVDRecorderApiListener listener) {
        answer(listener);
    }

    @Override
    public void pauseStream(VDRecorderToken token, String recorderName, String sid,
            OnVDRecorderApiListener listener) {
        answer(listener);
    }

    @Override
    public void publishStream(VDRecorderToken token, String programName, String sid,
            OnVDRecorderApiListener listener) {
        answer(listener);
    }

    @Override
    public void deleteProgram(VDRecorderToken token, String programName, OnVDRecorderApiListener listener) {
        synchronized (VDRecorderApi.class) {
            sPrograms.remove(findProgram(programName));
        }
        answer(listener);
    }

    @Override
    public void getStreamUri(VDRecorderToken token, String sid, String vid, OnVDRecorderApiListener listener) {
        answer(listener, "http://localhost/live/" + sid + ".flv");
    }

    @Override
    public void bindMixStream(VDRecorderToken token, OnVDRecorderApiListener listener, String[] sids,
            String... args) {
        answer(listener);
    }

    @Override
    public void createMixStream(VDRecorderToken token, String name, String intro, String ispublic,
            OnVDRecorderApiListener listener) {
        answer(listener, newMixStream(intro));
    }

    @Override
    public void createSubtitle(VDRecorderToken token, OnVDRecorderApiListener listener, String... args) {
        answer(listener, "http://localhost/subtitle/" + nextId("subtitle") + ".png");
    }

    @Override
    public void createMix(VDRecorderToken token, String[] sids, String name, String type,
            String convertUrl, OnVDRecorderApiListener listener) {
        VDRecorderStruct.Mix mix = new VDRecorderStruct.Mix();
        mix.setMixId(nextId("mix"));
        mix.setCurrentStreamId(sids != null && sids.length > 0 ? sids[0] : null);
        VDRecorderStruct.Mix.Preview[] previews = new VDRecorderStruct.Mix.Preview[sids == null ? 0 : sids.length];
        for (int i = 0; i < previews.length; i++) {
            previews[i] = new VDRecorderStruct.Mix.Preview();
            previews[i].setId(sids[i]);
            previews[i].setUri("http://localhost/live/" + sids[i] + ".flv");
        }
        mix.setPreviews(previews);
        answer(listener, mix);
    }

    @Override
    public void queryCamera(VDRecorderToken token, OnVDRecorderApiListener listener, String... args) {
        answer(listener, new ArrayList<InputChannel>());
    }

    @Override
    public void applyCamera(VDRecorderToken token, OnVDRecorderApiListener listener, String... args) {
        answer(listener);
    }

    @Override
    public void bindMixStream(VDRecorderToken token, String streamId, String mixId,
            OnVDRecorderApiListener listener) {
        answer(listener);
    }

    @Override
    public void importMixStream(VDRecorderToken token, String type, String mixstreams,
            OnVDRecorderApiListener listener) {
        answer(listener, newMixStream(mixstreams));
    }

    @Override
    public void stopMix(VDRecorderToken token, String tag, OnVDRecorderApiListener listener) {
        answer(listener);
    }

    /**
     * Watermarks, images (a blank 1x1 bitmap: nothing is downloaded) and where recordings go.
     */
    static class RecorderUtils implements IVDRecorderUtils {

        @Override
        public VDRecorderWatermark createWatermark(VDRecorderWatermark.BitmapAdapter adapter, String key) {
            return new VDRecorderWatermark(adapter, 0.2f, 0.1f, VDRecorderWatermark.ORIENTATION_TOP_RIGHT,
                    0.05f, 0.05f);
        }

        @Override
        public Bitmap downloadBitmap(String url) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        @Override
        public String createRecorderSavePath(Context context, Program program, Stream stream, String suffix) {
            // For a program with id program-1 and no stream, the file is record/program-1 under
            // the app's files directory; with no program the name starts with record, and the
            // suffix argument is never used.
            String name = (program == null ? "record" : program.getId())
                    + (stream == null ? "" : "_" + stream.getId());
            return new File(getDefaultRecorderDirectory(context), name).getAbsolutePath();
        }

        @Override
        public File getDefaultRecorderDirectory(Context context) {
            File dir = new File(context.getFilesDir(), "record");
            dir.mkdirs();
            return dir;
        }
    }
}
