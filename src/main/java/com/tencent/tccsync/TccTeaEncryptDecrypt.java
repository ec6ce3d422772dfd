/*
 * Declares native encrypt and decrypt methods on byte arrays, two of them taking two arrays, plus
 * a native key getter.
 */
package com.tencent.tccsync;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.wscl.common.NativeLibLoader;

public class TccTeaEncryptDecrypt
{
  static
  {
    // Runs before the first native call and reads AppContextHolder.context at that moment.
    NativeLibLoader.loadLibrary(LibraryInfo.getLibraryName(), AppContextHolder.context);
  }

  public static native byte[] decrypt(byte[] paramArrayOfByte);

  public static native byte[] encrypt(byte[] paramArrayOfByte);

  public static native byte[] getXXTccTeaEncryptDecryptKey();

  public static native byte[] tccXXTeaDecrypt(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2);

  public static native byte[] tccXXTeaEncrypt(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2);
}
