/*
 * A push connection state; execute runs one step and returns a result code.
 */
package com.sina.push.spns.state;

/**
 * 长连接状态基类
 *
 */
public interface PushState {
    int execute();
}
