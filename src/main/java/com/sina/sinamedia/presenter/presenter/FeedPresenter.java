/*
 * Base presenter for feed screens. Every contract method is an empty default that subclasses
 * override as needed, and the class adds a shared conversion from server feed items to UI feeds.
 * transferToUIData maps each item's showStyle to a FeedType and then calls copyRespToUIFeed for
 * the common fields. The context is not a constructor argument and stays null until setContext is
 * called.
 */
package com.sina.sinamedia.presenter.presenter;

import android.content.Context;

import com.sina.sinamedia.data.remote.api.bean.NetConstant;
import com.sina.sinamedia.data.remote.api.bean.NetFeed;
import com.sina.sinamedia.presenter.contract.FeedContract;
import com.sina.sinamedia.ui.bean.UIBaseFeed;
import com.sina.sinamedia.ui.feed.FeedType;

import java.util.ArrayList;
import java.util.List;

public abstract class FeedPresenter implements FeedContract.Presenter {

    protected FeedContract.View mView;
    protected Context mContext;

    public FeedPresenter(FeedContract.View rnView) {
        mView = rnView;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void loadMoreData() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void refreshMoreData() {

    }

    @Override
    public void pinnedFeed(UIBaseFeed feed) {

    }

    @Override
    public void deleteFeed(UIBaseFeed feed) {

    }

    @Override
    public void unPinnedFeed(UIBaseFeed feed) {

    }

    @Override
    public void publishDraftArticle(UIBaseFeed uiFeed) {

    }

    @Override
    public void getDraftArticle(UIBaseFeed uiFeed) {

    }

    @Override
    public void checkIsPublishAvailable() {

    }

    /**
     * Builds one UIBaseFeed per server item, in the same order. An unknown showStyle throws
     * IllegalStateException, which aborts the whole list rather than skipping that item, and a
     * null respList throws in the loop.
     */
    protected List<UIBaseFeed> transferToUIData(List<NetFeed.Feed> respList) {
        List<UIBaseFeed> uiFeeds = new ArrayList<>();
        for (NetFeed.Feed respFeed : respList) {
            UIBaseFeed uiFeed = new UIBaseFeed();

            switch (respFeed.showStyle) {
                case NetConstant.BaseRespFeedType.IMAGE_TEXT_FEED : {
                    uiFeed.feedType = FeedType.IMAGE_TEXT_FEED;
                }break;
                case NetConstant.BaseRespFeedType.VIDEO_TEXT_FEED : {
                    uiFeed.feedType = FeedType.VIDEO_TEXT_FEED;
                }break;
                case NetConstant.BaseRespFeedType.PLAIN_TEXT_FEED : {
                    uiFeed.feedType = FeedType.PLAIN_TEXT_FEED;
                }break;
                case NetConstant.BaseRespFeedType.VIDEO_FEED : {
                    uiFeed.feedType = FeedType.VIDEO_FEED;
                }break;
                case NetConstant.BaseRespFeedType.IMAGE_FEED : {
                    uiFeed.feedType = FeedType.IMAGE_FEED;
                }break;
                case NetConstant.BaseRespFeedType.PHOTOS_FEED : {
                    uiFeed.feedType = FeedType.PHOTOS_FEED;
                }break;
                default : throw new IllegalStateException("No Support Type");
            }

            // The type is set before copying, so an override of copyRespToUIFeed already sees
            // feedType.
            copyRespToUIFeed(respFeed, uiFeed);

            uiFeeds.add(uiFeed);
        }

        return uiFeeds;
    }

    /**
     * Subclasses can override this to copy more fields. The numeric comment count is turned into
     * text, e.g. 12 becomes "12".
     */
    protected void copyRespToUIFeed(NetFeed.Feed respFeed, UIBaseFeed uiFeed) {
        uiFeed.articleId = respFeed.articleId;
        uiFeed.comment = String.valueOf(respFeed.comment); //转成String
        uiFeed.link = respFeed.link;
        uiFeed.name = respFeed.name;
        uiFeed.pic = respFeed.pic;
        uiFeed.title = respFeed.title;
        uiFeed.category = respFeed.category;

        List<String> pictures = new ArrayList<>();
        // pics is assigned only when the server sends a picture list; otherwise it keeps
        // UIBaseFeed's own value. An empty server list still yields an empty pics list.
        if (respFeed.pics != null && respFeed.pics.list != null) {
            for (NetFeed.Picture picture : respFeed.pics.list) {
                pictures.add(picture.pic);
            }
            uiFeed.pics = pictures;
        }

        // Likewise, the video fields are left untouched when videoInfo is absent.
        if (respFeed.videoInfo != null) {
            uiFeed.videoPic = respFeed.videoInfo.pic;
            uiFeed.videoUrl = respFeed.videoInfo.url;
            uiFeed.duration = respFeed.videoInfo.duration;
            uiFeed.preBufferId = respFeed.videoInfo.preBufferId;
        }
    }

}
