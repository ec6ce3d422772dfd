/*
 * Names the kind of records a DataSet holds; each concrete set returns one of these.
 */
package com.tencent.transfer.services.dataprovider.dao.sink;

public enum DataType {
    VCARD,
    VMESSAGE,
    VCALLLOG,
    VWBLIST,
    VBOOKMARK,
    VCALENDAR
}
