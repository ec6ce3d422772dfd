package com.tencent.transfer.services.protocolsrv;

import com.tencent.wscl.common.PLog;

/**
 * Plain holder with no validation. Unset fields keep Java defaults, 0 or null. Name and token go
 * into every outgoing header through HeaderFactory.
 */
public class ProtocolSetting
{
    
    private String name;
    
    private String address;
    
    private String token;
    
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
}
