/*
 * Receiver of a download's start, finish, status-code changes and progress.
 */
package com.tencent.transfer.services.download;

import android.os.Bundle;

public interface DownloadListener {

    void onStart();

    void onFinish(Bundle result);

    void onStatusChanged(int nStatus);

    void onProgress(long progress);

}
