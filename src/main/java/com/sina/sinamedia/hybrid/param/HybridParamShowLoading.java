/*
 * Loading indicator request: display flag and the text to show.
 */
package com.sina.sinamedia.hybrid.param;

public class HybridParamShowLoading {
    public boolean display;
    public String text;
}
