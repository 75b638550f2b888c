/*
 * Serves folder and media rows from SQLite through a ContentProvider: it reads through views and
 * writes to one mediainfo table. query picks a view by URI code. Folders, images, videos, audio
 * and all media each have a list form and a single-id form; the four media kinds also have a
 * per-folder form (folder/#/kind). Folders can also be looked up by path, and there is a summary
 * table. Inserts stamp a type ordinal and a pid taken from folder/#, and store a hash of the name
 * in nhash; updates recompute nhash when the name changes. Delete and update accept only folder/#
 * and media/#.
 */
package com.baidu.privacy.modal.encryptfile.scan;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

public class MediaInfoProvider extends ContentProvider {
    private static final UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

        URI_MATCHER.addURI("com.baidu.privacy.media_info",
                "folder",
                1);
        URI_MATCHER.addURI("com.baidu.privacy.media_info",
                "folder/#",
                2);
        // folder/filter and folder/summary cannot collide with folder/# because # accepts only
        // digits.
        URI_MATCHER.addURI("com.baidu.privacy.media_info",
                "folder/filter",
                3);
        URI_MATCHER.addURI("com.baidu.privacy.media_info",
                "folder/summary",
                4);
        URI_MATCHER.addURI("com.baidu.privacy.media_info",
                "folder/#/image",
                5);
        URI_MATCHER.addURI("com.baidu.privacy.media_info",
                "folder/#/video",
                6);
        URI_MATCHER.addURI("com.baidu.privacy.media_info",
                "folder/#/audio",
                7);
        URI_MATCHER.addURI("com.baidu.privacy.media_info",
                "folder/#/media",
                8);
        URI_MATCHER.addURI("com.baidu.privacy.media_info",
                "image",
                100);
        URI_MATCHER.addURI("com.baidu.privacy.media_info",
                "image/#",
                101);
        URI_MATCHER.addURI("com.baidu.privacy.media_info",
                "video",
                200);
        URI_MATCHER.addURI("com.baidu.privacy.media_info",
                "video/#",
                201);
        URI_MATCHER.addURI("com.baidu.privacy.media_info",
                "audio",
                300);
        URI_MATCHER.addURI("com.baidu.privacy.media_info",
                "audio/#",
                301);
        URI_MATCHER.addURI("com.baidu.privacy.media_info",
                "media",
                400);
        URI_MATCHER.addURI("com.baidu.privacy.media_info",
                "media/#",
                401);
    }

    /**
     * Null until onCreate runs and again after shutdown.
     */
    private MediaInfoDbHelper dbHelper = null;

    @Override
    public boolean onCreate() {
        dbHelper = new MediaInfoDbHelper(getContext());
        return true;
    }

    @Override
    public void shutdown() {
        // The helper is closed and nulled here, so shutdown must be the last call made on this
        // provider.
        super.shutdown();
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        int code = URI_MATCHER.match(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String newSelection = "";
        String[] newSelectionArgs = selectionArgs;
        switch (code) {
            case 1:
            case 2:
            case 3:
                builder.setTables("view_folder");
                // Codes 1, 2 and 3 share view_folder; only 2 and 3 add a condition.
                if (2 == code) {
                    builder.appendWhere(String.format("_id=%s", uri.getLastPathSegment()));
                } else if (3 == code) {
                    // The path lookup first matches nhash against PathHasher.hash(path) inline. It
                    // then requires name to equal the path through a bound argument, so two paths
                    // with the same hash are still told apart.
                    String path = uri.getQueryParameter("path");
                    builder.appendWhere(String.format("%s=%d",
                            "nhash",
                            PathHasher.hash(path)));
                    builder.appendWhere(String.format(" AND %s=?",
                            "name"));
                    // The path is argument 0 because its ? comes before any ? in the caller's
                    // selection: selectionArgs {"x"} becomes {path, "x"}.
                    newSelectionArgs = (null == selectionArgs) ? new String[1] : new String[selectionArgs.length + 1];
                    newSelectionArgs[0] = path;
                    if (null != selectionArgs) {
                        for (int i = 0, len = selectionArgs.length; i < len; ++i) {
                            newSelectionArgs[i + 1] = selectionArgs[i];
                        }
                    }
                }
                break;
            case 100:
            case 101:
            case 5:
                builder.setTables("view_image");
                if (101 == code) {
                    builder.appendWhere(String.format("_id=%s", uri.getLastPathSegment()));
                } else if (5 == code) {
                    // For folder/42/image, path segment 1 is 42, so only images with pid=42 are
                    // returned.
                    builder.appendWhere(String.format("%s=%s",
                            "pid", uri.getPathSegments().get(1)));
                }
                break;
            case 200:
            case 201:
            case 6:
                builder.setTables("view_video");
                if (201 == code) {
                    builder.appendWhere(String.format("_id=%s", uri.getLastPathSegment()));
                } else if (6 == code) {
                    builder.appendWhere(String.format("%s=%s",
                            "pid", uri.getPathSegments().get(1)));
                }
                break;
            case 300:
            case 301:
            case 7:
                builder.setTables("view_audio");
                if (301 == code) {
                    builder.appendWhere(String.format("_id=%s", uri.getLastPathSegment()));
                } else if (7 == code) {
                    builder.appendWhere(String.format("%s=%s",
                            "pid", uri.getPathSegments().get(1)));
                }
                break;
            case 400:
            case 401:
            case 8:
                builder.setTables("view_media");
                if (401 == code) {
                    builder.appendWhere(String.format("_id=%s", uri.getLastPathSegment()));
                } else if (8 == code) {
                    builder.appendWhere(String.format("%s=%s",
                            "pid", uri.getPathSegments().get(1)));
                }
                break;
            case 4:
                // The summary is read with no added condition.
                builder.setTables("summary");
                break;
            default:
                throw new UnsupportedOperationException(String.format("Unknown uri: %s", uri.toString()));
        }

        if (null != selection) {
            newSelection += " AND " + selection;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = builder.query(db,
                projection,
                selection,
                newSelectionArgs,
                null,
                null,
                sortOrder);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        int code = URI_MATCHER.match(uri);
        // List-like codes, including the per-folder lists and the summary, report a dir type; the
        // four single-row media codes share one item type whatever their kind.
        switch (code) {
            case 1:
            case 3:
            case 4:
                return "vnd.android.cursor.dir/folder";
            case 2:
                return "vnd.android.cursor.item/folder";
            case 300:
            case 100:
            case 200:
            case 400:
            case 5:
            case 6:
            case 7:
            case 8:
                return "vnd.android.cursor.dir/media";
            case 101:
            case 201:
            case 301:
            case 401:
                return "vnd.android.cursor.item/media";
            default:
                throw new UnsupportedOperationException(String.format("Unknown uri: %s", uri.toString()));
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri retUri;
        int code = URI_MATCHER.match(uri);
        switch (code) {
            case 1:
                // type stores the MediaType ordinal, so reordering MediaType constants changes the
                // value stored for new rows.
                values.put("type", MediaType.FOLDER.ordinal());
                retUri = MediaInfo.getFolderUri();
                break;
            case 100:
            case 5:
                values.put("type", MediaType.IMAGE.ordinal());
                if (5 == code) {
                    // On folder/#/image the pid comes from the URI and overrides any pid in
                    // values; the segment is all digits because # matched it.
                    values.put("pid", Long.parseLong(uri.getPathSegments().get(1)));
                } else if (100 == code && !values.containsKey("pid")) {
                    Log.d("MediaInfoProvider", String.format("pid not specified."));
                    return null;
                }
                retUri = MediaInfo.getImageUri();
                break;
            case 200:
            case 6:
                values.put("type", MediaType.VIDEO.ordinal());
                if (6 == code) {
                    values.put("pid", Long.parseLong(uri.getPathSegments().get(1)));
                } else if (200 == code && !values.containsKey("pid")) {
                    Log.d("MediaInfoProvider", String.format("pid not specified."));
                    return null;
                }
                retUri = MediaInfo.getVideoUri();
                break;
            case 300:
            case 7:
                values.put("type", MediaType.AUDIO.ordinal());
                if (7 == code) {
                    values.put("pid", Long.parseLong(uri.getPathSegments().get(1)));
                } else if (300 == code && !values.containsKey("pid")) {
                    Log.d("MediaInfoProvider", String.format("pid not specified."));
                    return null;
                }
                retUri = MediaInfo.getAudioUri();
                break;
            // Code 8 sets pid but no type, so the caller's values decide the stored type.
            case 8:
                values.put("pid", Long.parseLong(uri.getPathSegments().get(1)));
                retUri = MediaInfo.getMediaUri();
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri " + uri.toString());
        }
        // name is required for every insert; values has already been given type and pid even when
        // null is returned here.
        String name = values.getAsString("name");
        if (null == name) {
            Log.d("MediaInfoProvider", "column name is needed");
            return null;
        }

        // nhash is always derived from name here, replacing any nhash the caller supplied.
        values.put("nhash", PathHasher.hash(name));
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Every kind shares the mediainfo table; -1 from insert means failure and yields null.
        long id = db.insert("mediainfo", null, values);
        if (-1L == id) {
            return null;
        }
        // Example: an image inserted as row 9 returns the image URI with /9 appended.
        return ContentUris.withAppendedId(retUri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = URI_MATCHER.match(uri);
        String newSelection = "";
        switch (code) {
            // Only folder/# and media/# are accepted; image/#, video/#, audio/# and all list URIs
            // throw.
            case 2:
            case 401:
                // For media/15 with selection "pid=?", the where becomes "_id=15 AND pid=?"; the
                // caller's arguments bind only to the selection's placeholders.
                newSelection = String.format("_id=%s", uri.getLastPathSegment());
                if (null != selection) {
                    newSelection += " AND " + selection;
                }
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri " + uri.toString());
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.delete("mediainfo",
                newSelection,
                selectionArgs);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = URI_MATCHER.match(uri);
        String newSelection = "";
        switch (code) {
            case 2:
            case 401:
                newSelection = String.format("_id=%s", uri.getLastPathSegment());
                if (null != selection) {
                    newSelection += " AND " + selection;
                }
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri " + uri.toString());
        }
        // nhash is refreshed only when values carries a name, so a stored name and its nhash stay
        // in step.
        String newName = values.getAsString("name");
        if (null != newName) {
            values.put("nhash", PathHasher.hash(newName));
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = db.update("mediainfo",
                values,
                newSelection,
                selectionArgs);
        return count;
    }
}
