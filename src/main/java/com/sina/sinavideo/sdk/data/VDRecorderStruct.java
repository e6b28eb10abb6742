/*
 * Models the data of a live broadcast: a Program owns a list of Streams, and each Stream joins one
 * InputChannel with a list of OutputChannels, which share the id, status and Definition kept in
 * Channel. Stream wraps its input so callers can read device, status, URL and profile with
 * fallback values when no input is set, and Program builds its alive, stopped and phone-stream
 * views from those reads. Definition maps a definition code to a xiaoyi definition, a rate or a
 * phone quality, Mix and MixStream hold mix-mode data, and LiveInfo with its nested Meta, Data and
 * Scene holds live-room status fields. Setters store the lists and objects they are given by
 * reference rather than copying them.
 */
package com.sina.sinavideo.sdk.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播相关的数据结构
 */
public class VDRecorderStruct {

    /**
     * The read accessors fall back to fixed values when input is null: device DEVICE_PHONE, status
     * STATUS_STOP, and "" for input URL, id and profile. The device, status and profile setters do
     * nothing in that case, so a value set before setInput is lost.
     */
    public static class Stream {
        /**
         * Device codes compared against InputChannel's device; Program's phone-stream lookups
         * match DEVICE_PHONE with equals.
         */
        public static final String DEVICE_PHONE = "phone";
        public static final String DEVICE_XIAOYI = "xiaoyi";
        public static final String DEVICE_QINGPAI = "qingpai";

        // 直播流的输入状态
        public static final int STATUS_NORMAL = 0; // 默认值
        /**
         * Program only treats STATUS_STOP specially: any other value, including the STATUS_NORMAL
         * default that an unset int field gets, counts a stream as alive.
         */
        public static final int STATUS_START = 1;  // 正常
        public static final int STATUS_PAUSE = 2;  // 暂停
        public static final int STATUS_STOP = 3;   // 停止

        /**
         * May be null; each accessor below checks it before delegating.
         */
        private InputChannel input;
        /**
         * Held by reference and may be null or empty; getOutputUrl reads only its first element.
         */
        private List<OutputChannel> outputs;

        public InputChannel getInput() {
            return input;
        }

        public void setInput(InputChannel input) {
            this.input = input;
        }

        public List<OutputChannel> getOutputs() {
            return outputs;
        }

        public void setOutputs(List<OutputChannel> outputs) {
            this.outputs = outputs;
        }

        public String getDevice() {
            // An input whose device was never set returns null here, not DEVICE_PHONE; the phone
            // fallback applies only when the whole input is missing.
            return input == null ? DEVICE_PHONE : input.getDevice();
        }

        public void setDevice(String device) {
            // Silently ignored without an input, so setInput has to come first.
            if (input != null) {
                input.setDevice(device);
            }
        }

        public void setInputStatus(int status) {
            if (input != null) {
                input.setStatus(status);
            }
        }

        public int getInputStatus() {
            // A stream with no input reports STATUS_STOP, so Program's alive lists leave it out
            // and getStopStreams includes it.
            return input == null ? STATUS_STOP : input.getStatus();
        }

        public String getInputUrl() {
            // Unlike getOutputUrl, a missing input yields "" rather than null; an input whose URL
            // was never set still returns null.
            return input == null ? "" : input.getInputUrl();
        }

        public String getOutputUrl() {
            // Null here means there is no output at all, which callers must tell apart from an
            // empty string.
            if (outputs == null || outputs.size() == 0) {
                return null;
            }
            // Only the first output is consulted: its FLV address wins, and the plain url is used
            // when that address is null or empty, e.g. flvUri "" with url set returns url.
            String url = outputs.get(0).getFlvUri();
            if (TextUtils.isEmpty(url)) {
                url = outputs.get(0).getUrl();
            }
            return url;
        }

        public String getId() {
            return input == null ? "" : input.getId();
        }

        public String getProfile() {
            return input == null ? "" : input.getProfile();
        }

        public void setProfile(String profile) {
            if (input != null) {
                input.setProfile(profile);
            }
        }
    }

    /**
     * Shared base of input and output channels; the fields are protected so InputChannel,
     * OutputChannel and MixStream inherit them.
     */
    public static class Channel {
        /**
         * 通道的id
         */
        protected String id;

        //流当前状态
        protected int status;

        /**
         * 输入输出通道的码率、分辨率等信息
         */
        protected Definition definition;

        public Definition getDefinition() {
            return definition;
        }

        public void setDefinition(Definition definition) {
            this.definition = definition;
        }

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            // Stores any int without a range check; Stream's STATUS_* constants are the values the
            // shown code compares against.
            this.status = status;
        }


    }

    /**
     * 输入通道
     *
     */
    public static class InputChannel extends Channel {
        //录制的设备标示
        private String device;
        /**
         * Returned by Stream.getInputUrl, which substitutes "" only when the whole input is
         * missing.
         */
        private String inputUrl;

        /**
         * Stream.getProfile and setProfile delegate here; Program keeps its own separate profile
         * string.
         */
        private String profile;

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public String getInputUrl() {
            return inputUrl;
        }

        public void setInputUrl(String inputUrl) {
            this.inputUrl = inputUrl;
        }

        public String getProfile() {
            return profile;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }
    }

    /**
     * 输出通道
     *
     */
    public static class OutputChannel extends Channel {
        /**
         * Fallback address for Stream.getOutputUrl, used only when the first output's flvUri is
         * null or empty.
         */
        private String url;
        /**
         * Preferred address in Stream.getOutputUrl whenever it is non-empty.
         */
        private String flvUri;
        private String type;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFlvUri() {
            return flvUri;
        }

        public void setFlvUri(String flvUri) {
            this.flvUri = flvUri;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Mix模式下的输出url
     */
    public static class MixStream extends InputChannel{

        /**
         * Adds push and play addresses to everything an InputChannel holds, so a MixStream also
         * has id, status, definition, device, inputUrl and profile.
         */
        private String pushUrl;
        private String playUrl;

        public String getPushUrl() {
            return pushUrl;
        }

        public void setPushUrl(String pushUrl) {
            this.pushUrl = pushUrl;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }
    }

    /**
     * Mix模式的数据结构
     */
    public static class Mix{
        /**
         * Plain values only; nothing here checks that currentStreamId matches one of the previews'
         * ids.
         */
        private String mixId;

        private String currentStreamId;

        /**
         * Array kept by reference; it is null until set.
         */
        private Preview[] previews;

        public String getMixId() {
            return mixId;
        }

        public void setMixId(String mixId) {
            this.mixId = mixId;
        }

        public String getCurrentStreamId() {
            return currentStreamId;
        }

        public void setCurrentStreamId(String currentStreamId) {
            this.currentStreamId = currentStreamId;
        }

        public Preview[] getPreviews() {
            return previews;
        }

        public void setPreviews(Preview[] previews) {
            this.previews = previews;
        }

        /**
         * One preview entry pairing an id with a URI string.
         */
        public static class Preview{
            private String id;
            private String uri;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUri() {
                return uri;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }
        }
    }


    /**
     * 直播间实体
     *
     */
    public static class Program implements Cloneable {
        // 直播间状态
        public static final int STATUS_PREPARE = 0;    // 准备中
        public static final int STATUS_LIVING = 1;     // 直播中
        public static final int STATUS_OVER = 2;       // 已结束
        public static final int STATUS_OFFLINE = 3;    // 已关闭（被停止的直播间）
        /**
         * setStatus accepts any int, not only these values, and compare treats any change in
         * status as a difference.
         */
        public static final int STATUS_OTHER = -1;     // 兼容标准字段外新增的

        /**
         * A limit constant only; no method of Program checks the stream count against it.
         */
        public static final int MAX_ALIVE_STREAM_COUNT = 6; // 直播间最多可启动的流的数目
        /**
         * Not copied by update, so it keeps its value when a Program is refreshed from another;
         * clone does copy it.
         */
        private boolean directed; //此属性sdk内部使用


        /**
         * 直播间字段
         */
        private String id;// 直播间Id
        private String commentId; // 评论的直播间KEY
        private String title; // String 直播间标题
        private String profile; // String 直播配置，可空
        private int status;  // int 直播间状态
        /**
         * A plain definition code string; compare ignores it, unlike profile and posterUrl.
         */
        private String definition;
        private String posterUrl; // String 封面图片，可空
        private String start; //String 开始时间
        private String end; // String 结束时间
        /**
         * Shared by reference: setStreams, update and clone all keep the same list object, so
         * changes made through one Program show in the other.
         */
        private List<Stream> streams; // Stream数组 直播输入流列表
        private String createTime; // String 创建时间
        private String playUrl; // String 播放地址
        /**
         * Also shared by reference after update or clone.
         */
        private Creator creator; // 创建人
        /**
         * Like directed, not copied by update.
         */
        private boolean replayable;

        /**
         * @return 是否可以回放
         */
        public boolean isReplayable() {
            return replayable;
        }

        /**
         * 设置replayable
         */
        public void setReplayable(boolean replayable) {
            this.replayable = replayable;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getProfile() {
            return profile;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDefinition() {
            return definition;
        }

        public void setDefinition(String definition) {
            this.definition = definition;
        }

        public String getPosterUrl() {
            return posterUrl;
        }

        public void setPosterUrl(String posterUrl) {
            this.posterUrl = posterUrl;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public List<Stream> getStreams() {
            // Returns the live list, not a copy, so a caller's changes alter this Program.
            return streams;
        }

        public boolean isDirected(){
            return directed;
        }

        public void setDirected(boolean directed){
            this.directed = directed;
        }

        /**
         * 获取正在推流的直播流数组
         */
        public List<Stream> getAliveStreams() {
            // Builds a new list on each call, in the order of streams; a null streams list gives
            // an empty list, never null.
            List<Stream> aliveStreams = new ArrayList<Stream>();
            if (streams != null) {
                for (Stream stream : streams) {
                    // Any status but STATUS_STOP counts, including STATUS_NORMAL and STATUS_PAUSE;
                    // streams without an input count as stopped.
                    if (stream.getInputStatus() != Stream.STATUS_STOP) {
                        aliveStreams.add(stream);
                    }
                }
            }

            return aliveStreams;
        }

        /**
         * 获取停止推流的直播流数组，方便对照{@link #getAliveStreams()}
         */
        public List<Stream> getStopStreams() {
            // Exact complement of getAliveStreams: each stream lands in exactly one of the two
            // lists, and both keep the order of streams.
            List<Stream> stopStreams = new ArrayList<Stream>();
            if (streams != null) {
                for (Stream stream : streams) {
                    if (stream.getInputStatus() == Stream.STATUS_STOP) {
                        stopStreams.add(stream);
                    }
                }
            }

            return stopStreams;
        }

        public void setStreams(List<Stream> streams) {
            this.streams = streams;
        }

        public void addStreams(Stream stream) {
            // Created lazily so a Program built without setStreams can still gain streams;
            // duplicates are not filtered.
            if (streams == null) {
                streams = new ArrayList<Stream>();
            }
            streams.add(stream);
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public Creator getCreator() {
            return creator;
        }

        public void setCreator(Creator creator) {
            this.creator = creator;
        }

        /**
         * 分享地址，固定返回""
         */
        public String getShare_url() {
            return "";
        }

        /**
         * 获取直播流数目
         */
        public int getStreamCount() {
            // Counts every stream, stopped ones too; getAliveStreams().size() gives the running
            // count.
            return streams == null ? 0 : streams.size();
        }

        /**
         * 获取正在推流的手机直播流，没有则返回null
         */
        public Stream getAlivePhoneStream() {
            // Returns the first match in list order. Streams with no input report DEVICE_PHONE but
            // also STATUS_STOP, so they are skipped like stopped phone streams.
            if (streams != null) {
                for (Stream stream : streams) {
                    if (Stream.DEVICE_PHONE.equals(stream.getDevice()) && (stream.getInputStatus() != Stream.STATUS_STOP)) {
                        return stream;
                    }
                }
            }
            return null;
        }

        /**
         * 组合方法获得返回List<Stream> aliveStreams，以及手机流在其中的下标（没有则为-1）
         */
        public Object[] getAliveStreamsAndPhoneIndex() {
            // An index into the alive list, not into streams; when several phone streams are
            // alive, the last one's index wins.
            int activeStreamIndex = -1;
            List<Stream> aliveStreams = new ArrayList<>();
            // Element 0 is the alive list and element 1 a boxed Integer; callers must cast both.
            Object[] objects = new Object[]{aliveStreams, activeStreamIndex};

            if (streams != null) {
                for (Stream stream : streams) {
                    if (stream.getInputStatus() != Stream.STATUS_STOP) {
                        // Taken before the add, so it equals the position the stream is about to
                        // occupy; e.g. streams [xiaoyi START, phone STOP, phone PAUSE] give alive
                        // [xiaoyi, phone] and index 1.
                        int index = aliveStreams.size();
                        if (Stream.DEVICE_PHONE.equals(stream.getDevice())) {
                            activeStreamIndex = index;
                        }
                        aliveStreams.add(stream);
                    }
                }
                // Needed because the array received a boxed copy of -1 when it was built, and
                // changing the local int later does not change it. The list at element 0 is the
                // same object, so its additions show without this step.
                objects[1] = activeStreamIndex;
            }

            return objects;
        }

        /**
         * 更新{@link Program}
         */
        public void update(Program program) {
            // Copies every field except directed and replayable; streams and creator are taken by
            // reference, and a null program throws NullPointerException here.
            id = program.id;
            commentId = program.commentId;
            title = program.title;
            profile = program.profile;
            status = program.status;
            definition = program.definition;
            posterUrl = program.posterUrl;
            start = program.start;
            end = program.end;
            streams = program.streams;
            createTime = program.createTime;
            playUrl = program.playUrl;
            creator = program.creator;
        }

        /**
         * Returns true when the two programs differ and false when they match, the reverse of an
         * equals check.
         */
        public boolean compare(Program program) {
            // The same instance means no change; a null argument counts as changed.
            if (this == program)
                return false;
            if (program == null)
                return true;
            // Only id, status, title, start, end, profile and posterUrl are checked, and
            // TextUtils.equals treats two nulls as equal, so a change in streams, creator or
            // playUrl alone returns false.
            if (!TextUtils.equals(getId(), program.getId()))
                return true;
            if (getStatus() != program.getStatus())
                return true;
            if (!TextUtils.equals(getTitle(), program.getTitle()))
                return true;
            if (!TextUtils.equals(getStart(), program.getStart()))
                return true;
            if (!TextUtils.equals(getEnd(), program.getEnd()))
                return true;
            if (!TextUtils.equals(getProfile(), program.getProfile()))
                return true;
            if (!TextUtils.equals(getPosterUrl(), program.getPosterUrl()))
                return true;
            return false;
        }

        /**
         * Shallow copy through Object.clone: primitive and string fields are copied, but streams
         * and creator are the same objects as in the original.
         */
        @Override
        public Program clone() {
            Program program = null;
            try {
                // Program implements Cloneable, so super.clone does not throw here and the null
                // return after the catch is not reached.
                program = (Program) super.clone();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return program;
        }

        /**
         * Program创建者相关实体
         *
         */
        public static class Creator {
            /**
             * Plain values stored as given; userInfo is untyped and held by reference.
             */
            private String uid;
            private String authType;
            private Object userInfo;
            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAuthType() {
                return authType;
            }

            public void setAuthType(String authType) {
                this.authType = authType;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public Object getUserInfo() {
                return userInfo;
            }

            public void setUserInfo(Object userInfo) {
                this.userInfo = userInfo;
            }
        }
    }

    /**
     * 码率定义
     *
     */
    public static class Definition {
        // 输入通道清晰度
        public static final String DEFINITION_HIGH = "fhd";// 超清
        /**
         * These codes are matched by equals in the xiaoyi converters and by substring in
         * Convert2PhoneQuality.
         */
        public static final String DEFINITION_FLUENCY = "hd";// 高清
        /**
         * Only Convert2PhoneQuality recognises this code; the xiaoyi converters fall back to their
         * high setting for it.
         */
        public static final String DEFINITION_ERROR = "sd";

        // 小蚁的definition
        public static final String XIAOYI_DEFINITION_HIGH  = "720p";
        public static final String XIAOYI_DEFINITION_FLUENCY = "480p";

        // 码率定义
        public static final float XIAOYI_RATE_HIGH = 1;
        /**
         * Relative rates: the high setting is 1 and the fluency setting 0.6.
         */
        public static final float XIAOYI_RATE_FLUENCY = 0.6f;

        // 默认清晰度
        public static final String DEFINITION_DEFAULT = DEFINITION_HIGH;

        /**
         * Per-channel definition code, separate from the static mapping helpers below.
         */
        private String definition;
        private long bitrate;
        private String resolution;  // 分辨率

        public String getDefinition() {
            return definition;
        }

        public void setDefinition(String definition) {
            this.definition = definition;
        }

        public long getBitrate() {
            return bitrate;
        }

        public void setBitrate(long bitrate) {
            this.bitrate = bitrate;
        }

        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        /**
         * {@link Definition#DEFINITION_HIGH}对应{@link Definition#XIAOYI_DEFINITION_HIGH}
         * {@link Definition#DEFINITION_FLUENCY}对应{@link Definition#XIAOYI_DEFINITION_FLUENCY}
         * 其他情况默认{@link Definition#XIAOYI_DEFINITION_HIGH}
         */
        public static String Convert2XiaoyiDefinition(String definition) {
            // Starting at the high value makes null and unknown codes map to 720p; equals is
            // called on the constant, so a null argument is accepted.
            String result = XIAOYI_DEFINITION_HIGH;
            if (DEFINITION_HIGH.equals(definition)) {
                result = XIAOYI_DEFINITION_HIGH;
            } else if (DEFINITION_FLUENCY.equals(definition)) {
                result = XIAOYI_DEFINITION_FLUENCY;
            }
            return result;
        }

        /**
         * {@link Definition#DEFINITION_HIGH}对应{@link Definition#XIAOYI_RATE_HIGH}
         * {@link Definition#DEFINITION_FLUENCY}对应{@link Definition#XIAOYI_RATE_FLUENCY}
         * 其他情况默认{@link Definition#XIAOYI_RATE_HIGH}
         */
        public static float Convert2XiaoyiRate(String definition) {
            // Same fallback shape as Convert2XiaoyiDefinition: "hd" gives 0.6f, and "fhd", "sd",
            // null or any other code give 1.
            float result = XIAOYI_RATE_HIGH;
            if (DEFINITION_HIGH.equals(definition)) {
                result = XIAOYI_RATE_HIGH;
            } else if (DEFINITION_FLUENCY.equals(definition)) {
                result = XIAOYI_RATE_FLUENCY;
            }
            return result;
        }

        /**
         * {@link Definition#DEFINITION_HIGH}对应{@link VDRecorderQuality#High}
         * {@link Definition#DEFINITION_FLUENCY}和{@link Definition#DEFINITION_ERROR}对应{@link VDRecorderQuality#Normal}
         */
        public static VDRecorderQuality Convert2PhoneQuality(String inputUrl) {
            // A substring test, not equality, and inputUrl must be non-null. "fhd" is checked
            // before "hd" because any string containing "fhd" also contains "hd"; a URL containing
            // "fhd" gives High, one containing only "hd" or "sd" gives Normal, and one with none
            // of the codes stays High.
            VDRecorderQuality quality = VDRecorderQuality.High;
            if (inputUrl.contains(DEFINITION_HIGH)) {
                quality = VDRecorderQuality.High;
            } else if (inputUrl.contains(DEFINITION_FLUENCY)) {
                quality = VDRecorderQuality.Normal;
            } else if (inputUrl.contains(DEFINITION_ERROR)) {
                quality = VDRecorderQuality.Normal;
            }

            return quality;
        }
    }

    /**
     * 直播间状态实体
     */
    public static class LiveInfo {
        /**
         * Top-level holder: error and errorMessage sit beside the data and meta parts, and nothing
         * here checks whether an error and data are both set.
         */
        private String error;
        private String errorMessage;
        private Data data;
        private Meta meta;

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public Meta getMeta() {
            return meta;
        }

        public void setMeta(Meta meta) {
            this.meta = meta;
        }

        /**
         * Values are stored as given; the versions, obsoleted and the dates are strings, while
         * offline is an int and server_utc_ms a long.
         */
        public static class Meta {
            private String this_version;
            private String latest_version;
            private String latest_version_url;
            private String obsoleted;
            private String obsoleted_date;
            private int offline;
            private String offline_date;
            private long server_utc_ms;

            public String getThis_version() {
                return this_version;
            }

            public void setThis_version(String this_version) {
                this.this_version = this_version;
            }

            public String getLatest_version() {
                return latest_version;
            }

            public void setLatest_version(String latest_version) {
                this.latest_version = latest_version;
            }

            public String getLatest_version_url() {
                return latest_version_url;
            }

            public void setLatest_version_url(String latest_version_url) {
                this.latest_version_url = latest_version_url;
            }

            public String getObsoleted() {
                return obsoleted;
            }

            public void setObsoleted(String obsoleted) {
                this.obsoleted = obsoleted;
            }

            public String getObsoleted_date() {
                return obsoleted_date;
            }

            public void setObsoleted_date(String obsoleted_date) {
                this.obsoleted_date = obsoleted_date;
            }

            public int getOffline() {
                return offline;
            }

            public void setOffline(int offline) {
                this.offline = offline;
            }

            public String getOffline_date() {
                return offline_date;
            }

            public void setOffline_date(String offline_date) {
                this.offline_date = offline_date;
            }

            public long getServer_utc_ms() {
                return server_utc_ms;
            }

            public void setServer_utc_ms(long server_utc_ms) {
                this.server_utc_ms = server_utc_ms;
            }
        }

        /**
         * Unlike Program, status here is a string, and start_time and end_time are longs rather
         * than strings.
         */
        public static class Data {
            private boolean has_audio_only_stream;
            private boolean has_video_stream;
            private String program_id;
            private String status;
            private String program_token;
            private String title;
            private String short_title;
            private long start_time;
            private long end_time;
            private String multi_scene;
            /**
             * Held by reference and null until set.
             */
            private java.util.List<Scene> scenes;

            public boolean isHas_audio_only_stream() {
                return has_audio_only_stream;
            }

            public void setHas_audio_only_stream(boolean has_audio_only_stream) {
                this.has_audio_only_stream = has_audio_only_stream;
            }

            public boolean isHas_video_stream() {
                return has_video_stream;
            }

            public void setHas_video_stream(boolean has_video_stream) {
                this.has_video_stream = has_video_stream;
            }

            public String getProgram_id() {
                return program_id;
            }

            public void setProgram_id(String program_id) {
                this.program_id = program_id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getProgram_token() {
                return program_token;
            }

            public void setProgram_token(String program_token) {
                this.program_token = program_token;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getShort_title() {
                return short_title;
            }

            public void setShort_title(String short_title) {
                this.short_title = short_title;
            }

            public long getStart_time() {
                return start_time;
            }

            public void setStart_time(long start_time) {
                this.start_time = start_time;
            }

            public long getEnd_time() {
                return end_time;
            }

            public void setEnd_time(long end_time) {
                this.end_time = end_time;
            }

            public String getMulti_scene() {
                return multi_scene;
            }

            public void setMulti_scene(String multi_scene) {
                this.multi_scene = multi_scene;
            }

            public java.util.List<Scene> getScenes() {
                return scenes;
            }

            public void setScenes(java.util.List<Scene> scenes) {
                this.scenes = scenes;
            }
        }

        /**
         * is_default is an int rather than a boolean, stored without a range check.
         */
        public static class Scene {
            private int scene_id;
            private String name;
            private String image;
            private int is_default;

            public int getScene_id() {
                return scene_id;
            }

            public void setScene_id(int scene_id) {
                this.scene_id = scene_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getIs_default() {
                return is_default;
            }

            public void setIs_default(int is_default) {
                this.is_default = is_default;
            }
        }
    }
}
