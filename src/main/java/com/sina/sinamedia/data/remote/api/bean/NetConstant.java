/*
 * Collects shared constants for requests and responses, grouped into nested interfaces whose
 * fields are implicitly public static final. Some groups hold request parameter key strings and
 * others hold int codes for response fields. Values repeat across groups, so always compare a
 * field against the group that matches it.
 */
package com.sina.sinamedia.data.remote.api.bean;

public class NetConstant {
    /**
     * Key strings for feed request parameters. PERSONAL_FEED_TYPE maps to the key "type".
     */
    public interface FeedRequestParameters {
        String OFFSET = "offset";
        String LENGTH = "length";
        String CHANNEL_ID = "channelId";
        String PULL_DIRECTION = "pullDirection";
        String PERSONAL_FEED_TYPE = "type";
        String IS_TOP = "top";
        String ARTICLE_ID = "articleId";
        String FUID = "fuid";
    }

    /**
     * These feed type codes do not line up with DRAFT_ARTICLE_TYPE. For example, plain text is 3
     * here but 0 there.
     */
    public interface BaseRespFeedType {
        public static final int IMAGE_TEXT_FEED = 1;
        public static final int VIDEO_TEXT_FEED = 2;
        public static final int PLAIN_TEXT_FEED = 3;
        public static final int VIDEO_FEED = 4;
        public static final int IMAGE_FEED = 5;
        public static final int PHOTOS_FEED = 6;
    }

    public interface HotFeedShowStyle {
        /**
         * Same string as SUBSCRIBE_ACTION_TYPE.ADD.
         */
        public static final String ADD = "add";
        public static final String RESET = "reset";
    }

    /**
     * Every NOT_* value is 0 and every IS_* value is 1, so a raw value alone does not say which
     * flag it describes.
     */
    public interface RespUserInfo {
        int NOT_AUTHOR = 0;
        int NOT_VIP = 0;
        int NOT_SHUT_UP = 0;
        int IS_SHUT_UP = 1;
        int IS_VIP = 1;
        int IS_AUTHOR = 1;
    }

    public interface RespAuthorFeedType {
        int REJECTED_ARTICLE = 0;
        int PASSED_ARTICLE = 1;
        int CHECKED_ARTICLE = 2;
        int DRAFTED_ARTICLE = 3;
    }

    public interface RespAuthorFeedTop {
        int FEED_DEFAULT = 0;
        int FEED_TOP = 1;
    }

    public interface RespMessage {
        String SUCCESS = "success";
        String FAILURE = "failure";
    }

    public interface RespDraftType {
        int DRAFT_FROM_PC = 0;
        int DRAFT_FROM_PHONE = 1;
    }

    /**
     * The codes are declared out of numeric order; together they cover 0 through 4.
     */
    public interface DRAFT_ARTICLE_TYPE {
        int PLAIN_TEXT_ARTICLE = 0;
        int PHOTOS_ARTICLE = 3;
        int PIC_TEXT_ARTICLE = 1;
        int VIDEO_ARTICLE = 4;
        int VIDEO_TEXT_ARTICLE = 2;
    }

    public interface SUBSCRIBE_ACTION_TYPE {
        public static final String ADD = "add";
        public static final String DEL = "del";
    }

    public interface SOUND {
        public static final int NORMAL = 0;
        public static final int SILENT = 1;
    }

    public interface CheckStatus {
        /**
         * NORMAL is 100, outside the 0 to 3 range that the other status codes use.
         */
        public static final int NORMAL = 100;
        public static final int NOT_PASS = 0;
        public static final int PASS = 1;
        public static final int CHECKING = 2;
        public static final int FORCE_OUT = 3;
    }

    /**
     * Module paths, written with slash separators.
     */
    public interface H5ModuleName {
        public static final String ASSISTANT_MODULE = "kandian_assistant/index";
        public static final String SIGN_MODULE = "mediaspa/index";
        public static final String SIGN_FIRST_PAGE_MODULE = "mediaspa/link";
    }

    public interface SinaCookieParameters {
        public static final String DOMAIN = "domain";
        public static final String TYPE = "type";
        public static final String ACCESS_TOKEN = "access_token";
    }

    /**
     * This interface shares its simple name with NetGallery.FolderInfo, but the two are separate
     * types.
     */
    public interface FolderInfo {
        public static final int NO_FOLDER_INFO = 0;
        public static final int HAS_FOLDER_INFO = 1;
    }

    public interface GalleryFileType {
        /**
         * TYPE_ALL (0) sits beside the image and video codes, which match the values of
         * PublishUploadType.
         */
        public static final int TYPE_ALL = 0;
        public static final int TYPE_IMAGE = 1;
        public static final int TYPE_VIDEO = 2;
    }

    public interface PublishPhotosType {
        public static final int FORMAL = 0;
        public static final int DRAFT = 1;
    }

    public interface PublishUploadType {
        public static final int PICTURE = 1;
        public static final int VIDEO = 2;
    }

    public interface NoticeParamsKey {
        /**
         * The page size key is the lowercase "pagesize" here but "pageSize" in
         * PublishRequestParameters, so the two are not interchangeable.
         */
        public static final String PAGE = "page";
        public static final String PAGE_SIZE = "pagesize";
    }

    public interface PublishRequestParameters {
        public static final String TYPE = "type";
        public static final String FOLDER_INFO = "folderInfo";
        public static final String PAGE = "page";
        public static final String PAGE_SIZE = "pageSize";
    }

}
