/*
 * Exposes one native method that turns three strings and three ints into a string; its library is
 * loaded when the class initializes.
 */
package com.tencent.tccsync;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.wscl.common.NativeLibLoader;

public class FeedbackCryptor
{
  static
  {
    NativeLibLoader.loadLibrary(LibraryInfo.getLibraryName(), AppContextHolder.context);
  }

  public static native String makeBelnoNorFeekBackUrl(String paramString1, String paramString2, String paramString3, int paramInt1, int paramInt2, int paramInt3);
}
