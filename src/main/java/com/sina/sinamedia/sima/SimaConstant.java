/*
 * Holds the string constants used to build analytics events. It covers the product key and
 * unique-key prefix that SimaManager passes into SIMAConfig, and the keys of the JSON extension
 * object. The nested groups supply the event keys, types, sources, methods, channels and attribute
 * names, plus the allowed values for several of those attributes. These groups line up with the
 * ek, ops, es, ec and type arguments of SimaManager.sendSimaCustomEvent.
 */
package com.sina.sinamedia.sima;

/**
 * sima采集点相关常量
 *
 */
public class SimaConstant {

    /**
     * Passed unchanged to SIMAConfig.setPk when SimaManager initialises the SDK.
     */
    public static final String SIMA_PK = "120001";
    /**
     * App内唯一标识前缀（如果有多个bundleID 保证唯一性）
     */
    public static final String SIMA_UK_PRE = "SinaMedia_";

    /**
     * Event-key values, meant for the ek argument of the custom-event senders.
     */
    public interface SimaEkParamValue {


        String CL_1 = "CL_1";

        String CL_PLAY_VIDEO = "cl_play_video";

        String CL_COMMENT = "cl_comment";

        String CL_PUBLISH_FUC = "cl_publish_fuc";

        String CL_PUBLISH = "cl_publish";

        String CL_SAVE_DRAFT = "cl_save_draft";

        String CL_ENTRY_ARTICLE = "cl_entry_article";

        String CL_PULL_UP = "cl_pull_up";

        String CL_PULL_DOWN = "cl_pull_down";

        String CL_LOGIN = "cl_login";

        String CL_UPLOAD_CLOUD = "cl_upload_cloud";
    }

    /**
     * Event types: SimaManager builds every custom event with CUSTOM, while its launch and session
     * events pass the literal "sys" rather than SYSTEM.
     */
    public interface SimaEtParamValue {

        String OPS = "ops";

        String CUSTOM = "custom";
        String SYSTEM = "system";
    }

    /**
     * Event-source values for the es argument; entries mix upper and lower case, so reuse them
     * only through these constants.
     */
    public interface SimaEventSrcValue {
        String FEED = "FEED";

        String SUBSCRIBE = "subscribe";

        String PUBLISH = "publish";

        String PUBLISH_GALLERY = "publish_gallery";

        String PUBLISH_VIDEO = "publish_video";

        String AUTHOR_PAGE = "authorpage";

        String ARTICLE_PAGE = "articlepage";

        String USER_CENTER = "usercenter";

        String COMMENT_POP_WINDWO = "comment_pop_window";

        String RELATED_RECOMMENDATION = "related_commendation";

        String COMMENT_LIST = "comment_list";

        String MAIN_PAGE = "mainpage";

        String ASSISTANT = "assistant";

        String INTERACT = "interact";

        String ARTICLE_MANAGE = "article_manage";

        String LOGIN = "login";

        String SETTLE = "settle";

        String MESSAGE = "message";

        String MY_CLOUD = "my_cloud";//私有云

        String UPLOAD_CLOUD = "upload_cloud";

        String AUTHOR_MAINPAGE = "author_mainpage";//作者主页
    }

    /**
     * Event-method values for the ops argument; SLIDE and SLIDE_CAP differ only in case and so are
     * two distinct strings.
     */
    public interface SimaEventMethodValue {
        String PULL_UP = "pullup";

        String PULL_DOWN = "pulldown";

        String OPEN = "OPEN";

        String CLICK = "CLICK";

        String REFRESH = "refresh";

        String SCHEME_CALL = "schemeCall";

        String SLIDE = "slide";

        String VOICE = "voice";

        String SYS = "sys";

        String SLIDE_CAP = "SLIDE";
    }

    /**
     * Channel values for the ec argument.
     */
    public interface SimaChannelParamKey {
        String PASSED = "passed";

        String DENIED = "denied";

        String REPLY = "reply";

        String MY_COMMENT = "my_comment";

        String DRAFT = "draft";

        String PENDING = "pending";
    }

    /**
     * Allowed values for the article_type attribute named in SimaAttributeParamKey, whose constant
     * shares this interface's name.
     */
    public interface ARTICLE_TYPE {
        String TO_VIDEO = "video";

        String TO_MP = "mp";

        String TO_HDPIC = "hdpic";

    }

    /**
     * Allowed values for the publish_type attribute.
     */
    public interface PUBLISH_TYPE {

        String PUBLISH_UPLOAD = "publish_upload";

        String PUBLISH_PHOTOS = "publish_photos";

        String PUBLISH_VIDEO = "publish_video";
    }

    /**
     * Allowed values for the user_type attribute.
     */
    public interface USER_TYPE {
        String READER = "reader";

        String AUTHOR = "author";

        String AUTHOR_VIP = "author_vip";
    }

    /**
     * Attribute names, passed as the type argument of the single-attribute sendSimaCustomEvent or
     * as keys of the map it takes in its other form.
     */
    public interface SimaAttributeParamKey {

        String ARTICLE_TYPE = "article_type";

        String USER_TYPE = "user_type";

        String PUBLISH_TYPE = "publish_type";

        String UPLOAD_PICS_SIZE = "upload_pics_size";

        String UPLOAD_VIDEO_SIZE = "upload_video_size";
    }


    /**
     * Keys of the JSON object that SimaManager.getExtensionalParams builds and hands to
     * SIMAConfig.setExt.
     */
    public interface SimaExtParamKey {
        String TOKEN = "token";

        String UA = "ua";

        String OS_VERSION = "osVersion";

        String OLDCHWM = "oldChwm";

        String DEVICE_MODEL = "deviceModel";

        String IMEI = "imei";

        String RESOLUTION = "resolution";
    }
}
