/*
 * Wraps one message so PackageType.handle receives it only when this Runnable runs.
 */
package com.tencent.wscl.common;

final class DeferredStringTask implements Runnable {
    
    final String message;
    
    DeferredStringTask(String message) {
        this.message = message;
    }
    
    @Override
    public void run() {
        PackageType.handle(message);
    }
}
