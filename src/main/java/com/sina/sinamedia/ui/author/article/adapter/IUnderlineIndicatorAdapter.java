/*
 * Exposes labels and their count for an underline tab indicator.
 */
package com.sina.sinamedia.ui.author.article.adapter;

public interface IUnderlineIndicatorAdapter {
    String getIndicatorText(int position);
    int getIndicatorCount();
}
