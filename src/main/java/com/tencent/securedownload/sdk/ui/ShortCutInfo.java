package com.tencent.securedownload.sdk.ui;

/** What a download shortcut's config file says: texts, picture, the app and its file. */
final class ShortCutInfo {

    String shortCutName;
    String title;
    String content;
    String button;
    String picturePath;
    String url;
    String appName;
    String appPackageName;
    String packageName;
    boolean isGroup;
    boolean isStartAfterInstall;
    boolean isAutoInstallAfterDownload;
    int fileSize;
    String fileMd5;
    int ruleId;
}
