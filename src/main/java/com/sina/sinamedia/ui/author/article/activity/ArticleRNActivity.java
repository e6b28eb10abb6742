/*
 * Hosts a React Native screen for article pages and video previews. The static startActivity
 * overloads put a type and its payload into the intent. onCreate registers the instance in a
 * static list capped at three, then parseIntent turns the extras into the initial-props Bundle for
 * that type. It then builds a ReactInstanceManager over the bundled JS and starts the "HelloWorld"
 * component with that Bundle. Lifecycle and back-key callbacks are forwarded to the manager, and a
 * right fling closes the screen.
 */
package com.sina.sinamedia.ui.author.article.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.sina.rn.videosdk.SinaVideoPlayerPackage;
import com.sina.sinamedia.R;
import com.sina.sinamedia.data.remote.api.BaseApi;
import com.sina.sinamedia.data.sp.ApkConfig;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.rnbridge.article.NativePackage;
import com.sina.sinamedia.sima.SimaManager;
import com.sina.sinamedia.sns.share.ShareOptionManager;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.sina.sinamedia.widget.SinaFlingGestureListener;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class ArticleRNActivity extends FragmentActivity
    implements DefaultHardwareBackBtnHandler, SinaFlingGestureListener.OnFlingGestureListener {

  /**
   * Intent extra keys written by the startActivity overloads and read by parseIntent.
   */
  public static final String INTENT_KEY_ARTICLEID = "articleId";
  public static final String INTENT_KEY_TYPE = "type";

  /**
   * The type values parseIntent accepts. Any other value shows a toast and finishes the activity.
   */
  public static final String MAIN_ARTICLE = "MainArticle";
  public static final String VIDEO_ARTICLE = "VideoArticle";
  public static final String VIDEO_ARTICLE_PREVIEW = "VideoArticlePreview";

  public static final String VIDEO_PREVIEW = "VideoPreview";

  private static final String INTENT_KEY_VIDEO_URL = "videoUrl";
  private static final String INTENT_KEY_IMAGE_URL = "imageUrl";
  private static final String INTENT_KEY_NICK_NAME_URL = "nickName";
  private static final String INTENT_KEY_AVATAR_URL = "avatar";
  private static final String INTENT_KEY_TITLE = "title";
  private static final String INTENT_KEY_INTRO = "intro";

  /**
   * Keys of the Bundle handed to the JS app as its initial properties.
   */
  private static final String REACTNATIVE_PARAM_KEY_ARTICLEID = "articleId";
  private static final String REACTNATIVE_PARAM_KEY_TYPE = "type";
  private static final String REACTNATIVE_PARAM_KEY_FROM = "from";
  private static final String REACTNATIVE_PARAM_KEY_BASE_URL = "baseUrl";
  private static final String REACTNATIVE_PARAM_KEY_VIDEO_URL = "videoUrl";
  private static final String REACTNATIVE_PARAM_KEY_IMAGE_URL = "imageUrl";
  private static final String REACTNATIVE_PARAM_KEY_NICK_NAME_URL = "nickName";
  private static final String REACTNATIVE_PARAM_KEY_AVATAR_URL = "avatar";
  private static final String REACTNATIVE_PARAM_KEY_TITLE = "title";
  private static final String REACTNATIVE_PARAM_KEY_INTRO = "intro";

  private static final String REACTNATIVE_PARAM_KEY_WEIBOUID = "weiboUid";

  private static final String REACTNATIVE_PARAM_KEY_IS_WECHAT_AVAILABLE = "isWechatAvailable";

  /**
   * At most three instances are tracked. Starting a fourth finishes the oldest.
   */
  private static final int MAX_RUNNING_SIZE = 3;
  /**
   * Weak references, so finished activities are not kept alive by this static list shared by all
   * instances.
   */
  private static LinkedList<WeakReference<Activity>> sRunningActivitys = new LinkedList<>();

  private GestureDetector mGestureDetector;

  private ReactRootView mReactRootView;
  private ReactInstanceManager mReactInstanceManager;

  private String mArticleId;

  /**
   * For MAIN_ARTICLE and VIDEO_ARTICLE, the types that need an article id.
   */
  public static void startActivity(Context context, String articleId, String type) {
    Intent i = new Intent(context, ArticleRNActivity.class);
    i.putExtra(INTENT_KEY_ARTICLEID, articleId);
    i.putExtra(INTENT_KEY_TYPE, type);
    context.startActivity(i);
  }

  /**
   * Carries only video and cover URLs, as the VIDEO_PREVIEW branch of parseIntent reads.
   */
  public static void startActivity(Context context, String type, String videoPath, String imageUrl) {
    Intent i = new Intent(context, ArticleRNActivity.class);
    i.putExtra(ArticleRNActivity.INTENT_KEY_TYPE, type);
    i.putExtra(INTENT_KEY_VIDEO_URL, videoPath);
    i.putExtra(INTENT_KEY_IMAGE_URL, imageUrl);
    context.startActivity(i);
  }

  /**
   * Carries the full payload read by the VIDEO_ARTICLE_PREVIEW branch.
   */
  public static void startActivity(Context context, String type, String videoPath, String imageUrl,
      String nick, String avatar, String title, String intro) {
    Intent i = new Intent(context, ArticleRNActivity.class);
    i.putExtra(ArticleRNActivity.INTENT_KEY_TYPE, type);
    i.putExtra(INTENT_KEY_VIDEO_URL, videoPath);
    i.putExtra(INTENT_KEY_IMAGE_URL, imageUrl);
    i.putExtra(INTENT_KEY_NICK_NAME_URL, nick);
    i.putExtra(INTENT_KEY_AVATAR_URL, avatar);
    i.putExtra(INTENT_KEY_TITLE, title);
    i.putExtra(INTENT_KEY_INTRO, intro);
    context.startActivity(i);
  }

  /**
   * Example: with A, B, C tracked, starting D makes the size 4, so pop removes A from the head and
   * finishes it if it still exists.
   */
  private static void onStartRunningActivity(Activity newActivity) {
    sRunningActivitys.addLast(new WeakReference<>(newActivity));
    if (sRunningActivitys.size() > MAX_RUNNING_SIZE) {
      Activity activity = sRunningActivitys.pop().get();
      if (activity != null) {
        activity.finish();
      }
    }
  }

  /**
   * Removes this activity's entry and any cleared reference in one pass. Decrementing i after a
   * removal rechecks the element that shifted into slot i.
   */
  private static void onFinishRunningActivity(Activity activity) {
    if (activity != null) {
      for (int i = 0; i < sRunningActivitys.size(); ++i) {
        WeakReference<Activity> weakRefActivity = sRunningActivitys.get(i);
        if (weakRefActivity.get() == activity || weakRefActivity.get() == null) {
          sRunningActivitys.remove(i);
          --i;
        }
      }
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered first, so even an activity that parseIntent finishes is removed again in
    // onDestroy.
    onStartRunningActivity(this);
    getWindow().setFormat(PixelFormat.TRANSLUCENT);

    // A finish() inside parseIntent does not stop onCreate: the React view is still built before
    // the activity closes.
    Bundle bundle = parseIntent();

    mReactRootView = new ReactRootView(this);
    // Developer support is on only when the app is debuggable. The manager starts as RESUMED
    // because the activity is in the foreground.
    mReactInstanceManager = ReactInstanceManager.builder()
        .setApplication(getApplication())
        .setBundleAssetName("index.android.bundle")
        .setJSMainModuleName("index.android")
        .addPackage(new MainReactPackage())
        .addPackage(new NativePackage(this))
        .addPackage(new SinaVideoPlayerPackage(this))
        .setUseDeveloperSupport((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        .setInitialLifecycleState(LifecycleState.RESUMED)
        .build();
    // The component name must match the one registered by the JS bundle, and bundle becomes its
    // initial props.
    mReactRootView.startReactApplication(mReactInstanceManager, "HelloWorld", bundle);

    setContentView(mReactRootView);
    // Fed from dispatchTouchEvent so that flings are seen over the React view.
    mGestureDetector = new GestureDetector(this, new SinaFlingGestureListener(this));
  }

  private Bundle parseIntent() {
    Bundle params = new Bundle();
    Intent i = getIntent();
    String type = i.getStringExtra(INTENT_KEY_TYPE);
    params.putString(REACTNATIVE_PARAM_KEY_TYPE, type);
    switch (type) {
      case MAIN_ARTICLE:
      case VIDEO_ARTICLE:
        mArticleId = i.getStringExtra(INTENT_KEY_ARTICLEID);
        // An empty or missing id shows a toast and finishes, yet the value is still put into
        // params.
        if (TextUtils.isEmpty(mArticleId)) {
          ToastHelper.showToast(getString(R.string.params_error));
          finish();
        }
        params.putString(REACTNATIVE_PARAM_KEY_ARTICLEID, mArticleId);
        break;
      case VIDEO_PREVIEW:
        // setStatusBarColor exists only from Lollipop on. The window background is set on all
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          getWindow().setStatusBarColor(getResources().getColor(R.color.default_dark_color));
        }
        getWindow().setBackgroundDrawableResource(R.color.default_dark_color);
        params.putString(REACTNATIVE_PARAM_KEY_VIDEO_URL, i.getStringExtra(INTENT_KEY_VIDEO_URL));
        params.putString(REACTNATIVE_PARAM_KEY_IMAGE_URL, i.getStringExtra(INTENT_KEY_IMAGE_URL));
        break;
      case VIDEO_ARTICLE_PREVIEW:
        params.putString(REACTNATIVE_PARAM_KEY_VIDEO_URL, i.getStringExtra(INTENT_KEY_VIDEO_URL));
        params.putString(REACTNATIVE_PARAM_KEY_IMAGE_URL, i.getStringExtra(INTENT_KEY_IMAGE_URL));
        params.putString(REACTNATIVE_PARAM_KEY_NICK_NAME_URL,
            i.getStringExtra(INTENT_KEY_NICK_NAME_URL));
        params.putString(REACTNATIVE_PARAM_KEY_AVATAR_URL, i.getStringExtra(INTENT_KEY_AVATAR_URL));
        params.putString(REACTNATIVE_PARAM_KEY_TITLE, i.getStringExtra(INTENT_KEY_TITLE));
        params.putString(REACTNATIVE_PARAM_KEY_INTRO, i.getStringExtra(INTENT_KEY_INTRO));
        break;
      default:
        ToastHelper.showToast(getString(R.string.params_error));
        finish();
        break;
    }
    // An analytics click event is sent each time a video-type screen is created.
    if (type.equals(VIDEO_ARTICLE) || type.equals(VIDEO_PREVIEW) || type.equals(
        VIDEO_ARTICLE_PREVIEW)) {
      SimaManager.getInstance().sendSimaCustomEvent(
          "cl_play_video",
          "CLICK",
          "articlepage",
          "", "", "");
    }
    // Added for every type: the channel value, the API base URL, the Weibo uid and WeChat
    // availability.
    params.putString(REACTNATIVE_PARAM_KEY_FROM, SpManager.getInstance().getSpInstance(ApkConfig.class).getFROM());
    params.putString(REACTNATIVE_PARAM_KEY_BASE_URL, BaseApi.BASE_URL);
    // Stays empty unless a valid Weibo account exists.
    String weiboUid = "";
    if (SinaWeibo.getInstance().isAccountValid()) {
      weiboUid = SinaWeibo.getInstance().getUserId();
    }
    params.putString(REACTNATIVE_PARAM_KEY_WEIBOUID, weiboUid);
    params.putBoolean(REACTNATIVE_PARAM_KEY_IS_WECHAT_AVAILABLE,
        ShareOptionManager.isWechatAvailable());
    return params;
  }

  /**
   * React Native calls this when the JS side does not consume a back press.
   */
  @Override public void invokeDefaultOnBackPressed() {
    super.onBackPressed();
  }

  @Override protected void onPause() {
    super.onPause();

    if (mReactInstanceManager != null) {
      mReactInstanceManager.onHostPause();
    }
  }

  @Override protected void onResume() {
    super.onResume();

    if (mReactInstanceManager != null) {
      // Passing this as the back-button handler lets JS fall back to invokeDefaultOnBackPressed.
      mReactInstanceManager.onHostResume(this, this);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Removed from the running list before the React instance is torn down.
    onFinishRunningActivity(this);

    if (mReactInstanceManager != null) {
      // Each activity owns its own manager, so it is fully destroyed along with the activity.
      mReactInstanceManager.onHostDestroy();
      mReactInstanceManager.destroy();
    }
  }

  @Override public void onBackPressed() {
    if (mReactInstanceManager != null) {
      // The JS side gets the back press first.
      mReactInstanceManager.onBackPressed();
    } else {
      super.onBackPressed();
    }
  }

  @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
    // The menu key opens the React Native developer options dialog.
    if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
      mReactInstanceManager.showDevOptionsDialog();
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  public boolean dispatchTouchEvent(MotionEvent event) {
    // Every touch goes to the detector, but its result is ignored, so normal dispatch still
    // happens.
    mGestureDetector.onTouchEvent(event);
    return super.dispatchTouchEvent(event);
  }

  @Override public boolean onFlingLeft() {
    // do nothing
    return false;
  }

  /**
   * A right fling closes the screen. A left fling returns false and does nothing.
   */
  @Override public boolean onFlingRight() {
    finish();
    return true;
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }
}
