package com.tencent.securedownload.sdk.model;

import protocol.AppItem;

/** One download task as it is reported to the download server. */
public class TaskInfo {

    public String appId;
    public String packageName;
    public String action;
    public String guid;
    public int flag;
    public String manufacturer;
    public String model;
    public int networkType;
    public int ruleId;
    public FileInfo fileInfo;
    public Token token;
    public String userId;
    public String sessionId;
    public long startTime;
    public long endTime;
    public int resultCode;
    public long taskId;
    public String itemId;
    public AppItem appDetail;
}
