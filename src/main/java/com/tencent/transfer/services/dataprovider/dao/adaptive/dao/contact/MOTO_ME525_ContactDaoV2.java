/*
 * Extends SYSContactDaoV2 directly and repeats the base Motorola-style behaviour. New raw contacts
 * get a fixed account with SYNC1 0 and SYNC3 "blur", the contact cache is loaded before sync, and
 * every event item becomes a birthday. That birthday is stored as milliseconds taken from field 2
 * parsed as yyyy-MM-dd and shifted by the default zone offset.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.content.ContentProviderOperation.Builder;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MOTO_ME525_ContactDaoV2 extends SYSContactDaoV2 {
	/**
	 * Replaces the inherited preparation with a load of contactCache.
	 */
	@Override
	protected void prepareSync() {
		contactCache.load();
	}

	/**
	 * Adds a fixed account name and type plus SYNC1 0 and SYNC3 "blur" to whatever builder the
	 * caller passes in, and returns that same chain.
	 */
	@Override
	protected Builder addAccount(Builder builder) {
		return builder.withValue(RawContacts.ACCOUNT_NAME, "Contacts")
				.withValue(RawContacts.ACCOUNT_TYPE,
						"com.motorola.blur.contacts.UNCONNECTED_ACCOUNT")
				.withValue(RawContacts.SYNC1, 0)
				.withValue(RawContacts.SYNC3, "blur");
	}

	/**
	 * The MIME type, event type and START_DATE are the same for every item, so the item's own
	 * event type is not carried over.
	 */
	@Override
	protected Builder eventToBuilder(DataItem item, Builder builder) {
		// Field 2 holds the date text. A null item or a null field both leave date at 0.
		String string = item != null ? item.get(2) : null;
		long date = 0L;
		// SimpleDateFormat is not thread-safe, and a new instance here keeps each call
		// independent.
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			if (string != null) {
				date = sdf.parse(string).getTime();
			}
		} catch (ParseException err) {
			PLog.e("MOTO_ME525_ContactDaoV2", "eventToBuilder():"
					+ err.toString());
		}
		// Parsed local midnight plus the zone offset, daylight saving included. In UTC+8,
		// "2000-01-01" becomes 946684800000. A ParseException leaves only the offset.
		date += TimeZone.getDefault().getOffset(date);
		// The value is stored as decimal text rather than as a formatted date.
		string = date + "";
		return builder.withValue(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE).withValue(
				Event.TYPE, Event.TYPE_BIRTHDAY).withValue(Event.START_DATE, string);
	}

	/**
	 * Passes null to the superclass constructor.
	 */
	protected MOTO_ME525_ContactDaoV2() {
		super(null);
	}
}
