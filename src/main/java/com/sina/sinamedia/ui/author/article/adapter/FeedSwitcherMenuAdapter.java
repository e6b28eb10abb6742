/*
 * Drives a single-choice menu of feed types shown in a RecyclerView. mCurrentPos marks the
 * selected row; a click reads the row's position from its tag, moves the selection, redraws the
 * list and passes the chosen FeedSwitcherMenuType to the registered listener. Each row also shows
 * a red dot when its type reports a new message.
 */
package com.sina.sinamedia.ui.author.article.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.author.article.fragment.AuthorArticleFragment;

import java.util.List;

public class FeedSwitcherMenuAdapter extends RecyclerView.Adapter<FeedSwitcherMenuAdapter.ViewHolder>
        implements View.OnClickListener{

    /**
     * Index of the highlighted row; it starts at 0 so the first type is selected before any click.
     */
    private int mCurrentPos = 0;
    private LayoutInflater mInflater;
    /**
     * The caller's list is kept by reference; positions and getItemCount read it directly.
     */
    private List<AuthorArticleFragment.FeedSwitcherMenuType> mFeedTypes;

    @NonNull
    private OnFeedSwitcherMenuItemClickedListener mMenuItemClickedListener;

    private Context mContext;

    public FeedSwitcherMenuAdapter(Context context,List<AuthorArticleFragment.FeedSwitcherMenuType> feedTypes) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mFeedTypes = feedTypes;

    }

    public void setItemClickListener(OnFeedSwitcherMenuItemClickedListener listener) {
        this.mMenuItemClickedListener = listener;
    }

    /**
     * Clicking the already selected row skips notifyDataSetChanged; otherwise every row rebinds,
     * so the old row loses the selected state and the new one gains it.
     */
    private void setSelectedItem(int position){
        if(position != mCurrentPos){
            this.mCurrentPos = position;
            this.notifyDataSetChanged();
        }

    }


    @Override
    public FeedSwitcherMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.menu_feed_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.mFeedTypeName.setText(mFeedTypes.get(position).getTypeName());

        // The red dot image is set only when there is a new message. Otherwise it is
        // cleared.
        if(mFeedTypes.get(position).isHasNewMessage()){
            viewHolder.mRedPoint.setImageResource(R.drawable.feed_tab_reddot_normal);
        }else {
            // Clearing matters because holders are recycled and could still show another row's
            // dot.
            viewHolder.mRedPoint.setImageDrawable(null);
        }

        viewHolder.mMenuFeedItem.setOnClickListener(this);
        // This position tag is what onClick uses to find the clicked type.
        viewHolder.mMenuFeedItem.setTag(position);

        // Selected state is set on every bind, not only when true, so recycled rows drop the
        // highlight.
        if(position == mCurrentPos){
            viewHolder.mMenuFeedItem.setSelected(true);
        }else {
            viewHolder.mMenuFeedItem.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mFeedTypes.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.menu_feed_item:
                // With the tag set in onBindViewHolder, clicking row 2 selects index 2 and reports
                // mFeedTypes.get(2).
                Integer pos = (Integer)v.getTag();
                setSelectedItem(pos);
                if(mMenuItemClickedListener != null){
                    mMenuItemClickedListener.OnFeedSwitcherMenuItemClicked(mFeedTypes.get(pos));
                }
                break;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.menu_feed_item)
        View mMenuFeedItem;
        @BindView(R.id.feed_type_name)
        TextView mFeedTypeName;
        @BindView(R.id.red_point)
        ImageView mRedPoint;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public interface OnFeedSwitcherMenuItemClickedListener{
        void OnFeedSwitcherMenuItemClicked(AuthorArticleFragment.FeedSwitcherMenuType feedType);
    }
}
