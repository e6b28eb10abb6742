/*
 * Fills SinaTabViewPager's indicator and pager fields by id with type checks, and nulls them on
 * unbind. Only the first unbind succeeds.
 */
package com.sina.sinamedia.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class SinaTabViewPager_ViewBinding<T extends SinaTabViewPager> implements Unbinder
{
    protected T target;

    @UiThread
    public SinaTabViewPager_ViewBinding(T target, View source)
    {
        this.target = target;

        // The views must be of the custom types SinaUnderlinePagerIndicator and SinaViewPager, or
        // the lookup throws.
        target.mNavigator = Utils.findRequiredViewAsType(source, R.id.v_navigator, "field 'mNavigator'", SinaUnderlinePagerIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mViewPager'", SinaViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // A repeated unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNavigator = null;
        target.mViewPager = null;

        this.target = null;
    }
}
