package com.tencent.securedownload.sdk.util2;

import com.tencent.wscl.common.PLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class SyncBlockingQueue
{
  private final LinkedBlockingQueue queue = new LinkedBlockingQueue();
  private int retryLimit;

  // Polls once a second until a result arrives or retryLimit polls have passed.
  public final boolean awaitResult()
  {
    Boolean localBoolean = null;
    int i = 0;
    while (true)
    {
      i++;
      try
      {
        localBoolean = (Boolean)this.queue.poll(1L, TimeUnit.SECONDS);
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
        Thread.currentThread().interrupt();
        return false;
      }
      // Each poll waits up to a second, so reset(5) bounds the wait at about five seconds, and a
      // retryLimit of 0 or 1 allows one poll. An interrupt ends the wait and returns false.
      if (i >= this.retryLimit)
        PLog.e("Sync2BlockingUtil", "getResult() timeout");
      else if (localBoolean == null)
        continue;
      // A timeout returns false, the same as an offered false.
      boolean bool = false;
      if (localBoolean != null)
        bool = localBoolean.booleanValue();
      return bool;
    }
  }

  public final void offerResult(boolean paramBoolean)
  {
    this.queue.add(Boolean.valueOf(paramBoolean));
  }

  public final void reset(int paramInt)
  {
    // Clearing drops results left from an earlier round so they cannot answer the next wait.
    this.queue.clear();
    this.retryLimit = paramInt;
  }
}
