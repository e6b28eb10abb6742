/*
 * Callback that SinaPushConsole calls with true after starting push and false after stopping it.
 */
package com.sina.push;

public interface OnPushOnOffListener {

    void onPushOnOff(boolean isPushOn);
}
