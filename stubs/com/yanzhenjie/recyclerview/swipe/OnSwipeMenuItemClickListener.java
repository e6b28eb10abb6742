// Stand-in for yanzhenjie recyclerview-swipe 1.0's menu item callback (small working replacement).
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
