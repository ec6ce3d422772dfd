/*
 * Limits contact reads on one device model to raw contacts that are not deleted and have no
 * account name. queryNumber and getAllEntityIds run the same selection: one returns an open
 * cursor, the other appends ids to the caller's list. Each uses the SYSContactDaoV2 version when
 * its query returns nothing or throws.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;

public class HW_U8812D_ContactDaoV2 extends SYSContactDaoV2 {

	/**
	 * 覆盖数据查询方法
	 */
	@Override
	protected Cursor queryNumber() {
		Cursor result = null;
		try {
			result = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[] {
					ContactsContract.RawContacts._ID }, ContactsContract.RawContacts.DELETED + " = 0 AND "
					+ ContactsContract.RawContacts.ACCOUNT_NAME + " is null", null, null);
		} catch (Throwable tr) {
			PLog.e("HW_U8950D_ContactDaoV2", "queryNumber Throwable " + tr.getMessage());
		}
		// An empty cursor is closed before falling back. A non-empty one is returned open and
		// already on its first row.
		if (result == null || result.moveToFirst() == false) {
			if (result != null) {
				result.close();
			}
			result = super.queryNumber();
		}
		return result;
	}

	/**
	 * 只取没有账号的联系人
	 */
	@Override
	protected void getAllEntityIds(ArrayList ids) {
		Cursor c = null;
		// Records the entry size so the catch block removes only the ids appended by this call
		// before asking the parent.
		int start = ids.size();
		try {
			c = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[] { ContactsContract.RawContacts._ID },
					ContactsContract.RawContacts.DELETED + " = 0 AND " + ContactsContract.RawContacts.ACCOUNT_NAME
							+ " is null ", null, null);
			// Empty or null results use the parent's list; a thrown error is logged and also falls
			// back to the parent's list.
			if (c == null || !c.moveToFirst()) {
				super.getAllEntityIds(ids);
			} else {
				while (c.isAfterLast() == false) {
					ids.add(c.getString(0));
					c.moveToNext();
				}
			}
		} catch (Throwable tr) {
			PLog.e("HW_U8950D_ContactDaoV2", "getAllEntityId Throwable " + tr.getMessage());
			ids.subList(start, ids.size()).clear();
			super.getAllEntityIds(ids);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	protected HW_U8812D_ContactDaoV2() {
		super(null);
	}
}
