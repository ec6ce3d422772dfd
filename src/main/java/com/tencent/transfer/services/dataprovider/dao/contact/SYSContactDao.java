package com.tencent.transfer.services.dataprovider.dao.contact;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import com.tencent.transfer.services.dataprovider.dao.adaptive.provider.AdaptiveDaoManager;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDao;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.StringTransformer;
import com.tencent.transfer.services.dataprovider.dao.sink.DataItem;
import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.FilterType;
import com.tencent.wscl.common.DeviceInfo;
import com.tencent.wscl.common.PLog;

import java.util.Arrays;
import java.util.List;

/**
 * System contacts access. Records are ContactData sets named by the raw contact id. As a
 * StringTransformer it turns a phone number into the name (encodeValue) or the id (decodeValue)
 * of the contact holding it.
 */
public abstract class SYSContactDao implements DataDao, StringTransformer {

    /** IM protocol names by the platform's predefined protocol number 0 to 7. */
    protected static final String[] imProtocols = {"AIM", "MSN", "YAHOO", "SKYPE", "QQ", "GTALK", "ICQ", "JABBER"};

    /** Predefined protocol number of an IM protocol name, -1 for a custom one. */
    protected static int imProtocolOf(String name) {
        for (int i = 0; i < imProtocols.length; i++) {
            if (imProtocols[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the manager's cached dao. On first use it creates V1 below SDK 5 and V2 otherwise,
     * then stores it back.
     */
    public static SYSContactDao getIDao(Context context) {
        DataDao re = AdaptiveDaoManager.getInstance(context).getContactDao();
        if (re == null) {
            PLog.w("IDao", " IDao contact is null model is" + Build.MODEL);
            if (DeviceInfo.isSdkBelow5()) {
                re = new SYSContactDaoV1(context);
            } else {
                re = new SYSContactDaoV2(context);
            }
            AdaptiveDaoManager.getInstance(context).setContactDao(re);
        }
        return (SYSContactDao) re;
    }

    @Override
    public int getCount() {
        Cursor c = null;
        try {
            c = queryNumber();
            return c == null ? 0 : c.getCount();
        } catch (Throwable e) {
            PLog.e("SYSContactDao", "getCount() " + e.getMessage());
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Cursor over the contacts getCount counts. */
    protected abstract Cursor queryNumber();

    protected static DataItem item(String key, String params, String value) {
        DataItem d = new DataItem();
        d.set(0, key);
        d.set(1, params);
        d.set(2, value);
        return d;
    }

    /** Reads the contacts with the given raw ids; filter picks the fields. */
    public abstract List queryContacts(List ids, FilterType filter);

    public List queryByFilter(List ids, FilterType filter) {
        return queryContacts(ids, filter);
    }

    /** An empty id array reads every contact. */
    public DataSet[] queryByNames(String[] ids, FilterType filter) {
        List list = queryContacts(ids.length == 0 ? loadList(null, false) : Arrays.asList(ids), filter);
        return (DataSet[]) list.toArray(new DataSet[list.size()]);
    }

    @Override
    public DataSet[] queryItems(String[] opts) {
        return queryByNames(opts, FilterType.FILTER_ALL);
    }

    /** The full photo of the contact with this raw id, or null. */
    public abstract byte[] getPhoto(String id);

    public abstract boolean deletePhotos(List names);

    /** Each entry's title is the raw contact id the photo belongs to. */
    public abstract boolean updatePhotos(List photos);

    public abstract String getNameByPhone(String phone);

    /** Raw id of a contact holding the phone number, or null. */
    public abstract String getIdByPhone(String phone);

    @Override
    public String encodeValue(String plainText) {
        return plainText == null ? null : getNameByPhone(plainText);
    }

    @Override
    public String decodeValue(String firmwareValue) {
        return firmwareValue == null ? null : getIdByPhone(firmwareValue);
    }

    @Override
    public String resolveName(String name) {
        return name;
    }
}
