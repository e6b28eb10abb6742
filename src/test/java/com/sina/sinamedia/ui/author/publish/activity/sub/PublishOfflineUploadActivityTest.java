/*
 * Checks that a row in the offline upload list can be removed by swiping it left and tapping the
 * remove item the swipe reveals, while the first file's upload still waits on the main looper,
 * which the test never runs. Three image entries go in through the intent, the middle one is
 * swiped away, and the list must then hold a.jpg and c.jpg.
 */
package com.sina.sinamedia.ui.author.publish.activity.sub;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.ui.bean.UIGallery;
import com.yixia.upload.service.UploaderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import standin.TestStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = SinaMediaApplication.class)
public class PublishOfflineUploadActivityTest {

    @Test
    public void swipeMenuRemovesAWaitingRow() throws Exception {
        // Each name is the path without its leading slash, so "/b.jpg" is shown as "b.jpg".
        UIGallery[] files = {new UIGallery("/a.jpg"), new UIGallery("/b.jpg"), new UIGallery("/c.jpg")};
        for (UIGallery f : files) {
            f.name = f.path.substring(1);
            f.type = "image/jpeg";
        }
        // TestStandIn.signOut runs in finally, so a failed assertion still clears what own() set
        // up.
        TestStandIn.own();
        try {
            removeSecondRow(files);
        } finally {
            TestStandIn.signOut();
        }
    }

    private void removeSecondRow(UIGallery[] files) {
        Application app = RuntimeEnvironment.getApplication();
        // Any bindService for UploaderService gets the binder of a service created here, inside
        // the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploaderService.class),
                Robolectric.buildService(UploaderService.class).create().get().onBind(new Intent()));
        // The first file starts uploading; its answer waits on the main looper, which the test never runs.
        PublishOfflineUploadActivity activity = Robolectric.buildActivity(PublishOfflineUploadActivity.class,
                new Intent().putExtra("select_files", files)).setup().get();
        RecyclerView list = activity.findViewById(R.id.uploading_list);
        // Laid out at 720 by 1280 so the rows exist and have positions for the touch events.
        layout(list);

        ViewGroup row = (ViewGroup) list.getChildAt(1);
        // y is the vertical middle of the second row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A left drag along that row: down at x 700, then twelve moves from 650 to 100 in steps of
        // 50 at times t+50 to t+600, then up at x 100 at t+700.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 700, y, 0));
        for (int x = 650; x >= 100; x -= 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, y, 0));
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick(); // the row's remove item

        // Two rows remain, and after a new layout row 1 shows c.jpg, so b.jpg was the one removed.
        assertEquals(2, list.getAdapter().getItemCount());
        layout(list);
        TextView name = list.getChildAt(1).findViewById(R.id.upload_pic_name);
        assertEquals("c.jpg", name.getText().toString());
    }

    /**
     * The exact measure specs fix the size at 720 by 1280 whatever the view asks for.
     */
    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }
}
