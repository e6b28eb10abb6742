package com.sina.sinavideo.dynamicload;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sina.sinavideo.dynamicload.internal.DLPluginPackage;

/**
 * An activity of the plugin, run inside a host activity.
 */
public interface DLPlugin {

    public void attach(Activity proxyActivity, DLPluginPackage pluginPackage);

    public void onCreate(Bundle savedInstanceState);

    public View getPlayerView();
}
