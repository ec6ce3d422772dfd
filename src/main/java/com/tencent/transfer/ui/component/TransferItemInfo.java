/*
 * Serializable transfer entry whose item list is created on the first getItems or addItem call, so
 * callers never get null; getItems returns the live list, not a copy.
 */
package com.tencent.transfer.ui.component;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TransferItemInfo implements Serializable {
	public long size;
	public String path;
	public String name;
	public int status;
	public boolean selected;
	public boolean checked;
	public int count;
	private List items = null;
	
	public List getItems() {
		if (items == null) {
			items = new ArrayList();
		} 
		return items;
	}
	
	public void addItem(String item) {
		if (items == null) {
			items = new ArrayList();
		}
		items.add(item);
	}
}
