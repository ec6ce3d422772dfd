/*
 * Computes MD5 digests of files or byte arrays and renders them as uppercase hexadecimal.
 * md5OfFile streams a file through the digest in 8 KB chunks, md5Hex digests an in-memory array in
 * one update, and both pass the 16-byte result to toHexString. Failures come back as a null return
 * rather than an exception.
 */
package com.tencent.securedownload.sdk.util2;

import com.tencent.wscl.common.PLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class Md5Util
{
  private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

  /**
   * Returns null if the file cannot be opened or read or MD5 is unavailable; the finally block
   * closes the stream on every path.
   */
  public static String md5OfFile(File paramFile)
  {
    String str = null;
    FileInputStream localFileInputStream = null;
    try
    {
      MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
      localFileInputStream = new FileInputStream(paramFile);
      byte[] arrayOfByte = new byte[8192];
      while (true)
      {
        // read may fill less than the buffer, so only that prefix is fed to the digest; -1 marks
        // end of file.
        int i = localFileInputStream.read(arrayOfByte);
        if (i == -1)
          break;
        localMessageDigest.update(arrayOfByte, 0, i);
      }
      str = toHexString(localMessageDigest.digest());
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      if (localFileInputStream != null)
        try
        {
          localFileInputStream.close();
        }
        catch (IOException localIOException3)
        {
          localIOException3.printStackTrace();
        }
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      if (localFileInputStream != null)
        try
        {
          localFileInputStream.close();
        }
        catch (IOException localIOException2)
        {
          localIOException2.printStackTrace();
        }
    }
    catch (IOException localIOException1)
    {
      if (localFileInputStream != null)
        try
        {
          localFileInputStream.close();
        }
        catch (IOException localIOException5)
        {
          localIOException5.printStackTrace();
        }
    }
    finally
    {
      if (localFileInputStream != null)
        try
        {
          localFileInputStream.close();
        }
        catch (IOException localIOException4)
        {
          localIOException4.printStackTrace();
        }
    }

    return str;
  }

  /**
   * Each byte becomes two hex digits, high nibble first: a null array gives null, an empty array
   * gives "", and the bytes 0x0A 0xFF give "0AFF" after the final uppercasing.
   */
  public static String toHexString(byte[] paramArrayOfByte)
  {
    String str;
    if (paramArrayOfByte != null)
    {
      StringBuilder localStringBuilder = new StringBuilder(3 * paramArrayOfByte.length);
      int j = paramArrayOfByte.length;
      int i = 0;
      while (i < j)
      {
        // Masking with 0xFF turns a negative byte such as -1 into 255, so k >> 4 stays within
        // 0..15 as an index into HEX_DIGITS.
        int k = 0xFF & paramArrayOfByte[i];
        localStringBuilder.append(HEX_DIGITS[(k >> 4)]);
        localStringBuilder.append(HEX_DIGITS[(k & 0xF)]);
        i++;
      }
      str = localStringBuilder.toString().toUpperCase(Locale.US);
    }
    else
    {
      str = null;
    }
    return str;
  }
  
  public static String md5Hex(final byte[] data) {
    return toHexString(md5Digest(data));
  }
  /**
   * Returns null when MD5 is unavailable, and toHexString passes that through as a null result
   * from md5Hex.
   */
  private static byte[] md5Digest(final byte[] data) {
    try {
      final MessageDigest md5 = MessageDigest.getInstance("MD5"); 
      md5.update(data);
      return md5.digest();
    } catch (final NoSuchAlgorithmException e) {
      PLog.e("MD5Util", "encrypt():" + e.toString());
    }
    return null;
  }
}
