/*
 * Holds the request and result codes, intent extra keys and size limits shared by the publish
 * screens. Each nested interface pairs the request code used to launch a screen with the result
 * code that screen returns. PUBLISH_MAX_PICS is read from stored user config when the class first
 * initialises, so later config changes do not reach it while the process lives.
 */
package com.sina.sinamedia.ui.author.publish.activity;

import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.data.sp.UserConfigSp;

public class PublishConstant {

    //多图选择
    public interface MultiPhotosParameters {
        int request = 0;
        int response = 1;
    }

    //图集类型选择
    public interface PhotosTypeParameters {
        int request = 100;
        int response = 101;
    }

    //图片编辑
    public interface EditPhotoParameters {
        int request = 1000;
        int response = 1001;
    }

    /**
     * The same key carries both the category sent to the picker and the category it returns.
     */
    public static final String PUBLISH_RESULT_CATEGORY = "category_type";
    public static final String PUBLISH_RESULT_PARCELABLE = "select_pics";
    public static final String PUBLISH_CURRENT_EDIT_PHOTOS = "current_edit_photos";
    public static final String PUBLISH_CURRENT_EDIT_POSITION = "current_edit_position";
    /**
     * 用户每篇图集最多发布图片的数量的最大值，通过查询 SP 配置得到。
     */
    public static final int PUBLISH_MAX_PICS = SpManager.getInstance().getSpInstance(UserConfigSp.class).getMaxPicNumPhotos();
    /**
     * 用户每篇图集发布的图片数量的上限。
     */
    public static final int UPLOAD_MAX_PICS = 100;
    /**
     * 用户每篇图集发布的图片数量的下限。
     */
    public static final int UPLOAD_MIN_PICS = 1;
    /**
     * 用户每篇图集发布图片数量的下限。
     */
    public static final int PUBLISH_MIN_PICS = 3;
    /**
     * 图集使用的图片的大小上限
     */
    public static final int MAX_PIC_LENGTH = 100;
    /**
     * Title length bounds; the checks that use them are not in these classes.
     */
    public static final int MIN_TITLE_LENGTH = 5;
    public static final int MAX_TITLE_LENGTH = 24;

}
