/*
 * Contract for transferring chosen categories, starting the transfer and receiving status messages
 * through a listener.
 */
package com.tencent.transfer.apps.progress;

import java.util.List;

public interface TransferController {
   
    void start();
    
    void setListener(TransferStatusListener listener);
    
    void transfer(List categoryList);
}
