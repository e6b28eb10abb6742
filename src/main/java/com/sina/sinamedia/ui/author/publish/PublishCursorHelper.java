/*
 * Builds MediaStore queries over the device's images and videos and reads columns out of the
 * resulting cursors, for three loader types: images and videos together through the Files table,
 * images only, or videos only. Each query joins the same base filter with a mime type filter and,
 * where needed, a folder grouping tail or a bucket filter, then sorts by date taken, newest first.
 * getFolderLoader yields one row per folder, getCursorLoader every matching item, and
 * getSubFolderLoader the items of one bucket. The readers take a cursor already positioned by the
 * caller and must get the same loader type that built it, because that type picks the projection
 * whose column names are looked up; folder readers expect folder cursors and item readers item
 * cursors. getFolderCount and getDefaultFolderCount run the item queries synchronously only to
 * count rows.
 */
package com.sina.sinamedia.ui.author.publish;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

public class PublishCursorHelper {

    /**
     * Shared prefix of every selection: it drops rows with zero size or with no file path or
     * display name. Fragments are joined by plain concatenation, so the trailing space keeps the
     * following AND apart.
     */
    private static final String BASE_FILTER = "(_size > 0) AND (_data IS NOT NULL) AND (_display_name IS NOT NULL) ";
    private static final String IMAGE_MIME_TYPE_FILTER = "AND (mime_type = 'image/jpeg' OR mime_type = 'image/png') ";
    private static final String VIDEO_MIME_TYPE_FILTER = "AND (mime_type = 'video/mp4') ";
    private static final String FILE_MIME_TYPE_FILTER = "AND (mime_type = 'image/jpeg' OR mime_type = 'image/png' OR mime_type = 'video/mp4')";
    /**
     * Needed only against the Files table, which indexes every kind of file. 1 and 3 are
     * MediaStore's MEDIA_TYPE_IMAGE and MEDIA_TYPE_VIDEO, the only two values getItemViewType
     * accepts.
     */
    private static final String FILE_MEDIA_TYPE_FILTER = "AND (media_type = 1 OR media_type = 3) ";
    /**
     * Filled by String.format with the bucket id and the escaped bucket name. For example, 42 and
     * Tom's give AND (bucket_id = 42) AND (bucket_display_name = 'Tom''s') .
     */
    private static final String FOLDER_BUCKET_FILTER = "AND (bucket_id = %d) AND (bucket_display_name = '%s') ";
    /**
     * Relies on the provider placing the selection inside parentheses. This tail closes that group
     * early, so the statement ends in GROUP BY 1, (2), grouping on the projection's leading
     * columns (bucket id, then bucket name) to yield one row per folder.
     */
    private static final String FOLDER_GROUP_BY_FILTER = ") GROUP BY 1, (2";

    /**
     * Column order matters because the readers below pick columns by index. Indexes 1 to 7 (data,
     * display name, date taken, mime type, size, width, height) must name the same column in all
     * three item projections.
     */
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.MIME_TYPE,
            MediaStore.Images.ImageColumns.SIZE,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
    };

    /**
     * Adds duration at index 10 after the columns shared with IMAGE_PROJECTION.
     */
    private static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.DISPLAY_NAME,
            MediaStore.Video.VideoColumns.DATE_TAKEN,
            MediaStore.Video.VideoColumns.MIME_TYPE,
            MediaStore.Video.VideoColumns.SIZE,
            MediaStore.Video.VideoColumns.WIDTH,
            MediaStore.Video.VideoColumns.HEIGHT,
            MediaStore.Video.VideoColumns.BUCKET_ID,
            MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Video.VideoColumns.DURATION
    };

    /**
     * Index 8 is media_type, read by getItemViewType, and index 11 is duration, read by
     * getVideoDuration.
     */
    private static final String[] FILE_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_TAKEN,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.DURATION,
    };

    /**
     * Folder projections: index 0 is bucket id, 1 bucket name, 2 date taken (the sort key), 3 the
     * file path used as folder thumbnail. The first two must stay first for the GROUP BY tail to
     * group on them.
     */
    private static final String[] IMAGE_FOLDERS_PROJECTION = {
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.SIZE,
            MediaStore.Images.ImageColumns.MIME_TYPE
    };

    private static final String[] VIDEO_FOLDERS_PROJECTION = {
            MediaStore.Video.VideoColumns.BUCKET_ID,
            MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Video.VideoColumns.DATE_TAKEN,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.SIZE,
            MediaStore.Video.VideoColumns.MIME_TYPE
    };

    private static final String[] FILE_FOLDERS_PROJECTION = {
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_TAKEN,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.MEDIA_TYPE
    };

    private static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * The Files table covers every file the media store indexes, so each query against it also
     * carries FILE_MEDIA_TYPE_FILTER.
     */
    private static final Uri FILE_URI = MediaStore.Files.getContentUri("external");

    /**
     * Returns a not-yet-started CursorLoader over folders holding matching media, sorted by the
     * date taken column descending. selectionArgs is null because every value is already written
     * into the selection string.
     */
    public static CursorLoader getFolderLoader(Context context, int loaderType) {
        // Every case assigns a loader or throws, so null is never returned; the same holds for the
        // other switch methods here.
        CursorLoader cursorLoader = null;
        switch (loaderType) {
            case PublishConstant.LOADER_IMAGE_VIDEO:
                // The GROUP BY tail has to come last because it closes the WHERE clause the
                // provider builds around the selection.
                cursorLoader = new CursorLoader(
                        context, FILE_URI, FILE_FOLDERS_PROJECTION,
                        BASE_FILTER + FILE_MEDIA_TYPE_FILTER + FILE_MIME_TYPE_FILTER +
                                FOLDER_GROUP_BY_FILTER,
                        null, FILE_FOLDERS_PROJECTION[2] + " DESC");
                break;
            case PublishConstant.LOADER_IMAGE:
                cursorLoader = new CursorLoader(
                        context, IMAGE_URI, IMAGE_FOLDERS_PROJECTION,
                        BASE_FILTER + IMAGE_MIME_TYPE_FILTER + FOLDER_GROUP_BY_FILTER,
                        null, IMAGE_FOLDERS_PROJECTION[2] + " DESC");
                break;
            case PublishConstant.LOADER_VIDEO:
                cursorLoader = new CursorLoader(
                        context, VIDEO_URI, VIDEO_FOLDERS_PROJECTION,
                        BASE_FILTER + VIDEO_MIME_TYPE_FILTER + FOLDER_GROUP_BY_FILTER,
                        null, VIDEO_FOLDERS_PROJECTION[2] + " DESC");
                break;
            default:
                throw new IllegalStateException("No Support Type");
        }
        return cursorLoader;
    }

    /**
     * Loader over every matching item regardless of folder, sorted on column 3, date taken, newest
     * first.
     */
    public static CursorLoader getCursorLoader(Context context, int loaderType) {
        CursorLoader cursorLoader = null;
        switch (loaderType) {
            case PublishConstant.LOADER_IMAGE_VIDEO:
                cursorLoader = new CursorLoader(
                        context, FILE_URI, FILE_PROJECTION,
                        BASE_FILTER + FILE_MEDIA_TYPE_FILTER + FILE_MIME_TYPE_FILTER,
                        null, FILE_PROJECTION[3] + " DESC");
                break;
            case PublishConstant.LOADER_IMAGE:
                cursorLoader = new CursorLoader(
                        context, IMAGE_URI, IMAGE_PROJECTION,
                        BASE_FILTER + IMAGE_MIME_TYPE_FILTER,
                        null, IMAGE_PROJECTION[3] + " DESC");
                break;
            case PublishConstant.LOADER_VIDEO:
                cursorLoader = new CursorLoader(
                        context, VIDEO_URI, VIDEO_PROJECTION,
                        BASE_FILTER + VIDEO_MIME_TYPE_FILTER,
                        null, VIDEO_PROJECTION[3] + " DESC");
                break;
            default:
                throw new IllegalStateException("No Support Type");
        }
        return cursorLoader;
    }

    /**
     * Same query as getCursorLoader narrowed to one bucket. Both the id and the display name must
     * match, and the name is escaped before being formatted into its quoted literal.
     */
    public static CursorLoader getSubFolderLoader(Context context, int loaderType, int bucketId, String bucketName) {
        CursorLoader cursorLoader = null;
        switch (loaderType) {
            case PublishConstant.LOADER_IMAGE_VIDEO:
                cursorLoader = new CursorLoader(
                        context, FILE_URI, FILE_PROJECTION,
                        BASE_FILTER + FILE_MEDIA_TYPE_FILTER + FILE_MIME_TYPE_FILTER +
                                String.format(FOLDER_BUCKET_FILTER, bucketId, escapeSqlLiteral(bucketName)),
                        null, FILE_PROJECTION[3] + " DESC");
                break;
            case PublishConstant.LOADER_IMAGE:
                cursorLoader = new CursorLoader(
                        context, IMAGE_URI, IMAGE_PROJECTION,
                        BASE_FILTER + IMAGE_MIME_TYPE_FILTER +
                                String.format(FOLDER_BUCKET_FILTER, bucketId, escapeSqlLiteral(bucketName)),
                        null, IMAGE_PROJECTION[3] + " DESC");
                break;
            case PublishConstant.LOADER_VIDEO:
                cursorLoader = new CursorLoader(
                        context, VIDEO_URI, VIDEO_PROJECTION,
                        BASE_FILTER + VIDEO_MIME_TYPE_FILTER +
                                String.format(FOLDER_BUCKET_FILTER, bucketId, escapeSqlLiteral(bucketName)),
                        null, VIDEO_PROJECTION[3] + " DESC");
                break;
            default:
                throw new IllegalStateException("No Support Type");
        }
        return cursorLoader;
    }

    /**
     * Content URI the loaders above query for the given loader type.
     */
    public static Uri getLoaderUri(int loaderType){
        Uri uri = null;
        switch (loaderType) {
            case PublishConstant.LOADER_IMAGE_VIDEO:
                uri = FILE_URI;
                break;
            case PublishConstant.LOADER_IMAGE:
                uri = IMAGE_URI;
                break;
            case PublishConstant.LOADER_VIDEO:
                uri = VIDEO_URI;
                break;
            default:
                throw new IllegalStateException("No Support Type");
        }
        return uri;
    }

    /**
     * Maps the current row to view type 0 for an image or 1 for a video. Only the combined loader
     * reads the row's media_type; single-type loaders answer from the loader type alone. A
     * media_type other than image or video throws, which FILE_MEDIA_TYPE_FILTER rules out for
     * cursors built by this class.
     */
    public static int getItemViewType(int loaderType, Cursor cursor){
        int itemViewType;
        switch (loaderType) {
            case PublishConstant.LOADER_IMAGE_VIDEO:
                int type = cursor.getInt(cursor.getColumnIndexOrThrow(FILE_PROJECTION[8]));
                switch (type) {
                    case MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE:
                        itemViewType = 0;
                        break;
                    case MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO:
                        itemViewType = 1;
                        break;
                    default:
                        throw new IllegalStateException("No Support Type");
                }
                break;
            case PublishConstant.LOADER_IMAGE:
                itemViewType = 0;
                break;
            case PublishConstant.LOADER_VIDEO:
                itemViewType = 1;
                break;
            default:
                throw new IllegalStateException("No Support Type");
        }
        return itemViewType;
    }

    /**
     * Index 1 is DATA, the file path. The readers from here to getHeight index the item
     * projections. A column missing from the cursor makes getColumnIndexOrThrow throw
     * IllegalArgumentException.
     */
    public static String getData(int loaderType, Cursor cursor) {
        return getStringOfCursor(loaderType, cursor, 1);
    }

    public static String getDisplayName(int loaderType, Cursor cursor) {
        return getStringOfCursor(loaderType, cursor, 2);
    }

    /**
     * Reads index 3, which is DATE_TAKEN in all three projections, the same column the queries
     * sort on.
     */
    public static long getDateAdded(int loaderType, Cursor cursor) {
        return getLongOfCursor(loaderType, cursor, 3);
    }

    public static String getMimeType(int loaderType, Cursor cursor) {
        return getStringOfCursor(loaderType, cursor, 4);
    }

    public static long getSize(int loaderType, Cursor cursor) {
        return getLongOfCursor(loaderType, cursor, 5);
    }

    public static long getWidth(int loaderType, Cursor cursor) {
        return getLongOfCursor(loaderType, cursor, 6);
    }

    public static long getHeight(int loaderType, Cursor cursor) {
        return getLongOfCursor(loaderType, cursor, 7);
    }

    /**
     * Only cursors with a duration column are served: the combined loader reads
     * FILE_PROJECTION[11] and the video loader reads VIDEO_PROJECTION[10]. LOADER_IMAGE falls
     * through to default and throws, because IMAGE_PROJECTION has no duration.
     */
    public static long getVideoDuration(int loaderType, Cursor cursor) {
        long duration;
        switch (loaderType) {
            case PublishConstant.LOADER_IMAGE_VIDEO:
                duration = cursor.getLong(cursor.getColumnIndexOrThrow(FILE_PROJECTION[11]));
                break;
            case PublishConstant.LOADER_VIDEO:
                duration = cursor.getLong(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[10]));
                break;
            case PublishConstant.LOADER_IMAGE:
            default:
                throw new IllegalStateException("No Support Type");
        }
        return duration;
    }

    /**
     * Compares the row's mime type with image/gif exactly, case included.
     */
    public static boolean isGif(int loaderType, Cursor cursor) {
        return getMimeType(loaderType, cursor).equals("image/gif");
    }

    /**
     * Folder readers index the folder projections and so expect a cursor from getFolderLoader: 0
     * is bucket id, 1 bucket name, 3 the path used as thumbnail.
     */
    public static int getFolderId(int loaderType, Cursor cursor) {
        return getIntOfFolderCursor(loaderType, cursor, 0);
    }

    public static String getFolderName(int loaderType, Cursor cursor) {
        return getStringOfFolderCursor(loaderType, cursor, 1);
    }

    public static String getFoldersThumb(int loaderType, Cursor cursor) {
        return getStringOfFolderCursor(loaderType, cursor, 3);
    }

    /**
     * Runs the same bucket-filtered query as getSubFolderLoader synchronously on the calling
     * thread and returns its row count. A null cursor from the resolver gives 0, and the cursor is
     * closed once counted.
     */
    public static int getFolderCount(Context context, int loaderType, int bucketId, String bucketName) {
        int count = 0;
        Cursor cursor = null;
        switch (loaderType) {
            case PublishConstant.LOADER_IMAGE_VIDEO:
                cursor = context.getContentResolver().query(FILE_URI, FILE_PROJECTION,
                            BASE_FILTER + FILE_MEDIA_TYPE_FILTER + FILE_MIME_TYPE_FILTER +
                                    String.format(FOLDER_BUCKET_FILTER, bucketId, escapeSqlLiteral(bucketName)),
                            null, FILE_PROJECTION[3] + " DESC");
                break;
                case PublishConstant.LOADER_IMAGE:
                    cursor = context.getContentResolver().query(IMAGE_URI, IMAGE_PROJECTION,
                            BASE_FILTER + IMAGE_MIME_TYPE_FILTER +
                                    String.format(FOLDER_BUCKET_FILTER, bucketId, escapeSqlLiteral(bucketName)),
                            null, IMAGE_PROJECTION[3] + " DESC");
                    break;
                case PublishConstant.LOADER_VIDEO:
                    cursor = context.getContentResolver().query(VIDEO_URI, VIDEO_PROJECTION,
                            BASE_FILTER + VIDEO_MIME_TYPE_FILTER +
                                    String.format(FOLDER_BUCKET_FILTER, bucketId, escapeSqlLiteral(bucketName)),
                            null, VIDEO_PROJECTION[3] + " DESC");
                    break;
            default:
                throw new IllegalStateException("No Support Type");
        }
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
        return count;
    }

    /**
     * Counts every matching item with no bucket filter, the same rows getCursorLoader yields. It
     * is also synchronous and returns 0 when the resolver returns null.
     */
    public static int getDefaultFolderCount(Context context, int loaderType){
        int count = 0;
        Cursor cursor;
        switch (loaderType){
            case PublishConstant.LOADER_IMAGE_VIDEO:
                cursor = context.getContentResolver().query(FILE_URI, FILE_PROJECTION,
                        BASE_FILTER + FILE_MEDIA_TYPE_FILTER + FILE_MIME_TYPE_FILTER,
                        null, FILE_PROJECTION[3] + " DESC");
                if (cursor != null) {
                    count = cursor.getCount();
                    cursor.close();
                }
                break;
            case PublishConstant.LOADER_IMAGE:
                cursor = context.getContentResolver().query(IMAGE_URI, IMAGE_PROJECTION,
                        BASE_FILTER + IMAGE_MIME_TYPE_FILTER,
                        null, IMAGE_PROJECTION[3] + " DESC");
                if (cursor != null) {
                    count = cursor.getCount();
                    cursor.close();
                }
                break;
            case PublishConstant.LOADER_VIDEO:
                cursor = context.getContentResolver().query(VIDEO_URI, VIDEO_PROJECTION,
                        BASE_FILTER + VIDEO_MIME_TYPE_FILTER,
                        null, IMAGE_PROJECTION[3] + " DESC");
                if (cursor != null) {
                    count = cursor.getCount();
                    cursor.close();
                }
                break;

            default:
                throw new IllegalStateException("No Support Type");
        }
        return count;
    }

    // Doubles single quotes so a bucket name can sit inside a quoted SQL literal
    private static String escapeSqlLiteral(String value) {
        // A null name stays null, and String.format then writes the text null into the quoted
        // literal, so the bucket filter compares against that text.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Shared by the item readers. The column argument is an index into the loader type's
     * projection, turned into a name and resolved with getColumnIndexOrThrow, so the cursor's
     * column names must match, not their order.
     */
    private static String getStringOfCursor(int loaderType, Cursor cursor, int column) {
        // This initial value is always overwritten, or the method throws.
        String info = "";
        switch (loaderType) {
            case PublishConstant.LOADER_IMAGE_VIDEO:
                info = cursor.getString(cursor.getColumnIndexOrThrow(FILE_PROJECTION[column]));
                break;
            case PublishConstant.LOADER_IMAGE:
                info = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[column]));
                break;
            case PublishConstant.LOADER_VIDEO:
                info = cursor.getString(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[column]));
                break;
            default:
                throw new IllegalStateException("No Support Type");
        }
        return info;
    }

    /**
     * Same lookup as getStringOfCursor, reading the value with Cursor.getLong.
     */
    private static long getLongOfCursor(int loaderType, Cursor cursor, int column) {
        long info = 0;
        switch (loaderType) {
            case PublishConstant.LOADER_IMAGE_VIDEO:
                info = cursor.getLong(cursor.getColumnIndexOrThrow(FILE_PROJECTION[column]));
                break;
            case PublishConstant.LOADER_IMAGE:
                info = cursor.getLong(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[column]));
                break;
            case PublishConstant.LOADER_VIDEO:
                info = cursor.getLong(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[column]));
                break;
            default:
                throw new IllegalStateException("No Support Type");
        }
        return info;
    }

    /**
     * Int variant of the same lookup over the item projections.
     */
    private static int getIntOfCursor(int loaderType, Cursor cursor, int column) {
        int info = 0;
        switch (loaderType) {
            case PublishConstant.LOADER_IMAGE_VIDEO:
                info = cursor.getInt(cursor.getColumnIndexOrThrow(FILE_PROJECTION[column]));
                break;
            case PublishConstant.LOADER_IMAGE:
                info = cursor.getInt(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[column]));
                break;
            case PublishConstant.LOADER_VIDEO:
                info = cursor.getInt(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[column]));
                break;
            default:
                throw new IllegalStateException("No Support Type");
        }
        return info;
    }

    /**
     * Folder counterpart of getStringOfCursor, indexing the folder projections instead. The index
     * must fit the array the loader type picks: index 6 exists only in FILE_FOLDERS_PROJECTION, so
     * for image or video loaders it throws ArrayIndexOutOfBoundsException.
     */
    private static String getStringOfFolderCursor(int loaderType, Cursor cursor, int column) {
        String info = "";
        switch (loaderType) {
            case PublishConstant.LOADER_IMAGE_VIDEO:
                info = cursor.getString(cursor.getColumnIndexOrThrow(FILE_FOLDERS_PROJECTION[column]));
                break;
            case PublishConstant.LOADER_IMAGE:
                info = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE_FOLDERS_PROJECTION[column]));
                break;
            case PublishConstant.LOADER_VIDEO:
                info = cursor.getString(cursor.getColumnIndexOrThrow(VIDEO_FOLDERS_PROJECTION[column]));
                break;
            default:
                throw new IllegalStateException("No Support Type");
        }
        return info;
    }

    /**
     * Long variant of the lookup over the folder projections.
     */
    private static long getLongOfFolderCursor(int loaderType, Cursor cursor, int column) {
        long info = 0;
        switch (loaderType) {
            case PublishConstant.LOADER_IMAGE_VIDEO:
                info = cursor.getLong(cursor.getColumnIndexOrThrow(FILE_FOLDERS_PROJECTION[column]));
                break;
            case PublishConstant.LOADER_IMAGE:
                info = cursor.getLong(cursor.getColumnIndexOrThrow(IMAGE_FOLDERS_PROJECTION[column]));
                break;
            case PublishConstant.LOADER_VIDEO:
                info = cursor.getLong(cursor.getColumnIndexOrThrow(VIDEO_FOLDERS_PROJECTION[column]));
                break;
            default:
                throw new IllegalStateException("No Support Type");
        }
        return info;
    }

    /**
     * Int variant over the folder projections; getFolderId reads the bucket id through it at index
     * 0.
     */
    private static int getIntOfFolderCursor(int loaderType, Cursor cursor, int column) {
        int info = 0;
        switch (loaderType) {
            case PublishConstant.LOADER_IMAGE_VIDEO:
                info = cursor.getInt(cursor.getColumnIndexOrThrow(FILE_FOLDERS_PROJECTION[column]));
                break;
            case PublishConstant.LOADER_IMAGE:
                info = cursor.getInt(cursor.getColumnIndexOrThrow(IMAGE_FOLDERS_PROJECTION[column]));
                break;
            case PublishConstant.LOADER_VIDEO:
                info = cursor.getInt(cursor.getColumnIndexOrThrow(VIDEO_FOLDERS_PROJECTION[column]));
                break;
            default:
                throw new IllegalStateException("No Support Type");
        }
        return info;
    }
}
