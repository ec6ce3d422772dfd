package com.tencent.transfer.services.matchingsrv;

public interface EventCallback {
    
    // Called with each connection result
    public void onResult(ConnectionResult result);
}
