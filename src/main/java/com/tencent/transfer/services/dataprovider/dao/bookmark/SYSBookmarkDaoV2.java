/*
 * Maps browser bookmark rows to transfer records and back. loadList and loadBookmarks read one
 * column of all bookmark rows through readColumn. queryItems turns the ids from loadList into
 * BookmarkData records whose names are those ids. syncItems inserts each record through
 * insertBookmark, which fills the row with buildValues. deleteItems writes TITLE and URL into the
 * rows named by the records, and getResultCode removes all bookmark rows.
 */
package com.tencent.transfer.services.dataprovider.dao.bookmark;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.Browser;

import com.tencent.transfer.services.dataprovider.dao.dataaccess.DaoResultCode;
import com.tencent.transfer.services.dataprovider.dao.sink.BookmarkData;
import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.ErrorCode;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Browser bookmarks (rows of Browser.BOOKMARKS_URI with bookmark=1) as records with TITLE and URL
 * items.
 */
public class SYSBookmarkDaoV2 extends SYSBookmarkDao {

    /**
     * The selection shared by the reads and the delete, so that only rows flagged as bookmarks are
     * touched; queryItems joins it to the id test with AND.
     */
    private static final String BOOKMARKS = "bookmark=1";

    /**
     * Protected so that SYSBookmarkDaoV1 can extend it; instances come from getInstance.
     */
    protected SYSBookmarkDaoV2(Context context) {
        super(context);
    }

    public static SYSBookmarkDao getInstance(Context context) {
        return new SYSBookmarkDaoV2(context);
    }

    /** The URL of every bookmark, for the repeat filter. */
    @Override
    public List loadBookmarks() {
        // Values come from Cursor.getString, so the list holds strings in provider order.
        return readColumn("url");
    }

    @Override
    public List loadList(List keysToLoad, boolean back) {
        // Returns the _id of every bookmark row as a string, the form that queryItems takes and
        // that becomes each record's name.
        return readColumn("_id");
    }

    /**
     * Reads a single column of all bookmark rows. A null cursor gives an empty list. A Throwable
     * is logged and the values read so far are returned, so this never returns null.
     */
    private List readColumn(String column) {
        List values = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(Browser.BOOKMARKS_URI, new String[] {column}, BOOKMARKS, null, null);
            // The null check runs on each pass, so a null query result simply ends the loop.
            while (cursor != null && cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        } catch (Throwable t) {
            PLog.error("SYSBookmarkDao", "read " + column + " " + t.toString());
        } finally {
            // Closed in finally so the cursor is released on both the normal path and the error
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return values;
    }

    @Override
    public int getCount() {
        // Counts by loading the full id list, so each call costs one query over all bookmarks; a
        // failed read counts as 0.
        return loadList(null, false).size();
    }

    /** The bookmarks with the given ids, in that order; unknown ids are left out. */
    @Override
    public DataSet[] queryItems(String[] ids) {
        List result = new ArrayList();
        // A null array gives null, while ids that match nothing give an empty array.
        if (ids == null) {
            return null;
        }
        // One query per id keeps the result in the order of ids; a failing or empty query skips
        // only that id.
        for (String id : ids) {
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(Browser.BOOKMARKS_URI, new String[] {"_id", "title", "url"},
                        "_id=? AND " + BOOKMARKS, new String[] {id}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    BookmarkData data = new BookmarkData();
                    // The record name is the row _id, which deleteItems later uses to find the row
                    // to update.
                    data.setName(cursor.getString(0));
                    addItem(data, "TITLE", cursor.getString(1));
                    addItem(data, "URL", cursor.getString(2));
                    result.add(data);
                }
            } catch (Throwable t) {
                PLog.error("SYSBookmarkDao", "queryItems " + t.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return (DataSet[]) result.toArray(new DataSet[result.size()]);
    }

    /**
     * Slot 0 holds the tag and slot 2 the value. A null column adds no item, so a bookmark with no
     * title yields a record with only URL.
     */
    private static void addItem(DataSet data, String name, String value) {
        if (value != null) {
            DataItem item = new DataItem();
            item.append2(0, name);
            item.append2(2, value);
            data.addItem(item);
        }
    }

    /** Puts the record's TITLE and URL, from its current position on, into the row, marked as bookmark. */
    protected void buildValues(DataSet values, ContentProviderOperation.Builder builder) {
        // Starts at the record's current position, so callers reset it first, as insertBookmark
        // does; items other than TITLE and URL are passed over.
        while (!values.isAtEnd()) {
            DataItem item = values.getCurrentItem();
            String type = item.get(0);
            if (type.equals("TITLE")) {
                builder.withValue("title", item.get(2));
            } else if (type.equals("URL")) {
                builder.withValue("url", item.get(2));
            }
            values.moveNext();
        }
        // bookmark=1 lets the new row match the selection used for reading and deleting; visits
        // and the timestamps are written as 0.
        builder.withValue("bookmark", 1);
        builder.withValue("visits", 0);
        builder.withValue("date", 0);
        builder.withValue("created", 0);
    }

    /** Inserts one bookmark; the new row id, or null. */
    public String insertBookmark(DataSet set) {
        // A null record, or one whose reset() is false, returns null without any provider call.
        if (set == null || !set.reset()) {
            return null;
        }
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(Browser.BOOKMARKS_URI);
        buildValues(set, builder);
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(builder.build());
        try {
            // A batch of one insert. The new id is the last path segment of the returned uri as
            // parsed by ContentUris.parseId, e.g. a uri ending in /42 gives "42". Any exception is
            // logged and gives null.
            ContentProviderResult[] done = contentResolver.applyBatch(Browser.BOOKMARKS_URI.getAuthority(), ops);
            if (done[0].uri != null) {
                return String.valueOf(ContentUris.parseId(done[0].uri));
            }
        } catch (Exception e) {
            PLog.error("SYSBookmarkDao", "insertBookmark " + e.toString());
        }
        return null;
    }

    @Override
    public boolean syncItems(List items, List ids, int[] results) {
        // items, ids and results run in parallel. results needs room for items.size() entries, and
        // ids gains one entry per record, null where the insert failed.
        for (int i = 0; i < items.size(); i++) {
            String id = insertBookmark((DataSet) items.get(i));
            ids.add(id);
            results[i] = id == null ? ErrorCode.TCC_ERR_DATA_COMMAND_FAILED.getCode()
                    : ErrorCode.TCC_ERR_NONE.getCode();
        }
        // Returns true in every case; the outcome of each record is in results.
        return true;
    }

    /** Updates each stored bookmark named by a record with its TITLE and URL (as the other DAOs do). */
    @Override
    public boolean deleteItems(List items, int[] results) {
        for (int i = 0; i < items.size(); i++) {
            DataSet set = (DataSet) items.get(i);
            // A null or empty record is marked invalid and no update is made.
            if (set == null || !set.reset()) {
                results[i] = ErrorCode.TCC_ERR_DATA_INVALID.getCode();
                continue;
            }
            ContentValues values = new ContentValues();
            for (; !set.isAtEnd(); set.moveNext()) {
                DataItem item = set.getCurrentItem();
                if (item.get(0).equals("TITLE")) {
                    values.put("title", item.get(2));
                } else if (item.get(0).equals("URL")) {
                    values.put("url", item.get(2));
                }
            }
            // With neither TITLE nor URL the provider is not called. Otherwise n is the number of
            // rows updated where _id equals the record name, and 0 rows marks the record invalid.
            int n = values.size() == 0 ? 0 : contentResolver.update(Browser.BOOKMARKS_URI, values,
                    "_id=?", new String[] {set.getName()});
            results[i] = n > 0 ? ErrorCode.TCC_ERR_NONE.getCode() : ErrorCode.TCC_ERR_DATA_INVALID.getCode();
        }
        return true;
    }

    /** Deletes every bookmark. */
    @Override
    public DaoResultCode getResultCode() {
        try {
            // A delete that removes no rows reports ENTITY_NOT_FOUND, and any Throwable reports
            // ACTION_FAILED.
            return contentResolver.delete(Browser.BOOKMARKS_URI, BOOKMARKS, null) > 0
                    ? DaoResultCode.ACTION_SUCCEED : DaoResultCode.ENTITY_NOT_FOUND;
        } catch (Throwable t) {
            PLog.error("SYSBookmarkDao", "deleteAll " + t.toString());
            return DaoResultCode.ACTION_FAILED;
        }
    }
}
