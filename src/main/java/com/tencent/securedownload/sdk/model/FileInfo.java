package com.tencent.securedownload.sdk.model;

/** The file a download task is about. */
public class FileInfo {

    public String path;
    public String name;
    public String md5;
    public int type;
}
