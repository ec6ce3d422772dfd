package com.tencent.transfer.services.protocolsrv;

import com.tencent.wscl.common.PLog;

/**
 * Plain holder with no validation. Unset fields keep Java defaults, 0 or null, except the strings
 * that go on the wire, which start empty. Name and token go into every outgoing header through
 * HeaderFactory.
 */
public class ProtocolSetting
{
    
    private String name = "";
    
    private String address;
    
    private String token = "";
    
    private long timestamp;
    
    private String path;
    
    private String dirPath;
    
    private String key;
    
    /**
     * version
    **/
    private short version;
    
    private int port;
    
    private int adbRetryTimes;
    
    private int count;
    
    private int syncType;

    /**
     * The peer-visible device fields carried in the sync packets' DeviceInfo. Each is set under
     * the transfer item's name and read under the DeviceInfo field's name.
     */
    private String sourcePath = "";

    private String targetPath = "";

    private String md5 = "";

    private String mimeType = "";

    private String packageName = "";

    private short flags;

    private long size;

    private int index;
    
    public ProtocolSetting()
    {
        
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getName()
    {
        return name;
    }
    
    /**
     * @param addr String
    **/
    public void setAddress(String addr)
    {
        this.address = addr;
    }
    
    /**
     * 读取 address 属性
     * @return address String
    **/
    public String getAddress()
    {
        return address;
    }
    
    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }
    
    public long getTimestamp()
    {
        return timestamp;
    }
    
    public void setPath(String path)
    {
        this.path = path;
    }
    
    public String getPath()
    {
        return path;
    }
    
    public void setDirPath(String path)
    {
        this.dirPath = path;
    }
    
    public String getDirPath()
    {
        return dirPath;
    }
    
    /**
     * @param key String
    **/
    public void setKey(String key)
    {
        this.key = key;
    }
    
    /**
     * 读取 key 属性
     * @return key String
    **/
    public String getKey()
    {
        return key;
    }
    
    /**
     * @param version  short
    **/
    public void setVersion(short version)
    {
        this.version = version;
    }
    
    /**
     * 读取 version 属性
     * @return version short
    **/
    public short getVersion()
    {
        return version;
    }
    
    public void setPort(int port)
    {
        this.port = port;
    }
    
    public int getPort()
    {
        return port;
    }
    
    /**
     * @param adbRetryTimes 待添加的adbRetryTimes
    **/
    public void setRetries(int adbRetryTimes)
    {
        this.adbRetryTimes = adbRetryTimes;
    }
    
    public int getRetries()
    {
        return adbRetryTimes;
    }
    
    /**
     * Logged on every set. Read when a type-112 package is built.
     */
    public void setSyncType(final int syncType)
    {
        PLog.info("ProtocolSettingObj", "syncType = " + syncType);
        this.syncType = syncType;
    }
    
    public int getSyncType()
    {
        return this.syncType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getAuthor() {
        return sourcePath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public String getNote() {
        return targetPath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getTitle() {
        return md5;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getUrl() {
        return mimeType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSummary() {
        return packageName;
    }

    public String getCategory() {
        return token;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    public short getVersionCode() {
        return flags;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getSizeBytes() {
        return (int) size;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPriority() {
        return index;
    }
}
