/*
 * Loads the contact cache before a sync. Each new raw contact is inserted under one fixed account
 * with fixed sync markers. Every event item is written as a birthday whose start date is a
 * millisecond count. The date is taken from field 2 of the item, read as yyyy-MM-dd in the device
 * zone and then shifted by that zone's offset.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;
import com.tencent.transfer.services.dataprovider.dao.contact.AccountInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MOTO_MB200_ContactDaoV2 extends SYSContactDaoV2 {
    /**
     * Only loads contactCache. It does not call the inherited prepareSync.
     */
    @Override
    protected void prepareSync() {
        contactCache.load();
    }

    /**
     * Builds the raw-contact insert with a fixed account name and type, SYNC1 0, SYNC3 "blur" and
     * DIRTY "1". Ringtone and starred come from accountInfo, which must be non-null. Starred
     * becomes "1" only when accountInfo.starred is exactly 1, and any other value writes "0".
     */
    @Override
    protected ContentProviderOperation buildRawContact(DataSet dataSet, AccountInfo accountInfo) {
        return ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_NAME, "Contacts")
                .withValue(RawContacts.ACCOUNT_TYPE, "com.motorola.blur.contacts.UNCONNECTED_ACCOUNT")
                .withValue(RawContacts.SYNC1, 0)
                .withValue(RawContacts.SYNC3, "blur")
                .withValue(RawContacts.CUSTOM_RINGTONE, accountInfo.ringtone)
                .withValue(RawContacts.DIRTY, "1").withValue(RawContacts.STARRED,
                accountInfo.starred == 1 ? "1" : "0").build();
    }

    /**
     * Writes every event item as TYPE_BIRTHDAY whatever its own type, with START_DATE holding the
     * millisecond value as decimal text.
     */
    @Override
    protected Builder eventToBuilder(DataItem item, Builder builder) {
        // A null item yields a null string, so date stays 0 and only the epoch's zone offset is
        // stored.
        String string = item != null ? item.get(2) : null;
        long date = 0L;
        // A new formatter is built on each call, using the default locale and zone.
        // DateFormat.parse reads from the start of the string and ignores any trailing text.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Field 2 is parsed as yyyy-MM-dd in the default time zone. On a ParseException the
            // error is logged and date stays 0, so only the zone offset is stored.
            date = string != null ? sdf.parse(string).getTime() : 0L;
        } catch (ParseException err) {
            PLog.e("MOTO_MB200_ContactDaoV2",
                    "eventToBuilder():" + err.toString());
        }
        // Turns local midnight into UTC midnight of the same day. In UTC+8, "2000-01-01" parses to
        // 946656000000, and adding 28800000 gives 946684800000. Daylight saving on that date is
        // included.
        date += TimeZone.getDefault().getOffset(date);
        // Stored as decimal text, for example "946684800000".
        string = date + "";
        return builder.withValue(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE).withValue(
                Event.TYPE, Event.TYPE_BIRTHDAY).withValue(Event.START_DATE, string);
    }

    /**
     * Passes null to the superclass constructor.
     */
    protected MOTO_MB200_ContactDaoV2() {
        super(null);
    }
}
