/*
 * Drives SYSContactDao and the contact group DAO against the system contacts provider installed on
 * the test application. Contacts are built with contact() from key, parameter and value triples,
 * written with syncItems, and compared with what queryContacts returns through lines(). That
 * comparison ignores item order. AdaptiveDaoManager is reached through getInstance, so setUp sets
 * its contact and group DAOs back to null before every test. Results are checked through DAO
 * counts and direct provider queries.
 */
package com.tencent.transfer.services.dataprovider.dao.contact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.hoststub.SystemProviders;
import com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact.AMOI_N820_ContactDaoV2;
import com.tencent.transfer.services.dataprovider.dao.adaptive.provider.AdaptiveDaoManager;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDaoFactory;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataListDao;
import com.tencent.transfer.services.dataprovider.dao.sink.ContactData;
import com.tencent.transfer.services.dataprovider.dao.sink.ContactGroup;
import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.ErrorCode;
import com.tencent.transfer.services.dataprovider.dao.sink.FilterType;
import com.tencent.transfer.services.dataprovider.dao.sink.PhotoEntry;
import com.tencent.transfer.services.dataprovider.dao.util.VCardCodec2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Contacts written through the contact DAO come back as the same ContactData records, updates
 * rewrite the stored contact, and device DAOs' hooks take effect under the names they use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactDaoTest {

    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        AppContextHolder.context = ctx;
        SystemProviders.install(ctx);
        AdaptiveDaoManager.getInstance(ctx).setContactDao(null);
        AdaptiveDaoManager.getInstance(ctx).setGroupDao(null);
    }

    /**
     * Fields are read three at a time into slots 0, 1 and 2 as key, parameter and value: "TEL",
     * "CELL", "111" becomes one TEL / CELL / 111 item. fields.length must be a multiple of three,
     * or fields[i + 1] or fields[i + 2] runs past the end.
     */
    public static ContactData contact(String name, String... fields) {
        ContactData c = new ContactData();
        c.setName(name);
        for (int i = 0; i < fields.length; i += 3) {
            DataItem item = new DataItem();
            item.set(0, fields[i]);
            item.set(1, fields[i + 1]);
            item.set(2, fields[i + 2]);
            c.addItem(item);
        }
        return c;
    }

    /**
     * Each item becomes "key;parameter:value", such as "TEL;CELL:222", or "FN;:Ann" for an empty
     * parameter; the TreeSet sorts and drops duplicates, so records with the same items in any
     * order compare equal.
     */
    private static Set<String> lines(DataSet set) {
        Set<String> s = new TreeSet<String>();
        // reset() returning false ends the loop before any item is read, as does isAtEnd() on a
        // set with no items.
        for (boolean more = set.reset(); more && !set.isAtEnd(); set.moveNext()) {
            DataItem d = set.getCurrentItem();
            s.add(d.get(0) + ";" + d.get(1) + ":" + d.get(2));
        }
        return s;
    }

    /**
     * Counts every row the resolver returns for the URI; the cursor is closed in finally even if
     * getCount throws.
     */
    private int count(android.net.Uri uri) {
        Cursor c = ctx.getContentResolver().query(uri, null, null, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void twoContactsAreWrittenAndReadBackAsTheSameRecords() throws Exception {
        SYSContactDao dao = (SYSContactDao) DataDaoFactory.getDataDao(0, ctx);
        ContactData alice = contact("a", "N", "", "Smith;Alice;;;", "FN", "", "Alice Smith", "TEL", "CELL", "13800000001",
                "EMAIL", "HOME", "alice@example.com", "ADR", "WORK", ";;1 Road;Town;;100000;CN", "ORG", "", "Acme",
                "TITLE", "", "Boss", "BDAY", "", "1990-01-02", "CATEGORIES", "", "Friends", "X-FOCUS", "", "1");
        ContactData bob = contact("b", "N", "", "王;小明;;;", "FN", "", "王小明", "TEL", "HOME", "010-5555",
                "NOTE", "", "line one\nline two", "X-TC-IM", "SKYPE", "10001", "CATEGORIES", "", "Friends");
        List ids = new ArrayList();
        int[] codes = new int[2];

        assertTrue(dao.syncItems(new ArrayList(Arrays.asList(alice, bob)), ids, codes));

        assertArrayEquals(new int[] {ErrorCode.TCC_ERR_NONE.getCode(), ErrorCode.TCC_ERR_NONE.getCode()}, codes);
        // ids receives the new contact ids in list order, and loadList returns the same ids in the
        // same order.
        assertEquals(ids, dao.loadList(null, false));
        assertEquals(2, dao.getCount());
        // Both contacts name the category Friends, yet only one group row exists, so a shared
        // category is created once.
        assertEquals(1, count(Groups.CONTENT_URI));
        // Records come back in the order of ids, so index 0 is Alice and index 1 is Bob.
        List read = dao.queryContacts(ids, FilterType.FILTER_CONTACT_ALL_WITH_PHOTO_MD5);
        assertEquals(lines(alice), lines((DataSet) read.get(0)));
        assertEquals(lines(bob), lines((DataSet) read.get(1)));
        VCardCodec2 codec = VCardCodec2.create(0);
        // Serializing Bob with VCardCodec2 type 0 and parsing the text back must lose no field,
        // including the note's line break and the Chinese name.
        assertEquals(lines(bob), lines(codec.deserialize(codec.serialize((DataSet) read.get(1)))));
        // encodeValue maps Bob's phone number to his display name, and decodeValue maps the same
        // number to his contact id.
        assertEquals("王小明", dao.encodeValue("010-5555"));
        assertEquals(ids.get(1), dao.decodeValue("010-5555"));

        dao.deleteAll();
        assertEquals(0, dao.getCount());
    }

    @Test
    public void updateRewritesTheStoredContactAndKeepsItsPhoto() throws Exception {
        SYSContactDao dao = SYSContactDao.getIDao(ctx);
        List ids = new ArrayList();
        dao.syncItems(new ArrayList(Arrays.asList(contact("x", "N", "", ";Ann;;;", "TEL", "CELL", "111"))), ids, new int[1]);
        String id = (String) ids.get(0);
        // The photo is keyed by the contact id through its title; any old photo is deleted first,
        // then the three bytes are stored.
        PhotoEntry photo = new PhotoEntry();
        photo.setTitle(id);
        photo.setPhoto(new byte[] {1, 2, 3});
        assertTrue(dao.deletePhotos(Arrays.asList(id)) && dao.updatePhotos(Arrays.asList(photo)));
        int[] codes = new int[2];

        // deleteItems gets two records named by contact id: Ann's id with a new number, and 999,
        // which names no contact.
        boolean ok = dao.deleteItems(new ArrayList(Arrays.asList(contact(id, "N", "", ";Ann;;;", "TEL", "CELL", "222"),
                contact("999", "N", "", ";Nobody;;;"))), codes);

        // One failed record makes the call return false, while the codes still report each record
        // separately.
        assertFalse(ok);
        assertEquals(ErrorCode.TCC_ERR_NONE.getCode(), codes[0]);
        assertEquals(ErrorCode.TCC_ERR_DATA_INVALID.getCode(), codes[1]);
        ContactData stored = (ContactData) dao.queryContacts(ids, FilterType.FILTER_CONTACT_ALL_WITH_PHOTO_MD5).get(0);
        // 111 is gone, 222 is the only number, and FN holds Ann though the record gave only N, so
        // the contact was rewritten rather than extended.
        assertEquals(new TreeSet<String>(Arrays.asList("N;:;Ann;;;", "FN;:Ann", "TEL;CELL:222")), lines(stored));
        // The rewrite leaves the stored photo in place: the flag is set and the same three bytes
        // come back.
        assertTrue(stored.isHasPhoto());
        assertArrayEquals(new byte[] {1, 2, 3}, dao.getPhoto(id));
        // Still one contact: the update neither added a second one nor created one for 999.
        assertEquals(1, dao.getCount());
    }

    @Test
    public void deviceDaoHooksApplyUnderTheirOwnNames() throws Exception {
        // getDeclaredConstructor plus setAccessible lets the device DAO be built directly whatever
        // its constructor's access.
        Constructor<AMOI_N820_ContactDaoV2> ctor = AMOI_N820_ContactDaoV2.class.getDeclaredConstructor();
        ctor.setAccessible(true);
        SYSContactDao dao = ctor.newInstance();
        // A raw contact under another account name is inserted first, so listing and counting
        // through the DAO must leave it out.
        ContentValues other = new ContentValues();
        other.put(RawContacts.ACCOUNT_NAME, "someone@example.com");
        ctx.getContentResolver().insert(RawContacts.CONTENT_URI, other);
        List ids = new ArrayList();

        dao.syncItems(new ArrayList(Arrays.asList(contact("x", "N", "", ";Ann;;;"))), ids, new int[1]);

        Cursor c = ctx.getContentResolver().query(RawContacts.CONTENT_URI, new String[] {RawContacts.ACCOUNT_NAME},
                RawContacts._ID + "=?", new String[] {(String) ids.get(0)}, null);
        assertTrue(c.moveToFirst());
        // The DAO writes its contact under the account name "Phone".
        assertEquals("Phone", c.getString(0));
        c.close();
        // Only the contact written through the DAO is listed and counted; the other account's raw
        // contact is not.
        assertEquals(ids, dao.loadList(null, false));
        assertEquals(1, dao.getCount());
        // Even with an empty name array, queryByNames returns an array whose first element is not
        // null.
        assertNotNull(dao.queryByNames(new String[0], FilterType.FILTER_CONTACT_ONLY_DISPLAY_NAME)[0]);
    }

    @Test
    public void groupDaoCreatesGroupsAddsMembersAndClears() throws Exception {
        List ids = new ArrayList();
        SYSContactDao.getIDao(ctx).syncItems(new ArrayList(Arrays.asList(contact("x", "N", "", ";Ann;;;"))), ids, new int[1]);
        DataListDao groups = ContactDaoFactory.create(ctx);
        List groupIds = new ArrayList();
        // updateItems creates a group per name and adds the new group ids to groupIds in order.
        groups.updateItems(Arrays.asList("Family"), groupIds);
        ContactGroup group = new ContactGroup();
        group.setGroupId((String) groupIds.get(0));
        group.setMembers(ids);

        assertTrue(groups.addItems(Arrays.asList(group)));

        // getDiffItems over getAllItems reads each group back with its name and member ids.
        List read = groups.getDiffItems(groups.getAllItems());
        assertEquals("Family", ((ContactGroup) read.get(0)).getGroupName());
        assertEquals(ids, ((ContactGroup) read.get(0)).getMembers());
        // clearAll on the factory's shared instance reports 1 for the one group, and the group DAO
        // then counts none.
        assertEquals(1, ContactDaoFactory.getInstance(ctx).clearAll());
        assertEquals(0, groups.getCount());
    }
}
