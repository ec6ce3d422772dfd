/*
 * Extends IDataProvider with getNeedShiftList, which returns an untyped list.
 */
package com.tencent.transfer.services.dataprovider.access;

import java.util.List;

public interface IMediaListProvider extends IDataProvider {
    public List getNeedShiftList();
}
