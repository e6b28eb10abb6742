// Stand-in for SwipeToLoadLayout's load-more callback (small working replacement, see SwipeToLoadLayout).
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
