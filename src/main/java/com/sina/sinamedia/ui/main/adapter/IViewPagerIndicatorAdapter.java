/*
 * Lets a tab bar ask a pager adapter, by position, for each tab's label and drawable resource id,
 * and ask whether it serves the author screen. ViewPagerIndicator stores one tab's label and icon
 * id.
 */
package com.sina.sinamedia.ui.main.adapter;

public interface IViewPagerIndicatorAdapter {

    boolean isAuthor();

    String getIndicatorText(int position);

    int getIndicatorCount();

    int getDrawable(int position);

    class ViewPagerIndicator {

        private String mIndicatorText;
        private int mDrawableId;

        public ViewPagerIndicator(String indicatorText, int id) {
            this.mIndicatorText = indicatorText;
            this.mDrawableId = id;
        }

        public String getIndicatorText() {
            return mIndicatorText;
        }

        public void setIndicatorText(String indicatorText) {
            this.mIndicatorText = indicatorText;
        }

        public int getDrawableId() {
            return mDrawableId;
        }

        public void setDrawableId(int id) {
            this.mDrawableId = id;
        }
    }
}
