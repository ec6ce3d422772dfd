/*
 * Creates the software DAO by reflection. It looks up the class name that ClassNameTable maps to
 * the SYSSOFTWARE DAO index and calls that class's static getIDao(Context), the signature
 * SYSSoftwareDAO.getIDao has.
 */
package com.tencent.transfer.services.dataprovider.media.dao;

import android.content.Context;

import com.tencent.transfer.tool.ClassNameTable;
import com.tencent.transfer.tool.DaoClassIndex;
import com.tencent.wscl.common.PLog;
import com.tencent.wscl.common.ReflectUtil;

public class DataDaoFactory {

    public static SYSSoftwareDAO getDataDao(Context context) {
        SYSSoftwareDAO idao = null;

        String className = ClassNameTable.getDaoClassName(DaoClassIndex.E_CLASS_INDEX_SYSSOFTWAREDao.getIndex());
        // No mapped class name, or any reflection or cast failure, gives null, so callers must
        // check the result.
        if (null != className) {
            PLog.info("DataDaoFactory", "getDataDao, className=" + className);
            try {
                idao = (SYSSoftwareDAO) ReflectUtil.invokeStaticMethod(className, "getIDao", new Object[] {
                        context
                }, new Class[] {
                        Context.class
                });
            } catch (Exception e) {
                PLog.error("DataDaoFactory", "getDataDao e=" + e.toString());
                idao = null;
            }
        }

        return idao;
    }

}
