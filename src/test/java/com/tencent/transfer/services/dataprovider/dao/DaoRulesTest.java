/*
 * Checks rules the SMS, call-log and calendar DAOs apply while writing: which SMS records are
 * refused, how a missing call duration and number are filled in, and that written records count as
 * repeats for the call-log and calendar repeat filters. Each test gets its DAO from DataDaoFactory
 * by a type number and writes through syncItems. It then reads back through the same DAO or hands
 * that DAO to a repeat filter. setUp installs the system providers on the test application before
 * any DAO is built.
 */
package com.tencent.transfer.services.dataprovider.dao;

import static com.tencent.transfer.services.dataprovider.dao.DaoRoundTripTest.record;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.hoststub.SystemProviders;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DaoResultCode;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDao;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDaoFactory;
import com.tencent.transfer.services.dataprovider.dao.sink.CalendarData;
import com.tencent.transfer.services.dataprovider.dao.sink.CallLogData;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.ErrorCode;
import com.tencent.transfer.services.dataprovider.dao.sink.SmsData;
import com.tencent.transfer.services.dataprovider.dao.util.VCardUtils;
import com.tencent.transfer.services.repeat.calendar.CalendarRepeatFilter;
import com.tencent.transfer.services.repeat.calllog.CallLogRepeatFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DaoRulesTest {

    private Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // The static AppContextHolder.context is pointed at the same application the DAOs are
        // given, before any of them exist.
        AppContextHolder.context = ctx;
        SystemProviders.install(ctx);
    }

    /** Drafts are not written; clearing removes every message, and a second clear finds none. */
    @Test
    public void smsDraftIsDroppedAndClearEmptiesTheBox() {
        DataDao dao = DataDaoFactory.getDataDao(2, ctx);
        // One result code per record, in list order: slot 0 is the draft, slot 1 the inbox
        // message.
        int[] results = new int[2];
        // The empty second list receives whatever syncItems adds to it; only the codes array is
        // checked here.
        dao.syncItems(new ArrayList(Arrays.asList(
                record(new SmsData(), "FOLDER", "DRAFT", "SENDER", "10086",
                        "SENDDATE", "20240102T030405Z", "INFORMATION", "draft"),
                record(new SmsData(), "FOLDER", "INBOX", "SENDER", "10086",
                        "SENDDATE", "20240102T030405Z", "INFORMATION", "kept"))),
                new ArrayList(), results);
        // The draft is reported with TCC_ERR_DATA_COMMAND_FAILED rather than passing silently,
        // while the inbox message gets TCC_ERR_NONE.
        assertEquals(ErrorCode.TCC_ERR_DATA_COMMAND_FAILED.getCode(), results[0]);
        assertEquals(ErrorCode.TCC_ERR_NONE.getCode(), results[1]);
        assertEquals(1, dao.getCount());
        // deleteAll returns ACTION_SUCCEED while a message exists and ENTITY_NOT_FOUND once the
        // box is empty, so its result tells the two cases apart.
        assertEquals(DaoResultCode.ACTION_SUCCEED, dao.deleteAll());
        assertEquals(0, dao.getCount());
        assertEquals(DaoResultCode.ENTITY_NOT_FOUND, dao.deleteAll());
    }

    /**
     * A call without DURATION gets it from its start and end; without TEL it is stored as "-1".
     * Written calls are then repeats for the call-log filter.
     */
    @Test
    public void callDurationIsDerivedAndStoredCallsAreRepeats() {
        DataDao dao = DataDaoFactory.getDataDao(4, ctx);
        // No DURATION and no TEL: the end is one minute five seconds after the start, so the
        // stored DURATION must be 60 + 5 = 65.
        DataSet call = record(new CallLogData(), "STARTTIME", "20240102T030405Z",
                "ENDTIME", "20240102T030510Z", "CALLTYPE", "OUTGOING");
        dao.syncItems(new ArrayList(Arrays.asList(call)), new ArrayList(), new int[1]);
        // loadList(null, false) gives the stored ids; the one call written is the only id, so
        // element 0 of queryItems is that call as read back.
        DataSet stored = dao.queryItems((String[]) dao.loadList(null, false).toArray(new String[0]))[0];
        assertEquals("65", VCardUtils.getFieldValue(stored, "DURATION"));
        assertEquals("-1", VCardUtils.getFieldValue(stored, "TEL"));

        // fresh has a start time no stored call has and was never written, so the filter must pass
        // it to toAdd.
        DataSet fresh = record(new CallLogData(), "TEL", "10086", "STARTTIME", "20240103T000000Z");
        List toAdd = new ArrayList();
        // filterRepeat returns the records it finds in the store and puts the rest into toAdd.
        List repeats = new CallLogRepeatFilter().filterRepeat(dao, new ArrayList(Arrays.asList(call, fresh)), toAdd);
        assertEquals(Arrays.asList(call), repeats);
        assertEquals(Arrays.asList(fresh), toAdd);
    }

    /** An event already in the calendar is a repeat: its key from the store matches the record's. */
    @Test
    public void storedEventIsARepeat() {
        DataDao dao = DataDaoFactory.getDataDao(6, ctx);
        DataSet event = record(new CalendarData(), "SUMMARY", "Meeting",
                "DTSTART", "20240102T030000Z", "DURATION", "PT1H", "RRULE", "FREQ=DAILY");
        dao.syncItems(new ArrayList(Arrays.asList(event)), new ArrayList(), new int[1]);
        List toAdd = new ArrayList();
        // The same event object that was written is checked again, so a match means the stored
        // copy yields an equal key.
        List repeats = new CalendarRepeatFilter().filterRepeat(dao, new ArrayList(Arrays.asList(event)), toAdd);
        assertEquals(Arrays.asList(event), repeats);
        assertEquals(0, toAdd.size());
    }
}
