/*
 * Serializable description of one synced entry: type, name, path and size.
 */
package com.tencent.transfer.services.sync.model;

import java.io.Serializable;

public class SyncItem implements Serializable {
	public int type;
	public String name;
	public String path;
	public int size;
}
