package com.sina.sinamedia.ui.author.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.widget.SinaCommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SinaMediaApplication.class)
public class InformActivityTest {

    @Test
    public void showsTheNoticeInItsBoundViewsAndClosesFromTheTitleBar() {
        Activity host = Robolectric.setupActivity(Activity.class);
        InformActivity.startActivity(host, "Server maintenance tonight");
        Intent intent = shadowOf(host).getNextStartedActivity();
        InformActivity activity = Robolectric.buildActivity(InformActivity.class, intent).setup().get();

        assertEquals("Server maintenance tonight", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ((SinaCommonTitleBar) activity.findViewById(R.id.inform_title_bar)).getLeftView().performClick();
        assertTrue(activity.isFinishing());
    }
}
