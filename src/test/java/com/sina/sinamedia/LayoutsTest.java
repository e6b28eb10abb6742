/*
 * Inflates app layouts and builds widgets in a Robolectric activity to check that custom views
 * read their XML attributes. It covers the title bar's texts and left background, the loading
 * view's three state layouts, the picture's height derived from its width, and the video hour
 * widget's inner view. setUp gives the activity the app theme and waits for the video plugin
 * before any layout is inflated.
 */
package com.sina.sinamedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sina.sinamedia.widget.SinaAspectRatioImageView;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaLoadingView;
import com.sina.sinavideo.sdk.PluginManager;
import com.sina.sinavideo.sdk.utils.VDApplication;
import com.sina.sinavideo.sdk.widgets.IVDHourChronometer;
import com.sina.sinavideo.sdk.widgets.VDProxyWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {
    private Activity activity;
    /**
     * This is used only as a source of layout params: views are inflated with attachToRoot false
     * and never added to it.
     */
    private FrameLayout parent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        // The app theme has to be set before inflating, so that the theme attributes the layouts
        // use resolve.
        activity.setTheme(R.style.AppTheme);
        parent = new FrameLayout(activity);
        // the video views wait for the player plugin
        VDApplication.getInstance().setContext(activity.getApplication());
        PluginManager.waitPlugin();
    }

    @Test
    public void widgetsReadTheirAttributes() {
        View feedback = LayoutInflater.from(activity).inflate(R.layout.activity_feedback, parent, false);
        SinaCommonTitleBar bar = (SinaCommonTitleBar) feedback.findViewById(R.id.return_button);
        assertEquals(activity.getString(R.string.suggest_title), bar.getTitleView().getText().toString());
        assertEquals(activity.getString(R.string.send_suggest), bar.getRightView().getText().toString());
        assertNotNull(bar.getLeftView().getBackground());
        // The left item shows only a background image and no text.
        assertEquals("", bar.getLeftView().getText().toString());

        // Each attribute names a layout, and the view puts that layout into the matching
        // container. Each container's first child therefore carries the text of the layout named
        // for it.
        SinaLoadingView loading = new SinaLoadingView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.loadingLayout, "@layout/vw_cloud_gallery_no_data")
                .addAttribute(R.attr.errorLayout, "@layout/vw_mycomment_mine_nodata")
                .addAttribute(R.attr.noDataLayout, "@layout/vw_mycomment_reply_nodata").build());
        assertEquals("云相册里还没有内容", textIn(loading, R.id.rl_loading_container));
        assertEquals("还没有发表过评论", textIn(loading, R.id.rl_error_container));
        assertEquals("还没有收到回复", textIn(loading, R.id.rl_nodata_container));

        View item = LayoutInflater.from(activity).inflate(R.layout.vw_feeditem_bigpic, parent, false);
        SinaAspectRatioImageView pic = (SinaAspectRatioImageView) item.findViewById(R.id.iv_pic);
        // The width is fixed at 320 and the height may grow up to 1000. The expected 180 is 320 ×
        // 9 / 16.
        pic.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(180, pic.getMeasuredHeight());

        View hour = LayoutInflater.from(activity).inflate(R.layout.hour_layout, parent, false);
        // The proxy widget from the layout wraps a real view that implements IVDHourChronometer.
        assertTrue(((VDProxyWidget) hour.findViewById(R.id.tv_hour_chronometer)).getView()
                instanceof IVDHourChronometer);
    }

    private static String textIn(View loading, int containerId) {
        // Fails unless the container's first child is a TextView.
        View child = ((android.view.ViewGroup) loading.findViewById(containerId)).getChildAt(0);
        assertTrue(child instanceof TextView);
        return ((TextView) child).getText().toString();
    }
}
