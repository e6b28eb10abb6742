package com.sina.sinamedia.ui.author.publish.activity.sub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.data.remote.api.BaseApi;
import com.sina.sinamedia.data.remote.provider.RemoteServiceProvider;
import com.sina.sinamedia.ui.bean.UICategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = SinaMediaApplication.class)
public class PublishArticleCategoryActivityTest {

    @Test
    public void groupHeadersSpanTheGridAndAPickedCategoryIsReturned() throws Exception {
        StandInServer server = StandInServer.start(0);
        Field provider = BaseApi.class.getDeclaredField("sRemoteServiceProvider");
        provider.setAccessible(true);
        Object old = provider.get(null);
        provider.set(null, RemoteServiceProvider.newInstance(server.base() + "/"));
        try {
            PublishArticleCategoryActivity activity = Robolectric.buildActivity(PublishArticleCategoryActivity.class).setup().get();
            RecyclerView grid = activity.findViewById(R.id.category_first_class);
            for (int i = 0; i < 250 && grid.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 480, 1600);

            // "select category", then the group News with City and World, then Sports ...
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < 5; i++) {
                View child = grid.getChildAt(i);
                rows.append(((TextView) child).getText()).append(':')
                        .append(((GridLayoutManager.LayoutParams) child.getLayoutParams()).getSpanSize()).append(' ');
            }
            assertEquals(activity.getString(R.string.select_category) + ":4 News:4 City:1 World:1 Sports:4 ", rows.toString());

            grid.getChildAt(1).performClick();
            assertEquals(false, activity.isFinishing());
            grid.getChildAt(3).performClick();
            assertEquals(101, shadowOf(activity).getResultCode());
            UICategory picked = (UICategory) shadowOf(activity).getResultIntent().getSerializableExtra("category_type");
            assertEquals("World/News", picked.name + "/" + picked.parent.name);
        } finally {
            provider.set(null, old);
            server.stop();
        }
    }
}
