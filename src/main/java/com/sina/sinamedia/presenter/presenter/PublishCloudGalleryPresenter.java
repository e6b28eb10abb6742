/*
 * Pages through the user's cloud gallery and deletes files from it, for a publish screen. Three
 * page counters, one per file type (all, image, video), are shared by onRefresh, onLoadMore and
 * pageBack. A refresh resets its type's counter to 1, a load-more advances it before the request,
 * and a failed load-more steps it back. Each request runs off the main thread, maps the response
 * into UI beans via transferToUIData and getUIFolderInfo, and reports to the view on the main
 * thread. Failures show a toast and give the view null or false.
 */
package com.sina.sinamedia.presenter.presenter;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.remote.api.PublishApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetConstant;
import com.sina.sinamedia.data.remote.api.bean.NetGallery;
import com.sina.sinamedia.data.remote.api.bean.NetRespMessage;
import com.sina.sinamedia.presenter.contract.PublishContract;
import com.sina.sinamedia.ui.author.publish.PublishConstant;
import com.sina.sinamedia.ui.bean.UIGalleries;
import com.sina.sinamedia.ui.bean.UIGallery;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Describe:
 * 加载云相册的Presenter
 */

public class PublishCloudGalleryPresenter extends PublishPresenter {
    private static final String TAG = "PublishCloudGalleryPresenter";
    /**
     * Last page requested for each file type. They start at 0 and are kept apart, so paging one
     * filter never moves another.
     */
    private int mAllPageNum;
    private int mImagePageNum;
    private int mVideoPageNum;


    public PublishCloudGalleryPresenter(PublishContract.View view) {
        super(view);
    }

    @Override
    public void onRefresh(int fileType, int hasFolderInfo) {//刷新指定的类型
        Map<String, String> params = new HashMap<>();
        // A type outside the three known ones sends neither page nor type, only folderInfo.
        switch (fileType) {
            case NetConstant.GalleryFileType.TYPE_ALL:
                // A refresh always restarts at page 1. TYPE_ALL sends no type parameter, so the
                // request covers every file kind.
                mAllPageNum = 1;
                params.put("page", String.valueOf(mAllPageNum));
                break;
            case NetConstant.GalleryFileType.TYPE_IMAGE:
                mImagePageNum = 1;
                params.put("page", String.valueOf(mImagePageNum));
                params.put("type", String.valueOf(NetConstant.GalleryFileType.TYPE_IMAGE));
                break;
            case NetConstant.GalleryFileType.TYPE_VIDEO:
                mVideoPageNum = 1;
                params.put("page", String.valueOf(mVideoPageNum));
                params.put("type", String.valueOf(NetConstant.GalleryFileType.TYPE_VIDEO));
                break;
            default:
                break;
        }
        // Passed through as given; only the refresh request carries folderInfo, load-more does
        // not.
        params.put("folderInfo", String.valueOf(hasFolderInfo));

        PublishApi.getService().getGalleryList(params)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetGallery>, UIGalleries>() {
                    @Override
                    public UIGalleries call(NetBaseBean<NetGallery> respBean) {
                        // A non-zero status or a missing payload maps to null instead of raising
                        // an error.
                        if (respBean.status == 0 && respBean.data instanceof NetGallery) {
                            NetGallery gallery = respBean.data;
                            UIGalleries galleries = new UIGalleries();
                            galleries.uiGalleries = transferToUIData(gallery.list);
                            // The response may carry no folder info; getUIFolderInfo then returns
                            // null, which reaches onUpdateFolderInfo unchanged.
                            galleries.folderInfo = getUIFolderInfo(gallery.folderInfo);
                            return galleries;
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UIGalleries>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "refresh gallery complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d(TAG + "refresh gallery" + e.getMessage());
                        ToastHelper.showToast(mContext.getString(R.string.net_work_error));
                        // On failure the view gets null for the list and no folder info update.
                        mView.onRefreshComplete(null);
                    }

                    @Override
                    public void onNext(UIGalleries uiGalleries) {
                        SinaLog.d(TAG + "refresh gallery success");
                        // The list is delivered before the folder info.
                        mView.onRefreshComplete(uiGalleries.uiGalleries);
                        mView.onUpdateFolderInfo(uiGalleries.folderInfo);
                    }
                });
    }

    @Override
    public void onLoadMore(final int fileType) {
        Map<String, String> params = new HashMap<>();
        switch (fileType) {
            case NetConstant.GalleryFileType.TYPE_ALL:
                // The pre-increment advances the counter before the request, so the first
                // load-more after a refresh asks for page 2. The int fields start at 0, so a
                // load-more with no prior refresh asks for page 1. A failed or rejected load-more
                // steps the counter back, so the next load-more asks for the same page again.
                params.put("page", String.valueOf(++mAllPageNum));
                break;
            case NetConstant.GalleryFileType.TYPE_IMAGE:
                // Same pre-increment as TYPE_ALL: the image counter moves before the request is
                // sent.
                params.put("page", String.valueOf(++mImagePageNum));
                params.put("type", String.valueOf(NetConstant.GalleryFileType.TYPE_IMAGE));
                break;
            case NetConstant.GalleryFileType.TYPE_VIDEO:
                params.put("page", String.valueOf(++mVideoPageNum));
                params.put("type", String.valueOf(NetConstant.GalleryFileType.TYPE_VIDEO));
                break;
            // An unknown type sends an empty parameter map and advances no counter, so pageBack on
            // failure changes nothing either.
            default:
                break;
        }
        
        PublishApi.getService().getGalleryList(params)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetGallery>, List<UIGallery>>() {
                    @Override
                    public List<UIGallery> call(NetBaseBean<NetGallery> netRespBean) {
                        if (netRespBean.status == 0 && netRespBean.data instanceof NetGallery) {
                            NetGallery netGallery = netRespBean.data;
                            List<NetGallery.Gallery> galleries = netGallery.list;
                            return transferToUIData(galleries);
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<UIGallery>>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "load gallery complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d(TAG + "load gallery" + e.getMessage());
                        pageBack(fileType);
                        ToastHelper.showToast(mContext.getString(R.string.net_work_error));
                        mView.onLoadComplete(null);
                    }

                    @Override
                    public void onNext(List<UIGallery> galleries) {
                        // A rejected response arrives here as null rather than through onError, so
                        // the counter is stepped back here as well. The view still receives the
                        // null.
                        if (galleries == null) {
                            pageBack(fileType);
                        }
                        mView.onLoadComplete(galleries);
                    }
                });
    }

    /**
     * Steps back the counter that onLoadMore advanced, so the next load-more asks for the failed
     * page again.
     */
    private void pageBack(int fileType) {
        switch (fileType) {
            case NetConstant.GalleryFileType.TYPE_ALL: mAllPageNum--; break;
            case NetConstant.GalleryFileType.TYPE_IMAGE: mImagePageNum--; break;
            case NetConstant.GalleryFileType.TYPE_VIDEO: mVideoPageNum--; break;
            default: break;
        }
    }

    @Override
    public void deletePhotos(Set<UIGallery> selectedFiles) {
        StringBuilder builder = new StringBuilder();
        for (UIGallery uiGallery : selectedFiles) {
            builder.append(uiGallery.id);
            builder.append(",");
        }
        String ids = builder.toString();

        PublishApi.getService().deleteFilesOfGallery(ids.substring(0, ids.length() - 1))
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetRespMessage>, Boolean>() {
                    @Override
                    public Boolean call(NetBaseBean<NetRespMessage> netRespMessage) {
                        // True only when status is 0, a NetRespMessage is present and its msg is
                        // exactly "success"; every other response gives false.
                        if (netRespMessage.status == 0 && netRespMessage.data instanceof NetRespMessage) {
                            NetRespMessage respMessage = netRespMessage.data;
                            if (respMessage.msg.equals("success")) {
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "delete files complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d(TAG + "load gallery" + e.getMessage());
                        ToastHelper.showToast(mContext.getString(R.string.delete_files_error));
                        // A transport failure reports false, the same result as a rejected delete,
                        // but with a toast as well.
                        mView.onDeleteFilesComplete(false);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        mView.onDeleteFilesComplete(aBoolean);
                    }
                });
    }

    /**
     * Builds one UIGallery per server item in the same order. Each is marked isCloud and takes the
     * remote url as its path.
     */
    private List<UIGallery> transferToUIData(List<NetGallery.Gallery> netGalleries) {
        List<UIGallery> uiGalleries = new ArrayList<>();
        for (NetGallery.Gallery netGallery : netGalleries) {
            UIGallery uiGallery = new UIGallery();
            // Only videos get a duration and a thumb. An item that is neither image nor video
            // keeps fileType's default.
            if (netGallery.type == NetConstant.GalleryFileType.TYPE_IMAGE) {
                uiGallery.fileType = PublishConstant.FileType.FILE_IMAGE;
            } else if (netGallery.type == NetConstant.GalleryFileType.TYPE_VIDEO) {
                uiGallery.fileType = PublishConstant.FileType.FILE_VIDEO;
                uiGallery.duration = netGallery.duration;
                uiGallery.thumb = netGallery.thumb;
            }
            uiGallery.isCloud = true;
            uiGallery.path = netGallery.url;
            uiGallery.id = netGallery.id;
            uiGallery.size = netGallery.size;
            uiGallery.width = netGallery.width;
            uiGallery.height = netGallery.height;

            uiGalleries.add(uiGallery);
        }

        return uiGalleries;
    }

    /**
     * Returns null when the response has no folder info. Otherwise it copies the counts and
     * thumbnails for all files, images and videos.
     */
    private UIGalleries.FolderInfo getUIFolderInfo(NetGallery.FolderInfo netInfo) {
        UIGalleries.FolderInfo info = null;
        if (netInfo != null) {
            // FolderInfo is an inner class of UIGalleries, so it needs an enclosing instance, and
            // a new UIGalleries is created just for that.
            info = (new UIGalleries()).new FolderInfo();
            info.totalCount = netInfo.totalCount;
            info.totalThumb = netInfo.totalThumb;
            info.picCount = netInfo.picCount;
            info.picThumb = netInfo.picThumb;
            info.videoCount = netInfo.videoCount;
            info.videoThumb = netInfo.videoThumb;
        }

        return info;
    }
}
