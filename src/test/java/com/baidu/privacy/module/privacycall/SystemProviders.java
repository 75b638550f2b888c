package com.baidu.privacy.module.privacycall;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's own call log and contacts for the tests (the host's part): one SQLite table per
 * authority, answering the columns, "limit" and notifications the app's code uses.
 */
public class SystemProviders extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers the call log ("call_log") and contacts ("com.android.contacts") providers. */
    public static void install() {
        Robolectric.setupContentProvider(SystemProviders.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(SystemProviders.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                + " duration INTEGER, type INTEGER, new INTEGER DEFAULT 1, is_read INTEGER DEFAULT 0, name TEXT)");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id TEXT,"
                + " display_name TEXT, data1 TEXT, data2 INTEGER, last_time_contacted INTEGER DEFAULT 0,"
                + " times_contacted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT)");
        return true;
    }

    private static String table(Uri uri) {
        if (CallLog.AUTHORITY.equals(uri.getAuthority())) {
            return "calls";
        }
        return uri.getPath().startsWith("/data") ? "phones" : "contacts";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        return builder.query(db, projection, selection, args, null, null, sort,
                uri.getQueryParameter("limit"));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = db.delete(table(uri), selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = db.update(table(uri), values, selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** A call arriving in the system call log. */
    public static void addCall(Context context, String number, int type, long date, long duration) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, duration);
        context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    /** Numbers left in the system call log, newest first. */
    public static List<String> calls(Context context) {
        List<String> numbers = new ArrayList<String>();
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null,
                null, CallLog.Calls.DATE + " DESC");
        while (cursor.moveToNext()) {
            numbers.add(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
        }
        cursor.close();
        return numbers;
    }

    /** A contact of the phone with mobile numbers. */
    public static void addContact(Context context, String name, String... numbers) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        Uri uri = context.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);
        for (String number : numbers) {
            ContentValues phone = new ContentValues();
            phone.put(Phone.CONTACT_ID, uri.getLastPathSegment());
            phone.put(Phone.DISPLAY_NAME, name);
            phone.put(Phone.NUMBER, number);
            phone.put(Phone.TYPE, Phone.TYPE_MOBILE);
            context.getContentResolver().insert(Phone.CONTENT_URI, phone);
        }
    }

    /**
     * Runs the main looper until the condition holds; the app's own pools work on other threads.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
