/*
 * Mutable holder for one long count that callers read and update directly.
 */
package com.tencent.securedownload.sdk.util2;

public final class ByteCounter
{
  public long count;
}
