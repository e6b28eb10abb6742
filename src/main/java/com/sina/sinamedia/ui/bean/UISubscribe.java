/*
 * Converts subscription data from network beans into UI models. CategoryItem.inflateFromNet builds
 * a category and converts each of its media entries through MediaItem. MediaItem has three
 * converters, one per network source, which differ in which fields they fill and in how
 * isSubscribed is set. Every string passes through CommonUtil.safeString. Media items are
 * identified by id.
 */
package com.sina.sinamedia.ui.bean;

import com.sina.sinamedia.data.remote.api.bean.NetSubscribe;
import com.sina.sinamedia.utils.other.CommonUtil;

import java.util.ArrayList;

public class UISubscribe {

    public static class CategoryItem {
        public String name;
        public String bgpic;
        public String bgkpic;

        public ArrayList<MediaItem> list;

        public boolean isSelected;

        /**
         * The media list is always a new list, and it is empty when the source has none.
         */
        public static CategoryItem inflateFromNet(NetSubscribe.SubscribeMediaInfo.SubscribeMediaItem from) {
            CategoryItem to = new CategoryItem();
            to.name = CommonUtil.safeString(from.name);
            to.bgkpic = CommonUtil.safeString(from.bgkpic);
            to.bgpic = CommonUtil.safeString(from.bgpic);

            ArrayList<MediaItem> array = new ArrayList<MediaItem>();
            if (from.list != null) {
                for (NetSubscribe.SubscribeMediaInfo.SubscribeMediaItem.MediaItem item : from.list) {
                    array.add(MediaItem.inflateFromNet(item));
                }
            }
            to.list = array;
            return to;
        }
    }

    public static class MediaItem {

        public String id;
        public String name;
        public String pic;   // 媒体头像
        public String kpic;
        public String shortIntro;

        public String intro;
        public boolean isSubscribed;
        public String type;
        public String url;

        /**
         * Protected, so it is reachable from this package and from subclasses; only this converter
         * reads the source's subscribe flag.
         */
        protected static MediaItem inflateFromNet(NetSubscribe.SubscribeMediaInfo.SubscribeMediaItem.MediaItem from) {
            MediaItem to = new MediaItem();
            to.id = CommonUtil.safeString(from.id);
            to.name = CommonUtil.safeString(from.name);
            to.intro = CommonUtil.safeString(from.intro);
            to.pic = CommonUtil.safeString(from.pic);
            to.kpic = CommonUtil.safeString(from.kpic);
            to.type = CommonUtil.safeString(from.type);
            to.shortIntro = CommonUtil.safeString(from.shortIntro);
            to.url = CommonUtil.safeString(from.url);
            // Any nonzero subscribe value, such as 1, counts as subscribed.
            to.isSubscribed = from.subscribe != 0;
            return to;
        }

        /**
         * Hot-media entries map uid to id and link to url, leave kpic, type and shortIntro null,
         * and always start unsubscribed.
         */
        public static MediaItem inflateFromNet(NetSubscribe.HotMediaInfo.HotMediaItem from) {
            MediaItem to = new MediaItem();
            to.id = CommonUtil.safeString(from.uid);
            to.name = CommonUtil.safeString(from.name);
            to.intro = CommonUtil.safeString(from.intro);
            to.pic = CommonUtil.safeString(from.pic);
            to.url = CommonUtil.safeString(from.link);
            to.isSubscribed = false;
            return to;
        }

        /**
         * Entries from the subscribed list are always marked subscribed, while kpic, type and url
         * stay null.
         */
        public static MediaItem inflateFromNet(NetSubscribe.SubscribedItemInfo.SubscribedItem from) {
            MediaItem to = new MediaItem();
            to.id = CommonUtil.safeString(from.uid);
            to.pic = CommonUtil.safeString(from.pic);
            to.name = CommonUtil.safeString(from.name);
            to.intro = CommonUtil.safeString(from.intro);
            to.shortIntro = CommonUtil.safeString(from.shortIntro);
            to.isSubscribed = true;
            return to;
        }

        @Override
        public boolean equals(Object o) {
            // Equality uses id only, and the receiver's id must be non-null because it is
            // dereferenced.
            if (o instanceof MediaItem) {
                MediaItem mediaItem = (MediaItem) o;
                return this.id.equals(mediaItem.id); // 这里的id指的是媒体id
            }
            return false;
        }

        @Override
        public int hashCode() {
            // A null id hashes to 0.
            return id == null ? 0 : id.hashCode();
        }
    }
}
