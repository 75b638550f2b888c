/*
 * Persists key/value text pairs as rows of one SQLite table, which the constructor creates rather
 * than onCreate. Every public data method is synchronized on the store. Database errors are
 * swallowed, so callers see false, a default or an empty map instead of an exception.
 */
package com.baidu.bair.impl.svc.config;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.HashMap;
import java.util.Map;

public class ConfigStore extends SQLiteOpenHelper {
	protected SQLiteDatabase db;

	private void createTable() {
		try {
			this.db = getReadableDatabase();
			this.db.execSQL("CREATE TABLE IF NOT EXISTS bair_config_store (id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, dat TEXT, time DATETIME NOT NULL DEFAULT (datetime('now','localtime')))");
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	public ConfigStore(Context context) {
		super(context, "bairconfigure.db", null, 1);
		createTable();
	}

	/**
	 * Compares with the current value first: an equal value returns false without writing, and a
	 * different one deletes the old rows before inserting, so save leaves one row per key. Returns
	 * true only after the insert's transaction is marked successful.
	 */
	public synchronized boolean save(String key, String value) {
		boolean saved = false;
		String val = query(key, null);
		if (val != null)
			if (value.equals(val)) {
				return saved;
			} else
				delete(key);
		try {
			SQLiteStatement writeStatement;
			writeStatement = this.db.compileStatement("insert into bair_config_store(tag, dat) values (?,?)");

			try {
				this.db.beginTransaction();
				writeStatement.bindString(1, key);
				writeStatement.bindString(2, value);
				writeStatement.executeInsert();
				this.db.setTransactionSuccessful();
				saved = true;
			} catch (SQLException e) {
			} finally {
				this.db.endTransaction();
			}
			writeStatement.close();
		} catch (Exception e) {
		}
		return saved;
	}

	public synchronized void delete(String key) {
		try {
			SQLiteStatement statement;
			statement = this.db.compileStatement("delete from bair_config_store where tag=?");

			try {
				this.db.beginTransaction();
				statement.bindString(1, key);
				statement.execute();
				this.db.setTransactionSuccessful();
			} catch (SQLException e) {
			} finally {
				this.db.endTransaction();
			}
			statement.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the dat column of the first matching row; no row, or any error, yields default_.
	 */
	public synchronized String query(String key, String default_) {
		String val = null;
		Cursor cursor;
		String sql = "select tag, dat from bair_config_store where tag=?";
		cursor = null;
		try {
			cursor = this.db.rawQuery(sql, new String[] { key });

			if (cursor.moveToNext()) {
				val = cursor.getString(cursor.getColumnIndex("dat"));
			}
		} catch (SQLException e) {
			val = null;
		} catch (Exception e) {
			val = null;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return val != null ? val : default_;
	}

	/**
	 * Matches keys with SQL LIKE on prefix + "%", so '_' and '%' inside prefix act as wildcards,
	 * and SQLite's default LIKE matches ASCII letters regardless of case.
	 */
	public synchronized Map queryByPrefix(String prefix) {
		Map map = new HashMap();
		Cursor cursor;
		String sql = "select tag, dat from bair_config_store where tag like ?";

		cursor = null;
		try {
			cursor = this.db.rawQuery(sql, new String[] { prefix + "%" });

			// Rows that share a tag overwrite one another in the map, so the last row read wins.
			while (cursor.moveToNext())
				map.put(cursor.getString(cursor.getColumnIndex("tag")), cursor.getString(cursor.getColumnIndex("dat")));
		} catch (SQLException e) {
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return map;
	}

	public void onCreate(SQLiteDatabase db) {
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
