/*
 * Shows device media as a full-screen pager fed by a cursor loader, opening at a given position.
 * parseIntent reads the position, loader type and folder from the intent. initCursorLoader then
 * starts either the all-media loader or a per-folder loader, and onLoadFinished builds the pager
 * once a non-empty cursor arrives. Tapping a page closes the screen.
 */
package com.sina.sinamedia.ui.author.publish.activity.sub;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.author.publish.PublishConstant;
import com.sina.sinamedia.ui.author.publish.PublishCursorHelper;
import com.sina.sinamedia.ui.author.publish.adapter.sub.PublishPreivewLocalPicAdapter;
import com.sina.sinamedia.ui.base.activity.BaseActivity;
import com.sina.sinamedia.widget.SinaViewPager;

public class PublishPreviewLocalPicActvity extends BaseActivity implements PublishPreivewLocalPicAdapter.OnPagerClickedListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    private PublishPreivewLocalPicAdapter mAdapter;

    private int mPosition;
    /**
     * Passed unchanged to both the cursor helper and the adapter; when the extra is absent it
     * defaults to 1.
     */
    private int mLoaderType;
    private static final String CURSOR_POSITION = "cursor_position";
    private static final String LOADER_TYPE = "loader_type";
    private static final String BUCKET_ID = "bucket_id";
    private static final String BUCKET_NAME = "bucket_name";
    /**
     * Either the all-media bucket id or a folder id, and a folder id also serves as that folder's
     * loader id.
     */
    private int mBucketId;
    private String mBucketName;

    @BindView(R.id.view_pager)
    SinaViewPager mViewPager;

    public static void startActivity(final Context context, final int position, final int loaderType, final int bucketId, final String bucketName) {
        final Intent intent = new Intent(context, PublishPreviewLocalPicActvity.class);
        intent.putExtra(CURSOR_POSITION, position);
        intent.putExtra(LOADER_TYPE, loaderType);
        intent.putExtra(BUCKET_ID, bucketId);
        intent.putExtra(BUCKET_NAME, bucketName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_publish_preview_local_pic;
    }

    @Override
    protected void initViewAndPresenter() {
        parseIntent();
        initCursorLoader();
    }

    private void parseIntent() {
        final Intent intent = getIntent();
        mPosition = intent.getIntExtra(CURSOR_POSITION, 0);
        mLoaderType = intent.getIntExtra(LOADER_TYPE, 1);
        // 128 stands for the folder holding all media
        mBucketId = intent.getIntExtra(BUCKET_ID, PublishConstant.DEFAULT_BUCKET_ID);
        mBucketName = intent.getStringExtra(BUCKET_NAME);
    }

    private void initViewPager(final Cursor cursor) {
        mAdapter = new PublishPreivewLocalPicAdapter(this, cursor, mLoaderType, this);
        mViewPager.setAdapter(mAdapter);
        // mPosition is applied only after the adapter is set, so the pager has pages to move to.
        mViewPager.setCurrentItem(mPosition);
    }

    private void initCursorLoader() {
        if (mBucketId == PublishConstant.DEFAULT_BUCKET_ID) {
            // loader id 1024 loads all media
            getSupportLoaderManager().restartLoader(PublishConstant.ALL_LOADER_ID, null, this);
        } else {
            final Bundle args = new Bundle();
            args.putInt(BUCKET_ID, mBucketId);
            args.putString(BUCKET_NAME, mBucketName);
            // The bucket id doubles as the loader id, and args carries the folder id and name that
            // onCreateLoader reads back.
            getSupportLoaderManager().restartLoader(mBucketId, args, this);
        }
    }

    @Override
    public void onPagerClicked() {
        finish();
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        CursorLoader cursorLoader;
        switch (id) {
            case PublishConstant.ALL_LOADER_ID:
                cursorLoader = PublishCursorHelper.getCursorLoader(this, mLoaderType);
                break;
            default:
                // Every id other than ALL_LOADER_ID reaches this branch and reads args, so those
                // loaders must be started with the bundle built in initCursorLoader.
                cursorLoader = PublishCursorHelper.getSubFolderLoader(this, mLoaderType, args.getInt(BUCKET_ID), args.getString(BUCKET_NAME));
                break;
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> cursorLoader, final Cursor cursor) {
        // A null or empty cursor leaves the pager without an adapter. Each load that delivers rows
        // builds a new adapter.
        if (cursor != null && cursor.moveToFirst()) {
            initViewPager(cursor);
        }
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> cursorLoader) {

    }
}
