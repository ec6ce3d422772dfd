/*
 * Shared parent for several Motorola-style adaptations. New raw contacts get a fixed account with
 * SYNC1 0 and SYNC3 "blur", the range hook goes through addGroupRange, and a group titled
 * AllBlurContacts or 简明地址簿 sets hasBlurGroup. The group id comes from the AllBlurContacts group in
 * contactCache, which subclasses can redirect. Every event item is written as a birthday with a
 * millisecond start date.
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
import java.util.ArrayList;
import java.util.TimeZone;

public class MOTO_ME_base_ContactDaoV2 extends SYSContactDaoV2 {
	/**
	 * Adds the fixed account name and type plus the two sync markers to the caller's builder.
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
	 * Redirects the inherited range hook to addGroupRange, passing the same arguments.
	 */
	@Override
	protected void addRange(ArrayList ids, int beginId, int endId) {
		addGroupRange(ids, beginId, endId);
	}

	/**
	 * Only ever sets hasBlurGroup to true, and only for either of the two titles. A null title
	 * matches neither.
	 */
	@Override
	protected void markBlurGroup(String title) {
		if ("AllBlurContacts".equals(title) || "简明地址簿".equals(title))
			hasBlurGroup = true;
	}

	/**
	 * Subclasses override this to look up the 简明地址簿 group instead.
	 */
	@Override
	protected int getGroupId() {
		return contactCache.getGroupId("AllBlurContacts");
	}

	/**
	 * Every item becomes TYPE_BIRTHDAY. A null item or a null field 2 leaves date at 0 before the
	 * zone offset is added.
	 */
	@Override
	protected Builder eventToBuilder(DataItem item,
			Builder builder) {
		String string = item != null ? item.get(2) : null;
		long date = 0L;
		// A fresh formatter is created on each call in the default locale and zone. It reads the
		// yyyy-MM-dd prefix and ignores any trailing text.
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			if (string != null)
				date = sdf.parse(string).getTime();
		} catch (ParseException err) {
			PLog.e("MOTO_ME_base_ContactDaoV2", "eventToBuilder():"
					+ err.toString());
		}
		// Parsed local midnight plus the zone offset gives UTC midnight: in UTC+8, "2000-01-01"
		// gives 946656000000 + 28800000 = 946684800000. Daylight saving on that date is included,
		// and an unparseable date leaves only the offset.
		date += TimeZone.getDefault().getOffset(date);
		// START_DATE holds the millisecond value as decimal text.
		string = date + "";
		return builder.withValue(Data.MIMETYPE, Event.CONTENT_ITEM_TYPE).withValue(
				Event.TYPE, Event.TYPE_BIRTHDAY).withValue(Event.START_DATE, string);
	}

	/**
	 * Passes null to the superclass constructor.
	 */
	protected MOTO_ME_base_ContactDaoV2() {
		super(null);
	}
}
