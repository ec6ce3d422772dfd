package com.tencent.transfer.services.dataprovider.dao.sms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.transfer.services.dataprovider.dao.sink.DataSet;
import com.tencent.transfer.services.dataprovider.dao.sink.ErrorCode;
import com.tencent.transfer.services.dataprovider.dao.sink.SmsData;
import com.tencent.wscl.crypto.StringUtil;
import com.tencent.wscl.common.PLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SYSSmsDaoV1 extends SYSSmsDao {

    private static volatile SYSSmsDaoV1 instance = null;

    protected SYSSmsDaoV1(Context context) {
        super(context);
        // initFolderMaps must run before any row is read or written.
        /* 系统中多有短信数据放在uri = "content://sms" */
        uri = Uri.parse("content://sms");
        // Must run here because the base constructor leaves the folder maps and contact cache
        // unset.
        this.initFolderMaps();

    }

    @Override
    public int getCount() {
        Cursor cursor = null;
        try {
            cursor = queryCursor();
            if (cursor == null) {
                return 0;
            }
            int count = cursor.getCount();
            int idx = cursor.getColumnIndex("seen");
            // Side effect: toContentValues writes "seen" only after this method has found the
            // column, so call getCount before syncing if that flag matters.
            seenSupported = (idx >= 0);
            return count;
        } catch (Exception e) {
            PLog.e("SYSSmsDaoV1", "queryNumber" + e.getMessage());
            return 0;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    @Override
    public boolean syncItems(List entities, List ids, int results[]) {
        String uriId;
        for (int i = 0; i < entities.size(); ++i) {
            uriId = add((DataSet) entities.get(i));
            ids.add(uriId);

            if (null == uriId) {
                results[i] = ErrorCode.TCC_ERR_DATA_COMMAND_FAILED.getCode();
            } else {
                results[i] = ErrorCode.TCC_ERR_NONE.getCode();
            }
        }
        return true;
    }

    @Override
    public DataSet[] queryItems(String[] names) {
        DataSet[] dataSets = null;

        // Each name maps to its own slot: null or empty names stay null, and others go through
        // getById. With no names, it returns all messages, or null if getAll returns null.
        if ((null != names) && (names.length > 0)) {
            /* 按指定名查找短信 */
            int namesCount = names.length;
            DataSet re[] = new SmsData[namesCount];
            for (int idx = 0; idx < namesCount; ++idx) {
                String name = names[idx];
                if ((null == name) || StringUtil.isEmpty(name)) {
                    re[idx] = null;
                } else {
                    re[idx] = getById(name);
                }
            }
            dataSets = re;
        } else {
            /* 不传name，取全部短信 */
            List dataset = getAll();
            if (null != dataset) {
                dataSets = new DataSet[dataset.size()];
                dataset.toArray(dataSets);
            }
        }

        return dataSets;
    }

    @Override
    public List getEntities(List names) {
        // Same per-name lookup as queryItems, but as a list. Null or empty input returns getAll,
        // which may be null.
        if ((null != names) && (names.size() > 0)) {
            int namesCount = names.size();
            List re = new ArrayList();
            for (int idx = 0; idx < namesCount; ++idx) {
                String name = (String) names.get(idx);
                if ((null == name) || StringUtil.isEmpty(name)) {
                    re.add(null);
                } else {
                    re.add(getById(name));
                }
            }
            return re;
        } else {
            return getAll();
        }
    }

    protected Cursor queryCursor() {
        return resolver.query(uri, null, null, null, null);
    }

    @Override
    public Map getDateIndex() {
        return null;
    }

}
