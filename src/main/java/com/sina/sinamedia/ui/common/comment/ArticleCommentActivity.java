package com.sina.sinamedia.ui.common.comment;

import android.content.Context;
import android.content.Intent;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.base.activity.BaseActivity;
import com.sina.sinamedia.utils.view.ActivityUtils;

/**
 * 文章评论
 */

public class ArticleCommentActivity extends BaseActivity {

    /**
     * Intent extra keys. The literal value for the flag is "isCommentable", not the constant's
     * name, so senders and readers must use the constants.
     */
    private static final String INTENT_KEY_COMMENT_ID = "commentId";
    private static final String INTENT_KEY_IS_SUPPORT_COMMENT = "isCommentable";

    /**
     * 打开文章评论页
     * @param ctx 当前Context
     * @param commentId 评论ID
     * @param isCommentable 是否可以评论（表示该文章是否关闭评论）
     */
    public static void startActivity(Context ctx, String commentId, boolean isCommentable) {
        Intent i = new Intent(ctx, ArticleCommentActivity.class);
        i.putExtra(INTENT_KEY_COMMENT_ID, commentId);
        i.putExtra(INTENT_KEY_IS_SUPPORT_COMMENT, isCommentable);
        ctx.startActivity(i);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_article_comment;
    }

    @Override
    protected void initViewAndPresenter() {
        String commentId = getIntent().getStringExtra(INTENT_KEY_COMMENT_ID);
        // A missing flag defaults to true, so the article is treated as commentable.
        boolean isCommentable = getIntent().getBooleanExtra(INTENT_KEY_IS_SUPPORT_COMMENT, true);
        ArticleCommentFragment fragment =
                (ArticleCommentFragment) getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
        // A fragment already in the container, as after a rotation, is kept. Either way it gets
        // the id and flag before its view is made.
        if (fragment == null) {
            fragment = ArticleCommentFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.fl_fragment_container);
        }
        fragment.setCommentId(commentId);
        fragment.setCommentable(isCommentable);
    }
}
