/*
 * Loads the signed-in author's articles of one review state (passed, under review, draft or
 * rejected) into a feed view, and handles pinning, deleting and publishing those articles. Every
 * network call is an RxJava chain: a FeedApi, PublishApi or UserApi request on the io scheduler,
 * an optional map that turns the response envelope into a UI value off the main thread, and an
 * observer on the Android main thread that reports to mView. The constructor fixes the server feed
 * type once, and both feed requests and copyRespToUIFeed read it. Refresh and load-more share
 * mOffset, which each successful response overwrites, so a refresh has to land before paging means
 * anything. Draft loading turns the server's JSON strings into UIPublishDetail objects and then
 * opens the photo or video editor.
 */
package com.sina.sinamedia.presenter.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sina.sinamedia.R;
import com.sina.sinamedia.data.remote.api.FeedApi;
import com.sina.sinamedia.data.remote.api.PublishApi;
import com.sina.sinamedia.data.remote.api.UserApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetConstant;
import com.sina.sinamedia.data.remote.api.bean.NetDraftDetail;
import com.sina.sinamedia.data.remote.api.bean.NetFeed;
import com.sina.sinamedia.data.remote.api.bean.NetRespMessage;
import com.sina.sinamedia.data.remote.api.bean.NetUserInfo;
import com.sina.sinamedia.presenter.contract.FeedContract;
import com.sina.sinamedia.ui.bean.UIBaseFeed;
import com.sina.sinamedia.ui.bean.UICategory;
import com.sina.sinamedia.ui.bean.UIConstant;
import com.sina.sinamedia.ui.bean.UIPublishDetail;
import com.sina.sinamedia.ui.bean.UIPublishPic;
import com.sina.sinamedia.ui.event.PublishGlobalEvent;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.other.RxBus;
import com.sina.sinamedia.utils.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presenter for the author's own article feeds.
 */
public class AuthorFeedPresenter extends FeedPresenter {
    /**
     * Prefix joined directly onto every log message, with no separator.
     */
    private static final String TAG = "AuthorFeedPresenter";
    /**
     * Server-side feed type, set only by the constructor and only ever to one of the four
     * RespAuthorFeedType values; it is sent as the "type" parameter and picks the labels in
     * copyRespToUIFeed.
     */
    private int mNetFeedType;
    /**
     * Paging cursor from the last successful feed response. It starts at 0, and each refresh or
     * load-more response replaces it with the server's offset.
     */
    private int mOffset;

    /**
     * Any uiFeedType other than the four author types throws IllegalStateException, so a presenter
     * only exists for a supported feed.
     */
    public AuthorFeedPresenter(FeedContract.View view, int uiFeedType) {
        super(view);

        getCurrentFeedType(uiFeedType);
    }

    // maps the UI feed type to the feed type used by the server
    private void getCurrentFeedType (int uiFeedType) {
        // There is one case per author tab. Throwing on anything else keeps mNetFeedType from
        // silently keeping its default of 0.
        switch (uiFeedType) {
            case UIConstant.UIAuthorFeedType.PASSED_ARTICLE:
                mNetFeedType = NetConstant.RespAuthorFeedType.PASSED_ARTICLE;
                break;
            case UIConstant.UIAuthorFeedType.CHECKED_ARTICLE:
                mNetFeedType = NetConstant.RespAuthorFeedType.CHECKED_ARTICLE;
                break;
            case UIConstant.UIAuthorFeedType.DRAFTED_ARTICLE:
                mNetFeedType = NetConstant.RespAuthorFeedType.DRAFTED_ARTICLE;
                break;
            case UIConstant.UIAuthorFeedType.REJECTED_ARTICLE:
                mNetFeedType = NetConstant.RespAuthorFeedType.REJECTED_ARTICLE;
                break;
            default:
                throw new IllegalStateException("No Support Type");
        }

    }

    /** The first page loads when the view starts the presenter. */
    @Override
    public void subscribe() {
        refresh();
    }

    /**
     * Fetches the next page by sending pullDirection "up" and the stored mOffset together with the
     * feed type. A null list passed to loadComplete means either a network error or a response
     * with no usable data.
     */
    @Override
    public void loadMoreData(){
        Map<String, String> params = new HashMap<>();
        params.put("pullDirection", "up");
        params.put("offset", String.valueOf(mOffset));
        params.put("type", String.valueOf(mNetFeedType));

        FeedApi.getService()
                .getPersonalFeeds(params)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetFeed>, List<UIBaseFeed>>() {
                    @Override
                    public List<UIBaseFeed> call(NetBaseBean<NetFeed> respBean) {
                        // list stays null when status is non-zero or data is not a NetFeed, and
                        // onNext then passes that null to the view just as onError does.
                        List<UIBaseFeed> list = null;
                        if (respBean.status == 0) {
                            if (respBean.data instanceof NetFeed) {
                                NetFeed respFeed = respBean.data;
                                // This write happens off the main thread inside map, before the
                                // result reaches the view, so the next loadMoreData uses the
                                // cursor that goes with this page.
                                mOffset = respFeed.offset;

                                List<NetFeed.Feed> feeds = respFeed.feed;
                                list = transferToUIData(feeds);
                            }
                        }

                        return list;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UIBaseFeed>>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "get more feed complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing failures both end here. The user sees a generic
                        // network-error toast, and the view is still told that loading finished so
                        // it can stop its loading indicator.
                        SinaLog.d(TAG + "get more feed" + e.getMessage());
                        ToastHelper.showToast(mContext.getString(R.string.net_work_error));
                        // Sends null so the view can tell a failed page apart from an empty one.
                        mView.loadComplete(null);
                    }

                    @Override
                    public void onNext(List<UIBaseFeed> baseUIFeeds) {
                        SinaLog.d(TAG + "get more feed success");
                        mView.loadComplete(baseUIFeeds);
                    }
                });
    }

    /**
     * Reloads the first page. It sends only the feed type and no offset or direction, so the
     * server decides where the list starts, and the returned offset resets mOffset for later
     * load-more calls.
     */
    @Override
    public void refresh() {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(mNetFeedType));

        FeedApi.getService()
                .getPersonalFeeds(params)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetFeed>, List<UIBaseFeed>>() {
                    @Override
                    public List<UIBaseFeed> call(NetBaseBean<NetFeed> respBean) {
                        List<UIBaseFeed> list = null;
                        if (respBean.status == 0) {
                            if (respBean.data instanceof NetFeed) {
                                NetFeed respFeed = respBean.data;
                                // This replaces any cursor that earlier pages left behind. Without
                                // it, load-more after a refresh would keep paging from the old
                                // position.
                                mOffset = respFeed.offset;

                                List<NetFeed.Feed> feeds = respFeed.feed;
                                list = transferToUIData(feeds);
                            }
                        }

                        // As in loadMoreData, null here reaches refreshComplete when the status is
                        // non-zero or the data is missing.
                        return list;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UIBaseFeed>>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "refresh feed complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d(TAG + "refresh feed" + e.getMessage());
                        ToastHelper.showToast(mContext.getString(R.string.net_work_error));
                        // Refresh failures also end the view's refresh state, with a null list.
                        mView.refreshComplete(null);
                    }

                    @Override
                    public void onNext(List<UIBaseFeed> baseUIFeeds) {
                        SinaLog.d(TAG + "refresh feed success");
                        mView.refreshComplete(baseUIFeeds);
                    }
                });
    }

    /**
     * Pins an article by sending top=1 for its articleId; unPinnedFeed sends top=0 through the
     * same request.
     */
    @Override
    public void pinnedFeed(UIBaseFeed feed) {
        Map<String, String> params = new HashMap<>();
        params.put("articleId", String.valueOf(feed.articleId));
        params.put("top", String.valueOf(1));

        setIsPinnedFeed(params, feed);
    }

    /**
     * Deletes one article on the server. The view removes it only when the response has status 0,
     * a NetRespMessage body and msg exactly "success". Any other reply does nothing and shows
     * nothing.
     */
    @Override
    public void deleteFeed(final UIBaseFeed feed) {
        Map<String, String> params = new HashMap<>();
        params.put("articleId", String.valueOf(feed.articleId));

        FeedApi.getService()
                .deleteAuthorFeed(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetBaseBean<NetRespMessage>>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "delete feed complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.showToast(mContext.getString(R.string.net_work_error));
                        SinaLog.d(TAG + "delete feed" + e.getMessage());
                    }

                    @Override
                    public void onNext(NetBaseBean<NetRespMessage> netRespMessage) {
                        // A reply with non-zero status, or a "success" check that fails, leaves
                        // the view unchanged with no toast. Only a transport or parsing error
                        // shows the network-error message.
                        if (netRespMessage.status == 0) {
                            if (netRespMessage.data instanceof NetRespMessage) {
                                SinaLog.d(TAG + "delete feed success");

                                NetRespMessage message = netRespMessage.data;
                                // The check is a case-sensitive exact match, so "Success" or "ok"
                                // counts as a failure.
                                if (message.msg.equals("success")) {
                                    mView.deleteFeed(feed);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Mirror of pinnedFeed. top=0 clears the pin, and success calls the same mView.pinnedFeed
     * callback.
     */
    @Override
    public void unPinnedFeed(UIBaseFeed feed) {
        Map<String, String> params = new HashMap<>();
        params.put("articleId", String.valueOf(feed.articleId));
        params.put("top", String.valueOf(0));

        setIsPinnedFeed(params, feed);
    }

    /**
     * Shared by pin and unpin. The only difference is the top value already in params, so the view
     * gets one callback, pinnedFeed(feed), for both directions.
     */
    private void setIsPinnedFeed(Map<String, String> params, final UIBaseFeed feed) {
        FeedApi.getService()
                .isPinnedAuthorFeed(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetBaseBean<NetRespMessage>>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "pinned feed complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.showToast(mContext.getString(R.string.net_work_error));
                        SinaLog.d(TAG + "pinned feed" + e.getMessage());
                    }

                    @Override
                    public void onNext(NetBaseBean<NetRespMessage> netRespMessage) {
                        if (netRespMessage.status == 0) {
                            if (netRespMessage.data instanceof NetRespMessage) {
                                SinaLog.d(TAG + "pinned feed success");

                                NetRespMessage message = netRespMessage.data;
                                if (message.msg.equals("success")) {
                                    // The same callback runs for both pin and unpin because the
                                    // request direction is not passed on.
                                    mView.pinnedFeed(feed);
                                }
                            }
                        }
                    }
                });
    }
    /**
     * Fills the labels that depend on the article's review state. It runs after the superclass
     * copy, so date, itemTip, authorFeedType and isTop set here replace whatever the superclass
     * assigned.
     */
    @Override
    protected void copyRespToUIFeed(NetFeed.Feed respFeed, UIBaseFeed uiFeed) {
        super.copyRespToUIFeed(respFeed, uiFeed);

        // Each case formats respFeed.pubDate into a date string resource of its own, so the same
        // timestamp reads differently per tab.
        switch (mNetFeedType) {
            case NetConstant.RespAuthorFeedType.PASSED_ARTICLE:
                uiFeed.date = String.format(mContext.getString(R.string.date_passed), respFeed.pubDate);
                uiFeed.itemTip = String.format(mContext.getString(R.string.passed_read), String.valueOf(respFeed.read));
                uiFeed.authorFeedType = UIConstant.UIAuthorFeedType.PASSED_ARTICLE;
                // Pin state is read only for passed articles. In the other three tabs isTop keeps
                // whatever value it already had.
                uiFeed.isTop = respFeed.top == NetConstant.RespAuthorFeedTop.FEED_TOP;
                break;
            case NetConstant.RespAuthorFeedType.CHECKED_ARTICLE:
                uiFeed.date = String.format(mContext.getString(R.string.date_checked), respFeed.pubDate);
                uiFeed.itemTip = mContext.getString(R.string.checked_checking);
                uiFeed.authorFeedType = UIConstant.UIAuthorFeedType.CHECKED_ARTICLE;
                break;
            case NetConstant.RespAuthorFeedType.DRAFTED_ARTICLE:
                uiFeed.date = String.format(mContext.getString(R.string.date_drafted_save), respFeed.pubDate);
                uiFeed.itemTip = mContext.getString(R.string.article_drafted);
                uiFeed.authorFeedType = UIConstant.UIAuthorFeedType.DRAFTED_ARTICLE;
                break;
            case NetConstant.RespAuthorFeedType.REJECTED_ARTICLE:
                uiFeed.date = String.format(mContext.getString(R.string.date_rejected), respFeed.pubDate);
                // Rejected items show the server's cIntro text as their tip instead of a fixed
                // resource string.
                uiFeed.itemTip = respFeed.cIntro;
                uiFeed.authorFeedType = UIConstant.UIAuthorFeedType.REJECTED_ARTICLE;
                break;
            // mNetFeedType only ever holds one of the four cases above, so this branch is reached
            // only if that assignment changes.
            default:
                throw new IllegalStateException("No Support Type");
        }
    }

    /**
     * Asks the server to publish a draft, then turns the reply into a Boolean with the same
     * status/data/"success" checks used for delete. The view is always told how it ended, with the
     * feed, whether the call succeeded, failed or errored.
     */
    @Override
    public void publishDraftArticle(final UIBaseFeed feed){
        PublishApi.getService()
                .publishDraftArticle(feed.articleId)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetRespMessage>, Boolean>() {
                    @Override
                    public Boolean call(NetBaseBean<NetRespMessage> netRespBean) {
                        // This starts false, so a reply with non-zero status, a missing body or a
                        // msg other than "success" is reported as a failed publish rather than an
                        // error.
                        boolean isPublishSuccess = false;
                        if (netRespBean.status == 0) {
                            if (netRespBean.data instanceof NetRespMessage) {
                                NetRespMessage message = netRespBean.data;
                                if (message.msg.equals("success")) {
                                    isPublishSuccess = true;
                                }
                            }
                        }

                        return isPublishSuccess;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "publish draft article complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d(TAG + "publish draft article error");
                        ToastHelper.showToast(mContext.getString(R.string.net_work_error));
                        // Errors are reported as a failed publish, so the view has only the one
                        // end callback to handle.
                        mView.onPublishDraftArticleEnd(false, feed);
                    }
                    @Override
                    public void onNext(Boolean isSuccess) {
                        SinaLog.d(TAG + "publish draft article success");
                        mView.onPublishDraftArticleEnd(isSuccess, feed);

                        // The global PUBLISH_SUCCESS event goes out only after a real success,
                        // marked as not a draft, so RxBus subscribers outside this feed can react
                        // to the newly published article.
                        if (isSuccess) {
                            PublishGlobalEvent event = new PublishGlobalEvent(PublishGlobalEvent.PublishGlobalEventType.PUBLISH_SUCCESS);
                            event.setIsDraft(false);
                            RxBus.getDefault().sendEvent(event);
                        }
                    }
                });
    }
    /**
     * Loads a draft's full detail, converts it with transferToUIDraftDetail and opens the matching
     * editor. A null detail or an error both call getDraftDetailFailed.
     */
    @Override
    public void getDraftArticle(final UIBaseFeed feed) {
        PublishApi.getService()
                .getDraftDetail(feed.articleId)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetDraftDetail>, UIPublishDetail>() {
                    @Override
                    public UIPublishDetail call(NetBaseBean<NetDraftDetail> netRespBean) {
                        // detail stays null when status is non-zero or data is absent, and onNext
                        // reports that null as a failed detail load.
                        UIPublishDetail detail = null;
                        if (netRespBean.status == 0) {
                            if (netRespBean.data instanceof NetDraftDetail) {
                                NetDraftDetail draftDetail = netRespBean.data;
                                detail = transferToUIDraftDetail(draftDetail);
                            }
                        }

                        return detail;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UIPublishDetail>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "get draft detail complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d(TAG + "get draft detail error");
                        ToastHelper.showToast(mContext.getString(R.string.net_work_error));
                        mView.getDraftDetailFailed();
                    }

                    @Override
                    public void onNext(UIPublishDetail uiPublishDetail) {
                        SinaLog.d(TAG + "get draft detail success");
                        // Null comes from the map step when the server status is non-zero or the
                        // data is absent. Routing it here keeps skipToActivity from dereferencing
                        // null.
                        if (uiPublishDetail == null) {
                            mView.getDraftDetailFailed();
                            return;
                        }
                        // A detail whose articleType is neither 3 nor 4 passes this point but
                        // opens nothing and reports no failure.
                        skipToActivity(uiPublishDetail);
                    }
                });
    }

    /**
     * Maps the user's info to a code 0, 1 or 2 that the view gets through isPublishAvailable. A
     * failed request or an unusable reply gives 1.
     */
    @Override
    public void checkIsPublishAvailable() {
        UserApi.getService()
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetUserInfo>, Integer>() {
                    @Override
                    public Integer call(NetBaseBean<NetUserInfo> respBean) {
                        // 1 is the fallback for a non-zero status or a body that is not
                        // NetUserInfo.
                        Integer integer = 1;

                        if (respBean.status == 0 && respBean.data instanceof  NetUserInfo) {
                            NetUserInfo userInfo = respBean.data;
                            // The sound check comes first, so IS_SHUT_UP gives 0 whatever the
                            // status is. For example, sound IS_SHUT_UP with status 3 still gives
                            // 0.
                            if (userInfo.sound == NetConstant.RespUserInfo.IS_SHUT_UP) {
                                integer = 0;
                            } else if (userInfo.status == 3
                                    || userInfo.status == 0) {
                                // Otherwise status 0 or 3 gives 1 and any other status gives 2.
                                // For example, status 5 with a different sound value gives 2.
                                integer =  1;
                            } else {
                                integer = 2;
                            }
                        }

                        return integer;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d("get check status complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d("get check status error");
                        // A network error is treated the same as the fallback value 1 and shows no
                        // toast.
                        mView.isPublishAvailable(1);
                    }

                    @Override
                    public void onNext(Integer status) {
                        SinaLog.d("get check status success");
                        mView.isPublishAvailable(status);
                    }
                });
    }

    /**
     * Chooses the editor from articleType: 3 opens the photo publisher and 4 opens the video
     * publisher. These are the same two values transferToUIDraftDetail parses media for.
     */
    private void skipToActivity(UIPublishDetail uiPublishDetail) {
        switch (uiPublishDetail.articleType) {
            case 3:
                mView.skipToPublishPhotosActivity(uiPublishDetail);
                break;
            case 4:
                mView.skipToPublishVideoActivity(uiPublishDetail);
                break;
            // Other article types open nothing.
            default:
                break;
        }
    }

    /**
     * Builds a UIPublishDetail from the raw draft. It copies the plain fields, builds the category
     * as either a single node or a child with its parent, and then parses photo or video media
     * from JSON strings depending on articleType.
     */
    private UIPublishDetail transferToUIDraftDetail(NetDraftDetail netDraftDetail) {
        UIPublishDetail uiDetail = new UIPublishDetail();
        uiDetail.articleId = netDraftDetail.articleId;
        uiDetail.articleType = netDraftDetail.articleType;
        uiDetail.title = netDraftDetail.title;
        uiDetail.summary = netDraftDetail.summary;

        UICategory uiCategory;
        // articleCategorySub of 0 means the draft has no sub-category, so one node without a
        // parent carries the top-level name and value.
        if (netDraftDetail.articleCategorySub == 0) {
             uiCategory = new UICategory();
            uiCategory.type = UIConstant.UICategoryType.NO_SUB_PARENT_TYPE;
            uiCategory.parent = null;
            uiCategory.name = netDraftDetail.articleCategoryName;
            uiCategory.value = netDraftDetail.articleCategory;
        } else {
            // With a sub-category, a parent node holds the top-level category and the returned
            // child holds the sub-category. For example, category 7 with sub 12 gives a child of
            // value 12 whose parent has value 7.
            UICategory uiParent = new UICategory();
            uiParent.type = UIConstant.UICategoryType.PARENT_TYPE;
            uiParent.parent = null;
            uiParent.name = netDraftDetail.articleCategoryName;
            uiParent.value = netDraftDetail.articleCategory;

            uiCategory = new UICategory();
            uiCategory.type = UIConstant.UICategoryType.CHILD_TYPE;
            uiCategory.parent = uiParent;
            uiCategory.name = netDraftDetail.articleCategorySubName;
            uiCategory.value = netDraftDetail.articleCategorySub;
        }

        uiDetail.category = uiCategory;

        // Only types 3 and 4 carry media. Other types return with neither publishPics nor video
        // fields set.
        switch (netDraftDetail.articleType) {
            case 3:
                uiDetail.publishPics = parsePhotos(netDraftDetail);
                break;
            case 4:
                parseVideoInfo(uiDetail, netDraftDetail);
                break;
            default:
                break;
        }

        return uiDetail;
    }

    /**
     * Gson target for the draft's videoInfo JSON. Gson matches JSON keys to these field names, so
     * renaming a field stops that key from being read.
     */
    private class Video {
        public long duration;
        public long height;
        public String pic;
        public long size;
        public String url;
        public long width;
    }

    /**
     * Gson target for each element of the photo draft's body array. img is the picture URL and
     * title is its caption.
     */
    private class PhotoAndDesc {
        public String img;
        public String title;
    }

    /**
     * Decodes videoInfo with Gson and copies its values onto the detail. If Gson returns null, for
     * example when videoInfo is null, the video fields keep their defaults.
     */
    private void parseVideoInfo(UIPublishDetail uiDetail, NetDraftDetail netDraftDetail) {
        Gson gson = new Gson();
        Video video = gson.fromJson(netDraftDetail.videoInfo, Video.class);
        // Values absent from the JSON stay at Gson's defaults (0 or null) and are copied as they
        // are.
        if (video != null) {
            uiDetail.videoDuration = video.duration;
            uiDetail.videoSize = video.size;
            uiDetail.videoThumb = video.pic;
            uiDetail.videoUrl = video.url;
            uiDetail.videoWidth = video.width;
            uiDetail.videoHeight = video.height;
        }
    }
    /**
     * Builds the editor's picture list from two JSON strings: idxImg, an array of title-image
     * paths, and body, an array of {img, title} objects. Order follows the body array.
     */
    private List<UIPublishPic> parsePhotos(NetDraftDetail netDraftDetail) {
        List<UIPublishPic> uiPublishPics = new ArrayList();
        JsonParser parser = new JsonParser();
        Gson gson = new Gson();

        // get title pic path
        String titlePicPath = "";
        JsonArray titleArray = parser.parse(netDraftDetail.idxImg).getAsJsonArray();
        // Each iteration overwrites titlePicPath, so with several entries only the last one is
        // used to mark the title picture.
        for (JsonElement titlePic : titleArray) {
            titlePicPath = gson.fromJson(titlePic, String.class);
        }

        // parse body
        JsonArray bodyArray = parser.parse(netDraftDetail.body).getAsJsonArray();
        // Each body element becomes one UIPublishPic, so a body array of three objects gives three
        // pictures in the same order.
        for (JsonElement body : bodyArray) {
            PhotoAndDesc photoAndDesc = gson.fromJson(body, PhotoAndDesc.class);
            UIPublishPic publishPic = new UIPublishPic();

            publishPic.picDescription = photoAndDesc.title;
            publishPic.uploadUrl = photoAndDesc.img;
            // These pictures already live on the server, so uploadUrl and showPath both point at
            // the remote img and the local-file fields below are blanked.
            publishPic.isNetPic = true;
            publishPic.showPath = photoAndDesc.img;

            publishPic.type = "";
            publishPic.isSpecial = false;
            publishPic.path = "";
            publishPic.name = "";
            // -1 is written in place of a measured file size.
            publishPic.size = -1;

            // The match is an exact string comparison with the title path. For example, idxImg
            // ["a.jpg"] with body imgs "a.jpg" and "b.jpg" flags only the first picture. Every
            // picture whose img is equal to the title path is flagged.
            if (photoAndDesc.img.equals(titlePicPath)) {
                publishPic.isTitlePic = true;
            } else {
                publishPic.isTitlePic = false;
            }

            uiPublishPics.add(publishPic);
        }

        return uiPublishPics;
    }
}
