/*
 * Holds the shared string keys, limits and numeric codes used by the publish screens. It includes
 * picture, video and title limits, the loader type selectors and loader ids that
 * PublishCursorHelper switches on, and request/response code pairs. Every member is static, and
 * only the maximum picture count is read at run time.
 */
package com.sina.sinamedia.ui.author.publish;

import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.data.sp.UserConfigSp;

public class PublishConstant {
    public static final String TARGET_ACTIVITY = "targetActivity";
    public static final String IS_ADD_CLOUD = "isAddCloud";
    public static final String MIN_SELECT_FILES = "minSelectFiles";
    public static final String MAX_SELECT_FILES = "maxSelectFiles";
    public static final String PUBLISH_RESULT_PARCELABLE = "select_pics";
    public static final String PUBLISH_CURRENT_EDIT_PHOTOS = "current_edit_photos";
    public static final String PUBLISH_CURRENT_EDIT_POSITION = "current_edit_position";
    public static final String PUBLISH_RESULT_CATEGORY = "category_type";
    public static final String LOADER_TYPE = "loaderType";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    public static final int PUBLISH_MIN_PICS = 3;
    /**
     * Evaluated once during class initialization, which the first read of this field triggers.
     * Because it is not a compile-time constant it is not inlined into callers, and later changes
     * to the stored value are not seen while the class stays loaded.
     */
    public static final int PUBLISH_MAX_PICS = SpManager.getInstance().getSpInstance(UserConfigSp.class).getMaxPicNumPhotos();
    public static final int PUBLISH_MIN_VIDEO = 1;
    public static final int PUBLISH_MAX_VIDEO = 1;
    public static final int UPLOAD_MIN_FILES = 1;
    public static final int UPLOAD_MAX_FILES = -1;
    public static final int MAX_TITLE_LENGTH = 24;
    public static final int MIN_TITLE_LENGTH = 5;
    public static final int MAX_PIC_LENGTH = 100;
    /**
     * Loader type selectors that every PublishCursorHelper method switches on; any other value
     * makes those methods throw IllegalStateException.
     */
    public static final int LOADER_IMAGE_VIDEO = 0;
    public static final int LOADER_IMAGE = 1;
    public static final int LOADER_VIDEO = 2;
    /**
     * 1 << 10 is 1024 and 1 << 11 is 2048, two distinct loader ids.
     */
    public static final int ALL_LOADER_ID = 1 << 10;
    public static final int FOLDER_LOADER_ID = 1 << 11;
    public static final int CLOUD_BUCKET_ID = 256;
    public static final int DEFAULT_BUCKET_ID = 128;

    public interface MultiPhotosParameters{
        int request = 0;
        int response = 1;
    }

    public interface EditPhotoParameters{
        int request = 1000;
        int response = 1001;
    }

    public interface ArticleTypeParameters{
        int request = 100;
        int response = 101;
    }

    /**
     * Same 0 image / 1 video split that PublishCursorHelper.getItemViewType returns for rows.
     */
    public interface FileType{
        int FILE_IMAGE = 0;
        int FILE_VIDEO = 1;
    }

    public interface CloudFolderPath{
        String ALL_FILES_FOLDER = "/cloud/allFile";
        String IMAGE_FILES_FOLDER = "/cloud/imageFile";
        String VIDEO_FILES_FOLDER = "/cloud/videoFile";
    }
}
