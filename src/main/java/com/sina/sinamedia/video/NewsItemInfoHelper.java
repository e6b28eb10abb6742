/*
 * Classifies a feed item's category string as one of three ad-related kinds by exact,
 * case-sensitive match.
 */
package com.sina.sinamedia.video;

public class NewsItemInfoHelper {
    public static final String CATEGORY_TYPE_AD_STR = "ad";// 新闻推广,目前是feed流做的广告
    public static final String CATEGORY_TYPE_SPONSOR_STR = "sponsor";// 赞助频道（新闻频道专栏头部赞助）
    public static final String CATEGORY_TYPE_ADVERTISEMENT_STR = "advertisement";

    /**
     * 是否是推广 新闻
     */
    public static boolean isPopularizeCategory(String category) {
        // Calling equals on the constant makes a null category return false instead of throwing.
        return CATEGORY_TYPE_AD_STR.equals(category);
    }

    /**
     * 是专栏赞赏新闻
     */
    public static boolean isSponsorCategory(String category) {
        return CATEGORY_TYPE_SPONSOR_STR.equals(category);
    }

    public static boolean isAdvertisementCategory(String category) {
        return CATEGORY_TYPE_ADVERTISEMENT_STR.equals(category);
    }

    /**
     * 是否是广告相关数据
     */
    public static boolean isAdCategory(String category) {
        // True for "sponsor", "ad" or "advertisement". For example, "Ad" or null gives false.
        return isSponsorCategory(category)
                || isPopularizeCategory(category)
                || isAdvertisementCategory(category);
    }
}
