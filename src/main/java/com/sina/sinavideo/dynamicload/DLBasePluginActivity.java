/*
 * Base class for activities that run either as ordinary framework-launched activities or inside a
 * host proxy activity, chosen by the mode field mFrom. In normal mode (0) every override defers to
 * the Activity superclass. In hosted mode (1), context, window, resource and view lookups go to
 * mProxyActivity, lifecycle and input callbacks are skipped, and getPackageName reports the plugin
 * package. Hosted use needs attach before onCreate, with a saved-state bundle carrying a nonzero
 * "extra.from", because attach supplies the proxy that onCreate hands to DLPluginManager. The
 * start, stop, bind and unbind helpers route DLIntents through that manager and fill in the plugin
 * package when hosted.
 */
package com.sina.sinavideo.dynamicload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sina.sinavideo.dynamicload.internal.DLIntent;
import com.sina.sinavideo.dynamicload.internal.DLPluginManager;
import com.sina.sinavideo.dynamicload.internal.DLPluginPackage;

/**
 * DLBasePlugin对应外部Activity的基类
 * 
 */
public abstract class DLBasePluginActivity extends Activity implements DLPlugin {

    private static final String TAG = "DLBasePluginActivity";

    // 上下文， that在内部调用等同于this
    protected Activity mProxyActivity;

    // 插件自身上下文
    protected Activity that;

    // 标记Activity来源，0为普通的Activity，1为插件的Activity
    protected int mFrom = 0;

    // 对应的插件包（仅当来源为插件时）
    protected DLPluginPackage mPluginPackage;

    // 对应的插件管理器
    protected DLPluginManager mPluginManager;

    /**
     * The host calls this before onCreate in hosted mode. Both mProxyActivity and that then point
     * at the proxy, so later forwarded calls and manager requests go through the host's real
     * window and context.
     */
    @Override
    public void attach(Activity proxyActivity, DLPluginPackage plugin) {
        Log.d(TAG, "attach: proxyActivity= " + proxyActivity);
        mProxyActivity = proxyActivity;
        that = mProxyActivity;
        mPluginPackage = plugin;
    }

    /**
     * The mode is decided here, not in attach. mFrom stays 0 unless the bundle holds "extra.from",
     * so a null bundle always means normal mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mFrom = savedInstanceState.getInt("extra.from", 0);
        }

        // Only a normal activity calls super.onCreate and becomes its own proxy. A hosted one
        // keeps the proxy set by attach and never runs the framework's creation path.
        if (mFrom == 0) {
            super.onCreate(savedInstanceState);
            mProxyActivity = this;
            that = mProxyActivity;
        }

        // In hosted mode that is the proxy, so if attach was not called first, null is passed
        // here.
        mPluginManager = DLPluginManager.getInstance(that);
        Log.d(TAG, "onCreate: from= " + (mFrom == 0 ? "DLConstants.FROM_INTERNAL" : "FROM_EXTERNAL"));
    }

    /**
     * When hosted, this overload and the two others do nothing, so the view is not shown.
     * addContentView is the only content call that reaches the proxy.
     */
    @Override
    public void setContentView(View view) {
        if (mFrom == 0) {
            super.setContentView(view);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mFrom == 0) {
            super.setContentView(view, params);
        }
    }

    /**
     * Exposes the subclass's player layout through the DLPlugin interface, so the host can obtain
     * the view without setContentView.
     */
    @Override
    public View getPlayerView() {
        return getPlayerLayout();
    }

    public abstract View getPlayerLayout();

    @Override
    public void setContentView(int layoutResID) {
        if (mFrom == 0) {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        if (mFrom == 0) {
            super.addContentView(view, params);
        } else {
            // Forwarding puts the content into the host's window, since this hosted instance never
            // set up a window of its own.
            mProxyActivity.addContentView(view, params);
        }
    }

    @Override
    public View findViewById(int id) {
        // When hosted, lookups resolve in the proxy's view tree, which is where addContentView
        // placed the views.
        return mFrom == 0 ? super.findViewById(id) : mProxyActivity.findViewById(id);
    }

    @Override
    public Intent getIntent() {
        return mFrom == 0 ? super.getIntent() : mProxyActivity.getIntent();
    }

    @Override
    public ClassLoader getClassLoader() {
        return mFrom == 0 ? super.getClassLoader() : mProxyActivity.getClassLoader();
    }

    @Override
    public Resources getResources() {
        return mFrom == 0 ? super.getResources() : mProxyActivity.getResources();
    }

    /**
     * Unlike the neighbouring getters, this one does not ask the proxy. Hosted mode reports the
     * plugin's own package name from mPluginPackage, so callers see the plugin rather than the
     * host.
     */
    @Override
    public String getPackageName() {
        return mFrom == 0 ? super.getPackageName() : mPluginPackage.packageName;
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return mFrom == 0 ? super.getLayoutInflater() : mProxyActivity.getLayoutInflater();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return mFrom == 0 ? super.getMenuInflater() : mProxyActivity.getMenuInflater();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return mFrom == 0 ? super.getSharedPreferences(name, mode) : mProxyActivity.getSharedPreferences(name, mode);
    }

    @Override
    public Context getApplicationContext() {
        return mFrom == 0 ? super.getApplicationContext() : mProxyActivity.getApplicationContext();
    }

    @Override
    public WindowManager getWindowManager() {
        return mFrom == 0 ? super.getWindowManager() : mProxyActivity.getWindowManager();
    }

    @Override
    public Window getWindow() {
        return mFrom == 0 ? super.getWindow() : mProxyActivity.getWindow();
    }

    @Override
    public Object getSystemService(String name) {
        return mFrom == 0 ? super.getSystemService(name) : mProxyActivity.getSystemService(name);
    }

    /**
     * Finishing a hosted plugin finishes the proxy activity, which is the one the framework
     * actually tracks.
     */
    @Override
    public void finish() {
        if (mFrom == 0) {
            super.finish();
        } else {
            mProxyActivity.finish();
        }
    }

    // 以下方法均只在普通启动（mFrom为0）时生效
    @Override
    public void onBackPressed() {
        if (mFrom == 0) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mFrom == 0) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        if (mFrom == 0) {
            super.onStart();
        }
    }

    @Override
    public void onRestart() {
        if (mFrom == 0) {
            super.onRestart();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (mFrom == 0) {
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mFrom == 0) {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mFrom == 0) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onResume() {
        if (mFrom == 0) {
            super.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mFrom == 0) {
            super.onPause();
        }
    }

    @Override
    public void onStop() {
        if (mFrom == 0) {
            super.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (mFrom == 0) {
            super.onDestroy();
        }
    }

    /**
     * Hosted mode returns false, reporting the touch as not handled; onKeyUp below does the same
     * for keys.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mFrom == 0 ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mFrom == 0 ? super.onKeyUp(keyCode, event) : false;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        if (mFrom == 0) {
            super.onWindowAttributesChanged(params);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (mFrom == 0) {
            super.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Hosted mode returns true without building any menu. onOptionsItemSelected below returns
     * false, so no item is claimed as handled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return mFrom == 0 ? super.onCreateOptionsMenu(menu) : true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mFrom == 0 ? super.onOptionsItemSelected(item) : false;
    }

    /**
     * 启动插件Activity
     * 
     * @return 插件管理器返回的启动结果
     */
    public int startPluginActivity(DLIntent dlIntent) {
        // Forwards with request code -1 and returns whatever the manager's call returns.
        return startPluginActivityForResult(dlIntent, -1);
    }

    /**
     * 启动插件Activity
     * 
     * @param requestCode 与系统Api定义一致
     * @return 同startPluginActivity
     */
    public int startPluginActivityForResult(DLIntent dlIntent, int requestCode) {
        // A hosted caller that leaves the target package unset gets its own plugin's package
        // written into the intent, so the caller's DLIntent object is changed. In normal mode it
        // is passed unchanged.
        if (mFrom == 1 && null == dlIntent.getPluginPackage()) {
            dlIntent.setPluginPackage(mPluginPackage.packageName);
        }

        // that is the proxy when hosted and this activity otherwise, so the manager always
        // receives the activity that really owns a window.
        return mPluginManager.startPluginActivityForResult(that, dlIntent, requestCode);
    }

    /**
     * 启动插件Service
     * 
     * @return 插件管理器返回的启动结果
     */
    public int startPluginService(DLIntent dlIntent) {
        // Applies the same package default as startPluginActivityForResult; the stop, bind and
        // unbind helpers below do likewise before calling the manager with that.
        if (mFrom == 1 && null == dlIntent.getPluginPackage()) {
            dlIntent.setPluginPackage(mPluginPackage.packageName);
        }

        return mPluginManager.startPluginService(that, dlIntent);
    }

    /**
     * 停止插件Service
     * 
     * @return 插件管理器返回的停止结果
     */
    public int stopPluginService(DLIntent dlIntent) {
        if (mFrom == 1 && null == dlIntent.getPluginPackage()) {
            dlIntent.setPluginPackage(mPluginPackage.packageName);
        }

        return mPluginManager.stopPluginService(that, dlIntent);
    }

    /**
     * 绑定插件Service
     * 
     * @return 插件管理器返回的绑定结果
     */
    public int bindPluginService(DLIntent dlIntent, ServiceConnection conn, int flags) {
        if (mFrom == 1 && null == dlIntent.getPluginPackage()) {
            dlIntent.setPluginPackage(mPluginPackage.packageName);
        }

        return mPluginManager.bindPluginService(that, dlIntent, conn, flags);
    }

    /**
     * 解绑定插件Service
     * 
     * @return 插件管理器返回的解绑定结果
     */
    public int unBindPluginService(DLIntent dlIntent, ServiceConnection conn) {
        if (mFrom == 1 && null == dlIntent.getPluginPackage()) {
            dlIntent.setPluginPackage(mPluginPackage.packageName);
        }

        return mPluginManager.unBindPluginService(that, dlIntent, conn);
    }

}
