// Stand-in for SwipeToLoadLayout's refresh callback (small working replacement, see SwipeToLoadLayout).
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
