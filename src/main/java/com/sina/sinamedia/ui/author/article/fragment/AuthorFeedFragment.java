/*
 * Feed page built on the shared dynamic-refresh feed fragment and parameterised by one integer
 * channel type. newInstance stores the type in the fragment arguments. getPresenter later reads it
 * back to build a ReaderFeedPresenter, while getFeedAdapter renders the base class's feed list
 * with a ReaderFeedAdapter.
 */
package com.sina.sinamedia.ui.author.article.fragment;

import android.os.Bundle;

import com.sina.sinamedia.presenter.presenter.FeedPresenter;
import com.sina.sinamedia.presenter.presenter.ReaderFeedPresenter;
import com.sina.sinamedia.ui.base.adapter.BaseFeedAdapter;
import com.sina.sinamedia.ui.base.fragment.FeedDynamicRefreshFragment;
import com.sina.sinamedia.ui.reader.feed.adapter.ReaderFeedAdapter;

public class AuthorFeedFragment extends FeedDynamicRefreshFragment {
    private static final String CHANNEL_TYPE_ID = "channel_type_id";

    public static AuthorFeedFragment newInstance(int type) {
        AuthorFeedFragment fragment = new AuthorFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CHANNEL_TYPE_ID, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected FeedPresenter getPresenter() {
        // Assumes the fragment was created through newInstance; without arguments getArguments()
        // returns null and this line throws.
        return new ReaderFeedPresenter(this, getArguments().getInt(CHANNEL_TYPE_ID));
    }

    @Override
    protected BaseFeedAdapter getFeedAdapter() {
        return new ReaderFeedAdapter(mActivity, mFeeds);
    }
}
