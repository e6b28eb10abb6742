package com.sina.sinavideo.dynamicload;

import android.view.ViewGroup;

import com.sina.sinavideo.dynamicload.internal.DLPluginPackage;

/**
 * A view of the plugin, run inside a host view group.
 */
public interface DLPluginView {

    public void attach(ViewGroup proxyView, DLPluginPackage pluginPackage);
}
