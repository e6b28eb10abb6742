/*
 * Shows a two-pane subscription screen: a category list, and the media items of whichever category
 * is selected. initViewAndPresenter attaches a private adapter to each ListView, hides both lists,
 * and asks the presenter to load categories and watch Weibo login. The contract's View methods
 * then receive the results and loading states. mCategoryItems is the state those methods share: it
 * decides whether the lists, a no-data page or an error page is shown. Clicking a category swaps
 * the item list, clicking a media item opens its detail, and a row's subscribe button toggles the
 * subscription once the Weibo account is valid. The presenter is subscribed during init and
 * unsubscribed in onDestroy.
 */
package com.sina.sinamedia.ui.reader.subscribe;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.contract.SubscribeListContract;
import com.sina.sinamedia.presenter.presenter.SubscribeListPresenter;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.base.activity.TitleBarBaseActivity;
import com.sina.sinamedia.ui.bean.UISubscribe;
import com.sina.sinamedia.utils.other.CommonUtil;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaLoadingView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubscribeListActivity extends TitleBarBaseActivity implements
    SubscribeListContract.View, AdapterView.OnItemClickListener, SubscribeItemView.OnSubscribeClickListener, SinaLoadingView.OnReloadListener  {
  // 二级分类，一级订阅列表
  @BindView(R.id.lv_category_list)  ListView mCategoryListView;
  @BindView(R.id.lv_item_list) ListView mItemListView;
  @BindView(R.id.title_bar) SinaCommonTitleBar mTitleBar;
  @BindView(R.id.sv_loading_view) SinaLoadingView mLoadingView;

  private SubscribeListContract.Presenter mPresenter;
  private SubscribeListCategoryAdapter mCategoryAdapter;
  private SubscribeItemAdapter mItemAdapter;
  /**
   * Starts as an empty list so adjustFinishShow and adjustErrorShow can call size() before any
   * load completes; loadMediaListComplete later replaces it with the presenter's list.
   */
  private List<UISubscribe.CategoryItem> mCategoryItems;

  private SinaWeibo mSinaWeibo;

  public static void startActivity(Context context) {
    Intent intent = new Intent(context, SubscribeListActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected int getLayout() {
    return R.layout.activity_subscribe;
  }

  @Override
  protected void initViewAndPresenter() {
    mSinaWeibo = SinaWeibo.getInstance();
    mCategoryItems = new ArrayList<>();
    mLoadingView.setOnReloadListener(this);
    // 二级分类
    mCategoryAdapter = new SubscribeListCategoryAdapter();
    mCategoryListView.setAdapter(mCategoryAdapter);
    mCategoryListView.setOnItemClickListener(this);
    // 分类下媒体列表
    mItemAdapter = new SubscribeItemAdapter();
    mItemListView.setAdapter(mItemAdapter);
    mItemListView.setOnItemClickListener(this);
    // Both lists stay hidden until adjustFinishShow finds at least one category.
    mCategoryListView.setVisibility(View.GONE);
    mItemListView.setVisibility(View.GONE);
    // 针对订阅列表的Presenter
    mPresenter = new SubscribeListPresenter(this, this);
    mPresenter.subscribe();
    // 加载分类列表
    mPresenter.loadCategoryData();
    // 监听微博登录事件
    mPresenter.bindWeiboLoginEvent(this);
    // 点击关闭
    mTitleBar.setListener(this);
  }

  @Override
  public void loadMediaListComplete(List<UISubscribe.CategoryItem> items) {
    // The same list object goes to the category adapter, so isSelected flags set through the
    // adapter are also seen through mCategoryItems. With three categories, the first is
    // highlighted and its media shown; an empty result leaves the item list unchanged.
    mCategoryItems = items;
    mCategoryAdapter.setItems(items);
    if (!items.isEmpty()) {
      mCategoryAdapter.notifyItemSelected(items.get(0));
      mItemAdapter.setItems(items.get(0).list);
    }
  }

  @Override
  public void refreshCurrentMediaList() {
    mItemAdapter.notifyDataSetChanged();
  }

  @Override
  public void adjustLoadingShow() {
    mLoadingView.showLoading();
  }

  @Override
  public void adjustFinishShow() {
    // Counts categories rather than media, so an empty load shows the no-data page instead of two
    // empty lists.
    if (mCategoryItems.size() > 0) {
      mItemListView.setVisibility(View.VISIBLE);
      mCategoryListView.setVisibility(View.VISIBLE);
      mLoadingView.showFinish();
    } else {
      mLoadingView.showNoData();
    }
  }

  @Override
  public void adjustErrorShow() {
    // 已有数据时仍显示列表，不显示错误页
    if (mCategoryItems.size() > 0) {
      adjustFinishShow();
    } else {
      // Reached only when nothing has ever loaded, so both lists are hidden behind the error page.
      mItemListView.setVisibility(View.GONE);
      mCategoryListView.setVisibility(View.GONE);
      mLoadingView.showError();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // One listener serves both lists, so the source list is told apart by comparing the parent's
    // identity.
    if (parent == mCategoryListView) {
      UISubscribe.CategoryItem categoryItem = (UISubscribe.CategoryItem) parent.getAdapter().getItem(position);
      mCategoryAdapter.notifyItemSelected(categoryItem);
      // Compared by reference: clicking the category already shown neither resets the list nor
      // loses the scroll position, while a different category is shown from its top.
      if (categoryItem.list != mItemAdapter.getItems()) {
        mItemAdapter.setItems(categoryItem.list);
        mItemListView.setSelection(0);
      }
    } else if (parent == mItemListView) {
      UISubscribe.MediaItem mediaItem = (UISubscribe.MediaItem) parent.getAdapter().getItem(position);
      mPresenter.goDetail(mediaItem);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    mPresenter.onResume();
  }

  @Override
  public void onSubscribeClick(UISubscribe.MediaItem item) {
    // 第一步判断是否需要登陆，如果需要登录，打开登陆界面
    // 第二部根据是否订阅调用订阅取消订阅接口
    if (!mSinaWeibo.isAccountValid()) {
      CommonUtil.commonWeiboAuthProcess(this);
    } else {
      // The item's current isSubscribed flag chooses the direction of the toggle.
      if (item.isSubscribed) {
        mPresenter.doUnSubscribe(item.id);
      } else {
        mPresenter.doSubscribe(item.id);
      }
    }
  }

  @Override
  public void onCloseClick() {
  }

  @Override
  public void onReloadClick(SinaLoadingView v) {
    // Reload repeats the same category load that init starts.
    mPresenter.loadCategoryData();
  }

  @Override
  protected void onDestroy() {
    // The presenter is unsubscribed before the activity's own teardown runs.
    mPresenter.unSubscribe();
    super.onDestroy();
  }

  /**
   * Keeps a reference to the caller's list rather than a copy. getView reuses convertView and
   * rebinds both the item and the click listener each time, so a recycled row always reflects its
   * current position.
   */
  private class SubscribeItemAdapter extends BaseAdapter {
    private List<UISubscribe.MediaItem> mItems = new ArrayList<>();

    public void setItems(List<UISubscribe.MediaItem> items) {
      this.mItems = items;
      notifyDataSetChanged();
    }

    public List<UISubscribe.MediaItem> getItems() {
      return mItems;
    }

    @Override
    public int getCount() {
      return mItems.size();
    }

    @Override
    public Object getItem(int position) {
      return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Every id is 0; clicks are resolved by position through getItem instead.
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      UISubscribe.MediaItem item = (UISubscribe.MediaItem) getItem(position);
      if (convertView == null) {
        convertView = new SubscribeItemView(SubscribeListActivity.this);
      }
      ((SubscribeItemView) convertView).setItem(item);
      ((SubscribeItemView) convertView).setOnSubscribeClickListener(SubscribeListActivity.this);
      return convertView;
    }
  }

  private class SubscribeListCategoryAdapter extends BaseAdapter {
    private List<UISubscribe.CategoryItem> mItems = new ArrayList<>();

    public void setItems(List<UISubscribe.CategoryItem> items) {
      this.mItems = items;
      notifyDataSetChanged();
    }

    /**
     * Clears isSelected on every category in the adapter's list, then sets it on the given one, so
     * exactly one is highlighted when that item belongs to this list.
     */
    public void notifyItemSelected(UISubscribe.CategoryItem selectedItem) {
      Iterator<UISubscribe.CategoryItem> iterator = mItems.iterator();
      while (iterator.hasNext()) {
        iterator.next().isSelected = false;
      }
      selectedItem.isSelected = true;
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return mItems.size();
    }

    @Override
    public Object getItem(int position) {
      return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      UISubscribe.CategoryItem item = (UISubscribe.CategoryItem) getItem(position);
      if (convertView == null) {
        convertView = new CategoryItemView(SubscribeListActivity.this);
      }
      ((CategoryItemView) convertView).setItem(item);
      return convertView;
    }
  }
}
