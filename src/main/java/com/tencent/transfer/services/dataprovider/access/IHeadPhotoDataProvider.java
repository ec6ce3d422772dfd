/*
 * Extends IDataProvider so a caller can hand it a linked list of photo md5 and id entries.
 */
package com.tencent.transfer.services.dataprovider.access;

import java.util.LinkedList;

public interface IHeadPhotoDataProvider extends IDataProvider {
    public void setPhotoMd5IdMap(LinkedList md5ids);
}
