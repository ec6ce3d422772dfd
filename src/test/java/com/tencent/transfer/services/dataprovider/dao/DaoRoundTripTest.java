/*
 * For SMS, call log, bookmark and calendar, writes two records through the type's DataDao into the
 * providers installed by SystemProviders, then loads every stored id and queries the records back.
 * Each written record is matched to a read one by its first field, and all its fields are compared
 * directly and again after a serialize/deserialize pass through VCardCodec2. A separate test
 * checks that encoding a record holding null items finishes and still writes the items after the
 * null. The type number given to roundTrip picks both the DAO and the codec.
 */
package com.tencent.transfer.services.dataprovider.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.hoststub.SystemProviders;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDao;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDaoFactory;
import com.tencent.transfer.services.dataprovider.dao.sink.BaseDataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.BookmarkData;
import com.tencent.transfer.services.dataprovider.dao.sink.CalendarData;
import com.tencent.transfer.services.dataprovider.dao.sink.CallLogData;
import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.ErrorCode;
import com.tencent.transfer.services.dataprovider.dao.sink.SmsData;
import com.tencent.transfer.services.dataprovider.dao.util.VCardCodec2;
import com.tencent.transfer.services.dataprovider.dao.util.VCardUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Per data type: two records written through the type's DAO into the phone's providers come back
 * as records with the same fields, and survive the type's text codec.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DaoRoundTripTest {

    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        AppContextHolder.context = ctx;
        SystemProviders.install(ctx);
    }

    /**
     * Each pair of strings becomes one DataItem with the name at index 0 and the value at index 2;
     * for example ("FOLDER", "INBOX") gives an item whose get(0) is FOLDER and get(2) is INBOX. An
     * odd number of strings throws on the last, unpaired name.
     */
    public static DataSet record(DataSet set, String... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            DataItem item = new DataItem();
            item.append2(0, fields[i]);
            item.append2(2, fields[i + 1]);
            set.addItem(item);
        }
        return set;
    }

    /** Writes the records, reads all back, and checks each field and the codec round trip. */
    private void roundTrip(int type, DataSet... records) throws Exception {
        DataDao dao = DataDaoFactory.getDataDao(type, ctx);
        List ids = new ArrayList();
        int[] results = new int[records.length];
        // syncItems fills one result code per record, and each must be TCC_ERR_NONE.
        dao.syncItems(new ArrayList(Arrays.asList(records)), ids, results);
        for (int r : results) {
            assertEquals(ErrorCode.TCC_ERR_NONE.getCode(), r);
        }
        List stored = dao.loadList(null, false);
        // Both loadList and getCount must equal the number written, so the type's provider must
        // hold nothing else before the write.
        assertEquals(records.length, stored.size());
        assertEquals(records.length, dao.getCount());
        DataSet[] read = dao.queryItems((String[]) stored.toArray(new String[0]));
        assertEquals(records.length, read.length);
        VCardCodec2 codec = VCardCodec2.create(type);
        for (DataSet want : records) {
            // The match key is the record's first field name, for example FOLDER for the SMS
            // records; each test gives its two records different values there. If several read
            // records match, the last one wins.
            String key = want.reset() ? want.getCurrentItem().get(0) : null;
            String keyValue = VCardUtils.getFieldValue(want, key);
            DataSet got = null;
            for (DataSet d : read) {
                if (keyValue.equals(VCardUtils.getFieldValue(d, key))) {
                    got = d;
                }
            }
            // keyValue serves as the failure message, naming the record that was not found.
            assertNotNull(keyValue, got);
            // The codec pass starts from the record read back, so it also covers fields the
            // provider produced.
            DataSet decoded = codec.deserialize(codec.serialize(got));
            for (want.reset(); !want.isAtEnd(); want.moveNext()) {
                String name = want.getCurrentItem().get(0);
                String value = want.getCurrentItem().get(2);
                // Only the written fields are compared; extra fields in the read or decoded record
                // are ignored.
                assertEquals(name, value, VCardUtils.getFieldValue(got, name));
                assertEquals(name, value, VCardUtils.getFieldValue(decoded, name));
            }
        }
    }

    @Test
    public void sms() throws Exception {
        roundTrip(2,
                record(new SmsData(), "FOLDER", "INBOX", "SENDER", "10086",
                        "SENDDATE", "20240102T030405Z", "INFORMATION", "hello 你好\nsecond line"),
                record(new SmsData(), "FOLDER", "SENT", "SENDER", "13800138000",
                        "SENDDATE", "20240103T000000Z", "INFORMATION", "ok"));
    }

    @Test
    public void callLog() throws Exception {
        roundTrip(4,
                record(new CallLogData(), "TEL", "10086", "N", "Service",
                        "STARTTIME", "20240102T030405Z", "DURATION", "65", "CALLTYPE", "INCOMING"),
                record(new CallLogData(), "TEL", "13800138000", "N", "张三",
                        "STARTTIME", "20240103T000000Z", "DURATION", "0", "CALLTYPE", "MISS"));
    }

    @Test
    public void bookmark() throws Exception {
        roundTrip(5,
                record(new BookmarkData(), "TITLE", "Example", "URL", "http://example.com/"),
                record(new BookmarkData(), "TITLE", "新闻", "URL", "http://example.org/news?a=1"));
    }

    @Test
    public void calendar() throws Exception {
        roundTrip(6,
                record(new CalendarData(), "SUMMARY", "Meeting", "LOCATION", "Room 1",
                        "DESCRIPTION", "agenda\nitems", "STATUS", "CONFIRMED",
                        "DTSTART", "20240102T030000Z", "DTEND", "20240102T040000Z",
                        "X-TIMEZONE", "TZID=UTC", "X-ALLDAYEVENT", "0", "X-ALARM", "10M:ALERT"),
                record(new CalendarData(), "SUMMARY", "生日", "STATUS", "TENTATIVE",
                        "DTSTART", "20240105T000000Z", "DTEND", "20240106T000000Z",
                        "X-ALLDAYEVENT", "1"));
    }

    /** A record holding an empty (null) item is still written out whole, item after item. */
    @Test
    public void aNullItemIsPassedOver() throws Exception {
        BaseDataSet sms = (BaseDataSet) record(new SmsData(), "FOLDER", "INBOX");
        BaseDataSet bookmark = (BaseDataSet) record(new BookmarkData(), "TITLE", "Example");
        // The SMS record gets a null item followed by a SENDER item, while the bookmark gets only
        // a null item.
        sms.addItems(new ArrayList(Arrays.asList(null, record(new SmsData(), "SENDER", "10086").getCurrentItem())));
        bookmark.addItems(new ArrayList(Arrays.asList((Object) null)));
        // The SENDER item after the null must still appear just before the END line, and the
        // bookmark must still end with its END line.
        assertTrue(encodeWithin10s(2, sms).contains("SENDER:10086\r\nEND:VMESSAGE"));
        assertTrue(encodeWithin10s(5, bookmark).endsWith("END:VBOOKMARK\r\n"));
    }

    /**
     * Encoding runs on another thread with a 10-second limit, so a hang fails the test with a
     * TimeoutException instead of stalling the run.
     */
    private static String encodeWithin10s(int type, DataSet record) throws Exception {
        return new String(CompletableFuture.supplyAsync(() -> VCardCodec2.create(type).encode(record))
                .get(10, TimeUnit.SECONDS));
    }
}
