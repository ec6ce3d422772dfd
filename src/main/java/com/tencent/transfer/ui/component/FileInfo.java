package com.tencent.transfer.ui.component;

/**
 * A file entry with name, path, size and selected state.
 * 
 */

public class FileInfo {
	/**
	 * Unlike its neighbours in this package, this class is not Serializable.
	 */
	public String name;
	public String path;
	public long size;
	public boolean selected;
}
