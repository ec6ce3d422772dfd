/*
 * Turns an integer data-type code into a DataDao by looking up a class name in ClassNameTable and
 * reflectively calling that class's static getIDao(Context). Codes without a mapping, lookup
 * failures and reflection failures all give null, so callers must check the result. create and
 * getDao delegate to getDataDao unchanged.
 */
package com.tencent.transfer.services.dataprovider.dao.dataaccess;

import android.content.Context;

import com.tencent.transfer.tool.ClassNameTable;
import com.tencent.transfer.tool.DaoClassIndex;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.common.ReflectUtil;

/**
 * 工厂根据传入的类型，使用反射实例化出一个合适的DATADAO类，并以向上转型的方式返回它给调用者
 *
 */
public class DataDaoFactory {
    /**
     * 根据这个方法，外部可以得到得到一个DataDao类
     * 
     * @param dataType 这个东西是用来取得你要的DataDao类的类名
     * @param context 传给DataDao类的getIDao方法
     * @return 返回一个DataDao类，失败时返回null
     */
    public static DataDao getDataDao(int dataType, Context context) {
        DataDao ret = null;
        PLog.info("DataDaoFactory", "getDataDao, dataType=" + dataType + " context=null :" + (context == null));
        String daoClassName = null;

        // Only codes 0, 2, 4, 5 and 6 are mapped; any other code, for example 1, leaves the name
        // null, skips reflection and returns null.
        switch (dataType) {
            case 0: // 联系人
                daoClassName = ClassNameTable.getDaoClassName(DaoClassIndex.E_CLASS_INDEX_SYSContactDao.getIndex());
                break;
            case 4: // 通话记录
                daoClassName = ClassNameTable.getDaoClassName(DaoClassIndex.E_CLASS_INDEX_SYSCallLogDao.getIndex());
                break;
            case 2: // 短信
                daoClassName = ClassNameTable.getDaoClassName(DaoClassIndex.E_CLASS_INDEX_SYSSmsDao.getIndex());
                break;
            case 5: // 书签
                daoClassName = ClassNameTable.getDaoClassName(DaoClassIndex.E_CLASS_INDEX_SYSBookMarkDao.getIndex());
                break;
            case 6: // 日历
                daoClassName = ClassNameTable.getDaoClassName(DaoClassIndex.E_CLASS_INDEX_SYSCalendarNewDao.getIndex());
                break;
        }
        if (daoClassName != null) {
            PLog.info("DataDaoFactory", "getDataDao, className=" + daoClassName);
            // 通过反射找到对应的dao,会有这样的异常，secure, no such method, includeing some world exception
            try {
                // A missing class, a missing getIDao(Context), an exception thrown inside it, or a
                // result that is not a DataDao all end in the catch below and give null.
                ret = (DataDao)ReflectUtil.invokeStaticMethod(daoClassName, "getIDao", new Object[] {
                    context
                }, new Class[] {
                    Context.class
                });
            } catch (Exception e1) {
                ret = null;
                PLog.error("DataDaoFactory", "getDataDao e=" + e1.toString());
            }
        }
        return ret;
    }

    /** Same as getDataDao. */
    public static DataDao create(int dataType, Context context) {
        // A second name for getDataDao with the same null result on failure.
        return getDataDao(dataType, context);
    }

    /** Same as getDataDao. */
    public static DataDao getDao(int dataType, Context context) {
        // A third name for getDataDao with the same behaviour.
        return getDataDao(dataType, context);
    }
}
