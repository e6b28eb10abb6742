/*
 * Opens the video publish screen either for a newly picked local video or for an existing article,
 * and builds the matching fragment and a send presenter. The first starter stores only the chosen
 * gallery item. The second stores the article id and each video attribute as a separate extra.
 * getFragment picks the fragment factory by whether ARTICLE_ID holds a non-empty string, so the
 * article path must pass an id and the gallery path must not.
 */
package com.sina.sinamedia.ui.author.publish.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sina.sinamedia.presenter.presenter.PublishPresenter;
import com.sina.sinamedia.presenter.presenter.PublishSendPresenter;
import com.sina.sinamedia.ui.author.publish.fragment.PublishFragment;
import com.sina.sinamedia.ui.author.publish.fragment.PublishSendVideoFragment;
import com.sina.sinamedia.ui.bean.UICategory;
import com.sina.sinamedia.ui.bean.UIGallery;

public class PublishSendVideoActivity extends PublishActivity {
    private static final String SELECT_VIDEO = "select_video";
    private static final String ARTICLE_ID = "article_id";
    private static final String VIDEO_URL = "video_url";
    private static final String VIDEO_THUMB = "video_thumb";
    private static final String VIDEO_SUMMARY = "video_summary";
    private static final String VIDEO_SIZE = "video_size";
    private static final String VIDEO_DURATION = "video_duration";
    private static final String VIDEO_WIDTH = "video_width";
    private static final String VIDEO_HEIGHT = "video_height";
    private static final String VIDEO_TITLE = "video_title";
    private static final String VIDEO_CATEGORY = "video_category";

    /**
     * The gallery item is read back with getParcelableExtra, so it has to travel as a Parcelable.
     */
    public static void startActivity(Context context, UIGallery video) {
        Intent intent = new Intent(context, PublishSendVideoActivity.class);
        intent.putExtra(SELECT_VIDEO, video);
        context.startActivity(intent);
    }

    /**
     * Every attribute gets its own key, and getFragment must read each one back under the same
     * key.
     */
    public static void startActivity(Context context, String articleId, String videoUrl, String thumb,
                                     String summary, long size, long duration, long width, long height,
                                     String title, UICategory category) {
        Intent intent = new Intent(context, PublishSendVideoActivity.class);
        intent.putExtra(ARTICLE_ID, articleId);
        intent.putExtra(VIDEO_URL, videoUrl);
        intent.putExtra(VIDEO_THUMB, thumb);
        intent.putExtra(VIDEO_SUMMARY, summary);
        intent.putExtra(VIDEO_SIZE, size);
        intent.putExtra(VIDEO_DURATION, duration);
        intent.putExtra(VIDEO_WIDTH, width);
        intent.putExtra(VIDEO_HEIGHT, height);
        intent.putExtra(VIDEO_TITLE, title);
        intent.putExtra(VIDEO_CATEGORY, category);
        context.startActivity(intent);
    }

    @Override
    protected PublishFragment getFragment() {
        Intent intent = getIntent();
        PublishFragment fragment;

        String articleId = intent.getStringExtra(ARTICLE_ID);
        // A missing or empty id means a fresh video from the local gallery, handed over as one
        // item.
        if (TextUtils.isEmpty(articleId)) {
            Parcelable video = intent.getParcelableExtra(SELECT_VIDEO);
            fragment = PublishSendVideoFragment.newInstance(video);
        } else {
            // Numeric extras missing from the intent come back as 0, so the fragment would get
            // zero size, duration and dimensions. The category is passed on uncast, as the
            // Serializable that was stored.
            fragment = PublishSendVideoFragment.newInstance(
                    intent.getStringExtra(ARTICLE_ID),
                    intent.getStringExtra(VIDEO_URL),
                    intent.getStringExtra(VIDEO_THUMB),
                    intent.getStringExtra(VIDEO_SUMMARY),
                    intent.getLongExtra(VIDEO_SIZE, 0),
                    intent.getLongExtra(VIDEO_DURATION, 0),
                    intent.getLongExtra(VIDEO_WIDTH, 0),
                    intent.getLongExtra(VIDEO_HEIGHT, 0),
                    intent.getStringExtra(VIDEO_TITLE),
                    intent.getSerializableExtra(VIDEO_CATEGORY));
        }

        return fragment;
    }

    @Override
    protected PublishPresenter getPresenter() {
        return new PublishSendPresenter(mFragment);
    }

    /**
     * Back goes to the presenter rather than finishing directly, as on the photo screen.
     */
    @Override
    public void onBackPressed() {
        mPresenter.onBackPressed();
    }
}
