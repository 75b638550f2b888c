/*
 * Reads and writes bair_cache rows as CacheEntry objects through the handle opened by
 * CacheDbHelper. Every query and write is synchronized on the store, so calls from several threads
 * run one at a time. Each of them swallows database errors: writes are then silently dropped, and
 * reads return an empty list or null.
 */
package com.baidu.bair.impl.svc.channel.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;

import java.util.LinkedList;
import java.util.List;

public class CacheStore extends CacheDbHelper {

    public CacheStore(Context context) {
        super(context);
    }

    /**
     * insert cache into db
     */
    synchronized public void insert(CacheEntry entry) {

        String sql = getInsertSql();

        try {
            SQLiteStatement st = database.compileStatement(sql);

            try {
                // The insert runs in its own transaction; endTransaction in finally commits only
                // if setTransactionSuccessful was reached and otherwise rolls back.
                database.beginTransaction();

                // A null tag, ext or data makes the bind throw, so the row is not written and the
                // outer catch hides the failure.
                st.bindString(1, entry.tag);
                st.bindString(2, entry.ext);
                st.bindBlob(3, entry.data);

                st.executeInsert();
                database.setTransactionSuccessful();
            } catch (SQLException e) {
            } finally {
                database.endTransaction();
            }
            st.close();
        } catch (Exception e) {
            // unknown error
        }
    }

    /**
     * delete cache by tag
     */
    synchronized public void delete(String tag) {

        String sql = getDeleteSql();

        try {
            SQLiteStatement st = database.compileStatement(sql);

            try {
                database.beginTransaction();

                // Tags are not unique, so this removes every row that shares the tag.
                st.bindString(1, tag);

                st.execute();

                database.setTransactionSuccessful();
            } catch (SQLException e) {
            } finally {
                database.endTransaction();
            }
            st.close();
        } catch (Exception e) {
        }
    }

    /**
     * query cache by ext
     */
    synchronized public List queryByExt(String ext) {

        List rsl = new LinkedList();

        String sql = getSelectByExtSql();

        Cursor c = null;

        try {
            c = database.rawQuery(sql, new String[] {
                ext
            });

            // Collects every matching row; no match or any error yields an empty list, never null.
            while (c.moveToNext()) {
                CacheEntry entry = new CacheEntry();
                // Columns are looked up by name, so they must match the names in the SELECT
                // string.
                entry.tag = c.getString(c.getColumnIndex("tag"));
                entry.ext = c.getString(c.getColumnIndex("ext"));
                entry.data = c.getBlob(c.getColumnIndex("dat"));
                rsl.add(entry);
            }

        } catch (SQLException e) {
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return rsl;
    }

    /**
     * query by tag
     */
    synchronized public CacheEntry queryByTag(String tag) {

        CacheEntry entry = null;

        String sql = getSelectByTagSql();

        Cursor c = null;
        try {
            c = database.rawQuery(sql, new String[] {
                tag
            });

            // When several rows share the tag, only the first row the cursor yields is returned;
            // no row gives null.
            if (c.moveToNext()) {
                entry = new CacheEntry();

                entry.tag = c.getString(c.getColumnIndex("tag"));
                entry.ext = c.getString(c.getColumnIndex("ext"));
                entry.data = c.getBlob(c.getColumnIndex("dat"));
            }
        } catch (SQLException e) {
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return entry;
    }

    /**
     * query all cache entries
     */
    synchronized public List createTable() {

        // Returns every row of bair_cache as CacheEntry objects, or an empty list when there are
        // none or the query fails.
        Cursor c = null;

        List rsl = new LinkedList();

        String sql = getSelectAllSql();
        try {
            // A null selection-args array is accepted because the SQL has no placeholders.
            c = database.rawQuery(sql, null);

            while (c.moveToNext()) {
                CacheEntry entry = new CacheEntry();
                entry.tag = c.getString(c.getColumnIndex("tag"));
                entry.ext = c.getString(c.getColumnIndex("ext"));
                entry.data = c.getBlob(c.getColumnIndex("dat"));
                rsl.add(entry);
            }

        } catch (SQLException e) {
            // nothing todo
        } catch (Exception e) {
            // nothing todo
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return rsl;
    }
}
