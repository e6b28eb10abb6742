/*
 * Bridges the React Native article page to native features through one promise-taking method,
 * jsInvokeApp. It dispatches on an event-name string to sharing, navigation, login, image preview,
 * URL signing, subscription sync and video playback. Screens open from the activity supplied by
 * the NativePackage, and the handlers that open one skip it when that activity is null.
 * Native-to-JS traffic goes out through sendEvent as device events. initialize subscribes to RxBus
 * to forward Weibo login and subscription changes, and onHostDestroy ends that subscription; it is
 * reached because the constructor registers this module as a lifecycle listener.
 */
package com.sina.sinamedia.rnbridge.article;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sina.sinamedia.data.local.MediaDataManager;
import com.sina.sinamedia.data.remote.provider.SinaHttpUtil;
import com.sina.sinamedia.data.sp.PreviewPicsSp;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.sima.SimaManager;
import com.sina.sinamedia.sns.share.ShareOptionManager;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.author.article.activity.ArticleRNActivity;
import com.sina.sinamedia.ui.author.publish.activity.sub.PublishPreviewCloudPicActivity;
import com.sina.sinamedia.ui.bean.UIPreviewPic;
import com.sina.sinamedia.ui.common.FullScreenVideoActivity;
import com.sina.sinamedia.ui.common.comment.ArticleCommentActivity;
import com.sina.sinamedia.ui.common.comment.CommentActivity;
import com.sina.sinamedia.ui.event.SinaMediaSubscribeEvent;
import com.sina.sinamedia.ui.event.SinaUpdateSubscribeDetailEvent;
import com.sina.sinamedia.ui.event.SinaWeiboAuthEvent;
import com.sina.sinamedia.ui.reader.subscribe.SubscribeDetailActivity;
import com.sina.sinamedia.ui.reader.subscribe.SubscribeListActivity;
import com.sina.sinamedia.utils.file.TextUtils;
import com.sina.sinamedia.utils.other.CommonUtil;
import com.sina.sinamedia.utils.other.RxBus;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.sina.sinamedia.video.SinaMediaVideoInfo;
import com.sina.sinamedia.widget.SinaSharePopupWindow;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 媒体相关事件模块
 */
public class SMReactEventManager extends ReactContextBaseJavaModule implements LifecycleEventListener {

  /**
   * Names that JS passes as callEvent to jsInvokeApp; dispatch compares them with equals, so they
   * must match the JS strings exactly.
   */
  private static final String RN_EVENT_BackToList = "RN_EVENT_BackToList";
  private static final String RN_EVENT_ShareList = "RN_EVENT_ShareList";
  private static final String RN_EVENT_ShareWeibo = "RN_EVENT_ShareWeibo";
  private static final String RN_EVENT_ShareWeChat = "RN_EVENT_ShareWeChat";
  private static final String RN_EVENT_ShareWeChatTimeLine = "RN_EVENT_ShareWeChatTimeLine";

  private static final String RN_EVENT_GoToAuthor = "RN_EVENT_GoToAuthor";
  private static final String RN_EVENT_GoToArticle = "RN_EVENT_GoToArticle";
  private static final String RN_EVENT_MoreAuthors = "RN_EVENT_MoreAuthors";
  private static final String RN_EVENT_MoreComments = "RN_EVENT_MoreComments";
  private static final String RN_EVENT_ReplyComment = "RN_EVENT_ReplyComment";

  //登陆成功
  private static final String RN_EVENT_LoginSuccess = "RN_EVENT_LoginSuccess";
  private static final String RN_EVENT_ImagePreview = "RN_EVENT_ImagePreview";
  private static final String RN_EVENT_UserInfo = "RN_EVENT_UserInfo";
  private static final String RN_EVENT_OpenLoginWin = "RN_EVENT_OpenLoginWin";
  private static final String RN_EVENT_UrlEncrypt = "RN_EVENT_UrlEncrypt";
  /**
   * Used in both directions: received from JS to sync subscription state, and emitted to JS when a
   * SinaMediaSubscribeEvent arrives on RxBus.
   */
  private static final String RN_EVENT_SubscribeChange = "RN_EVENT_SubscribeChange";
  private static final String RN_EVENT_PlayVideo = "RN_EVENT_PlayVideo";

  /**
   * Supplies the activity hosting the React view; handlers that open screens or windows read it at
   * call time and skip that step when it is null.
   */
  private NativePackage mReactPackage;
  /**
   * Holds the RxBus subscription made in initialize so that onHostDestroy can cancel it.
   */
  private CompositeSubscription mSubscriptions;


  public SMReactEventManager(ReactApplicationContext reactContext, NativePackage reactPackage) {
    super(reactContext);
    mReactPackage = reactPackage;
    mSubscriptions = new CompositeSubscription();
    // Needed for onHostDestroy to be called; without it the RxBus subscription would outlive the
    // host.
    reactContext.addLifecycleEventListener(this);
  }

  @Override
  public String getName() {
    return "SMReactEventManager";
  }

  private void goBack() {
    Activity attachActivity = mReactPackage.getAttachActivity();
    if (attachActivity != null) {
      attachActivity.finish();
    }
  }

  /**
   * 分享
   */
  public void startShare(ReadableMap readableMap) {
    // Not a @ReactMethod, so JS reaches it only via RN_EVENT_ShareList in jsInvokeApp; it shows
    // the share popup anchored to the activity's decor view.
    String link = readableMap.getString("link");
    String pic = readableMap.getString("pic");
    String title = readableMap.getString("title");
    String intro = readableMap.getString("intro");
    Activity attachActivity = mReactPackage.getAttachActivity();
    if (attachActivity != null) {
      SinaSharePopupWindow sharePopupWindow = new SinaSharePopupWindow(attachActivity);
      sharePopupWindow.setTitle(title);
      sharePopupWindow.setLink(link);
      // An empty or blank intro falls back to the title, e.g. intro " " makes the popup's
      // description the article title.
      if (TextUtils.isEmptyOrBlank(intro)) {
        sharePopupWindow.setIntro(title);
      } else {
        sharePopupWindow.setIntro(intro);
      }
      sharePopupWindow.setPicUrl(pic);
      sharePopupWindow.show(attachActivity.getWindow().getDecorView());
    }
  }

  /**
   * Shares straight to one channel, chosen by the same event name jsInvokeApp matched, with the
   * same intro-to-title fallback as startShare. Any other name builds the ShareOptionManager but
   * shares nothing.
   */
  private void goShare(String callEvent, ReadableMap readableMap) {
    Activity attachActivity = mReactPackage.getAttachActivity();
    if (attachActivity != null) {
      ShareOptionManager sm = new ShareOptionManager(attachActivity);
      String link = readableMap.getString("link");
      String pic = readableMap.getString("pic");
      String title = readableMap.getString("title");
      String intro = readableMap.getString("intro");
      sm.setLink(link);
      sm.setPicUrl(pic);
      sm.setTitle(title);
      if (TextUtils.isEmptyOrBlank(intro)) {
        sm.setIntro(title);
      } else {
        sm.setIntro(intro);
      }
      if (RN_EVENT_ShareWeibo.equals(callEvent)) {
        sm.shareToWeibo();
      } else if (RN_EVENT_ShareWeChat.equals(callEvent)) {
        sm.shareToWechat();
      } else if (RN_EVENT_ShareWeChatTimeLine.equals(callEvent)) {
        sm.shareToWechatCircle();
      }
    }
  }

  /**
   * 跳转作者
   */
  public void startAuthorArticle(ReadableMap readableMap) {
    // The map keys differ from the local names: "name" becomes the title, "intro" the description
    // and "iconUrl" the image passed to SubscribeDetailActivity.
    String title = readableMap.getString("name");
    String describe = readableMap.getString("intro");
    String imgUrl = readableMap.getString("iconUrl");
    String uid = readableMap.getString("uid");
    boolean isSubscribe = readableMap.getBoolean("isSubscribed");
    Context context = mReactPackage.getAttachActivity();
    if (context != null) {
      SubscribeDetailActivity.startActivity(context, title, describe, imgUrl, uid, isSubscribe);
    }
  }

  /**
   * 跳转文章详情
   */
  public void startArticle(ReadableMap readableMap) {
    Activity activity = mReactPackage.getAttachActivity();
    if (activity != null) {
      String articleId = readableMap.getString("articleId");
      String articleType = readableMap.getString("type");
      // A switch on a null type throws NullPointerException; types other than the two cases skip
      // the analytics event but still open ArticleRNActivity.
      switch (articleType) {
        case "MainArticle":
          // Both cases send the same click event and differ only in article_type: "mp" for
          // MainArticle and "video" for VideoArticle.
          SimaManager.getInstance().sendSimaCustomEvent("cl_entry_article", "CLICK",
              "related_commendation", "",
              "article_type", "mp");
          break;
        case "VideoArticle":
          SimaManager.getInstance().sendSimaCustomEvent("cl_entry_article", "CLICK",
              "related_commendation", "",
              "article_type", "video");
          break;
      }
      ArticleRNActivity.startActivity(activity, articleId, articleType);
    }
  }

  /**
   * 跳转订阅号列表
   */
  private void startSubscribeList() {
    Activity activity = mReactPackage.getAttachActivity();
    if (activity != null) {
      SubscribeListActivity.startActivity(activity);
    }
  }

  /**
   * 跳转评论列表
   */
  public void startCommentList(ReadableMap readableMap) {
    Activity activity = mReactPackage.getAttachActivity();
    if (activity != null) {
      SinaWeibo sw = SinaWeibo.getInstance();
      // Without a valid Weibo account the login flow starts instead, and this call does not open
      // the comment list.
      if (!sw.isAccountValid()) {
        CommonUtil.commonWeiboAuthProcess(activity);
      } else {
        String commentId = readableMap.getString("commentId");
        boolean isCommentable = readableMap.getBoolean("isCommentable");
        ArticleCommentActivity.startActivity(activity, commentId, isCommentable);
      }
    }
  }

  //微博授权登录
  public void userLogin() {
    // When already logged in, answers at once with RN_EVENT_LoginSuccess. Otherwise it starts
    // authorization, and the same event comes later from the SinaWeiboAuthEvent handler in
    // initialize once the account is valid.
    SinaWeibo sw = SinaWeibo.getInstance();
    if (!sw.isAccountValid()) {
      Activity activity = mReactPackage.getAttachActivity();
      if (activity != null) {
        CommonUtil.commonWeiboAuthProcess(activity);
      }
    } else {
      //已经登录了
      String uid = sw.getUserId();
      WritableMap params = new WritableNativeMap();
      params.putString("uid", uid);
      sendEvent(RN_EVENT_LoginSuccess, params);
    }
  }

  /**
   * 图片预览
   */
  private void startImagePreview(ReadableMap readableMap) {

    Gson gson = new Gson();
    JsonParser parser = new JsonParser();
    // "imageUrl" holds a JSON array string of objects whose "pic" field is the picture URL; a
    // non-array string makes getAsJsonArray throw.
    JsonArray array = parser.parse(readableMap.getString("imageUrl")).getAsJsonArray();
    ArrayList<UIPreviewPic> pics = new ArrayList<UIPreviewPic>();
    for (JsonElement obj : array) {
      Image bean = gson.fromJson(obj, Image.class);
      UIPreviewPic pic = new UIPreviewPic();
      pic.path = bean.pic;
      pic.isNetPic = true;
      // The type is judged only by suffix, e.g. "a.gif" is a GIF but "a.GIF" or "a.gif?x=1" is
      // not. A missing "pic" leaves path null and throws here.
      if (pic.path.endsWith(".gif")) {
        pic.isGif = true;
      } else {
        pic.isGif = false;
      }
      pics.add(pic);
    }
    // The list is handed to the preview screen through preferences as JSON, and it is written even
    // when no activity is attached to show it.
    SpManager.getInstance().getSpInstance(PreviewPicsSp.class).setPics(gson.toJson(pics));
    Activity activity = mReactPackage.getAttachActivity();
    if (activity != null) {
      // "index" arrives as a string and is parsed here, e.g. "2" becomes 2; a non-numeric value
      // throws NumberFormatException.
      PublishPreviewCloudPicActivity.startActivity(activity, Integer.valueOf(readableMap.getString("index")), true);
    }
  }

  /**
   * Resolves with whatever user id SinaWeibo holds, without the isAccountValid check that
   * userLogin makes.
   */
  private void queryUserInfo(Promise promise) {
    SinaWeibo sw = SinaWeibo.getInstance();
    String uid = sw.getUserId();
    WritableMap params = new WritableNativeMap();
    params.putString("uid", uid);
    promise.resolve(params);
  }

  private void startComment(ReadableMap readableMap) {

    String title = readableMap.getString("title");//文章标题
    String link = readableMap.getString("link");//文章url
    String commendId = readableMap.getString("commentId");//评论id
    String mid = readableMap.getString("mid");//文章id

    Activity activity = mReactPackage.getAttachActivity();
    if (activity != null) {
      CommentActivity.startActivity(activity, title, link, commendId, mid);
    }
  }

  //播放全屏视频
  private void startFullScreenVideo(ReadableMap map) {
    // Wraps the single "videoUrl" in a one-item list, the form that
    // FullScreenVideoActivity.startActivity takes.
    ArrayList<SinaMediaVideoInfo> list = new ArrayList<>();
    SinaMediaVideoInfo videoInfo = new SinaMediaVideoInfo();
    videoInfo.videoUrl = map.getString("videoUrl");
    list.add(videoInfo);

    Activity activity = mReactPackage.getAttachActivity();
    if (activity != null) {
      FullScreenVideoActivity.startActivity(activity, list);
    }
  }

  private void signUrl(ReadableMap readableMap, Promise promise) {
    String url = readableMap.getString("url");
    // JS gets the signed URL through the Promise rather than through an event.
    String signUrl = SinaHttpUtil.signHttpUrl(url);
    promise.resolve(signUrl);
  }

  private void syncSubscribeState(ReadableMap map) {
    String fuid = map.getString("fuid");
    boolean isSubscribed = map.getBoolean("isSubscribe");
    // Local data is updated first, then two RxBus events carry the same fuid and state to other
    // listeners. This module's initialize also handles the SinaMediaSubscribeEvent type and emits
    // it back to JS as RN_EVENT_SubscribeChange.
    MediaDataManager.getInstance().syncSubscribeState(fuid, isSubscribed);

    // 同步订阅状态
    SinaUpdateSubscribeDetailEvent event = new SinaUpdateSubscribeDetailEvent();
    event.setFuid(fuid);
    event.setSubscribe(isSubscribed);
    RxBus.getDefault().sendEvent(event);

    // 同步订阅状态
    SinaMediaSubscribeEvent subscribe = new SinaMediaSubscribeEvent();
    subscribe.setFuid(fuid);
    subscribe.setSubscribe(isSubscribed);
    RxBus.getDefault().sendEvent(subscribe);
  }

  @ReactMethod
  public void jsInvokeApp(String callEvent, ReadableMap readableMap, Promise promise) {
    // Unknown names fall through every branch and are ignored. Only the UserInfo and UrlEncrypt
    // branches settle the promise; the others leave it untouched.
    if (RN_EVENT_BackToList.equals(callEvent)) {
      goBack();
    } else if (RN_EVENT_ShareList.equals(callEvent)) {
      startShare(readableMap);
    } else if (RN_EVENT_ShareWeibo.equals(callEvent)
        ||RN_EVENT_ShareWeChat.equals(callEvent)
        ||RN_EVENT_ShareWeChatTimeLine.equals(callEvent)) {
      goShare(callEvent,readableMap);
    } else if (RN_EVENT_GoToAuthor.equals(callEvent)) {
      startAuthorArticle(readableMap);
    } else if (RN_EVENT_GoToArticle.equals(callEvent)) {
      startArticle(readableMap);
    } else if (RN_EVENT_MoreAuthors.equals(callEvent)) {
      startSubscribeList();
    } else if (RN_EVENT_MoreComments.equals(callEvent)) {
      startCommentList(readableMap);
    } else if (RN_EVENT_ReplyComment.equals(callEvent)) {
      startComment(readableMap);
    } else if (RN_EVENT_ImagePreview.equals(callEvent)) {
      startImagePreview(readableMap);
    } else if (RN_EVENT_UserInfo.equals(callEvent)) {
      queryUserInfo(promise);
    } else if (RN_EVENT_OpenLoginWin.equals(callEvent)) {
      userLogin();
    } else if (RN_EVENT_UrlEncrypt.equals(callEvent)) {
      signUrl(readableMap, promise);
    } else if (RN_EVENT_SubscribeChange.equals(callEvent)) {
      syncSubscribeState(readableMap);
    } else if (RN_EVENT_PlayVideo.equals(callEvent)) {
      startFullScreenVideo(readableMap);
    }
  }

  @ReactMethod
  public void show(String message) {
    ToastHelper.showToast(message);
  }

  @Override
  public void initialize() {
    // Subscribes to every RxBus event and acts on two types. A Weibo auth event leads to
    // RN_EVENT_LoginSuccess only when the account is now valid, and a subscribe event is re-sent
    // as RN_EVENT_SubscribeChange with fuid and isSubscribe.
    Subscription rxSubscription = RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {

      @Override
      public void call(Object obj) {
        if (obj instanceof SinaWeiboAuthEvent) {
          SinaWeibo sw = SinaWeibo.getInstance();
          if (sw.isAccountValid()) {
            //登录成功 通知js
            String uid = sw.getUserId();
            WritableMap params = new WritableNativeMap();
            params.putString("uid", uid);
            sendEvent(RN_EVENT_LoginSuccess, params);
          }
        } else if (obj instanceof SinaMediaSubscribeEvent) {
          WritableMap params = new WritableNativeMap();
          params.putString("fuid", ((SinaMediaSubscribeEvent) obj).getFuid());
          params.putBoolean("isSubscribe", ((SinaMediaSubscribeEvent) obj).isSubscribe());
          sendEvent(RN_EVENT_SubscribeChange, params);
        }
      }
    });
    // Kept so onHostDestroy can unsubscribe; after that, RxJava's CompositeSubscription
    // immediately unsubscribes anything added later.
    mSubscriptions.add(rxSubscription);
  }

  private void sendEvent(String eventName, WritableMap params) {
    // Device events reach JS listeners registered by event name and carry no view id, unlike the
    // view managers' direct events.
    getReactApplicationContext()
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(eventName, params);
  }

  @Override
  public void onHostResume() {

  }

  @Override
  public void onHostPause() {

  }

  @Override
  public void onHostDestroy() {
    mSubscriptions.unsubscribe();
  }

  /**
   * Gson target for each element of the "imageUrl" array; only pic is read.
   */
  private class Image {
    public String kpic;
    public String pic;
  }
}
