/*
 * A process-wide singleton that reads and writes byte blobs by key through a content provider,
 * whose URI is built from the app's package name. get queries the provider for rows matching the
 * key and returns the first row's first column, or null. It also reports how long the query took.
 * put inserts a key/data row through the same URI.
 */
package com.baidu.brain.cache.datacache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.baidu.brain.stat.BrainReporter;

import java.util.Date;

public final class ProviderCache {

    private volatile static ProviderCache instance = null;

    public static ProviderCache getInstance(Context ctx) {

        // Double-checked locking: the volatile field lets later callers skip the lock once the
        // instance exists, and the second check stops two racing threads from each building one.
        // Only the first caller's Context is ever used.
        if (instance == null) {

            synchronized (ProviderCache.class) {

                if (instance == null) {

                    instance = new ProviderCache(ctx);
                }
            }
        }
        return instance;
    }

    private ProviderCache(Context ctx) {

        // Keeps the application context, so the long-lived singleton does not hold on to whatever
        // component called getInstance first.
        context = ctx.getApplicationContext();
        final String packageName = context.getPackageName();
        final StringBuffer sb = new StringBuffer("content://").append(packageName)
                .append(".brain.cache");
        baseUri = sb.toString();
    }

    public byte[] get(String key) {
        byte[] data = null;
        long startT = new Date().getTime();

        Uri uri = Uri.parse(baseUri);

        final ContentResolver sv = context.getContentResolver();
        final Cursor c = sv.query(uri, null, "key=?", new String[] {
            key
        }, null);
        // Only the first matching row is read, and column 0 is taken as the blob because the query
        // passes null for the projection.
        if (c.moveToNext()) {
            data = c.getBlob(0);
        }
        c.close();
        // Elapsed wall-clock milliseconds for the lookup, narrowed to int for the report.
        long duration = new Date().getTime() - startT;
        BrainReporter.getInstance().report(924, 924004,
                (int) duration);
        return data;
    }

    public boolean put(String key, byte[] data) {

        final ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("data", data);

        final ContentResolver sv = context.getContentResolver();
        sv.insert(Uri.parse(baseUri), values);
        // Returns true whatever the insert call produced.
        return true;
    }

    private Context context;
    private final String baseUri;
}
