/*
 * Callback through which a download reports completion and progress as Bundles.
 */
package com.tencent.transfer.services.download;

import android.os.Bundle;

public interface DownloadCallback {

    void onFinish(Bundle result);

    void onProgressChanged(Bundle data);
}
