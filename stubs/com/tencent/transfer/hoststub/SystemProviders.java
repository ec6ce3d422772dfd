/*
 * Stand-in for the phone's system providers (SMS, call log, browser bookmarks, calendar and
 * contacts), which belong to the device and which Robolectric does not have. One SQLite database
 * in the app's database folder answers the URIs the DAOs use: content://sms, call_log/calls,
 * browser/bookmarks, com.android.calendar (or calendar) events/reminders/calendars, and
 * com.android.contacts raw_contacts/data/groups (plus the old contacts/people API). Each first
 * path segment is a table; a second, numeric segment selects the row with that _id. Columns a
 * caller writes or reads that the table lacks are added, as a device's own provider has them.
 * The media provider (content://media/external/images|audio|video/media) is filled by
 * scanMedia, as a device's media scanner fills it from the mounted storage.
 */
package com.tencent.transfer.hoststub;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SystemProviders extends ContentProvider {

    public static final String[] AUTHORITIES = {
            "sms", "call_log", "browser", "com.android.calendar", "calendar",
            "com.android.contacts", "contacts", "media"
    };

    private static final String[] SCHEMA = {
            "sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, person INTEGER,"
                    + " date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0,"
                    + " seen INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER, subject TEXT, body TEXT,"
                    + " service_center TEXT, locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0)",
            "sms_threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT UNIQUE)",
            "calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER, duration INTEGER,"
                    + " type INTEGER, new INTEGER DEFAULT 1, name TEXT, numbertype INTEGER, numberlabel TEXT)",
            "bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, visits INTEGER DEFAULT 0,"
                    + " date INTEGER, created INTEGER, description TEXT, bookmark INTEGER DEFAULT 0,"
                    + " favicon BLOB, folder INTEGER DEFAULT 0)",
            "calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT,"
                    + " name TEXT, calendar_displayName TEXT, calendar_access_level INTEGER DEFAULT 0,"
                    + " ownerAccount TEXT, sync_events INTEGER DEFAULT 0, visible INTEGER DEFAULT 1,"
                    + " calendar_location TEXT, calendar_timezone TEXT, deleted INTEGER DEFAULT 0)",
            "events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
                    + " eventLocation TEXT, description TEXT, eventStatus INTEGER, dtstart INTEGER,"
                    + " dtend INTEGER, eventTimezone TEXT, duration TEXT, allDay INTEGER DEFAULT 0,"
                    + " hasAlarm INTEGER DEFAULT 0, rrule TEXT, deleted INTEGER DEFAULT 0, visible INTEGER DEFAULT 1)",
            "reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, minutes INTEGER,"
                    + " method INTEGER DEFAULT 0)",
            "raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, account_name TEXT,"
                    + " account_type TEXT, sourceid TEXT, version INTEGER DEFAULT 1, dirty INTEGER DEFAULT 0,"
                    + " deleted INTEGER DEFAULT 0, starred INTEGER DEFAULT 0, custom_ringtone TEXT,"
                    + " send_to_voicemail INTEGER DEFAULT 0, display_name TEXT, aggregation_mode INTEGER DEFAULT 0)",
            "data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, contact_id INTEGER,"
                    + " mimetype TEXT, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0,"
                    + " data_version INTEGER DEFAULT 0, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT,"
                    + " data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT,"
                    + " data12 TEXT, data13 TEXT, data14 TEXT, data15 BLOB)",
            "groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, account_name TEXT, account_type TEXT,"
                    + " sourceid TEXT, notes TEXT, system_id TEXT, group_visible INTEGER DEFAULT 0,"
                    + " deleted INTEGER DEFAULT 0, dirty INTEGER DEFAULT 0, version INTEGER DEFAULT 1)",
            "v1_people (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, display_name TEXT, notes TEXT, _sync_account TEXT,"
                    + " starred INTEGER DEFAULT 0, custom_ringtone TEXT, send_to_voicemail INTEGER DEFAULT 0,"
                    + " primary_phone INTEGER, primary_email INTEGER, primary_organization INTEGER)",
            "v1_phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, person INTEGER, type INTEGER, number TEXT,"
                    + " label TEXT, isprimary INTEGER DEFAULT 0)",
            "v1_contact_methods (_id INTEGER PRIMARY KEY AUTOINCREMENT, person INTEGER, kind INTEGER,"
                    + " data TEXT, aux_data TEXT, type INTEGER, label TEXT, isprimary INTEGER DEFAULT 0)",
            "v1_organizations (_id INTEGER PRIMARY KEY AUTOINCREMENT, person INTEGER, company TEXT,"
                    + " title TEXT, type INTEGER, label TEXT, isprimary INTEGER DEFAULT 0)",
            "v1_groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, notes TEXT, system_id TEXT)",
            "v1_groupmembership (_id INTEGER PRIMARY KEY AUTOINCREMENT, person INTEGER, group_id INTEGER,"
                    + " name TEXT)",
            "v1_photos (_id INTEGER PRIMARY KEY AUTOINCREMENT, person INTEGER, data BLOB)",
            "media_images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _size INTEGER,"
                    + " _display_name TEXT, title TEXT, date_modified INTEGER)",
            "media_audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _size INTEGER,"
                    + " _display_name TEXT, title TEXT, date_modified INTEGER)",
            "media_video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _size INTEGER,"
                    + " _display_name TEXT, title TEXT, date_modified INTEGER)",
    };

    /** File extensions the media scanner files under images, audio and video. */
    private static final String[][] MEDIA_TYPES = {
            {"media_images", "jpg", "jpeg", "gif", "png", "bmp", "webp"},
            {"media_audio", "mp3", "wav", "wma", "aac", "amr", "ogg", "m4a", "flac", "mid"},
            {"media_video", "mp4", "3gp", "mkv", "ts", "avi", "rmvb", "wmv", "flv", "mov"},
    };

    private static SystemProviders installed;

    private SQLiteOpenHelper helper;
    private final Set<String> known = new HashSet<String>();

    /** Registers one instance of this provider for all the system authorities (Robolectric). */
    public static SystemProviders install(Context context) {
        if (installed != null) {
            installed.helper.close();
        }
        SystemProviders provider = new SystemProviders();
        installed = provider;
        ProviderInfo info = new ProviderInfo();
        info.authority = String.join(";", AUTHORITIES);
        info.exported = true;
        provider.attachInfo(context, info);
        try {
            Class<?> shadow = Class.forName("org.robolectric.shadows.ShadowContentResolver", true,
                    SystemProviders.class.getClassLoader());
            for (String authority : AUTHORITIES) {
                shadow.getMethod("registerProviderInternal", String.class, ContentProvider.class)
                        .invoke(null, authority, provider);
            }
        } catch (Exception e) {
            throw new IllegalStateException("not running under Robolectric", e);
        }
        return provider;
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "system_providers.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : SCHEMA) {
                    db.execSQL("CREATE TABLE " + table.replaceFirst("^(\\w+)", "\"$1\""));
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** Table, row id (or null) and, for sms conversations, a thread id, from a URI. */
    private static final class Target {
        String table;
        String id;
        String idColumn = "_id";
        String path;
    }

    /**
     * Any first path segment becomes a table. When SCHEMA lacks it, the table is made on demand
     * with only an _id column, so an unknown URI reads as empty and accepts inserts. A device's
     * providers reject a URI they do not match with IllegalArgumentException.
     */
    private Target target(Uri uri) {
        List<String> segs = uri.getPathSegments();
        Target t = new Target();
        String auth = uri.getAuthority();
        int next = 1;
        if ("media".equals(auth) && segs.size() >= 3) {
            // external/<images|audio|video>/media[/<id>]
            t.table = "media_" + segs.get(1);
            next = 3;
        } else if ("sms".equals(auth)) {
            t.table = "sms";
            // A path segment such as inbox or sent only leaves the table at sms. Queries through
            // it return every message, and inserts through it get no type from it. A device's sms
            // provider filters by that segment and stamps the message type from it.
            if (segs.isEmpty() || segs.get(0).matches("\\d+")) {
                next = 0;
            } else if ("conversations".equals(segs.get(0))) {
                t.idColumn = "thread_id";
            }
        } else if (!segs.isEmpty()) {
            t.table = ("contacts".equals(auth) ? "v1_" : "") + segs.get(0);
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        t.path = segs.isEmpty() ? "" : segs.get(0);
        if ("contacts".equals(auth) && segs.size() >= 3) {
            // old contacts API: people/<id>/phones and the like hang off a person
            t.path = "photo".equals(segs.get(2)) ? "photos" : segs.get(2);
            t.table = "v1_" + t.path;
            t.idColumn = "person";
        }
        if (segs.size() > next) {
            t.id = segs.get(next);
            // conversations/-1 stands for every thread
            if ("thread_id".equals(t.idColumn) && "-1".equals(t.id)) {
                t.id = null;
            }
        }
        ensureTable(t.table);
        return t;
    }

    private void ensureTable(String table) {
        if (known.contains(table)) {
            return;
        }
        String columns = "(_id INTEGER PRIMARY KEY AUTOINCREMENT)";
        for (String schema : SCHEMA) {
            if (schema.startsWith(table + " (")) {
                columns = schema.substring(table.length() + 1);
            }
        }
        helper.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS \"" + table + "\" " + columns);
        known.add(table);
    }

    /**
     * The media scanner's part: files each picture, song and video under root in the media
     * provider (once per path), as a device does for its mounted storage.
     */
    public static void scanMedia(File root) {
        for (String[] type : MEDIA_TYPES) {
            installed.ensureTable(type[0]);
            Cursor c = installed.helper.getReadableDatabase().query(type[0], new String[] {"_data"},
                    null, null, null, null, null);
            try {
                while (c.moveToNext()) {
                    if (!new File(c.getString(0)).exists()) {
                        installed.helper.getWritableDatabase().delete(type[0], "_data=?",
                                new String[] {c.getString(0)});
                    }
                }
            } finally {
                c.close();
            }
        }
        scanTree(root);
    }

    private static void scanTree(File root) {
        File[] files = root.listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.isDirectory()) {
                scanTree(f);
                continue;
            }
            String name = f.getName();
            String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            for (String[] type : MEDIA_TYPES) {
                if (Arrays.asList(type).subList(1, type.length).contains(ext)) {
                    ContentValues v = new ContentValues();
                    v.put("_data", f.getAbsolutePath());
                    v.put("_size", f.length());
                    v.put("_display_name", name);
                    v.put("title", name.substring(0, name.length() - ext.length() - 1));
                    v.put("date_modified", f.lastModified() / 1000);
                    installed.helper.getWritableDatabase().insertWithOnConflict(type[0], null, v,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        }
    }

    private void ensureColumns(String table, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Set<String> cols = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (c.moveToNext()) {
                cols.add(c.getString(1));
            }
        } finally {
            c.close();
        }
        for (String key : values.keySet()) {
            if (!cols.contains(key)) {
                db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + key + "\"");
            }
        }
    }

    private static String where(Target t, String selection) {
        if (t.id == null) {
            return selection;
        }
        String byId = t.idColumn + "=?";
        return selection == null || selection.length() == 0 ? byId : byId + " AND (" + selection + ")";
    }

    private static String[] args(Target t, String[] selectionArgs) {
        if (t.id == null) {
            return selectionArgs;
        }
        List<String> all = new ArrayList<String>();
        all.add(t.id);
        if (selectionArgs != null) {
            for (String a : selectionArgs) {
                all.add(a);
            }
        }
        return all.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Target t = target(uri);
        if (projection != null) {
            // a column the device has but nobody wrote yet reads as null
            ContentValues cols = new ContentValues();
            for (String column : projection) {
                if (column.matches("\\w+")) {
                    cols.putNull(column);
                }
            }
            // Every word-like projection name is added as a column, not just the provider's own,
            // so a misspelt column reads as null here. On a device the query fails on such a
            // column.
            ensureColumns(t.table, cols);
        }
        return helper.getReadableDatabase().query("\"" + t.table + "\"", projection,
                where(t, selection), args(t, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target t = target(uri);
        ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (t.id != null && !"_id".equals(t.idColumn)) {
            v.put(t.idColumn, t.id);
        }
        if ("sms".equals(t.table) && !v.containsKey("thread_id")) {
            // Threads are matched by the exact address string, so two spellings of one phone
            // number get two threads. A device's sms provider compares phone numbers loosely when
            // it picks a thread.
            v.put("thread_id", threadId(db, v.getAsString("address")));
        }
        ensureColumns(t.table, v);
        long id = db.insert("\"" + t.table + "\"", v.size() == 0 ? "_id" : null, v);
        if (id < 0) {
            return null;
        }
        if ("raw_contacts".equals(t.table) && !v.containsKey("contact_id")) {
            ContentValues cid = new ContentValues();
            cid.put("contact_id", id);
            db.update("raw_contacts", cid, "_id=?", new String[] {String.valueOf(id)});
        }
        if ("data".equals(t.table) && "vnd.android.cursor.item/name".equals(v.getAsString("mimetype"))) {
            // the provider names a contact after its structured name
            ContentValues name = new ContentValues();
            name.put("display_name", v.getAsString("data1"));
            db.update("raw_contacts", name, "_id=?", new String[] {v.getAsString("raw_contact_id")});
        }
        Uri base = uri.buildUpon().clearQuery().build();
        if (t.id != null) {
            base = new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority())
                    .appendPath(t.path).build();
        }
        return ContentUris.withAppendedId(base, id);
    }

    /** The sms provider files every message under a thread per address. */
    private static long threadId(SQLiteDatabase db, String address) {
        String a = address == null ? "" : address;
        Cursor c = db.query("sms_threads", new String[] {"_id"}, "address=?", new String[] {a},
                null, null, null);
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        ContentValues v = new ContentValues();
        v.put("address", a);
        return db.insert("sms_threads", null, v);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = target(uri);
        if (values == null || values.size() == 0) {
            return 0;
        }
        ensureColumns(t.table, values);
        return helper.getWritableDatabase().update("\"" + t.table + "\"", values,
                where(t, selection), args(t, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = target(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        int n = db.delete("\"" + t.table + "\"", where(t, selection), args(t, selectionArgs));
        // Rows that hang off a deleted row go with it, as on the device.
        if ("raw_contacts".equals(t.table)) {
            ensureTable("data");
            db.delete("data", "raw_contact_id NOT IN (SELECT _id FROM raw_contacts)", null);
        } else if ("events".equals(t.table)) {
            ensureTable("reminders");
            db.delete("reminders", "event_id NOT IN (SELECT _id FROM events)", null);
        }
        return n;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public String getType(Uri uri) {
        // This gives no MIME type for any URI, so ContentResolver.getType returns null here. A
        // device's providers return a MIME type for each URI they serve.
        return null;
    }
}
