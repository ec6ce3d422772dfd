/*
 * Base for matching callbacks that ignores the AP-created and real-failure events. Receiver-side
 * subclasses override only connection and device events.
 */
package com.tencent.transfer.apps.receiver;

import com.tencent.transfer.matching.MatchingCallback;

public abstract class MatchAdapter implements MatchingCallback {
    public MatchAdapter() {
    }

    @Override
    public void onApCreated() {
    }

    @Override
    public void onApRealFail() {
    }
}
