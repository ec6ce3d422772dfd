/*
 * Tests the full move of phone data through the data providers on an emulated phone. The test
 * seeds the system providers, takes a snapshot with phone(), and pulls each type's DataList and
 * the head-photo stream from the sending providers. It then wipes those tables, feeds the same
 * data to fresh receiving providers, and runs LocalDataRestore in two rounds. phone() and rows()
 * reduce each table to sorted strings of the carried columns, so snapshots compare by value.
 * insert() and contact() build the seed rows, and restore() drives the restore and waits on its
 * listener. setUp fills AppContextHolder and installs SystemProviders before any provider is
 * built.
 */
package com.tencent.transfer.services.localdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.hoststub.SystemProviders;
import com.tencent.transfer.services.dataprovider.access.DataProviderFactory;
import com.tencent.transfer.services.dataprovider.access.DataType;
import com.tencent.transfer.services.dataprovider.access.DataResponse;
import com.tencent.transfer.services.dataprovider.access.DataStatus;
import com.tencent.transfer.services.dataprovider.access.DataWrapper;
import com.tencent.transfer.services.dataprovider.access.IContactDataProvider;
import com.tencent.transfer.services.dataprovider.access.IDataProvider;
import com.tencent.transfer.services.dataprovider.access.IHeadPhotoDataProvider;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDao;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDaoFactory;
import com.tencent.transfer.services.dataprovider.entity.DataList;
import com.tencent.transfer.services.sync.model.SyncItem;
import com.tencent.transfer.services.sync.model.SyncController;
import com.tencent.transfer.services.sync.model.SyncProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The old phone's contacts (with a group and a photo), SMS, call log, bookmarks and calendar go
 * out through their providers; the new phone's providers write them to local backup files, and
 * the restore imports those into the new (empty) phone. A second transfer and restore adds
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneDataTransferRestoreTest {

    /**
     * These URIs are read, written and cleared directly through the resolver after setUp has
     * installed SystemProviders.
     */
    private static final Uri SMS = Uri.parse("content://sms");
    private static final Uri CALLS = Uri.parse("content://call_log/calls");
    private static final Uri BOOKMARKS = Uri.parse("content://browser/bookmarks");
    private static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");
    private static final Uri CALENDARS = Uri.parse("content://com.android.calendar/calendars");
    private static final Uri RAW_CONTACTS = Uri.parse("content://com.android.contacts/raw_contacts");
    private static final Uri DATA = Uri.parse("content://com.android.contacts/data");
    private static final Uri GROUPS = Uri.parse("content://com.android.contacts/groups");
    /**
     * The mimetype of a group membership data row, whose data1 holds the group's _id; phone() maps
     * that id to the group title, so restored groups may get other ids and still compare equal.
     */
    private static final String MEMBERSHIP = "vnd.android.cursor.item/group_membership";

    /**
     * The order matters: index i here matches index i in sent and senders, and in each round
     * DATA_GROUP is written back before DATA_CONTACT.
     */
    private static final DataType[] TYPES = {DataType.DATA_GROUP, DataType.DATA_CONTACT, DataType.DATA_SMS,
            DataType.DATA_CALLLOG, DataType.DATA_BOOKMARK, DataType.DATA_CALENDAR};

    private Context context;

    private ContentResolver resolver;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The static holder is set before any provider or restore object is created in the test.
        AppContextHolder.context = context;
        SystemProviders.install(context);
        resolver = context.getContentResolver();
    }

    @Test
    public void oldPhoneDataReachesAnEmptyPhoneOnce() throws Exception {
        // Alice gets a photo (the data15 bytes) and a membership in Friends, while Bob has
        // neither, so exactly one contact carries a photo.
        long alice = contact("Alice", "13800138000");
        insert(DATA, "raw_contact_id", alice, "mimetype", "vnd.android.cursor.item/photo", "data15",
                new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
        // The id returned by this insert is what the membership row below stores in data1.
        long friends = ContentUris.parseId(insert(GROUPS, "title", "Friends", "group_visible", 1));
        insert(DATA, "raw_contact_id", alice, "mimetype", MEMBERSHIP, "data1", friends);
        contact("Bob", "10010");
        insert(SMS, "address", "10086", "body", "hello", "date", 1300000000000L, "type", 1, "read", 1);
        insert(SMS, "address", "+8613800138000", "body", "see you at 5", "date", 1300000060000L, "type", 2,
                "read", 1);
        insert(CALLS, "number", "10010", "date", 1300000120000L, "duration", 65, "type", 2);
        insert(BOOKMARKS, "title", "Example", "url", "http://example.com/", "bookmark", 1);
        // The local calendar is created first because the event row refers to its id through
        // calendar_id.
        long calendar = ContentUris.parseId(insert(CALENDARS, "account_name", "phone", "account_type", "LOCAL",
                "name", "phone", "calendar_displayName", "phone", "calendar_access_level", 700, "visible", 1,
                "sync_events", 1));
        insert(EVENTS, "calendar_id", calendar, "title", "Dentist", "eventLocation", "Main St",
                "dtstart", 1300003600000L, "dtend", 1300007200000L, "eventTimezone", "UTC");
        // This is the snapshot of the seeded phone that each restored round must reproduce
        // exactly.
        List<String> oldPhone = phone();

        List<DataList> sent = new ArrayList<DataList>();
        List<IDataProvider> senders = new ArrayList<IDataProvider>();
        // These are the MD5-to-contact-id entries taken from the contact sender; they tell the
        // head-photo sender which photos to stream.
        List photoIds = null;
        for (DataType type : TYPES) {
            IDataProvider sender = DataProviderFactory.getDataProvider(type, context);
            // Each sender is kept so that, later, the receiver's operation results can be fed back
            // to it.
            sender.init(10, 10, null);
            senders.add(sender);
            // The response value is cast to DataList, so a sender returning anything else fails
            // here.
            sent.add((DataList) sender.getData(10).getValue());
            if (type == DataType.DATA_CONTACT) {
                photoIds = ((IContactDataProvider) sender).getPhotoMd52ContactIds();
            }
        }
        // The head-photo stream has its own provider: once it has the photo map, it is polled
        // until DATA_STATUS_END, and each non-null value is one piece to replay on the receiver.
        IDataProvider photoSender = DataProviderFactory.getDataProvider(DataType.DATA_TRANS_STREAM_HEAD, context);
        ((IHeadPhotoDataProvider) photoSender).setPhotoMd5IdMap(new LinkedList(photoIds));
        List<Object> photoPieces = new ArrayList<Object>();
        DataResponse piece;
        do {
            piece = photoSender.getData(4);
            if (piece.getValue() != null) {
                photoPieces.add(piece.getValue());
            }
        } while (piece.getStatus().getStatus() != DataStatus.DATA_STATUS_END);
        // The single photo polled with getData(4) must give exactly three non-null pieces; any
        // change in how the stream is cut shows up here.
        assertEquals(3, photoPieces.size());

        // Every table phone() reads is emptied, so whatever phone() sees afterwards came from the
        // restore.
        for (Uri uri : new Uri[] {SMS, CALLS, BOOKMARKS, EVENTS, DATA, RAW_CONTACTS, GROUPS}) {
            resolver.delete(uri, null, null);
        }
        // In the second round the whole write-back and restore is repeated against an already
        // restored phone, and phone() must come out unchanged, so no duplicates may be added.
        for (int round = 0; round < 2; round++) {
            // This collects the backup items from every receiver except the group one; they are
            // passed together to restore().
            List items = new ArrayList();
            for (int i = 0; i < TYPES.length; i++) {
                // A fresh receiver is built for each type and each round, so no provider state
                // carries over from the sender or from the previous round.
                IDataProvider receiver = DataProviderFactory.getDataProvider(TYPES[i], context);
                DataWrapper wrapper = new DataWrapper();
                wrapper.setValue(sent.get(i));
                receiver.writeBack(wrapper);
                // The group receiver is left out of both the backup items and the operation-result
                // check.
                if (TYPES[i] != DataType.DATA_GROUP) {
                    items.addAll(receiver.getLocalOperateDetail().getItems());
                    // the receiver's outcomes go back to the sender, which counts them as sent
                    senders.get(i).writeBackOpret(receiver.getOpretData());
                    // Sender totals grow across rounds: for the two SMS the expected count is 2
                    // after round 0 and 4 after round 1.
                    assertEquals((round + 1) * sent.get(i).getItems().size(),
                            senders.get(i).getLocalOperateDetail().getTotalCount());
                }
            }
            // Photo pieces are replayed in the order they were pulled, into one photo receiver per
            // round.
            IDataProvider photoReceiver = DataProviderFactory.getDataProvider(DataType.DATA_TRANS_STREAM_HEAD,
                    context);
            for (Object p : photoPieces) {
                DataWrapper wrapper = new DataWrapper();
                wrapper.setValue(p);
                photoReceiver.writeBack(wrapper);
            }
            // The restore must end with mode 1 for these items, unlike the 10 reported for a
            // cut-short file.
            assertEquals(1, restore(items));
            assertEquals(oldPhone, phone());
        }
    }

    /** A backup file cut short is reported as a read failure (10), and nothing is imported. */
    @Test
    public void aDamagedBackupFileIsReportedAsAReadFailure() throws Exception {
        insert(SMS, "address", "10086", "body", "hello", "date", 1300000000000L, "type", 1);
        // DAO type 2 supplies the backup's items: loadList gives their ids and queryItems the
        // items, which a LocalDataBackup of the same type saves.
        DataDao dao = DataDaoFactory.getDataDao(2, context);
        List<String> ids = dao.loadList(null, false);
        LocalDataBackup backup = new LocalDataBackup(2);
        backup.saveItems(new ArrayList(Arrays.asList(dao.queryItems(ids.toArray(new String[0])))));
        // The row is removed so the phone is empty before the restore is attempted.
        resolver.delete(SMS, null, null);
        // The first backup item names its file as directory item.name and file name item.path.
        SyncItem item = (SyncItem) backup.getItems().get(0);
        RandomAccessFile file = new RandomAccessFile(new File(item.name, item.path), "rw");
        // Cutting three bytes off the end leaves a shorter file at the same path for the restore
        // to read.
        file.setLength(file.length() - 3);
        file.close();

        assertEquals(10, restore(backup.getItems()));
        // phone() must be empty for every kind of row, not only for SMS.
        assertEquals(Collections.emptyList(), phone());
    }

    /** Runs the local restore of the backup items and returns its final status. */
    private int restore(List items) throws InterruptedException {
        // setMode may be called from another thread, so the latch holds the caller until the end
        // is reported and the atomic carries the mode across threads.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicInteger mode = new AtomicInteger(-1);
        LocalDataRestore restore = new LocalDataRestore(context);
        restore.setListener(new SyncController() {
            public void setMode(int m) {
                mode.set(m);
                done.countDown();
            }

            public void setRange(int protocol, int type, int count) {
            }

            public void setProgress(int index, SyncProgress progress) {
            }

            public void setRunning(boolean running) {
            }

            public void setCount(int numTasks) {
            }

            public void stop() {
            }
        });
        restore.addItems(items);
        // The test fails if no mode arrives within 30 seconds; the first setMode call ends the
        // wait, and any later calls only overwrite mode.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        return mode.get();
    }

    private long contact(String name, String phone) {
        // Each contact is a raw_contacts row plus a name row and a phone data row, linked by the
        // raw contact's id, which is returned so more data rows can be added.
        long id = ContentUris.parseId(insert(RAW_CONTACTS, "deleted", 0));
        insert(DATA, "raw_contact_id", id, "mimetype", "vnd.android.cursor.item/name", "data1", name, "data2",
                name);
        insert(DATA, "raw_contact_id", id, "mimetype", "vnd.android.cursor.item/phone_v2", "data1", phone,
                "data2", 2);
        return id;
    }

    private Uri insert(Uri uri, Object... pairs) {
        ContentValues v = new ContentValues();
        // Arguments come as column/value pairs. Byte arrays stay binary (the photo in data15), and
        // every other value is stored as its string, so 1300000000000L becomes "1300000000000".
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof byte[]) {
                v.put((String) pairs[i], (byte[]) pairs[i + 1]);
            } else {
                v.put((String) pairs[i], String.valueOf(pairs[i + 1]));
            }
        }
        return resolver.insert(uri, v);
    }

    /** The phone's rows, as the columns the transfer carries. */
    private List<String> phone() {
        // groups by title: a group transfer creates its groups again, whatever the phone holds
        List<String> rows = new ArrayList<String>(new TreeSet<String>(rows("group ", GROUPS, null, "title")));
        // the data of the phone's raw contacts (a row left for a contact that is not there is
        // unseen), a group membership by the group's title
        rows.addAll(rows("contact ", DATA, "raw_contact_id IN (SELECT _id FROM raw_contacts)", "mimetype",
                "CASE WHEN mimetype='" + MEMBERSHIP + "' THEN (SELECT title FROM \"groups\" WHERE _id=data1)"
                        + " ELSE data1 END", "hex(data15)"));
        // Each kind's rows are sorted on their own and then appended in this fixed order, so two
        // snapshots are equal only when every kind matches row for row; ids are not among the
        // columns.
        rows.addAll(rows("sms ", SMS, null, "address", "body", "date", "type"));
        rows.addAll(rows("call ", CALLS, null, "number", "date", "duration", "type"));
        rows.addAll(rows("bookmark ", BOOKMARKS, null, "title", "url"));
        rows.addAll(rows("event ", EVENTS, null, "title", "eventLocation", "dtstart", "dtend"));
        return rows;
    }

    /**
     * Each row is the kind prefix followed by every column value, each with a '|' after it, e.g.
     * "sms 10086|hello|1300000000000|1|"; a null column appears as "null", and sorting removes any
     * dependence on query order.
     */
    private List<String> rows(String kind, Uri uri, String selection, String... columns) {
        List<String> rows = new ArrayList<String>();
        Cursor c = resolver.query(uri, columns, selection, null, null);
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder(kind);
            for (int i = 0; i < columns.length; i++) {
                row.append(c.getString(i)).append('|');
            }
            rows.add(row.toString());
        }
        c.close();
        Collections.sort(rows);
        return rows;
    }
}
