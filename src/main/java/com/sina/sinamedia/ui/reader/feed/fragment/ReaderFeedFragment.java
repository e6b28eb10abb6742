/*
 * Supplies the reading tab's feed screen to FeedDynamicRefreshFragment by filling in its hooks: a
 * ReaderFeedPresenter bound to this fragment, a ReaderFeedAdapter built on the inherited mActivity
 * and mFeeds fields, and the fragment_reader_feed layout.
 */
package com.sina.sinamedia.ui.reader.feed.fragment;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.presenter.FeedPresenter;
import com.sina.sinamedia.presenter.presenter.ReaderFeedPresenter;
import com.sina.sinamedia.ui.base.adapter.BaseFeedAdapter;
import com.sina.sinamedia.ui.base.fragment.FeedDynamicRefreshFragment;
import com.sina.sinamedia.ui.reader.feed.adapter.ReaderFeedAdapter;

/**
 * 阅读Tab Fragment.
 */
public class ReaderFeedFragment extends FeedDynamicRefreshFragment {


	/**
	 * Takes no arguments, because every instance is configured the same way through the overridden
	 * hooks.
	 */
	public static ReaderFeedFragment newInstance() {

		return new ReaderFeedFragment();
	}

	@Override
	protected FeedPresenter getPresenter() {

		return new ReaderFeedPresenter(this);
	}

	@Override
	protected BaseFeedAdapter getFeedAdapter() {

		return new ReaderFeedAdapter(mActivity, mFeeds);
	}

	@Override
	protected int getLayout() {

		return R.layout.fragment_reader_feed;
	}

}
