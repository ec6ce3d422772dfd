/*
 * Maps integer positions to fully qualified class names for three families, DAOs, data providers
 * and vCard converters, held in fixed arrays. Each getter returns the name at the given position,
 * or null when the position lies outside its array. Only names are returned; nothing here loads or
 * checks the classes.
 */
package com.tencent.transfer.tool;

import com.tencent.wscl.common.PLog;

public class ClassNameTable {
    /**
     * Nine entries at positions 0 to 8. The order decides which position picks which DAO, so
     * reordering changes every lookup.
     */
    private static final String[] DAO_CLASS_NAMES = {"com.tencent.transfer.services.dataprovider.dao.contact.SYSContactDao",
            "com.tencent.transfer.services.dataprovider.dao.sms.SYSSmsDao",
            "com.tencent.transfer.services.dataprovider.dao.callLog.SYSCallLogDao",
            "com.tencent.transfer.services.dataprovider.dao.bookmark.SYSBookmarkDao",
            "com.tencent.transfer.services.dataprovider.dao.calendar.SYSCalendarNewDao",
            "com.tencent.transfer.services.dataprovider.media.dao.SYSPhotoDao",
            "com.tencent.transfer.services.dataprovider.media.dao.SYSMusicDao",
            "com.tencent.transfer.services.dataprovider.media.dao.SYSVideoDao",
            "com.tencent.transfer.services.dataprovider.media.dao.SYSSoftwareDAO"};
    /**
     * Fifteen entries at positions 0 to 14.
     */
    private static final String[] DATA_PROVIDER_CLASS_NAMES = {"com.tencent.transfer.services.dataprovider.dataProcess.ContactDataProvider",
            "com.tencent.transfer.services.dataprovider.dataProcess.GroupDataProvider",
            "com.tencent.transfer.services.dataprovider.dataProcess.PhotoDataProvider",
            "com.tencent.transfer.services.dataprovider.dataProcess.SmsDataProvider",
            "com.tencent.transfer.services.dataprovider.dataProcess.CallLogDataProvider",
            "com.tencent.transfer.services.dataprovider.dataProcess.BookMarkDataProvider",
            "com.tencent.transfer.services.dataprovider.dataProcess.CalendarDataProvider",
            "com.tencent.transfer.services.dataprovider.media.dataProcess.PictureListProvider",
            "com.tencent.transfer.services.dataprovider.media.dataProcess.PictureProvider",
            "com.tencent.transfer.services.dataprovider.media.dataProcess.MusicListProvider",
            "com.tencent.transfer.services.dataprovider.media.dataProcess.MusicProvider",
            "com.tencent.transfer.services.dataprovider.media.dataProcess.VideoListProvider",
            "com.tencent.transfer.services.dataprovider.media.dataProcess.VideoProvider",
            "com.tencent.transfer.services.dataprovider.media.dataProcess.SoftwareListProvider",
            "com.tencent.transfer.services.dataprovider.media.dataProcess.SoftwareProvider"};
    /**
     * Five entries at positions 0 to 4.
     */
    private static final String[] VCARD_CLASS_NAMES = {"com.tencent.transfer.services.dataprovider.dao.util.VCard4Contact",
            "com.tencent.transfer.services.dataprovider.dao.util.VCard4SMS",
            "com.tencent.transfer.services.dataprovider.dao.util.VCard4CallLog",
            "com.tencent.transfer.services.dataprovider.dao.util.VCard4Bookmark",
            "com.tencent.transfer.services.dataprovider.dao.util.VCard4Calendar"};

    public static String getDaoClassName(int index) {
        String className = null;
        // A negative or too large index throws ArrayIndexOutOfBoundsException, a subclass of the
        // caught type. So getDaoClassName(9) or getDaoClassName(-1) logs and returns null instead
        // of throwing.
        try {
            className = DAO_CLASS_NAMES[index];
        } catch (IndexOutOfBoundsException e) {
            PLog.error("ClassDefiner", "getDaoClassName()" + e.toString());
        }
        return className;
    }

    public static String getVCardClassName(int index) {
        String className = null;
        // Same handling: getVCardClassName(5) logs and returns null.
        try {
            className = VCARD_CLASS_NAMES[index];
        } catch (IndexOutOfBoundsException e) {
            PLog.error("ClassDefiner", "getVCardClassName()" + e.toString());
        }
        return className;
    }

    public static String getDataProviderClassName(int index) {
        String className = null;
        // Same handling: any index outside 0 to 14 gives null.
        try {
            className = DATA_PROVIDER_CLASS_NAMES[index];
        } catch (IndexOutOfBoundsException e) {
            PLog.error("ClassDefiner", "getDataProviderClassName()" + e.toString());
        }
        return className;
    }
}
