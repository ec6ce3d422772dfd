/*
 * Imports vCard and SMS records through LocalEntityImportHelper and checks what ends up stored.
 * Records are made as a restore makes them: card() writes a source id line followed by vCard 2.1
 * text, and records() decodes the text with VCardCodec2 and names each record by that id. That
 * name is the key the helper's id map uses. Each helper gets initDao for a data type before
 * importData with the same type. The SMS test reads its records back through the SMS DAO, then
 * removes one stored message so the import meets one match and one new record.
 */
package com.tencent.transfer.services.localdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.hoststub.SystemProviders;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDao;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDao;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDaoFactory;
import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.FilterType;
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
import java.util.Set;
import java.util.TreeSet;

/**
 * Received records are deduplicated against the phone's before they are written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImportDedupeTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContextHolder.context = context;
        SystemProviders.install(context);
    }

    /**
     * The same name and phone is left out, the same name with more phones is merged into the
     * stored contact, and a new name is added and mapped to its new id (its photo follows it).
     */
    @Test
    public void sameNameAndPhoneIsNotAddedAgainAndMorePhonesMerge() throws Exception {
        // A first helper stores Alice with 123, so the second import meets an existing contact.
        LocalEntityImportHelper first = new LocalEntityImportHelper(context);
        first.initDao(0);
        first.importData(0, records(card("1", "Alice", "123")));

        LocalEntityImportHelper second = new LocalEntityImportHelper(context);
        second.initDao(0);
        // Card 1 repeats the stored contact exactly, card 2 adds 456 to the same name, and card 3
        // is a new name.
        second.importData(0, records(card("1", "Alice", "123"), card("2", "Alice", "123", "456"),
                card("3", "Bob", "789")));

        SYSContactDao dao = SYSContactDao.getIDao(context);
        List stored = dao.queryContacts(dao.loadList(null, false), FilterType.FILTER_ALL);
        Set<String> phones = new TreeSet<String>();
        for (DataSet contact : (List<DataSet>) stored) {
            for (String tel : values(contact, "TEL")) {
                phones.add(VCardUtils.getDisplayName(contact) + " " + tel);
            }
        }
        // Two contacts, not four: card 1 was skipped and card 2 was merged into Alice.
        assertEquals(2, stored.size());
        assertEquals(new TreeSet<String>(Arrays.asList("Alice 123", "Alice 456", "Bob 789")), phones);
        // The id map is keyed by the source id set through setName, here Bob's "3".
        assertTrue(second.getIdMap().containsKey("3"));
    }

    /** An SMS sent at the same moment as a stored one, but with other content, is still added. */
    @Test
    public void smsWithTheSendDateOfAStoredOneButOtherTextIsAdded() throws Exception {
        Uri sms = Uri.parse("content://sms");
        ContentResolver resolver = context.getContentResolver();
        for (String body : new String[] {"hello", "other"}) {
            ContentValues v = new ContentValues();
            v.put("address", "10086");
            v.put("body", body);
            // Both messages share address, date and type, so only the body tells them apart.
            v.put("date", 1300000000000L);
            v.put("type", 1);
            resolver.insert(sms, v);
        }
        DataDao dao = DataDaoFactory.getDataDao(2, context);
        List<String> ids = dao.loadList(null, false);
        // Records are read through the DAO while both messages exist, so "other" is exactly what
        // the DAO produces for that message.
        List records = new ArrayList(Arrays.asList(dao.queryItems(ids.toArray(new String[0]))));
        // After the delete only "hello" is stored, so the import has one matching record and one
        // with the same date but another body.
        resolver.delete(sms, "body=?", new String[] {"other"});

        LocalEntityImportHelper helper = new LocalEntityImportHelper(context);
        helper.initDao(2);
        helper.importData(2, records);

        List<String> bodies = new ArrayList<String>();
        Cursor c = resolver.query(sms, new String[] {"body"}, null, null, "body");
        while (c.moveToNext()) {
            bodies.add(c.getString(0));
        }
        c.close();
        // Sorted by body: a single "hello" shows the match was not written again, and "other" is
        // back.
        assertEquals(Arrays.asList("hello", "other"), bodies);
    }

    /**
     * Builds "id\n" then a vCard 2.1 with N and FN set to the name and one TEL;CELL line per
     * phone, each line ended with CRLF; card("3", "Bob", "789") gives first line "3" and a card
     * with TEL;CELL:789.
     */
    private static String card(String id, String name, String... tels) {
        StringBuilder b = new StringBuilder(id).append('\n');
        b.append("BEGIN:VCARD\r\nVERSION:2.1\r\nN:;").append(name).append(";;;\r\nFN:").append(name).append("\r\n");
        for (String tel : tels) {
            b.append("TEL;CELL:").append(tel).append("\r\n");
        }
        return b.append("END:VCARD\r\n").toString();
    }

    /** Decodes the cards as the restore does, each named by the id on its first line. */
    private static List records(String... cards) throws Exception {
        List list = new ArrayList();
        for (String card : cards) {
            // The id is everything before the first newline and the card text everything after it;
            // a card with no newline gives -1, and substring(0, -1) throws.
            int nl = card.indexOf('\n');
            DataSet record = VCardCodec2.getInstance(0).decode(card.substring(nl + 1));
            record.setName(card.substring(0, nl));
            list.add(record);
        }
        return list;
    }

    private static List<String> values(DataSet contact, String key) {
        // Walks the record from reset() to its end, collecting slot 2 of each item whose slot 0
        // equals key; null items are skipped but still moved past.
        List<String> values = new ArrayList<String>();
        contact.reset();
        while (!contact.isAtEnd()) {
            DataItem item = contact.getCurrentItem();
            if (item != null && key.equals(item.get(0))) {
                values.add(item.get(2));
            }
            contact.moveNext();
        }
        return values;
    }
}
