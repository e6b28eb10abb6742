/*
 * Stores one string of preview pictures under a single key in the preview_pics file; null until
 * set.
 */
package com.sina.sinamedia.data.sp;

public class PreviewPicsSp extends BaseSp {

    private static final String SP_NAME = "preview_pics";
    private static final String PREVIEW_PICS = "preview_pics";

    PreviewPicsSp() {
        super(SP_NAME);
    }

    public String getPics() {
        return getStringSync(PREVIEW_PICS);
    }

    public void setPics(String pics){
        putString(PREVIEW_PICS,pics);
    }


}
