/*
 * Declares VideoArticle with an empty nested VideoArticleItem type.
 */
package com.sina.sinamedia.video;

public class VideoArticle {

    public static class VideoArticleItem {
    }
}
