/*
 * Lets the app switch each push channel on or off; SinaPushConsole treats an absent listener as
 * all channels enabled.
 */
package com.sina.push;

public interface PushStateListener {

    boolean isEnablePushSystem(SinaPush.PushSystemType type);
}
