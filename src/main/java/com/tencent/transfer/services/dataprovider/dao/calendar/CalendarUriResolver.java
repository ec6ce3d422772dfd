/*
 * Checks a calendar content URI by querying it. If no cursor comes back, it rebuilds the URI on
 * the first installed provider whose read or write permission is READ_CALENDAR, keeping only the
 * last path segment. The DAOs call resolveUri from their constructors and store the result in
 * their static URI fields.
 */
package com.tencent.transfer.services.dataprovider.dao.calendar;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

public class CalendarUriResolver
{
  private Context  context       = null;
  private final String readPermission = "android.permission.READ_CALENDAR";
  private ContentResolver resolver = null;
  
  public CalendarUriResolver(Context context, ContentResolver resolver) {
    this.context = context;
    this.resolver = resolver;
  }
  
  /**
   * Returns the given uri if it can be queried, otherwise the same path on the provider
   * guarded by the calendar permission, or null if there is none.
   */
  public Uri resolveUri(Uri uri) {
    Uri resolvedUri = null;
    // Only whether a cursor comes back matters, so a non-null one is closed at once.
    Cursor cursor = this.resolver.query(uri, null, null, null, null);
    if (cursor == null) {
      String authority = this.findCalendarAuthority();
      if (authority != null) {
        resolvedUri = Uri.parse("content://" + authority + "/" + uri.toString().substring(uri.toString().lastIndexOf("/") + 1));
      }
    } else {
      cursor.close();
      resolvedUri = uri;
    }
    return resolvedUri;
  }
  
  public String findCalendarAuthority()
  {
    // Packages are scanned in list order, and within a provider the read permission is checked
    // before the write permission.
    List<PackageInfo> packageInfoList = this.context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
    if (packageInfoList != null) {
      for (PackageInfo packageInfo : packageInfoList) {
        ProviderInfo[] providerInfos = packageInfo.providers;
        if (providerInfos != null) {
          for (ProviderInfo providerInfo : providerInfos) {
            if ("android.permission.READ_CALENDAR".equals(providerInfo.readPermission)) {
              return providerInfo.authority;
            }
            if ("android.permission.READ_CALENDAR".equals(providerInfo.writePermission)) {
              return providerInfo.authority;
            }
          }
        }
      }
    }

    return null;
  }
}
