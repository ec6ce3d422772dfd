/*
 * Transfer arguments carrying an untyped item list and a changed flag that starts false.
 */
package com.tencent.transfer.services.dataprovider.access;

import java.util.List;

public class DataWithList extends DataTransferArgs {
    public boolean changed = false;
    public List items;
}
