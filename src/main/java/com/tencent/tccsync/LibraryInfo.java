package com.tencent.tccsync;

/**
 * Name of the native library behind TccTeaEncryptDecrypt and FeedbackCryptor.
 */
public class LibraryInfo
{
  public static String getLibraryName()
  {
    return "tccsync";
  }
}
