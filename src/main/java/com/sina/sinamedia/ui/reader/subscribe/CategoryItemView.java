/*
 * Renders one subscription category tab. The constructor inflates vw_subscribelist_category_item
 * into this frame and binds its title, indicator and background views. setItem then fills in the
 * title and styles the tab from the item's isSelected flag.
 */
package com.sina.sinamedia.ui.reader.subscribe;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.bean.UISubscribe;

/**
 * 订阅分类标签的View.
 */
public class CategoryItemView extends FrameLayout {

	private Context mContext;
	@BindView(R.id.tv_title)
	TextView mTitleView;
	@BindView(R.id.v_indicator)
	View mIndicator;
	@BindView(R.id.v_bg)
	View mBgView;

	private UISubscribe.CategoryItem mItem;


	public CategoryItemView(Context context) {

		super(context);
		mContext = context;
		init();
	}

	/**
	 * Inflating with this frame as root attaches the layout's views under it, so the ButterKnife
	 * bind that follows can find them by id.
	 */
	private void init() {

		LayoutInflater.from(mContext).inflate(R.layout.vw_subscribelist_category_item, this);
		ButterKnife.bind(this, this);
	}

	/**
	 * Selected tabs get a red title, a visible indicator and the day background colour. Unselected
	 * tabs get the secondary font colour, a hidden indicator and the line colour. Both use the
	 * font_C size.
	 */
	public void setItem(UISubscribe.CategoryItem item) {

		mItem = item;
		mTitleView.setText(item.name);
		if (item.isSelected) {
			mTitleView.setTextColor(mContext.getResources().getColor(R.color.red_1_day_normal));
			mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.font_C));
			mIndicator.setVisibility(View.VISIBLE);
			mBgView.setBackgroundColor(mContext.getResources().getColor(R.color.background_1_day_normal));
		} else {
			mTitleView.setTextColor(mContext.getResources().getColor(R.color.font_2_day_normal));
			mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.font_C));
			mIndicator.setVisibility(View.GONE);
			mBgView.setBackgroundColor(mContext.getResources().getColor(R.color.line_4_day_normal));
		}
	}
}
