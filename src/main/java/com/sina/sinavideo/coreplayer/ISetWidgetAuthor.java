package com.sina.sinavideo.coreplayer;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A widget that shows an author: name, audience count and profile picture.
 */
public interface ISetWidgetAuthor {

    public void setName(String name);

    public void setCount(int count);

    public void setProfile(Drawable drawable);

    public void setProfileView(View view);

    public void startAutoUpdateCount(String key, String src, String outerid);
}
