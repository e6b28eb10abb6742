/*
 * Checks that PublishOfflineUploadPresenter keeps uploading after one picture in a batch is
 * refused. Two JPEG files are written to the cache directory, the first of them empty, and the
 * view's callbacks are recorded as text. The upload service is bound by hand through Robolectric's
 * shadow so the presenter can reach it, and then subscribe and startUploading are called in that
 * order. The test runs the main looper until the recorded text ends with "complete", and fails if
 * that takes more than 20 seconds.
 */
package com.sina.sinamedia.presenter.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.presenter.contract.OfflineUploadContract;
import com.sina.sinamedia.ui.bean.UIUploadFile;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.service.UploaderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.TestStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = SinaMediaApplication.class)
public class PublishOfflineUploadPresenterTest {

    @Test
    public void aRefusedPictureIsMarkedFailedAndTheNextOneStillUploads() throws Exception {
        // Every exit from the try block, including a failed assertion, reaches TestStandIn.signOut
        // in the finally block.
        TestStandIn.own();
        try {
            Application app = RuntimeEnvironment.getApplication();
            List<UIUploadFile> files = new ArrayList<>();
            files.add(picture(new File(app.getCacheDir(), "empty.jpg"), new byte[0])); // the server refuses it
            files.add(picture(new File(app.getCacheDir(), "ok.jpg"), new byte[]{1, 2, 3}));
            // Collects only outcomes, as "failedN", "okN" and "complete", so the final string
            // depends only on which callbacks ran and in what order.
            final StringBuilder seen = new StringBuilder();
            PublishOfflineUploadPresenter presenter = new PublishOfflineUploadPresenter(app, new OfflineUploadContract.View() {
                @Override public void refreshRecyclerView() { }
                @Override public void uploadComplete() { seen.append("complete"); }
                @Override public void uploadFailed(int position) { seen.append("failed").append(position).append(' '); }
                @Override public void uploadProgress(int position) { }
                @Override public void uploadSuccess(int position) { seen.append("ok").append(position).append(' '); }
            });
            // the host binds the upload service
            Robolectric.setupContentProvider(UploaderProvider.class, app.getPackageName());
            // Robolectric does not bind services on its own, so the UploaderService component is
            // mapped to the binder of a service built here. UploaderProvider is registered first,
            // with the package name as its authority.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploaderService.class),
                    Robolectric.setupService(UploaderService.class).onBind(null));
            presenter.subscribe();
            presenter.startUploading(files);
            // Each pass checks the 20-second deadline, runs whatever is queued on the main looper,
            // then sleeps 50 ms. The loop stops as soon as "complete" is the last text recorded.
            for (long end = System.currentTimeMillis() + 20000; !seen.toString().endsWith("complete"); Thread.sleep(50)) {
                assertTrue("timed out: " + seen, System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Position 0 is the empty file and position 1 the three-byte one, so the failure at 0
            // must not stop the upload at 1, and completion must come after both.
            assertEquals("failed0 ok1 complete", seen.toString());
        } finally {
            TestStandIn.signOut();
        }
    }

    /**
     * Writes the bytes to disk first, then describes that file as a JPEG upload. Its size comes
     * from data.length, so the empty picture reports 0.
     */
    private static UIUploadFile picture(File f, byte[] data) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        UIUploadFile file = new UIUploadFile();
        file.fileType = 0;
        file.path = f.getPath();
        file.name = f.getName();
        file.type = "image/jpeg";
        file.size = data.length;
        return file;
    }
}
