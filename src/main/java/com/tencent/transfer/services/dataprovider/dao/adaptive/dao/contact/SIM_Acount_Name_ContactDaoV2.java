/*
 * Lists raw-contact ids for every undeleted row except those whose account name marks a SIM or UIM
 * card, so card-stored contacts are skipped. Account names are lower-cased before being checked
 * against a fixed list. The parent is asked only when the query returns no rows at all.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.dao.contact;

import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.tencent.wscl.common.PLog;
import com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDaoV2;

import java.util.ArrayList;
import java.util.Locale;

public class SIM_Acount_Name_ContactDaoV2 extends SYSContactDaoV2 {
    
    // 判断账户名是否属于SIM/UIM卡
    private boolean isSimAccountName(String accountName) {
        String[] names = { "vnd.sec.contact.sim", "vnd.sec.contact.sim2", "vnd.sec.contact.sim", "g-contacts", "c-contacts", "uim", "UIM",
                "SIM", "sim" };
        for (String name : names) {
            if (name.equals(accountName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void loadAllEntityIds(ArrayList<String> allId) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID, RawContacts.ACCOUNT_TYPE, RawContacts.ACCOUNT_NAME },
                    RawContacts.DELETED + "=?", new String[] { String.valueOf(0) }, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String accName = cursor.getString(2);
                    // A null account name keeps the row. Otherwise the name is lowered first; for
                    // example, "SIM" becomes "sim", matches the list, and the row is left out.
                    if (accName == null || !isSimAccountName(accName.toLowerCase(Locale.US))) {
                        allId.add(cursor.getString(0));
                    }
                    cursor.moveToNext();
                }
            } else { // 查询不到手机联系人，交给父类处理
                // If rows exist but all belong to SIM accounts, allId ends up empty and this
                // fallback is not taken.
                super.loadAllEntityIds(allId);
            }
        } catch (Throwable e) {
            PLog.e("SIM_Acount_Name_ContactDaoV2", "getAllEntityId Throwable " + e.getMessage());
        } finally {
            // Close failures are caught here so they cannot escape the finally block.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                PLog.e("SIM_Acount_Name_ContactDaoV2", "exception when close cursor : " + e.getMessage());
            }
        }
    }

    protected SIM_Acount_Name_ContactDaoV2() {
        super(null);
    }

}
