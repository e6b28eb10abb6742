/*
 * Hosts an H5 page in a WebView and serves the requests that page sends through the hybrid bridge.
 * Each request arrives as a typed param object on EventBus while the fragment is between onStart
 * and onStop. Handlers do native work such as navigation, header and loading changes, account
 * queries, SinaWeibo login, gallery picking, image upload, file download, ajax proxying, email and
 * share. Results go back through handleHybridCallback, which runs Hybrid.callback(...) in the page
 * with a JSON object holding the callback name and a data string. Requests that finish later
 * (login, gallery, modify user info) park their param in a field until an RxBus auth event,
 * onActivityResult or onResume completes them. Navigation settings come from argument keys written
 * by newInstance and skipToH5Page and read by initTitle, initTransition and getUrl.
 */
package com.sina.sinamedia.hybrid.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;

import com.google.gson.JsonObject;
import com.sina.sinamedia.R;
import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.data.remote.api.AjaxApi;
import com.sina.sinamedia.data.remote.api.DownloadApi;
import com.sina.sinamedia.data.remote.api.PublishApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetUploadPicResp;
import com.sina.sinamedia.data.remote.provider.ProgressRequestBody;
import com.sina.sinamedia.data.sp.DebugConfig;
import com.sina.sinamedia.data.sp.H5ModulesOnlineSp;
import com.sina.sinamedia.data.sp.H5ModulesSp;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.data.sp.UserInfoSp;
import com.sina.sinamedia.hybrid.core.HybridConfig;
import com.sina.sinamedia.hybrid.param.HybridParamAccount;
import com.sina.sinamedia.hybrid.param.HybridParamAccountType;
import com.sina.sinamedia.hybrid.param.HybridParamAjax;
import com.sina.sinamedia.hybrid.param.HybridParamAnimation;
import com.sina.sinamedia.hybrid.param.HybridParamBack;
import com.sina.sinamedia.hybrid.param.HybridParamCallback;
import com.sina.sinamedia.hybrid.param.HybridParamDownload;
import com.sina.sinamedia.hybrid.param.HybridParamEmail;
import com.sina.sinamedia.hybrid.param.HybridParamForward;
import com.sina.sinamedia.hybrid.param.HybridParamGallery;
import com.sina.sinamedia.hybrid.param.HybridParamLogin;
import com.sina.sinamedia.hybrid.param.HybridParamShare;
import com.sina.sinamedia.hybrid.param.HybridParamShowHeader;
import com.sina.sinamedia.hybrid.param.HybridParamShowLoading;
import com.sina.sinamedia.hybrid.param.HybridParamSubpage;
import com.sina.sinamedia.hybrid.param.HybridParamUpdateHeader;
import com.sina.sinamedia.hybrid.param.HybridParamUpload;
import com.sina.sinamedia.hybrid.utils.ActivityUtil;
import com.sina.sinamedia.hybrid.widget.NavgationView;
import com.sina.sinamedia.sns.share.ShareHelper;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.author.publish.PublishConstant;
import com.sina.sinamedia.ui.author.publish.activity.PublishLocalGalleryActivity;
import com.sina.sinamedia.ui.bean.UIGallery;
import com.sina.sinamedia.ui.event.AssistantEvent;
import com.sina.sinamedia.ui.event.SinaWeiboAuthEvent;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.file.FileUtils;
import com.sina.sinamedia.utils.other.RxBus;
import com.sina.weibo.sdk.openapi.legacy.ActivityInvokeAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Navigation buttons call back into onClick because this fragment is passed as their listener in
 * initTitle and the header update handler.
 */
public class HybridWebViewFragment extends HybridBaseFragment implements View.OnClickListener {
    private static final String TAG = "HybridWebViewFragment";

    /**
     * Request code passed with the READ_EXTERNAL_STORAGE request; onRequestPermissionsResult
     * matches it to resume the gallery launch, and other codes go to the superclass.
     */
    private static final int PUBLISH_TUJI_PERMISSION = 0x66;

    /**
     * RxBus subscription made in initSinaWeibo; onDestroy unsubscribes and clears it so that auth
     * events stop reaching a destroyed fragment.
     */
    private Subscription mSubscription = null;
    private SinaWeibo mSinaWeibo = null;
    /**
     * Pending login request. It is set only when a login event finds no valid account, and the
     * first matching auth event from RxBus consumes and clears it, so one login request gets at
     * most one answer.
     */
    private HybridParamLogin mHybridParamLogin = null;
    /**
     * Last gallery request, kept so that processMultiPhotosResult (run after the picker returns)
     * can read its callback and skipToGalleryActivity can read its number.
     */
    private HybridParamGallery mHybridParamGallery = null;
    /**
     * Pending modify-user-info request; the next onResume answers it with empty data and then
     * clears it.
     */
    private HybridParamAccount mHybridParamAccount = null;
    /**
     * Callbacks run by onClick for the "left", "right" and "center" tags, and mLeftCallback also
     * decides onBackPressed. For left and right, a header update keeps only the last button of
     * each side, so several buttons on one side share one callback.
     */
    private HybridParamCallback mLeftCallback = null;
    private HybridParamCallback mRightCallback = null;
    private HybridParamCallback mTitleCallback = null;


    public HybridWebViewFragment() {
    }

    public static HybridWebViewFragment newInstance() {
        return new HybridWebViewFragment();
    }

    /**
     * Writes the page url, bottom line and title keys but leaves the navigation key unset, so
     * initTitle shows the header by its default of true; with no animation key, initTransition
     * picks the PUSH pair.
     */
    public static HybridWebViewFragment newInstance(String topage, boolean hasbottomline, String title, boolean hasLeftItem) {
        HybridWebViewFragment hybridWebViewFragment = new HybridWebViewFragment();
        Bundle args = new Bundle();
        args.putString("intent_extra_key_topage", topage);
        args.putBoolean("intent_extra_key_hasbottomline", hasbottomline);
        args.putString("intent_extra_key_title", title);
        args.putBoolean("intent_extra_key_hasleftitem", hasLeftItem);
        hybridWebViewFragment.setArguments(args);
        return hybridWebViewFragment;
    }

    /**
     * Writes the same key set that skipToH5Page puts in an activity bundle but leaves out the
     * bottom line key, which initTitle then reads as false.
     */
    public static HybridWebViewFragment newInstance(String topage, HybridParamAnimation animate, boolean hasnavigation, String title, boolean hasLeftItem) {
        HybridWebViewFragment hybridWebViewFragment = new HybridWebViewFragment();
        Bundle args = new Bundle();
        args.putString("intent_extra_key_topage", topage);
        args.putSerializable("intent_extra_key_animation", animate);
        args.putBoolean("intent_extra_key_hasnavgation", hasnavigation);
        args.putString("intent_extra_key_title", title);
        args.putBoolean("intent_extra_key_hasleftitem", hasLeftItem);
        hybridWebViewFragment.setArguments(args);
        return hybridWebViewFragment;
    }

    @Override
    protected void initViewAndPresenter() {
        super.initViewAndPresenter();

        // initTitle and initTransition read the arguments before loadUrl, so the header and
        // transitions are set before the first page loads; no load happens when the topage
        // argument is empty or absent.
        initSinaWeibo();
        initTitle();
        initTransition();

        if (!TextUtils.isEmpty(getUrl())) {
            loadUrl(getUrl());
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's own request and response codes are handled; any other result,
        // including a cancelled picker, leaves mHybridParamGallery as it was and sends no reply.
        if (requestCode == PublishConstant.MultiPhotosParameters.request && resultCode == PublishConstant.MultiPhotosParameters.response) {
            // resolve multi photo.
            processMultiPhotosResult(data);
        }
    }

    /**
     * Turns the picked images into a JSON array on a computation thread, then on the main thread
     * sends it to the stored gallery request's callback. Nothing is done when no gallery request
     * was recorded.
     */
    private void processMultiPhotosResult(final Intent data) {
        if (mHybridParamGallery != null) {
            Observable.just(data)
                      .subscribeOn(Schedulers.computation())
                      .map(new Func1<Intent, String>() {
                          @Override
                          public String call(Intent data) {
                              String json = null;
                              try {
                                  final JSONArray pathArray = new JSONArray();
                                  // The "select_pics" extra holds the picked items, and entries
                                  // that aren't UIGallery are skipped; for example, two picked
                                  // images give an array of two objects, each with a path and a
                                  // filetype key.
                                  final Parcelable[] selectedPics = data.getParcelableArrayExtra("select_pics");
                                  for (Parcelable parcelable : selectedPics) {
                                      if (parcelable instanceof UIGallery) {
                                          final UIGallery gallery = (UIGallery)parcelable;
                                          JSONObject jsonObject = new JSONObject();
                                          jsonObject.put("path", gallery.path);
                                          jsonObject.put("filetype", gallery.type);

                                          pathArray.put(jsonObject);
                                      }
                                  }
                                  json = pathArray.toString();
                              } catch (Exception e) {
                                  e.printStackTrace();
                              }
                              return json;
                          }
                      })
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Subscriber<String>() {
                          @Override
                          public void onCompleted() {
                              SinaLog.d("processMultiPhotosResult complete");
                          }

                          @Override
                          public void onError(Throwable e) {
                              SinaLog.d("processMultiPhotosResult error");
                          }

                          @Override
                          public void onNext(String s) {
                              HybridParamCallback param = new HybridParamCallback();
                              // The callback name is read when the result arrives, from whichever
                              // gallery request is stored at that moment.
                              param.callback = mHybridParamGallery.callback;
                              param.data = s;

                              handleHybridCallback(param);
                          }
                      });
        }
    }

    private void initTitle() {
        // Defaults matter here: a missing navigation or left-item key means shown, and a missing
        // bottom-line key means hidden.
        boolean hasnavigation = getArguments().getBoolean("intent_extra_key_hasnavgation", true);
        String title = getArguments().getString("intent_extra_key_title");
        boolean hasLeftItem = getArguments().getBoolean("intent_extra_key_hasleftitem", true);
        if (hasnavigation) {
            mNavgationView.setVisibility(View.VISIBLE);
            mTopLine.setVisibility(View.VISIBLE);
            if (hasLeftItem) {
                // The default left button has no JS callback and the tagname "back", so a tap or a
                // back press reaches doBackPressed through handleHybridCallback instead of going
                // to the page.
                mLeftCallback = new HybridParamCallback();
                mLeftCallback.callback = null;
                mLeftCallback.tagname = "back";
                mNavgationView.appendNavgation(NavgationView.Direct.LEFT, "", R.drawable.red_back_icon_selector, this);
            }
            mNavgationView.setTitle(title, "", "", "", null);
        } else {
            mNavgationView.setVisibility(View.GONE);
            mTopLine.setVisibility(View.GONE);
        }
        boolean hasbottomline = getArguments().getBoolean("intent_extra_key_hasbottomline", false);
        if (hasbottomline) {
            mBottomLine.setVisibility(View.VISIBLE);
        } else {
            mBottomLine.setVisibility(View.GONE);
        }
    }

    private void initTransition() {
        // Picks the enter and exit animation pair. An absent value or PUSH gives left in and right
        // out, POP mirrors that, and PRESENT gives top in and bottom out; any other value, such as
        // NONE, sets no transition.
        HybridParamAnimation animate = (HybridParamAnimation)getArguments().getSerializable("intent_extra_key_animation");
        if (animate == null || animate.equals(HybridParamAnimation.PUSH)) {
            setEnterTransition(R.anim.hybrid_left_in);
            setExitTransition(R.anim.hybrid_right_out);
        } else if (animate.equals(HybridParamAnimation.POP)) {
            setEnterTransition(R.anim.hybrid_right_in);
            setExitTransition(R.anim.hybrid_left_out);
        } else if (animate.equals(HybridParamAnimation.PRESENT)) {
            setEnterTransition(R.anim.hybrid_top_in);
            setExitTransition(R.anim.hybrid_bottom_out);
        }
    }

    /**
     * Returns the page url stored under the topage key; being protected, subclasses can override
     * it to supply another page.
     */
    protected String getUrl() {
        return getArguments().getString("intent_extra_key_topage");
    }

    /**
     * Keeps the shared SinaWeibo instance and listens on RxBus on the main thread. Only a
     * SinaWeiboAuthEvent of one of the two handled types answers a pending login; every other
     * object on the bus is ignored.
     */
    private void initSinaWeibo() {
        mSinaWeibo = SinaWeibo.getInstance();

        mSubscription = RxBus.getDefault()
                             .toObservable()
                             .observeOn(AndroidSchedulers.mainThread())
                             .subscribe(new Action1<Object>() {
                                 @Override
                                 public void call(Object o) {
                                     if (o instanceof SinaWeiboAuthEvent) {
                                         SinaWeiboAuthEvent event = (SinaWeiboAuthEvent)o;

                                         switch (event.getEventType()) {
                                             // Auth finished for an author account, so the page is
                                             // told "author".
                                             case SinaWeibo.sAuthIsAuthor:
                                                 if (mHybridParamLogin != null) {
                                                     try {
                                                         JSONObject json = new JSONObject();
                                                         json.put("account", "author");

                                                         HybridParamCallback param = new HybridParamCallback();
                                                         param.callback = mHybridParamLogin.callback;
                                                         param.data = json.toString();

                                                         handleHybridCallback(param);
                                                     } catch (Exception e) {
                                                         e.printStackTrace();
                                                     } finally {
                                                         // Cleared in finally so that neither a later auth
                                                         // event nor a JSON failure can answer the same
                                                         // request twice.
                                                         mHybridParamLogin = null;
                                                     }
                                                 }
                                                 break;
                                             // User info arrived without author status, so the
                                             // page is told "reader".
                                             case SinaWeibo.sAuthGotUserInfo:
                                                 if (mHybridParamLogin != null) {
                                                     try {
                                                         JSONObject json = new JSONObject();
                                                         // it is reader
                                                         json.put("account", "reader");

                                                         HybridParamCallback param = new HybridParamCallback();
                                                         param.callback = mHybridParamLogin.callback;
                                                         param.data = json.toString();

                                                         handleHybridCallback(param);
                                                     } catch (Exception e) {
                                                         e.printStackTrace();
                                                     } finally {
                                                         mHybridParamLogin = null;
                                                     }
                                                 }
                                                 break;
                                         }
                                     }
                                 }
                             });
    }

    @Override
    public void onBackPressed() {
        // main-tab pages have no left item, so no left callback
        if (mLeftCallback != null) {
            // With the default left button this ends in doBackPressed; after a header update it
            // runs the page's last left button callback instead. Without a left callback the
            // WebView only steps back in history, and the activity is never finished here.
            handleHybridCallback(mLeftCallback);
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    /**
     * Steps back in WebView history if it can, otherwise finishes the host activity. This is the
     * final fallback for the back button, for a back message from the page, and for a page that
     * didn't return true to a back callback.
     */
    private void doBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            mActivity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // processModifyUserInfo set this before opening the user info screen; returning resumes
        // the fragment, and the page is told with empty data. Any resume after the request answers
        // it, even one not caused by that screen.
        if (mHybridParamAccount != null && mHybridParamAccount.action.equals(HybridParamAccountType.MODIFYUSERINFO)) {
            HybridParamCallback param = new HybridParamCallback();
            param.callback = mHybridParamAccount.callback;
            param.data = "";

            handleHybridCallback(param);
            mHybridParamAccount = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bridge events reach this fragment only between onStart and onStop; requests posted while
        // it is stopped are not handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops RxBus delivery and drops any pending login request.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mHybridParamLogin = null;
    }

    @Subscribe
    public void onEventMainThread(final HybridParamBack msg) {
        if (msg != null) {
            doBackPressed();
        }
    }

    @Subscribe
    public void onEventMainThread(final HybridParamShowLoading msg) {
        if (msg != null) {
            mProgessbar.setVisibility(msg.display ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe
    public void onEventMainThread(final HybridParamShowHeader msg) {
        if (msg != null) {
            // The header and its top line are toggled together. When animate is set, the slide
            // runs after the visibility change, using top_in to show and top_out to hide.
            mNavgationView.setVisibility(msg.display ? View.VISIBLE : View.GONE);
            mTopLine.setVisibility(msg.display ? View.VISIBLE : View.GONE);

            if (msg.animate) {
                Animation animation = AnimationUtils.loadAnimation(mContext, msg.display ? R.anim.hybrid_top_in : R.anim.hybrid_top_out);
                mNavgationView.startAnimation(animation);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(final HybridParamSubpage hybridParam) {
        // Only the "kandian_assistant/index" module is acted on: open and close are forwarded over
        // RxBus as assistant events, and every other module or action is ignored.
        if ("kandian_assistant/index".equals(hybridParam.module)) {
            if ("open".equals(hybridParam.action)) {
                RxBus.getDefault().sendEvent(new AssistantEvent(AssistantEvent.AssistantEventType.SHOW_SUB_PAGE));
            } else if ("close".equals(hybridParam.action)) {
                RxBus.getDefault().sendEvent(new AssistantEvent(AssistantEvent.AssistantEventType.HIDE_SUB_PAGE));
            }
        }
    }

    @Subscribe
    public void onEventMainThread(final HybridParamForward hybridParam) {
        switch (hybridParam.type) {
            case NATIVE:
                final Uri uri = Uri.parse("hybrid://" + hybridParam.topage);
                final Intent intent = new Intent("com.sina.sinamedia." + uri.getHost());
                final Set<String> params = uri.getQueryParameterNames();
                if (params != null && !params.isEmpty()) {
                    for (String key : params) {
                        intent.putExtra(key, uri.getQueryParameter(key));
                    }
                }
                ActivityUtil.toActivity(mWebView.getContext(), intent, hybridParam.animate);
                break;
            case H5:
                // H5 with the NONE animation reuses this WebView; any other animation opens a new
                // HybridWebViewActivity through skipToH5Page.
                if (HybridParamAnimation.NONE.equals(hybridParam.animate)) {
                    // load the url in current view directly.
                    mWebView.loadUrl(hybridParam.topage);
                } else {
                    skipToH5Page(hybridParam);
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(final HybridParamAccount hybridParam) {
        // Dispatches on the account action; unlisted actions are ignored and get no callback.
        switch (hybridParam.action) {
            case LOGINSTATE:
                processLoginState(hybridParam);
                break;
            case WEIBOINFO:
                processWeiboUid(hybridParam);
                break;
            case MODIFYUSERINFO:
                processModifyUserInfo(hybridParam);
                break;
            default:
                break;
        }
    }

    /**
     * Replies at once with the uid, nickname and avatar read from the shared SinaWeibo instance at
     * call time.
     */
    private void processWeiboUid(final HybridParamAccount hybridParamAccount) {
        try {
            JSONObject json = new JSONObject();
            json.put("weiboUid", SinaWeibo.getInstance().getUserId());
            json.put("nickName", SinaWeibo.getInstance().getNickName());
            json.put("avatar", SinaWeibo.getInstance().getPortrait());

            HybridParamCallback param = new HybridParamCallback();
            param.callback = hybridParamAccount.callback;
            param.data = json.toString();

            handleHybridCallback(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answered later: the request is stored, the external user info screen opens for the current
     * uid, and onResume sends the reply.
     */
    private void processModifyUserInfo(final HybridParamAccount hybridParamAccount) {
        mHybridParamAccount = hybridParamAccount;
        ActivityInvokeAPI.openUserInfoByUid(mActivity, mSinaWeibo.getUserId());
    }

    /**
     * Replies "author" or "reader" when the SinaWeibo account is valid, chosen by the isAuthor
     * flag in UserInfoSp, and "none" otherwise. For example, a valid account whose isAuthor flag
     * is false yields {"account":"reader"}.
     */
    private void processLoginState(final HybridParamAccount hybridParamAccount) {
        try {
            JSONObject json = new JSONObject();
            if (mSinaWeibo.isAccountValid()) {
                final UserInfoSp userInfoSp = SpManager.getInstance().getSpInstance(UserInfoSp.class);
                if (userInfoSp.getIsAuthor()) {
                    json.put("account", "author");
                } else {
                    json.put("account", "reader");
                }
            } else {
                json.put("account", "none");
            }

            HybridParamCallback param = new HybridParamCallback();
            param.callback = hybridParamAccount.callback;
            param.data = json.toString();

            handleHybridCallback(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventMainThread(final HybridParamLogin hybridParam) {
        // When the account is already valid nothing is sent back. Otherwise the request waits in
        // mHybridParamLogin for the RxBus auth event that authorise leads to, and a second login
        // request before then replaces the first.
        if (!mSinaWeibo.isAccountValid()) {
            mHybridParamLogin = hybridParam;
            mSinaWeibo.authorise(mActivity);
        }
    }

    private void skipToH5Page(final HybridParamForward forward) {
        final H5ModulesSp h5ModulesSp = SpManager.getInstance().getSpInstance(H5ModulesSp.class);
        final H5ModulesOnlineSp h5ModulesOnlineSp = SpManager.getInstance().getSpInstance(H5ModulesOnlineSp.class);

        String url = null;
        final String onlineUrl = h5ModulesOnlineSp.getH5ModuleOnlineUrl(forward.topage);
        // check online.
        if (DebugConfig.getInstance().isH5Online() && !TextUtils.isEmpty(onlineUrl)) {
            url = onlineUrl;
        } else {
            // check local H5
            final String version = h5ModulesSp.getH5ModuleVersion(forward.topage);
            if (!TextUtils.isEmpty(version)) {
                url = "file:" + SinaMediaApplication.getAppContext().getFilesDir().getAbsolutePath() + "/h5modules/"
                        + forward.topage + "/index.html";
            } else {
                // use the built-in H5
                url = "file:///android_asset/h5modules/" + forward.topage + "/index.html";
            }
        }

        // Uses the same argument keys this fragment reads in initTitle, initTransition and getUrl;
        // the bottom line key is not set, so it reads as hidden.
        final Bundle bundle = new Bundle();
        bundle.putString("intent_extra_key_topage", url);
        bundle.putSerializable("intent_extra_key_animation", forward.animate);
        bundle.putBoolean("intent_extra_key_hasnavgation", forward.hasnavgation);
        bundle.putString("intent_extra_key_title", forward.title);
        bundle.putBoolean("intent_extra_key_hasleftitem", forward.hasLeftItem);

        ActivityUtil.toSimpleActivity(mWebView.getContext(), HybridWebViewActivity.class, forward.animate, bundle);
    }

    @Subscribe
    public void onEventMainThread(final HybridParamUpload hybridParam) {
        // An empty path sends nothing. JPEG and PNG go to uploadPic, while MP4 and any other type
        // are accepted with no action and no reply.
        if (!TextUtils.isEmpty(hybridParam.path)) {
            switch (hybridParam.mimeType) {
                case "image/jpeg":
                case "image/png":
                    uploadPic(hybridParam.path, hybridParam.mimeType, hybridParam.callback);
                    break;
                case "video/mp4":
                    break;
            }
        }
    }

    private void uploadPic(final String path, final String mimeType, final String callBack) {
        // create part
        final File file = new File(path);
        final ProgressRequestBody requestBody = ProgressRequestBody.createImage(MediaType.parse(mimeType), file, null);
        // The image is sent in a multipart form field named "img" under the file's own name.
        final MultipartBody.Part picBody = MultipartBody.Part.createFormData("img", file.getName(), requestBody);

        PublishApi.getService()
                  .uploadPic(picBody)
                  .map(new Func1<NetBaseBean<NetUploadPicResp>, String>() {
                      @Override
                      public String call(NetBaseBean<NetUploadPicResp> netRespBean) {
                          String url = null;
                          // Status 0 with a NetUploadPicResp body yields its large url. Any other
                          // status or body yields null, which onNext still sends as {} because
                          // JSONObject drops a key whose value is null.
                          if (netRespBean.status == 0) {
                              // resolve the result.
                              if (netRespBean.data instanceof NetUploadPicResp) {
                                  NetUploadPicResp uploadPicResp = netRespBean.data;
                                  url = uploadPicResp.large;
                              }
                          }

                          return url;
                      }
                  })
                  .subscribeOn(Schedulers.computation())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Subscriber<String>() {
                      @Override
                      public void onCompleted() {
                          SinaLog.d("HybridWebViewFragment" + "upload single pic complete");
                      }

                      @Override
                      public void onError(Throwable e) {
                          SinaLog.d("HybridWebViewFragment" + "upload single pic error");

                          // triggle the error.
                          HybridParamCallback param = new HybridParamCallback();
                          param.callback = callBack;
                          param.data = null;
                          handleHybridCallback(param);
                      }

                      @Override
                      public void onNext(String path) {
                          SinaLog.d("HybridWebViewFragment" + "upload single pic success");

                          try {
                              JSONObject jsonObject = new JSONObject();
                              jsonObject.put("path", path);

                              HybridParamCallback param = new HybridParamCallback();
                              param.callback = callBack;
                              param.data = jsonObject.toString();
                              handleHybridCallback(param);
                          } catch (Exception e) {
                              e.printStackTrace();
                          }
                      }
                  });
    }

    @Subscribe
    public void onEventMainThread(final HybridParamDownload hybridParam) {
        // An empty url starts no request and sends no reply.
        if (!TextUtils.isEmpty(hybridParam.url)) {
            DownloadApi.getService()
                       .downloadFileByRx(hybridParam.url)
                       .map(new Func1<Response<ResponseBody>, String>() {
                           @Override
                           public String call(Response<ResponseBody> responseResponse) {
                               String path = null;
                               if (responseResponse.isSuccessful()) {
                                   // "." under the download directory canonicalizes to the
                                   // directory itself, which gives the base for the containment
                                   // test.
                                   final File downloadDir = new File(FileUtils.getDownloadDirectory(), ".");
                                   final File filePath = new File(FileUtils.getDownloadDirectory(), hybridParam.name);
                                   // The file is written only when the target named by the page
                                   // stays inside the download directory; a name like "../x.pdf"
                                   // resolves to the parent directory, fails the test and yields
                                   // null.
                                   if (isInsideDirectory(downloadDir, filePath)) {
                                       final boolean completed = FileUtils.writeResponseBodyToDisk(responseResponse.body(), filePath);
                                       if (completed) {
                                           // The path is reported only when the whole body was
                                           // written; a failed response, a rejected name or an
                                           // incomplete write all give null.
                                           path = filePath.getAbsolutePath();
                                       }
                                   }
                               }

                               return path;
                           }
                       })
                       .subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(new Subscriber<String>() {
                           @Override
                           public void onCompleted() {
                               SinaLog.d("download file complete");
                           }

                           @Override
                           public void onError(Throwable e) {
                               SinaLog.d("download file error");
                           }

                           @Override
                           public void onNext(String path) {
                               // A null path, like an error, sends no callback, so the page hears
                               // only about a successful download.
                               if (!TextUtils.isEmpty(path)) {
                                   try {
                                       JSONObject jsonObject = new JSONObject();
                                       jsonObject.put("path", path);

                                       HybridParamCallback param = new HybridParamCallback();
                                       param.data = jsonObject.toString();
                                       param.callback = hybridParam.callback;
                                       handleHybridCallback(param);
                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }
                               }
                           }
                       });
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symlinks, and requires the file path to
     * start with the directory path plus a separator; the separator keeps "/data/dl" from matching
     * "/data/dl2/a". An IOException while canonicalizing counts as outside.
     */
    private static boolean isInsideDirectory(final File dir, final File file) {
        try {
            final String dirPath = dir.getCanonicalPath();
            final String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Subscribe
    public void onEventMainThread(final HybridParamEmail hybridParam) {
        // The subject falls back to the app name when the page gives no title; otherwise the title
        // is put into the share_mail_title_format string.
        String title;
        if (TextUtils.isEmpty(hybridParam.title)) {
            title = getString(R.string.app_name);
        } else {
            title = String.format(getString(R.string.share_mail_title_format), hybridParam.title);
        }

        // SENDTO takes its recipient from the page's uri, for example a mailto: uri, and the body
        // goes in EXTRA_TEXT. No reply is sent to the page.
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse(hybridParam.uri));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        emailIntent.putExtra(Intent.EXTRA_TEXT, hybridParam.body);
        startActivity(emailIntent);
    }

    @Subscribe
    public void onEventMainThread(final HybridParamShare hybridParam) {
        // Only EMAIL and WECHAT are handled, and neither sends a callback.
        switch (hybridParam.shareType) {
            case EMAIL:
                shareFileByEmail(hybridParam);
                break;
            case WECHAT:
                ShareHelper.shareFileByWeChat(mContext, hybridParam.path, hybridParam.title, false);
                break;
        }
    }

    private void shareFileByEmail(final HybridParamShare hybridParamShare) {
        try {
            String title;
            if (TextUtils.isEmpty(hybridParamShare.title)) {
                title = getString(R.string.app_name);
            } else {
                title = String.format(getString(R.string.share_mail_title_format), hybridParamShare.title);
            }

            // Sends the file at path as a PDF attachment through a chooser titled with
            // send_confirmation; any exception is caught and only printed.
            final Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("application/pdf");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(hybridParamShare.path)));
            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_confirmation, hybridParamShare.title)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventMainThread(final HybridParamGallery hybridParam) {
        // Requests without a callback name are ignored, since there would be no way to return the
        // result.
        if (!TextUtils.isEmpty(hybridParam.callback)) {
            mHybridParamGallery = hybridParam;

            skipToGalleryActivity();
        }
    }

    private void skipToGalleryActivity() {
        String permission = android.Manifest.permission.READ_EXTERNAL_STORAGE;
        // READ_EXTERNAL_STORAGE is checked only from JELLY_BEAN up. When it is missing, permission
        // is requested and onRequestPermissionsResult calls back here once it is granted;
        // otherwise the picker starts for result with the request code onActivityResult checks,
        // passing mHybridParamGallery.number twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(permission, getString(R.string.mis_permission_rationale), PUBLISH_TUJI_PERMISSION);
        } else {
            PublishLocalGalleryActivity.startActivityForResult(this, mContext, "HybridWebViewFragment",
                                                               PublishConstant.MultiPhotosParameters.request, mHybridParamGallery.number, mHybridParamGallery.number, 1, false);
        }
    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the system says a rationale should be shown, a dialog explains first and only its
        // OK button asks; cancel ends the flow with no reply to the page.
        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
            new AlertDialog.Builder(mActivity).setTitle(R.string.mis_permission_dialog_title)
                                              .setMessage(rationale)
                                              .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                                                  @Override
                                                  public void onClick(DialogInterface dialog, int which) {
                                                      // The fragment's own requestPermissions is used, so
                                                      // the result arrives in this fragment's
                                                      // onRequestPermissionsResult.
                                                      requestPermissions(new String[]{permission}, requestCode);
                                                  }
                                              })
                                              .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                                              .create()
                                              .show();
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PUBLISH_TUJI_PERMISSION:
                // The gallery launch is retried only on grant; a denial or an empty result array
                // ends it with no reply to the page.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    skipToGalleryActivity();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(final HybridParamAjax msg) {
        // An empty url sends nothing.
        if (!TextUtils.isEmpty(msg.url)) {
            final Uri uri = Uri.parse(msg.url);
            // The service is built from the uri, whose query parameters become the request
            // parameters; msg.param is applied after them, so it wins on duplicate keys. For
            // example, a url query "a=1&b=2" with param {a:"3"} sends a=3 and b=2.
            AjaxApi.AjaxService ajaxService = AjaxApi.getService(uri);

            final Set<String> params = uri.getQueryParameterNames();
            HashMap<String, String> parameters = new HashMap<>();
            if (params != null && !params.isEmpty()) {
                for (String key : params) {
                    parameters.put(key, uri.getQueryParameter(key));
                }
            }

            if (msg.param != null) {
                parameters.putAll(msg.param);
            }

            // A missing path becomes "" for GET and POST, while SETTLEDPOST takes no path. Any
            // other tagname leaves observable null, and nothing is sent.
            final String path = TextUtils.isEmpty(msg.path) ? "" : msg.path;
            Observable<Response<JsonObject>> observable = null;

            switch (msg.tagname) {
                case GET:
                    observable = ajaxService.get(path, parameters);
                    break;
                case SETTLEDPOST:
                    observable = ajaxService.settledPost(parameters);
                    break;
                case POST:
                    observable = ajaxService.post(path, parameters);
                    break;
                default:
                    break;
            }

            if (observable != null) {
                observable.subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(new Observer<Response<JsonObject>>() {
                              @Override
                              public void onCompleted() {
                                  Log.d(TAG, "HybridParamAjax completed");
                              }

                              @Override
                              public void onError(Throwable e) {
                                  Log.d(TAG, "HybridParamAjax Error");
                              }

                              @Override
                              public void onNext(Response<JsonObject> jsonObjectResponse) {
                                  // Only a response reaches the page, since errors are just
                                  // logged. A response without a body sends null data, so the page
                                  // gets the callback without a data key.
                                  if (!TextUtils.isEmpty(msg.callback)) {
                                      HybridParamCallback param = new HybridParamCallback();
                                      param.callback = msg.callback;
                                      param.data = jsonObjectResponse.body() != null ? jsonObjectResponse.body().toString() : null;

                                      handleHybridCallback(param);
                                  }
                              }
                          });
            }
        }
    }

    @Subscribe
    public void onEventMainThread(final HybridParamUpdateHeader msg) {
        // The id must equal this WebView's hashCode, so among several open hybrid pages only the
        // one named by the update changes its header.
        if (msg != null && msg.id == mWebView.hashCode()) {
            // clean the current navgation.
            mNavgationView.cleanNavgation();
            // add left navgation.
            final ArrayList<HybridParamUpdateHeader.NavgationButtonParam> left = msg.left;
            // Each left button replaces mLeftCallback, so after the loop it holds the last one,
            // which onClick and onBackPressed then run. An empty list keeps the previous
            // mLeftCallback even though its button was cleared.
            if (left != null && !left.isEmpty()) {
                final int size = left.size();
                for (int pos = 0; pos < size; pos++) {
                    final HybridParamUpdateHeader.NavgationButtonParam param = left.get(pos);
                    mLeftCallback = param;
                    // Without an explicit icon, the tagname is mapped to a built-in drawable by
                    // HybridConfig.IconMapping; otherwise the icon string is passed as given.
                    if (TextUtils.isEmpty(param.icon)) {
                        mNavgationView.appendNavgation(NavgationView.Direct.LEFT, param.value, HybridConfig.IconMapping.mapping(param.tagname), this);
                    } else {
                        mNavgationView.appendNavgation(NavgationView.Direct.LEFT, param.value, param.icon, this);
                    }
                }
            }
            // add right navgation.
            final ArrayList<HybridParamUpdateHeader.NavgationButtonParam> right = msg.right;
            if (right != null && !right.isEmpty()) {
                final int size = right.size();
                for (int pos = 0; pos < size; pos++) {
                    final HybridParamUpdateHeader.NavgationButtonParam param = right.get(pos);
                    // Right buttons follow the same rule, and mRightCallback keeps the last one.
                    mRightCallback = param;
                    if (TextUtils.isEmpty(param.icon)) {
                        mNavgationView.appendNavgation(NavgationView.Direct.RIGHT, param.value, HybridConfig.IconMapping.mapping(param.tagname), this);
                    } else {
                        mNavgationView.appendNavgation(NavgationView.Direct.RIGHT, param.value, param.icon, this);
                    }
                }
            }

            final HybridParamUpdateHeader.NavgationTitleParam title = msg.title;
            // The title param becomes the "center" callback, with this fragment passed as the
            // listener.
            mTitleCallback = title;
            mNavgationView.setTitle(title.title, title.subtitle, title.lefticon, title.righticon, this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a String reach the switch: "left", "right" and "center" map to
        // the stored callbacks, and other tags do nothing.
        if (v.getTag() instanceof String) {
            final String tag = (String)v.getTag();
            switch (tag) {
                case "left":
                    handleHybridCallback(mLeftCallback);
                    break;
                case "right":
                    handleHybridCallback(mRightCallback);
                    break;
                case "center":
                    handleHybridCallback(mTitleCallback);
                    break;
            }
        }
    }

    /**
     * Does nothing once the fragment is destroyed. With a callback name it builds
     * Hybrid.callback({...}) from H5RequestEntity; from KITKAT, evaluateJavascript returns the JS
     * result, so a "back" button whose handler doesn't return true falls back to doBackPressed.
     * Before KITKAT, loadUrl returns no result and so has no fallback. Without a callback name,
     * the "back" and "finish" tagnames act natively, and other tagnames do nothing.
     */
    private void handleHybridCallback(final HybridParamCallback param) {
        if (!isDestroyed()) {
            if (!TextUtils.isEmpty(param.callback)) {
                final String js = "Hybrid.callback(" + new H5RequestEntity(param.callback, param.data).toString() + ")";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mWebView.evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String result) {
                            // evaluateJavascript reports the result JSON-encoded, so true arrives
                            // as "true"; an undefined or false result lets native back run.
                            if (!"true".equals(result) && "back".equals(param.tagname)) {
                                doBackPressed();
                            }
                        }
                    });
                } else {
                    mWebView.loadUrl("javascript:Hybrid.callback(" + new H5RequestEntity(param.callback, param
                            .data).toString() + ")");
                }
            } else if ("back".equals(param.tagname)) {
                doBackPressed();
            } else if ("finish".equals(param.tagname)) {
                mActivity.finish();
            }
        }
    }

    /**
     * Serializes callback and data into a JSON object for the JS side, with data kept as a string
     * the page must parse. For example, callback "cb1" with data {"path":"/a.jpg"} becomes
     * {"callback":"cb1","data":"{\"path\":\"/a.jpg\"}"}, and null data removes the data key.
     */
    public static final class H5RequestEntity {
        public String data;
        public String callback;

        public H5RequestEntity(String callback, String data) {
            this.data = data;
            this.callback = callback;
        }

        @Override
        public String toString() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("callback", callback);
                jsonObject.put("data", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject.toString();
        }
    }
}
