/*
 * Consumer thread for ProgressSimulator. It polls the queue without waiting and records each
 * message's result code in the static resultMap before passing the message to handleStatus. When
 * nothing is queued it calls tick, whose 30 ms sleep paces the loop. After ALL_END it resets the
 * simulator and exits.
 */
package com.tencent.transfer.apps.progress;

import com.tencent.transfer.sdk.access.TransferStatusMsg;

import java.util.concurrent.TimeUnit;

class ProgressThread extends Thread {
    final ProgressSimulator owner;

    
    ProgressThread(ProgressSimulator outer) {
        owner = outer;
    }

    @Override
    public void run() {
        super.run();
        
        TransferStatusMsg status = null;
        while (true) {
            try {
                if (owner.queue != null) {
                    status = (TransferStatusMsg) owner.queue.poll(0, TimeUnit.MILLISECONDS);
                }
                
                if (status != null) {
                    ProgressSimulator.resultMap.put(status.getDataType(), status.getResultCode());
                    boolean quit = owner.handleStatus(status);
                    if (quit) {
                        owner.reset();
                        break;
                    }
                } else {
                    owner.tick();
                }
            } catch (InterruptedException ex) {
                // An interrupt during poll just restarts the loop; only ALL_END ends the thread.
                continue;
            }
        }
    }
}
