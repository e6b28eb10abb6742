/*
 * Detail screen that shows a title passed in through its launch Intent. startActivity stores the
 * title under KEY_TITLE, and initViewAndPresenter reads it back into the text view and registers
 * the activity as the title bar listener.
 */
package com.sina.sinamedia.ui.author.message;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.base.activity.TitleBarBaseActivity;
import com.sina.sinamedia.widget.SinaCommonTitleBar;

public class InformActivity extends TitleBarBaseActivity {

    private static final String KEY_TITLE = "title";

    @BindView(R.id.inform_title_bar)
    SinaCommonTitleBar mTitleBar;
    @BindView(R.id.tv_title)
    TextView mTitleView;

    private String mTitle;

    /**
     * 以传入的标题启动页面
     */
    public static void startActivity(Context context, String title) {
        Intent i = new Intent(context, InformActivity.class);
        i.putExtra(KEY_TITLE, title);
        context.startActivity(i);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_inform;
    }

    @Override
    protected void initViewAndPresenter() {
        // A launch without the extra yields null here, which leaves the text view empty.
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        mTitleView.setText(mTitle);
        mTitleBar.setListener(this);

    }

    @Override
    public void onCloseClick() {
    }
}
