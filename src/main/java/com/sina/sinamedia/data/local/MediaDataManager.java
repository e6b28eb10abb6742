/*
 * Process-wide in-memory cache of three lists fetched from the subscribe service: media
 * categories, the user's subscribed media and recommended hot media. Each list has a dirty bit in
 * mFlag, and all three start dirty. A getter serves the cached list while its bit is clear;
 * otherwise it fetches on the io scheduler, maps the response to UI items, stores a copy and
 * clears the bit on status 0. subscribeMediaItem posts a change, broadcasts it on RxBus and
 * patches the caches through syncSubscribeState, which may dirty the subscribed list again. The
 * invalid*, is*Valid and clearAllCache methods let callers force the next refetch.
 */
package com.sina.sinamedia.data.local;

import com.sina.sinamedia.data.remote.api.SubscribeApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetSubscribe.HotMediaInfo;
import com.sina.sinamedia.data.remote.api.bean.NetSubscribe.HotMediaInfo.HotMediaItem;
import com.sina.sinamedia.data.remote.api.bean.NetSubscribe.PostSubscribeResp;
import com.sina.sinamedia.data.remote.api.bean.NetSubscribe.SubscribeMediaInfo;
import com.sina.sinamedia.data.remote.api.bean.NetSubscribe.SubscribeMediaInfo.SubscribeMediaItem;
import com.sina.sinamedia.data.remote.api.bean.NetSubscribe.SubscribedItemInfo;
import com.sina.sinamedia.data.remote.api.bean.NetSubscribe.SubscribedItemInfo.SubscribedItem;
import com.sina.sinamedia.ui.bean.UISubscribe.CategoryItem;
import com.sina.sinamedia.ui.bean.UISubscribe.MediaItem;
import com.sina.sinamedia.ui.event.SinaMediaSubscribeEvent;
import com.sina.sinamedia.utils.file.GsonHelper;
import com.sina.sinamedia.utils.other.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MediaDataManager {

    private static volatile MediaDataManager sInstance;

    /**
     * Bit set of the FLAG_* values below; a set bit means the matching list must be fetched again.
     */
    private int mFlag;

    private ArrayList<CategoryItem> mCategoryItems = new ArrayList<CategoryItem>();
    private ArrayList<MediaItem> mSubscribedItems = new ArrayList<MediaItem>();
    private ArrayList<MediaItem> mRecommendItems = new ArrayList<MediaItem>();

    /**
     * Distinct single bits, so the three states combine in mFlag: all dirty is 0x7.
     */
    private static final int FLAG_CATEGORY_DATA_DIRTY = 0x00000001;
    private static final int FLAG_SUBSCRIBED_DATA_DIRTY = 0x00000002;
    private static final int FLAG_RECOMMEND_DATA_DIRTY = 0x00000004;

    public static MediaDataManager getInstance() {
        if (sInstance == null) {
            synchronized (MediaDataManager.class) {
                if (sInstance == null) {
                    sInstance = new MediaDataManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Start with every list dirty so the first get call of each kind goes to the network.
     */
    private MediaDataManager() {
        setFlag(FLAG_RECOMMEND_DATA_DIRTY);
        setFlag(FLAG_SUBSCRIBED_DATA_DIRTY);
        setFlag(FLAG_CATEGORY_DATA_DIRTY);
    }

    /**
     * When clean, emits the cached list object itself, not a copy. Otherwise, status 0 clears the
     * dirty bit even if data or list is null; in that case the result is an empty list and the old
     * cache is kept. Any other status returns an empty list and leaves the bit set, so the next
     * call refetches.
     */
    public Observable<ArrayList<MediaItem>> getSubscribedItems() {
        if (!hasFlag(FLAG_SUBSCRIBED_DATA_DIRTY)) {
            return Observable.just(mSubscribedItems);
        } else {
            return SubscribeApi.getService().getSubscribeList().subscribeOn(Schedulers.io())
                    .map(new Func1<NetBaseBean<SubscribedItemInfo>, ArrayList<MediaItem>>() {
                        @Override
                        public ArrayList<MediaItem> call(NetBaseBean<SubscribedItemInfo> arrayListBaseNetBean) {
                            if (arrayListBaseNetBean.status == 0) {
                                removeFlag(FLAG_SUBSCRIBED_DATA_DIRTY);
                            }
                            ArrayList<MediaItem> items = new ArrayList<MediaItem>();
                            if (arrayListBaseNetBean.status == 0 && arrayListBaseNetBean.data != null && arrayListBaseNetBean.data.list != null) {
                                ArrayList<SubscribedItem> oriItems = arrayListBaseNetBean.data.list;
                                for (SubscribedItem oriItem : oriItems) {
                                    items.add(MediaItem.inflateFromNet(oriItem));
                                }
                                // Cache a separate copy so the caller may change the returned list
                                // without touching the cache.
                                mSubscribedItems = new ArrayList<MediaItem>(items);
                            }
                            return items;
                        }
                    });
        }
    }

    /**
     * Same flow as getSubscribedItems, fed by the hot list.
     */
    public Observable<ArrayList<MediaItem>> getRecommendItems() {
        if (!hasFlag(FLAG_RECOMMEND_DATA_DIRTY)) {
            return Observable.just(mRecommendItems);
        } else {
            return SubscribeApi.getService().getHotList().subscribeOn(Schedulers.io())
                    .map(new Func1<NetBaseBean<HotMediaInfo>, ArrayList<MediaItem>>() {
                        @Override
                        public ArrayList<MediaItem> call(NetBaseBean<HotMediaInfo> hotMediaInfo) {
                            if (hotMediaInfo.status == 0) {
                                removeFlag(FLAG_RECOMMEND_DATA_DIRTY);
                            }
                            ArrayList<MediaItem> items = new ArrayList<MediaItem>();
                            if (hotMediaInfo.status == 0 && hotMediaInfo.data != null && hotMediaInfo.data.list != null) {
                                ArrayList<HotMediaItem> oriItems = hotMediaInfo.data.list;
                                for (HotMediaItem oriItem : oriItems) {
                                    items.add(MediaItem.inflateFromNet(oriItem));
                                }
                                mRecommendItems = new ArrayList<MediaItem>(items);
                            }
                            return items;
                        }
                    });
        }
    }

    /**
     * Unlike the other two getters, a nonzero status throws, so the error reaches the subscriber's
     * onError and the dirty bit stays set.
     */
    public Observable<ArrayList<CategoryItem>> getCategoryItems() {
        if (!hasFlag(FLAG_CATEGORY_DATA_DIRTY)) {
            return Observable.just(mCategoryItems);
        } else {
            return SubscribeApi.getService().getMediaList().subscribeOn(Schedulers.io())
                    .map(new Func1<NetBaseBean<SubscribeMediaInfo>, ArrayList<CategoryItem>>() {
                        @Override
                        public ArrayList<CategoryItem> call(NetBaseBean<SubscribeMediaInfo> subscribeMediaInfoNetBaseBean) {
                            if (subscribeMediaInfoNetBaseBean.status != 0) {
                                throw new RuntimeException("服务器错误");
                            }
                            removeFlag(FLAG_CATEGORY_DATA_DIRTY);
                            ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();
                            if (subscribeMediaInfoNetBaseBean.status == 0 && subscribeMediaInfoNetBaseBean.data != null && subscribeMediaInfoNetBaseBean.data.list != null) {
                                for (SubscribeMediaItem oriItem : subscribeMediaInfoNetBaseBean.data.list) {
                                    items.add(CategoryItem.inflateFromNet(oriItem));
                                }
                                mCategoryItems = new ArrayList<CategoryItem>(items);
                            }
                            return items;
                        }
                    });
        }
    }

    /**
     * Snapshots of the current cache, returned even when the data is dirty; they are empty before
     * the first successful fetch.
     */
    public ArrayList<MediaItem> getCachedRecommendItems() {
        return new ArrayList<MediaItem>(mRecommendItems);
    }

    public List<MediaItem> getCachedSubscribedItems() {
        return new ArrayList<MediaItem>(mSubscribedItems);
    }

    /**
     * Sends the single fuid as a one-element list serialized by GsonHelper, with action add or
     * del. On status 0 it broadcasts a SinaMediaSubscribeEvent and patches the local caches before
     * emitting TRUE; any other status emits FALSE and changes nothing locally.
     */
    public Observable<Boolean> subscribeMediaItem(final String fuid, final boolean isSubscribe) {
        ArrayList<String> fuids = new ArrayList<String>();
        fuids.add(fuid);
        return SubscribeApi.getService().postSubscribe(GsonHelper.toString(fuids), isSubscribe ? "add" : "del")
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<PostSubscribeResp>, Boolean>() {
                    @Override
                    public Boolean call(NetBaseBean<PostSubscribeResp> rep) {
                        if (rep.status == 0) {
                            SinaMediaSubscribeEvent event = new SinaMediaSubscribeEvent();
                            event.setFuid(fuid);
                            event.setSubscribe(isSubscribe);
                            RxBus.getDefault().sendEvent(event);
                            syncSubscribeState(fuid, isSubscribe);
                            return Boolean.TRUE;
                        }
                        return Boolean.FALSE;
                    }
                });
    }

    /**
     * Applies a subscribe change to the caches without fetching. Lookups use a probe MediaItem
     * carrying only the id, so matching depends on MediaItem.equals treating items with the same
     * id as equal.
     */
    public void syncSubscribeState(String fuid, boolean isSubscribe) {
        MediaItem itemInternal = new MediaItem();
        itemInternal.id = fuid;
        // Each category holding the media gets its isSubscribed flag updated in place.
        for (CategoryItem category : mCategoryItems) {
            int index = category.list.indexOf(itemInternal);
            if (index != -1) {
                category.list.get(index).isSubscribed = isSubscribe;
            }
        }
        // Removing a cached subscription can be done locally. Subscribing, or unsubscribing one
        // not in the list, marks the list dirty instead, so the next getSubscribedItems fetches
        // the current entries from the server. For example, subscribing a fuid absent from the
        // list sets bit 0x2.
        int subscribedIndex = mSubscribedItems.indexOf(itemInternal);
        if (subscribedIndex != -1 && !isSubscribe) {
            mSubscribedItems.remove(subscribedIndex);
        } else {
            setFlag(FLAG_SUBSCRIBED_DATA_DIRTY);
        }
        int recommendIndex = mRecommendItems.indexOf(itemInternal);
        if (recommendIndex != -1) {
            mRecommendItems.get(recommendIndex).isSubscribed = isSubscribe;
        }
    }

    /**
     * Example: with mFlag 0x7, removeFlag(0x2) leaves 0x5, and hasFlag(0x2) then returns false.
     */
    private void setFlag(int flag) {
        mFlag |= flag;
    }

    private void removeFlag(int flag) {
        mFlag &= ~flag;
    }

    private boolean hasFlag(int flag) {
        return (mFlag & flag) != 0;
    }

    /**
     * Marks categories dirty so the next getCategoryItems refetches; the cached list is kept until
     * a successful fetch replaces it.
     */
    public void invalidCategoryData() {
        setFlag(FLAG_CATEGORY_DATA_DIRTY);
    }

    public boolean isCategoryDataValid() {
        return !hasFlag(FLAG_CATEGORY_DATA_DIRTY);
    }

    public void invalidSubscribedData() {
        setFlag(FLAG_SUBSCRIBED_DATA_DIRTY);
    }

    public boolean isSubscribedDataValid() {
        return !hasFlag(FLAG_SUBSCRIBED_DATA_DIRTY);
    }

    public void invalidRecommendData() {
        setFlag(FLAG_RECOMMEND_DATA_DIRTY);
    }

    public boolean isRecommendDataValid() {
        return !hasFlag(FLAG_RECOMMEND_DATA_DIRTY);
    }

    /**
     * Besides marking all three lists dirty, empties the current list objects in place, so any
     * list earlier emitted by Observable.just while clean is emptied as well.
     */
    public void clearAllCache() {
        invalidCategoryData();
        invalidRecommendData();
        invalidSubscribedData();
        mRecommendItems.clear();
        mCategoryItems.clear();
        mSubscribedItems.clear();
    }
}
