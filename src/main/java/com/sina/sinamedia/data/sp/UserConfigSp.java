/*
 * Keeps per-author upload limits in the author_config file, with built-in defaults for values the
 * server has not supplied, and overwrites all four from a server config object.
 */
package com.sina.sinamedia.data.sp;

import com.sina.sinamedia.data.remote.api.bean.NetUserConfig;

/**
 * 用户相关的配置信息
 */
public class UserConfigSp extends BaseSp {

    private static final String SP_NAME = "author_config";
    private static final String PER_PIC_MAX_SIZE = "per_pic_max_size";
    private static final String TITLE_PIC_NUM = "title_pic_num";
    private static final String MAX_PIC_NUM_ARTICLE= "max_pic_num_article";
    private static final String MAX_PIC_NUM_PHOTOS= "max_pic_num_photos";

    public UserConfigSp() {
        super(SP_NAME);
    }


    public void setPerPicMaxSize(int maxSize) {
        putInt(PER_PIC_MAX_SIZE, maxSize);
    }

    public int getPerPicMaxSize() {
        // Defaults are 5 for per-picture size, 3 for title pictures, 10 for article pictures and
        // 40 for photo-set pictures; each default is cached on first read.
        return getIntSync(PER_PIC_MAX_SIZE, 5);
    }


    public void setTitlePicNum(int picNum) {
        putInt(TITLE_PIC_NUM, picNum);
    }

    public int getTitlePicNum() {
        return getIntSync(TITLE_PIC_NUM, 3);
    }

    public void setMaxPicNumArticle(int numArticle){
        putInt(MAX_PIC_NUM_ARTICLE,numArticle);
    }

    public int getMaxPicNumArticle(){
        return getIntSync(MAX_PIC_NUM_ARTICLE,10);
    }

    public void setMaxPicNumPhotos(int numPhotos){
        putInt(MAX_PIC_NUM_PHOTOS,numPhotos);
    }

    public int getMaxPicNumPhotos(){
        return getIntSync(MAX_PIC_NUM_PHOTOS,40);
    }




    public void updateAuthorConfig(NetUserConfig userConfig) {
        // A null config leaves every stored value unchanged; otherwise all four are written, each
        // with its own asynchronous apply.
        if(userConfig != null){
            setPerPicMaxSize(userConfig.psize);
            setTitlePicNum(userConfig.first);
            setMaxPicNumArticle(userConfig.pnum);
            setMaxPicNumPhotos(userConfig.max);
        }
    }

}
