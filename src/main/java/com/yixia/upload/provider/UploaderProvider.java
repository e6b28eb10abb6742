/*
 * Exposes one SQLite table of upload records through a ContentProvider, addressed by a collection
 * URI and a per-row URI under the app's own package name as authority. onCreate registers both URI
 * patterns, publishes CONTENT_URI and creates the nested DatabaseHelper, so every other method
 * relies on it having run first. query, insert, update and delete each resolve the URI through the
 * shared matcher, and after a write insert and update stamp a time column. Each write then
 * notifies observers of the affected URI. DatabaseHelper builds the table from SQL_CREATE_TABLE
 * and, in onUpgrade, migrates older databases through a chain of version blocks.
 */
package com.yixia.upload.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class UploaderProvider extends ContentProvider {

	/**
	 * Opens the database lazily; every CRUD method asks it for a readable or writable handle on
	 * each call rather than caching one.
	 */
	private DatabaseHelper mDB;
	/**
	 * Resolver used only to send change notifications after insert, update and delete, so
	 * observers registered on these URIs can requery.
	 */
	private ContentResolver mResolver;

	public static final String DATABASE_NAME = "uploads.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version, so each new
	 * column must also get a matching ALTER block there as well as a place in SQL_CREATE_TABLE.
	 */
	public static final int DATABASE_VERSION = 20;
	public static final String TABLE_VIDEOS = "videos";

	/**
	 * Not final and null until onCreate runs, because the authority is the host package name,
	 * known only at runtime; insert builds row URIs from it.
	 */
	public static Uri CONTENT_URI;
	public static final String CONTENT_TYPE_VIDEOS = "vnd.android.cursor.dir/vnd.yixia.videos";
	public static final String CONTENT_ITEM_TYPE_VIDEO = "vnd.android.cursor.item/vnd.yixia.video";

	public static final String COL_ID = "_id";
	public static final String COL_DATA = "_data";
	public static final String COL_TITLE = "title";
	public static final String COL_CREATED_TIME = "created_time";
	public static final String COL_UPDATED_TIME = "updated_time";
	public static final String COL_PERCENT = "percent";
	public static final String COL_UPLOAD_RATE = "upload_rate";
	public static final String COL_STATUS = "status";
	public static final String COL_UPLOAD_STATUS = "col_upload_status";
	public static final String COL_SIZE = "size";

	public static final String COL_MEDIA_URL = "media_url";
	public static final String COL_DURATION = "duration";

	public static final String COL_UPLOAD_ID = "upload_id";
	public static final String COL_UPLOAD_NUMBER = "upload_number";
	public static final String COL_UPLOAD_SCID = "upload_scid";
	public static final String COL_UPLOAD_SERVER = "upload_server";
	public static final String COL_THUMB = "thumb";
	public static final String COL_KEY = "key";
	public static final String COL_UPLOAD_ACCESS_TOKEN = "access_token";
	public static final String COL_UPLOAD_EXT1 = "upload_ext1";
    
    public static final String COL_UPLOAD_EXT2 = "upload_ext2";
    public static final String COL_UPLOAD_SEND_WEIBO_CONTENT = "upload_send_weibo_content";
    public static final String COL_UPLOAD_SEND_WEIBO_SINA = "upload_send_weibo_sina";
    public static final String COL_UPLOAD_SEND_WEIBO_TENCENT = "upload_send_weibo_tencent";
    public static final String COL_UPLOAD_SEND_WEIBO_RENREN = "upload_send_weibo_renren";
    public static final String COL_UPLOAD_SEND_WEIBO_QQZone="upload_send_weibo_qqzone";
    public static final String COL_UPLOAD_SEND_WEIBO_Momo="upload_send_weibo_momo";

    //图片和视频的key token
    public static final String COL_IMAGE_KEY = "imagekey";
    public static final String COL_MEDIA_KEY = "mediakey";
    public static final String COL_IMAGE_TOKEN = "imagetoken";
    public static final String COL_MEDIA_TOKEN = "mediatoken";
    
    public static final String COL_UPLOAD_SEND_WEIBO_MV="mv";
    public static final String COL_UPLOAD_SEND_WEIBO_Paster="paster";
    public static final String COL_UPLOAD_SEND_WEIBO_Shade="weibo_shade";
    public static final String COL_UPLOAD_SEND_WEIBO_Filter="filter";
    public static final String COL_UPLOAD_SEND_WEIBO_Music="music";
    public static final String COL_UPLOAD_SEND_WEIBO_Camermusic="camermusic";

	public static final String COL_UPLOAD_LOCATION = "upload_location";
	public static final String COL_UPLOAD_LOCATION_TEXT = "upload_location_text";
	public static final String COL_UPLOAD_SUID = "col_upload_suid";

	public static final String COL_UPLOAD_TARGET_STATUS = "col_upload_target_status";

	public static final String COL_UPLOAD_THEME = "upload_theme";
    public static final String COL_UPLOAD_MEDIA_TYPE = "upload_media_type";
	public static final String COL_UPLOAD_THUMB = "upload_thumb";
	public static final String COL_UPLOAD_TOPIC = "upload_topic";
	public static final String COL_UPLOAD_THEME_TOPIC="upload_theme_topic";
	public static final String COL_UPLOAD_COMPLATE_SHOW_DIALOG = "upload_complate_show_dialog";
	public static final String COL_UPLOAD_REALLY = "upload_really";
	public static final String COL_UPLOAD_FAILD_SHOW_DIALOG = "upload_faild_show_dialog";

	//分片上传相关
	public static final String COL_UPLOAD_PART_SIZE = "upload_part_size";
	public static final String COL_UPLOAD_BASE_STORAGE = "upload_base_storage";
	public static final String COL_UPLOAD_FIRST="upload_first";

	public static final String COL_UPLOAD_THEMEID="upload_themeId";
	public static final String COL_UPLOAD_THEMETITLE="upload_theme_title";


	//稿件编辑后的上传
	public static final String  COL_IS_MODIFY="ismodify";
	public static final String COL_SEND_WEIBO_SIZE="sendweibosize";
	public static final String COL_IS_SEND_WEIBO="issendweibo";


	/**
	 * Values stored in COL_UPLOAD_TARGET_STATUS, whose column default is 0, the same as
	 * UPLOAD_TARGET_STATUS_TEMP.
	 */
	public static final int UPLOAD_TARGET_STATUS_TEMP = 0;
	public static final int UPLOAD_TARGET_STATUS_PRIVATE = -1;
	public static final int UPLOAD_TARGET_STATUS_FANS = 1;
	public static final int UPLOAD_TARGET_STATUS_PUBLIC = 2;
	public static final int UPLOAD_TARGET_STATUS_REMOVE = 3;

	//上传状态
	public static final String COL_VIDEO_UPLOAD_STATUS = "video_upload_status";
	public static final String COL_IMAGE_UPLOAD_STATUS = "image_upload_status";

	public static final int UPLOAD_STATUS_TEMP = 0;

	/**
	 * Values for COL_STATUS; the table gives that column DEFAULT STATUS_INIT, so a row inserted
	 * without a status reads back as 4.
	 */
	public static final int STATUS_DONE = 0;
	public static final int STATUS_ING = 1;
	public static final int STATUS_PAUSE = 2;
	public static final int STATUS_ERROR = 3;
	public static final int STATUS_INIT = 4;



	/**
	 * The format arguments below must stay in exactly the same order as the %s placeholders, since
	 * String.format fills them by position; the first fills the table name and the rest fill
	 * column names, so adding a column means one new placeholder line and one new argument at the
	 * same spot. _id INTEGER PRIMARY KEY aliases the SQLite rowid, which is why insert can turn
	 * the returned row id straight into a row URI.
	 */
	public static final String SQL_CREATE_TABLE = String.format("CREATE TABLE IF NOT EXISTS %s (" + "%s INTEGER PRIMARY KEY, " + //PKEY
			"%s TEXT, " + // COL_DATA
			"%s TEXT, " + // COL_TITLE
			"%s INTEGER, " + // COL_CREATED_TIME
			"%s INTEGER, " + // COL_UPDATED_TIME
			"%s INTEGER, " + // COL_PERCENT
			"%s INTEGER DEFAULT 0, " + // COL_UPLOAD_RATE
			"%s INTEGER DEFAULT " + STATUS_INIT + ", " + //COL_STATUS
			"%s INTEGER DEFAULT 0, " + // COL_SIZE
			"%s INTEGER DEFAULT 0, " + // COL_DURATION
            "%s TEXT, " + // COL_UPLOAD_ID
            "%s INTEGER DEFAULT 0, " + // COL_UPLOAD_NUMBER
            "%s TEXT, " + // COL_UPLOAD_SCID
            "%s TEXT, " + // COL_UPLOAD_SERVER
            "%s TEXT, " + // COL_THUMB
            "%s TEXT, " + // COL_KEY
            "%s TEXT, " + //COL_UPLOAD_ACCESS_TOKEN
            "%s TEXT, " + //COL_UPLOAD_EXT1
            "%s TEXT, " + //COL_UPLOAD_EXT2
            "%s TEXT, " + //COL_UPLOAD_SEND_WEIBO_CONTENT
            "%s INTEGER DEFAULT 0, " + //COL_UPLOAD_SEND_WEIBO_SINA
            "%s INTEGER DEFAULT 0, " + //COL_UPLOAD_SEND_WEIBO_TENCENT
            "%s INTEGER DEFAULT 0, " + //COL_UPLOAD_SEND_WEIBO_RENREN
            "%s INTEGER DEFAULT 0, " + //COL_UPLOAD_STATUS
            "%s TEXT, " + //COL_UPLOAD_LOCATION
            "%s TEXT, " + //COL_UPLOAD_LOCATION_TEXT
            "%s TEXT, " + //COL_UPLOAD_SUID
            "%s INTEGER DEFAULT 0, " + //COL_UPLOAD_TARGET_STATUS
            "%s TEXT, " + //COL_UPLOAD_THEME
            "%s INTEGER DEFAULT 0, " + //COL_UPLOAD_MEDIA_TYPE
            "%s TEXT, " + //COL_UPLOAD_THUMB
            "%s TEXT, " + //COL_UPLOAD_TOPIC
            "%s INTEGER DEFAULT 0, " + //COL_UPLOAD_COMPLATE_SHOW_DIALOG
            "%s INTEGER DEFAULT 0, " + //COL_UPLOAD_REALLY
            "%s INTEGER DEFAULT 0, " + //COL_UPLOAD_FAILD_SHOW_DIALOG
            "%s INTEGER DEFAULT 0, " + //COL_UPLOAD_PART_SIZE
            "%s TEXT, " + //COL_UPLOAD_BASE_STORAGE
            "%s INTEGER DEFAULT 0, " + //COL_UPLOAD_FIRST
            "%s TEXT, " + //COL_UPLOAD_THEMEID
            "%s TEXT, " + //COL_UPLOAD_THEMETITLE
            "%s TEXT, " + //COL_UPLOAD_THEME_TOPIC
            "%s INTEGER DEFAULT 0, " + //COL_VIDEO_UPLOAD_STATUS
            "%s INTEGER DEFAULT 0, " + //COL_IMAGE_UPLOAD_STATUS
            "%s TEXT, " + // COL_IMAGE_KEY
            "%s TEXT, " + //COL_MEDIA_KEY
			"%s TEXT, " + // COL_IMAGE_TOKEN
            "%s TEXT, " + //COL_MEDIA_TOKEN
            "%s INTEGER DEFAULT 0, "+//COL_IS_MODIFY
            "%s INTEGER DEFAULT 0, "+//COL_SEND_WEIBO_SIZE
            "%s INTEGER DEFAULT 0, "+//COL_IS_SEND_WEIBO
            "%s INTEGER DEFAULT 0, "+ //COL_UPLOAD_SEND_WEIBO_QQZone
            "%s INTEGER DEFAULT 0, "+//COL_UPLOAD_SEND_WEIBO_Momo
            "%s INTEGER DEFAULT 0, "+//COL_UPLOAD_SEND_WEIBO_MV
            "%s INTEGER DEFAULT 0, "+//COL_UPLOAD_SEND_WEIBO_Paster
            "%s INTEGER DEFAULT 0, "+//COL_UPLOAD_SEND_WEIBO_Filter
            "%s INTEGER DEFAULT 0, "+//COL_UPLOAD_SEND_WEIBO_Music
            "%s INTEGER DEFAULT 0, "+//COL_UPLOAD_SEND_WEIBO_Camermusic
            "%s INTEGER DEFAULT 0);", //COL_UPLOAD_SEND_WEIBO_Shade
            TABLE_VIDEOS, COL_ID, COL_DATA, COL_TITLE, COL_CREATED_TIME, COL_UPDATED_TIME,
            COL_PERCENT, COL_UPLOAD_RATE,COL_STATUS, COL_SIZE, COL_DURATION,
            COL_UPLOAD_ID, COL_UPLOAD_NUMBER, COL_UPLOAD_SCID,
            COL_UPLOAD_SERVER, COL_THUMB, COL_KEY, COL_UPLOAD_ACCESS_TOKEN, COL_UPLOAD_EXT1, COL_UPLOAD_EXT2,
            COL_UPLOAD_SEND_WEIBO_CONTENT, COL_UPLOAD_SEND_WEIBO_SINA, COL_UPLOAD_SEND_WEIBO_TENCENT,
            COL_UPLOAD_SEND_WEIBO_RENREN, COL_UPLOAD_STATUS, COL_UPLOAD_LOCATION, COL_UPLOAD_LOCATION_TEXT,
            COL_UPLOAD_SUID, COL_UPLOAD_TARGET_STATUS, COL_UPLOAD_THEME, COL_UPLOAD_MEDIA_TYPE, COL_UPLOAD_THUMB,
            COL_UPLOAD_TOPIC, COL_UPLOAD_COMPLATE_SHOW_DIALOG, COL_UPLOAD_REALLY, COL_UPLOAD_FAILD_SHOW_DIALOG,
            COL_UPLOAD_PART_SIZE, COL_UPLOAD_BASE_STORAGE, COL_UPLOAD_FIRST, COL_UPLOAD_THEMEID, COL_UPLOAD_THEMETITLE, COL_UPLOAD_THEME_TOPIC,
            COL_VIDEO_UPLOAD_STATUS, COL_IMAGE_UPLOAD_STATUS, COL_IMAGE_KEY, COL_MEDIA_KEY,COL_IMAGE_TOKEN,COL_MEDIA_TOKEN,COL_IS_MODIFY,COL_SEND_WEIBO_SIZE,COL_IS_SEND_WEIBO,COL_UPLOAD_SEND_WEIBO_QQZone,
            COL_UPLOAD_SEND_WEIBO_Momo,COL_UPLOAD_SEND_WEIBO_MV,COL_UPLOAD_SEND_WEIBO_Paster,COL_UPLOAD_SEND_WEIBO_Filter,COL_UPLOAD_SEND_WEIBO_Music,COL_UPLOAD_SEND_WEIBO_Camermusic,COL_UPLOAD_SEND_WEIBO_Shade
	);

	/**
	 * Plain CREATE INDEX without IF NOT EXISTS; it runs only right after the table is dropped and
	 * recreated, and dropping a table also drops its indexes, so the name does not collide.
	 */
	public static final String SQL_ADD_INDEX = String.format("CREATE INDEX index_videos_data ON %s(%s);", TABLE_VIDEOS, COL_DATA);

	/**
	 * Codes returned by URI_MATCHER: 10 for the whole table, 11 for a single row addressed by
	 * numeric id.
	 */
	private static final int MATCHER_VIDEOS = 10;
	private static final int MATCHER_VIDEO_ID = 11;
	/**
	 * Static and shared by all provider instances; patterns are added in onCreate, and any URI
	 * that matches neither returns NO_MATCH, which every method below rejects.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);


	@Override
	public boolean onCreate() {
		
		
		Log.e("yixia", "onCreate...");
		
		// The package name doubles as the authority, so the manifest entry for this provider must
		// declare the same authority for these URIs to resolve.
		String packageName = getContext().getPackageName();
		URI_MATCHER.addURI(packageName, "videos", MATCHER_VIDEOS);
		// The # wildcard matches only a numeric segment, so the id later read from path segment 1
		// is all digits and can be concatenated into a WHERE clause.
		URI_MATCHER.addURI(packageName, "videos/#", MATCHER_VIDEO_ID);

		CONTENT_URI = Uri.parse("content://" + packageName + "/videos");

		mResolver = getContext().getContentResolver();
		// Constructing the helper does not open the file; creation or upgrade of the database
		// happens on the first getReadableDatabase or getWritableDatabase call.
		mDB = new DatabaseHelper(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Builds the SELECT from the matched URI; the caller's selection and selectionArgs are
		// still applied by qb.query on top of any appended id condition.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		int match = URI_MATCHER.match(uri);
		switch (match) {
		case MATCHER_VIDEOS:
			qb.setTables(TABLE_VIDEOS);
			break;
		case MATCHER_VIDEO_ID:
			qb.setTables(TABLE_VIDEOS);
			qb.appendWhere(COL_ID + "=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = mDB.getReadableDatabase();
		// No grouping or having; the returned cursor is owned by the caller, who must close it.
		Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// MIME types follow the Android dir/item convention: a list type for the table URI, a
		// single-item type for an id URI.
		String mimeType = null;
		switch (URI_MATCHER.match(uri)) {
		case MATCHER_VIDEOS:
			mimeType = CONTENT_TYPE_VIDEOS;
			break;
		case MATCHER_VIDEO_ID:
			mimeType = CONTENT_ITEM_TYPE_VIDEO;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return mimeType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri ret = null;
		// The writable handle is opened before the URI is checked, so an unknown URI still opens
		// the database before throwing.
		SQLiteDatabase db = mDB.getWritableDatabase();

		// Written into the caller's ContentValues object, so the stamp is visible to the caller
		// afterwards and overrides any created time it supplied.
		values.put(COL_CREATED_TIME, System.currentTimeMillis());

		switch (URI_MATCHER.match(uri)) {
		case MATCHER_VIDEOS:
			// COL_TITLE is passed as the null-column hack, used by SQLite only when values is
			// empty, which cannot happen here because created_time was just added; insert returns
			// -1 on failure.
			long rowId = db.insert(TABLE_VIDEOS, COL_TITLE, values);
			if (rowId > 0) {
				ret = ContentUris.withAppendedId(CONTENT_URI, rowId);
				mResolver.notifyChange(ret, null);
			} else {
				throw new SQLException("Failed to insert row into " + uri);
			}
			break;
		default:
			// Inserting through an id URI is rejected; new rows can only be added via the table
			// URI.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return ret;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		Cursor cursor = null;
		try {
			// Reuses query so the same URI matching and id restriction apply; an unknown URI
			// throws from query before any row is touched, leaving cursor null for the finally
			// block.
			cursor = query(uri, new String[] { COL_ID, COL_DATA }, selection, selectionArgs, null);
			if (cursor.moveToFirst()) {
				SQLiteDatabase db = mDB.getWritableDatabase();
				do {
					// Each matched row is deleted by its own _id in its own transaction, so a
					// failure partway through keeps the rows already deleted.
					db.beginTransaction();
					try {
						db.delete(TABLE_VIDEOS, COL_ID + "=" + cursor.getLong(0), null);
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
				} while (cursor.moveToNext());
			}
			// Notification and the return value happen even when nothing matched; in that case
			// getCount is 0.
			mResolver.notifyChange(uri, null);
			// Returns the number of rows the initial query matched, read from the cursor, not a
			// count reported by db.delete.
			return cursor.getCount();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

		int match, ret = 0;
		try {
			SQLiteDatabase db = mDB.getWritableDatabase();
            // Stamps every update with the current time, mutating the caller's ContentValues, so a
            // row's updated time changes even if the caller set only unrelated columns.
            values.put(COL_UPDATED_TIME, System.currentTimeMillis());
            match = URI_MATCHER.match(uri);
            switch (match) {
                case MATCHER_VIDEOS:
                    ret = db.update(TABLE_VIDEOS, values, selection, selectionArgs);
                    break;
                case MATCHER_VIDEO_ID:
                    // Combines the id from the URI with the caller's selection, for example _id=5
                    // AND (status=?), and the parentheses keep an OR in the caller's selection
                    // from escaping the id restriction.
                    String where = COL_ID + "=" + uri.getPathSegments().get(1) + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
                    ret = db.update(TABLE_VIDEOS, values, where, selectionArgs);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            // Notifies on the URI as given, so observers of a row URI and of the table URI both
            // need to be registered to see every update.
            mResolver.notifyChange(uri, null);
		} catch (SQLiteDiskIOException e) {
			Log.e("UploaderProvider", "update", e);
		}
		return ret;
	}

	/**
	 * Owns creation and migration of the uploads database; the provider holds one instance and
	 * opens handles from it per call.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {

		

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.e("yixia", "db.onCreate");
			// A fresh install reuses the same drop-and-create path that the upgrade code uses, so
			// both always end with the current full schema and index.
			dropTableAndCreate(db);
		}

		public void dropTableAndCreate(SQLiteDatabase db) {
			// Dropping first lets this run over an existing table, at the cost of deleting every
			// stored upload row.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEOS);
			db.execSQL(SQL_CREATE_TABLE);
			Log.e("yixiaupload","SQL_CREATE_TABLE="+SQL_CREATE_TABLE);
			db.execSQL(SQL_ADD_INDEX);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Each block below tests oldVersion at or below its threshold, so an old database runs
			// every later block in order. In SQLite, ALTER TABLE ADD of a column that already
			// exists throws; the catch ignores that, and the remaining statements in the same
			// block are skipped.
			Log.e("yixia", "onUpgrade.oldVersion..." + oldVersion);
			Log.e("yixia", "onUpgrade.newVersion..." + newVersion);

			if (oldVersion <= 10) {
				try {
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", UploaderProvider.TABLE_VIDEOS, COL_UPLOAD_PART_SIZE));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", UploaderProvider.TABLE_VIDEOS, COL_UPLOAD_BASE_STORAGE));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", UploaderProvider.TABLE_VIDEOS, COL_UPLOAD_FIRST));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", UploaderProvider.TABLE_VIDEOS, COL_UPLOAD_THEMEID));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", UploaderProvider.TABLE_VIDEOS, COL_UPLOAD_THEMETITLE));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", UploaderProvider.TABLE_VIDEOS, COL_UPLOAD_THEME_TOPIC));
				} catch (Exception e) {
				}
			}

			// Repeats columns from the previous block; when coming from version 10 the first ALTER
			// here throws on the existing column and the empty catch swallows it.
			if (oldVersion <= 11) {
				try {
					
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", UploaderProvider.TABLE_VIDEOS, COL_UPLOAD_FIRST));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", UploaderProvider.TABLE_VIDEOS, COL_UPLOAD_THEMEID));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", UploaderProvider.TABLE_VIDEOS, COL_UPLOAD_THEMETITLE));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", UploaderProvider.TABLE_VIDEOS, COL_UPLOAD_THEME_TOPIC));
				} catch (Exception e) {
				}
			}

			if (oldVersion <= 12) {
				try {
					
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", UploaderProvider.TABLE_VIDEOS, COL_UPLOAD_THEMEID));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", UploaderProvider.TABLE_VIDEOS, COL_UPLOAD_THEMETITLE));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", UploaderProvider.TABLE_VIDEOS, COL_UPLOAD_THEME_TOPIC));
				} catch (Exception e) {
				}
			}

			if (oldVersion <= 13) {
				try {
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", UploaderProvider.TABLE_VIDEOS, COL_UPLOAD_THEME_TOPIC));
				} catch (Exception e) {
				}
			}

			if (oldVersion <= 14) {
				try {
					Log.e("yixia","onUpgrade...oldVersion == 14  新增图片上传状态");
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", UploaderProvider.TABLE_VIDEOS, COL_VIDEO_UPLOAD_STATUS));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", UploaderProvider.TABLE_VIDEOS, COL_IMAGE_UPLOAD_STATUS));
				} catch (Exception e) {}
			}

			if (oldVersion <= 15) {
				try {
					Log.e("yixia","onUpgrade...oldVersion == 15  新增视频图片key token");

					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", UploaderProvider.TABLE_VIDEOS, COL_IMAGE_KEY));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", UploaderProvider.TABLE_VIDEOS, COL_MEDIA_KEY));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", UploaderProvider.TABLE_VIDEOS, COL_IMAGE_TOKEN));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" TEXT", UploaderProvider.TABLE_VIDEOS, COL_MEDIA_TOKEN));
				} catch (Exception e) {}
			}

			// Any database at version 16 or lower is rebuilt from scratch with the full current
			// schema, losing its rows. For example, starting from 16, this block recreates the
			// table, and the first ALTER in each of blocks 17, 18 and 19 then throws and is
			// ignored.
			if (oldVersion <= 16) {
				Log.e("yixia","onUpgrade...oldVersion == 16  5.3.3db升级有问题");
				try {
					dropTableAndCreate(db);
				} catch (Exception e) {}
			}

			if (oldVersion <= 17) {
				try {
					Log.e("yixia","onUpgrade...oldVersion == 17  911 add ");
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", UploaderProvider.TABLE_VIDEOS, COL_IS_MODIFY));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", UploaderProvider.TABLE_VIDEOS, COL_SEND_WEIBO_SIZE));
					db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", UploaderProvider.TABLE_VIDEOS, COL_IS_SEND_WEIBO));
				} catch (Exception e) {}
			}

            if (oldVersion <= 18) {
                try {
                    Log.e("yixia","onUpgrade...oldVersion == 18  10.21 add ");
                    db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", UploaderProvider.TABLE_VIDEOS, COL_UPLOAD_SEND_WEIBO_QQZone));
                    db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", UploaderProvider.TABLE_VIDEOS, COL_UPLOAD_SEND_WEIBO_Momo));

                } catch (Exception e) {}
            }

            // Adds six integer columns, each defaulting to 0, for databases stored at version 19
            // or earlier; a database that passed through the rebuild above already has them, so
            // this block's first ALTER throws there and the rest is skipped.
            if(oldVersion<=19){
                try {
                    Log.e("yixia","onUpgrade...oldVersion == 19  111.22 add ");
                    db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", UploaderProvider.TABLE_VIDEOS, COL_UPLOAD_SEND_WEIBO_MV));
                    db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", UploaderProvider.TABLE_VIDEOS, COL_UPLOAD_SEND_WEIBO_Paster));
                    db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", UploaderProvider.TABLE_VIDEOS, COL_UPLOAD_SEND_WEIBO_Filter));
                    db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", UploaderProvider.TABLE_VIDEOS, COL_UPLOAD_SEND_WEIBO_Music));
                    db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", UploaderProvider.TABLE_VIDEOS, COL_UPLOAD_SEND_WEIBO_Camermusic));
                    db.execSQL(String.format("ALTER TABLE '%s' ADD \"%s\" INTEGER DEFAULT 0", UploaderProvider.TABLE_VIDEOS, COL_UPLOAD_SEND_WEIBO_Shade));
                } catch (Exception e) {}
            }


			// Runs after every other block, so a database below version 10 is again dropped and
			// recreated, discarding what the earlier blocks added and leaving only the current
			// schema.
			if (oldVersion < 10) {
                dropTableAndCreate(db);
            }
		}

	}
}
