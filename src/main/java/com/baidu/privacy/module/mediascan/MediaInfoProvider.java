/*
 * Exposes the media tree as a content provider. Each request URI is matched to an int code, the
 * code picks a view or the base table, and IDs read from the path become extra WHERE terms. Reads
 * go through the kind-specific views built by MediaDbHelper, while insert, update and delete write
 * the mediainfo table directly. Insert and update compute nhash from name with
 * MediaPathUtil.stringHash, and the folder filter query later relies on it together with an exact
 * name match. The helper is created in onCreate and closed in shutdown.
 */
package com.baidu.privacy.module.mediascan;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import com.baidu.privacy.module.fileencrypt.util.MediaPathUtil;

public class MediaInfoProvider extends ContentProvider {
    private static final String TAG = "MediaInfoProvider";
    private MediaDbHelper dbHelper = null;

    /**
     * Any URI that is not registered below gives NO_MATCH, and every method here turns that into
     * UnsupportedOperationException.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Codes are grouped by kind: single digits for folder paths, then 100s image, 200s video, 300s
     * audio and 400s media. Within each kind, the collection code ends in 0 and the single-row
     * code ends in 1.
     */
    private static final int URI_FOLDER = 1;
    private static final int URI_FOLDER_ID = 2;
    private static final int URI_FOLDER_FILTER = 3;
    private static final int URI_FOLDER_ALL = 4;
    private static final int URI_FOLDER_ID_IMAGES = 5;
    private static final int URI_FOLDER_ID_VIDEOS = 6;
    private static final int URI_FOLDER_ID_AUDIOS = 7;
    private static final int URI_FOLDER_ID_MEDIAS = 8;

    private static final int URI_IMAGE = 100;
    private static final int URI_IMAGE_ID = 101;

    private static final int URI_VIDEO = 200;
    private static final int URI_VIDEO_ID = 201;

    private static final int URI_AUDIO = 300;
    private static final int URI_AUDIO_ID = 301;

    private static final int URI_MEDIA = 400;
    private static final int URI_MEDIA_ID = 401;

    static {
        // # matches only a run of digits, so folder/filter and folder/summary hit their literal
        // patterns rather than folder/#, and every ID segment read later is numeric.
        uriMatcher.addURI("com.baidu.privacy.media_info", "folder", URI_FOLDER);
        uriMatcher.addURI("com.baidu.privacy.media_info", "folder/#", URI_FOLDER_ID);
        uriMatcher.addURI("com.baidu.privacy.media_info", "folder/filter", URI_FOLDER_FILTER);
        uriMatcher.addURI("com.baidu.privacy.media_info", "folder/summary", URI_FOLDER_ALL);
        uriMatcher.addURI("com.baidu.privacy.media_info", "folder/#/image", URI_FOLDER_ID_IMAGES);
        uriMatcher.addURI("com.baidu.privacy.media_info", "folder/#/video", URI_FOLDER_ID_VIDEOS);
        uriMatcher.addURI("com.baidu.privacy.media_info", "folder/#/audio", URI_FOLDER_ID_AUDIOS);
        uriMatcher.addURI("com.baidu.privacy.media_info", "folder/#/media", URI_FOLDER_ID_MEDIAS);

        uriMatcher.addURI("com.baidu.privacy.media_info", "image", URI_IMAGE);
        uriMatcher.addURI("com.baidu.privacy.media_info", "image/#", URI_IMAGE_ID);

        uriMatcher.addURI("com.baidu.privacy.media_info", "video", URI_VIDEO);
        uriMatcher.addURI("com.baidu.privacy.media_info", "video/#", URI_VIDEO_ID);

        uriMatcher.addURI("com.baidu.privacy.media_info", "audio", URI_AUDIO);
        uriMatcher.addURI("com.baidu.privacy.media_info", "audio/#", URI_AUDIO_ID);

        uriMatcher.addURI("com.baidu.privacy.media_info", "media", URI_MEDIA);
        uriMatcher.addURI("com.baidu.privacy.media_info", "media/#", URI_MEDIA_ID);
    }

    @Override
    public boolean onCreate() {
        // Only the helper is built here; SQLiteOpenHelper creates the database and runs
        // MediaDbHelper.onCreate on the first getReadableDatabase or getWritableDatabase call.
        dbHelper = new MediaDbHelper(getContext());
        return true;
    }

    @Override
    public void shutdown() {
        super.shutdown();
        // Closing the helper closes the in-memory database, which discards all its rows; the null
        // check lets shutdown run more than once.
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int match = uriMatcher.match(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // Starts as the caller's arguments; only the folder filter case replaces it.
        String[] mselargs = selectionArgs;
        switch (match) {
            case URI_FOLDER_ALL:
                // summary has one row per folder that has at least one child, carrying that
                // folder's media counts.
                builder.setTables("summary");
                break;
            case URI_FOLDER:
            case URI_FOLDER_ID:
            case URI_FOLDER_FILTER:
                builder.setTables("view_folder");

                // For folder/7 this limits the result to _id=7.
                if (URI_FOLDER_ID == match) {
                    builder.appendWhere(String.format("_id=%s",
                            uri.getLastPathSegment()));
                } else if (URI_FOLDER_FILTER == match) {
                    // The path parameter is used twice. It feeds nhash, an integer prefilter, and
                    // it is also bound to name=?, so two names that share a hash are still told
                    // apart. Example: ?path=/sdcard/DCIM gives nhash=<its hash> AND name=? with ?
                    // bound to /sdcard/DCIM.
                    String path = uri.getQueryParameter("path");
                    builder.appendWhere(String.format("nhash=%d",
                            MediaPathUtil.stringHash(path)));
                    // appendWhere adds text as-is with no separator, so the leading AND is needed
                    // to join this term to the nhash term.
                    builder.appendWhere(String.format(" AND %s=?", "name"));

                    // the path is bound first, followed by the caller's arguments
                    if (selectionArgs == null) {
                        mselargs = new String[] { path };
                    } else {
                        // The builder places its appended WHERE text before the caller's
                        // selection, so the name placeholder is the first ?. Example:
                        // selectionArgs {"5"} becomes {path, "5"}.
                        mselargs = new String[selectionArgs.length + 1];

                        int i = 0;
                        mselargs[i++] = path;
                        for (String arg : selectionArgs) {
                            mselargs[i++] = arg;
                        }
                    }
                }
                break;

            case URI_FOLDER_ID_IMAGES:
            case URI_IMAGE:
            case URI_IMAGE_ID:
                builder.setTables("view_image");
                if (URI_IMAGE_ID == match) {
                    builder.appendWhere(String.format("_id=%s", uri.getLastPathSegment()));
                } else if (URI_FOLDER_ID_IMAGES == match) {
                    // The path segments of folder/7/image are folder, 7 and image, so index 1 is
                    // the folder ID and the result is limited to children with pid=7.
                    builder.appendWhere(String.format("pid=%s",
                            uri.getPathSegments().get(1)));
                }
                break;

            case URI_FOLDER_ID_VIDEOS:
            case URI_VIDEO:
            case URI_VIDEO_ID:
                builder.setTables("view_video");
                if (URI_VIDEO_ID == match) {
                    builder.appendWhere(String.format("_id=%s", uri.getLastPathSegment()));
                } else if (URI_FOLDER_ID_VIDEOS == match) {
                    builder.appendWhere(String.format("pid=%s",
                            uri.getPathSegments().get(1)));
                }
                break;

            case URI_FOLDER_ID_AUDIOS:
            case URI_AUDIO:
            case URI_AUDIO_ID:
                builder.setTables("view_audio");
                if (URI_AUDIO_ID == match) {
                    builder.appendWhere(String.format("_id=%s", uri.getLastPathSegment()));
                } else if (URI_FOLDER_ID_AUDIOS == match) {
                    builder.appendWhere(String.format("pid=%s",
                            uri.getPathSegments().get(1)));
                }
                break;

            case URI_FOLDER_ID_MEDIAS:
            case URI_MEDIA:
            case URI_MEDIA_ID:
                // view_media keeps rows of types 1, 2 and 3 with every column, so folder/#/media
                // lists all non-folder children of the folder.
                builder.setTables("view_media");
                if (URI_MEDIA_ID == match) {
                    builder.appendWhere(String.format("_id=%s", uri.getLastPathSegment()));
                } else if (URI_FOLDER_ID_MEDIAS == match) {
                    builder.appendWhere(String.format("pid=%s",
                            uri.getPathSegments().get(1)));
                }
                break;
            default:
                throw new UnsupportedOperationException(String.format("Unknown uri: %s",
                        uri.toString()));
        }

        if (selection != null) {
            StringBuilder selBuilder = new StringBuilder();
            selBuilder.append(" AND ").append(selection);
        }

        // SQLiteQueryBuilder joins the appended WHERE terms and the caller's selection with AND,
        // then binds mselargs to the ? placeholders in that order. No GROUP BY or HAVING is
        // passed.
        Cursor result = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                mselargs, null, null, sortOrder);
        return result;
    }

    @Override
    public String getType(Uri uri) {
        String type;
        // Dir types mark URIs that can return many rows, and item types mark single-ID URIs.
        // folder/summary is reported as a folder directory, and each per-folder child list as a
        // media directory.
        switch (uriMatcher.match(uri)) {
            case URI_FOLDER:
            case URI_FOLDER_FILTER:
            case URI_FOLDER_ALL:
                type = "vnd.android.cursor.dir/folder";
                break;

            case URI_FOLDER_ID:
                type = "vnd.android.cursor.item/folder";
                break;

            case URI_FOLDER_ID_MEDIAS:
            case URI_FOLDER_ID_AUDIOS:
            case URI_FOLDER_ID_VIDEOS:
            case URI_FOLDER_ID_IMAGES:

            case URI_IMAGE:
            case URI_VIDEO:
            case URI_AUDIO:
            case URI_MEDIA:
                type = "vnd.android.cursor.dir/media";
                break;

            case URI_IMAGE_ID:
            case URI_VIDEO_ID:
            case URI_AUDIO_ID:
            case URI_MEDIA_ID:
                type = "vnd.android.cursor.item/media";
                break;
            default:
                throw new UnsupportedOperationException(String.format("Unknown uri: %s",
                        uri.toString()));
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The URI decides the row kind. The type is written into the caller's ContentValues,
        // replacing any type it held, and for folder/#/... URIs the ID from the path replaces any
        // pid given.
        final int match = uriMatcher.match(uri);
        Uri result;
        Uri baseUri;
        switch (match) {
            case URI_FOLDER:
                // No pid is set for folders, so a folder inserted without one has a null parent.
                values.put("type", MediaKind.FOLDER.ordinal());
                baseUri = MediaUris.folderUri();
                break;

            case URI_IMAGE:
            case URI_FOLDER_ID_IMAGES:
                values.put("type", MediaKind.IMAGE.ordinal());
                if (URI_FOLDER_ID_IMAGES == match) {
                    // parseLong reads the # segment; a digit run too long for a long throws
                    // NumberFormatException.
                    values.put("pid",
                            Long.parseLong(uri.getPathSegments().get(1)));
                } else if (URI_IMAGE == match) {
                    // Flat image URIs carry no parent, so pid must come in values; without it
                    // nothing is inserted and null is returned. The video and audio branches below
                    // do the same.
                    if (!values.containsKey("pid")) {
                        Log.d(TAG, String.format("pid not specified."));
                        return null;
                    }
                }
                baseUri = MediaUris.imagesUri();
                break;

            case URI_VIDEO:
            case URI_FOLDER_ID_VIDEOS:
                values.put("type", MediaKind.VIDEO.ordinal());
                if (URI_FOLDER_ID_VIDEOS == match) {
                    values.put("pid",
                            Long.parseLong(uri.getPathSegments().get(1)));
                } else if (URI_VIDEO == match) {
                    if (!values.containsKey("pid")) {
                        Log.d(TAG, String.format("pid not specified."));
                        return null;
                    }
                }
                baseUri = MediaUris.videosUri();
                break;

            case URI_AUDIO:
            case URI_FOLDER_ID_AUDIOS:
                values.put("type", MediaKind.AUDIO.ordinal());
                if (URI_FOLDER_ID_AUDIOS == match) {
                    values.put("pid",
                            Long.parseLong(uri.getPathSegments().get(1)));
                } else if (URI_AUDIO == match) {
                    if (!values.containsKey("pid")) {
                        Log.d(TAG, String.format("pid not specified."));
                        return null;
                    }
                }
                baseUri = MediaUris.audiosUri();
                break;

            case URI_FOLDER_ID_MEDIAS:
                // Only pid is set here, so type must already be in values. The column is NOT NULL
                // with a 0 to 3 check, and SQLiteDatabase.insert returns -1 when a constraint
                // fails, which leads to a null result.
                values.put("pid",
                        Long.parseLong(uri.getPathSegments().get(1)));
                baseUri = MediaUris.mediaUri();
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri " + uri.toString());
        }

        // name is required for every kind; without it nothing is written, the database is not
        // opened, and null is returned.
        String name = values.getAsString("name");
        if (name == null) {
            Log.d(TAG, "column name is needed");
            result = null;
        } else {
            // nhash is computed from name instead of being taken from the caller, so an inserted
            // row's nhash matches its name and the folder filter can find it.
            values.put("nhash", MediaPathUtil.stringHash(name));
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            long id = db.insert(MediaDbHelper.TABLE, null, values);
            result = -1 != id ? ContentUris.withAppendedId(baseUri, id) : null;
        }
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final int match = uriMatcher.match(uri);
        StringBuilder mselect = new StringBuilder();
        switch (match) {
            // Only the two single-row URIs are accepted. Both become a plain _id match on
            // mediainfo with no type check, so either one can remove a row of any kind.
            case URI_FOLDER_ID:
            case URI_MEDIA_ID:
                mselect.append("_id=");
                mselect.append(uri.getLastPathSegment());
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri " + uri.toString());
        }

        // The caller's selection narrows the _id match further; selectionArgs bind only to its
        // placeholders, since the _id term has none.
        if (selection != null) {
            mselect.append(" AND ");
            mselect.append(selection);
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returns the number of deleted rows, which is 0 when the ID is absent or the selection
        // excludes it.
        int result = db.delete(MediaDbHelper.TABLE, mselect.toString(), selectionArgs);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final int match = uriMatcher.match(uri);
        StringBuilder mselect = new StringBuilder();
        switch (match) {
            case URI_FOLDER_ID:
            case URI_MEDIA_ID:
                mselect.append("_id=");
                mselect.append(uri.getLastPathSegment());
                break;

            default:
                throw new UnsupportedOperationException("Unknown uri " + uri.toString());
        }

        if (selection != null) {
            mselect.append(" AND ");
            mselect.append(selection);
        }

        // Recomputing nhash whenever name is given keeps the two columns in step for folder filter
        // lookups; an update without name leaves nhash as stored.
        String name = values.getAsString("name");
        if (name != null) {
            values.put("nhash", MediaPathUtil.stringHash(name));
        }

        int result;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returns the number of updated rows; the same single-row, no-type-check _id rule as
        // delete applies.
        result = db.update(MediaDbHelper.TABLE, values, mselect.toString(), selectionArgs);
        return result;
    }
}
