/*
 * Android service that turns start intents into publish jobs and runs them one at a time on a
 * single-thread executor, sharing one NotificationManager with every job. onStartCommand reads the
 * job type extra and builds a video or photos job from the other extras. A static reference to the
 * running instance lets stopPublishService stop it from elsewhere. On destroy, the executor stops
 * accepting work while already submitted jobs keep running, and all notifications are cancelled.
 */
package com.sina.sinamedia.ui.author.publish.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 所有发布job都集中在本Service里面处理
public class PublishService extends Service {

    /**
     * Intent extra keys read by submitVideoJob and submitPhotosJob.
     */
    public static final String PUBLISH_VIDEO = "publish_video";

    public static final String VIDEO_INTRO = "video_intro";

    public static final String PUBLISH_PHOTOS = "publish_photos";

    public static final String ARTICLE_TITLE = "article_title";

    public static final String ARTICLE_CATEGORY = "article_category";

    public static final String IS_DRAFT = "is_draft";

    public static final String ARTICLE_ID = "article_id";

    /**
     * Chooses the job; a missing or unknown value falls to the default case and nothing is queued.
     */
    public static final String JOB_TYPE = "job_type";
    public static final int VIDEO_JOB = 1;
    public static final int PHOTOS_JOB = 2;

    /**
     * Set in onCreate and cleared in onDestroy; read only by stopPublishService.
     */
    private static PublishService   mInstance = null;

    private ExecutorService         mQueue = null;

    private NotificationManager     mManager = null;

    @Override
    public void onCreate() {
        super.onCreate();

        mInstance = this;

        if (mQueue == null) {
            // One worker thread, so jobs run strictly in submission order and a job's run must
            // return before the next one starts.
            mQueue = Executors.newSingleThreadExecutor();
        }

        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int jobType = intent.getIntExtra(JOB_TYPE, 0);
        switch (jobType) {
            case VIDEO_JOB:
                submitVideoJob(intent);
                break;

            case PHOTOS_JOB:
                submitPhotosJob(intent);
                break;

            default:
                break;
        }
        // Not sticky: if the process is killed, the system does not recreate the service to
        // redeliver pending start intents.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown不再接收新任务，已提交的任务继续执行
        if (mQueue != null) {
            mQueue.shutdown();
            mQueue = null;
        }

        if (mManager != null) {
            // Removes every notification this app has posted, including those of jobs still
            // running on the executor.
            mManager.cancelAll();
            mManager = null;
        }

        if (mInstance != null) {
            mInstance = null;
        }
    }

    public static void stopPublishService() {
        if (mInstance != null) {
            mInstance.stopSelf();
        }
    }

    private void submitVideoJob(Intent intent) {
        PublishVideoJob job = new PublishVideoJob(this, mManager,
                intent.getParcelableExtra(PUBLISH_VIDEO),
                intent.getSerializableExtra(ARTICLE_CATEGORY),
                intent.getStringExtra(ARTICLE_TITLE),
                intent.getStringExtra(VIDEO_INTRO),
                intent.getBooleanExtra(IS_DRAFT, false),
                intent.getStringExtra(ARTICLE_ID));
        // Constructing the job already posts its notification; the upload starts only when the
        // executor reaches the job.
        mQueue.submit(job);
    }

    private void submitPhotosJob(Intent intent) {
        PublishPhotosJob job = new PublishPhotosJob(this, mManager,
                intent.getParcelableArrayListExtra(PUBLISH_PHOTOS),
                intent.getSerializableExtra(ARTICLE_CATEGORY),
                intent.getStringExtra(ARTICLE_TITLE),
                intent.getBooleanExtra(IS_DRAFT, false),
                intent.getStringExtra(ARTICLE_ID));
        mQueue.submit(job);
    }
}
