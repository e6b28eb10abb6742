/*
 * Drives the reading tab's subscription screen. initViewAndPresenter creates a SubscribePresenter
 * with this fragment as its view and subscribes it. The SubscribeContract.View methods switch the
 * screen between a loading view, a list of recommended media and the user's subscribed list.
 * Clicks on either list, on the subscribe button and on the reload control are forwarded to the
 * presenter, which also reloads on resume and on tab selection.
 */
package com.sina.sinamedia.ui.reader.subscribe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.contract.SubscribeContract;
import com.sina.sinamedia.presenter.presenter.SubscribePresenter;
import com.sina.sinamedia.ui.base.fragment.BaseFragment;
import com.sina.sinamedia.ui.bean.UISubscribe;
import com.sina.sinamedia.widget.SinaLoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读Tab 订阅 页面 Fragment.
 */
public class ReaderSubscribeFragment extends BaseFragment implements SubscribeContract.View, View.OnClickListener, SubscribeItemView
		.OnSubscribeClickListener, AdapterView.OnItemClickListener, SinaLoadingView.OnReloadListener {

	@BindView(R.id.vg_no_subscribe_container)
	View mNoSubscribedContainer;
	@BindView(R.id.ll_subscribed_container)
	View mSubscribedContainer;
	@BindView(R.id.ll_recommend_container)
	LinearLayout mRecommendContainer;
	@BindView(R.id.lv_subscribed_list)
	ListView mSubscribedListView;
	@BindView(R.id.v_forward_subscribe)
	View mSubscribeBtn;
	@BindView(R.id.sv_loading_view)
	SinaLoadingView mLoadingView;

	private SubscribedListAdapter mSubscribedAdapter;

	private SubscribeContract.Presenter mPresenter;


	public static ReaderSubscribeFragment newInstance() {

		return new ReaderSubscribeFragment();
	}

	@Override
	protected int getLayout() {

		return R.layout.fragment_reader_subscribe;
	}

	@Override
	protected void initViewAndPresenter() {

		mLoadingView.setOnReloadListener(this);
		mSubscribedAdapter = new SubscribedListAdapter();
		mSubscribedListView.setAdapter(mSubscribedAdapter);
		mSubscribedListView.setOnItemClickListener(this);
		mSubscribeBtn.setOnClickListener(this);
		mPresenter = new SubscribePresenter(this, mActivity);
		mPresenter.subscribe();
		// Both content containers start hidden; only adjustNoSubscribePage or adjustSubscribedPage
		// makes one of them visible.
		mNoSubscribedContainer.setVisibility(View.GONE);
		mSubscribedContainer.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {

		// Recommendation tiles added in adjustNoSubscribePage use this listener, so clicking a
		// tile opens the detail page for the item it carries.
		if (v instanceof SubscribeItemView) {
			mPresenter.goSubscribeDetail(((SubscribeItemView) v).getItem());
		}
		if (v == mSubscribeBtn) {
			mPresenter.goSubscribePage();
		}
	}

	@Override
	public void adjustNoSubscribePage(List<UISubscribe.MediaItem> items) {

		mNoSubscribedContainer.setVisibility(View.VISIBLE);
		mSubscribedContainer.setVisibility(View.GONE);
		mLoadingView.showFinish();

		// Old tiles are removed before rebuilding, so repeated reloads don't stack duplicates. A
		// null or empty list therefore leaves the area blank.
		mRecommendContainer.removeAllViews();
		if (items == null || items.size() <= 0) {
			return;
		}
		for (UISubscribe.MediaItem item : items) {
			SubscribeItemView view = new SubscribeItemView(mActivity);
			view.setItem(item);
			view.setOnClickListener(this);
			view.setOnSubscribeClickListener(this);
			mRecommendContainer.addView(view);
		}
	}

	@Override
	public void adjustSubscribedPage(List<UISubscribe.MediaItem> items) {

		mSubscribedContainer.setVisibility(View.VISIBLE);
		mNoSubscribedContainer.setVisibility(View.GONE);
		mLoadingView.showFinish();

		// Unlike the recommendation path, a null or empty list returns before setItems, so the
		// adapter keeps the items it showed before.
		if (items == null || items.size() <= 0) {
			return;
		}
		mSubscribedAdapter.setItems(items);
	}

	@Override
	public void adjustErrorShow() {

		// The field is null while the views are unbound, so a late callback stops here.
		if (mNoSubscribedContainer == null) {
			return;
		}
		// The error view appears only while the recommendation container is GONE. That is the case
		// at start-up and while the subscribed page is shown.
		if (mNoSubscribedContainer.getVisibility() != View.GONE) {
			return;
		}
		mLoadingView.showError();
	}

	@Override
	public void adjustLoadingShow() {

		mLoadingView.showLoading();
	}

	@Override
	public void onSubscribeClick(UISubscribe.MediaItem item) {

		// Toggles the state by id: a subscribed item is unsubscribed, and any other item is
		// subscribed.
		if (item.isSubscribed) {
			mPresenter.doUnSubscribe(item.id);
		} else {
			mPresenter.doSubscribe(item.id);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Row 0 is the fixed subscribe-more entry, whose getItem is null. Other rows map to
		// mItems[position - 1], so position 3 opens the third subscribed item.
		if (position == 0) {
			mPresenter.goSubscribePage();
		} else {
			mPresenter.goSubscribeDetail((UISubscribe.MediaItem) parent.getAdapter().getItem(position));
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		mPresenter.reload();
	}

	@Override
	public void onSelected() {

		super.onSelected();
		// Returns while no presenter exists yet, which is before initViewAndPresenter has run.
		if (mPresenter == null) {
			return;
		}
		mPresenter.reload();
	}

	@Override
	public void onReloadClick(SinaLoadingView v) {

		mPresenter.reload();
	}

	/**
	 * Puts one extra leading row before the subscribed items. The count is the item count plus
	 * one, so an empty list still shows that entry row.
	 */
	private class SubscribedListAdapter extends BaseAdapter {

		private static final int VIEW_TYPE_ITEM = 1;
		private static final int VIEW_TYPE_GO_SUB = 0;
		/**
		 * Declaring two view types means ListView only passes getView a convertView of the
		 * matching type, which keeps the SubscribedItemView cast valid.
		 */
		private static final int VIEW_TYPE_COUNT = 2;

		private List<UISubscribe.MediaItem> mItems = new ArrayList<>();

		public void setItems(List<UISubscribe.MediaItem> items) {

			// Keeps the caller's list reference rather than a copy, then triggers a redraw.
			mItems = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			return mItems.size() + 1;
		}

		@Override
		public Object getItem(int position) {

			return position == 0 ? null : mItems.get(position - 1);
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public int getItemViewType(int position) {

			return position == 0 ? VIEW_TYPE_GO_SUB : VIEW_TYPE_ITEM;
		}

		@Override
		public int getViewTypeCount() {

			return VIEW_TYPE_COUNT;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = null;
			if (getItemViewType(position) == VIEW_TYPE_ITEM) {
				if (convertView == null) {
					convertView = new SubscribedItemView(mActivity);
				}
				UISubscribe.MediaItem model = (UISubscribe.MediaItem) getItem(position);
				((SubscribedItemView) convertView).setItem(model);
				view = convertView;
			} else if (getItemViewType(position) == VIEW_TYPE_GO_SUB) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mActivity).inflate(R.layout.vw_subscribe_more_item, null);
				}
				view = convertView;
			}
			return view;
		}
	}
}
