/*
 * Destination for synced data: a map, item lists, and named files as raw bytes.
 */
package com.tencent.transfer.services.sync.model;

import java.util.List;
import java.util.Map;

public interface SyncDataSink {
	boolean saveMap(Map dataMap);
	boolean saveItems(List dataList);
	List getItems();
	boolean saveFile(String fileName, byte[] data);
}
