/*
 * Share content: title, link, picture and body text.
 */
package com.sina.sinamedia.ui.bean;

public class UIShare {
    public String title;
    public String link;
    public String pic;
    public String content;
}
