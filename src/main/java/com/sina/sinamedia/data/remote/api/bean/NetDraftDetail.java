/*
 * Flat holder for one draft's details, with plain public fields and no behavior. Each category
 * appears both as a display name and as an int code.
 */
package com.sina.sinamedia.data.remote.api.bean;

public class NetDraftDetail {
    public String uid;
    public String articleId;
    public String articleCategoryName;
    public String articleCategorySubName;
    public int articleCategory;
    public int articleCategorySub;
    public int articleType;
    public String title;
    public String idxImg;
    public String body;
    /**
     * The three dates are kept as Strings, and nothing here parses them.
     */
    public String articleCreatedate;
    public String articleUppdate;
    public String articlePubdate;
    public String videoInfo;
    public String summary;
    public int articleSource;
    public int status;
}
