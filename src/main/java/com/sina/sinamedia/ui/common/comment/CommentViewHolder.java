/*
 * Renders one comment row: avatar, name, time, location, agree count, body, an optional source
 * title and a collapsible list of replies. setData fills every view and resets the reply
 * expansion, so a recycled holder starts collapsed. Taps on reply, agree and title go through the
 * holder's onClick to the OnCommentClickListener set by the adapter. Show-all and expand taps are
 * handled inside the holder itself. Long texts are clipped by SinaCommentContentTextView, and its
 * measure callback shows or hides the matching show-all button.
 */
package com.sina.sinamedia.ui.common.comment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.bean.UIComment;
import com.sina.sinamedia.utils.image.GlideCircleTransform;
import com.sina.sinamedia.utils.other.CommonUtil;
import com.sina.sinamedia.utils.view.DensityUtils;
import com.sina.sinamedia.widget.SinaCommentContentTextView;

import java.util.List;

public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    @BindView(R.id.iv_portrait)
    ImageView mPortraitView;
    @BindView(R.id.tv_name)
    TextView mNameView;
    @BindView(R.id.tv_time)
    TextView mTimeView;
    @BindView(R.id.ll_reply_container)
    LinearLayout mReplyContainer;
    @BindView(R.id.tv_location)
    TextView mLocationView;
    @BindView(R.id.tv_agree_num)
    TextView mAgreeView;

    @BindView(R.id.tv_comment_content)
    SinaCommentContentTextView mCommentContent;
    @BindView(R.id.v_showall_btn)
    View mShowAllBtn;
    @BindView(R.id.tv_ori_title)
    TextView mOriTitleView;
    @BindView(R.id.v_reply_btn)
    View mReplyBtn;

    /**
     * How many replies the container may show, counting the one after the expand button. setData
     * resets it to 2 + 1 = 3, and each expand adds 10.
     */
    private int mShowReplyNum;
    private UIComment.CommentItem mItem;//当前评论
    private OnCommentClickListener mListener;

    private final int COMMENT_NUM_EACH_EXPAND = 10;
    private final int COMMENT_MINNUM_BEFORE_EXPAND = 2;
    private final int COMMENT_NUM_AFTER_EXPAND = 1;

    private static final int DEFAULT_MAX_LINE = 6;

    private CommentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static CommentViewHolder newInstance(Context ctx) {
        // With a null parent, the item root's layout_ attributes are not applied.
        View v = LayoutInflater.from(ctx).inflate(R.layout.vw_comment_item, null);
        return new CommentViewHolder(v);
    }

    public void setData(UIComment.CommentItem item) {
        mItem = item;
        Glide.with(itemView.getContext())
                .load(item.wbProfileImg)
                .placeholder(R.drawable.common_touxiao_ico)
                .transform(new BitmapTransformation[]{new GlideCircleTransform(itemView.getContext())})
                .into(mPortraitView);
        mNameView.setText(item.nick);

        // item.time is multiplied by 1000L before convertTime formats it with this pattern.
        mTimeView.setText(CommonUtil.convertTime(item.time*1000L, "yyyy年MM月dd日 HH:mm:ss"));
        // Reset here, before inflateReplyContainer, so a reused holder does not keep another
        // item's expanded count.
        mShowReplyNum = COMMENT_MINNUM_BEFORE_EXPAND+COMMENT_NUM_AFTER_EXPAND;

        inflateReplyContainer(item.replyList);

        mCommentContent.setShowLines(DEFAULT_MAX_LINE);
        // The body gets 6 for setShowLines and 6 − 1 = 5 for setLinesIfNotHold; each reply gets
        // the same pair.
        mCommentContent.setLinesIfNotHold(DEFAULT_MAX_LINE-COMMENT_NUM_AFTER_EXPAND);
        mCommentContent.setText(item.content);
        mCommentContent.setOnMeasureListener(new SinaCommentContentTextView.OnMeasureListener() {
            @Override
            public void onMeasureFinish(boolean isAllShow) {
                mShowAllBtn.setVisibility(isAllShow?View.GONE:View.VISIBLE);
            }
        });
        mShowAllBtn.setOnClickListener(this);

        mLocationView.setText(item.area);

        int agreeIconId = item.hasAgree ? R.drawable.comments_alreadyliked_ico : R.drawable.comments_up_ico;
        // setCompoundDrawables draws nothing without bounds, so the bounds are set first to the
        // drawable's minimum size.
        Drawable agreeDrawable = itemView.getResources().getDrawable(agreeIconId);
        agreeDrawable.setBounds(0, 0, agreeDrawable.getMinimumWidth(), agreeDrawable.getMinimumHeight());
        mAgreeView.setCompoundDrawables(agreeDrawable, null, null, null);
        // Concatenating with an empty string passes text; a bare int would be read as a string
        // resource id.
        mAgreeView.setText("" + item.agree);

        mAgreeView.setOnClickListener(this);
        mReplyBtn.setOnClickListener(this);

        if (!TextUtils.isEmpty(item.title)) {
            mOriTitleView.setVisibility(View.VISIBLE);
            mOriTitleView.setText(item.title);
            mOriTitleView.setOnClickListener(this);
        } else {
            mOriTitleView.setVisibility(View.GONE);
            // The listener is cleared too, because a recycled holder may still carry one from an
            // item that had a title.
            mOriTitleView.setOnClickListener(null);
        }
    }

    public void setOnCommentClickListener(OnCommentClickListener l) {
        mListener = l;
    }

    /**
     * 填充回复列表：回复数超出显示数量时，显示前面的回复、展开按钮和最后一条回复
     * @param replyItems
     */
    private void inflateReplyContainer(List<UIComment.CommentItem> replyItems) {
        // A comment without replies hides the container; its old children stay in place but are
        // not visible.
        if (replyItems == null || replyItems.size() == 0) {
            mReplyContainer.setVisibility(View.GONE);
            return;
        }
        mReplyContainer.setVisibility(View.VISIBLE);
        mReplyContainer.removeAllViews();
        int size = replyItems.size();
        // One less than the allowed count goes above the expand button, which leaves room for one
        // reply after it.
        int showNumBeforeExpend = mShowReplyNum-1;
        // When every reply fits, all of them go above and the button is skipped. mShowReplyNum is
        // clamped to size, so the tail count below becomes 0.
        if(mShowReplyNum>=size){
            showNumBeforeExpend = size;
            mShowReplyNum = size;
        }
        /*显示展开按钮前面的评论*/
        for (int i = 0; i < showNumBeforeExpend; i++) {
            // Floor numbers are 1-based positions in the full reply list, so the tail reply keeps
            // its real floor.
            View replyItemView = inflateReplyItem(i+1,replyItems.get(i));
            mReplyContainer.addView(replyItemView);
            if (i < showNumBeforeExpend-1) {
                inflateLine(mReplyContainer);
            }
        }
        /*显示展开按钮*/
        if(mShowReplyNum>showNumBeforeExpend){
            inflateLine(mReplyContainer);
            View showMoreView = inflateShowMoreItemView();
            mReplyContainer.addView(showMoreView);
            inflateLine(mReplyContainer);
        }
        /*显示展开按钮后面的末尾评论*/
        for (int i = size-(mShowReplyNum-showNumBeforeExpend); i < size; i++) {
            // The tail starts at size − (mShowReplyNum − showNumBeforeExpend), and that difference
            // is 1 or 0, so at most the last reply appears here. With 5 replies the start is index
            // 4, which is floor 5.
            View replyItemView = inflateReplyItem(i+1,replyItems.get(i));
            mReplyContainer.addView(replyItemView);
            if (i < size-(mShowReplyNum-showNumBeforeExpend)-1) {
                inflateLine(mReplyContainer);
            }
        }
    }

    private void inflateLine(ViewGroup vg) {
        View line = new View(itemView.getContext());
        line.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.line_3_day_normal));
        // A 0.5dp hairline, converted to pixels, separates the entries.
        vg.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(0.5f));
    }

    private View inflateShowMoreItemView() {
        View v = LayoutInflater.from(itemView.getContext()).inflate(R.layout.vw_comment_showmore_item, null);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap allows 10 more and rebuilds the whole container from mItem. With 20
                // replies the count goes from 3 to 13 (floors 1–12, button, floor 20), then to 23,
                // which is clamped to 20 and shows all replies.
                mShowReplyNum += COMMENT_NUM_EACH_EXPAND;
                inflateReplyContainer(mItem.replyList);
            }
        });
        return v;
    }

    private View inflateReplyItem(int index,UIComment.CommentItem item) {
        View v = LayoutInflater.from(itemView.getContext()).inflate(R.layout.vw_comment_reply_item, null);

        TextView authorNameView = (TextView) v.findViewById(R.id.tv_author_name);
        authorNameView.setText(item.nick);

        TextView floorView = (TextView) v.findViewById(R.id.tv_floor);
        floorView.setText(index+"楼");

        final SinaCommentContentTextView replyContentView = (SinaCommentContentTextView) v.findViewById(R.id.tv_reply_content);
        replyContentView.setShowLines(DEFAULT_MAX_LINE);
        replyContentView.setLinesIfNotHold(DEFAULT_MAX_LINE-COMMENT_NUM_AFTER_EXPAND);
        replyContentView.setText(item.content);

        //回复内容的展开全部按钮
        final View showAllBtn = v.findViewById(R.id.v_showall_btn);
        showAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the body's button, this one is not hidden here; its visibility is left to
                // the measure callback.
                replyContentView.setShowLines(Integer.MAX_VALUE);
            }
        });

        replyContentView.setOnMeasureListener(new SinaCommentContentTextView.OnMeasureListener() {
            @Override
            public void onMeasureFinish(boolean isAllShow) {
                showAllBtn.setVisibility(isAllShow?View.GONE:View.VISIBLE);
            }
        });

        return v;
    }

    @Override
    public void onClick(View v) {
        // Only the body's show-all button reaches here, because each reply's button has its own
        // listener. This case does not need mListener, unlike the cases below.
        if(v.getId() == R.id.v_showall_btn){
            mCommentContent.setShowLines(Integer.MAX_VALUE);
            mShowAllBtn.setVisibility(View.GONE);
            return;
        }

        // Reply, agree and title taps are dropped until the adapter has set a listener.
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.v_reply_btn) {//二级回复
            mListener.onReplyClick(this, mItem);
        } else if (v.getId() == R.id.tv_agree_num) {//点赞
            mListener.onAgreeClick(this, mItem);
        } else if(v.getId() == R.id.tv_ori_title){//标题点击
            mListener.onOriTitleClick(this, mItem);
        }
    }

    /**
     * Implemented by the fragment; each call passes the holder and the comment it currently shows.
     */
    public interface OnCommentClickListener {
        void onReplyClick(CommentViewHolder holder, UIComment.CommentItem item);
        void onAgreeClick(CommentViewHolder holder, UIComment.CommentItem item);
        void onOriTitleClick(CommentViewHolder holder, UIComment.CommentItem item);
    }
}
