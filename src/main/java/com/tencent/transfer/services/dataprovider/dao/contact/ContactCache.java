package com.tencent.transfer.services.dataprovider.dao.contact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.Groups;

import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide cache of the device's contact groups, title to group id. load() reads the groups
 * once, refresh() reads them again and the static clear() empties the cache for every DAO.
 */
public class ContactCache {
    private static final String TAG = "ContactCache";
    private static final Map<String, Integer> groupIds = new HashMap<String, Integer>();
    private static boolean loaded = false;

    private final ContentResolver resolver;

    public ContactCache(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public void load() {
        synchronized (groupIds) {
            if (loaded) {
                return;
            }
            Cursor c = null;
            try {
                c = resolver.query(Groups.CONTENT_URI, new String[] {Groups._ID, Groups.TITLE}, Groups.DELETED + "=0", null, null);
                while (c != null && c.moveToNext()) {
                    if (c.getString(1) != null) {
                        groupIds.put(c.getString(1), Integer.valueOf(c.getInt(0)));
                    }
                }
                loaded = true;
            } catch (Throwable e) {
                PLog.e(TAG, "load() " + e.getMessage());
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    public void refresh() {
        clear();
        load();
    }

    public static void clear() {
        synchronized (groupIds) {
            groupIds.clear();
            loaded = false;
        }
    }

    /** Id of the group with exactly this title among those loaded, -1 if none. */
    public int getGroupId(String title) {
        synchronized (groupIds) {
            Integer id = groupIds.get(title);
            return id == null ? -1 : id.intValue();
        }
    }

    /** Like getGroupId, but loads the groups first when that has not happened yet. */
    public int findGroupId(String title) {
        load();
        return getGroupId(title);
    }

    void putGroup(String title, int id) {
        synchronized (groupIds) {
            groupIds.put(title, Integer.valueOf(id));
        }
    }

    List<String> getTitles() {
        synchronized (groupIds) {
            return new ArrayList<String>(groupIds.keySet());
        }
    }
}
