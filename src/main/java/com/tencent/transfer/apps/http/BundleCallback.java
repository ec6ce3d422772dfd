/*
 * Callback that receives a Bundle when a request succeeds or fails.
 */
package com.tencent.transfer.apps.http;

import android.os.Bundle;

public interface BundleCallback {

    /**
     * 成功结果
     */
    void onSuccess(Bundle result);

    /**
     * 错误结果
     */
    void onFailure(Bundle result);
}
