/*
 * Supplies the bookmark data access object: getIDao first asks the AdaptiveDaoManager for a
 * device-specific one and, when it has none, logs the gap and falls back to SYSBookmarkDaoV1 on
 * SDKs below 5 or SYSBookmarkDaoV2 otherwise. It then registers that fallback with the manager so
 * later calls can get it from there. Subclasses read bookmarks through the shared contentResolver.
 */
package com.tencent.transfer.services.dataprovider.dao.bookmark;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;

import com.tencent.transfer.services.dataprovider.dao.adaptive.provider.AdaptiveDaoManager;
import com.tencent.transfer.services.dataprovider.dao.dataaccess.DataDao;
import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.wscl.common.DeviceInfo;
import com.tencent.wscl.common.PLog;

import java.util.List;

public abstract class SYSBookmarkDao implements DataDao {
    /**
     * Taken from the passed context, or from AppContextHolder.context when that context is null.
     */
    protected ContentResolver contentResolver;
    public abstract List loadBookmarks();    
    protected SYSBookmarkDao(Context context)
    {
        // Adaptive subclasses pass null and run on the application context.
        contentResolver = (context != null ? context : AppContextHolder.context).getContentResolver();
    }
    public static DataDao getIDao(Context context)
    {
        DataDao idao = AdaptiveDaoManager.getInstance(context).getBookmarkDao();
        if (idao == null)
        {
            PLog.error("SYSBookmarkDao", "idao = null");
            PLog.warn("IDao", " IDao bookmarkdao is null model is"+Build.MODEL);
            if (DeviceInfo.isSdkBelow5()) {
                idao = SYSBookmarkDaoV1.getInstance(context);
            } else {
                idao = SYSBookmarkDaoV2.getInstance(context);
            }
            // Registering the fallback lets later calls get it from the manager instead of
            // repeating the SDK check.
            AdaptiveDaoManager.getInstance(context).setBookmarkDao(idao);
        }
        return idao;
    }
    @Override
    public String resolveName(String id)
    {
        // Bookmarks have no id-to-name lookup here, so callers get null for every id.
        return null;
    }
}
