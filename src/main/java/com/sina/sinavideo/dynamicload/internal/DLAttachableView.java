package com.sina.sinavideo.dynamicload.internal;

import com.sina.sinavideo.dynamicload.DLPluginView;

/**
 * A host view group that takes a plugin view to show.
 */
public interface DLAttachableView {

    public void attach(DLPluginView pluginView, DLPluginManager pluginManager);
}
