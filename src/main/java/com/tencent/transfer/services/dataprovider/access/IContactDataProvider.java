/*
 * Extends IDataProvider with a getter for a linked list of photo md5 and contact id entries.
 */
package com.tencent.transfer.services.dataprovider.access;

import java.util.LinkedList;

public interface IContactDataProvider extends IDataProvider {

    LinkedList getPhotoMd52ContactIds();
}
