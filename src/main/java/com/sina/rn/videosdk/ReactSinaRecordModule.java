/*
 * Exposes a video recorder SDK to JavaScript as a React Native module named "RecordManager": each
 * bridged method forwards its arguments, plus the stored authorization token, to one recorder API
 * object created in the constructor. Results come back through SDK listeners and are turned into a
 * callback of (error, data), where data usually holds "code" (0 means success) and an error string
 * is set only when the code is non-zero. Two fields carry state between calls: mRecorderToken,
 * which authorize fills and every later request sends, and mRecorderProgram, which program
 * creation fills and the stream and start steps read. startRecordInOneStep chains authorize,
 * createProgram, createStream and startRecord, each started from the previous step's success
 * listener, and the JavaScript callback fires once, at whichever step stops the chain. Token,
 * program, push settings, save path and logo watermarks are handed to ReactSinaRecorderView
 * through its static setters.
 */
package com.sina.rn.videosdk;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.sina.sinavideo.coreplayer.IVDRecorderApi;
import com.sina.sinavideo.coreplayer.IVDRecorderUtils;
import com.sina.sinavideo.sdk.VDRecorderControllerView;
import com.sina.sinavideo.sdk.VDVideoExtListeners;
import com.sina.sinavideo.sdk.data.VDRecorderStruct;
import com.sina.sinavideo.sdk.data.VDRecorderStruct.InputChannel;
import com.sina.sinavideo.sdk.data.VDRecorderStruct.Mix;
import com.sina.sinavideo.sdk.data.VDRecorderStruct.OutputChannel;
import com.sina.sinavideo.sdk.data.VDRecorderStruct.Program;
import com.sina.sinavideo.sdk.data.VDRecorderStruct.Program.Creator;
import com.sina.sinavideo.sdk.data.VDRecorderStruct.Stream;
import com.sina.sinavideo.sdk.data.VDRecorderToken;
import com.sina.sinavideo.sdk.data.VDRecorderWatermark;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Every bridged method that talks to the SDK replies with callback(error, data); on an SDK
 * exception it replies with the exception message and null data, so JavaScript sees no "code" in
 * that case.
 */
public class ReactSinaRecordModule extends ReactContextBaseJavaModule {

    /**
     * Prefix for the System.out trace lines printed at the start of most bridged methods.
     */
    private static final String TAG = ReactSinaRecordModule.class.getSimpleName();

    /**
     * Auth type names sent to the SDK, picked by index; callers pass 0 to 3, and any index outside
     * that range falls back to entry 0, so 2 selects "QQ" while 7 or -1 selects "Weibo".
     */
    private static final String[] AUTHS = {"Weibo", "Weixin", "QQ", "Mi"};

    /**
     * Single API instance for this module; all network requests and the recorder utilities (save
     * paths, bitmap download, watermarks) are reached through it.
     */
    private IVDRecorderApi mIVDRecorderApi;

    // data for authorization
    private String appId;
    private String appVer;
    private String deviceId;
    /**
     * appId and appKey are read by authorize at the moment it runs, so setRecordAppFeature must be
     * called first or null credentials are sent.
     */
    private String appKey;

    /**
     * Set only by a successful authorize and stays null before that; every SDK request passes this
     * value as it stands, so authorize must succeed before the other calls are useful.
     */
    private VDRecorderToken mRecorderToken;
    /**
     * Current program, replaced on each successful newProgram or createProgram; createStream and
     * startRecord dereference it without a null check, while saveLocalFile checks it.
     */
    private Program mRecorderProgram;

    /**
     * The recorder API is created once here and kept for the module's lifetime.
     */
    public ReactSinaRecordModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mIVDRecorderApi = VDRecorderControllerView.createRecorderApi();
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name through React Native's NativeModules.
        return "RecordManager";
    }

    /**
     * set feature for recorder
     *
     * @param appId    app id
     * @param appVer   app version
     * @param deviceId device info
     * @param appKey   app secret
     */
    @ReactMethod
    public void setRecordAppFeature(String appId, String appVer, String deviceId, String appKey) {
        // Only stores the values; there is no validation and no callback, and a later call
        // overwrites all four fields.
        System.out.println(TAG + " , setRecordAppFeature = ");
        this.appId = appId;
        this.appVer = appVer;
        this.deviceId = deviceId;
        this.appKey = appKey;
    }

    /**
     * Report the device permission state; always succeeds.
     *
     * @param callback the result response
     */
    @ReactMethod
    public void checkDevicePermission(Callback callback) {
        System.out.println(TAG + " , checkDevicePermission = ");
        // Replies immediately with null error and null data; no permission is queried here.
        callback.invoke(null, null);
    }

    /**
     * This method is creating a program and then starting it when everything is valid
     *
     * @param params   user settings for recording
     * @param callback the call back when all actions are done
     */
    @ReactMethod
    public void startRecordInOneStep(ReadableMap params, Callback callback) {
        // Each key is read in its own try block, so a key that cannot be read is logged and leaves
        // that one value null while the remaining keys are still read.
        System.out.println(TAG + " , startRecordInOneStep = ");
        String userId = null;
        try {
            userId = params.getString("userId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String userToken = null;
        try {
            userToken = params.getString("userToken");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String authType = null;
        try {
            authType = params.getString("auth");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "auth" arrives as a string and is parsed here; a missing key leaves authType null, and
        // Integer.valueOf of null or of text such as "abc" throws NumberFormatException, so
        // authInt stays 0 and the type becomes "Weibo".
        int authInt = 0;
        try {
            authInt = Integer.valueOf(authType);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Same range rule as the int overload of authorize: "3" becomes "Mi", "9" falls back to
        // "Weibo".
        if (authInt < AUTHS.length && authInt >= 0) {
            authType = AUTHS[authInt];
        } else {
            authType = AUTHS[0];
        }

        String title = null;
        try {
            title = params.getString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String profile = null;
        try {
            profile = params.getString("streamProfile");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String postPath = null;
        try {
            // The value is later given to createProgram in its cover image position.
            postPath = params.getString("postPath"); // cover
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            params.getString("nickname");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String streamDeviceType = null;
        try {
            streamDeviceType = params.getString("streamDevice");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String streamQuality = null;
        try {
            streamQuality = params.getString("streamQuality");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // startRecord is true, so a successful authorization goes on to create the program, its
        // stream and then start it; the callback is invoked only by the step where the chain ends,
        // successful or not.
        authorize(userId, userToken, authType, callback, true, title, profile, postPath, streamDeviceType, streamQuality);
    }

    /**
     * Authorize the login user for recording.
     *
     * @param userId   user id
     * @param userToken   user token
     * @param auth     user auth type
     * @param callback the result response
     */
    @ReactMethod
    public void authorize(String userId, String userToken, int auth, Callback callback) {
        // The int arrives already numeric, so only the range check is needed before delegating.
        System.out.println(TAG + " , authorize = ");
        String authType;
        if (auth < AUTHS.length && auth >= 0) {
            authType = AUTHS[auth];
        } else {
            authType = AUTHS[0];
        }
        // startRecord is false and the program fields are null, so the chain stops once the token
        // is stored and the callback gets just the result code.
        authorize(userId, userToken, authType, callback, false, null, null, null, null, null);
    }

    /**
     * Create recording program.
     *
     * @param direct             direct value of the program
     * @param title              program title
     * @param profile            input stream profile
     * @param network            network value of the program
     * @param encodedImageString encoded cover image
     * @param startTime          date time format: yyyy-MM-dd HH:mm:ss, one minute from now if empty
     * @param callback           the result response
     */
    @ReactMethod
    public void newProgram(int direct, String title, String profile, int network, String encodedImageString,
                           String startTime, String lat, String lng, String lsp,
                           final Callback callback) {
        System.out.println(TAG + " , newProgram = ");
        // A missing start time becomes one minute after now, formatted with the device's default
        // time zone and locale; a call at 10:00:00 yields a date followed by 10:01:00.
        if (TextUtils.isEmpty(startTime)) {
            startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() + (1000 * 60));
        }

        // This createProgram overload takes the listener second and the program fields after it;
        // direct and network are sent as strings, so 1 becomes "1".
        mIVDRecorderApi.createProgram(mRecorderToken, new VDVideoExtListeners.OnVDRecorderApiListener() {
            @Override
            public void onVDComplete(int requestId, Object... args) {
                String error = null;
                if (requestId == 0) {
                    // On success the new program replaces any earlier one, so later stream and
                    // save calls act on it.
                    ReactSinaRecordModule.this.mRecorderProgram = (Program) args[0];
                } else {
                    // 未处理失败原因
                    error = "创建节目失败";
                }
                WritableNativeMap data = new WritableNativeMap();
                data.putInt("code", requestId);
                // programId is added only on success; a failed call still returns its non-zero
                // code alongside the error text.
                if (requestId == 0 && mRecorderProgram != null) {
                    data.putString("programId", mRecorderProgram.getId());
                }
                callback.invoke(error, data);
            }

            @Override
            public void onVDException(Exception e) {
                // Exception path: the message is the error and data is null, so no code is
                // returned.
                callback.invoke(e.getMessage(), null);
            }
        }, title, startTime, profile, encodedImageString, String.valueOf(direct), String.valueOf(network), lat, lng, lsp);
    }

    /**
     * 更新节目数据
     * @param programId Program id
     * @param title program title
     * @param profile input stream profile
     * @param postPath  cover image
     * @param callback
     */
    @ReactMethod
    public void updateProgram(String programId, String title, String profile, String postPath, final Callback callback) {
        // Only the result code is reported; mRecorderProgram is left as it was, so its title and
        // profile here are not refreshed from this call.
        mIVDRecorderApi.updateProgram(mRecorderToken, programId, title, profile, postPath, new VDVideoExtListeners.OnVDRecorderApiListener() {
            @Override
            public void onVDComplete(int requestId, Object... args) {
                String error = null;
                WritableNativeMap data = new WritableNativeMap();
                if (requestId != 0) {
                    // 未处理失败原因
                    error = "更新节目失败";
                }
                data.putInt("code", requestId);
                callback.invoke(error, data);
            }

            @Override
            public void onVDException(Exception e) {
                callback.invoke(e.getMessage(), null);
            }
        });
    }

    /**
     * 删除节目
     * @param programId Program id
     * @param callback
     */
    @ReactMethod
    public void deleteProgram(String programId, final Callback callback) {
        // Reports only the code; mRecorderProgram is not cleared even when the deleted program is
        // the current one.
        mIVDRecorderApi.deleteProgram(mRecorderToken, programId, new VDVideoExtListeners.OnVDRecorderApiListener() {
            @Override
            public void onVDComplete(int requestId, Object... args) {
                String error = null;
                WritableNativeMap data = new WritableNativeMap();
                if (requestId != 0) {
                    // 未处理失败原因
                    error = "删除节目失败";
                }
                data.putInt("code", requestId);
                callback.invoke(error, data);
            }

            @Override
            public void onVDException(Exception e) {
                callback.invoke(e.getMessage(), null);
            }
        });
    }

    /**
     * 开始节目
     * @param programId Program id
     * @param callback
     */
    @ReactMethod
    public void startProgram(String programId, final Callback callback) {
        // Starts the program on the server and reports the code; unlike the private startRecord it
        // publishes no stream and does not pass anything to the recorder view.
        mIVDRecorderApi.startProgram(mRecorderToken, programId, new VDVideoExtListeners.OnVDRecorderApiListener() {
            @Override
            public void onVDComplete(int requestId, Object... args) {
                String error = null;
                if (requestId != 0) {
                    error = "开始节目失败";
                }
                WritableNativeMap data = new WritableNativeMap();
                data.putInt("code", requestId);
                callback.invoke(error, data);
            }

            @Override
            public void onVDException(Exception e) {
                callback.invoke(e.getMessage(), null);
            }
        });
    }

    /**
     * 完成节目
     * @param programId Program id
     * @param callback
     */
    @ReactMethod
    public void completeProgram(String programId, final Callback callback) {
        // Ends the program through the SDK's stopLiving request; the reply carries only the code.
        mIVDRecorderApi.stopLiving(mRecorderToken, programId, new VDVideoExtListeners.OnVDRecorderApiListener() {
            @Override
            public void onVDComplete(int requestId, Object... args) {
                String error = null;
                if (requestId != 0) {
                    // 未处理失败原因
                    error = "结束节目失败";
                }
                WritableNativeMap data = new WritableNativeMap();
                data.putInt("code", requestId);
                callback.invoke(error, data);
            }

            @Override
            public void onVDException(Exception e) {
                callback.invoke(e.getMessage(), null);
            }
        });
    }

    /**
     * Create stream.
     *
     * @param profile         stream quality
     * @param recordingDevice stream device type(0:phone, 1:xiaoyi, 2:qingpai)
     * @param encrypted       encrypted flag
     * @param callback        the result response
     */
    @ReactMethod
    public void newStream(String profile, int recordingDevice, int encrypted, final Callback callback) {
        System.out.println(TAG + " , newStream = ");

        // Device index to SDK device name: 0 is "phone", 1 is "xiaoyi", 2 is "qingpai"; any other
        // value, such as 5, keeps the "phone" default.
        String type = "phone";
        switch (recordingDevice) {
            case 0:
                type = "phone";
                break;
            case 1:
                type = "xiaoyi";
                break;
            case 2:
                type = "qingpai";
                break;
            default:
                break;
        }
        // The encrypted flag is sent as its decimal string, so 1 becomes "1".
        mIVDRecorderApi.createMixStream(mRecorderToken, profile, type, String.valueOf(encrypted),
                new VDVideoExtListeners.OnVDRecorderApiListener() {
                    @Override
                    public void onVDComplete(int requestId, Object... args) {
                        String error = null;
                        WritableNativeMap data = new WritableNativeMap();
                        switch (requestId) {
                            case 0:
                                // args[0] is cast to the mix stream type; the stream keys are
                                // added only when it is not null, so a success with a null stream
                                // returns just the code.
                                VDRecorderStruct.MixStream stream = (VDRecorderStruct.MixStream) args[0];
                                if (stream != null) {

                                    String streamId = stream.getId();
                                    data.putString("streamId", streamId);
                                    data.putString("playUrl", stream.getPlayUrl());
                                    data.putString("pushUrl", stream.getPushUrl());
                                }
                                break;
                            default:
                                error = "新建直播流失败";
                                break;
                        }
                        data.putInt("code", requestId);
                        callback.invoke(error, data);
                    }

                    @Override
                    public void onVDException(Exception e) {
                        callback.invoke(e.getMessage(), null);
                    }
                });
    }

    /**
     * Import stream.
     *
     * @param pushUrl       push URL
     * @param streamQuality input stream quality
     * @param callback      the result response
     */
    @ReactMethod
    public void importStream(String pushUrl, String streamQuality, final Callback callback) {
        System.out.println(TAG + " , importStream = ");
        // Registers an existing push URL as a stream; on success only the new stream id is
        // returned.
        mIVDRecorderApi.importMixStream(mRecorderToken, pushUrl, streamQuality,
                new VDVideoExtListeners.OnVDRecorderApiListener() {
                    @Override
                    public void onVDComplete(int requestId, Object... args) {
                        String error = null;
                        WritableNativeMap data = new WritableNativeMap();
                        switch (requestId) {
                            case 0:
                                VDRecorderStruct.MixStream stream = (VDRecorderStruct.MixStream) args[0];
                                if (stream != null) {

                                    String streamId = stream.getId();
                                    data.putString("streamId", streamId);
                                }
                                break;
                            default:
                                error = "导入流失败";
                                break;
                        }
                        data.putInt("code", requestId);
                        callback.invoke(error, data);
                    }

                    @Override
                    public void onVDException(Exception e) {
                        callback.invoke(e.getMessage(), null);
                    }
                });
    }

    /**
     * Bind stream.
     *
     * @param streamId      input stream id
     * @param programId     program id
     * @param streamQuality recording quality
     * @param callback      the result response
     */
    @ReactMethod
    public void bindStream(String streamId, String programId, String streamQuality, final Callback callback) {
        System.out.println(TAG + " , bindStream = ");
        // Binds the stream to the program; the reply carries only the code.
        mIVDRecorderApi.bindMixStream(mRecorderToken, streamId, programId,
                new VDVideoExtListeners.OnVDRecorderApiListener() {

                    @Override
                    public void onVDComplete(int requestId, Object... args) {
                        String error = null;
                        WritableNativeMap data = new WritableNativeMap();
                        switch (requestId) {
                            case 0:
                                break;
                            default:
                                error = "绑定流失败";
                                break;
                        }
                        data.putInt("code", requestId);
                        callback.invoke(error, data);
                    }

                    @Override
                    public void onVDException(Exception e) {
                        callback.invoke(e.getMessage(), null);
                    }
                });
    }

    /**
     * 更新流
     * @param streamId Input stream id
     * @param streamQuality recording quality
     * @param callback
     */
    @ReactMethod
    public void updateStream(String streamId, String streamQuality, final Callback callback) {
        // Sends the new quality for the stream; only the code comes back.
        mIVDRecorderApi.updateStream(mRecorderToken, streamId, streamQuality, new VDVideoExtListeners.OnVDRecorderApiListener() {

            @Override
            public void onVDComplete(int requestId, Object... args) {
                String error = null;
                WritableNativeMap data = new WritableNativeMap();
                switch (requestId) {
                    case 0:
                        break;
                    default:
                        error = "更新流失败";
                        break;
                }
                data.putInt("code", requestId);
                callback.invoke(error, data);
            }

            @Override
            public void onVDException(Exception e) {
                callback.invoke(e.getMessage(), null);
            }
        });
    }

    /**
     * create director program.
     *
     * @param sourceStreams input stream list(split by &)
     * @param profile       director stream profile
     * @param programId     program id
     * @param streamQuality stream quality
     * @param callback      the result response
     */
    @ReactMethod
    public void createDirector(String sourceStreams, String profile, String programId, String streamQuality, final Callback callback) {
        System.out.println(TAG + " , createDirector = ");
        // Stream ids are joined with "&": "a&b" becomes two ids, an empty string becomes one empty
        // id, and a null string throws before any request is made.
        String[] streams = sourceStreams.split("&"); // 多个以 "&" 分割
        mIVDRecorderApi.createMix(mRecorderToken, streams, profile, programId, streamQuality,
                new VDVideoExtListeners.OnVDRecorderApiListener() {

                    @Override
                    public void onVDComplete(int requestId, Object... args) {
                        String error = null;
                        WritableNativeMap data = new WritableNativeMap();
                        switch (requestId) {
                            case 0:
                                // On success args[0] is the created mix; its id is returned as
                                // "mixId".
                                VDRecorderStruct.Mix mix = (VDRecorderStruct.Mix) args[0];
                                if (mix != null) {
                                    String mixId = mix.getMixId();
                                    data.putString("mixId", mixId);

                                    Mix.Preview[] previews = mix.getPreviews();
                                    // "previewStreams" is added only when the mix has at least one
                                    // preview, so JavaScript must treat a missing key as no
                                    // previews.
                                    if (previews != null && previews.length > 0) {
                                        WritableNativeArray streams = new WritableNativeArray();
                                        for (Mix.Preview preview : previews) {
                                            // Each preview becomes a map of its id and play URI,
                                            // in the order the SDK returned them.
                                            WritableNativeMap tempData = new WritableNativeMap();
                                            tempData.putString("streamId", preview.getId());
                                            tempData.putString("playUrl", preview.getUri());
                                            streams.pushMap(tempData);
                                        }
                                        data.putArray("previewStreams", streams);
                                    }
                                }
                                break;
                            default:
                                error = "创建导播失败";
                                break;
                        }
                        data.putInt("code", requestId);
                        callback.invoke(error, data);
                    }

                    @Override
                    public void onVDException(Exception e) {
                        callback.invoke(e.getMessage(), null);
                    }
                });
    }

    /**
     * switch a stream.
     *
     * @param previewStreamId input stream id for director
     * @param mixId           director program id
     * @param logoId          logo id
     * @param layout          position
     * @param callback        the result response
     */
    @ReactMethod
    public void switchStream(String previewStreamId, String mixId, int logoId, String layout,final Callback callback) {
        System.out.println(TAG + " , switchStream = ");
        // Switches which preview stream the mix outputs, with the logo id sent as a string; only
        // the code is reported.
        mIVDRecorderApi.switchStream(mRecorderToken, previewStreamId, mixId, String.valueOf(logoId), layout,
                new VDVideoExtListeners.OnVDRecorderApiListener() {

                    @Override
                    public void onVDComplete(int requestId, Object... args) {
                        String error = null;
                        WritableNativeMap data = new WritableNativeMap();
                        switch (requestId) {
                            case 0:
                                break;
                            default:
                                error = "切换流失败";
                                break;
                        }
                        data.putInt("code", requestId);
                        callback.invoke(error, data);
                    }

                    @Override
                    public void onVDException(Exception e) {
                        e.printStackTrace();
                        callback.invoke(e.getMessage(), null);
                    }
                });
    }

    @ReactMethod
    public void stopDirector(String sourceStream, final Callback callback) {
        System.out.println(TAG + " , stopDirector = ");
        // Stops the mix identified by the given id; the reply carries only the code.
        mIVDRecorderApi.stopMix(mRecorderToken, sourceStream, new VDVideoExtListeners.OnVDRecorderApiListener() {

            @Override
            public void onVDComplete(int requestId, Object... args) {
                String error = null;
                WritableNativeMap data = new WritableNativeMap();
                switch (requestId) {
                    case 0:
                        break;
                    default:
                        error = "停止导播失败";
                        break;
                }
                data.putInt("code", requestId);
                callback.invoke(error, data);
            }

            @Override
            public void onVDException(Exception e) {
                callback.invoke(e.getMessage(), null);
            }
        });
    }

    /**
     * get stream play uri.
     *
     * @param streamId input stream id
     * @param protocal play protocol type
     * @param callback the result response
     */
    @ReactMethod
    public void getStreamInfo(String streamId, String protocal, final Callback callback) {
        System.out.println(TAG + " , getStreamInfo = ");
        // Asks for a play address of the stream in the given protocol; on success args[0] is that
        // address as a string.
        mIVDRecorderApi.getStreamUri(mRecorderToken, streamId, protocal, new VDVideoExtListeners.OnVDRecorderApiListener() {

            @Override
            public void onVDComplete(int requestId, Object... args) {
                String error = null;
                WritableNativeMap data = new WritableNativeMap();
                switch (requestId) {
                    case 0:
                        String uri = (String) args[0];
                        data.putString("playUrl", uri);
                        break;
                    default:
                        error = "获取流播放地址失败";
                        break;
                }
                data.putInt("code", requestId);
                callback.invoke(error, data);
            }

            @Override
            public void onVDException(Exception e) {
                callback.invoke(e.getMessage(), null);
            }
        });
    }


    /**
     * get program list.
     *
     * @param status      program type filter
     * @param pageIndex   当前页码
     * @param pageSize    每页大小
     * @param includeTeam 是否包含运营号下创建的节目
     * @param callback    the result response
     */
    @ReactMethod
    public void getProgramList(String status, int pageIndex, int pageSize, int includeTeam, final Callback callback) {
        // Filter and paging values are passed after the listener and converted to strings, so page
        // 2 of size 20 is sent as "2" and "20".
        mIVDRecorderApi.getProgramList(mRecorderToken, new VDVideoExtListeners.OnVDRecorderApiListener() {

            @Override
            public void onVDComplete(int requestId, Object... args) {
                String error = null;
                WritableNativeMap dataMap = new WritableNativeMap();
                switch (requestId) {
                    case 0:
                        // Unchecked cast: args[0] is expected to be a list of programs.
                        List<Program> pList = (List<Program>) args[0];
                        WritableNativeArray pData = new WritableNativeArray();
                        // A null or empty list still yields an empty "programs" array on success,
                        // so JavaScript always gets the key when the code is 0.
                        if (pList != null && pList.size() > 0) {
                            for (Program p : pList) {
                                WritableNativeMap pMap = new WritableNativeMap();
                                pMap.putString("id", p.getId());
                                pMap.putString("end", p.getEnd());
                                pMap.putString("start", p.getStart());
                                pMap.putString("title", p.getTitle());
                                pMap.putString("playUrl", p.getPlayUrl());
                                pMap.putString("createTime", p.getCreateTime());
                                pMap.putInt("status", p.getStatus());
                                pMap.putString("profile", p.getProfile());
                                pMap.putString("posterUrl", p.getPosterUrl());
                                pMap.putString("commentId", p.getCommentId());
                                pMap.putBoolean("replayable", p.isReplayable());

                                // creator
                                Creator creator = p.getCreator();
                                // "creator" is added only when the program has one; the key is
                                // missing otherwise.
                                if (creator != null) {
                                    WritableNativeMap cMap = new WritableNativeMap();
                                    cMap.putString("uid", creator.getUid());
                                    cMap.putString("id", creator.getId());
                                    cMap.putString("authType", creator.getAuthType());
                                    pMap.putMap("creator", cMap);
                                }

                                // streams
                                List<Stream> sList = p.getStreams();
                                // "streams" is always present on each program, empty when the
                                // program has none.
                                WritableNativeArray sData = new WritableNativeArray();
                                if (sList != null && sList.size() > 0) {
                                    for (Stream s : sList) {
                                        WritableNativeMap sMap = new WritableNativeMap();

                                        // input
                                        InputChannel i = s.getInput();
                                        // "input" is omitted for a stream with no input channel.
                                        if (i != null) {
                                            WritableNativeMap iMap = new WritableNativeMap();
                                            iMap.putString("device", i.getDevice());
                                            iMap.putString("id", i.getId());
                                            iMap.putString("inputUrl", i.getInputUrl());
                                            iMap.putString("profile", i.getProfile());
                                            iMap.putInt("status", i.getStatus());
                                            sMap.putMap("input", iMap);
                                        }

                                        // outputs
                                        List<OutputChannel> os = s.getOutputs();
                                        // "outputs" is always an array; each output's URL is
                                        // stored under "uri" next to its "flvUri".
                                        WritableNativeArray oData = new WritableNativeArray();
                                        if (os != null && os.size() > 0) {
                                            for (OutputChannel o : os) {
                                                WritableNativeMap oMap = new WritableNativeMap();
                                                oMap.putString("id", o.getId());
                                                oMap.putString("type", o.getType());
                                                oMap.putInt("status", o.getStatus());
                                                oMap.putString("uri", o.getUrl());
                                                oMap.putString("flvUri", o.getFlvUri());
                                                oData.pushMap(oMap);
                                            }
                                        }
                                        sMap.putArray("outputs", oData);

                                        sData.pushMap(sMap);
                                    }
                                }
                                pMap.putArray("streams", sData);


                                pData.pushMap(pMap);
                            }
                        }
                        // The array is added after every program has been built, each with its
                        // creator, streams and outputs nested inside.
                        dataMap.putArray("programs", pData);
                        break;
                    default:
                        error = "获取节目列表失败";
                        break;
                }
                dataMap.putInt("code", requestId);
                callback.invoke(error, dataMap);
            }

            @Override
            public void onVDException(Exception e) {
                callback.invoke(e.getMessage(), null);
            }
        }, status, String.valueOf(pageIndex), String.valueOf(pageSize), String.valueOf(includeTeam));
    }

    /**
     * show a toast tip.
     *
     * @param content  content
     * @param duration show duration(s)
     */
    @ReactMethod
    public void showTips(String content, int duration) {
        // Duration is in seconds but only picks the toast length: 6 or more gives LENGTH_LONG, 5
        // or less, such as 3, gives LENGTH_SHORT; nothing is returned to JavaScript.
        Toast.makeText(getReactApplicationContext(), content, duration > 5 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * upload logo
     * @param encodedLogoString encoded logo image
     * @param callback          the result response
     */
    @ReactMethod
    public void uploadLogo(String encodedLogoString, final Callback callback) {
        // Sends the encoded image; on success args[0] is the uploaded logo's URL string.
        mIVDRecorderApi.uploadLogo(mRecorderToken, encodedLogoString,
                new VDVideoExtListeners.OnVDRecorderApiListener() {
                    @Override
                    public void onVDComplete(int requestId, Object... args) {
                        String error = null;
                        WritableNativeMap data = new WritableNativeMap();
                        switch (requestId) {
                            case 0:
                                String logoUrl = (String) args[0];
                                data.putString("logoUrl", logoUrl);
                                break;
                            default:
                                error = "上传图片失败";
                                break;
                        }
                        data.putInt("code", requestId);
                        callback.invoke(error, data);
                    }

                    @Override
                    public void onVDException(Exception e) {
                        callback.invoke(e.getMessage(), null);
                    }
                });
    }

    // authorize
    private void authorize(String userId, String userToken, String authType, final Callback callback,
                           final boolean startRecord, final String title, final String profile,
                           final String postPath, final String streamDeviceType, final String streamQuality) {
        // Credentials are read from the fields at call time; the fourth SDK argument is always
        // null here.
        String tempAppId = this.appId;
        String tempAppKey = this.appKey;

        mIVDRecorderApi.authorize(userId, userToken, authType, null, tempAppId, tempAppKey, new VDVideoExtListeners
                .OnVDRecorderApiListener() {
            @Override
            public void onVDComplete(int errorCode, Object... objects) {
                String error = null;
                if (errorCode == 0) {
                    // The token is stored before anything else so the logo downloads and the
                    // chained program request below use it.
                    mRecorderToken = (VDRecorderToken) objects[0];
                    // The logo value may be empty, depends on the authorization.
                    if (objects.length > 1 && !TextUtils.isEmpty((String) objects[1])) {
                        // Optional extras: objects[1] becomes the "logo" watermark and objects[2]
                        // the "tianyanLogo" one; each is downloaded in the background and does not
                        // delay the callback.
                        createLogo("logo", (String) objects[1]);
                    }
                    // The tianyanLogo value may be empty, depends on the authorization.
                    if (objects.length > 2 && !TextUtils.isEmpty((String) objects[2])) {
                        createLogo("tianyanLogo", (String) objects[2]);
                    }
                    // In one-step mode the return skips the reply here, because createProgram, or
                    // a step after it, invokes the callback.
                    if (startRecord) {
                        createProgram(title, profile, postPath, null, callback, startRecord, streamDeviceType, streamQuality);
                        return;
                    }
                } else {
                    // 未处理失败原因
                    error = "认证失败";
                }
                // Reached on failure, or on success when no recording was requested; a failed
                // authorization keeps any earlier token.
                WritableNativeMap data = new WritableNativeMap();
                data.putInt("code", errorCode);
                callback.invoke(error, data);
            }

            @Override
            public void onVDException(Exception e) {
                callback.invoke(e.getMessage(), null);
            }
        });
    }

    // create program
    private void createProgram(String title, String profile, String postPath, String startTimeStr,
                               final Callback callback, final boolean startRecord, final String streamDeviceType, final String streamQuality) {
        // Same default as newProgram: an empty start time becomes now plus one minute.
        if (TextUtils.isEmpty(startTimeStr))
            startTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() + (1000 * 60));
        // This overload sends only title, time, profile and cover; the direct, network and
        // location fields used by newProgram are not part of it.
        mIVDRecorderApi.createProgram(mRecorderToken, title, startTimeStr, profile, postPath,
                new VDVideoExtListeners.OnVDRecorderApiListener() {
                    @Override
                    public void onVDComplete(int requestId, Object... args) {
                        String error = null;
                        switch (requestId) {
                            case 0:
                                // The created program is stored first because createStream reads
                                // its id from mRecorderProgram.
                                mRecorderProgram = (Program) args[0];
                                if (startRecord) {
                                    // Empty settings fall back to quality "fhd" and device
                                    // "phone"; the program title doubles as the stream title.
                                    createStream(title,
                                        TextUtils.isEmpty(streamQuality) ? "fhd" : streamQuality,
                                            TextUtils.isEmpty(streamDeviceType) ? "phone" : streamDeviceType,
                                            callback, startRecord);
                                    return;
                                }
                                break;
                            default:
                                // 未处理失败原因
                                error = "创建节目失败";
                                break;
                        }
                        WritableNativeMap data = new WritableNativeMap();
                        data.putInt("code", requestId);
                        callback.invoke(error, data);
                    }

                    @Override
                    public void onVDException(Exception e) {
                        callback.invoke(e.getMessage(), null);
                    }
                });
    }

    // create record stream
    private void createStream(String title, String streamQuality, String streamDeviceType,
                              final Callback callback, final boolean newStream) {
        // Requires mRecorderProgram to be set, which createProgram's success path guarantees in
        // the one-step chain.
        mIVDRecorderApi.createStream(mRecorderToken, mRecorderProgram.getId(), title, streamQuality, streamDeviceType,
                new VDVideoExtListeners.OnVDRecorderApiListener() {

                    @Override
                    public void onVDComplete(int requestId, Object... args) {
                        String error = null;
                        // Success needs code 0 and a Stream in args[0]; code 0 with no such
                        // argument is still reported as an error, with code 0 in the data.
                        if (requestId == 0 && args.length > 0 && (args[0] instanceof Stream)) {
                            Stream stream = (Stream) args[0];
                            // The new stream is added to the program so startRecord can find it
                            // among the alive streams.
                            mRecorderProgram.addStreams(stream);
                            // The flag carries startRecord through, so the chain continues to
                            // starting the program.
                            if (newStream) {
                                startRecord(callback);
                                return;
                            }
                        } else {
                            // 未处理失败原因
                            error = "创建目流失败";
                        }
                        WritableNativeMap data = new WritableNativeMap();
                        data.putInt("code", requestId);
                        callback.invoke(error, data);
                    }

                    @Override
                    public void onVDException(Exception e) {
                        callback.invoke(e.getMessage(), null);
                    }
                });
    }

    // recording
    private void startRecord(final Callback callback) {
        // Last step of the one-step chain: starts the program, then publishes its stream.
        mIVDRecorderApi.startProgram(mRecorderToken, mRecorderProgram.getId(),
                new VDVideoExtListeners.OnVDRecorderApiListener() {
                    @Override
                    public void onVDComplete(int requestId, Object... args) {
                        String error = null;
                        WritableNativeMap data = new WritableNativeMap();
                        switch (requestId) {
                            case 0:
                                // start record
                                ReactSinaRecorderView.setTempRecorderToken(mRecorderToken);
                                ReactSinaRecorderView.setTempRecorderProgram(mRecorderProgram);
                                // publish stream, choosing the first alive one
                                List<Stream> streams = mRecorderProgram.getAliveStreams();
                                // Takes the first alive stream; get(0) expects the list to hold at
                                // least one, normally the stream createStream just added.
                                Stream stream = streams.get(0);
                                // The publish request has no listener, so its outcome never
                                // reaches JavaScript; the callback below reports success as soon
                                // as the request is made.
                                mIVDRecorderApi.publishStream(mRecorderToken, mRecorderProgram.getId(),
                                        stream.getId(), null);
                                // The program id is returned so JavaScript can later finish or
                                // delete it.
                                data.putString("programId", mRecorderProgram.getId());
                                break;
                            default:
                                // 未处理失败原因
                                error = "开始节目失败";
                                break;
                        }
                        data.putInt("code", requestId);
                        callback.invoke(error, data);
                    }

                    @Override
                    public void onVDException(Exception e) {
                        callback.invoke(e.getMessage(), null);
                    }
                });
    }

    @ReactMethod
    public void startPushingStream(String pushUrl, final String streamQuality,
                                   final int screenRatio, Callback callback) {
        // Clears any save path set by saveLocalFile before new push settings are handed to the
        // view.
        ReactSinaRecorderView.setSaveFilePath(null);
        ReactSinaRecorderView.setTempRecorderToken(mRecorderToken);
        ReactSinaRecorderView.PushingStreamData pushingStreamData = new ReactSinaRecorderView.PushingStreamData();
        pushingStreamData.pushUrl = pushUrl;
        pushingStreamData.quality = streamQuality;
        pushingStreamData.screenRatio = screenRatio;
        // The push URL, quality and screen ratio go to the view in one holder object; no network
        // request is made here.
        ReactSinaRecorderView.setTempPushingStreamData(pushingStreamData);

        WritableNativeMap data = new WritableNativeMap();
        data.putString("pushUrl", pushUrl);
        // Replies at once with the push URL echoed back and no code.
        callback.invoke(null, data);
    }

    @ReactMethod
    public void saveLocalFile() {

        // Builds a file path prefix for local saving and hands it to the view; nothing is returned
        // to JavaScript.
        IVDRecorderUtils utils = mIVDRecorderApi.getRecorderUtils();
        String filePathPrefix;
        if (mRecorderProgram != null && mRecorderProgram.getAlivePhoneStream() != null) {
            // With a current program that has an alive phone stream, the SDK derives the path from
            // that program and stream.
            filePathPrefix = utils.createRecorderSavePath(this.getCurrentActivity(), mRecorderProgram, mRecorderProgram.getAlivePhoneStream(), null);
        } else {
            // fall back to a timestamped file in the default recorder directory
            File file = utils.getDefaultRecorderDirectory(this.getCurrentActivity());
            // Fallback: the default recorder directory plus the current time in milliseconds,
            // giving a name such as the directory, a separator, then 123456789.
            filePathPrefix = file.getAbsolutePath() + File.separator + System.currentTimeMillis();
        }

        ReactSinaRecorderView.setSaveFilePath(filePathPrefix);
    }

    @ReactMethod
    public void getLocalFlvFiles(final Callback callback) {

        WritableNativeMap data = new WritableNativeMap();
        IVDRecorderUtils utils = mIVDRecorderApi.getRecorderUtils();
        try {
            // Lists every entry of the default recorder directory with no filter by extension;
            // listFiles returns null when the directory does not exist or cannot be read.
            File[] files = utils.getDefaultRecorderDirectory(this.getCurrentActivity()).listFiles();
            if (files != null) {
                WritableArray wa = new WritableNativeArray();
                for (File f : files) {
                    // Absolute paths are returned in whatever order listFiles gives them.
                    wa.pushString(f.getAbsolutePath());
                }
                data.putArray("files", wa);
                callback.invoke(null, data);
            } else {
                // A null listing becomes an error text with a data map that has no "files" key.
                callback.invoke("获取本地缓存列表失败", data);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the SDK calls, the exception path here still passes a data map, empty, rather
            // than null.
            callback.invoke(e.getMessage(), data);
        }
    }

    /**
     * 申请机位连麦
     *
     * @param programId
     * @param streamId
     */
    @ReactMethod
    public void applyCamera(String programId, String streamId, final Callback callback) {
        // The listener comes before programId and streamId in this SDK call.
        mIVDRecorderApi.applyCamera(mRecorderToken, new VDVideoExtListeners.OnVDRecorderApiListener() {

            @Override
            public void onVDComplete(int requestId, Object... args) {
                WritableNativeMap data = new WritableNativeMap();
                WritableNativeMap errData = null;
                switch (requestId) {
                    case 0:
                        break;
                    default:
                        // Here the error is a map holding "code" and "msg" rather than a plain
                        // string, and the data map is empty on both success and failure.
                        errData = new WritableNativeMap();
                        errData.putInt("code", requestId);
                        errData.putString("msg", "申请机位失败");

                        break;
                }
                callback.invoke(errData, data);
            }

            @Override
            public void onVDException(Exception e) {
                callback.invoke(e.getMessage(), null);
            }
        }, programId, streamId);
    }

    /**
     * 用户查询任务机位信息
     *
     * @param programId
     * @param callback
     */
    @ReactMethod
    public void queryCamera(String programId, final Callback callback) {
        // On success args[0] is expected to be a list of input channels, the program's camera
        // positions.
        mIVDRecorderApi.queryCamera(mRecorderToken, new VDVideoExtListeners.OnVDRecorderApiListener() {

            @Override
            public void onVDComplete(int requestId, Object... args) {
                String error = null;
                WritableNativeMap data = new WritableNativeMap();
                switch (requestId) {
                    case 0:
                        List<InputChannel> is = (List<InputChannel>) args[0];
                        WritableNativeArray isArr = new WritableNativeArray();
                        if (is != null && is.size() > 0) {
                            for (InputChannel i : is) {
                                WritableNativeMap iMap = new WritableNativeMap();
                                iMap.putString("id", i.getId());
                                // Status is sent as a string here, whereas getProgramList sends an
                                // input's status as a number.
                                iMap.putString("status", String.valueOf(i.getStatus()));
                                iMap.putString("inputUrl", i.getInputUrl());
                                iMap.putString("profile", i.getProfile());
                                iMap.putString("device", i.getDevice());
                                isArr.pushMap(iMap);
                            }
                        }
                        // "streams" is present on success even when the list is null or empty.
                        data.putArray("streams", isArr);
                        break;
                    default:
                        error = "查询机位失败";
                        break;
                }
                data.putInt("code", requestId);
                callback.invoke(error, data);
            }

            @Override
            public void onVDException(Exception e) {
                callback.invoke(e.getMessage(), null);
            }
        }, programId);
    }

    /**
     * Downloads the image off the main thread with AsyncTask, then builds a watermark under the
     * given key and adds it to the view's logo list on the UI thread.
     */
    private void createLogo(final String key, String urlPic) {
        final IVDRecorderUtils utils = mIVDRecorderApi.getRecorderUtils();
        new AsyncTask<String, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap bitmap = null;
                try {
                    // download bitmap from url
                    bitmap = utils.downloadBitmap(params[0]);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // The watermark is created even when the bitmap is null, with the adapter holding
                // that null.
                VDRecorderWatermark watermark = utils.createWatermark(new BitmapAdapter(bitmap), key);
                ReactSinaRecorderView.addLogoList(watermark);
            }
        }.execute(urlPic);
    }

    /**
     * Adapts a plain Bitmap to the watermark's bitmap callback: onNeedBitmap returns the bitmap
     * given to the constructor.
     */
    public static class BitmapAdapter implements VDRecorderWatermark.BitmapAdapter {
        private Bitmap bitmap;

        public BitmapAdapter(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public Bitmap onNeedBitmap() {
            return bitmap;
        }

        /**
         * Does nothing, so the bitmap is not recycled by this adapter.
         */
        @Override
        public void onRecycle() {

        }
    }
}
