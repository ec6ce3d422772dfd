/*
 * Pairs an item count with an estimated total size in bytes for one kind of data.
 */
package com.tencent.transfer.apps.data;

import java.io.Serializable;

public class DataCount implements Serializable {
    public int count = 0;
    
    public long size = 0;
}
