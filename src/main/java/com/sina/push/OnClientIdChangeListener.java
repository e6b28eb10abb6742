/*
 * Callback that receives a push channel's old and new client id when it changes.
 */
package com.sina.push;

public interface OnClientIdChangeListener {

    void onClientIdChange(String oldId, String newId, SinaPush.PushSystemType type);
}
