// Stand-in for yanzhenjie recyclerview-swipe 1.0's Closeable (small working replacement): a row whose menu can close.
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {
    void smoothCloseMenu();
}
