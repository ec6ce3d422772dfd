/*
 * Runs a local data restore and turns its SyncController callbacks into ProgressSimulator events.
 * transfer creates a LocalDataRestore, registers this object as its controller and adds the items,
 * and start then starts it. Each callback forwards to one simulator method: stop to beginAll,
 * setCount to beginData, setRange to updateData, setProgress to endData, setMode to endAll, and
 * setRunning to combined mode. setListener must be called first, since it creates the simulator
 * the callbacks use, and transfer must come before start.
 */
package com.tencent.transfer.apps.progress;

import android.content.Context;

import com.tencent.transfer.services.localdata.LocalDataRestore;
import com.tencent.transfer.services.sync.model.SyncController;
import com.tencent.transfer.services.sync.model.SyncProgress;
import com.tencent.transfer.services.sync.model.SyncTaskListener;

import java.util.List;

public class TransferControllerImpl implements TransferController, SyncController {
    private Context context;
    
    private ProgressSimulator simulator;
    
    private SyncTaskListener transferService;
    
    public TransferControllerImpl(Context ctx) {
        context = ctx;
    }
    
    @Override
    public void setListener(TransferStatusListener listener) {
        // The simulator is created only once; later calls just replace its listener.
        if (simulator == null) {
            simulator =  new ProgressSimulator();
        }
        
        simulator.setListener(listener);
    }

    @Override
    public void transfer(List itemList) {
        // Each call makes a new restore service, and start acts on the most recent one.
        transferService = new LocalDataRestore(context);
        
        transferService.setListener(this);
        
        transferService.addItems(itemList);
    }

    /*
     * (non-Javadoc)
     * @see com.tencent.transfer.services.sync.model.SyncController#stop()
     */
    @Override
    public void stop() {
        simulator.beginAll();
    }

    /*
     * (non-Javadoc)
     * @see com.tencent.transfer.services.sync.model.SyncController#setCount(int)
     */
    @Override
    public void setCount(int category) {
        simulator.beginData(category);
    }

    /*
     * (non-Javadoc)
     * @see com.tencent.transfer.services.sync.model.SyncController#setProgress(int,
     * com.tencent.transfer.services.sync.model.SyncProgress)
     */
    @Override
    public void setProgress(int category, SyncProgress progress) {
        simulator.endData(category, progress);
    }

    /*
     * (non-Javadoc)
     * @see com.tencent.transfer.services.sync.model.SyncController#setMode(int)
     */
    @Override
    public void setMode(int result) {
        simulator.endAll(result);
    }

    /*
     * (non-Javadoc)
     * @see com.tencent.transfer.services.sync.model.SyncController#setRange(int, int, int)
     */
    @Override
    public void setRange(int category, int min, int max) {
        simulator.updateData(category, min, max);
    }

    /*
     * (non-Javadoc)
     * @see com.tencent.transfer.apps.progress.TransferController#start()
     */
    @Override
    public void start() {
        transferService.start();
    }

    @Override
    public void setRunning(boolean running) {
        simulator.setRunning(running);
    }
}
