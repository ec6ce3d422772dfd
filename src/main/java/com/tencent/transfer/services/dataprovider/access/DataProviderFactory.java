/*
 * Turns a DataType into a provider object. Each type's class name comes from ClassNameTable
 * through its DataProviderClassIndex, and that class is built by reflection through a constructor
 * taking one Context. Callers get an IDataProvider or null and must check for null before use.
 * Failures are logged, not thrown.
 */
package com.tencent.transfer.services.dataprovider.access;

import android.content.Context;

import com.tencent.transfer.tool.ClassNameTable;
import com.tencent.transfer.tool.DataProviderClassIndex;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.common.ReflectUtil;

public class DataProviderFactory {
    /**
     * Creates the provider for the given data type by reflection; returns null
     * if the type is unknown or the instance cannot be created.
     */
    public static IDataProvider getDataProvider(DataType dataType, Context context) {
        // Stays null unless a class name is found and reflective construction succeeds, so null is
        // what the caller gets on every failure path.
        IDataProvider dataProvider = null;
        String className = null;
        // Each of the 15 DataType constants has a case here. A new DataType needs its own case, or
        // it falls to default and yields null. A null dataType throws NullPointerException at this
        // switch, before any logging.
        switch (dataType) {
            case DATA_CONTACT:
                className = ClassNameTable
                    .getDataProviderClassName(DataProviderClassIndex.E_CLASS_INDEX_ContactProvider
                        .getIndex());
                break;
            case DATA_GROUP:
                className = ClassNameTable
                    .getDataProviderClassName(DataProviderClassIndex.E_CLASS_INDEX_GroupProvider
                        .getIndex());
                break;
            // The head-photo stream type goes to the HeadProvider index, not to one of the media
            // stream indexes.
            case DATA_TRANS_STREAM_HEAD:
                className = ClassNameTable
                    .getDataProviderClassName(DataProviderClassIndex.E_CLASS_INDEX_HeadProvider
                        .getIndex());
                break;
            case DATA_CALLLOG:
                className = ClassNameTable
                    .getDataProviderClassName(DataProviderClassIndex.E_CLASS_INDEX_CallLogProvider
                        .getIndex());
                break;
            case DATA_SMS:
                className = ClassNameTable
                    .getDataProviderClassName(DataProviderClassIndex.E_CLASS_INDEX_SmsProvider
                        .getIndex());
                break;
            case DATA_BOOKMARK:
                className = ClassNameTable
                    .getDataProviderClassName(DataProviderClassIndex.E_CLASS_INDEX_BookMarkProvider
                        .getIndex());
                break;
            case DATA_CALENDAR:
                className = ClassNameTable
                    .getDataProviderClassName(DataProviderClassIndex.E_CLASS_INDEX_CalendarProvider
                        .getIndex());
                break;
            // List and stream types of the same media use separate provider classes:
            // DATA_PICTURE_LIST resolves through PhotoListProvider, while DATA_PICTURE_STREAM
            // resolves through PhotoProvider.
            case DATA_PICTURE_LIST:
                className = ClassNameTable
                    .getDataProviderClassName(DataProviderClassIndex.E_CLASS_INDEX_PhotoListProvider
                        .getIndex());
                break;
            case DATA_AUDIO_LIST:
                className = ClassNameTable
                    .getDataProviderClassName(DataProviderClassIndex.E_CLASS_INDEX_MusicListProvider
                        .getIndex());
                break;
            case DATA_VIDEO_LIST:
                className = ClassNameTable
                    .getDataProviderClassName(DataProviderClassIndex.E_CLASS_INDEX_VideoListProvider
                        .getIndex());
                break;
            case DATA_SOFTWARE_LIST:
                className = ClassNameTable
                    .getDataProviderClassName(DataProviderClassIndex.E_CLASS_INDEX_SoftwareListProvider
                        .getIndex());
                break;
            case DATA_AUDIO_STREAM:
                className = ClassNameTable
                    .getDataProviderClassName(DataProviderClassIndex.E_CLASS_INDEX_MusicProvider
                        .getIndex());
                break;
            case DATA_PICTURE_STREAM:
                className = ClassNameTable
                    .getDataProviderClassName(DataProviderClassIndex.E_CLASS_INDEX_PhotoProvider
                        .getIndex());
                break;
            case DATA_VIDEO_STREAM:
                className = ClassNameTable
                    .getDataProviderClassName(DataProviderClassIndex.E_CLASS_INDEX_VideoProvider
                        .getIndex());
                break;
            case DATA_SOFTWARE_STREAM:
                className = ClassNameTable
                    .getDataProviderClassName(DataProviderClassIndex.E_CLASS_INDEX_SoftwareProvider
                        .getIndex());
                break;
            // Reached only by a constant without a case. className stays null, so the method
            // returns null without logging.
            default:
                break;
        }
        // A null name from the table lookup is handled the same as an unmapped type: nothing is
        // logged or built.
        if (className != null) {
            PLog.info("DataProviderFactory", "getDataProvider, className=" + className);
            try {
                // The provider class needs a constructor whose single parameter is a Context,
                // matching this type array. A class that does not implement IDataProvider makes
                // the cast throw ClassCastException, which the catch below also takes.
                dataProvider = (IDataProvider)ReflectUtil.newInstance(className,
                    new Object[] {
                        context
                    }, new Class[] {
                        Context.class
                    });
            } catch (Exception e) {
                // Any Exception raised while building or casting is logged and swallowed, leaving
                // dataProvider null.
                PLog.error("DataProviderFactory", "getDataProvider e=" + e.toString());
            }
        }
        return dataProvider;
    }
}
