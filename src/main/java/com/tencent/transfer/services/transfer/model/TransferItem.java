/*
 * Holds the description of one item in a transfer: a file's name, size and paths, its checksum and
 * MIME type, or an application package's name, flags and index, plus an extra string. Callers fill
 * it through the three grouped setters and read it back through plain getters. Strings default to
 * empty and numbers to zero, so fields a setter never touched read as "" or 0 rather than null.
 */
package com.tencent.transfer.services.transfer.model;

public class TransferItem {

    private String name = "";

    private String sourcePath = "";

    private String targetPath = "";

    private long size = 0;

    private String md5 = "";

    private String mimeType = "";

	private String packageName = "";

	private short flags = 0;

	private int count = 0;

	private int index = 0;
	
	private String extra = "";

    public void setPaths(String sourcePath, String targetPath, String md5, String mimeType) {
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        this.md5 = md5;
        this.mimeType = mimeType;
    }
    
    public void setPackageInfo(String packageName, short flags, int index) {    	
    	this.packageName = packageName;
    	this.flags = flags;
    	this.index = index;
    }
    
    /**
     * The int argument is stored in count and read back through getCount; the index field is
     * written only by setPackageInfo.
     */
    public void setFileInfo(String fileName, long size, int index, String extra) {
    	this.name = fileName;
    	this.size = size;
    	this.count = index;
    	this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public long getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }

    public String getMimeType() {
        return mimeType;
    }

	public String getPackageName() {
		return packageName;
	}

	public short getFlags() {
		return flags;
	}

	public int getCount() {
		return count;
	}

	public int getIndex() {
		return index;
	}
	
	public String getExtra() {
		return extra;
	}
}
