/*
 * Serializable record of a named group with a count, an item list and a size.
 */
package com.tencent.transfer.ui.component;

import java.io.Serializable;
import java.util.List;

public class FileGroupInfo implements Serializable{
	public String name;
	public int count;
	public List items;
	public long size;
}
