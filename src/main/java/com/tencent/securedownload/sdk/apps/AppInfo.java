/*
 * Plain mutable record of one installed package's label, package name, APK size, version and
 * system flag, filled through setters and read back through getters. Identity rests on the package
 * name alone: equals and hashCode ignore every other field.
 */
package com.tencent.securedownload.sdk.apps;

public final class AppInfo
{
  private String appName;
  private String packageName;
  private long size;
  private boolean systemApp;
  private int versionCode;
  private String versionName;

  public final String getAppName()
  {
    return this.appName;
  }

  public final String getPackageName()
  {
    return this.packageName;
  }

  public final long getSize()
  {
    return this.size;
  }
  public final int getVersionCode() {
    return this.versionCode;
  }

  public final String getVersionName() {
    return this.versionName;
  }

  public final int hashCode()
  {
    // Hashes only the package name, so instances that equals treats as equal share a hash; a null
    // package name gives 0.
    return this.packageName != null ? this.packageName.hashCode() : 0;
  }

  public final boolean isSystemApp()
  {
    return this.systemApp;
  }

  public final void setAppName(String paramString)
  {
    this.appName = paramString;
  }

  public final boolean equals(Object paramObject)
  {
    boolean i;
    if (this == paramObject) {
      i = true;
    } else if ((paramObject instanceof AppInfo)) {
      // Another AppInfo with a null package name is not equal unless it is this same instance;
      // otherwise the two package names are compared with String.equals.
      if (((AppInfo)paramObject).packageName != null)
        i = packageName.equals(((AppInfo)paramObject).packageName);
      else
        i = false;
    }
    else
      i = false;

    return i;
  }

  public final void setPackageName(String paramString)
  {
    this.packageName = paramString;
  }

  public final void setSize(long paramLong)
  {
    this.size = paramLong;
  }
  public final void setSystemApp(boolean paramBoolean) {
    this.systemApp = paramBoolean;
  }

  public final void setVersionCode(int paramInt) {
    this.versionCode = paramInt;
  }

  public final void setVersionName(String paramString) {
    this.versionName = paramString;
  }
}
