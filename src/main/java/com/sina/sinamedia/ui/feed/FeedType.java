/*
 * Int codes 0 to 6 naming the feed item kinds, including a refresh entry alongside the content
 * layouts.
 */
package com.sina.sinamedia.ui.feed;

public interface FeedType {

    int PLAIN_TEXT_FEED = 0;

    int IMAGE_TEXT_FEED = 1;

    int IMAGE_FEED = 2;

    int PHOTOS_FEED = 3;

    int VIDEO_FEED = 4;

    int VIDEO_TEXT_FEED = 5;

    int REFRESH_FEED = 6;
}
